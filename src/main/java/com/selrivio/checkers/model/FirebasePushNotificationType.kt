/*
 * Maps notification type ids to handlers that turn an optional extra string into typed data, judge
 * the notification valid, and build a v_2 opening DashboardActivity. Callers look a constant up
 * with valueOf, then call buildExtraData and check isValidationDataAvailable before
 * isValidNotification and intent. Each constant also reads and saves a timestamp under its own
 * key.
 */
package com.selrivio.checkers.model

import E4.d_2

import android.content.Intent

import androidx.core.app.v_2

import com.selrivio.checkers.SelriVioApplication
import com.selrivio.checkers.view.activity.DashboardActivity

import h1.c_2

import i1.a_2

import java.util.HashMap

enum class FirebasePushNotificationType(val id: Int, val description: String) {

    CHASE_BACK(1, "CB") {
        override fun buildExtraData(extra: String?): PushNotificationData? {
            // A null or empty extra yields no data, so isValidationDataAvailable then returns
            // false.
            if(extra.isNullOrEmpty()) return null
            return try {
                d_2().k(extra, ChaseBackPushNotificationData::class.java)
            } catch (e: Exception) {
                i1.d_2.a.b(FirebasePushNotification::class.java.simpleName, e)
                null
            }
        }

        override fun isValidationDataAvailable(extras: PushNotificationData?): Boolean {
            return extras != null && extras is ChaseBackPushNotificationData && extras.cutOffTime != 0L
        }

        // Casts extras unconditionally, so pass only data accepted by isValidationDataAvailable.
        // Example: a cutOffTime of 3600 subtracts 3,600,000 from a_2.a.c(), and the notification
        // is valid only if the stored value is below that.
        override fun isValidNotification(extras: PushNotificationData): Boolean {
            val lsSyncTime = W0.d_2.a.s(SelriVioApplication.c_4.a())
            if(lsSyncTime == 0L) return true
            // cutOffTime is given in seconds
            return lsSyncTime < a_2.a.c() - (extras as ChaseBackPushNotificationData).cutOffTime * 1000
        }

        override fun intent(extras: PushNotificationData): v_2 {
            val context = SelriVioApplication.c_4.a()
            return v_2.d(context).apply {
                val intent = Intent(context, DashboardActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The id passed here is the enum constant's id, which is 1 for CHASE_BACK.
                intent.putExtra("notification_id", id)
                a(intent)
            }
        }
    };

    abstract fun buildExtraData(extra: String?): PushNotificationData?

    abstract fun isValidationDataAvailable(data: PushNotificationData?) : Boolean

    abstract fun isValidNotification(extras: PushNotificationData): Boolean

    abstract fun intent(extras: PushNotificationData) : v_2

    /**
     * The key is built from description, for example last_notification_time_CB, so each constant
     * needs a distinct description.
     */
    fun lastNotificationTime() = c_2.a.e(SelriVioApplication.c_4.a(), "last_notification_time_$description")

    fun saveLastNotificationTime() = c_2.a.j(SelriVioApplication.c_4.a(), "last_notification_time_$description", a_2.a.c())

    companion object {
        private val types = HashMap<Int, FirebasePushNotificationType>()
        init {
            FirebasePushNotificationType.values().forEach {
                types[it.id] = it
            }
        }

        // Overloads the enum's built-in valueOf(String) and returns null for an id that has no
        // constant.
        fun valueOf(id: Int) : FirebasePushNotificationType?{
            return types[id]
        }
    }
}
