/*
 * Shows the final standings of one past weekly or monthly league for a game variant, with period
 * navigation, the player's own rank and reward, and tappable rows that open a player profile.
 * onCreate reads the league type and starting period from intent extras and clamps the period
 * between the league start and the period before the current one. It then either builds the view
 * or asks the player to sign in, with onSignInSuccess building the view later. Every period change
 * goes through loadPastLeagueData, which serves an unexpired cached JSON copy when there is one
 * and otherwise requests the leaderboard. One in-progress flag is shared by loading and both
 * navigation handlers, so a second request cannot start while one is running, and binding stays
 * null until showPastLeagueView runs.
 */
package com.selrivio.sdk.client.league

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.CacheKey
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.entity.LeagueRewardProduct
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.data.local.CacheDao
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.PastLeagueViewBinding
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.SDKActivity
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.profile.PlayerProfilePopup
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.LeaderboardData
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.MiniPlayerProfile
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.GameServiceUtils
import com.selrivio.sdk.utils.SDKUiUtils
import com.google.gson.Gson
import java.util.Calendar
import java.util.Locale

class PastLeagueActivity : SDKActivity() {

    /**
     * Intent extra keys read in onCreate. EXTRA_YEAR is shared by the week and the month, so a
     * caller that passes both a week and a month gives both periods the same year.
     */
    companion object {
        const val EXTRA_LEAGUE_TYPE: String = "league_type"
        const val EXTRA_MONTH: String = "month"
        const val EXTRA_WEEK_NUM: String = "week_num"
        const val EXTRA_YEAR: String = "year"
        const val EXTRA_GAME_VARIANT: String = "game_variant"
    }

    /**
     * Null until showPastLeagueView inflates it, so popupView() and adLoaderView() return null
     * before then. Most methods below dereference it with !! and must only run after the view is
     * built.
     */
    private var binding: PastLeagueViewBinding? = null
    private var gameVariant: Int = 0
    private var leagueType: LeagueType = LeagueType.WEEKLY
    /**
     * Filled by initRewards on first use. It stays null, and the service is asked again on the
     * next call, for as long as the service returns null.
     */
    private var rewards: List<Pair<LeagueRewardProduct, IAMProduct>>? = null
    /**
     * Replaced with a new adapter on every showLeaders call. It is null until the first
     * leaderboard is shown.
     */
    private var leaderboardAdapter: PastLeagueAdapter? = null
    /**
     * Calendar of the league start date, or null when the client reports a start of zero or less.
     * When null, navigation has no lower bound and the previous arrow is always visible.
     */
    private var minDateCalendar: Calendar? = null
    // Periods are (week or month, year)
    private var selectedWeek: Pair<Int, Int> = DateUtils.getLastWeek()
    private var selectedMonth: Pair<Int, Int> = DateUtils.getLastMonth()
    /**
     * Fixed when the activity is constructed, so all future-period checks compare against the
     * period that was current when the screen opened.
     */
    private val currentWeek: Pair<Int, Int> = DateUtils.getCurrentWeek()
    private val currentMonth: Pair<Int, Int> = DateUtils.getCurrentMonth()
    /**
     * Set just before a network request and cleared by both of its callbacks. While it is set,
     * further loads and all navigation are ignored.
     */
    private var isPastLeagueRequestInProgress: Boolean = false

    private val gson = Gson()

    /**
     * A back press first closes a visible profile popup and only then leaves the screen.
     */
    override fun onBackPressed() {
        binding?.run {
            if (popupView.visibility == View.VISIBLE && popupView.childCount != 0) {
                val parentView = popupView.getChildAt(0) ?: return

                // The popup is animated out, and its container becomes GONE only in the completion
                // callback, after the animation ends.
                SDKUiUtils.hidePopupView(popupView, parentView, object : CommonCallback {
                    override fun call() {
                        binding!!.popupView.visibility = View.GONE
                    }
                })
                return
            } else if (popupView.visibility == View.VISIBLE) {
                popupView.visibility = View.GONE
                return
            }
        }
        // Reached when no popup is showing or when the view has not been inflated yet.
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sdk)
        setupSystemBarBehavior()

