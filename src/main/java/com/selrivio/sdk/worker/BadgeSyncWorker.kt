/*
 * Runs as a WorkManager coroutine job carrying a push notification's data. It syncs badges with
 * the backend first, then in-app purchase transactions, and hands the notification to
 * SDKFirebasePushMessaging only when both succeed. Each sync checks that its feature is enabled,
 * that a user is logged in and that the identity gate (V2 or legacy, chosen by a client setting)
 * lets it go on. It then posts a JSON request through RequestStore and stores the decoded reply in
 * the local DAOs. doWork runs the two syncs in that order and reports each outcome as an analytics
 * event.
 */
package com.selrivio.sdk.worker

import com.selrivio.SelriVioSDK

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.selrivio.badges.data.BadgesDao
import com.selrivio.badges.data.BadgesService
import com.selrivio.badges.model.BadgesSyncResponse
import com.selrivio.inappmarket.data.entity.DataRefreshType
import com.selrivio.inappmarket.data.entity.IAMTransaction
import com.selrivio.inappmarket.data.entity.IAMTransactionSyncRequest
import com.selrivio.inappmarket.data.entity.IAMTransactionSyncResponse
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.selrivio.sdk.client.signin.LegacyIdentityGate
import com.selrivio.sdk.client.signin.v2.IdentityGateV2
import com.selrivio.sdk.entity.FirebasePushNotification
import com.selrivio.sdk.entity.FirebasePushNotificationType
import com.selrivio.sdk.firebase.SDKRequest
import com.selrivio.sdk.firebase.fcm.SDKFirebasePushMessaging
import com.selrivio.sdk.utils.SDKLoggingHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import unnamed.JsonConverter
import unnamed.RequestStore

/**
 * The worker keeps no state of its own between runs; all data it reads or writes lives in
 * SelriVioSDK, the DAOs and preferences.
 */
class BadgeSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    companion object {
        private const val TAG = "BadgeSyncWorker"
    }

    /**
     * Perform badge sync.
     */
    private suspend fun performBadgeSync(): Boolean {
        // Returns true only when the server replies with success and the badges are stored. Every
        // early exit, error reply or thrown exception gives false, which doWork treats as a failed
        // sync.
        try {
            val sdk = SelriVioSDK.getInstance()

            // A disabled feature or a logged-out user ends the sync before any gate or network
            // work.
            if (!sdk.client.badgesSyncEnabled() || !sdk.isLoggedIn()) {
                return false
            }

            // When held, the gate replays the badge sync once identity is ready
            if (sdk.client.isSignInV2() && !IdentityGateV2.proceedOrHold(IdentityGateV2.Step.BADGES, "badgesSync") { onComplete ->
                    BadgesService.syncBadgeList(true, onComplete)
                }) {
                return false
            }
            // Legacy sign-in has no replay: if identity is not ready yet, the sync just reports
            // false.
            if (!sdk.client.isSignInV2() && !LegacyIdentityGate.isReadyNow()) {
                return false
            }

            val uid = sdk.userId() ?: return false

            // The down-sync timestamp is cleared to 0 before the request and set to the current
            // time only after a successful reply, so a failed or interrupted sync leaves it at 0.
            IAMPrefDao.saveLongVal(sdk.appContext, "badge_last_down_sync_time", 0L)
            val lastModificationTime = BadgesDao.lastModificationTimeForDownSync()

            val request = BadgesService.badgesSyncRequest(
                uid,
                sdk.client.clientBadgeUploadAllowed(),
                BadgesDao::upSyncPendingBadges,
                lastModificationTime,
                sdk.getUser()?.sdkVersion ?: 0
            )

            // The request is serialized to JSON, sent to the badge sync endpoint and awaited. The
            // reply's data is cast to String, so a non-string payload throws ClassCastException,
            // which the catch below turns into false.
            val result = RequestStore.getInstance().callable(SDKRequest.BADGES_SYNC.url).call(JsonConverter().toJson(request)).await()
            val response = JsonConverter().fromJson(BadgesSyncResponse::class.java, result.data as String)

            // A null decode and an unsuccessful reply take the same path: the server's
            // errorMessage is logged when present, otherwise the fixed text.
            if (response != null && response.isSuccess) {
                // Remote badges are converted to the local form before insert.
                BadgesDao.insertUserBadges(BadgesService.convertRemoteBadges(response.badgeList))
                IAMPrefDao.saveLongVal(
                    SelriVioSDK.getInstance().appContext,
                    "badge_last_down_sync_time",
                    System.currentTimeMillis()
                )
                return true
            } else {
                val error = response?.errorMessage ?: "Unknown error"
                IAMLoggingHelper.logException(TAG, Exception(error))
                return false
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
            return false
        }
    }

    /**
     * Perform transaction sync.
     */
    private suspend fun performTransactionSync(): Boolean {
        // Follows the same gating and return rules as performBadgeSync, but uses the purchase sync
        // endpoint and the transaction DAO, and writes no timestamp preference.
        try {
            val sdk = SelriVioSDK.getInstance()

            if (!sdk.client.transactionSyncEnabled() || !sdk.isLoggedIn()) {
                return false
            }

            // When held, the gate replays the transaction sync once identity is ready
            if (sdk.client.isSignInV2() && !IdentityGateV2.proceedOrHold(IdentityGateV2.Step.IAM, "iamSync") { onComplete ->
                    SelriVioSDK.getInstance().syncIAMTransactions(true, onComplete)
                }) {
                return false
            }
            if (!sdk.client.isSignInV2() && !LegacyIdentityGate.isReadyNow()) {
                return false
            }

            val uid = sdk.userId() ?: return false

            // Pending local transactions and the last modification time go out together in one
            // request.
            val upSyncList: List<IAMTransaction> = IAMTransactionDao.getUpSyncPendingTransactionList()
            val lastModificationTime = IAMTransactionDao.lastModificationTimeForDownSync()

            val request = IAMTransactionSyncRequest(
                uid,
                upSyncList,
                lastModificationTime,
                116
            )

            val result = RequestStore.getInstance().callable(SDKRequest.PURCHASE_SYNC.url).call(JsonConverter().toJson(request)).await()
            val response = JsonConverter().fromJson(IAMTransactionSyncResponse::class.java, result.data as String)

            if (response != null && response.isSuccess) {
                // All returned transactions are stored. The refresh is launched on the main thread
                // scope only when the list is non-empty and is not awaited, so this method can
                // return true before listeners run.
                IAMTransactionDao.insertAllTransactions(response.transactionList)
                if (response.transactionList.isNotEmpty()) {
                    SelriVioSDK.getInstance().mainThreadScope.launch {
                        SelriVioSDK.getInstance().postIAMDataRefresh(DataRefreshType.TRANSACTION_SYNC)
                    }
                }
                return true
            } else {
                val error = response?.errorMessage ?: "Unknown error"
                IAMLoggingHelper.logException(TAG, Exception(error))
                return false
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
            return false
        }
    }

    /**
     * Returns failure (which WorkManager does not retry) for missing input, a failed sync or an
     * exception. Returns success when both syncs pass, or when the legacy gate holds the sync.
     */
    override suspend fun doWork(): Result {
        try {
            // Get input data
            val notificationDataJson = inputData.getString("pushNotification")
            // The type defaults to -1 when absent. A null from the valueOf lookup, like a missing
            // JSON string, ends the work with failure before any sync.
            val notificationType = inputData.getInt("notificationType", -1)
            val pushNotification = FirebasePushNotificationType.valueOf(notificationType)

            if (notificationDataJson == null || pushNotification == null) {
                SDKLoggingHelper.logException(TAG, Exception("Missing input data"))
                return Result.failure()
            }

            // fromJson may yield null; the !! below then throws NullPointerException, which the
            // outer catch logs and turns into failure.
            val notification = JsonConverter().fromJson(FirebasePushNotification::class.java, notificationDataJson)

            // Check if SDK is ready for data sync
            if (!SelriVioSDK.getInstance().client.isSignInV2() &&
                SelriVioSDK.getInstance().isLoggedIn()
                && !LegacyIdentityGate.isReadyNow()
            ) {
                // With legacy sign-in, a logged-in user and identity not ready, the notification
                // is handled without syncing and the work is reported as success, recorded by the
                // held-sync event.
                SDKFirebasePushMessaging.handlePushNotification(notification!!, pushNotification)
                IAMGoogleAnalytics.sendCustomEvent(
                    "PushNotification",
                    "PushNotification_DataSyncHeld_" + pushNotification.description,
                    "PushNotification_DataSyncHeld_" + pushNotification.description,
                    "PushNotification_DataSyncHeld_" + pushNotification.description
                )
                return Result.success()
            }

            // Perform data sync
            val badgeSyncSuccess = performBadgeSync()
            // Transaction sync runs only after a successful badge sync, and a badge failure counts
            // as an overall failure. This means a logged-out user, or a disabled badge feature,
            // also ends in failure.
            val transactionSyncSuccess = if (badgeSyncSuccess) {
                performTransactionSync()
            } else {
                false
            }

            // Handle notification
            if (transactionSyncSuccess) {
                // Only this branch hands the notification on. A failed sync records the failure
                // event and the notification is not handled.
                SDKFirebasePushMessaging.handlePushNotification(notification!!, pushNotification)
                IAMGoogleAnalytics.sendCustomEvent(
                    "PushNotification",
                    "PushNotification_DataSyncCompleted_" + pushNotification.description,
                    "PushNotification_DataSyncCompleted_" + pushNotification.description,
                    "PushNotification_DataSyncCompleted_" + pushNotification.description
                )
            } else {
                IAMGoogleAnalytics.sendCustomEvent(
                    "PushNotification",
                    "PushNotification_DataSyncFailed_" + pushNotification.description,
                    "PushNotification_DataSyncFailed_" + pushNotification.description,
                    "PushNotification_DataSyncFailed_" + pushNotification.description
                )
            }

            return if (transactionSyncSuccess) {
                Result.success()
            } else {
                Result.failure()
            }

        } catch (e: Exception) {
            // Any exception from parsing, the !! checks or notification handling is logged and
            // reported under one fixed event name that carries no notification type.
            SDKLoggingHelper.logException(TAG, e)
            IAMGoogleAnalytics.sendCustomEvent(
                "PushNotification",
                "PushNotification_DataSyncException",
                "PushNotification_DataSyncException",
                "PushNotification_DataSyncException"
            )
            return Result.failure()
        }
    }


}
