/*
 * Keeps the local badge table in step with the client's badge rules, leaderboard ranks and a
 * remote sync endpoint, and picks which stored badges the UI should reveal next. Local unlock
 * passes (unlockBadges, unlockLifetimeLeaderboardBadges) write UserBadge rows through BadgesDao,
 * and syncBadgeList uploads pending rows and merges the server's list back through
 * convertRemoteBadges. Reveal helpers read unrevealed rows and write them back with state 3, the
 * value every reveal path here stores. Sync coordination is shared through preference keys: a
 * start-time lock, a last-down-sync time and a one-shot flag that forces unlocked rows to be
 * stored as revealed.
 */
package com.selrivio.badges.data

import com.selrivio.SelriVioSDK
import com.selrivio.badges.model.Badge
import com.selrivio.badges.model.BadgeCategory
import com.selrivio.badges.model.BadgeComputationData
import com.selrivio.badges.model.BadgeData
import com.selrivio.badges.model.BadgeType
import com.selrivio.badges.model.BadgesSyncRequest
import com.selrivio.badges.model.BadgesSyncResponse
import com.selrivio.badges.model.LeaderboardBadgeCategoryImpl
import com.selrivio.badges.model.LeaderboardBadgeImpl
import com.selrivio.badges.model.RemoteBadge
import com.selrivio.badges.model.UserBadge
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.signin.LegacyIdentityGate
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.client.signin.v2.IdentityGateV2
import com.selrivio.sdk.entity.LeagueBadge
import com.selrivio.sdk.firebase.SDKRequest
import com.selrivio.sdk.utils.DateUtils
import com.google.android.gms.tasks.Task
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.firebase.functions.HttpsCallableResult
import unnamed.JsonConverter
import unnamed.RequestStore

/**
 * Badge states written here: 0 for progress cleared, 1 for in progress with steps, 2 for unlocked
 * but not yet revealed, and 3 for revealed.
 */
internal object BadgesService {

    private fun isDownSyncDue(lastDownSync: Long, isSessionStart: Boolean): Boolean {
        // Elapsed time can be negative if the stored time is in the future, which keeps the TTL
        // branch false until the clock passes it.
        val elapsed = DateUtils.currentDateTimeMillis() - lastDownSync
        val elapsedTh = elapsed > IAMRemoteConfigHelper.badgeSyncTtlMillis()
        // A session start on the league's first day forces a down-sync even inside the TTL, so a
        // new league period can pick up badges from the one that just ended.
        return elapsedTh || (isSessionStart && LeaderboardClient.isFirstDayOfLeague())
    }

    private fun isLastSyncLockingTimeExpired(lastSyncTime: Long): Boolean {
        val thresholdTime = 60L  //in seconds
        val currentTime = DateUtils.currentDateTimeMillis()
        // abs makes a start time in the future also count as elapsed, so a clock moved backwards
        // cannot hold the lock forever.
        val diff = abs(currentTime - lastSyncTime)
        // Integer division truncates, so 60,999 ms gives 60 s, which is not above 60; the lock
        // expires only once 61 whole seconds have passed.
        val diffSeconds = diff / 1000
        return diffSeconds > thresholdTime
    }

    private fun revealCandidates(): List<UserBadge> {
        val unrevealed = BadgesDao.unrevealedBadges()
        // Whether the client reveals achievement badges decides if non-league rows are shown at
        // all.
        val revealsAchievementBadges = SelriVioSDK.getInstance().client.revealsAchievementBadges()
        return revealCandidates(unrevealed, revealsAchievementBadges)
    }

    internal fun revealCandidates(
        unrevealed: List<UserBadge>,
        revealsAchievementBadges: Boolean,
    ): List<UserBadge> {
        // When the client does not reveal achievement badges, only weekly and monthly leaderboard
        // rows pass.
        return if (revealsAchievementBadges) {
            unrevealed
        } else {
            unrevealed.filter { isLeagueBadge(it) }
        }
    }

