/*
 * Pushes locally pending follow changes to the social sync callable function and pulls following
 * updates page by page, storing them through SocialRelationDao and, under legacy sign-in, saving
 * the returned user. sync checks OnlineGameGate, whether a sync is due and a time-based lock kept
 * in preferences, then chains syncNextPage calls, each issued from the previous request's
 * completion listener. Paging state is only the SyncPageState flag and a page counter, and each
 * request is rebuilt from the DAO. fetchServerUser reuses the same endpoint as a one-off read that
 * uploads nothing.
 */
package com.selrivio.sdk.social

import com.google.firebase.functions.HttpsCallableResult
import com.selrivio.SelriVioSDK
import com.selrivio.sdk.client.OnlineGameGate
import com.selrivio.sdk.client.signin.LegacyIdentityGate
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKRequest
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.google.android.gms.tasks.Task
import kotlin.math.abs
import kotlinx.coroutines.tasks.await
import unnamed.JsonConverter
import unnamed.RequestStore

object SocialSyncManager {

    /**
     * One hour in milliseconds (3,600,000); shouldSync treats a last sync older than this as due.
     */
    private const val SOCIAL_SYNC_CUTOFF_TIME = 60 * 60 * 1000L
    /**
     * Caps one sync run at 20 requests even if the server keeps returning full pages.
     */
    private const val MAX_SYNC_PAGES = 20

    /**
     * Holds a single flag saying whether more following pages are expected; none() is the stop
     * state.
     */
    data class SyncPageState(
        val following: Boolean = true,
    ) {
        fun hasNextPage(): Boolean = following

        companion object {
            fun none() = SyncPageState(following = false)
        }
    }

    fun sync(callback: SocialSyncCallback? = null) {
        // Every skip path, whether the gate is unsupported, no sync is due or the lock is held,
        // reports onComplete rather than onFailure.
        if (!OnlineGameGate.isSupported()) {
            callback?.onComplete()
            return
        }
        if (!shouldSync()) {
            callback?.onComplete()
            return
        }
        if (acquireSyncLock()) {
            // Starts at page count 0 with following paging on, so the first request carries the
            // stored maximum following modification time.
            syncNextPage(callback, 0, SyncPageState())
        } else {
            callback?.onComplete()
        }
    }

    suspend fun refreshUser(): Boolean {
        val currentUserId = SelriVioSDK.getInstance().getUser() ?: return false
        val user = fetchServerUser(currentUserId.uid) ?: return false
        // Returns true whenever the user was fetched, even under sign-in v2, where nothing is
        // saved.
        if (!SelriVioSDK.getInstance().client.isSignInV2())
            SignInHelper.saveUser(SelriVioSDK.getInstance().appContext, user, SignInHelper.UserOrigin.SERVER_READ)
        return true
    }

    suspend fun fetchServerUser(userId: String?): User? {
        val effectiveUserId =
            if (userId.isNullOrEmpty()) {
                // A null or empty id falls back to the Firebase Auth current user, and with no
                // signed-in user nothing is requested.
                SelriVioSDK.getInstance().mAuth().currentUser?.uid ?: return null
            } else {
                userId
            }
        // Without legacy read access only the signed-in account may be fetched.
        if (!LegacyIdentityGate.mayRead() &&
            effectiveUserId != SelriVioSDK.getInstance().mAuth().currentUser?.uid) {
            return null
        }

        // Sends an empty pendingFollowing list, so this read uploads no pending follows; any
        // following list in the response is ignored and only user is returned.
        val request =
            SocialSyncRequest(
                userId = effectiveUserId,
                followingLmt = SocialRelationDao.maxFollowingLastModificationTime(),
                pendingFollowing = emptyList(),
                sdkVersion = SelriVioSDK.getInstance().getUser()?.sdkVersion ?: 0
            )

        val taskResult =
            try {
                RequestStore.getInstance()
                    .callable(SDKRequest.SOCIAL_SYNC.url)
                    .call(JsonConverter().toJson(request))
                    .await()
            } catch (exception: Exception) {
                SDKLoggingHelper.logException(SocialSyncManager::class.java.simpleName, exception)
                return null
            }

        return try {
            // If data is not a String, the cast throws here, and the catch below logs the error
            // and returns null.
            val response = JsonConverter().fromJson(SocialSyncResponse::class.java, taskResult.data as String)
            if (response?.isSuccess == true) {
                response.user
            } else {
                SDKLoggingHelper.logException(
                    SocialSyncManager::class.java.simpleName,
                    Exception(response?.errorMessage ?: "Unknown social sync error")
                )
                null
            }
        } catch (exception: Exception) {
            SDKLoggingHelper.logException(SocialSyncManager::class.java.simpleName, exception)
            null
        }
    }

