package com.selrivio.sdk.client

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.selrivio.SelriVioSDK
import com.selrivio.badges.data.BadgesDao
import com.selrivio.badges.data.BadgesService
import com.selrivio.badges.model.UserBadge
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.data.remote.IAMFirebaseRemoteDB
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import java.util.Collections
import com.selrivio.badges.model.Badge
import com.selrivio.badges.model.BadgeType

internal class GGAchievementClient private constructor() : Client {

    companion object {

        // Holding public instance of this class.
        private var mInstance: GGAchievementClient? = null

        @Synchronized
        fun getInstance(): GGAchievementClient {
            if (mInstance == null) {
                mInstance = GGAchievementClient()
            }
            // @Synchronized makes concurrent first calls share one instance.
            return mInstance!!
        }
    }

    private var isAuthenticationInitiated = false
    internal var isAuthenticated = false

    @Volatile
    internal var sdkInitialized = false
        private set

    @Volatile
    internal var syncJob: Job? = null

    // Replaceable seams: whether Play Games is enabled, and how the achievement sender
    // is built for an activity.
    @Volatile
    internal var playGamesGate: () -> Boolean = {
        ggPlayGamesEnabled(SelriVioSDK.getInstance().client.ggAchievementsEnabled()) {
            SelriVioSDK.getInstance().clientCallback.playGamesEnabled()
        }
    }

    @Volatile
    internal var achievementSender: (Activity) -> GGAchievementSender = { activity ->
        PlayGamesAchievementSender(PlayGames.getAchievementsClient(activity))
    }

    // One-shot guards per session.
    @Volatile
    private var ggConnectOfferedThisSession = false

    @Volatile
    internal var reconciledThisSession = false

    private fun ensureInit(): Boolean {

        // When the gate is off, the Play Games SDK is never initialised.
        if (!playGamesEnabled()) return false
        // return true if already initialized
        if (sdkInitialized) return true
        return try {
            PlayGamesSdk.initialize(SelriVioSDK.getInstance().appContext)
            // The flag is set only after initialize returns. A throwing initialize leaves it
            // false, so a later call tries again.
            sdkInitialized = true
            true
        } catch (e: Exception) {
            SDKLoggingHelper.logException("GGAchievementClient", e)
            false
        }
    }

    internal fun playGamesEnabled(): Boolean = playGamesGate()

