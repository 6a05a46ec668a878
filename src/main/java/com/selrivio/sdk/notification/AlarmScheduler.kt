/*
 * Schedules a single wake-up alarm one day ahead and turns its broadcast into a locally built push
 * message. The pending intent is identified by its request code, so each call replaces the earlier
 * alarm instead of adding another. The receiver checks the action, serialises a smart chase-back
 * notification to JSON and passes it, with the sender "alarm", to the same handler that server
 * messages go through.
 */
package com.selrivio.sdk.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.sdk.entity.FirebasePushNotification
import com.selrivio.sdk.entity.SDKFirebasePushNotificationType
import com.selrivio.sdk.firebase.fcm.SDKFirebasePushMessaging
import com.selrivio.sdk.utils.DateUtils

/**
 * The local chase-back reminder: an alarm [CHASE_BACK_DELAY_MS] after the app was last used. Each
 * call moves the one pending alarm of [requestCode]; when it fires, [AlarmReceiver] posts a smart
 * chase-back notification through the push flow, which drops it if the player played recently.
 */
object AlarmScheduler {
    const val ACTION_CHASE_BACK = "com.selrivio.sdk.notification.CHASE_BACK"
    const val EXTRA_REQUEST_CODE = "request_code"
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day. The first factor is a Long literal, so the
     * whole product is computed as Long.
     */
    const val CHASE_BACK_DELAY_MS = 24L * 60 * 60 * 1000

    @JvmStatic
    fun setOneTimeAlarm(context: Context, requestCode: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // set is inexact on current Android versions. The system may batch or defer delivery, so
        // the reminder can fire later than the delay.
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            DateUtils.currentDateTimeMillis() + CHASE_BACK_DELAY_MS,
            pendingIntent(context, requestCode)
        )
    }

    /**
     * getBroadcast with the same request code and an equal intent returns the existing pending
     * intent, with its extras refreshed by FLAG_UPDATE_CURRENT. AlarmManager therefore treats a
     * repeat call as a replacement. FLAG_IMMUTABLE is required on newer platforms.
     */
    private fun pendingIntent(context: Context, requestCode: Int): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            requestCode,
            Intent(context, AlarmReceiver::class.java)
                .setAction(ACTION_CHASE_BACK)
                .putExtra(EXTRA_REQUEST_CODE, requestCode),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    /** The reminder as a push message of the smart chase-back type. */
    internal fun chaseBackContent(context: Context): String = Gson().toJson(
        FirebasePushNotification(
            title = context.getString(R.string.chase_back_title),
            body = context.getString(R.string.chase_back_body),
            summary = null,
            minAppVersion = 0,
            maxAppVersion = 0,
            minSdkVersion = 0,
            type = SDKFirebasePushNotificationType.SMART_CHASE_BACK.id,
            priority = 1,
            primaryCTA = null,
            screenId = 0,
            extra = null,
        )
    )
}

/** Fires the chase-back reminder scheduled by AlarmScheduler. */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != AlarmScheduler.ACTION_CHASE_BACK) return
        // The title and body strings come from the SDK's application context, not from the
        // receiver's context.
        SDKFirebasePushMessaging.handlePushNotification("alarm", AlarmScheduler.chaseBackContent(SelriVioSDK.getInstance().appContext))
    }
}
