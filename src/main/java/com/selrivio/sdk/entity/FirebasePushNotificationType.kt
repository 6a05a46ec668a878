/*
 * Defines the contract every push kind implements, plus two defaults that keep the last-shown time
 * in preferences under a key built from description. valueOf resolves an id by asking the SDK's
 * kinds first, and asks the client callback only when that lookup returns null.
 */
package com.selrivio.sdk.entity

import androidx.core.app.TaskStackBuilder
import com.google.firebase.FirebaseApp
import com.selrivio.SelriVioSDK
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.PrefDao

/**
 * A kind of push notification: how it validates itself, which screen it opens and whether data
 * must be synced before it is shown. The SDK's kinds are [SDKFirebasePushNotificationType]; the
 * client app adds its own through ClientCallback.clientPushNotification.
 */
interface FirebasePushNotificationType {
    val id: Int
    val description: String

    /**
     * buildExtraData may return null, which this method accepts; isValidNotification and intent
     * take only non-null data.
     */
    fun isValidationDataAvailable(extras: PushNotificationData?): Boolean
    fun isValidNotification(pushNotification: FirebasePushNotification, extras: PushNotificationData): Boolean
    fun buildExtraData(extras: String?): PushNotificationData?
    fun isDataSyncRequired(): Boolean
    fun intent(extras: PushNotificationData): TaskStackBuilder

    /** When a notification of this kind was last shown (0 if never). */
    fun lastNotificationTime(): Long =
        PrefDao.getLongValue(FirebaseApp.getInstance().applicationContext, "last_notification_time_$description")

    /**
     * Kinds with an equal description share one key, so saving here also moves the other kind's
     * time.
     */
    fun saveLastNotificationTime() {
        PrefDao.saveLongVal(
            FirebaseApp.getInstance().applicationContext,
            "last_notification_time_$description",
            DateUtils.currentDateTimeMillis()
        )
    }

    companion object {
        /**
         * The SDK's kind with this id, else the client's.
         */
        @JvmStatic
        fun valueOf(id: Int): FirebasePushNotificationType? =
            SDKFirebasePushNotificationType.valueOf(id) ?: SelriVioSDK.getInstance().clientCallback.clientPushNotification(id)
    }
}
