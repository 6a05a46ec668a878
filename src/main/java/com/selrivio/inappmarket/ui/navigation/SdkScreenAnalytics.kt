/*
 * Sends screen-view events for the Compose screens as SDKAnalyticsCommon custom events.
 */
package com.selrivio.inappmarket.ui.navigation

import com.selrivio.sdk.firebase.SDKAnalyticsCommon

/** Screen-view events of the Compose screens. */
object SdkScreenAnalytics {

    /** Reports that [screenName] was shown; [source] names where it was opened from, if known. */
    fun logScreenView(screenName: String, source: String = "") {
        // The screen name is both the event name and the action. An empty source falls back to the
        // screen name as label, so logScreenView("badges") sends label "badges".
        SDKAnalyticsCommon.sendCustomEvent(screenName, "ScreenView", screenName, source.ifEmpty { screenName })
    }
}