    /** Runs [block] directly when already on the main thread, otherwise posts it there. */
    private fun postToMain(block: () -> Unit) {
        // When already on the main thread, the block runs synchronously, so the result is
        // delivered before the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            // From a background thread, the block is queued, so it runs later on the main thread.
            Handler(Looper.getMainLooper()).post { block() }
        }
    }

    private fun hasSignedInOnce(): Boolean {
        return IAMPrefDao.getBooleanValue(SelriVioSDK.getInstance().appContext, "is_gg_signed_in_once")
    }

    /** Persists "user declined Play Games connect". */
    private fun markGGConnectDeclined() {
        IAMPrefDao.saveBooleanValue(SelriVioSDK.getInstance().appContext, "gg_connect_declined", true)
    }

    private fun hasDeclinedGGConnect(): Boolean {
        return IAMPrefDao.getBooleanValue(SelriVioSDK.getInstance().appContext, "gg_connect_declined")
    }

    /** Clears the declined flag. */
    private fun clearGGConnectDeclined() {
        IAMPrefDao.saveBooleanValue(SelriVioSDK.getInstance().appContext, "gg_connect_declined", false)
    }

    /** Initialises Play Games on app start when the gate allows it. */
    fun autoInitOnAppStart() {
        // Whether init happens is decided by the gate and by whether the user has ever signed in.
        if (shouldAutoInitOnAppStart(playGamesEnabled(), hasSignedInOnce())) {
            ensureInit()
        }
    }

    fun syncGGAchievements(activity: Activity, internalCall: Boolean = false) {
        launchSync(activity, internalCall)
    }

    /**
     * Pulls the user's unlocked achievements from Play Games, stores the matching
     * locked badges as completed, marks the one-time sync as done and then runs a
     * normal sync.
     */
    internal suspend fun oneTimeDownSyncAchievements(activity: Activity) {
        try {
            // Check if activity is still alive before making Google Play Games calls
            if (activity.isFinishing || activity.isDestroyed) {
                SDKLoggingHelper.log(
                    "GGAchievementClient",
                    "Activity is finishing or destroyed, skipping one-time achievement sync"
                )
                return
            }

            val achievementsClient = PlayGames.getAchievementsClient(activity)

            // Passing true forces a fresh load instead of cached data.
            val annotatedData = achievementsClient.load(true).await()

            if (annotatedData == null) {
                SDKLoggingHelper.logException("GGAchievementClient", Exception("Achievement sync failure"))
                return
            }

            // A null buffer throws here. The outer catch logs it, and the done flag is never
            // saved, so the pull runs again next time.
            val buffer = annotatedData.get()!!
            if (buffer.count > 0) {

                // Only locked badges are matched, so badges already completed locally are not
                // rewritten.
                val allGgAchievements = BadgesService.lockedBadges(true).associateBy {
                    it.achievementId()
                }

                if (allGgAchievements.isNotEmpty()) {
                    val results = mutableListOf<UserBadge>()
                    // Play Games entries with no matching local badge are ignored.
                    buffer.forEach { achievement ->
                        if (achievement.state == 0) { // 0 = unlocked
                            val achievementId = achievement.achievementId

                            if (!achievementId.isNullOrBlank()) {

                                // get ALC achievement by id
                                val alcAchievement = allGgAchievements[achievement.achievementId]

                                alcAchievement?.let {
                                    // Each unlocked match becomes a row stamped with the current
                                    // time. insertUserBadges stores it over the locked state.
                                    results.add(
                                        UserBadge(
                                            it.id(),
                                            it.badgeType().id(),
                                            it.id().toString(),
                                            3,
                                            0,
                                            false,
                                            false,
                                            DateUtils.currentDateTimeMillis(),
                                            0L
                                        )
                                    )
                                }
                            }
                        }
                    }

                    // Insert or update user badges in the local database
                    if (results.isNotEmpty()) {
                        BadgesDao.insertUserBadges(results)
                    }
                }
            }

            // Persist the post-sync flag so this block never runs again.
            IAMPrefDao.saveBooleanValue(activity, "is_achievement_badge_sync_done", true)

            // run a inner coroutine
            val syncJob = launchSync(activity, true)
            // Wait for the sync to complete
            syncJob?.join()

        } catch (e: Exception) {
            SDKLoggingHelper.logException("GGAchievementClient", e)
        }
    }

    /**
     * Once per device: when the client has badges with total steps, stamps the matching
     * unlocked rows for a new sync. Errors are logged and never break sync.
     */
    internal fun rearmUnlockedProgressBadgesIfOwed() {
        try {
            val appContext = SelriVioSDK.getInstance().appContext
            // Returns early when the re-arm was already done, or when no client badge has positive
            // total steps. A null totalSteps counts as 0.
            if (!ggShouldRearmForTotalSteps(
                    IAMPrefDao.getBooleanValue(appContext, "gg_ach_total_steps_resync_done")
                ) {
                    SelriVioSDK.getInstance().clientCallback.badges().any { (it.totalSteps() ?: 0) > 0 }
                }
            ) return
            val rows = ggTotalStepsResyncRows(BadgesDao.unlockedUserBadges()) { it.badge().totalSteps() }
            if (rows.isNotEmpty()) {
                BadgesDao.insertUserBadges(rows)
            }
            // The flag is saved even when no rows matched, so the re-arm runs once per device. An
            // exception skips the flag, so it is retried on a later sync.
            IAMPrefDao.saveBooleanValue(appContext, "gg_ach_total_steps_resync_done", true)
            SDKLoggingHelper.log(
                "GGAchievementClient",
                "Achievement total-steps re-arm done → ${rows.size} row(s) pending"
            )
        } catch (e: Exception) {
            SDKLoggingHelper.logException("GGAchievementClient", e)
        }
    }

    /**
     * Starts the sync job, triggers authentication instead when needed, or does nothing.
     * Unless [internalCall], a sync is skipped while an earlier one still holds the lock time.
     */
    private fun launchSync(activity: Activity, internalCall: Boolean): Job? {
        val action = ggSyncAction(
            playGamesEnabled(),
            isAuthenticated,
            hasSignedInOnce(),
        )
        // Returning null lets callers use ?.join() without waiting on anything.
        if (action == GGSyncAction.SKIP) return null
        if (action == GGSyncAction.AUTHENTICATE) {
            // This flag prevents stacking a second authentication while one is still pending.
            // onNotAuthenticated resets it.
            if (!isAuthenticationInitiated) {
                authenticate(activity, false)
            }
            return null
        }
        val job = SelriVioSDK.getInstance().externalScope.launch {
            try {
                // Internal calls bypass the lock because they run from inside a sync that already
                // stamped the start time. Without the bypass, the nested sync from
                // oneTimeDownSyncAchievements would see its own lock and skip.
                if (!internalCall && !IAMFirebaseRemoteDB.isLastSyncLockingTimeExpired(
                        IAMPrefDao.getLongValue(
                            SelriVioSDK.getInstance().appContext,
                            "achievement_badge_sync_start_time"
                        )
                    )
                ) {
                    SDKLoggingHelper.log(
                        "GGAchievementClient",
                        "oneTimeDownSyncAchievements already in process"
                    )
                    return@launch
                }
                rearmUnlockedProgressBadgesIfOwed()
                val isAchievementSyncDone =
                    IAMPrefDao.getBooleanValue(activity, "is_achievement_badge_sync_done")
                if (!isAchievementSyncDone) {
                    // The start time is stored before the long one-time pull. Concurrent external
                    // syncs then see the lock while it runs.
                    IAMPrefDao.saveLongVal(
                        SelriVioSDK.getInstance().appContext,
                        "achievement_badge_sync_start_time",
                        DateUtils.currentDateTimeMillis()
                    )
                    oneTimeDownSyncAchievements(activity)
                } else {
                    // The lock is stamped on this path too, so overlapping external syncs are
                    // skipped here as well.
                    IAMPrefDao.saveLongVal(
                        SelriVioSDK.getInstance().appContext,
                        "achievement_badge_sync_start_time",
                        DateUtils.currentDateTimeMillis()
                    )

                    // Check if activity is still alive before making Google Play Games calls
                    if (activity.isFinishing || activity.isDestroyed) {
                        SDKLoggingHelper.log(
                            "GGAchievementClient",
                            "Activity is finishing or destroyed, skipping achievement sync"
                        )
                        return@launch
                    }

                    val sender = achievementSender(activity)
                    syncWithPlayGames(sender)
                }
            } catch (e: Exception) {
                SDKLoggingHelper.logException("GGAchievementClient", e)
            }
        }
        // The latest job is kept so awaitGGSync can join it. A SKIP or AUTHENTICATE result returns
        // before this and leaves the previous job in place.
        syncJob = job
        return job
    }

    /** Sends the sign-in state to analytics. */
    private fun logPlayGamesState(state: String) {
        IAMGoogleAnalytics.sendAdEvent("PlayGames", Collections.singletonMap("State", state))
    }

    /** Not-authenticated cleanup. */
    private fun onNotAuthenticated(state: String) {
        // Both flags are reset, so a later launchSync can start authentication again.
        isAuthenticated = false
        isAuthenticationInitiated = false
        logPlayGamesState(state)
    }

    /**
     * Successful authentication. With [awaitSync] the sync is awaited before [onResult]
     * is posted to the main thread; otherwise [onResult] fires immediately and a sync
     * is started.
     */
    internal fun onAuthenticated(
        activity: Activity,
        state: String,
        onResult: (Boolean) -> Unit = {},
        awaitSync: Boolean = false,
    ) {
        // The flag is set before the preference write and analytics. A throw in those still leaves
        // the state authenticated.
        isAuthenticated = true
        // Remember that the user has authenticated at least once.
        IAMPrefDao.saveBooleanValue(SelriVioSDK.getInstance().appContext, "is_gg_signed_in_once", true)
        // A successful connect clears any earlier decline.
        clearGGConnectDeclined()
        logPlayGamesState(state)
        if (awaitSync) {
            // The sync runs off the main thread. The caller is told only after it has finished.
            SelriVioSDK.getInstance().externalScope.launch {
                try {
                    awaitGGSync(activity)
                } catch (e: Exception) {
                    SDKLoggingHelper.logException("GGAchievementClient", e)
                } finally {
                    // Because this runs in finally, onResult always fires with true, even if the
                    // sync threw. Authentication itself has already succeeded at this point.
                    postToMain { onResult(true) }
                }
            }
        } else {
            // Without awaitSync, the caller learns of success before the sync starts. The sync
            // then runs through the external, lock-checked path.
            onResult(true)
            syncGGAchievements(activity)
        }
    }

    /** Awaits any in-flight sync, then runs and awaits a new internal sync. */
    private suspend fun awaitGGSync(activity: Activity) {
        // Any in-flight sync is finished first, so the new internal sync does not overlap it.
        syncJob?.join()
        // This is an internal call so it ignores the start-time lock, which the joined sync may
        // have just stamped.
        launchSync(activity, true)?.join()
    }

    /**
     * Reconciles local state against Play Games once per session, then flushes the
     * pending rows and clears those that were delivered.
     */
    internal suspend fun syncWithPlayGames(sender: GGAchievementSender) {
        if (!reconciledThisSession) {
            // The flag becomes true only when the reconcile finishes completely. A timeout or
            // failure leaves it false, so the next sync in this session tries again.
            reconciledThisSession = reconcileWithPlayGames(sender)
        }
        val pending = BadgesDao.achievementSyncPendingBadges()
        if (pending.isEmpty()) return
        val league = SelriVioSDK.getInstance().client.syncLeagueBadgesToPlayGames()
        val cleared = ggFlushPending(pending, sender, league)
        // Only rows the flush reports as delivered are cleared. Undelivered rows stay pending for
        // the next sync.
        if (cleared.isNotEmpty()) BadgesDao.clearAchievementSyncPending(cleared)
    }

    /**
     * Loads Play Games' achievements and stamps every local row that is behind them as
     * pending. Returns true only on a complete reconcile, so a failure retries next sync.
     */
    private suspend fun reconcileWithPlayGames(sender: GGAchievementSender): Boolean {
        val achievements = try {
            // Bounded so an unresponsive Games service cannot hang the sync.
            withTimeout(20_000L) {
                sender.load()
            }
        } catch (e: TimeoutCancellationException) {
            SDKLoggingHelper.log(
                "GGAchievementClient",
                "Achievement reconcile: Play Games load timed out, retried next sync"
            )
            return false
        } catch (e: CancellationException) {
            // This must stay after the TimeoutCancellationException catch, which is a subclass of
            // CancellationException. Any other cancellation is rethrown so the scope can cancel;
            // the generic Exception catch below would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            SDKLoggingHelper.log(
                "GGAchievementClient",
                "Achievement reconcile: Play Games load failed, retried next sync: ${e.message}"
            )
            SDKLoggingHelper.logException("GGAchievementClient", e)
            return false
        }

        return try {
            val unlockedBadges = BadgesDao.unlockedUserBadges()
            // In-progress and unlocked rows are checked together. A row behind Play Games in
            // either state is stamped pending.
            val rows = ggRowsBehindPlayGames(BadgesDao.inProgressBadges(false) + unlockedBadges, achievements) {
                it.badge().achievementId()
            }
            if (rows.isNotEmpty()) {
                BadgesDao.markAchievementSyncPending(rows)
            }
            SDKLoggingHelper.log(
                "GGAchievementClient",
                "Achievement reconcile → ${rows.size} row(s) behind Play Games: ${rows.map { it.badgeId }}"
            )
            true
        } catch (e: Exception) {
            SDKLoggingHelper.logException("GGAchievementClient", e)
            false
        }
    }

    /**
     * Show achievements UI
     */
    fun showAchievements(activity: Activity) {
        // Nothing happens unless the gate is on and this session has authenticated.
        if (playGamesEnabled() && isAuthenticated) {
            try {
                // 9005 is the request code the activity receives in onActivityResult.
                PlayGames.getAchievementsClient(activity).achievementsIntent.addOnSuccessListener { intent ->
                    activity.startActivityForResult(intent, 9005)
                }.addOnFailureListener { exception ->
                    SDKLoggingHelper.logException("GGAchievementClient", exception)
                }
            } catch (e: Exception) {
                SDKLoggingHelper.logException("GGAchievementClient", e)
            }
        }
    }

    /**
     * Sign in to Google Play Games
     */
    fun signIn(activity: Activity, userInitiated: Boolean = false) {
        authenticate(activity, true, userInitiated)
    }

    /**
     * Sign in to Google Play Games with callback. With [awaitSync] the sync is awaited
     * before [onResult] is invoked.
     */
    @JvmOverloads
    fun signIn(
        activity: Activity,
        userInitiated: Boolean,
        awaitSync: Boolean = false,
        onResult: (Boolean) -> Unit
    ) {
        authenticate(activity, true, userInitiated, awaitSync, onResult)
    }

    private fun authenticate(
        activity: Activity, interactive: Boolean, userInitiated: Boolean = false,
        awaitSync: Boolean = false,
        onResult: ((Boolean) -> Unit)? = null
    ) {
        // Fires at most once; the caller's onResult runs on the main thread.
        val complete = ggOnceResult(
            if (onResult != null) {
                { isSuccess: Boolean -> postToMain { onResult(isSuccess) } }
            } else {
                null
            }
        )

        // Feature flag OFF → Play Games is silently inert. Still resolves once.
        if (!playGamesEnabled()) {
            // A callback-based caller still gets a single false result when the feature is off.
            complete(false)
            return
        }

        // Ensure SDK is initialized
        if (!ensureInit()) {
            complete(false)
            return
        }

        // The flag is set before the asynchronous check starts, so launchSync calls made meanwhile
        // do not start another authentication.
        isAuthenticationInitiated = true

        try {
            val client = PlayGames.getGamesSignInClient(activity)
            client.isAuthenticated.addOnCompleteListener { task ->
                try {
                    if (task != null && task.isSuccessful) {
                        val result = task.result
                        if (result != null && result.isAuthenticated) {
                            onAuthenticated(activity, "authenticated", complete, awaitSync)
                            return@addOnCompleteListener
                        }
                    }

                    if (interactive && shouldOfferInteractiveConnect(
                            true,
                            userInitiated,
                            ggConnectOfferedThisSession,
                            hasDeclinedGGConnect()
                        )
                    ) {
                        // The flag is set before the sign-in UI opens, so later interactive calls
                        // in this session are not offered the connect again.
                        ggConnectOfferedThisSession = true
                        // An explicit user request overrides an earlier decline.
                        if (userInitiated) {
                            clearGGConnectDeclined()
                        }
                        client.signIn().addOnCompleteListener { signInTask ->
                            if (signInTask.isSuccessful) {
                                val signInResult = signInTask.result
                                if (signInResult != null && signInResult.isAuthenticated) {
                                    onAuthenticated(activity, "signin_success", complete, awaitSync)
                                    return@addOnCompleteListener
                                }
                            }
                            // Any sign-in outcome that is not authenticated counts as a decline,
                            // including a failed task. shouldOfferInteractiveConnect can then
                            // suppress future offers.
                            markGGConnectDeclined()
                            onNotAuthenticated("signin_failed")
                            complete(false)
                        }
                    } else {
                        onNotAuthenticated("not_authenticated")
                        complete(false)
                    }
                } catch (e: Exception) {
                    SDKLoggingHelper.logException("GGAchievementClient", e)
                    // If onAuthenticated already set isAuthenticated before throwing, the caller
                    // still gets true. Otherwise the caller gets false.
                    complete(isAuthenticated)
                }
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException("GGAchievementClient", e)
            complete(false)
        }
    }
}