        gameVariant = intent.getIntExtra(EXTRA_GAME_VARIANT, SelriVioSDK.getInstance().client.defaultGameVariant())
        // A stored id that valueOf cannot map falls back to WEEKLY.
        leagueType =
            LeagueType.Companion.valueOf(intent.getIntExtra(EXTRA_LEAGUE_TYPE, LeagueType.WEEKLY.id()))
                ?: LeagueType.WEEKLY

        // A period is overridden only when both its own extra and EXTRA_YEAR are present.
        // Otherwise the field defaults, the last completed week and month, are kept.
        if (intent.hasExtra(EXTRA_WEEK_NUM) && intent.hasExtra(EXTRA_YEAR)) {
            val weekNum = intent.getIntExtra(EXTRA_WEEK_NUM, 0)
            val year = intent.getIntExtra(EXTRA_YEAR, 0)
            selectedWeek = Pair(weekNum, year)
        }

        if (intent.hasExtra(EXTRA_MONTH) && intent.hasExtra(EXTRA_YEAR)) {
            val month = intent.getIntExtra(EXTRA_MONTH, 0)
            val year = intent.getIntExtra(EXTRA_YEAR, 0)
            selectedMonth = Pair(month, year)
        }

        // Ensure the selected period is in the past
        ensurePastPeriod()

        // No UI is built unless validate() passes. A player logged in on a deprecated guest
        // account gets the sign-in popup with false, and a logged-out player gets it with true.
        if (validate()) {
            if (GameServiceUtils.isLoggedIn(this@PastLeagueActivity)) {
                if (GameServiceUtils.isDeprecatedGuestLoggedIn()) {
                    showSignInOptionPopup(false)
                } else {
                    showPastLeagueView()
                }
            } else {
                showSignInOptionPopup(true)
            }
        }

