package com.selrivio.sdk.client

import android.content.Context
import android.content.Intent
import com.selrivio.inappmarket.data.entity.CacheKey
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.data.local.CacheDao
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.ui.screen.leaderboard.LeaderBoardScreen
import com.selrivio.inappmarket.ui.screen.league.LeagueScreen
import com.selrivio.inappmarket.ui.screen.pastleague.PastLeagueScreen
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.selrivio.sdk.callback.LeaderboardCallback
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.sdk.client.multiplayer.quickmatch.v2.BotFallbackProtocol
import com.selrivio.sdk.client.multiplayer.quickmatch.v2.BotMatchStore
import com.selrivio.sdk.client.signin.LegacyIdentityGate
import com.selrivio.sdk.client.signin.SignInFlows
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.client.signin.v2.GameDataStoreV2
import com.selrivio.sdk.client.signin.v2.IdentityGateV2
import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.dao.SDKDatabaseHelper
import com.selrivio.sdk.dao.ScoreManagerDao
import com.selrivio.sdk.entity.EloLeaderBoard
import com.selrivio.sdk.entity.EloLeaderboardUpSyncPendingEntry
import com.selrivio.sdk.entity.GlobalEloLeaderBoard
import com.selrivio.sdk.entity.LeaderboardData
import com.selrivio.sdk.entity.LeaderboardSyncRequest
import com.selrivio.sdk.entity.LeaderboardSyncResponse
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.LeaderboardUpSyncPendingEntry
import com.selrivio.sdk.entity.LeadersRequest
import com.selrivio.sdk.entity.LeadersResponse
import com.selrivio.sdk.entity.LegacyLifetime
import com.selrivio.sdk.entity.LifetimeLeaderboard
import com.selrivio.sdk.entity.MonthlyLeaderboard
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.entity.SDKGameResultMethod
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.entity.WeeklyLeaderboard
import com.selrivio.sdk.firebase.SDKRequest
import com.selrivio.sdk.firebase.fcm.FcmTopicSyncManager
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.ELOUtils
import com.selrivio.sdk.utils.GameServiceUtils
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.google.android.gms.tasks.Task
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.selrivio.SelriVioSDK
import unnamed.JsonConverter
import unnamed.RequestStore
import com.google.firebase.functions.HttpsCallableResult

/**
 * Client for leaderboard, ELO and league operations in the SelriVio SDK.
 *
 * Handles score and ELO submission, locally cached leaderboards (lifetime, weekly,
 * monthly, ELO and global ELO) per game variant, league screens and synchronization
 * of pending entries with the server.
 */
object LeaderboardClient : Client {
    // ==================== Public Helper Methods ====================