/**
 * Decides what to send to Google Play Games for one badge row. Nothing is sent when the row
 * must not be pushed, and a missing or blank achievement id is reported as such.
 */
fun ggAchievementPush(
    achievementId: String?,
    unlocked: Boolean,
    inProgress: Boolean,
    canShowProgress: Boolean,
    totalSteps: Int?,
    pushToPlayGames: Boolean = true,
): GGAchievementPush {
    // Checked before the id, so a row that must not be pushed returns NOTHING_TO_SEND even when
    // its achievement id is blank.
    if (!pushToPlayGames) return GGAchievementPush.NOTHING_TO_SEND
    if (achievementId.isNullOrBlank()) return GGAchievementPush.NO_ACHIEVEMENT_ID
    return when {
        // Unlock with a positive total must come before plain UNLOCK. A total of null, 0 or below
        // falls through to UNLOCK.
        unlocked && totalSteps != null && totalSteps > 0 -> GGAchievementPush.SET_TOTAL_STEPS_AND_UNLOCK
        unlocked -> GGAchievementPush.UNLOCK
        // Unlocked takes precedence over in-progress, and in-progress over a reset, so each row
        // yields exactly one action.
        inProgress -> GGAchievementPush.SET_STEPS
        canShowProgress -> GGAchievementPush.RESET_STEPS
        else -> GGAchievementPush.NOTHING_TO_SEND
    }
}

