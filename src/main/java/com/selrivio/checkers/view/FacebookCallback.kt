/*
 * Opens the studio's social page through a view intent and records a click event only after the
 * launch succeeds. Any failure, such as no app being able to handle the link, is logged and does
 * not reach the caller.
 */
package com.selrivio.checkers.view

import com.selrivio.sdk.utils.SDKLoggingHelper
import android.content.Intent
import android.net.Uri
import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.view.activity.DashboardActivity
import unnamed.AppAnalytics

class FacebookCallback (private val view: SettingsView) : Callback {
    override fun call(vararg params: Any?) {
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.facebook.com/samplestudio")
            )
            view.context.startActivity(browserIntent)
            AppAnalytics.trackEvent(
                "FacebookClick",
                "FacebookClick",
                "FacebookClick",
                "FacebookClick"
            )
        } catch (e: Exception) {
            SDKLoggingHelper.logException(DashboardActivity::class.java.simpleName, e)
        }
    }
}
