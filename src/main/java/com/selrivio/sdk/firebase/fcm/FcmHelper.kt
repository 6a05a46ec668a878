/*
 * Keeps the device's messaging token. A refresh stores any new non-empty token in preferences and
 * passes it to the SDK, and reads prefer that stored value.
 */
package com.selrivio.sdk.firebase.fcm

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.selrivio.SelriVioSDK
import com.selrivio.sdk.utils.PrefDao

/**
 * This device's Firebase Cloud Messaging token, as the SDK sends it with the user: the last token
 * fetched, else the one the signed-in user carries.
 */
object FcmHelper {
    private const val PREF_FCM_TOKEN = "pref_fcm_token"

    /**
     * The user's token is used only when nothing is stored yet, such as before the first refresh
     * succeeds. Both sources may be null.
     */
    fun fcmToken(context: Context): String? =
        PrefDao.getStringVal(context, PREF_FCM_TOKEN) ?: SelriVioSDK.getInstance().getUser()?.fcmToken

    /** Fetches the token again; it is kept and handed to the signed-in user. */
    fun refreshFCMToken(context: Context) {
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            if (token.isNullOrEmpty()) return@addOnSuccessListener
            PrefDao.saveStringVal(context, PREF_FCM_TOKEN, token)
            SelriVioSDK.getInstance().saveFcmToken(token)
        }
    }
}