/** League badges are pushed to Google Play Games only when league badge sync is on. */
fun ggBadgePushesToPlayGames(isLeagueBadge: Boolean, syncLeagueBadges: Boolean): Boolean =
    !isLeagueBadge || syncLeagueBadges

/**
 * Pushes each pending badge row to Google Play Games through [sender] and returns the rows whose
 * sync-pending flag can be cleared: confirmed pushes and rows with nothing to send. Rows whose
 * badge can't be resolved, that have no achievement id, or whose push failed stay pending.
 */
suspend fun ggFlushPending(
    pending: List<UserBadge>,
    sender: GGAchievementSender,
    syncLeagueBadges: Boolean,
    badgeOf: (UserBadge) -> Badge = { it.badge() },
): List<UserBadge> {
    // Collects only the rows whose pending flag the caller may clear. Rows skipped via continue
    // are left out.
    val ok = mutableListOf<UserBadge>()
    val tag = "GGAchievementClient"
    for (row in pending) {
        // Resolve this row's badge metadata. A row whose badge can't be resolved is skipped and
        // stays pending for the next flush, without aborting the batch.
        val badge = try {
            badgeOf(row)
        } catch (e: Exception) {
            SDKLoggingHelper.logException(tag, Exception("Achievement badge ${row.badgeId} not resolved; stays pending", e))
            continue
        }
        val achievementId = badge.achievementId()
        val totalSteps = badge.totalSteps()
        val canShowProgress = badge.canShowBadgeProgress()
        val push = ggAchievementPush(
            achievementId,
            row.isUnlocked,
            row.isInProgress,
            canShowProgress,
            totalSteps,
            // League/leaderboard badges push to Google Play Games only when syncLeagueBadges is
            // on; otherwise nothing is sent for them.
            ggBadgePushesToPlayGames(row.badgeType() == BadgeType.LEADERBOARD, syncLeagueBadges),
        )
        val error: Exception? = when (push) {
            GGAchievementPush.SET_TOTAL_STEPS_AND_UNLOCK -> {
                SDKLoggingHelper.log(tag, "Achievement UNLOCKED → ${row.badgeId} (total=$totalSteps)")
                val stepsErr = ggTrySend {
                    // totalSteps is non-null and greater than 0 here, because only that case
                    // selects SET_TOTAL_STEPS_AND_UNLOCK.
                    sender.setSteps(achievementId, totalSteps!!)
                }
                // Runs even if setSteps failed. The two calls are independent, each with its own
                // timeout.
                val unlockErr = ggTrySend {
                    sender.unlock(achievementId)
                }
                // Only a failure of both calls keeps the row pending.
                if (stepsErr != null && unlockErr != null) stepsErr else null
            }
            GGAchievementPush.UNLOCK -> {
                SDKLoggingHelper.log(tag, "Achievement UNLOCKED → ${row.badgeId}")
                ggTrySend {
                    sender.unlock(achievementId)
                }
            }
            GGAchievementPush.SET_STEPS -> {
                SDKLoggingHelper.log(tag, "Achievement Steps set → ${row.badgeId} = ${row.steps}")
                ggTrySend {
                    sender.setSteps(achievementId, row.steps)
                }
            }
            GGAchievementPush.RESET_STEPS -> {
                SDKLoggingHelper.log(tag, "Achievement Steps reset → ${row.badgeId} = ${row.steps}")
                // Best effort: a failed reset does not keep the row pending.
                ggTrySend {
                    sender.setSteps(achievementId, 0)
                }
                null
            }
            GGAchievementPush.NOTHING_TO_SEND, GGAchievementPush.NO_ACHIEVEMENT_ID -> {
                null
            }
        }
        // Checked before the error, so such rows skip the failure logging.
        if (!push.clearsSyncPending) {
            // No achievement id for this badge: the row stays pending.
            SDKLoggingHelper.log(tag, "Achievement id blank → ${row.badgeId} stays pending")
            continue
        }
        if (error != null) {
            SDKLoggingHelper.log(
                tag,
                "Achievement $push failed → ${row.badgeId} stays pending: ${error.message}",
            )
            SDKLoggingHelper.logException(
                tag,
                Exception("Achievement $push failed for badge ${row.badgeId}; stays pending", error),
            )
            continue
        }
        // NO_ACHIEVEMENT_ID never reaches here when it does not clear the pending flag. Only real
        // pushes are logged as confirmed.
        if (push != GGAchievementPush.NOTHING_TO_SEND) {
            SDKLoggingHelper.log(tag, "Achievement $push confirmed → ${row.badgeId}")
        }
        ok.add(row)
    }
    return ok
}

