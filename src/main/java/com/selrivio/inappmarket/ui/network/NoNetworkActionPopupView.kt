/*
 * Puts a NoNetworkPopupView for one action into a screen's popup container. The show method clears
 * the container, so any view already in it is removed. It then adds the new popup at full size and
 * makes the container visible. Hiding the container again is left to whoever receives the popup's
 * callback.
 */
package com.selrivio.inappmarket.ui.network

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/** The no-network popup for a network-required action, shown in a screen's popup container. */
class NoNetworkActionPopupView(
    activity: Activity,
    actionType: NetworkRequiredActionType,
    callback: NoNetworkPopupCallback?
) : NoNetworkPopupView(activity, actionType, callback) {

    companion object {
        /** Replaces what [popupContainer] shows by the popup for [actionType] and shows it. */
        @JvmStatic
        fun showNoNetworkActionPopupView(
            popupContainer: ViewGroup,
            activity: Activity,
            actionType: NetworkRequiredActionType,
            callback: NoNetworkPopupCallback?
        ) {
            popupContainer.removeAllViews()
            popupContainer.addView(
                NoNetworkActionPopupView(activity, actionType, callback),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            popupContainer.visibility = View.VISIBLE
        }
    }
}
