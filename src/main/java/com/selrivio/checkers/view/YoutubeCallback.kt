package com.selrivio.checkers.view

import a9.ErrorLogger
import android.content.Intent
import android.net.Uri
import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.view.activity.DashboardActivity
import w8.Analytics

/**
 * Opens the channel in a browser or app; when no app can handle the intent, the error is logged
 * and no click is tracked.
 */
class YoutubeCallback (private val view: SettingsView) : Callback {
    override fun call(vararg params: Any?) {
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/channel/SAMPLE_CHANNEL_ID")
            )
            view.context.startActivity(browserIntent)
            Analytics.trackEvent(
                "YoutubeClick",
                "YoutubeClick",
                "YoutubeClick",
                "YoutubeClick"
            )
        } catch (e: Exception) {
            ErrorLogger.logError(DashboardActivity::class.java.simpleName, e)
        }
    }
}