/**
 * Awaits [send] with a per-call timeout and returns its failure (a timeout included), or null
 * on success. Any other cancellation is rethrown.
 */
private suspend fun ggTrySend(send: suspend () -> Unit): Exception? {
    return try {
        // Each call gets its own limit, so a set-steps plus unlock push can wait up to twice
        // GG_PLAY_CALL_TIMEOUT_MS.
        withTimeout(GG_PLAY_CALL_TIMEOUT_MS) { send() }
        null
    } catch (e: TimeoutCancellationException) {
        e
    } catch (e: CancellationException) {
        // A real cancellation of the caller propagates, so the flush stops rather than carrying on
        // through the rest of the rows.
        throw e
    } catch (e: Exception) {
        e
    }
}

/**
 * Maximum wait for a single Google Play Games call in the sync, so the sync cannot hang if the
 * Play Games service stalls.
 */
const val GG_PLAY_CALL_TIMEOUT_MS = 20_000L

private const val RC_GG_ACHIEVEMENTS_UI = 9005
private const val STATE_AUTHENTICATED = "authenticated"
private const val STATE_NOT_AUTHENTICATED = "not_authenticated"
private const val STATE_SIGNIN_FAILED = "signin_failed"
private const val STATE_SIGNIN_SUCCESS = "signin_success"