    fun isLeagueBadge(userBadge: UserBadge): Boolean {
        // Only rows of the leaderboard type whose id matches a LeaderboardBadgeImpl entry can
        // qualify; unknown ids are rejected rather than failing.
        if (userBadge.badgeTypeId != BadgeType.LEADERBOARD.id()) return false
        val badge = LeaderboardBadgeImpl.entries.firstOrNull { it.id == userBadge.badgeId }
            ?: return false
        return when (badge.badgeCategory()) {
            LeaderboardBadgeCategoryImpl.WEEKLY_BADGES,
            LeaderboardBadgeCategoryImpl.MONTHLY_BADGES,
                -> true
            // Lifetime leaderboard badges are excluded, so they never take the weekly or monthly
            // reveal path.
            LeaderboardBadgeCategoryImpl.LIFETIME_BADGES -> false
            else -> false
        }
    }

    /** Most recently modified first. */
    fun badgesToReveal(max: Int = 3): List<UserBadge> =
        pickBadgesToReveal(revealCandidates(), max)

    /** Loads the next badge that hasn't been revealed yet, if any. */
    fun badgeToReveal(preferredBadgeKeyToReveal: String? = null): UserBadge? {
        // Reads the candidates fresh from BadgesDao on each call, so a badge written with state 3
        // by onBadgeRevealed presumably drops out of the next result.
        return pickBadgeToReveal(revealCandidates(), preferredBadgeKeyToReveal)
    }

    internal fun pickBadgeToReveal(
        candidates: List<UserBadge>,
        preferredBadgeKeyToReveal: String?,
    ): UserBadge? {
        if (candidates.isEmpty()) return null
        // A null or empty key means no preference and the newest candidate wins. A non-empty key
        // restricts the choice to matching rows, so the result is null when nothing matches, even
        // if other candidates exist.
        return if (preferredBadgeKeyToReveal.isNullOrEmpty()) {
            candidates.maxByOrNull { it.lastModificationTime }
        } else {
            candidates.filter { it.badgeKey == preferredBadgeKeyToReveal }
                .maxByOrNull { it.lastModificationTime }
        }
    }

    /**
     * The sort is stable, so rows with equal modification times keep their DAO order. take throws
     * for a negative max, and zero gives an empty list.
     */
    internal fun pickBadgesToReveal(candidates: List<UserBadge>, max: Int): List<UserBadge> {
        return candidates
            .sortedByDescending { it.lastModificationTime }
            .take(max)
    }

    /** Persists the badge as revealed. */
    fun onBadgeRevealed(userBadge: UserBadge) {
        // Only badgeState changes to 3; steps, sync flags and both timestamps are copied as they
        // are, so a pending upload is kept.
        BadgesDao.insertUserBadges(
            listOf(
                UserBadge(
                    badgeId = userBadge.badgeId,
                    badgeTypeId = userBadge.badgeTypeId,
                    badgeKey = userBadge.badgeKey,
                    badgeState = 3,
                    steps = userBadge.steps,
                    achSyncPending = userBadge.achSyncPending,
                    upSyncPending = userBadge.upSyncPending,
                    unlockTime = userBadge.unlockTime,
                    lastModificationTime = userBadge.lastModificationTime,
                )
            )
        )
    }

    fun onBadgesRevealed(badges: List<UserBadge>) {
        // Skips the DAO write when there is nothing to store.
        if (badges.isEmpty()) return
        BadgesDao.insertUserBadges(
            badges.map { badge ->
                UserBadge(
                    badgeId = badge.badgeId,
                    badgeTypeId = badge.badgeTypeId,
                    badgeKey = badge.badgeKey,
                    badgeState = 3,
                    steps = badge.steps,
                    achSyncPending = badge.achSyncPending,
                    upSyncPending = badge.upSyncPending,
                    unlockTime = badge.unlockTime,
                    lastModificationTime = badge.lastModificationTime,
                )
            }.toMutableList()
        )
    }

