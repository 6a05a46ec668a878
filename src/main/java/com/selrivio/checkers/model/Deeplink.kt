/*
 * Turns a deep link path and its query options into a back stack that opens DashboardActivity. A
 * caller first uses parseOptions to convert the URI query into a Bundle. It then passes that
 * bundle to parseDeeplink, which finds the constant whose description equals the path and calls
 * that constant's intent(). Each intent() copies a non-empty bundle and the notification id into
 * the launch Intent. The id table is used only by valueOf(Int).
 */
package com.selrivio.checkers.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.core.app.TaskStackBuilder

import com.selrivio.checkers.view.activity.DashboardActivity
import com.selrivio.sdk.utils.SDKUiUtils

enum class Deeplink(private val id: Int, private val description: String) {
    INVITATION_INBOX(id = 1, description = "onlineinvite") {
        override fun intent(
            context: Context,
            bundle: Bundle,
            notificationId: Int
        ): TaskStackBuilder {
            val taskStackBuilder = TaskStackBuilder.create(context)
            val intent = Intent(context, DashboardActivity::class.java)
            // Extras are copied only when the bundle holds something. The fixed extras are put
            // afterwards, so they overwrite any query key with the same name, such as "deeplink".
            if (!bundle.isEmpty) {
                intent.putExtras(bundle)
            }
            // The "deeplink" extra does not follow the enum id: it is 1 here and 2 for
            // SHARED_ROOM, whose id is 3.
            intent.putExtra("deeplink", 1)
            intent.putExtra("notification_id", notificationId)
            taskStackBuilder.addNextIntent(intent)
            return taskStackBuilder
        }
    },
    DASHBOARD(id = 2, description = "dashboard") {
        override fun intent(
            context: Context,
            bundle: Bundle,
            notificationId: Int
        ): TaskStackBuilder {
            val taskStackBuilder = TaskStackBuilder.create(context)
            val intent = Intent(context, DashboardActivity::class.java)
            // Unlike the other two constants, this one sets CLEAR_TOP and NEW_TASK and puts no
            // "deeplink" extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (!bundle.isEmpty) {
                intent.putExtras(bundle)
            }
            intent.putExtra("notification_id", notificationId)
            taskStackBuilder.addNextIntent(intent)
            return taskStackBuilder
        }
    },
    SHARED_ROOM(id = 3, description = "join") {
        override fun intent(
            context: Context,
            bundle: Bundle,
            notificationId: Int
        ): TaskStackBuilder {
            val taskStackBuilder = TaskStackBuilder.create(context)
            val intent = Intent(context, DashboardActivity::class.java)
            if (!bundle.isEmpty) {
                intent.putExtras(bundle)
            }
            intent.putExtra("deeplink", 2)
            intent.putExtra("notification_id", notificationId)
            taskStackBuilder.addNextIntent(intent)
            return taskStackBuilder
        }
    };

    fun description(): String = description

    fun id(): Int = id

    abstract fun intent(
        context: Context,
        bundle: Bundle,
        notificationId: Int
    ): TaskStackBuilder

    companion object {
        private val deeplinks = HashMap<Int, Deeplink>()

        init {
            for (deeplink in values()) {
                deeplinks[deeplink.id] = deeplink
            }
        }

        fun parseDeeplink(
            context: Context,
            path: String,
            bundle: Bundle,
            notificationId: Int
        ): TaskStackBuilder? {
            // Matching is exact and case-sensitive. For example, "join" selects SHARED_ROOM, while
            // "Join" falls through to the null return.
            for (value in values()) {
                if (path == value.description) {
                    return value.intent(
                        context = context,
                        bundle = bundle,
                        notificationId = notificationId
                    )
                }
            }
            return null
        }

        fun parseOptions(deepLink: Uri?): Bundle {
            return Bundle().apply {
                // A null URI, or one without a query, yields an empty Bundle. Every value is
                // stored as a String, which may be null.
                val queryParameters = if (deepLink != null) getQueryParameters(deepLink) else null
                queryParameters?.forEach {
                    putString(it.key, it.value)
                }
            }
        }

        /**
         * Any id other than 1, 2 or 3 finds no entry, and the forced lookup throws
         * NullPointerException.
         */
        fun valueOf(id: Int): Deeplink = deeplinks[id]!!

        private fun getQueryParameters(uri: Uri): Map<String, String?> {
            val parameters: MutableMap<String, String?> = HashMap()
            // The encoded query is split on & and = before each part is decoded, so an encoded %26
            // or %3D inside a value does not split it.
            val queryString = uri.encodedQuery
            if (!SDKUiUtils.isEmpty(queryString)) {
                // query is valid
                val params = queryString!!.split("&").toTypedArray()
                for (param in params) {
                    // For "a=1=2" the split gives three parts and only "1" is kept. A bare "flag"
                    // gives one part and therefore a null value.
                    val pair: Array<out String?> = param.split("=").toTypedArray()
                    val paramName = if (pair.isEmpty()) null else Uri.decode(pair[0])
                    val paramValue = if (pair.size >= 2) Uri.decode(pair[1]) else null
                    // The first occurrence of a name wins: for "x=1&x=2", x maps to "1".
                    if (SDKUiUtils.isNotEmpty(paramName) && !parameters.containsKey(paramName)) {
                        parameters[paramName!!] = paramValue
                    }
                }
            }
            return parameters
        }
    }


}