/**
 * Wraps a developer-supplied callback so it runs at most once. An exception thrown by the
 * callback is caught and logged.
 */
fun ggOnceResult(onResult: ((Boolean) -> Unit)?): (Boolean) -> Unit {
    var called = false
    return { ok ->
        if (!called) {
            // Set before invoking the callback, so a reentrant call from inside the callback is
            // ignored. A throwing callback still counts as called.
            called = true
            onResult?.let {
                try {
                    it(ok)
                } catch (e: Exception) {
                    SDKLoggingHelper.logException("GGAchievementClient", e)
                }
            }
        }
    }
}

/** Whether Play Games is enabled: the client supports it and its switch is on. A throwing switch counts as off. */
internal fun ggPlayGamesEnabled(clientSupports: Boolean, clientSwitch: () -> Boolean): Boolean =
    clientSupports && try {
        clientSwitch()
    } catch (e: Exception) {
        SDKLoggingHelper.logException("GGAchievementClient", e)
        false
    }

/**
 * Returns the rows that are not sync-pending and whose state is ahead of the Google Play cache:
 * unlocked locally but not on Google Play, or an in-progress incremental achievement with more
 * local steps than Google Play shows. Rows without an achievement id, or missing from [play],
 * are skipped.
 *
 * Pure: the caller supplies `play` (achievement id → [GGPlayAchievement]) and `achievementIdOf`
 * (row → Google Play achievement id, or null).
 */
