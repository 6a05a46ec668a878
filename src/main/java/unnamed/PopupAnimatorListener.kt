/*
 * Cleans up after a popup's closing animation: when the animator finishes, it detaches the popup's
 * views and hides the container that held them.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * End of a popup's closing animation (kind 1): the popup's views are removed from their container
 * and the container is hidden.
 */
class PopupAnimatorListener(
    private val kind: Int,
    private val container: ViewGroup,
    private val children: List<View>,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Android also calls onAnimationEnd after a cancel, so the views are removed even when the
        // animation is cut short.
        children.forEach { container.removeView(it) }
        container.visibility = View.INVISIBLE
    }
}
