/*
 * Shows a past weekly or monthly league's leaderboard and lets the user step one period at a time
 * between the league start and the last finished period. init picks and clamps the starting period
 * with ensurePastPeriod, then loadData reads a cached leaderboard or requests it from the server.
 * emitReady builds the Ready state from the rows, reward tiers and the player's own standing.
 * isRequestInProgress is set before each load and cleared before each emit, so prev/next taps are
 * ignored until the current load finishes.
 */
package com.selrivio.inappmarket.ui.screen.pastleague

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.CacheKey
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.entity.LeagueRewardProduct
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.data.local.CacheDao
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.ui.navigation.SdkScreenAnalytics
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.signin.v2.IdentityGateV2
import com.selrivio.sdk.dao.ScoreManagerDao
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.LeaderboardData
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.utils.DateUtils
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.gson.Gson

internal class PastLeagueViewModel : ViewModel() {

    /**
     * The screen view is logged once per ViewModel instance, when it is created.
     */
    init {
        SdkScreenAnalytics.logScreenView("SV_PastLeague")
    }

    /**
     * Makes init run only once, so later calls with other arguments are ignored.
     */
    private var initialized = false
    private var gameVariant = 0
    private var _leagueType: LeagueType = LeagueType.WEEKLY
    val leagueType: LeagueType get() = _leagueType

    /**
     * Holds (week, year) and is only read when the league type is WEEKLY.
     */
    private var selectedWeek: Pair<Int, Int> = Pair(0, 0)
    /**
     * Holds (month, year), with the month 0-based as Calendar.MONTH uses it, so 11 is the last
     * month and 0 the first.
     */
    private var selectedMonth: Pair<Int, Int> = Pair(0, 0)

    /**
     * Both current periods are computed once, when the ViewModel is created, and are never
     * refreshed.
     */
    private val currentWeek = DateUtils.getCurrentWeek()
    private val currentMonth = DateUtils.getCurrentMonth()
    /**
     * A start time of zero or less yields null, which lifts the lower navigation limit; the value
     * is computed on first use and then kept.
     */
    private val minDateCalendar: Calendar? by lazy {
        val ms = SelriVioSDK.getInstance().client.leagueStartDateMillis()
        if (ms > 0) DateUtils.timeFromMillisClientTimeZone(ms) else null
    }

    private val gson = Gson()

    /** Guards against overlapping requests when prev/next month/week taps are rapid. */
    private var isRequestInProgress = false

    /**
     * Starts as Loading; the first Ready state appears only after loadData finishes.
     */
    private val _viewState = MutableStateFlow<PastLeagueViewState>(PastLeagueViewState.Loading)
    val viewState: StateFlow<PastLeagueViewState> = _viewState.asStateFlow()

    /**
     * Returns false when the selected period is the one just before the current one, including
     * across a year boundary: with the current week 1 of year Y, week 52 of Y-1 blocks next.
     */
    private fun canNavigateNext(): Boolean = when (_leagueType) {
        LeagueType.WEEKLY ->
            !(selectedWeek.second == currentWeek.second && selectedWeek.first == currentWeek.first - 1) &&
                !(selectedWeek.second == currentWeek.second - 1 && selectedWeek.first == 52 && currentWeek.first == 1)
        LeagueType.MONTHLY ->
            !(selectedMonth.second == currentMonth.second && selectedMonth.first == currentMonth.first - 1) &&
                !(selectedMonth.second == currentMonth.second - 1 && selectedMonth.first == 11 && currentMonth.first == 0)
    }

    /**
     * Without a league start date there is no lower limit. The comparison is strict, so selecting
     * the start period itself disables previous.
     */
    private fun canNavigatePrevious(): Boolean {
        val minDate = minDateCalendar ?: return true
        return when (_leagueType) {
            LeagueType.WEEKLY -> {
                val dateWeek = DateUtils.getDateWeek(minDate)
                selectedWeek.second > dateWeek.second ||
                    (selectedWeek.second == dateWeek.second && selectedWeek.first > dateWeek.first)
            }
            LeagueType.MONTHLY -> {
                val dateMonth = DateUtils.getDateMonth(minDate)
                selectedMonth.second > dateMonth.second ||
                    (selectedMonth.second == dateMonth.second && selectedMonth.first > dateMonth.first)
            }
        }
    }

