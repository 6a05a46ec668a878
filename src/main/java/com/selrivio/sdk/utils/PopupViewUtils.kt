package com.selrivio.sdk.utils

import android.view.View
import android.view.ViewGroup
import com.selrivio.sdk.callback.CommonCallback

/**
 * Shows one popup view at a time inside a screen's popup container, and takes it down again.
 */
object PopupViewUtils {
    private const val ANIMATION_MS = 200L

    /**
     * Puts [view] alone in [rootView] and shows the container.
     */
    @JvmStatic
    fun showPopupView(rootView: ViewGroup, view: View) {
        rootView.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        rootView.addView(view)
        rootView.visibility = View.VISIBLE
    }

    /**
     * Shows [view] as [showPopupView] does, with [animatedView] (the popup's card, by default the
     * whole view) scaling in.
     */
    @JvmStatic
    @JvmOverloads
    fun showPopupViewWithAnimation(rootView: ViewGroup, view: View, animatedView: View = view) {
        showPopupView(rootView, view)
        animatedView.scaleX = 0.8f
        animatedView.scaleY = 0.8f
        animatedView.alpha = 0f
        animatedView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(ANIMATION_MS).start()
    }

    /**
     * Empties and hides [rootView], then runs [afterHide].
     */
    @JvmStatic
    @JvmOverloads
    fun hidePopupView(rootView: ViewGroup, afterHide: CommonCallback? = null) {
        rootView.removeAllViews()
        rootView.visibility = View.GONE
        afterHide?.call()
    }

    /**
     * Fades [view] out, then hides the container as [hidePopupView] does.
     */
    @JvmStatic
    @JvmOverloads
    fun hidePopupViewWithAnimation(rootView: ViewGroup, view: View, afterHide: CommonCallback? = null) {
        view.animate().scaleX(0.8f).scaleY(0.8f).alpha(0f).setDuration(ANIMATION_MS)
            .withEndAction { hidePopupView(rootView, afterHide) }
            .start()
    }
}