    private fun syncNextPage(
        callback: SocialSyncCallback?,
        pageCount: Int,
        pageState: SyncPageState
    ) {
        val request = buildRequest(pageState)
        if (request == null) {
            callback?.onFailure()
            return
        }

        // A failed page ends the run with onFailure and leaves the last sync time where it was;
        // changes already applied from earlier pages stay stored.
        RequestStore.getInstance()
            .callable(SDKRequest.SOCIAL_SYNC.url)
            .call(JsonConverter().toJson(request))
            .addOnCompleteListener { task: Task<HttpsCallableResult> ->
                if (!task.isSuccessful) {
                    SDKLoggingHelper.logException(
                        SocialSyncManager::class.java.simpleName,
                        task.exception
                    )
                    callback?.onFailure()
                    return@addOnCompleteListener
                }

                try {
                    val response =
                        JsonConverter().fromJson(
                            SocialSyncResponse::class.java,
                            task.result.data as String
                        )
                    if (applyResponse(response)) {
                        val nextPageCount = pageCount + 1
                        val nextPageState = nextPageState(pageState, response)
                        // Example: with pageSize 50, a page of 50 following entries asks for
                        // another page and a page of 30 ends the run. The counter goes 0, 1, 2 and
                        // so on, and the run stops once nextPageCount reaches 20; both endings
                        // save the sync time.
                        if (!nextPageState.hasNextPage() || nextPageCount >= MAX_SYNC_PAGES) {
                            saveLastSyncDateTime()
                            callback?.onComplete()
                        } else {
                            syncNextPage(callback, nextPageCount, nextPageState)
                        }
                    } else {
                        callback?.onFailure()
                    }
                } catch (exception: Exception) {
                    SDKLoggingHelper.logException(
                        SocialSyncManager::class.java.simpleName,
                        exception
                    )
                    callback?.onFailure()
                }
            }
    }

    private fun buildRequest(pageState: SyncPageState): SocialSyncRequest? {
        val currentUserId = SelriVioSDK.getInstance().getUser() ?: return null
        // Pending follows and the maximum modification time are read again for every page, after
        // the previous page's applyResponse has run, rather than being carried in SyncPageState.
        val pendingFollowing = SocialRelationDao.pendingFollowing()
        val maxFollowingLastModificationTime = SocialRelationDao.maxFollowingLastModificationTime()
        // A missing uid aborts with null, which syncNextPage reports as onFailure. followingLmt is
        // -1 only when following paging is off, and because syncNextPage continues only with
        // following set, a chained run always sends the stored maximum.
        return SocialSyncRequest(
            userId = currentUserId.uid ?: return null,
            followingLmt =
                if (pageState.following) maxFollowingLastModificationTime
                else -1L,
            pendingFollowing =
                pendingFollowing
                    .map { it.withoutProfile() },
            sdkVersion = currentUserId.sdkVersion
        )
    }

    private fun applyResponse(response: SocialSyncResponse?): Boolean {
        if (response == null || !response.isSuccess) {
            SDKLoggingHelper.logException(
                SocialSyncManager::class.java.simpleName,
                Exception(response?.errorMessage ?: "Unknown social sync error")
            )
            return false
        }

        // A null following list leaves stored relations unchanged, and the response still counts
        // as applied.
        response.following?.let { SocialRelationDao.applyFollowChanges(it) }
        val syncedUser = response.user
        if (syncedUser != null) {
            if (!SelriVioSDK.getInstance().client.isSignInV2())
                SignInHelper.saveUser(SelriVioSDK.getInstance().appContext, syncedUser, SignInHelper.UserOrigin.SERVER_READ)
        }
        return true
    }

    private fun nextPageState(
        currentPageState: SyncPageState,
        response: SocialSyncResponse?,
    ): SyncPageState {
        // A missing or non-positive pageSize stops paging, because a full page cannot be
        // recognised without it.
        val pageSize = response?.pageSize ?: return SyncPageState.none()
        if (pageSize <= 0) {
            return SyncPageState.none()
        }
        val nextFollowingLmt =
            currentPageState.following && (response.following?.size ?: 0) >= pageSize
        return SyncPageState(following = nextFollowingLmt)
    }

    private fun shouldSync(): Boolean {
        return SocialRelationDao.hasPendingUpsync() ||
            (DateUtils.currentDateTimeMillis() -
                PrefDao.getLongValue(SelriVioSDK.getInstance().appContext, "social_last_sync_time") >
                SOCIAL_SYNC_CUTOFF_TIME)
    }

    private fun isLastSyncLockingTimeExpired(lastLockTime: Long): Boolean {
        // Takes the absolute difference in whole seconds, so a stored start time in the future
        // also counts as expired once it is more than 60 seconds away.
        return (abs(DateUtils.currentDateTimeMillis() - lastLockTime) / 1000) > 60
    }

    private fun acquireSyncLock(): Boolean {
        // Synchronizing on the object makes the read, check and write of the start time one step
        // for threads in this process. The lock is never released; it lapses 60 seconds after it
        // was taken.
        synchronized(this) {
            return if (isLastSyncLockingTimeExpired(
                    PrefDao.getLongValue(SelriVioSDK.getInstance().appContext, "social_sync_start_time")
                )
            ) {
                PrefDao.saveLongVal(
                    SelriVioSDK.getInstance().appContext,
                    "social_sync_start_time",
                    DateUtils.currentDateTimeMillis()
                )
                true
            } else {
                false
            }
        }
    }

    private fun saveLastSyncDateTime() {
        // Runs only after a run's last page has been applied successfully.
        PrefDao.saveLongVal(
            SelriVioSDK.getInstance().appContext,
            "social_last_sync_time",
            DateUtils.currentDateTimeMillis()
        )
    }
}