internal fun ggRowsBehindPlayGames(
    rows: List<UserBadge>,
    play: Map<String, GGPlayAchievement>,
    achievementIdOf: (UserBadge) -> String?,
): List<UserBadge> = rows.filter { row ->
    // Already pending: the normal sync pushes it.
    if (row.achSyncPending) return@filter false
    // A throwing id lookup is treated like a missing id and the row is skipped.
    val id = try {
        achievementIdOf(row)
    } catch (e: Exception) {
        null
    }
    if (id.isNullOrBlank()) return@filter false
    val g = play[id] ?: return@filter false
    // An unlocked row is behind whenever Google Play is not unlocked, whatever the step counts.
    if (row.isUnlocked) {
        !g.unlocked
    } else {
        // Only incremental, still-locked achievements compare steps. For example, 5 local steps
        // against 3 on Google Play is behind, but 3 against 3 is not.
        row.isInProgress && g.incremental && !g.unlocked && row.steps > g.currentSteps
    }
}

/**
 * One-shot total-steps resync decision: true when the resync has not run yet and the client
 * declares totals.
 */
internal fun ggShouldRearmForTotalSteps(
    resyncDone: Boolean,
    clientDeclaresTotals: () -> Boolean,
): Boolean = !resyncDone && clientDeclaresTotals()