    /**
     * Formats remaining time in milliseconds to a human-readable string.
     *
     * Formats time into days, hours, minutes and seconds based on the remaining duration.
     * Used for countdown timers and time displays.
     *
     * @param remainingTimeMs The remaining time in milliseconds
     * @return Formatted time string (e.g., "3 Days:15H", "02H:30M:45")
     */
    fun formatRemainingTime(remainingTimeMs: Long): String {
        // Zero or negative input prints the shortest format, so a finished countdown never shows
        // negative digits.
        if (remainingTimeMs <= 0) return "00H:00M:00"

        // Integer division truncates, so leftover milliseconds are dropped. For example, 90061500
        // ms gives 90061 s, which is 1 day, 1 hour, 1 minute and 1 second, printed as
        // "1D:01H:01M:01".
        val totalSeconds = remainingTimeMs / 1000
        val days = totalSeconds / (24 * 3600)
        val hours = (totalSeconds % (24 * 3600)) / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        return when {
            // From seven days on, only days and hours are shown. For example, 8 days and 3 hours
            // gives "8 Days:03H", and minutes and seconds are left out.
            days >= 7 -> {
                "$days Days:${String.format(Locale.US, "%02dH", hours)}"
            }

            // With one to six days left, all four units are shown and the days are not padded.
            days > 0 -> {
                "${days}D:${String.format(Locale.US, "%02dH", hours)}:${String.format(Locale.US, "%02dM", minutes)}:${
                    String.format(
                        Locale.US, "%02d", seconds
                    )
                }"
            }

            else -> {
                "${String.format(Locale.US, "%02dH", hours)}:${String.format(Locale.US, "%02dM", minutes)}:${
                    String.format(
                        Locale.US, "%02d", seconds
                    )
                }"
            }
        }
    }

    /**
     * Gets the remaining time until monthly league ends.
     *
     * @return Milliseconds remaining, or 0 if league has ended
     */
    fun getRemainingTimeUntilMonthlyLeagueEnd(): Long {
        // The end time and "now" both come from DateUtils in the client time zone, so the
        // difference does not depend on the device clock's offset.
        val currentCal = DateUtils.currentServerTimeClientTimeZone()
        val leagueEndTime = monthlyLeagueEndTime()
        val remainingTime = leagueEndTime - currentCal.timeInMillis
        // Once the end has passed the result is clamped to 0, which formatRemainingTime prints as
        // "00H:00M:00".
        return if (remainingTime > 0) remainingTime else 0L
    }

    /**
     * Gets the remaining time until weekly league ends.
     *
     * @return Milliseconds remaining, or 0 if league has ended
     */
    fun getRemainingTimeUntilWeeklyLeagueEnd(): Long {
        // The same clamping to 0 applies here, against the end of the current week.
        val currentCal = DateUtils.currentServerTimeClientTimeZone()
        val leagueEndTime = weeklyLeagueEndTime()
        val remainingTime = leagueEndTime - currentCal.timeInMillis
        return if (remainingTime > 0) remainingTime else 0L
    }

    /**
     * Determines if league timer should be displayed.
     *
     * Timers are shown when at most 7 days remain.
     *
     * @param remainingTimeMs Remaining time in milliseconds
     * @return true if timer should be shown
     */
    fun canShowTimer(remainingTimeMs: Long): Boolean = remainingTimeMs <= 7 * 24 * 3600 * 1000L

    /**
     * Checks if league features should be visible based on start date.
     *
     * Compares current time against the configured league start date.
     * Leagues are hidden until the scheduled launch date.
     *
     * @return true if league system is available
     */
    fun canShowLeague(): Boolean = DateUtils.currentServerTimeClientTimeZone().after(
        DateUtils.timeFromMillisClientTimeZone(
            SelriVioSDK.getInstance().client.leagueStartDateMillis()
        )
    )

    /**
     * Determines if current date is the first day of the league period.
     *
     * First day is either the 1st of the month or any Monday.
     *
     * @return true if current date is first league day
     */
    fun isFirstDayOfLeague(): Boolean {
        // The check uses server time in the client time zone, so the answer follows the server's
        // date and not the device's.
        val currentCal = DateUtils.currentServerTimeClientTimeZone()
        val dayOfMonth = currentCal[Calendar.DAY_OF_MONTH]
        val dayOfWeek = currentCal[Calendar.DAY_OF_WEEK]

        // A day counts as a first day if it starts the month or the week. A Monday that is also
        // the 1st still returns true once.
        return dayOfMonth == 1 || dayOfWeek == Calendar.MONDAY
    }

    /**
     * Whether there is anything waiting to be sent to the server: v2 game data,
     * a legacy lifetime claim or pending leaderboard entries.
     */
    fun hasPendingUpSync(): Boolean {
        // Pending v2 game data only counts when sign-in v2 is enabled. Otherwise the store is not
        // read at all.
        if (SelriVioSDK.getInstance().client.isSignInV2()) {
            val store = GameDataStoreV2
            // The check only asks whether toSend returns something, so it must use the same store
            // state that syncLeaderboards would send.
            if (store.toSend(store.read(SelriVioSDK.getInstance().appContext)) != null) {
                return true
            }
        }
        // Legacy claims and pending score entries count whatever the sign-in mode. ELO pending
        // entries are not checked here.
        return LegacyLifetimeClaim.read(SelriVioSDK.getInstance().appContext) != null ||
            ScoreManagerDao.hasLeaderboardUpSyncPendingEntry()
    }

    // ==================== ELO Leaderboard Methods ====================

    /**
     * Submits ELO rating changes based on match result using default game variant.
     *
     * @param context Application or activity context
     * @param gameResult Result of the match (WIN, LOSS, or DRAW)
     * @param opponentElo Opponent's ELO rating
     * @return Points in ELO rating won or lost (can be negative)
     */
    fun submitElo(context: Context, gameResult: SDKGameResult, opponentElo: Long): Long =
        submitElo(
            context,
            SelriVioSDK.getInstance().client.defaultGameVariant(),
            gameResult,
            opponentElo,
        )

    /**
     * Submits ELO rating changes for specific game variant.
     *
     * Processes ELO update following this workflow:
     * 1. Validates user is logged in and ELO is enabled
     * 2. Calculates ELO delta using current rating, matches, and opponent ELO
     * 3. Stores update in pending database for sync
     * 4. Invalidates related cache entries
     *
     * @param context Application or activity context
     * @param gameVariant Game variant identifier for separate rating track
     * @param gameResult Result of the match (WIN, LOSS, or DRAW)
     * @param opponentElo Opponent's ELO rating
     * @return Points in ELO rating won or lost (can be negative), or 0 when nothing was submitted
     */
    fun submitElo(
        context: Context,
        gameVariant: Int,
        gameResult: SDKGameResult,
        opponentElo: Long,
    ): Long {
        // When the user is not signed in, or ELO is off, nothing is queued and 0 is returned. The
        // caller cannot tell this apart from a draw that yields no points.
        if (!GameServiceUtils.isLoggedIn(context) || !SelriVioSDK.getInstance().client.isEloEnabled) return 0

        val leaderBoardId = SelriVioSDK.getInstance().client.eloLeaderboardId(gameVariant)
        // This is never null at this point: ELO is enabled (checked above), and a signed-in user
        // always gets a built empty board. The board read here already includes pending entries,
        // so the delta builds on unsynced results too.
        val eloLeaderBoard = eloLeaderBoard(true, gameVariant)!!
        // The stored value is the delta, not the new rating. For example, a new rating of 1216
        // from 1200 stores +16.
        val eloPoints =
            ELOUtils.calculateUpdatedELO(
                eloLeaderBoard.score,
                eloLeaderBoard.hScore,
                eloLeaderBoard.mCount,
                gameResult,
                opponentElo,
            ) - eloLeaderBoard.score

        // The timestamp comes from server time in the client zone, like every other pending entry.
        val currentCal = DateUtils.currentServerTimeClientTimeZone()
        ScoreManagerDao.insertEloLeaderboardUpSyncEntry(
            null,
            EloLeaderboardUpSyncPendingEntry(
                // next sync id after the leaderboard's last synced one
                (eloLeaderBoard(true, gameVariant)?.lastSyncId ?: 0L) + 1L,
                leaderBoardId,
                eloPoints,
                gameResult.id(),
                currentCal.timeInMillis,
            ),
        )

        // Cached leader lists for this variant are cleared asynchronously. A leaders request made
        // right after this may still see the old cache.
        invalidateLeadersCacheForVariant(gameVariant)

        return eloPoints
    }

    /**
     * Retrieves cached ELO leaderboard using default game variant.
     */
    fun eloLeaderBoard(allowPending: Boolean): EloLeaderBoard? =
        eloLeaderBoard(allowPending, SelriVioSDK.getInstance().client.defaultGameVariant())

    /**
     * Retrieves cached ELO leaderboard data for specific game variant.
     *
     * Workflow:
     * 1. Checks if ELO is enabled in SDK config
     * 2. Looks up existing leaderboard data for user and variant
     * 3. Includes pending ELO updates if `allowPending` is true
     * 4. Creates default leaderboard if user has no ELO data yet
     * 5. Returns null if user not signed in
     *
     * Always returns data from local cache - no network call.
     *
     * @param allowPending If true, includes pending ELO updates not yet synced
     * @param gameVariant Game variant identifier
     * @return Current ELO leaderboard data, or null if not available
     */
    fun eloLeaderBoard(
        allowPending: Boolean,
        gameVariant: Int,
    ): EloLeaderBoard? {
        // When ELO is disabled this returns null even for a signed-in user.
        if (!SelriVioSDK.getInstance().client.isEloEnabled) return null

        return eloLeaderBoardLocal(allowPending, gameVariant)
    }

    /**
     * Retrieves cached GLOBAL ELO leaderboard using default game variant.
     */
    fun globalEloLeaderBoard(allowPending: Boolean): GlobalEloLeaderBoard? = globalEloLeaderBoard(
        allowPending,
        SelriVioSDK.getInstance().client.defaultGameVariant()
    )

    /**
     * Retrieves cached GLOBAL ELO leaderboard data for specific game variant.
     * Falls back to locally persisted "ELO without signing in" data when not logged in.
     */
    fun globalEloLeaderBoard(
        allowPending: Boolean,
        gameVariant: Int,
    ): GlobalEloLeaderBoard? {
        // When ELO is disabled this returns null. Otherwise it never returns null, because a
        // signed-out user falls back to the stored board or a fresh one.
        if (!SelriVioSDK.getInstance().client.isEloEnabled) return null

        return globalEloLeaderBoardLocal(allowPending, gameVariant)
    }

    /**
     * Updates GLOBAL ELO rating based on match result using default game variant.
     *
     * @param context Application or activity context
     * @param gameResult Result of the match (WIN, LOSS, or DRAW)
     * @param opponentElo Opponent's ELO rating
     * @return Points in ELO rating won or lost (can be negative)
     */
    fun submitGlobalElo(context: Context, gameResult: SDKGameResult, opponentElo: Long): Long =
        submitGlobalElo(context, SelriVioSDK.getInstance().client.defaultGameVariant(), gameResult, opponentElo)

    /**
     * Updates GLOBAL ELO rating based on match result for specific game variant.
     *
     * When the user is not signed in, the updated leaderboard is persisted locally under
     * "p_gelo_without_signin_{leaderboardId}" without enqueuing any server-sync pending entry.
     *
     * @param context Application or activity context
     * @param gameVariant Game variant identifier for separate rating track
     * @param gameResult Result of the match (WIN, LOSS, or DRAW)
     * @param opponentElo Opponent's ELO rating
     * @return Points in ELO rating won or lost (can be negative)
     */
    fun submitGlobalElo(
        context: Context,
        gameVariant: Int,
        gameResult: SDKGameResult,
        opponentElo: Long,
    ): Long {
        // Unlike submitElo, this does not require sign-in. A signed-out player's rating is kept
        // locally instead.
        if (!SelriVioSDK.getInstance().client.isEloEnabled) return 0

        val leaderBoardId = SelriVioSDK.getInstance().client.globalEloLeaderboardId(gameVariant)
        // The non-null assertion holds because globalEloLeaderBoardLocal never returns null once
        // ELO is enabled.
        val globalEloLeaderBoard = globalEloLeaderBoard(true, gameVariant)!!
        val eloPoints =
            ELOUtils.calculateUpdatedELO(
                globalEloLeaderBoard.score,
                globalEloLeaderBoard.hScore,
                globalEloLeaderBoard.mCount,
                gameResult,
                opponentElo,
            ) - globalEloLeaderBoard.score

        // Not logged in: persist locally under p_gelo_without_signin_{leaderboardId}, no pending entry.
        if (!GameServiceUtils.isLoggedIn(context)) {
            // The points are applied to the board in memory before it is saved. The next read
            // while signed out sees the updated rating, because no pending entry exists to replay.
            globalEloLeaderBoard.consume(eloPoints)
            // The key uses the board's lId. For a fresh board this equals
            // globalEloLeaderboardId(gameVariant), which is the key that
            // globalEloLeaderBoardWithoutSignIn reads.
            PrefDao.saveStringVal(
                SelriVioSDK.getInstance().appContext,
                "p_gelo_without_signin_${globalEloLeaderBoard.lId}",
                JsonConverter().toJson(globalEloLeaderBoard),
            )
            // While signed out, no cache invalidation and no server entry are made.
            return eloPoints
        }

        // Signed in: the delta is queued like submitElo does, and it is added on top of any other
        // pending global ELO entries.
        val currentCal = DateUtils.currentServerTimeClientTimeZone()
        ScoreManagerDao.insertEloLeaderboardUpSyncEntry(
            null,
            EloLeaderboardUpSyncPendingEntry(
                // next sync id after the leaderboard's last synced one
                (globalEloLeaderBoard(true, gameVariant)?.lastSyncId ?: 0L) + 1L,
                leaderBoardId,
                eloPoints,
                gameResult.id(),
                currentCal.timeInMillis,
            ),
        )

        // This clears the cached leader lists for the variant so the next request fetches fresh
        // ones.
        invalidateLeadersCacheForVariant(gameVariant)

        return eloPoints
    }

    /**
     * Saves a legacy lifetime claim (score and solved count) and starts a leaderboard sync
     * when the claim was stored.
     */
    fun submitLegacyLifetime(score: Int, solved: Int) {
        // A failure while saving or starting the sync is logged and swallowed, so callers never
        // see an exception.
        try {
            // The sync only starts when save reports that the claim was stored. A claim that was
            // not stored does not trigger a request.
            if (LegacyLifetimeClaim.save(SelriVioSDK.getInstance().appContext, LegacyLifetime(score, solved))) {
                // The claim is read again inside syncLeaderboards and sent in the same request as
                // any pending entries.
                syncLeaderboards(null)
            }
        } catch (e: Exception) {
            // The tag matches the other log calls in this client.
            SDKLoggingHelper.logException("LeaderboardClient", e)
        }
    }

    /**
     * Saves the level's game data. When both [scoreToAdd] and [gameUid] are given, the score is
     * also submitted as a win for the default game variant, without an immediate sync.
     */
    fun submitLevelResult(gameData: String, scoreToAdd: Int? = null, gameUid: String? = null) {
        // A score is submitted only when both values are given. Either one alone only saves the
        // game data.
        if (scoreToAdd != null && gameUid != null) {
            // sync is false here, so the entry waits for the next sync.
            submitScore(
                SelriVioSDK.getInstance().appContext,
                SelriVioSDK.getInstance().client.defaultGameVariant(),
                scoreToAdd,
                SDKGameResult.WIN,
                null,
                0,
                gameUid,
                SDKGameResultMethod.NORMAL.id(),
                false,
            )
        }
        // The game data is saved after the score is queued, and whatever the sign-in state,
        // because submitScore itself returns early when signed out.
        SelriVioSDK.getInstance().saveGameData(gameData, false)
    }

    /**
     * Submits score update using default game variant.
     *
     * @param context Application or activity context
     * @param scoreToAdd Score value to add
     * @param gameResult Result of the match (WIN, LOSS, DRAW, etc.)
     * @param opponentUid Opponent's user ID (optional)
     * @param oppPType Opponent player type (human/bot)
     * @param gameUid Unique game identifier
     * @param gameResultMethod Method of game completion
     */
    fun submitScore(
        context: Context,
        scoreToAdd: Int,
        gameResult: SDKGameResult,
        opponentUid: String?,
        oppPType: Int,
        gameUid: String,
        gameResultMethod: Int,
    ) = submitScore(
        context,
        SelriVioSDK.getInstance().client.defaultGameVariant(),
        scoreToAdd,
        gameResult,
        opponentUid,
        oppPType,
        gameUid,
        gameResultMethod,
    )

    /**
     * Submits score update for specific game variant with explicit sync control.
     *
     * If user is not signed in, updates are silently dropped (no local storage).
     *
     * @param context Application or activity context
     * @param gameVariant Game variant identifier
     * @param scoreToAdd Score value to add
     * @param gameResult Result of the match (WIN, LOSS, DRAW, etc.)
     * @param opponentUid Opponent's user ID (optional)
     * @param oppPType Opponent player type
     * @param gameUid Unique game identifier
     * @param gameResultMethod Method of game completion
     * @param sync If true, immediately triggers sync operation
     */
    @JvmOverloads
    fun submitScore(
        context: Context,
        gameVariant: Int,
        scoreToAdd: Int,
        gameResult: SDKGameResult,
        opponentUid: String?,
        oppPType: Int,
        gameUid: String,
        gameResultMethod: Int,
        sync: Boolean = true,
    ) {
        // When signed out, the score is dropped and the game counters are not touched.
        if (!GameServiceUtils.isLoggedIn(context)) return

        // Any failure here is logged and swallowed. Entries already inserted stay in place, even
        // if a later step throws.
        try {
            // this must be server current time
            val currentCal = DateUtils.currentServerTimeClientTimeZone()
            // The week and month pairs are stored with the entry. The weekly and monthly reads
            // later match pending entries by these values, so a game near midnight counts toward
            // the period on the server clock.
            val dateMonth = DateUtils.getDateMonth(currentCal)
            // The first value of each pair is the week or month number and the second is its year,
            // matching how the period reads compare them.
            val dateWeek = DateUtils.getDateWeek(currentCal)
            // save these values in the pending table so that these can be synced later
            ScoreManagerDao.insertLeaderboardUpSyncEntry(
                null,
                LeaderboardUpSyncPendingEntry(
                    // next sync id after the leaderboard's last synced one
                    (lifetimeLeaderboard(true, gameVariant)?.lastSyncId ?: 0L) + 1L,
                    gameVariant,
                    scoreToAdd.toLong(),
                    gameResult.id(),
                    dateWeek.first,
                    dateWeek.second,
                    dateMonth.first,
                    dateMonth.second,
                    currentCal.timeInMillis,
                    opponentUid,
                    oppPType,
                    gameUid,
                    gameResultMethod,
                ),
            )

            // Increment game count without rank update for the lifetime, monthly and weekly leaderboards
            increaseGameCountWithoutRankUpdate(SelriVioSDK.getInstance().client.lifetimeLeaderboardId(gameVariant))
            // The same counter key scheme is used for each leaderboard id. The counters are reset
            // when a sync returns a rank for that board.
            increaseGameCountWithoutRankUpdate(SelriVioSDK.getInstance().client.monthlyLeaderboardId(gameVariant))
            // The weekly counter is incremented as well, so all three boards show the new game
            // before a rank update arrives.
            increaseGameCountWithoutRankUpdate(SelriVioSDK.getInstance().client.weeklyLeaderboardId(gameVariant))

            // send a request to server to sync new leaderboards
            if (sync) {
                // When sync is false, the entry waits for a later sync. The FCM sync and cache
                // clearing below still run.
                syncLeaderboards(null)
            }

            // Sync FCM topics right after a new game.
            FcmTopicSyncManager.sync()

            // This runs after the entry is stored, so a refetch includes the new game once it has
            // been synced.
            invalidateLeadersCacheForVariant(gameVariant)
        } catch (e: Exception) {
            SDKLoggingHelper.logException("LeaderboardClient", e)
        }
    }

    // ==================== Lifetime Leaderboard Methods ====================

    /**
     * Retrieves cached lifetime leaderboard using default game variant.
     */
    fun lifetimeLeaderboard(allowPending: Boolean): LifetimeLeaderboard? =
        lifetimeLeaderboard(allowPending, SelriVioSDK.getInstance().client.defaultGameVariant())

    /**
     * Retrieves cached lifetime leaderboard for specific game variant.
     *
     * Returns null if user not signed in.
     */
    fun lifetimeLeaderboard(
        allowPending: Boolean,
        gameVariant: Int,
    ): LifetimeLeaderboard? {
        // When nobody is signed in this returns null. An empty board is built only for a signed-in
        // user.
        val currentUser = SelriVioSDK.getInstance().getUser() ?: return null

        val leaderBoardId = SelriVioSDK.getInstance().client.lifetimeLeaderboardId(gameVariant)
        // The board is looked up by the user's uid and this variant's lifetime id.
        var leaderBoard = ScoreManagerDao.getLifetimeLeaderboard(currentUser.uid, leaderBoardId)

        // When no row is stored yet, an all-zero board is used so that pending entries still have
        // a base to add to.
        if (leaderBoard == null) {
            // The spelling "LieTime" is only the helper's name. It builds the lifetime board.
            leaderBoard = buildEmptyLieTimeLeaderboard(leaderBoardId, currentUser)
        }

        // Each pending entry of this variant is applied to the board in memory. Nothing is written
        // back.
        if (allowPending) {
            // Lifetime boards have no period, so every pending entry of the variant counts.
            val updates = ScoreManagerDao.getLeaderboardUpSyncPendingEntries(gameVariant)
            if (updates.isNotEmpty()) {
                updates.forEach { u: LeaderboardUpSyncPendingEntry ->
                    leaderBoard.consume(
                        u,
                    )
                }
            }
        }

        // This can be a board built in memory that was never stored.
        return leaderBoard
    }

    /**
     * Merged cross-variant lifetime statistics.
     *
     * Aggregates player stats from all game variants into a single cumulative total.
     * Use `lifetimeLeaderboard(...)` for a single variant.
     */
    fun mergedLifetimeLeaderboard(allowPending: Boolean): LifetimeLeaderboard? {
        // When nobody is signed in this returns null.
        val currentUser = SelriVioSDK.getInstance().getUser() ?: return null

        // The fallback board has an empty id, because it stands for all variants together.
        val leaderBoard =
            ScoreManagerDao.getMergedLifetimeLeaderboard(currentUser.uid) ?: LifetimeLeaderboard(
                "",
                currentUser.uid,
                currentUser.playerName,
                currentUser.playerImg,
                currentUser.avatarId,
                0L,
                0,
                0,
                0,
                0L,
                0L,
                0L,
            )

        // Any failure in these reads propagates to the caller, since there is no try block here.
        if (allowPending) {
            // Include pending entries of all game variants
            val updates = ScoreManagerDao.getLeaderboardUpSyncPendingEntries()

            // Every pending entry is added, whatever its variant, to match the merged totals.
            updates.forEach { u: LeaderboardUpSyncPendingEntry ->
                leaderBoard.consume(
                    u,
                )
            }
        }

        return leaderBoard
    }

    // ==================== Weekly Leaderboard Methods ====================

    /**
     * Retrieves best weekly leaderboard across all weeks for the given game variant.
     */
    fun bestWeeklyLeaderboard(gameVariant: Int): WeeklyLeaderboard? =
        SelriVioSDK.getInstance().getUser()?.let { user ->
            ScoreManagerDao.bestWeeklyLeaderboard(
                user.uid,
                SelriVioSDK.getInstance().client.weeklyLeaderboardId(gameVariant),
            )
        }

    /**
     * Retrieves cached weekly leaderboard using default game variant.
     */
    fun weeklyLeaderboard(
        allowPending: Boolean,
        weekNum: Int,
        year: Int,
    ): WeeklyLeaderboard? = weeklyLeaderboard(
        allowPending,
        weekNum,
        year,
        SelriVioSDK.getInstance().client.defaultGameVariant(),
    )

    /**
     * Retrieves cached weekly leaderboard for specific week and game variant.
     *
     * Returns null if user not signed in.
     */
    fun weeklyLeaderboard(
        allowPending: Boolean,
        weekNum: Int,
        year: Int,
        gameVariant: Int,
    ): WeeklyLeaderboard? {
        // When nobody is signed in this returns null.
        val currentUser = SelriVioSDK.getInstance().getUser() ?: return null
        // The week and year are part of the lookup, so each week has its own row.
        val leaderBoardId = SelriVioSDK.getInstance().client.weeklyLeaderboardId(gameVariant)
        // When no row exists, a zero board for the requested week is built below.
        var leaderBoard =
            ScoreManagerDao.getWeeklyLeaderboard(
                currentUser.uid,
                leaderBoardId,
                weekNum,
                year,
            )

        // This fallback keeps the year on the board equal to the requested year.
        if (leaderBoard == null) {
            leaderBoard =
                buildEmptyWeeklyLeaderboard(
                    leaderBoardId,
                    currentUser,
                    weekNum,
                    year,
                )
        }

        // Pending entries are applied in memory only. Nothing is written back.
        if (allowPending) {
            val updates =
                ScoreManagerDao.getLeaderboardUpSyncPendingEntries(gameVariant)

            if (updates.isNotEmpty()) {
                updates.forEach {
                    // Only entries stored with the same week and week-year apply. Games from other
                    // weeks are left out.
                    if (it.weekNum == weekNum && it.weekYear == year) {
                        leaderBoard.consume(it)
                    }
                }
            }
        }

        return leaderBoard
    }

    /**
     * Merged weekly statistics across all game variants.
     */
    fun mergedWeeklyLeaderboard(
        allowPending: Boolean,
        weekNum: Int,
        year: Int,
    ): WeeklyLeaderboard? {
        // When nobody is signed in this returns null.
        val currentUser = SelriVioSDK.getInstance().getUser() ?: return null

        // The fallback has an empty id and zero counts for the requested week.
        var leaderBoard =
            ScoreManagerDao.getMergedWeeklyLeaderboard(currentUser.uid, weekNum, year)
                ?: WeeklyLeaderboard(
                    "",
                    currentUser.uid,
                    currentUser.playerName,
                    currentUser.playerImg,
                    currentUser.avatarId,
                    0L,
                    0L,
                    0,
                    0,
                    0,
                    weekNum,
                    year,
                    0L,
                    0L,
                )

        // Pending entries of all variants are filtered to the requested week.
        if (allowPending) {
            val updates = ScoreManagerDao.getLeaderboardUpSyncPendingEntries()
            updates.forEach {
                if (it.weekNum == weekNum && it.weekYear == year) {
                    leaderBoard.consume(it)
                }
            }
        }
        return leaderBoard
    }

    /**
     * Gets end time for current weekly league.
     *
     * @return End of week in milliseconds
     */
    fun weeklyLeagueEndTime(): Long = DateUtils.endOfWeek().timeInMillis

    // ==================== Monthly Leaderboard Methods ====================

    /**
     * Retrieves best monthly leaderboard across all months for the given game variant.
     */
    fun bestMonthlyLeaderboard(gameVariant: Int): MonthlyLeaderboard? =
        SelriVioSDK.getInstance().getUser()?.let { user ->
            ScoreManagerDao.bestMonthlyLeaderboard(
                user.uid,
                SelriVioSDK.getInstance().client.monthlyLeaderboardId(gameVariant),
            )
        }

    /**
     * Retrieves cached monthly leaderboard using default game variant.
     */
    fun monthlyLeaderboard(
        allowPending: Boolean,
        month: Int,
        year: Int,
    ): MonthlyLeaderboard? = monthlyLeaderboard(
        allowPending,
        month,
        year,
        SelriVioSDK.getInstance().client.defaultGameVariant(),
    )

    /**
     * Retrieves cached monthly leaderboard for specific month and game variant.
     *
     * Returns null if user not signed in.
     */
    fun monthlyLeaderboard(
        allowPending: Boolean,
        month: Int,
        year: Int,
        gameVariant: Int,
    ): MonthlyLeaderboard? {
        // When nobody is signed in this returns null.
        val currentUser = SelriVioSDK.getInstance().getUser() ?: return null
        // Monthly rows are keyed by month and year as well as by the id.
        val leaderBoardId = SelriVioSDK.getInstance().client.monthlyLeaderboardId(gameVariant)
        var leaderBoard =
            ScoreManagerDao.getMonthlyLeaderboard(
                currentUser.uid,
                leaderBoardId,
                month,
                year,
            )

        // When no row exists, a zero board for the requested month is built.
        if (leaderBoard == null) {
            leaderBoard =
                buildEmptyMonthlyLeaderboard(
                    leaderBoardId,
                    currentUser,
                    month,
                    year,
                )
        }

        // Pending entries are applied in memory only.
        if (allowPending) {
            val updates =
                ScoreManagerDao.getLeaderboardUpSyncPendingEntries(gameVariant)

            if (updates.isNotEmpty()) {
                updates.forEach {
                    // Only entries whose stored month and month-year match the request are
                    // applied.
                    if (it.month == month && it.monthYear == year) {
                        leaderBoard.consume(it)
                    }
                }
            }
        }

        return leaderBoard
    }

    /**
     * Merged monthly statistics across all game variants.
     */
    fun mergedMonthlyLeaderboard(
        allowPending: Boolean,
        month: Int,
        year: Int,
    ): MonthlyLeaderboard? {
        // When nobody is signed in this returns null.
        val currentUser = SelriVioSDK.getInstance().getUser() ?: return null

        // The fallback has an empty id and zero totals for the requested month.
        var leaderBoard =
            ScoreManagerDao.getMergedMonthlyLeaderboard(currentUser.uid, month, year)
                ?: MonthlyLeaderboard(
                    "",
                    currentUser.uid,
                    currentUser.playerName,
                    currentUser.playerImg,
                    currentUser.avatarId,
                    0L,
                    0L,
                    0,
                    0,
                    0,
                    month,
                    year,
                    0L,
                    0L,
                )

        // Pending entries of every variant are filtered by month.
        if (allowPending) {
            val updates =
                ScoreManagerDao.getLeaderboardUpSyncPendingEntries()
            updates.forEach {
                if (it.month == month && it.monthYear == year) {
                    leaderBoard.consume(it)
                }
            }
        }

        return leaderBoard
    }

    // Monthly League Methods

    /**
     * Gets end time for current monthly league.
     *
     * @return End of month in milliseconds
     */
    fun monthlyLeagueEndTime(): Long = DateUtils.endOfMonth().timeInMillis

    // ==================== League Intent Methods ====================

    /**
     * Creates intent to launch league screen for specific variant and league type.
     *
     * The intent opens the navigation host with the league screen as start route.
     *
     * @param context Application or activity context
     * @param gameVariant Game variant for league access
     * @param leagueType League type to show
     * @return Intent ready to launch with SdkNavHostActivity
     */
    fun getLeagueIntent(
        context: Context,
        gameVariant: Int,
        leagueType: LeagueType,
    ): Intent {
        // The screen's route carries the variant and the league type id. It is passed as the
        // activity's start route.
        val startScreen = LeagueScreen(gameVariant = gameVariant, leagueTypeId = leagueType.id())
        // Only the route is put into the extras. The activity reads it under "start_route".
        return Intent(context, SdkNavHostActivity::class.java).apply {
            // This key must match the one SdkNavHostActivity reads.
            putExtra("start_route", startScreen.route)
        }
    }

    /**
     * Creates intent to launch league screen for default game variant.
     */
    fun getLeagueIntent(
        context: Context,
        leagueType: LeagueType,
    ): Intent = getLeagueIntent(context, SelriVioSDK.getInstance().client.defaultGameVariant(), leagueType)

    // ==================== Past League Methods ====================

    /**
     * Creates intent to launch past league screen for specific variant and league type.
     *
     * The intent opens the navigation host with the past league screen as start route.
     *
     * @param context Application or activity context
     * @param gameVariant Game variant for league access
     * @param leagueType League type to show
     * @return Intent ready to launch with SdkNavHostActivity
     */
    fun getPastLeagueIntent(
        context: Context,
        gameVariant: Int,
        leagueType: LeagueType,
    ): Intent {
        // Same as getLeagueIntent, but it starts on the past league screen.
        val startScreen = PastLeagueScreen(gameVariant = gameVariant, leagueTypeId = leagueType.id())
        // This uses the same host activity and extra key as the league intent.
        return Intent(context, SdkNavHostActivity::class.java).apply {
            // This key must match the one SdkNavHostActivity reads.
            putExtra("start_route", startScreen.route)
        }
    }

    /**
     * Creates intent to launch past league screen for default game variant.
     */
    fun getPastLeagueIntent(
        context: Context,
        leagueType: LeagueType,
    ): Intent = getPastLeagueIntent(context, SelriVioSDK.getInstance().client.defaultGameVariant(), leagueType)

    // ==================== Past League API Methods ====================

    /**
     * Requests past leaders for a given league type (Monthly or Weekly).
     * Returns up to 500 leaders for monthly and 100 for weekly.
     *
     * @param leaderboardType The type of leaderboard (MONTHLY or WEEKLY only)
     * @param leaderboardId The variant leaderboard ID
     * @param week Week number (for weekly; -1 by default)
     * @param month Month number (for monthly; -1 by default)
     * @param year Year
     * @param onSuccess Called with the leaderboard data
     * @param onError Called with an error message
     */
    internal fun requestPastLeadersList(
        leaderboardType: LeaderboardType,
        leaderboardId: String,
        week: Int = -1,
        month: Int = -1,
        year: Int = 0,
        onSuccess: (LeaderboardData) -> Unit,
        onError: (String) -> Unit,
    ) {
        // Only the monthly and weekly types are accepted. Any other type gets onError right away,
        // on the caller's thread.
        if (leaderboardType != LeaderboardType.MONTHLY_LEADERBOARD && leaderboardType != LeaderboardType.WEEKLY_LEADERBOARD) {
            // This error is called synchronously, unlike the network errors, which are posted to
            // Main.
            onError("Past league data is only available for Monthly and Weekly leaderboards")
            // The call ends here, with no request and no callback beyond onError.
            return
        }
        // For the other period, the -1 defaults go to the server unchanged. For example, a weekly
        // request sends month -1.
        val request = LeadersRequest(leaderboardId, month, week, year)
        // The else branch cannot be reached after the check above, but the when needs it to be
        // exhaustive.
        val endPoint = when (leaderboardType) {
            LeaderboardType.MONTHLY_LEADERBOARD -> SDKRequest.MONTHLY_LEADERS.url
            LeaderboardType.WEEKLY_LEADERBOARD -> SDKRequest.WEEKLY_LEADERS.url
            else -> {
                // This path also reports synchronously.
                onError("Unsupported leaderboard type for past leagues")
                // This returns without a request.
                return
            }
        }
        // The result is cut to 500 rows for monthly and 100 for weekly, whatever the server sends.
        val limit = if (leaderboardType == LeaderboardType.MONTHLY_LEADERBOARD) 500 else 100
        // Only errors raised while starting the call are caught here. Errors in the response are
        // handled inside the listener.
        try {
            // Past results are never cached and never read from CacheKey.LEADERS.
            RequestStore.getInstance()
                .callable(endPoint)
                .call(JsonConverter().toJson(request))
                .addOnCompleteListener { task ->
                    SelriVioSDK.getInstance().externalScope.launch {
                        // A failed task reports its exception message, or "Unknown error" when
                        // there is none.
                        if (!task.isSuccessful) {
                            // Callbacks always run on Main, even though the parsing runs in
                            // externalScope.
                            withContext(Dispatchers.Main) {
                                onError(task.exception?.message ?: "Unknown error")
                            }
                            // This keeps the parse step from running after a failure.
                            return@launch
                        }
                        // The response's isSuccess is not checked here, so an error body with no
                        // players gives an empty list.
                        try {
                            // If the data is not a String, the cast throws and the error is
                            // reported as a parse error.
                            val responseStr = task.result.data as String
                            val response =
                                JsonConverter().fromJson(LeadersResponse::class.java, responseStr) as LeadersResponse
                            // Trim to limit (500 for monthly, 100 for weekly)
                            val players = (response.players ?: emptyList()).take(limit)
                            // When signed out the uid is null, so the current-user entry is null
                            // unless a player has a null uid.
                            val userUid = SelriVioSDK.getInstance().getUser()?.uid
                            // The user is looked up only within the cut list. A user ranked below
                            // the limit gets null.
                            val leaderboardData = LeaderboardData(players.find { it.uid == userUid }, players)
                            // Success is delivered on Main.
                            withContext(Dispatchers.Main) {
                                onSuccess(leaderboardData)
                            }
                        } catch (e: Exception) {
                            // The exception is logged before it is reported.
                            SDKLoggingHelper.logException("LeaderboardClient", e)
                            // Parse errors are reported on Main with the exception message.
                            withContext(Dispatchers.Main) {
                                // The message starts with "Parse error:" to tell it apart from a
                                // failed call.
                                onError("Parse error: ${e.message}")
                            }
                        }
                    }
                }
        } catch (e: Exception) {
            // A call that throws at once is logged, then reported asynchronously on Main.
            SDKLoggingHelper.logException("LeaderboardClient", e)
            // This is posted to the scope so the error reaches the caller on Main, like the other
            // async errors.
            SelriVioSDK.getInstance().externalScope.launch {
                // The "Network error:" prefix marks a failure before any response arrived.
                withContext(Dispatchers.Main) { onError("Network error: ${e.message}") }
            }
        }
    }

    // ==================== Leaders List API Methods ====================

    /**
     * Creates an intent to launch the leaderboard screen for the given variant and type.
     *
     * @param context The context.
     * @param gameVariant The game variant.
     * @param leaderboardType The type of leaderboard to open.
     * @return A configured Intent for the leaderboard screen.
     */
    fun getLeaderBoardIntent(
        context: Context,
        gameVariant: Int,
        leaderboardType: LeaderboardType,
    ): Intent {
        // The route carries the variant and the type id. It is passed as the activity's start
        // route.
        val startScreen = LeaderBoardScreen(gameVariant = gameVariant, leaderboardType = leaderboardType.id())
        // This uses the same host activity as the league intents.
        return Intent(context, SdkNavHostActivity::class.java).apply {
            // This key must match the one SdkNavHostActivity reads.
            putExtra("start_route", startScreen.route)
        }
    }

    /**
     * Creates an intent to launch the lifetime leaderboard screen for the given variant.
     */
    fun getLeaderBoardIntent(
        context: Context,
        gameVariant: Int,
    ): Intent = getLeaderBoardIntent(context, gameVariant, LeaderboardType.LIFETIME_LEADERBOARD)

    /**
     * Creates an intent to launch the leaderboard screen for the default game variant.
     */
    fun getLeaderBoardIntent(
        context: Context,
        leaderboardType: LeaderboardType,
    ): Intent = getLeaderBoardIntent(context, SelriVioSDK.getInstance().client.defaultGameVariant(), leaderboardType)

    /**
     * Requests a list of players for the specified leaderboard type and ID.
     *
     * A cached response under [CacheKey.LEADERS] is delivered first and then refreshed from the
     * server; without a cached response the list is fetched from the server.
     *
     * @param leaderboardType The type of leaderboard (MONTHLY, WEEKLY, ELO, LIFETIME).
     * @param leaderboardId The leaderboard ID.
     * @param onSuccess Callback called when the list is ready.
     * @param onError Callback called with an error message on failure.
     */
    internal fun requestLeadersList(
        leaderboardType: LeaderboardType,
        leaderboardId: String,
        onSuccess: (LeaderboardData) -> Unit,
        onError: (String) -> Unit,
    ) {
        // The key combines the type id and the leaderboard id. Clearing by variant must match this
        // layout.
        val cacheKey = CacheKey.LEADERS.key(leaderboardType.id(), leaderboardId)
        // A failed cache read is logged and treated as a miss, so the network fetch still runs.
        val cached =
            try {
                // This runs on the caller's thread before anything is launched.
                CacheDao.get(cacheKey)
            } catch (e: Exception) {
                // The cache error is logged and the code falls through to a network fetch.
                SDKLoggingHelper.logException("LeaderboardClient", e)
                // A null result here means a cache miss.
                null
            }
        // Cache hit → deliver cached data, then refresh from the network
        if (cached != null) {
            // The cached data is parsed in externalScope, and onSuccess is delivered on Main.
            SelriVioSDK.getInstance().externalScope.launch {
                // A parse failure falls through to onError below, with no network fetch.
                try {
                    // This is the raw string stored by fetchLeadersFromNetwork after a successful
                    // fetch.
                    val cachedResponse = JsonConverter().fromJson(LeadersResponse::class.java, cached) as LeadersResponse
                    // A cached response without success is treated as unusable and reported as an
                    // error, not refetched.
                    if (cachedResponse.success) {
                        // The current user is matched against the cached list, so a rank change
                        // may show only after the refresh.
                        val leaderboardData = buildLeaderboardData(cachedResponse)
                        // The cached data goes out first. The same onSuccess may then be called a
                        // second time with fresh data.
                        withContext(Dispatchers.Main) { onSuccess(leaderboardData) }
                        // Refresh in background so next request gets latest data
                        fetchLeadersFromNetwork(leaderboardType, leaderboardId, cacheKey, onSuccess, onError)
                        // This keeps onError below from also running after a cache hit.
                        return@launch
                    }
                } catch (e: Exception) {
                    // The parse failure is logged. The error callback follows.
                    SDKLoggingHelper.logException("LeaderboardClient", e)
                }
                // A corrupt or failed cache entry produces onError and starts no network refresh.
                withContext(Dispatchers.Main) { onError("no cached leaderboard data") }
            }
            // The cache-hit path never falls through to the fetch below.
            return
        }
        // Cache miss → fetch from network
        fetchLeadersFromNetwork(leaderboardType, leaderboardId, cacheKey, onSuccess, onError)
    }

    /**
     * On a successful response, the raw response string is stored in the cache and the built list
     * is delivered on Main. Other outcomes call onError.
     */
    internal fun fetchLeadersFromNetwork(
        leaderboardType: LeaderboardType,
        leaderboardId: String,
        cacheKey: String,
        onSuccess: (LeaderboardData) -> Unit,
        onError: (String) -> Unit,
    ) {
        // Only the id is sent. The server picks the current period.
        val request = LeadersRequest(leaderboardId)
        // Choose endpoint by leaderboard type
        val endPoint =
            when (leaderboardType) {
                // Monthly and weekly use the same endpoints as the past-league request.
                LeaderboardType.MONTHLY_LEADERBOARD -> SDKRequest.MONTHLY_LEADERS.url
                // The weekly type uses the weekly endpoint.
                LeaderboardType.WEEKLY_LEADERBOARD -> SDKRequest.WEEKLY_LEADERS.url
                // The ELO type uses the global endpoint when the config's showGlobalElo is set,
                // and the per-variant endpoint otherwise.
                LeaderboardType.ELO_LEADERBOARD ->
                    if (SelriVioSDK.getInstance().client.showGlobalElo()) SDKRequest.GLOBAL_ELO_LEADERS.url else SDKRequest.ELO_LEADERS.url
                else -> SDKRequest.LIFETIME_LEADERS.url
            }
        // Only errors raised while starting the call are caught here.
        try {
            // Every type that is not matched above, including lifetime, uses the lifetime
            // endpoint.
            RequestStore.getInstance()
                .callable(endPoint)
                .call(JsonConverter().toJson(request))
                .addOnCompleteListener { task ->
                    // Parse the response off the main thread
                    SelriVioSDK.getInstance().externalScope.launch {
                        // A failed call is logged and reported. The cache is left as it was.
                        if (!task.isSuccessful) {
                            // The exception message is used when present, otherwise "Unknown
                            // error".
                            val msg = task.exception?.message ?: "Unknown error"
                            // The failure is wrapped in an Exception so it shows up in the SDK's
                            // logs.
                            SDKLoggingHelper.logException("LeaderboardClient", Exception("Leaders list failed: $msg"))
                            // The error is reported on Main.
                            withContext(Dispatchers.Main) { onError(msg) }
                            // Parsing is skipped after a failure.
                            return@launch
                        }
                        // A parse or cast failure goes to onError as an "Unexpected error".
                        try {
                            // The data is cast to String. Any other type throws and lands in the
                            // catch.
                            val responseStr = task.result.data as String
                            // The response is parsed from JSON into a LeadersResponse.
                            val response =
                                JsonConverter().fromJson(LeadersResponse::class.java, responseStr) as LeadersResponse
                            // Only a successful response is cached, so a server error never
                            // replaces good cached data.
                            if (response.success) {
                                // The list is built before the cache write, so a build failure
                                // stores nothing.
                                val builtList = buildLeaderboardData(response)
                                // The raw string is stored, not the built list. The cache-hit path
                                // parses it again.
                                CacheDao.upsert(cacheKey, responseStr)
                                // Fresh data is delivered on Main.
                                withContext(Dispatchers.Main) { onSuccess(builtList) }
                            } else {
                                // A server error is reported with its message, or "Unknown error".
                                withContext(Dispatchers.Main) {
                                    // This is the server's error text, or "Unknown error" when it
                                    // has none.
                                    onError(response.message ?: "Unknown error")
                                }
                            }
                        } catch (e: Exception) {
                            // The failure is logged before it is reported.
                            SDKLoggingHelper.logException("LeaderboardClient", e)
                            // Response-handling errors are reported on Main.
                            withContext(Dispatchers.Main) { onError("Unexpected error: ${e.message}") }
                        }
                    }
                }
        } catch (e: Exception) {
            // A call that throws at once is logged first.
            SDKLoggingHelper.logException("LeaderboardClient", e)
            // This error is called synchronously on the caller's thread, unlike every other path
            // here.
            onError("Unexpected error: ${e.message}")
        }
    }

    /**
     * The players are used in the server's order. Nothing is sorted here, despite the name
     * sortedList.
     */
    internal fun buildLeaderboardData(response: LeadersResponse): LeaderboardData {
        val sortedList =
                response.players ?: emptyList()
        // An empty or missing list returns no current user.
        if (sortedList.isEmpty()) {
            return LeaderboardData(null, sortedList)
        }
        // When signed out the uid is null, so the current user is found only if a player has a
        // null uid.
        val userUid = SelriVioSDK.getInstance().getUser()?.uid
        // The first player whose uid matches is taken as the current user.
        val currentUser = sortedList.find { it.uid == userUid }
        // The current user is null when the player is not in the list.
        return LeaderboardData(currentUser, sortedList)
    }

    /**
     * The clear runs asynchronously and the caller does not wait for it.
     */
    private fun invalidateLeadersCacheForVariant(variant: Int) {
        // This is launched in the external scope, so it keeps running after the caller returns.
        SelriVioSDK.getInstance().externalScope.launch {
            invalidateLeadersCache(variant)
        }
    }

    // ==================== Sync & Utility Methods ====================

    /**
     * Synchronizes local leaderboard data with server.
     *
     * @param callback Optional callback for sync completion
     */
    fun syncLeaderboards(callback: LeaderboardCallback?) {
        // With sign-in v2 the identity gate may hold the sync and run it again later.
        if (SelriVioSDK.getInstance().client.isSignInV2() &&
            !IdentityGateV2.proceedOrHold(
                IdentityGateV2.Step.LEADERBOARDS,
                if (callback == null) "sync" else "sync@${System.identityHashCode(callback)}",
            ) { onSettled -> syncLeaderboards(SettledCallback(callback, onSettled)) }
        ) return
        // Without sign-in v2, the legacy gate can block the sync. A SettledCallback is then told
        // the sync was skipped.
        if (!SelriVioSDK.getInstance().client.isSignInV2() &&
            !LegacyIdentityGate.mayCall(LegacyIdentityGate.Held.LEADERBOARDS)
        ) {
            // A SettledCallback is notified so the v2 gate is not left waiting.
            skipped(callback)
            // When the legacy gate refuses, no request is sent.
            return
        }

        // When signed out, no request is sent and a SettledCallback is settled.
        if (!SelriVioSDK.getInstance().isLoggedIn()) {
            // The callback is settled so no hold stays open.
            skipped(callback)
            // No request is sent.
            return
        }

        // While a sign-in request is pending, that request goes first and this sync is skipped.
        if (SignInHelper.isSignInRequestPending()) {
            // A pending sign-in request is sent first; this sync is skipped.
            SignInFlows.current.sendSignInRequest()
            // The callback is settled so the hold is released.
            skipped(callback)
            // This sync is not retried here.
            return
        }

        // A user object must exist even when isLoggedIn is true.
        val user = SelriVioSDK.getInstance().getUser() ?: run {
            // The callback is settled.
            skipped(callback)
            // No request is sent.
            return
        }

        // Skip while a sync started less than 30 seconds ago
        val lastSyncStart =
            IAMPrefDao.getLongValue(
                SelriVioSDK.getInstance().appContext,
                "leaderboard_sync_start_time",
            )
        // A sync started within the last 30 seconds blocks this one. abs() treats a start time in
        // the future the same way, and 0 (the released lock) always passes.
        if (!isLastSyncLockingTimeExpired(lastSyncStart)) {
            // The callback is settled.
            skipped(callback)
            // No request is sent.
            return
        }

        // Any exception before the request is sent releases the lock and settles the callback.
        try {
            // All pending score entries are read, for every variant.
            val pendingEntries = ScoreManagerDao.getLeaderboardUpSyncPendingEntries()
            // This reads the ELO and global ELO pending entries of every leaderboard.
            val eloPendingEntries = ScoreManagerDao.getEloLeaderboardUpSyncPendingEntries()
            // When sign-in v2 is active, send the pending game data in this same request.
            val pendingGameData =
                if (SelriVioSDK.getInstance().client.isSignInV2()) {
                    // The store is read only when v2 is enabled. Its first and second values are
                    // sent as two fields of the request.
                    val ctx = SelriVioSDK.getInstance().appContext
                    // The store is read once and its state is passed to toSend.
                    val store = GameDataStoreV2
                    // This is the current stored state of the game data.
                    val state = store.read(ctx)
                    // toSend returns null when there is nothing to send.
                    store.toSend(state)
                } else {
                    // Without v2 there is no game data to send.
                    null
                }
            // Pending legacy lifetime claim, sent in the same request.
            val pendingLegacy = LegacyLifetimeClaim.read(SelriVioSDK.getInstance().appContext)
            // With nothing to send, the sync still runs once 6 hours have passed since the last
            // success, to pull fresh server data. 21600000 ms is 6 hours.
            if (pendingGameData == null &&
                pendingLegacy == null &&
                pendingEntries.isEmpty() &&
                eloPendingEntries.isEmpty() &&
                PrefDao.getLongValue(SelriVioSDK.getInstance().appContext, "leaderboard_last_sync_time_v2")
                >= Calendar.getInstance().timeInMillis - 21600000L
            ) {
                // nothing to send and the last sync is less than 6 hours old
                skipped(callback)
                // This skip does not take the lock.
                return
            }

            // The lock is taken only once a request is certain. It is released in the response
            // handler or in the catch block.
            IAMPrefDao.saveLongVal(
                SelriVioSDK.getInstance().appContext,
                "leaderboard_sync_start_time",
                DateUtils.currentDateTimeMillis(),
            )

            // The week and month are captured before the call and passed to the handler, so the
            // game counter resets compare against the period the request was made in.
            val currentWeek = DateUtils.currentWeek
            // This is the current month and year.
            val currentMonth = DateUtils.currentMonth
            // The callable for the sync endpoint.
            val endPoint = RequestStore.getInstance().callable(SDKRequest.LEADERBOARD_SYNC.url)
            // The last modification times let the server send only what has changed.
            val lastSyncMap = ScoreManagerDao.lastModificationTimeMap
            // This is the rank map for the captured week and month.
            val rankMap = ScoreManagerDao.getRankMap(currentWeek, currentMonth)
            // When signed out this map is empty.
            val gameCountMap = getGameCountWithoutRankUpdateMap()
            // The request carries pending entries, game data, the legacy claim and the bot
            // affinity all in one call.
            endPoint
                .call(
                    JsonConverter().toJson(
                        LeaderboardSyncRequest(
                            user,
                            pendingEntries,
                            eloPendingEntries, // include ELO pending entries to sync with server
                            lastSyncMap,
                            rankMap,
                            gameCountMap,
                            pendingGameData?.first,
                            pendingGameData?.second,
                            pendingLegacy,
                            currentBotAffinityWire(),
                        ),
                    ),
                ).addOnCompleteListener {
                    // The handler receives exactly what was sent, so it can remove only those
                    // items.
                    handleSyncLeaderboardsTask(
                        pendingGameData,
                        pendingLegacy,
                        callback,
                        currentMonth,
                        currentWeek,
                        it,
                    )
                }
        } catch (e: Exception) {
            // The failure is logged.
            SDKLoggingHelper.logException("LeaderboardClient", e)
            // The lock is released so the next sync is not blocked for 30 seconds.
            IAMPrefDao.saveLongVal(SelriVioSDK.getInstance().appContext, "leaderboard_sync_start_time", 0L)
            // The callback is settled so the v2 gate is not left holding.
            skipped(callback)
        }
    }

    /**
     * Tells a [SettledCallback] that the sync ended without a request.
     */
    private fun skipped(callback: LeaderboardCallback?) {
        (callback as? SettledCallback)?.skipped()
    }

    /**
     * Bot affinity reported to the server, derived from recent game history;
     * falls back to the normal affinity on any error.
     */
    private fun currentBotAffinityWire(): Int =
        try {
            // When no config is stored, the default window is used.
            val config = BotMatchStore.effectiveConfig(SelriVioSDK.getInstance().appContext)
            // The config's window is used when present, otherwise the default one.
            val window = config?.botAffinity?.window ?: BotFallbackProtocol.BotAffinityConfig().window
            // At least 10 recent games are read, even when the window is smaller.
            val history = PlayerDao.recentHistoryForStreak(max(10, window))
            // The wire value is what the sync request sends.
            BotFallbackProtocol.reportedAffinity(history, config).wire
        } catch (e: Exception) {
            // Any failure falls back to the normal affinity, so the sync never fails because of
            // this value.
            BotFallbackProtocol.Affinity.NORMAL.wire
        }

    // ==================== Private Helper Methods ====================

    /**
     * Builds empty lifetime leaderboard for first-time user.
     *
     * Creates placeholder with zero scores and user details.
     *
     * @param leaderBoardId Leaderboard identifier
     * @param currentUser Current signed-in user
     * @return Empty leaderboard with user info
     */
    private fun buildEmptyLieTimeLeaderboard(
        leaderBoardId: String,
        currentUser: User,
    ): LifetimeLeaderboard =
        LifetimeLeaderboard(
            leaderBoardId,
            currentUser.uid,
            currentUser.playerName,
            currentUser.playerImg,
            currentUser.avatarId,
            0L,
            0,
            0,
            0,
            0L,
            0L,
            0L,
        )

    /**
     * Builds empty monthly leaderboard for first-time user in month.
     *
     * Creates placeholder with zero scores and specified month/year.
     *
     * @param leaderBoardId Leaderboard identifier
     * @param currentUser Current signed-in user
     * @param month Month number
     * @param year Year
     * @return Empty monthly leaderboard
     */
    private fun buildEmptyMonthlyLeaderboard(
        leaderBoardId: String,
        currentUser: User,
        month: Int,
        year: Int,
    ): MonthlyLeaderboard =
        MonthlyLeaderboard(
            leaderBoardId,
            currentUser.uid,
            currentUser.playerName,
            currentUser.playerImg,
            currentUser.avatarId,
            0L,
            0L,
            0,
            0,
            0,
            month,
            year,
            0L,
            0L,
        )

    /**
     * Builds empty weekly leaderboard for first-time user in week.
     *
     * Creates placeholder with zero scores and specified week/year.
     *
     * @param leaderBoardId Leaderboard identifier
     * @param currentUser Current signed-in user
     * @param weekNum Week number
     * @param year Year
     * @return Empty weekly leaderboard
     */
    private fun buildEmptyWeeklyLeaderboard(
        leaderBoardId: String,
        currentUser: User,
        weekNum: Int,
        year: Int,
    ): WeeklyLeaderboard =
        WeeklyLeaderboard(
            leaderBoardId,
            currentUser.uid,
            currentUser.playerName,
            currentUser.playerImg,
            currentUser.avatarId,
            0L,
            0L,
            0,
            0,
            0,
            weekNum,
            year,
            0L,
            0L,
        )

    /**
     * Builds empty ELO leaderboard for first-time user.
     *
     * Creates placeholder with initial ELO and zero match count.
     *
     * @param leaderBoardId Leaderboard identifier
     * @param currentUser Current signed-in user
     * @return Empty ELO leaderboard with initial rating
     */
    private fun buildEmptyEloLeaderboard(
        leaderBoardId: String,
        currentUser: User,
    ): EloLeaderBoard =
        EloLeaderBoard(
            leaderBoardId,
            currentUser.uid,
            currentUser.playerName,
            currentUser.playerImg,
            currentUser.avatarId,
            0L,
            SelriVioSDK.getInstance().client.initialElo(),
            SelriVioSDK.getInstance().client.initialElo(),
            0,
            0L,
            0L,
        )

    /**
     * Builds empty GLOBAL ELO leaderboard for a signed-in user, starting at the initial ELO.
     */
    private fun buildEmptyGlobalEloLeaderboard(
        leaderBoardId: String,
        currentUser: User,
    ): GlobalEloLeaderBoard =
        GlobalEloLeaderBoard(
            leaderBoardId,
            currentUser.uid,
            currentUser.playerName,
            currentUser.playerImg,
            currentUser.avatarId,
            SelriVioSDK.getInstance().client.initialElo(),
            0L,
            SelriVioSDK.getInstance().client.initialElo(),
            0,
            0L,
            0L,
        )

    /**
     * Returns the ELO leaderboard of the signed-in user for [gameVariant], with pending
     * ELO entries applied when [allowPending] is true; null when not signed in.
     */
    private fun eloLeaderBoardLocal(
        allowPending: Boolean,
        gameVariant: Int,
    ): EloLeaderBoard? {
        // When nobody is signed in this returns null. Signed-out ELO exists only for global ELO.
        val currentUser = SelriVioSDK.getInstance().getUser() ?: return null

        // The id is tied to the game variant.
        val leaderBoardId = SelriVioSDK.getInstance().client.eloLeaderboardId(gameVariant)
        // The board is looked up by uid and id.
        var leaderBoard = ScoreManagerDao.getEloLeaderBoard(currentUser.uid, leaderBoardId)

        // When no board is stored, one is built starting at the initial ELO.
        if (leaderBoard == null) {
            // The score and highest score both start at the initial ELO.
            leaderBoard = buildEmptyEloLeaderboard(leaderBoardId, currentUser)
        }

        // Pending entries are applied in memory only.
        if (allowPending) {
            // The entries are filtered by leaderboard id, not by variant, so global ELO entries do
            // not mix in.
            val updates = ScoreManagerDao.getEloLeaderboardUpSyncPendingEntries(leaderBoardId)
            // A list with no entries leaves the board unchanged.
            if (updates.isNotEmpty()) {
                // The entries are applied in the order the DAO returns them.
                updates.forEach { u: EloLeaderboardUpSyncPendingEntry ->
                    leaderBoard.consume(u)
                }
            }
        }

        // This may be a board built in memory that was never stored.
        return leaderBoard
    }

    /**
     * Returns the persisted "ELO without signing in" GLOBAL ELO leaderboard for [gameVariant],
     * or a freshly built empty record when nothing has been persisted yet (fallback when not
     * logged in).
     */
    private fun globalEloLeaderBoardWithoutSignIn(
        gameVariant: Int = SelriVioSDK.getInstance().client.defaultGameVariant(),
    ): GlobalEloLeaderBoard {
        // The key must match the one written by submitGlobalElo.
        val leaderId = SelriVioSDK.getInstance().client.globalEloLeaderboardId(gameVariant)
        // A missing or empty value means nothing has been stored yet.
        val stored = PrefDao.getStringVal(
            SelriVioSDK.getInstance().appContext,
            "p_gelo_without_signin_$leaderId",
        )
        // A missing or empty value gives a fresh board starting at the initial ELO.
        return if (stored.isNullOrEmpty()) {
            // The user fields are null because there is no signed-in user.
            GlobalEloLeaderBoard(
                leaderId,
                null,
                null,
                null,
                null,
                SelriVioSDK.getInstance().client.initialElo(),
                0L,
                SelriVioSDK.getInstance().client.initialElo(),
                0,
                0L,
                0L,
            )
        } else {
            // A corrupt stored value throws here, or in the cast, and the caller sees the
            // exception.
            JsonConverter().fromJson(GlobalEloLeaderBoard::class.java, stored) as GlobalEloLeaderBoard
        }
    }

    /**
     * Merges pending GLOBAL ELO updates (enqueued by [submitGlobalElo] while logged in) into
     * the locally cached GLOBAL ELO leaderboard.
     */
    private fun globalEloLeaderBoardLocal(
        allowPending: Boolean,
        gameVariant: Int,
    ): GlobalEloLeaderBoard {
        // When signed out, the stored local board is returned and pending entries are not applied.
        val currentUser = SelriVioSDK.getInstance().getUser() ?: return globalEloLeaderBoardWithoutSignIn(gameVariant)

        // The global id for this variant.
        val leaderBoardId = SelriVioSDK.getInstance().client.globalEloLeaderboardId(gameVariant)
        // The global board is stored separately from the per-variant ELO board.
        var leaderBoard = ScoreManagerDao.getGlobalEloLeaderBoard(currentUser.uid, leaderBoardId)

        // When no board is stored, a new one is built starting at the initial ELO.
        if (leaderBoard == null) {
            // This builds a zero board with the initial ELO.
            leaderBoard = buildEmptyGlobalEloLeaderboard(leaderBoardId, currentUser)
        }

        // Pending entries are applied in memory only.
        if (allowPending) {
            // The entries are filtered by the global id.
            val updates = ScoreManagerDao.getEloLeaderboardUpSyncPendingEntries(leaderBoardId)
            // A list with no entries leaves the board unchanged.
            if (updates.isNotEmpty()) {
                // Each pending delta is applied in turn.
                updates.forEach { u: EloLeaderboardUpSyncPendingEntry ->
                    leaderBoard.consume(u)
                }
            }
        }

        // This is never null.
        return leaderBoard
    }

    /**
     * Checks if enough time has passed since last sync operation.
     *
     * Prevents excessive sync calls by requiring 30 seconds between syncs.
     *
     * @param syncStartTime Timestamp of last sync start
     * @return true if sync is allowed (enough time passed)
     */
    private fun isLastSyncLockingTimeExpired(syncStartTime: Long): Boolean {
        // This is the same clock that writes the start time.
        val currentTime = DateUtils.currentDateTimeMillis()
        // abs() means a start time up to 30 seconds in the future also blocks.
        val diffSeconds = abs(currentTime - syncStartTime) / 1000
        // Exactly 30 seconds still blocks. The sync is allowed from 31 seconds on.
        return diffSeconds > 30
    }

    /**
     * Builds mapping of leaderboard IDs to pending game counts.
     *
     * Tracks how many games have been played since last rank update
     * per leaderboard.
     *
     * @return Map of leaderboard types to their pending game counts
     */
    private fun getGameCountWithoutRankUpdateMap(): Map<Int, Map<String, Long>> {
        // <LEADERBOARD_TYPE, <KEY, VALUE>>
        val gcMap = LinkedHashMap<Int, MutableMap<String, Long>>()

        // When signed out the map is empty, with no type keys.
        if (SelriVioSDK.getInstance().getUser()?.uid == null) return gcMap

        // Every type gets a map, even ones that stay empty, such as ELO.
        gcMap[LeaderboardType.LIFETIME_LEADERBOARD.id()] = LinkedHashMap()
        // The weekly map.
        gcMap[LeaderboardType.WEEKLY_LEADERBOARD.id()] = LinkedHashMap()
        // The monthly map.
        gcMap[LeaderboardType.MONTHLY_LEADERBOARD.id()] = LinkedHashMap()
        // The ELO map stays empty, because no loop below fills it.
        gcMap[LeaderboardType.ELO_LEADERBOARD.id()] = LinkedHashMap()

        // A failure leaves the maps partly filled. They are still returned and sent.
        try {
            // The same counter is written under the weekly, monthly and lifetime types, all keyed
            // by the weekly ids.
            for (id in
                SelriVioSDK.getInstance().client.weeklyLeaderboardIds()) {
                // game counts since the last rank update, sent to the server
                gcMap[LeaderboardType.WEEKLY_LEADERBOARD.id()]?.put(
                    id,
                    PrefDao.getLongValue(
                        SelriVioSDK.getInstance().appContext,
                        "gc_wo_rank_update_$id",
                    ),
                )
                // The same value as the weekly entry.
                gcMap[LeaderboardType.MONTHLY_LEADERBOARD.id()]?.put(
                    id,
                    PrefDao.getLongValue(
                        SelriVioSDK.getInstance().appContext,
                        "gc_wo_rank_update_$id",
                    ),
                )
                // The same value again.
                gcMap[LeaderboardType.LIFETIME_LEADERBOARD.id()]?.put(
                    id,
                    PrefDao.getLongValue(
                        SelriVioSDK.getInstance().appContext,
                        "gc_wo_rank_update_$id",
                    ),
                )
            }
        } catch (e: Exception) {
            // The log tag here is "ScoreManagerDao".
            SDKLoggingHelper.logException("ScoreManagerDao", e)
        }

        // The map is returned even after an error.
        return gcMap
    }

    /**
     * Increments the count of games played since the last rank update for a leaderboard.
     */
    private fun increaseGameCountWithoutRankUpdate(leaderboardId: String) {
        // The key must match the one the map builder and the reset use.
        val keyId = "gc_wo_rank_update_$leaderboardId"
        // The read and the write are not atomic, so two calls at the same time can lose one
        // increment.
        PrefDao.saveLongVal(
            SelriVioSDK.getInstance().appContext,
            keyId,
            PrefDao.getLongValue(SelriVioSDK.getInstance().appContext, keyId) + 1L,
        )
    }

    /**
     * Resets the game count for a leaderboard after its rank has been updated.
     */
    private fun resetGameCountWithoutRankUpdate(leaderboardId: String) {
        // The same key scheme as the increment.
        val keyId = "gc_wo_rank_update_$leaderboardId"
        // The counter returns to 0 after the server sends a rank.
        PrefDao.saveLongVal(SelriVioSDK.getInstance().appContext, keyId, 0L)
    }

    /**
     * [LeaderboardCallback] that runs [onSettled] once the sync has ended, whether by an
     * outcome delivery (complete/failure) or by being skipped before a network request.
     */
    class SettledCallback(
        private val callback: LeaderboardCallback?,
        private val onSettled: () -> Unit,
    ) : LeaderboardCallback {
        /**
         * onSettled runs even if the wrapped callback throws.
         */
        override fun onComplete(leaderBoardData: LifetimeLeaderboard?) {
            // The wrapped callback may be null.
            try {
                // The result is forwarded to the wrapped callback.
                callback?.onComplete(leaderBoardData)
            } finally {
                // This always runs, so a hold is released exactly once for this outcome.
                onSettled()
            }
        }

        /**
         * Same as onComplete: onSettled runs even if the callback throws.
         */
        override fun onFailure() {
            // The wrapped callback may be null.
            try {
                // The failure is forwarded.
                callback?.onFailure()
            } finally {
                // The hold is always released.
                onSettled()
            }
        }

        /**
         * Used on the paths that end without a request.
         */
        fun skipped() = onSettled()
    }

    /**
     * Processes leaderboard sync response from server.
     *
     * ## Sync Workflow
     * 1. Parses server response with new leaderboard data
     * 2. Updates local leaderboards with server data
     * 3. Removes synced pending entries
     * 4. Applies v2 game data and the legacy lifetime status, saves the sync time
     * 5. Notifies callback of completion or failure
     *
     * @param pendingGameData GAMEDATA sent with this request (v2 only)
     * @param pendingLegacy Legacy lifetime claim sent with this request
     * @param callback Callback for completion or failure notification
     * @param currentMonth Current month and year
     * @param currentWeek Current week and year
     * @param task Async task containing server response
     */
    private fun handleSyncLeaderboardsTask(
        pendingGameData: Pair<String, Long>?,
        pendingLegacy: LegacyLifetime?,
        callback: LeaderboardCallback?,
        currentMonth: Pair<Int, Int>,
        currentWeek: Pair<Int, Int>,
        task: Task<HttpsCallableResult>,
    ) {
        // The badge unlock runs after the lock is released, outside the transaction.
        var shouldUnlockBadges = false
        // A task failure goes straight to onFailure.
        if (task.isSuccessful) {
            // A parse failure leaves this null, which leads to onFailure below.
            var syncResponse: LeaderboardSyncResponse? = null
            // The response is parsed from JSON.
            try {
                // A cast failure is caught as well.
                syncResponse =
                    JsonConverter().fromJson(
                        LeaderboardSyncResponse::class.java,
                        task.result.data as String,
                    ) as LeaderboardSyncResponse
            } catch (e: Exception) {
                // The error is logged. The null response then leads to onFailure.
                SDKLoggingHelper.logException("LeaderboardClient", e)
            }
            // Local data changes only for a successful response.
            if (syncResponse != null && syncResponse.isSuccess) {
                // Open transaction
                val db = SDKDatabaseHelper.getInstance().writableDatabase
                // All inserts and deletes commit together, so a failure rolls back the removal of
                // pending entries too.
                db.beginTransaction()
                // An exception here still ends the transaction, then propagates, and the lock
                // below is not released.
                try {
                    // No lifetime leaderboard stored yet for this user: mark default badges as revealed
                    if (!ScoreManagerDao.isLifetimeLeaderboardExist(SelriVioSDK.getInstance().userId())) {
                        // The flag is written even if the transaction later rolls back.
                        IAMPrefDao.saveBooleanValue(
                            SelriVioSDK.getInstance().appContext,
                            "badges_forcefully_mark_default_revealed",
                            true,
                        )
                        // This defers the badge unlock until after the lock is released.
                        shouldUnlockBadges = true
                    }
                    // update lifetime leaderboards
                    syncResponse.lifetime?.forEach { leaderboard ->
                        ScoreManagerDao.insertLifetimeLeaderboard(db, leaderboard)
                        // remove pending entries already applied by the server
                        ScoreManagerDao.deleteLeaderboardUpSyncPendingEntries(
                            db,
                            SelriVioSDK.getInstance().client.gameVariant(leaderboard.lId),
                            leaderboard.lastSyncId,
                        )

                        // if server updated the rank, reset the game count
                        if (leaderboard.rank > 0) {
                            // A positive rank means the server counted the games, so the local
                            // counter starts over.
                            resetGameCountWithoutRankUpdate(leaderboard.lId)
                        }
                    }

                    // update monthly leaderboards
                    syncResponse.monthly?.forEach { msl ->
                        ScoreManagerDao.insertMonthlyLeaderBoard(db, msl)
                        // if server updated the rank of the current month, reset the game count
                        if (msl.rank > 0 && msl.month == currentMonth.first && msl.year == currentMonth.second) {
                            // Only the current month's rank resets the counter. A missing lId
                            // resets the key built from an empty id.
                            resetGameCountWithoutRankUpdate(msl.lId ?: "")
                        }
                    }

                    // update weekly leaderboards
                    syncResponse.weekly?.forEach { wsl ->
                        ScoreManagerDao.insertWeeklyLeaderBoard(db, wsl)
                        // Only the current week's rank resets the counter.
                        if (wsl.rank > 0 && wsl.weekNum == currentWeek.first && wsl.year == currentWeek.second) {
                            // A missing lId resets the key built from an empty id.
                            resetGameCountWithoutRankUpdate(wsl.lId ?: "")
                        }
                    }

                    // update ELO leaderboards
                    syncResponse.elo?.forEach { elb ->
                        ScoreManagerDao.insertEloLeaderBoard(db, elb)
                        // remove the board's ELO pending entries already applied by the server
                        ScoreManagerDao.deleteEloLeaderboardUpSyncPendingEntries(db, elb.lId, elb.lastSyncId)
                    }

                    // update GLOBAL ELO leaderboards
                    syncResponse.globalElo?.forEach { gelb ->
                        ScoreManagerDao.insertGlobalEloLeaderBoard(db, gelb)
                        // The same deletion applies here, by the global board's id and lastSyncId.
                        ScoreManagerDao.deleteEloLeaderboardUpSyncPendingEntries(db, gelb.lId, gelb.lastSyncId)
                    }

                    // Transaction is successful and all the records have been inserted
                    db.setTransactionSuccessful()
                } finally {
                    // This ends the transaction. It rolls back unless it was marked successful.
                    db.endTransaction()
                }
                // Badges are unlocked only when the response contains lifetime boards.
                if (!syncResponse.lifetime.isNullOrEmpty()) {
                    SelriVioSDK.getInstance().unlockLifetimeLeaderboardBadges()
                }
                // Only when v2 is enabled is the sent game data compared with the server's copy.
                if (SelriVioSDK.getInstance().client.isSignInV2()) {
                    // The sent value is passed so the store can tell whether newer data was saved
                    // in the meantime.
                    GameDataStoreV2.applySyncResponse(
                        SelriVioSDK.getInstance().appContext,
                        pendingGameData,
                        syncResponse.gameData,
                        syncResponse.rev,
                    )
                }
                // The claim's status is applied, whether or not it was sent.
                LegacyLifetimeClaim.applySyncResponse(
                    SelriVioSDK.getInstance().appContext,
                    pendingLegacy,
                    syncResponse.legacyLifetimeStatus,
                )
                // The 6-hour idle check in syncLeaderboards counts from this time, which is set
                // only after a success.
                PrefDao.saveLongVal(
                    SelriVioSDK.getInstance().appContext,
                    "leaderboard_last_sync_time_v2",
                    DateUtils.currentDateTimeMillis(),
                )
                // Only the first lifetime board is reported. It is null when the response has
                // none.
                callback?.onComplete(
                    syncResponse.lifetime?.firstOrNull(),
                )
            } else if (
                !SelriVioSDK.getInstance().client.isSignInV2() &&
                syncResponse != null &&
                LegacyIdentityGate.isUidMismatchResponse(syncResponse.errorCode)
            ) {
                // Server rejected the uid of this request.
                LegacyIdentityGate.onServerUidMismatch(LegacyIdentityGate.Held.LEADERBOARDS)
                // On a uid mismatch, the legacy gate is told before the failure is reported.
                callback?.onFailure()
            } else {
                // The error is logged with the server's message.
                IAMLoggingHelper.logException(
                    "LeaderboardClient",
                    Exception(syncResponse?.message ?: "Unknown error"),
                )
                // The caller is told the sync failed.
                callback?.onFailure()
            }
        } else {
            // A failed task logs its exception.
            IAMLoggingHelper.logException("LeaderboardClient", task.exception)
            // The caller is told the sync failed.
            callback?.onFailure()
        }
        // Release the sync lock
        IAMPrefDao.saveLongVal(
            SelriVioSDK.getInstance().appContext,
            "leaderboard_sync_start_time",
            0L,
        )
        // This runs after the callback and after the lock is released.
        if (shouldUnlockBadges) {
            // The unlock is posted to the main thread.
            SelriVioSDK.getInstance().unlockBadgesMainThread(true)
        }
    }
}