    private fun currentPeriodLabel(): PeriodLabel = when (_leagueType) {
        LeagueType.WEEKLY -> PeriodLabel.Weekly(selectedWeek.first, selectedWeek.second)
        LeagueType.MONTHLY -> {
            // The day is set to 1 before the month, so a day such as 31 cannot roll into the next
            // month when the chosen month is shorter.
            val calendar = DateUtils.currentServerTimeClientTimeZone()
            // Only the day and month are replaced on today's calendar. The year shown comes from
            // selectedMonth.second, not from this calendar.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.MONTH, selectedMonth.first)
            // A null display name becomes an empty string, so the label is never null.
            val monthName = calendar.getDisplayName(
                Calendar.MONTH,
                Calendar.LONG_FORMAT,
                Locale.getDefault()
            ) ?: ""
            PeriodLabel.Monthly(monthName, selectedMonth.second)
        }
    }

    /**
     * Missing initial periods default to the last finished week and month, and ensurePastPeriod
     * then clamps whichever one the league type uses before the first load.
     */
    fun init(
        gameVariant: Int,
        leagueType: LeagueType,
        initialWeekYear: Pair<Int, Int>? = null,
        initialMonthYear: Pair<Int, Int>? = null,
    ) {
        if (initialized) return
        initialized = true
        this.gameVariant = gameVariant
        _leagueType = leagueType
        selectedWeek = initialWeekYear ?: DateUtils.getLastWeek()
        selectedMonth = initialMonthYear ?: DateUtils.getLastMonth()

        ensurePastPeriod()
        loadData()
    }

    /**
     * First, any period at or after the current one is replaced with the last finished period.
     * Then any period before the league start is raised to the start period. If the start period
     * is later than the last finished period, the start period wins because its check runs second.
     */
    private fun ensurePastPeriod() {
        when (_leagueType) {
            LeagueType.WEEKLY -> {
                if (selectedWeek.second > currentWeek.second ||
                    (selectedWeek.second == currentWeek.second && selectedWeek.first >= currentWeek.first)
                ) {
                    selectedWeek = DateUtils.getLastWeek()
                }
                minDateCalendar?.let { minDate ->
                    val dateWeek = DateUtils.getDateWeek(minDate)
                    if (selectedWeek.second < dateWeek.second ||
                        (selectedWeek.second == dateWeek.second && selectedWeek.first < dateWeek.first)
                    ) {
                        selectedWeek = dateWeek
                    }
                }
            }
            LeagueType.MONTHLY -> {
                if (selectedMonth.second > currentMonth.second ||
                    (selectedMonth.second == currentMonth.second && selectedMonth.first >= currentMonth.first)
                ) {
                    selectedMonth = DateUtils.getLastMonth()
                }
                minDateCalendar?.let { minDate ->
                    val dateMonth = DateUtils.getDateMonth(minDate)
                    if (selectedMonth.second < dateMonth.second ||
                        (selectedMonth.second == dateMonth.second && selectedMonth.first < dateMonth.first)
                    ) {
                        selectedMonth = dateMonth
                    }
                }
            }
        }
    }

    /**
     * Moves forward only while the result stays before the current period. With the current week
     * 10, week 8 moves to 9, but week 9 returns without loading because 10 is not earlier than 10.
     */
    fun navigateToNextPeriod() {
        if (isRequestInProgress) return
        when (_leagueType) {
            LeagueType.WEEKLY -> {
                if (selectedWeek.second < currentWeek.second ||
                    (selectedWeek.second == currentWeek.second && selectedWeek.first < currentWeek.first)
                ) {
                    // Building a calendar from the pair lets DateUtils handle week and year
                    // rollover instead of a plain increment.
                    val calendar = DateUtils.calendarWeekClientTimeZone(selectedWeek)
                    val next = DateUtils.getNextWeek(calendar)
                    if (next.second < currentWeek.second ||
                        (next.second == currentWeek.second && next.first < currentWeek.first)
                    ) {
                        selectedWeek = next
                    } else {
                        return
                    }
                } else {
                    return
                }
            }
            LeagueType.MONTHLY -> {
                if (selectedMonth.second < currentMonth.second ||
                    (selectedMonth.second == currentMonth.second && selectedMonth.first < currentMonth.first)
                ) {
                    val calendar = DateUtils.calendarMonthClientTimeZone(selectedMonth)
                    val next = DateUtils.getNextMonth(calendar)
                    if (next.second < currentMonth.second ||
                        (next.second == currentMonth.second && next.first < currentMonth.first)
                    ) {
                        selectedMonth = next
                    } else {
                        return
                    }
                } else {
                    return
                }
            }
        }
        loadData()
    }