    /** Lifetime leaderboard category first, then client categories, without duplicates of type and id. */
    internal fun badgeCategoriesToShow(): List<BadgeCategory> {
        // The lifetime category goes first, so it wins over any client category that has the same
        // type and id.
        val all = mutableListOf<BadgeCategory>()
        all.add(LeaderboardBadgeCategoryImpl.LIFETIME_BADGES)
        all.addAll(SelriVioSDK.getInstance().clientCallback.badgeCategories())
        val seen = mutableSetOf<String>()
        // seen.add returns false for a key already present, so filter keeps only the first
        // category for each "type:id" key. For example, a client category with the same type and
        // id as the lifetime category is dropped.
        return all.filter { category ->
            val key = "${category.badgeType().id()}:${category.id()}"
            seen.add(key)
        }
    }

    suspend fun badgeDataById(badgeId: Int, computationData: BadgeComputationData?): BadgeData? {
        // Rebuilds the full list for each lookup. Client badges come before leaderboard badges, so
        // if ids overlap, the client badge is returned.
        return buildBadges(computationData).firstOrNull { it.badge.id() == badgeId }
    }

    /**
     * Builds badge rows for the client badges, followed by the leaderboard badges.
     */
    suspend fun buildBadges(computationData: BadgeComputationData?): List<BadgeData> {
        // Runs on the IO dispatcher because BadgesDao and the client callbacks are read
        // synchronously.
        return withContext(Dispatchers.IO) {
            val result = mutableListOf<BadgeData>()
            val unlockedBadges = BadgesDao.unlockedBadges()
            SelriVioSDK.getInstance().clientCallback.badges().forEach { badge ->
                if (unlockedBadges.contains(badge)) {
                    result.add(BadgeData(badge, true, false, 0.0, 1))
                } else if (computationData != null && badge.canShowBadgeProgress()) {
                    val steps = badge.progress(computationData)
                    result.add(BadgeData(badge, false, true, steps, 1))
                } else {
                    result.add(BadgeData(badge, false, false, 0.0, 1))
                }
            }
            // Leaderboard rows are derived from the ids of every unlocked badge, with client
            // badges included, so only ids matching leaderboard entries add to a count.
            result.addAll(leaderboardBadgeData(unlockedBadges.map { it.id() }))
            result
        }
    }

    internal fun leaderboardBadgeData(unlockedBadgeIds: List<Int>): List<BadgeData> {
        // Every leaderboard entry yields a row, locked ones included.
        return LeaderboardBadgeImpl.entries.map { badge ->
            val achievedCount = unlockedBadgeIds.count { it == badge.id }
            BadgeData(badge, achievedCount > 0, false, 0.0, achievedCount)
        }
    }

    fun unlockedLeaderboardBadgeIds(): List<Int> {
        return BadgesDao.unlockedLeaderboardBadgeIds()
    }

    /** League badges built from the locally unlocked badge rows. */
    fun leagueBadges(): List<LeagueBadge> =
        leagueBadges(BadgesDao.unlockedUserBadges()) { it.title() }

    internal fun leagueBadges(
        unlockedRows: List<UserBadge>,
        title: (Badge) -> String,
    ): List<LeagueBadge> {
        val unlockedIds = unlockedRows.map { it.badgeId }
        // Entries whose category has no league type, or for which no rank is found, are dropped.
        // Locked entries that pass stay in the result with count 0.
        return leaderboardBadgeData(unlockedIds).mapNotNull { data ->
            val leaderboardBadge = data.badge as LeaderboardBadgeImpl
            val category = leaderboardBadge.badgeCategory() as LeaderboardBadgeCategoryImpl
            val leagueType = category.leagueType() ?: return@mapNotNull null
            val tier = LeaderboardBadgeCategoryImpl.getBadgeRank(
                category,
                leaderboardBadge.id,
            ) ?: return@mapNotNull null
            LeagueBadge(
                badgeId = leaderboardBadge.id,
                leagueType = leagueType,
                tier = tier,
                title = title(leaderboardBadge),
                icon = leaderboardBadge.icon(),
                count = data.count,
            )
        }
    }

