/*
 * Runnable that performs one activity action chosen by actionId: 0 slides the result panel up into
 * view and opens the result popup shortly after, 1 closes the popup and resumes play, and any
 * other value hands off to no-network handling unless the activity is finishing or destroyed.
 */
package unnamed

import android.view.View
import com.selrivio.checkers.view.activity.MultiPlayerActivity
import com.selrivio.inappmarket.R

class ActivityTask(private val activity: MultiPlayerActivity,
                   private val actionId : Int): Runnable {

    override fun run() {
        when (actionId) {
            0 -> {
                with(activity.resultBinding!!) {
                    // Starts one panel height below its resting place so the animation slides it
                    // up; resultBinding must be non-null or the !! throws.
                    resultPanel.translationY = resultPanel.height * 1f
                    resultPanel.visibility = View.VISIBLE
                    val resultVerticalOffset =
                        resultPanel.resources.getDimension(R.dimen.padding_16)

                    resultPanel.animate().translationY(resultVerticalOffset)
                        .setDuration(600L)
                        .setListener(null)
                    val resultBinding = this
                    // The popup is posted after 500 ms, so it opens before the 600 ms slide ends.
                    rootView.postDelayed(
                        { activity.showResultPopup(resultBinding) },
                        500L
                    )
                }
            }
            1 -> {
                if (!activity.isFinishing && !activity.isDestroyed && activity.isActive) {
                    // isActive is cleared first, so running action 1 again does nothing until
                    // something sets it back.
                    activity.isActive = false
                    activity.hidePopup()
                    activity.resumeGame()
                }
            }
            else -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.handleNoNetwork()
                }
            }
        }
    }
}