    /**
     * Unlike the next check, the start period itself is allowed here. The step back is refused
     * only when it would land before the league start.
     */
    fun navigateToPreviousPeriod() {
        if (isRequestInProgress) return
        when (_leagueType) {
            LeagueType.WEEKLY -> {
                val calendar = DateUtils.calendarWeekClientTimeZone(selectedWeek)
                val prev = DateUtils.getLastWeek(calendar)
                minDateCalendar?.let { minDate ->
                    val dateWeek = DateUtils.getDateWeek(minDate)
                    if (prev.second < dateWeek.second ||
                        (prev.second == dateWeek.second && prev.first < dateWeek.first)
                    ) {
                        return
                    }
                }
                selectedWeek = prev
            }
            LeagueType.MONTHLY -> {
                val calendar = DateUtils.calendarMonthClientTimeZone(selectedMonth)
                val prev = DateUtils.getLastMonth(calendar)
                minDateCalendar?.let { minDate ->
                    val dateMonth = DateUtils.getDateMonth(minDate)
                    if (prev.second < dateMonth.second ||
                        (prev.second == dateMonth.second && prev.first < dateMonth.first)
                    ) {
                        return
                    }
                }
                selectedMonth = prev
            }
        }
        loadData()
    }

    /**
     * The request parameters are captured on the calling thread before the coroutine starts. A
     * league type whose leaderboard type is neither weekly nor monthly returns without locking
     * navigation or loading anything.
     */
    private fun loadData() {
        val leaderboardType = _leagueType.leaderboardType
        val leaderboardId = when (leaderboardType) {
            LeaderboardType.MONTHLY_LEADERBOARD ->
                SelriVioSDK.getInstance().client.monthlyLeaderboardId(gameVariant)
            LeaderboardType.WEEKLY_LEADERBOARD ->
                SelriVioSDK.getInstance().client.weeklyLeaderboardId(gameVariant)
            else -> return
        }
        // The unused period number is sent as -1, so the cache key and the request differ between
        // weekly and monthly lookups of the same year.
        val weekNumber = if (_leagueType == LeagueType.WEEKLY) selectedWeek.first else -1
        val monthNumber = if (_leagueType == LeagueType.MONTHLY) selectedMonth.first else -1
        val year = if (_leagueType == LeagueType.WEEKLY) selectedWeek.second else selectedMonth.second
        // The selected period is captured here, so the standing lookup uses the period that was
        // actually requested.
        val pastSyncedPeriod = when (_leagueType) {
            LeagueType.WEEKLY -> selectedWeek
            LeagueType.MONTHLY -> selectedMonth
        }

        // This must run before the launch, so that taps arriving during the IO work are already
        // rejected.
        markRequestInProgress()

        viewModelScope.launch(Dispatchers.IO) {
            // Expired entries are purged first, and the lookup then passes the current time, so a
            // stale row is never returned.
            CacheDao.deleteAllExpired(DateUtils.currentDateTimeMillis())
            val cacheKey = CacheKey.PAST_LEAGUE.key(leaderboardId, weekNumber, monthNumber, year)
            val cachedJson = CacheDao.get(cacheKey, DateUtils.currentDateTimeMillis())

            if (cachedJson != null) {
                // A cache entry that fails to parse is logged and deleted, and the code then
                // fetches from the network.
                try {
                    val data = gson.fromJson(cachedJson, LeaderboardData::class.java)
                    val synced = readSyncedOwnStanding(data, leaderboardId, pastSyncedPeriod)
                    markRequestDone()
                    emitReady(data, synced)
                    return@launch
                } catch (e: Exception) {
                    IAMLoggingHelper.logException("PastLeagueViewModel", e)
                    // fall through to network fetch
                    CacheDao.delete(cacheKey)
                }
            }

            // The most recently finished period is cached for 6 hours (21,600,000 ms); any older
            // period is cached for 7 days (604,800,000 ms).
            val isLatest = when (_leagueType) {
                LeagueType.WEEKLY -> selectedWeek == DateUtils.getLastWeek()
                LeagueType.MONTHLY -> selectedMonth == DateUtils.getLastMonth()
            }
            val sixHours = 6 * 60 * 60 * 1000L
            val sevenDays = 7 * 24 * 60 * 60 * 1000L
            val expiryMs = if (isLatest) sixHours else sevenDays

            LeaderboardClient.requestPastLeadersList(
                leaderboardType,
                leaderboardId,
                weekNumber,
                monthNumber,
                year,
                { data ->
                    if (data.leaders.isNotEmpty()) {
                        // Only non-empty results are cached, so an empty leaderboard is requested
                        // again on the next visit. A failure to cache is logged and does not stop
                        // the emit.
                        try {
                            val jsonToCache = gson.toJson(data)
                            val expiry = DateUtils.currentDateTimeMillis() + expiryMs
                            CacheDao.insert(cacheKey, jsonToCache, expiry)
                        } catch (e: Exception) {
                            IAMLoggingHelper.logException("PastLeagueViewModel", e)
                        }
                    }
                    // viewModelScope runs on the main dispatcher, so the state update happens
                    // there; the database read is moved to IO.
                    viewModelScope.launch {
                        // Read the synced standing off the main thread.
                        val synced = withContext(Dispatchers.IO) {
                            readSyncedOwnStanding(data, leaderboardId, pastSyncedPeriod)
                        }
                        markRequestDone()
                        emitReady(data, synced)
                    }
                },
                {
                    // On failure an empty leaderboard with no own row is emitted. This still
                    // unlocks navigation and replaces Loading with Ready.
                    markRequestDone()
                    emitReady(LeaderboardData(null, emptyList()), null)
                }
            )
        }
    }

