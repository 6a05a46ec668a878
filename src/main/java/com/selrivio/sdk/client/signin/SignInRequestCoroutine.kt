/*
 * Finishes a pending guest-to-account sign-in migration. It clears the guest's local leaderboard
 * rows, sends a sign-in request to a callable backend function, and handles the reply. The end
 * callback fires exactly once on every path: after the async call completes, or right away when
 * there is nothing to send. On success the migration prefs are cleared and a backend sync starts.
 */
package com.selrivio.sdk.client.signin

import com.selrivio.SelriVioSDK

import com.selrivio.sdk.dao.SDKDatabaseHelper
import com.selrivio.sdk.dao.ScoreManagerDao
import com.selrivio.sdk.entity.SignInRequest
import com.selrivio.sdk.entity.SignInResponse
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.firebase.SDKRequest
import com.selrivio.sdk.social.SocialRelationDao
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.sdk.utils.SDKUiUtils
import com.google.android.gms.tasks.Task
import unnamed.JsonConverter
import com.google.firebase.functions.HttpsCallableResult
import unnamed.RequestStore

/**
 * end runs once on every path. The async branch returns early so the trailing call is skipped, and
 * the catch runs it before rethrowing.
 */
internal fun SignInHelper.signInRequestCoroutine(end: () -> Unit) {
    try {
        if (isSignInRequestPending()) {
            val guestId = PrefDao.getStringVal(SelriVioSDK.getInstance().appContext, "pref_guest_user_id_to_migrate")
            val currentUid = SelriVioSDK.getInstance().userId()
            // If there is no stored guest id, or it equals the current uid, there is nothing to
            // migrate. The pending flag is cleared and a sync starts without a server call.
            if (!SDKUiUtils.isEmpty(guestId) && guestId != currentUid) {
                try {
                    // All five guest leaderboard deletes and the social upsync marking commit
                    // together or not at all. If any of them throws, endTransaction rolls the
                    // whole batch back.
                    SDKDatabaseHelper.getInstance()?.writableDatabase?.let { db ->
                        db.beginTransaction()
                        try {
                            ScoreManagerDao.deleteLifetimeLeaderboard(db, guestId)
                            ScoreManagerDao.deleteWeeklyLeaderboard(db, guestId)
                            ScoreManagerDao.deleteMonthlyLeaderBoard(db, guestId)
                            ScoreManagerDao.deleteEloLeaderBoard(db, guestId)
                            ScoreManagerDao.deleteGlobalEloLeaderBoard(db, guestId)
                            SocialRelationDao.markLocalSocialUpsyncPendingForSignInMigration(db)
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                        }
                    }
                } catch (e: Exception) {
                    // A local cleanup failure is only logged, and the sign-in request is still
                    // sent.
                    SDKLoggingHelper.logException("UserClient", e)
                }
                // The request carries the guest id, the current user, and the old guest token
                // resolved for that id.
                val signInRequest = SignInRequest(
                    PrefDao.getStringVal(SelriVioSDK.getInstance().appContext, "pref_guest_user_id_to_migrate"),
                    SelriVioSDK.getInstance().getUser(),
                    oldIdTokenFor(
                        PrefDao.getStringVal(SelriVioSDK.getInstance().appContext, "pref_guest_user_id_to_migrate"),
                        PrefDao.getStringVal(SelriVioSDK.getInstance().appContext, "pref_old_guest_id_token")
                    )
                )
                // end is invoked once the sign-in call has completed
                RequestStore.getInstance().callable(SDKRequest.SIGN_IN.url).call(
                    JsonConverter().toJson(signInRequest)
                ).addOnCompleteListener { task ->
                    try {
                        signInRequestResult(task)
                    } finally {
                        end.invoke()
                    }
                }
                // Returning here leaves end to the completion listener, which calls it even when
                // result handling throws.
                return
            }
            PrefDao.saveBooleanValue(SelriVioSDK.getInstance().appContext, "pref_is_remote_signin_request_pending", false)
            SelriVioSDK.getInstance().syncDataWithBackend(true)
        }
    } catch (e: Throwable) {
        end.invoke()
        throw e
    }
    end.invoke()
}

/**
 * Only a successful task with a successful response clears the migration prefs. A failed task, an
 * unparsable body or isSuccess false leaves them set and only logs or reports.
 */
private fun SignInHelper.signInRequestResult(task: Task<*>) {
     if (task.isSuccessful) {
         // The callable's data is expected to be a JSON string. A cast or parse failure is logged
         // and treated as a null response.
         val response = try {
             JsonConverter().fromJson(
                 SignInResponse::class.java, (task.result as HttpsCallableResult).data as String
             )
         } catch (e: Exception) {
             SDKLoggingHelper.logException("SignInHelper", e)
             null
         }
         if (response != null) {
            if (response.isSuccess) {
                // A refused merge is reported and logged, but the outcome still counts as success,
                // so the prefs are cleared below.
                if (response.merge == "refused") {
                    SDKAnalyticsCommon.sendCustomEvent(
                        "SigninFailed", "Login", "SignInUser", "SignInUser_merge_refused_e" + response.mergeError
                    )
                    SDKLoggingHelper.logException("SignInHelper", IllegalStateException("signInUser merge refused, mergeError=${response.mergeError}"))
                }
                PrefDao.saveStringVal(SelriVioSDK.getInstance().appContext, "pref_guest_user_id_to_migrate", null)
                PrefDao.saveStringVal(SelriVioSDK.getInstance().appContext, "pref_old_guest_id_token", null)
                PrefDao.saveBooleanValue(SelriVioSDK.getInstance().appContext, "pref_is_remote_signin_request_pending", false)
                SelriVioSDK.getInstance().syncDataWithBackend(true)
            } else {
                SDKAnalyticsCommon.sendCustomEvent(
                    "SigninFailed", "Login", "SignInUser", "SignInUser_fail_e" + response.errorCode
                )
                SDKLoggingHelper.logException("SignInHelper", IllegalStateException("signInUser isSuccess:false errorCode=${response.errorCode}"))
            }
        }
    } else {
         // task.exception holds the failure cause when the call did not succeed.
         SDKLoggingHelper.logException("SignInHelper", task.exception)
     }
}