        // This event is sent whether or not validation or sign-in succeeded.
        SDKAnalyticsCommon.sendCustomEvent(this, "SV_PastLeague", "SV_PastLeague", "SV_PastLeague","SV_PastLeague")
    }

    /**
     * This is the deferred path to the same view that onCreate builds directly for a player who is
     * already signed in.
     */
    override fun onSignInSuccess() {
        showPastLeagueView()
    }

    /**
     * Left empty: this screen does not react to rewarded-ad state, popup hide requests or
     * non-permanent users.
     */
    override fun rewardAdStateChanged(isLoaded: Boolean) {

    }

    override fun hidePopup(animate: Boolean) {

    }

    override fun notPermanentUser(product: IAMProduct) {

    }

    override fun adLoaderView(): ViewGroup? {
        return binding?.adLoaderViewRoot?.adLoadingView
    }

    override fun popupView(): ViewGroup? {
        return binding?.popupView
    }

    /**
     * Builds the league screen inside the root view, styles it from the theme and league type,
     * wires up the buttons and starts the first load.
     */
    private fun showPastLeagueView() {
        val parentView: ViewGroup = rootView()
        binding = PastLeagueViewBinding.inflate(layoutInflater, parentView, false)
        parentView.addView(binding!!.getRoot())

        val minDate = SelriVioSDK.getInstance().client.leagueStartDateMillis()
        // Converted to the client time zone so week and month numbers match those produced by
        // DateUtils for the selected periods.
        minDateCalendar = if (minDate > 0) {
            DateUtils.timeFromMillisClientTimeZone(minDate)
        } else {
            null
        }

        // The theme background set here is replaced by the league-type background in
        // applyLeagueTypeTheme, which runs later in this method.
        binding!!.bgLeaderboard.background = resources.getDrawable(theme.popupBG)
        binding!!.ivBack.setImageDrawable(resources.getDrawable(theme.btnClose))
        binding!!.tvToolbar.typeface = theme.fontTypeface
        binding!!.tvToolbarDesc.typeface = theme.fontTypeface

        val leagueName =
            if (leagueType == LeagueType.WEEKLY)
                resources.getString(R.string.league_weekly)
            else
                resources.getString(R.string.league_monthly)
        binding!!.tvToolbar.text = leagueName

        binding!!.tvPlayer.typeface = theme.fontTypeface
        binding!!.tvScore.typeface = theme.fontTypeface
        binding!!.tvRank.typeface = theme.fontTypeface
        binding!!.tvCurrentReward.typeface = theme.fontTypeface

        IAMUIUtils.applyGoldTextEffect(binding!!.tvToolbar)
        IAMUIUtils.applyGoldTextEffect(binding!!.tvToolbarDesc)

        binding!!.rvLeaders.layoutManager = LinearLayoutManager(this)
        binding!!.rvLeaders.setHasFixedSize(true)
        // The spinner stays visible until showLeaders or the error callback hides it.
        binding!!.pbLoading.visibility = View.VISIBLE

        // Player info must exist for gameVariant at this point. updateOwnPlayerData later rewrites
        // this name with the "you" suffix.
        val playerInfo = UserClient.getPlayerInfo(gameVariant)
        binding!!.tvPlayer.text = playerInfo!!.playerName
        SDKUiUtils.loadPlayerImage(
            binding!!.ivPlayer, this, playerInfo, theme.iconBGColor
        )

        val adLoaderView = binding!!.adView
        loadAds(adLoaderView)

        binding!!.ivBack.setOnClickListener {
            SDKAnalyticsCommon.sendCustomEvent(this@PastLeagueActivity, "PastLeagueClosed", "PastLeagueClosed", "Closed", "Closed")
            setResult(RESULT_OK)
            finish()
        }
        binding!!.btnPrevious.setOnClickListener { navigateToPreviousPeriod() }
        binding!!.btnNext.setOnClickListener { navigateToNextPeriod() }

        // The league styling is applied before the first load. At this point leaderboardAdapter is
        // still null, so only the views are restyled.
        applyLeagueTypeTheme()
        loadPastLeagueData()
    }

    /**
     * Restyles backgrounds, arrows, separators and the spinner colour from resources chosen by
     * leagueType. The adapter, if one already exists, is told about the type as well.
     */
    private fun applyLeagueTypeTheme() {
        binding!!.run {
            bgLeaderboard.background = resources.getDrawable(leagueType.background())
            ivPlayer.background = resources.getDrawable(leagueType.backgroundPlayer())
            pbLoading.indeterminateDrawable?.setColorFilter(
                resources.getColor(leagueType.color()),
                PorterDuff.Mode.SRC_IN
            )
            clTimer.background = resources.getDrawable(leagueType.timerBackground())
            btnPrevious.setImageDrawable(resources.getDrawable(leagueType.arrowLeft()))
            btnNext.setImageDrawable(resources.getDrawable(leagueType.arrowRight()))
            separatorRewards.background = resources.getDrawable(leagueType.rewardsSeparator())
            separatorOwnRaw.background = resources.getDrawable(leagueType.rewardsSeparator())
        }
        leaderboardAdapter?.updateLeagueType(leagueType)
    }

    /**
     * Clamps the active period by comparing (year, number) pairs: the year first, then the week or
     * month. For example, with the current week at 10, a selected week 10 of the same year is
     * reset to the last week. With the league starting in week 5, a selected week 3 of that year
     * becomes week 5. Only the pair for the current league type is adjusted.
     */
    private fun ensurePastPeriod() {
        when (leagueType) {
            LeagueType.WEEKLY -> {
                if (selectedWeek.second > currentWeek.second ||
                    (selectedWeek.second == currentWeek.second && selectedWeek.first >= currentWeek.first)
                ) {
                    selectedWeek = DateUtils.getLastWeek()
                }
                minDateCalendar?.let {
                    val minWeek = DateUtils.getDateWeek(it)
                    if (selectedWeek.second < minWeek.second ||
                        (selectedWeek.second == minWeek.second && selectedWeek.first < minWeek.first)
                    ) {
                        selectedWeek = minWeek
                    }
                }
            }

            LeagueType.MONTHLY -> {
                if (selectedMonth.second > currentMonth.second ||
                    (selectedMonth.second == currentMonth.second && selectedMonth.first >= currentMonth.first)
                ) {
                    selectedMonth = DateUtils.getLastMonth()
                }
                minDateCalendar?.let {
                    val minMonth = DateUtils.getDateMonth(it)
                    if (selectedMonth.second < minMonth.second ||
                        (selectedMonth.second == minMonth.second && selectedMonth.first < minMonth.first)
                    ) {
                        selectedMonth = minMonth
                    }
                }
            }
        }
    }

    /**
     * Shows the selected period from the cache or the network. It also updates the period label
     * and arrows before any data arrives, so they show the new period while the request runs.
     */
    private fun loadPastLeagueData() {
        if (isPastLeagueRequestInProgress) {
            return
        }

        val type: LeaderboardType
        val leaderboardId: String

        // League types whose leaderboard type is neither weekly nor monthly return here without
        // changing any UI.
        when (leagueType.leaderboardType) {
            LeaderboardType.MONTHLY_LEADERBOARD -> {
                leaderboardId = SelriVioSDK.getInstance().client.monthlyLeaderboardId(gameVariant)
                type = LeaderboardType.MONTHLY_LEADERBOARD
            }

            LeaderboardType.WEEKLY_LEADERBOARD -> {
                leaderboardId = SelriVioSDK.getInstance().client.weeklyLeaderboardId(gameVariant)
                type = LeaderboardType.WEEKLY_LEADERBOARD
            }

            else -> {
                return
            }
        }

        // (week, month, year), -1 for the unused part
        val weekMonthYear = when (leagueType) {
            LeagueType.WEEKLY -> {
                Triple(selectedWeek.first, -1, selectedWeek.second)
            }

            LeagueType.MONTHLY -> {
                Triple(-1, selectedMonth.first, selectedMonth.second)
            }
        }

        updatePeriodDisplay(weekMonthYear)
        updateNavigationButtons()

        // Expired rows are purged on every load. The lookup below also passes the current time.
        CacheDao.deleteAllExpired(DateUtils.currentDateTimeMillis())

        // The key combines the leaderboard id with the triple. The -1 placeholders keep weekly and
        // monthly keys apart, even for the same number and year.
        val cacheKey =
            generateCacheKey(leaderboardId, weekMonthYear.first, weekMonthYear.second, weekMonthYear.third)

        // On a cache hit the data is shown and the method returns without a request. If parsing
        // fails or yields null, the entry is deleted and the code falls through to the network.
        CacheDao.get(cacheKey, DateUtils.currentDateTimeMillis())?.let { cachedData ->
            try {
                val leadersData = gson.fromJson(cachedData, LeaderboardData::class.java)!!
                showLeaders(false, leadersData)
                setNavigationInteractionEnabled(true)
                return
            } catch (e: Exception) {
                IAMLoggingHelper.logException(PastLeagueActivity::class.java.simpleName, e)
                CacheDao.delete(cacheKey)
            }
        }

        // The arrows are disabled and the flag is set before the request, and both callbacks undo
        // these steps.
        binding!!.pbLoading.visibility = View.VISIBLE
        isPastLeagueRequestInProgress = true
        setNavigationInteractionEnabled(false)

        LeaderboardClient.requestPastLeadersList(
            type,
            leaderboardId,
            weekMonthYear.first,
            weekMonthYear.second,
            weekMonthYear.third,
            { data ->
                val leaderboardData = data
                isPastLeagueRequestInProgress = false
                setNavigationInteractionEnabled(true)

                // Results are cached only when they hold at least four rows, because drop(3) is
                // empty otherwise. For example, a list of 3 leaders is shown but is requested
                // again on the next visit.
                if (leaderboardData.leaders.take(3).isNotEmpty() &&
                    leaderboardData.leaders.drop(3).isNotEmpty()
                ) {
                    try {
                        val response = gson.toJson(leaderboardData)
                        CacheDao.insert(
                            cacheKey,
                            response,
                            CacheKey.PAST_LEAGUE.expiryTime(DateUtils.currentDateTimeMillis())
                        )
                    } catch (e: Exception) {
                        IAMLoggingHelper.logException(PastLeagueActivity::class.java.simpleName, e)
                    }
                }

                showLeaders(true, leaderboardData)
                updateNavigationButtons()
            },
            { error ->
                isPastLeagueRequestInProgress = false
                // On error the arrows come back and the spinner is hidden. The previously shown
                // list and own-player info are left as they were.
                setNavigationInteractionEnabled(true)
                binding!!.pbLoading.visibility = View.INVISIBLE
            }
        )
    }

    /**
     * Steps back one period using DateUtils calendars and refuses any step earlier than the league
     * start period. Landing on the start period itself is allowed. For example, with a start at
     * week 5, going back from week 6 gives 5, but going back from 5 would give 4 and is refused.
     */
    private fun navigateToPreviousPeriod() {
        if (isPastLeagueRequestInProgress) {
            return
        }

        when (leagueType) {
            LeagueType.WEEKLY -> {
                val previousWeek = DateUtils.getLastWeek(DateUtils.calendarWeekClientTimeZone(selectedWeek))
                minDateCalendar?.let {
                    val minWeek = DateUtils.getDateWeek(it)
                    if (previousWeek.second < minWeek.second ||
                        (previousWeek.second == minWeek.second && previousWeek.first < minWeek.first)
                    ) {
                        return
                    }
                }
                selectedWeek = previousWeek
                loadPastLeagueData()
                updateNavigationButtons()
            }

            LeagueType.MONTHLY -> {
                val previousMonth = DateUtils.getLastMonth(DateUtils.calendarMonthClientTimeZone(selectedMonth))
                minDateCalendar?.let {
                    val minMonth = DateUtils.getDateMonth(it)
                    if (previousMonth.second < minMonth.second ||
                        (previousMonth.second == minMonth.second && previousMonth.first < minMonth.first)
                    ) {
                        return
                    }
                }
                selectedMonth = previousMonth
                loadPastLeagueData()
                updateNavigationButtons()
            }
        }
    }

    /**
     * Steps forward one period, refusing a step that would land on the current period or a later
     * one. For example, with the current week at 10, a selected week 8 moves to 9, but from week 9
     * the next week would be 10, so the step is refused. The first check also refuses to move if
     * the selection is somehow already current or later.
     */
    private fun navigateToNextPeriod() {
        if (isPastLeagueRequestInProgress) {
            return
        }

        when (leagueType) {
            LeagueType.WEEKLY -> {
                if (selectedWeek.second > currentWeek.second ||
                    (selectedWeek.second == currentWeek.second && selectedWeek.first >= currentWeek.first)
                ) {
                    return
                }
                val nextWeek = DateUtils.getNextWeek(DateUtils.calendarWeekClientTimeZone(selectedWeek))
                if (nextWeek.second > currentWeek.second ||
                    (nextWeek.second == currentWeek.second && nextWeek.first >= currentWeek.first)
                ) {
                    return
                }
                selectedWeek = nextWeek
                loadPastLeagueData()
                updateNavigationButtons()
            }

            LeagueType.MONTHLY -> {
                if (selectedMonth.second > currentMonth.second ||
                    (selectedMonth.second == currentMonth.second && selectedMonth.first >= currentMonth.first)
                ) {
                    return
                }
                val nextMonth = DateUtils.getNextMonth(DateUtils.calendarMonthClientTimeZone(selectedMonth))
                if (nextMonth.second > currentMonth.second ||
                    (nextMonth.second == currentMonth.second && nextMonth.first >= currentMonth.first)
                ) {
                    return
                }
                selectedMonth = nextMonth
                loadPastLeagueData()
                updateNavigationButtons()
            }
        }
    }

    /**
     * The next arrow is hidden when the selection is exactly one period before the current one.
     * The week check covers the year wrap only as week 52 of the previous year against a current
     * week 1. Months are 0-based, so the monthly wrap is month 11 of the previous year against a
     * current month 0.
     */
    private fun updateNavigationButtons() {
        when (leagueType) {
            LeagueType.WEEKLY -> {
                val isFutureWeek =
                    (selectedWeek.second == currentWeek.second &&
                            selectedWeek.first == currentWeek.first - 1) ||
                            (selectedWeek.second == currentWeek.second - 1 &&
                                    selectedWeek.first == 52 &&
                                    currentWeek.first == 1)
                binding!!.btnNext.visibility =
                    if (isFutureWeek) View.INVISIBLE else View.VISIBLE

                // The previous arrow is hidden when the selection is at or before the start
                // period. For example, with a start at week 5, week 5 hides it and week 6 shows
                // it.
                minDateCalendar?.let {
                    val minWeek = DateUtils.getDateWeek(it)
                    val isBeforeMin =
                        selectedWeek.second < minWeek.second ||
                                (selectedWeek.second == minWeek.second && selectedWeek.first <= minWeek.first)
                    binding!!.btnPrevious.visibility =
                        if (isBeforeMin) View.INVISIBLE else View.VISIBLE
                } ?: run {
                    binding!!.btnPrevious.visibility = View.VISIBLE
                }
            }

            LeagueType.MONTHLY -> {
                val isFutureMonth =
                    (selectedMonth.second == currentMonth.second &&
                            selectedMonth.first == currentMonth.first - 1) ||
                            (selectedMonth.second == currentMonth.second - 1 &&
                                    selectedMonth.first == 11 &&
                                    currentMonth.first == 0)
                binding!!.btnNext.visibility =
                    if (isFutureMonth) View.INVISIBLE else View.VISIBLE

                minDateCalendar?.let {
                    val minMonth = DateUtils.getDateMonth(it)
                    val isBeforeMin =
                        selectedMonth.second < minMonth.second ||
                                (selectedMonth.second == minMonth.second && selectedMonth.first <= minMonth.first)
                    binding!!.btnPrevious.visibility =
                        if (isBeforeMin) View.INVISIBLE else View.VISIBLE
                } ?: run {
                    binding!!.btnPrevious.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Does nothing while binding is null. Disabled arrows are dimmed to 40% opacity.
     */
    private fun setNavigationInteractionEnabled(enabled: Boolean) {
        binding?.btnPrevious?.isEnabled = enabled
        binding?.btnNext?.isEnabled = enabled
        val alpha = if (enabled) 1f else 0.4f
        binding?.btnPrevious?.alpha = alpha
        binding?.btnNext?.alpha = alpha
    }

    /**
     * Hides the spinner, fills the own-player bar and installs a new adapter for the rows after
     * the first three. Tapping a row opens showPlayerProfile. The SDK user id must be set, or the
     * !! throws.
     */
    private fun showLeaders(forceRefresh: Boolean, leadersData: LeaderboardData) {
        binding!!.pbLoading.visibility = View.INVISIBLE
        binding!!.rvLeaders.visibility = View.VISIBLE

        updateOwnPlayerData(leadersData)

        val rewards = initRewards()
        val playerId = SelriVioSDK.getInstance().userId()!!

        leaderboardAdapter =
            PastLeagueAdapter(
                this@PastLeagueActivity,
                playerId,
                theme,
                leagueType,
                rewards,
                leadersData.leaders.drop(3)
            ) { leaderboardRow ->
                showPlayerProfile(
                    leaderboardRow
                )
            }

        binding!!.rvLeaders.adapter = leaderboardAdapter
    }

    /**
     * Fills the player name, score, rank and current reward. Without an own row, the score shows 0
     * and the rank and reward show NA.
     */
    private fun updateOwnPlayerData(leadersData: LeaderboardData) {
        val playerInfo = UserClient.getPlayerInfo(gameVariant)
        if (playerInfo != null) {
            binding!!.tvPlayer.text =
                playerInfo.playerName + resources.getString(R.string.sdk_you_text)
            SDKUiUtils.loadPlayerImage(binding!!.ivPlayer, this, playerInfo)
        }

        if (leadersData.ownRow != null) {
            binding!!.tvScore.text =
                resources.getString(R.string.sdk_score) + SDKUiUtils.formatAmount(leadersData.ownRow.sc)
            binding!!.tvRank.text =
                resources.getString(R.string.sdk_rank_text) + SDKUiUtils.formatAmount(leadersData.ownRow.rn)
        } else {
            binding!!.tvScore.text =
                resources.getString(R.string.sdk_score) + "0"
            binding!!.tvRank.text =
                resources.getString(R.string.sdk_rank_text) + "NA"
        }

        val rewards = initRewards()
        var currentReward: Pair<LeagueRewardProduct, IAMProduct>? = null
        // Picks the first reward whose inclusive rank range contains the player's rank. For
        // example, with ranges 1–1 and 2–5, rank 5 matches the second range and rank 6 matches
        // neither.
        for (reward in rewards) {
            if (leadersData.ownRow != null &&
                leadersData.ownRow.rn >= reward.first.minRank() &&
                leadersData.ownRow.rn <= reward.first.maxRank()
            ) {
                currentReward = reward
                break
            }
        }

        if (currentReward != null) {
            // The reward text shows the product quantity plus its extra quantity. For example, 100
            // and 20 are shown as 120.
            binding!!.tvCurrentReward.text =
                resources.getString(R.string.league_reward) +
                        (currentReward.second.quantity + currentReward.second.extraQuantity)
            binding!!.ivCurrentReward.visibility = View.VISIBLE
        } else {
            binding!!.tvCurrentReward.text =
                resources.getString(R.string.league_reward) + "NA"
            binding!!.ivCurrentReward.visibility = View.GONE
        }

        binding!!.clOwnInfo.visibility = View.VISIBLE
    }

    /**
     * Builds the period label: "Week N, Y" for weekly leagues, or the month's long name in the
     * device locale followed by the year.
     */
    private fun updatePeriodDisplay(weekMonthYear: Triple<Int, Int, Int>) {
        val periodText = when (leagueType) {
            LeagueType.WEEKLY -> {
                "Week ${weekMonthYear.first}, ${weekMonthYear.third}"
            }

            LeagueType.MONTHLY -> {
                // Only the day (to the first) and month fields are changed on a current calendar;
                // the year shown comes from the triple, not from the calendar.
                val calendar = DateUtils.currentServerTimeClientTimeZone()
                // The day is set to 1 before the month so the lenient Calendar cannot roll over.
                // For example, on the 31st, setting month index 1 would otherwise resolve to the
                // following month.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.set(Calendar.MONTH, weekMonthYear.second)
                val monthName = calendar.getDisplayName(
                    Calendar.MONTH,
                    Calendar.LONG, Locale.getDefault()
                )
                "$monthName ${weekMonthYear.third}"
            }
        }
        binding!!.tvTimer.text = periodText
    }

    /**
     * Builds the cache key from the leaderboard id and the (week, month, year) triple, using -1
     * for the unused part. Every load and cache write must use this same key.
     */
    private fun generateCacheKey(leaderboardId: String, week: Int, month: Int, year: Int): String {
        return CacheKey.PAST_LEAGUE.key(
            leaderboardId,
            week,
            month,
            year,
        )
    }

    /**
     * Fetches the reward products for the active league type once and keeps them in the rewards
     * field. It returns an empty list when the service returned null.
     */
    private fun initRewards(): List<Pair<LeagueRewardProduct, IAMProduct>> {
        if (rewards == null) {
            val type = when (leagueType) {
                LeagueType.WEEKLY -> IAMRewardType.WEEKLY_LEAGUE_REWARD
                LeagueType.MONTHLY -> IAMRewardType.MONTHLY_LEAGUE_REWARD
            }
            rewards = IAMHelperService.getLeagueRewardUserProducts(type)
        }
        return rewards ?: emptyList()
    }

    /**
     * Opens the profile popup for another player's row; the player's own row is ignored. Any
     * earlier popup content is cleared first.
     */
    fun showPlayerProfile(leaderboardRow: LeaderBoardRow) {
        if (leaderboardRow.uid == SelriVioSDK.getInstance().userId()) return
        binding!!.popupView.removeAllViews()

        // An empty listener makes the container consume taps, so touches behind the popup do not
        // reach the list.
        binding!!.popupView.setOnClickListener { }

        binding!!.popupView.visibility = View.VISIBLE
        val profile = leaderboardRow.populateProfile()
        var leaderboardPlayer: MiniPlayerProfile? = null
        // When the row carries no full profile, a mini profile is built from the row's own fields.
        // The popup is given both, and one of them is null.
        if (profile == null) {
            leaderboardPlayer = MiniPlayerProfile(
                leaderboardRow.uid,
                leaderboardRow.pn,
                leaderboardRow.pi,
                leaderboardRow.ai,
                leaderboardRow.cc
            )
        }

        PlayerProfilePopup(
            this,
            theme,
            binding!!.popupView, leaderboardRow.uid,
            gameVariant,
            "past_league"
        ).show(profile, leaderboardPlayer)
    }
}