    private fun markRequestDone() {
        isRequestInProgress = false
    }

    /**
     * While a Ready state is showing, its label and arrow flags are updated for the newly selected
     * period and navLocked is set, so the header changes before the data arrives. While still
     * Loading, the state is left as it is.
     */
    private fun markRequestInProgress() {
        isRequestInProgress = true
        val current = _viewState.value
        _viewState.value = when (current) {
            is PastLeagueViewState.Ready -> current.copy(
                periodLabel = currentPeriodLabel(),
                canGoPrevious = canNavigatePrevious(),
                canGoNext = canNavigateNext(),
                navLocked = true,
            )
            PastLeagueViewState.Loading -> PastLeagueViewState.Loading
        }
    }

    /**
     * Looks up a locally synced standing only when the server returned no own row. It returns null
     * when sign-in v2 is enabled but its identity gate is not ready, when there is no user or the
     * uid is empty, or when the lookup throws.
     */
    private fun readSyncedOwnStanding(
        data: LeaderboardData,
        leaderboardId: String,
        period: Pair<Int, Int>
    ): SyncedStanding? {
        if (data.ownRow != null) return null
        if (SelriVioSDK.getInstance().client.isSignInV2() && !IdentityGateV2.isReady) return null
        val uid = SelriVioSDK.getInstance().getUser()?.uid ?: return null
        if (uid.isEmpty()) return null
        return try {
            syncedOwnStanding(uid, _leagueType, leaderboardId, period)
        } catch (e: Exception) {
            IAMLoggingHelper.logException("PastLeagueViewModel", e)
            null
        }
    }