/**
 * The order decides the result. Disabled always skips. Authenticated syncs whether or not the user
 * signed in before. Unauthenticated only authenticates when the user has signed in once, so a
 * never-signed-in user is not prompted.
 */
internal fun ggSyncAction(enabled: Boolean, authenticated: Boolean, signedInOnce: Boolean): GGSyncAction = when {
    !enabled -> GGSyncAction.SKIP
    authenticated -> GGSyncAction.SYNC
    !signedInOnce -> GGSyncAction.SKIP
    else -> GGSyncAction.AUTHENTICATE
}

/**
 * The rows the one-shot total-steps resync re-pushes: every unlocked row with a positive total
 * from [totalFor] gets a copy marked unlocked, so ggFlushPending sends
 * SET_TOTAL_STEPS_AND_UNLOCK for it. Rows without a total, or whose lookup throws, are skipped.
 */
internal fun ggTotalStepsResyncRows(
    unlockedRows: List<UserBadge>,
    totalFor: (UserBadge) -> Int?,
): List<UserBadge> = unlockedRows.mapNotNull { row ->
    val total = try {
        totalFor(row)
    } catch (e: Exception) {
        null
    }
    // The copy forces isUnlocked so ggAchievementPush picks SET_TOTAL_STEPS_AND_UNLOCK with this
    // total. The original row is left untouched.
    if (total != null && total > 0) row.copy(badgeState = 2)
    else null
}

/**
 * Whether the initialize pipeline should run automatically for the current app session: only
 * when Play Games is [enabled] and the user has signed in to Play Games in some previous
 * session ([signedInOnce]).
 */
internal fun shouldAutoInitOnAppStart(
    enabled: Boolean,
    signedInOnce: Boolean,
): Boolean = enabled && signedInOnce

/**
 * Whether app-launch initialization may show the interactive connect prompt. Player-initiated
 * connects are always allowed; automatic prompts are suppressed once one was offered this
 * session or after a decline.
 */
internal fun shouldOfferInteractiveConnect(
    enabled: Boolean,
    userInitiated: Boolean,
    offeredThisSession: Boolean,
    declined: Boolean,
): Boolean = enabled && (
    userInitiated || (!offeredThisSession && !declined)
)
