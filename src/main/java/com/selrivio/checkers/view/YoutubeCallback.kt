/*
 * Opens the studio's video channel page through a view intent and logs the click after the launch
 * call returns. Any exception, such as no app able to handle the link, is caught and logged
 * instead of propagating.
 */
package com.selrivio.checkers.view

import com.selrivio.sdk.utils.SDKLoggingHelper
import android.content.Intent
import android.net.Uri
import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.view.activity.DashboardActivity
import unnamed.AppAnalytics

class YoutubeCallback (private val view: SettingsView) : Callback {
    override fun call(vararg params: Any?) {
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/channel/SAMPLE_CHANNEL_ID")
            )
            view.context.startActivity(browserIntent)
            AppAnalytics.trackEvent(
                "YoutubeClick",
                "YoutubeClick",
                "YoutubeClick",
                "YoutubeClick"
            )
        } catch (e: Exception) {
            SDKLoggingHelper.logException(DashboardActivity::class.java.simpleName, e)
        }
    }
}