    /**
     * Reward tiers are matched to ranks; a null product list becomes an empty list, which marks
     * every row as having no rewards configured.
     */
    private fun emitReady(data: LeaderboardData, synced: SyncedStanding?) {
        val rewardType = when (_leagueType) {
            LeagueType.WEEKLY -> IAMRewardType.WEEKLY_LEAGUE_REWARD
            LeagueType.MONTHLY -> IAMRewardType.MONTHLY_LEAGUE_REWARD
        }
        val rewardProducts = IAMHelperService.getLeagueRewardUserProducts(rewardType)
        val rewardPairs = rewardProducts ?: emptyList()
        val leaders = data.leaders.map { row ->
            row.toUi(rewardPairs, isOwnRow = false)
        }
        // A missing user id becomes an empty string and is used both as the uid and inside the own
        // row's lazyKey.
        val ownPlayerUi = ownPlayerUi(
            ownRow = data.ownRow,
            synced = synced,
            rewards = rewardPairs,
            playerInfo = UserClient.getPlayerInfo(gameVariant),
            uid = SelriVioSDK.getInstance().userId() ?: "",
        )
        _viewState.value = PastLeagueViewState.Ready(
            leagueType = _leagueType,
            periodLabel = currentPeriodLabel(),
            rows = leaders,
            ownPlayer = ownPlayerUi,
            canGoPrevious = canNavigatePrevious(),
            canGoNext = canNavigateNext(),
            navLocked = false,
        )
    }

    /**
     * Selects the first reward tier whose inclusive [minRank, maxRank] range contains the row's
     * rank. With tiers 1–1 and 2–5, rank 3 matches the second tier, and the quantity shown is its
     * quantity plus extraQuantity.
     */
    private fun LeaderBoardRow.toUi(
        rewards: List<Pair<LeagueRewardProduct, IAMProduct>>,
        isOwnRow: Boolean,
    ): LeaderRowUi {
        val match = rewards.firstOrNull { rw -> rn >= rw.first.minRank() && rn <= rw.first.maxRank() }
        // The key combines the uid and the rank, so the same uid at two ranks still gets distinct
        // keys.
        return LeaderRowUi(
            row = this,
            playerInfo = null,
            uid = uid,
            lazyKey = "$uid|$rn",
            playerName = pn,
            countryCode = cc,
            isOwnRow = isOwnRow,
            scoreAmount = sc,
            rank = rn,
            rewardQuantity = match?.let { it.second.quantity + it.second.extraQuantity },
            hasRewardsConfigured = rewards.isNotEmpty(),
            hasReward = match != null,
        )
    }

    companion object {
        /**
         * period.first is read as the week or the month, depending on leagueType. A stored rank of
         * zero or less counts as no standing and yields null.
         */
        fun syncedOwnStanding(
            uid: String,
            leagueType: LeagueType,
            leaderboardId: String,
            period: Pair<Int, Int>
        ): SyncedStanding? {
            val row = when (leagueType) {
                LeagueType.WEEKLY ->
                    ScoreManagerDao.getWeeklyLeaderboard(uid, leaderboardId, period.first, period.second)
                        ?.let { SyncedStanding(it.score, it.rank) }
                LeagueType.MONTHLY ->
                    ScoreManagerDao.getMonthlyLeaderboard(uid, leaderboardId, period.first, period.second)
                        ?.let { SyncedStanding(it.score, it.rank) }
            }
            return row?.takeIf { it.rank > 0 }
        }

        /**
         * Builds the own-player row even when there is no data. The server row takes priority over
         * the synced standing; with neither, the score is 0 and the rank is null.
         */
        fun ownPlayerUi(
            ownRow: LeaderBoardRow?,
            synced: SyncedStanding?,
            rewards: List<Pair<LeagueRewardProduct, IAMProduct>>,
            playerInfo: PlayerInfo?,
            uid: String,
        ): LeaderRowUi {
            // A reward is matched only from the server row, so a rank that comes only from the
            // synced standing never shows a reward.
            val ownReward = ownRow?.let { row ->
                rewards.firstOrNull { rw -> row.rn >= rw.first.minRank() && row.rn <= rw.first.maxRank() }
            }
            return LeaderRowUi(
                row = ownRow,
                playerInfo = playerInfo,
                uid = uid,
                lazyKey = "own:$uid",
                playerName = playerInfo?.playerName.orEmpty(),
                countryCode = ownRow?.cc ?: playerInfo?.cCode,
                isOwnRow = true,
                scoreAmount = ownRow?.sc ?: synced?.score ?: 0L,
                rank = ownRow?.rn ?: synced?.rank,
                rewardQuantity = ownReward?.let { it.second.quantity + it.second.extraQuantity },
                hasRewardsConfigured = rewards.isNotEmpty(),
                hasReward = ownReward != null,
            )
        }
    }
}