    /** Client badges that are not unlocked yet. */
    suspend fun lockedBadges(excludeLeaderboardBadges: Boolean): List<Badge> {
        return withContext(Dispatchers.IO) {
            val unlockedBadges = BadgesDao.unlockedBadges()
            SelriVioSDK.getInstance().clientCallback
                .badges()
                .filter { if (excludeLeaderboardBadges) it.badgeType() != BadgeType.LEADERBOARD else true }
                .filterNot { unlockedBadges.contains(it) }
        }
    }

    /**
     * Evaluates client badge criteria, stores unlocked and in-progress rows and returns the
     * number of newly unlocked badges.
     *
     * @param markRevealed when `true`, unlocked rows are stored as already revealed.
     */
    internal suspend fun unlockBadges(markRevealed: Boolean): Int {
        return withContext(Dispatchers.IO) {
            // The cast throws if the client callback returns anything other than
            // BadgeComputationData, which aborts the whole pass before anything is written.
            val computationData = SelriVioSDK.getInstance().clientCallback.badgeComputationData() as BadgeComputationData
            val lockedBadges = lockedBadges(excludeLeaderboardBadges = true)
            // Existing in-progress rows keyed by badge id, so steps can be compared and only
            // changed rows rewritten.
            val inProgressByBadgeId = BadgesDao.inProgressBadges(true).associateBy { it.badgeId }
            val userBadgeList = mutableListOf<UserBadge>()
            var unlockedCount = 0
            lockedBadges.forEach { badge ->
                if (badge.canUnlock(computationData)) {
                    // markRevealed stores new unlocks as already revealed (3), so they skip the
                    // reveal flow; otherwise they wait in state 2.
                    val badgeState = if (markRevealed) 3 else 2
                    userBadgeList.add(
                        UserBadge(
                            badgeId = badge.id(),
                            badgeTypeId = badge.badgeType().id(),
                            badgeKey = badge.id().toString(),
                            badgeState = badgeState,
                            steps = 0,
                            achSyncPending = true,
                            upSyncPending = false,
                            unlockTime = DateUtils.currentDateTimeMillis(),
                            lastModificationTime = 0L,
                        )
                    )
                    unlockedCount++
                } else if (badge.canShowBadgeProgress()) {
                    val badgeId = badge.id()
                    val existing = inProgressByBadgeId[badgeId]
                    val steps = badge.steps(computationData)
                    // When no row exists, null differs from any steps value, so the branch is
                    // entered and the when below decides. An unchanged step count writes nothing.
                    if (existing?.steps != steps) {
                        when {
                            // Worked cases: existing 2 and now 3 writes state 1 with steps 3;
                            // existing 2 and now 0 writes state 0 to clear progress; no row and 0
                            // steps writes nothing.
                            steps > 0 -> {
                                userBadgeList.add(
                                    UserBadge(
                                        badgeId = badge.id(),
                                        badgeTypeId = badge.badgeType().id(),
                                        badgeKey = badge.id().toString(),
                                        badgeState = 1,
                                        steps = steps,
                                        achSyncPending = true,
                                        upSyncPending = false,
                                        unlockTime = DateUtils.currentDateTimeMillis(),
                                        lastModificationTime = 0L,
                                    )
                                )
                            }

                            existing != null -> {
                                userBadgeList.add(
                                    UserBadge(
                                        badgeId = badge.id(),
                                        badgeTypeId = badge.badgeType().id(),
                                        badgeKey = badge.id().toString(),
                                        badgeState = 0,
                                        steps = 0,
                                        achSyncPending = true,
                                        upSyncPending = false,
                                        unlockTime = DateUtils.currentDateTimeMillis(),
                                        lastModificationTime = 0L,
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // Rows are written in one batch after all badges are evaluated.
            if (userBadgeList.isNotEmpty()) {
                BadgesDao.insertUserBadges(userBadgeList)
            }
            // The force-revealed flag is cleared after every pass, so it applies to one unlock run
            // only. It is also cleared when unlockBadges(true) is called directly.
            IAMPrefDao.saveBooleanValue(
                SelriVioSDK.getInstance().appContext,
                "badges_forcefully_mark_default_revealed",
                false,
            )
            unlockedCount
        }
    }

    internal suspend fun unlockBadges(): Int {
        return withContext(Dispatchers.IO) {
            // Reads the one-shot flag that decides whether this run stores unlocks as revealed.
            val markDefaultRevealed = IAMPrefDao.getBooleanValue(
                SelriVioSDK.getInstance().appContext,
                "badges_forcefully_mark_default_revealed",
                false,
            )
            unlockBadges(markDefaultRevealed)
        }
    }

    /**
     * Persists lifetime leaderboard badges the user has already earned.
     */
    internal suspend fun unlockLifetimeLeaderboardBadges(markRevealed: Boolean = false) {
        withContext(Dispatchers.IO) {
            val unlockedBadges = BadgesDao.unlockedBadges()
            // Only lifetime badges not yet unlocked are candidates, so rows already earned are not
            // rewritten.
            val lockedLifetimeBadges = LeaderboardBadgeImpl.entries.filter { badge ->
                badge.badgeCategory() == LeaderboardBadgeCategoryImpl.LIFETIME_BADGES &&
                        !unlockedBadges.contains(badge)
            }
            val userBadgeList = mutableListOf<UserBadge>()
            val gameVariants = SelriVioSDK.getInstance().client.gameVariantList()
            gameVariants.forEach { gameVariant ->
                val user = LeaderboardClient.lifetimeLeaderboard(false, gameVariant)
                val rank = user?.rank ?: return@forEach
                // Only ranks 1 to 1000 are checked; zero, negative and larger ranks unlock
                // nothing.
                if (rank <= 1000L && rank > 0) {
                    lockedLifetimeBadges.forEach { badge ->
                        if (badge.canUnlock(rank)) {
                            val badgeState = if (markRevealed) 3 else 2
                            userBadgeList.add(
                                UserBadge(
                                    badgeId = badge.id,
                                    badgeTypeId = badge.badgeType().id(),
                                    badgeKey = badge.id().toString(),
                                    badgeState = badgeState,
                                    steps = 0,
                                    achSyncPending = true,
                                    upSyncPending = true,
                                    unlockTime = DateUtils.currentDateTimeMillis(),
                                    lastModificationTime = 0L,
                                )
                            )
                        }
                    }
                }
            }
            if (userBadgeList.isNotEmpty()) {
                BadgesDao.insertUserBadges(userBadgeList)
            }
        }
    }

    internal fun badgesSyncRequest(
        userId: String,
        uploadAllowed: Boolean,
        upSyncPendingBadges: () -> List<RemoteBadge>,
        lastModificationTime: Long,
        sdkVersion: Int,
    ): BadgesSyncRequest {
        // The lambda is only invoked when upload is allowed, so the pending-badge query is skipped
        // otherwise and an empty list is sent.
        val clientBadges = if (uploadAllowed) upSyncPendingBadges.invoke() else emptyList()
        return BadgesSyncRequest(
            userId = userId,
            clientBadges = clientBadges,
            lastModificationTime = lastModificationTime,
            sdkVersion = sdkVersion,
        )
    }

    /**
     * Synchronised on the object, so concurrent callers in the process run the gate, lock and
     * request setup one at a time; the network result arrives later through the listener.
     */
    @Synchronized
    internal fun syncBadgeList(
        isSessionStart: Boolean = false,
        onSettled: (() -> Unit)? = null,
    ) {
        if (SelriVioSDK.getInstance().client.isSignInV2() && SelriVioSDK.getInstance().client.badgesSyncEnabled()) {
            // When the V2 gate holds the call, it keeps a callback that re-enters syncBadgeList
            // with its own onResume as onSettled. Returning here does not invoke the original
            // onSettled.
            if (!IdentityGateV2.proceedOrHold(IdentityGateV2.Step.BADGES, "badgesSync") { onResume ->
                    syncBadgeList(isSessionStart, onResume)
                }
            ) return
        } else if (!SelriVioSDK.getInstance().client.isSignInV2() && SelriVioSDK.getInstance().client.badgesSyncEnabled()) {
            // Under legacy sign-in, a refusal from the gate returns without invoking onSettled.
            if (!LegacyIdentityGate.mayCall(LegacyIdentityGate.Held.BADGES)) return
        }

        // Every early exit past the gates settles the caller through this helper.
        fun notify() {
            onSettled?.invoke()
        }

        val userId = SelriVioSDK.getInstance().userId()

        if (!SelriVioSDK.getInstance().client.badgesSyncEnabled() || userId == null || userId.isEmpty()) {
            notify()
            return
        }

        // Skip while a sign-in request is still pending
        if (SignInHelper.isSignInRequestPending()) {
            notify()
            return
        }

        // Acts as a lock while another sync is in progress
        val lastBadgeSyncStarTime = IAMPrefDao.getLongValue(
            SelriVioSDK.getInstance().appContext,
            "badges_down_sync_start_time",
        )
        // The stored start time acts as a 60-second lock. A call within that window settles
        // immediately without a request.
        if (!isLastSyncLockingTimeExpired(lastBadgeSyncStarTime)) {
            notify()
            return
        }

        // The lock time is written before the due check, so even a call that finds no sync due
        // blocks others for the next 60 seconds.
        IAMPrefDao.saveLongVal(SelriVioSDK.getInstance().appContext, "badges_down_sync_start_time",DateUtils.currentDateTimeMillis())

        val lastDownSync = IAMPrefDao.getLongValue(
            SelriVioSDK.getInstance().appContext,
            "badge_last_down_sync_time",
        )

        // badge_last_down_sync_time is only written after a successful response, so failures leave
        // the sync due on the next call once the lock expires.
        if (!isDownSyncDue(lastDownSync, isSessionStart)) {
            notify()
            return
        }

        // The request body is JSON built from badgesSyncRequest; lastModificationTime lets the
        // server return only changes since that point.
        RequestStore.getInstance()
            .callable(SDKRequest.BADGES_SYNC.url)
            .call(
                JsonConverter().toJson(
                    badgesSyncRequest(
                        userId = userId,
                        uploadAllowed = SelriVioSDK.getInstance().client.clientBadgeUploadAllowed(),
                        upSyncPendingBadges = {
                            BadgesDao.upSyncPendingBadges()
                        },
                        lastModificationTime = BadgesDao.lastModificationTimeForDownSync(),
                        sdkVersion = SelriVioSDK.getInstance().getUser()?.sdkVersion ?: 0,
                    )
                )
            )
            .addOnCompleteListener { task ->
                onBadgeSyncResult(onSettled, task)
            }
    }

    private fun onBadgeSyncResult(
        onSettled: (() -> Unit)?,
        task: Task<*>,
    ) {
        // The finally ensures onSettled runs once whatever happens, even if parsing, the DAO write
        // or logging throws.
        try {
            if (task.isSuccessful) {
                val responseData = try {
                    val result = task.result as HttpsCallableResult
                    // Any cast or parse failure is logged and turned into null, and the else
                    // branch below then logs it again as an unknown error.
                    JsonConverter().fromJson(BadgesSyncResponse::class.java, result.data as String)
                } catch (e: Exception) {
                    IAMLoggingHelper.logException("BadgesService", e)
                    null
                }
                val response = responseData
                if (response != null && response.isSuccess) {
                    val userBadgeList = convertRemoteBadges(response.badgeList)
                    // Server rows overwrite local ones through insertUserBadges, after
                    // convertRemoteBadges has decided their reveal state.
                    BadgesDao.insertUserBadges(userBadgeList)
                    IAMPrefDao.saveLongVal(
                        SelriVioSDK.getInstance().appContext,
                        "badge_last_down_sync_time",
                        Calendar.getInstance().timeInMillis,
                    )
                } else {
                    // A failure response without a message is logged as "Unknown error".
                    val errorMessage = response?.errorMessage ?: "Unknown error"
                    IAMLoggingHelper.logException("BadgesService", Exception(errorMessage))
                }
            } else {
                val exception = task.exception
                // A failed task is logged with its exception, which may be null.
                IAMLoggingHelper.logException("BadgesService", exception)
            }
        } finally {
            onSettled?.invoke()
        }
    }

    fun prevLeagueOrCurrentLifetimeBadgeExist(): Boolean =
        BadgesDao.prevLeagueOrCurrentLifetimeBadgeExist()

    fun convertRemoteBadges(
        badges: List<RemoteBadge>,
    ): List<UserBadge> {
        val userBadgeList = mutableListOf<UserBadge>()

        val badgeKeys = badges.map { it.badgeKey }
        // Existing local rows are looked up by key, so a badge already stored keeps its local
        // reveal state.
        val existingBadges = BadgesDao.getUnlockedBadges(badgeKeys)
        val existingBadgeMap = existingBadges.associateBy { it.badgeKey }

        val currentTime = DateUtils.currentDateTimeMillis()

        val lastWeek = DateUtils.getLastWeek()
        val (prevWeek, prevYear) = lastWeek

        val lastMonth = DateUtils.getLastMonth()
        val (prevMonth, monthYear) = lastMonth

        // The trailing underscore stops the prefix for week 1 from matching a week-12 key, because
        // "w_1_" is not a prefix of "w_12_".
        val lastWeekPrefix = "w_${prevWeek}_${prevYear}_"
        val lastMonthPrefix = "m_${prevMonth}_${monthYear}_"

        badges.forEach { badge ->
            var badgeState = 0
            // Any status other than 1 stores state 0.
            if (badge.status == 1) {
                // Weekly and monthly keys from any period other than the last one are stored as
                // revealed (3), so older league badges are never shown. For example, if the last
                // week is week 12, a key starting w_11_ becomes 3, while one starting w_12_ with
                // that year goes on to the checks below.
                badgeState = when {
                    (badge.badgeKey.startsWith("w_") && !badge.badgeKey.startsWith(lastWeekPrefix)) ||
                            (badge.badgeKey.startsWith("m_") && !badge.badgeKey.startsWith(lastMonthPrefix)) ->
                        3
                    // A key already stored locally keeps its stored state, so a badge revealed on
                    // this device is not shown again.
                    existingBadgeMap.containsKey(badge.badgeKey) ->
                        existingBadgeMap[badge.badgeKey]!!.badgeState
                    // modified within the last 5 days
                    currentTime - badge.lastModificationTime <= 432000000L ->
                        2
                    else ->
                        3
                }
            }
            userBadgeList.add(
                UserBadge(
                    badgeId = badge.badgeId,
                    badgeTypeId = badge.badgeTypeId,
                    badgeKey = badge.badgeKey,
                    badgeState = badgeState,
                    steps = 0,
                    achSyncPending = true,
                    upSyncPending = false,
                    unlockTime = badge.lastModificationTime,
                    lastModificationTime = badge.lastModificationTime
                )
            )
        }
        return userBadgeList
    }

}
