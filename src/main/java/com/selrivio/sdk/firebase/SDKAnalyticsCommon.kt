/*
 * Logs analytics events with three string parameters. The overloads either omit the context or
 * reuse the category as the event name, and every one of them ends in the first method.
 */
package com.selrivio.sdk.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.selrivio.sdk.utils.SDKLoggingHelper

/**
 * The SDK's analytics events: each is logged to Firebase Analytics under its name with the
 * Category / Action / Label parameters. Without a context the application's own is used.
 */
object SDKAnalyticsCommon {
    @JvmStatic
    fun sendCustomEvent(context: Context?, eventName: String, category: String?, action: String?, label: String?) {
        try {
            val bundle = Bundle()
            bundle.putString("Category", category)
            bundle.putString("Action", action)
            bundle.putString("Label", label)
            // With no context given, the default FirebaseApp's application context is used. If no
            // app is initialised, that lookup throws. The catch below logs the error, so a failed
            // event never reaches the caller.
            FirebaseAnalytics.getInstance(context ?: FirebaseApp.getInstance().applicationContext)
                .logEvent(eventName, bundle)
        } catch (e: Exception) {
            SDKLoggingHelper.logException("SDKAnalyticsCommon", e)
        }
    }

    @JvmStatic
    fun sendCustomEvent(eventName: String, category: String?, action: String?, label: String?) {
        sendCustomEvent(null, eventName, category, action, label)
    }

    /**
     * An event named after its category.
     */
    @JvmStatic
    fun sendEvent(context: Context?, category: String, action: String?, label: String?) {
        sendCustomEvent(context, category, category, action, label)
    }

    @JvmStatic
    fun sendEvent(category: String, action: String?, label: String?) {
        sendCustomEvent(null, category, category, action, label)
    }
}
