/*
 * Shows a weekly or monthly league screen with a ranked leader list, the player's own rank, score
 * and reward progress, a strip of up to six reward tiers and a countdown to the league's end.
 * onCreate reads the game variant and league type from the intent, then either builds the league
 * view or shows a sign-in popup; onSignInSuccess builds the view later in that second case.
 * showLeagueView inflates and styles the binding and calls loadLeagueData, which restarts the
 * timer, fills the reward strip and serves leaders from the cache or the network. The
 * refreshLeaderboard flag links the play button, the request's failure callback and onResume.
 * Because binding is lateinit and may never be created, the overrides check it before use.
 */
package com.selrivio.sdk.client.league

import android.app.Activity
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.entity.LeagueRewardProduct
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.LeagueViewBinding
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.SDKActivity
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.leaderboard.LeadersCache
import com.selrivio.sdk.client.profile.PlayerProfilePopup
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.LeaderboardData
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.MiniPlayerProfile
import com.selrivio.sdk.entity.SDKTheme
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.GameServiceUtils
import com.selrivio.sdk.utils.SDKUiUtils

/**
 * Activity whose view exists only after showLeagueView runs, so every override that touches
 * binding must tolerate its absence.
 */
internal class LeagueActivity : SDKActivity() {
    companion object {
        const val EXTRA_GAME_VARIANT = "game_variant"
        const val EXTRA_LEAGUE_TYPE = "league_type"
    }

    /**
     * Selects which weekly or monthly leaderboard id is requested and which player info and
     * profile data are shown.
     */
    private var gameVariant = 0
    /**
     * Drives the reward type, leaderboard type, colours, backgrounds, title and timer source; ids
     * the intent does not recognise fall back to WEEKLY.
     */
    private var leagueType: LeagueType = LeagueType.WEEKLY
    /**
     * Keyed by leaderboard id; a hit in loadLeagueData skips the network request.
     */
    internal val cache: LeadersCache = LeadersCache()

    /**
     * Assigned only in showLeagueView, which is why popupView, adLoaderView, onBackPressed and
     * onResume check isInitialized first.
     */
    lateinit var binding: LeagueViewBinding
    private var leaderboardAdapter: LeagueAdapter? = null
    /**
     * Built lazily by initRewards and kept for the life of the activity, with the product first
     * and its league reward data second.
     */
    private var rewards: List<Pair<IAMProduct, LeagueRewardProduct>>? = null
    /**
     * Held so it can be cancelled before a new one starts and on pause or destroy; otherwise two
     * timers could write to tvTimer at once.
     */
    private var leagueTimer: CountDownTimer? = null
    /**
     * True when the next onResume must reload the leaderboard: set by the play button and by a
     * failed request, cleared as soon as loadLeagueData starts.
     */
    private var refreshLeaderboard: Boolean = true

    /**
     * onPause already cancels the timer; this repeats it on destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        leagueTimer?.cancel()
    }

    /**
     * Fetches the reward products once for the league's reward type and swaps each pair so the
     * IAMProduct is first; later calls return the stored list.
     */
    private fun initRewards(): List<Pair<IAMProduct, LeagueRewardProduct>> {
        if (rewards == null) {
            val rewardType = when (leagueType) {
                LeagueType.WEEKLY -> IAMRewardType.WEEKLY_LEAGUE_REWARD
                LeagueType.MONTHLY -> IAMRewardType.MONTHLY_LEAGUE_REWARD
            }
            rewards = IAMHelperService.getLeagueRewardUserProducts(rewardType).map { it.second to it.first }
        }
        // The Elvis only satisfies the nullable field type, since the field was assigned just
        // above when it was null.
        return rewards ?: emptyList()
    }

    /**
     * Back first closes a visible popup instead of leaving: with a child it hides it with the
     * helper's animation and sets GONE in the callback; an empty container is just hidden.
     */
    override fun onBackPressed() {
        if (::binding.isInitialized && binding.popupView.visibility == VISIBLE) {
            if (binding.popupView.childCount != 0) {
                val popupView = binding.popupView.getChildAt(0) ?: return
                SDKUiUtils.hidePopupView(binding.popupView, popupView, object : CommonCallback {
                    override fun call() {
                        binding.popupView.setVisibility(GONE)
                    }
                })
                return
            }
            binding.popupView.setVisibility(GONE)
            return
        }
        super.onBackPressed()
    }

    /**
     * Returns null while the sign-in popup flow runs and the league view has not been inflated
     * yet.
     */
    override fun popupView(): ViewGroup? {
        if (!::binding.isInitialized) return null
        return binding.popupView
    }

    /**
     * Same guard as popupView; the ad loading view is read through the optional adLoaderViewRoot
     * binding.
     */
    override fun adLoaderView(): ViewGroup? {
        if (!::binding.isInitialized) return null
        return binding.adLoaderViewRoot?.adLoadingView
    }

    override fun notPermanentUser(product: IAMProduct) {
        // No need to implement.
    }

    override fun rewardAdStateChanged(isLoaded: Boolean) {
        // No need to implement.
    }

    override fun hidePopup(animate: Boolean) {
        // No need to implement.
    }

    /**
     * The route into the league view after the user finishes signing in from the popup shown by
     * onCreate.
     */
    override fun onSignInSuccess() {
        showLeagueView()
    }

    /**
     * Uses the shared SDK layout, then chooses between the league view and a sign-in popup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sdk)
        setupSystemBarBehavior()

        gameVariant = intent.getIntExtra(
            EXTRA_GAME_VARIANT,
            SelriVioSDK.getInstance().client.defaultGameVariant()
        )

        // An id that LeagueType.valueOf cannot map gives null, so the screen falls back to the
        // weekly league.
        val leagueTypeId = intent.getIntExtra(EXTRA_LEAGUE_TYPE, LeagueType.WEEKLY.id())
        leagueType = LeagueType.valueOf(leagueTypeId) ?: LeagueType.WEEKLY

        // When validate fails, neither the view nor the popup is shown, but the analytics event
        // below is still sent.
        if (validate()) {
            if (GameServiceUtils.isLoggedIn(this)) {
                // A deprecated guest login gets the popup with false and no login at all gets it
                // with true, so only a regular login goes straight to the league.
                if (GameServiceUtils.isDeprecatedGuestLoggedIn()) {
                    showSignInOptionPopup(false)
                } else {
                    showLeagueView()
                }
            } else {
                showSignInOptionPopup(true)
            }
        }

        SDKAnalyticsCommon.sendCustomEvent(
            this, "SV_League", "SV_League",
            "SV_League", "SV_League"
        )
    }

    /**
     * Inflates the league layout into rootView, applies the theme and league-type styling, wires
     * the buttons and starts the first data load.
     */
    private fun showLeagueView() {
        val parent: ViewGroup = rootView()
        binding = LeagueViewBinding.inflate(layoutInflater, parent, false)
        parent.addView(binding.root)
        val displayMetrics = DisplayMetrics()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.getRealMetrics(displayMetrics)
        } else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        }

        val theme = theme
        binding.clLeaderBoardRoot.background = resources.getDrawable(theme.popupBG)
        binding.ivBack.setImageDrawable(resources.getDrawable(theme.btnClose))
        binding.tvRewards.typeface = theme.fontTypeface
        // Each league type supplies its own drawables for the board, timer, the three top reward
        // slots, separators and player frame.
        binding.bgLeaderboard.background = resources.getDrawable(leagueType.background())
        binding.clTimer.background = resources.getDrawable(leagueType.timerBackground())
        binding.clReward1.background = resources.getDrawable(leagueType.goldRewardBackground())
        binding.clReward2.background = resources.getDrawable(leagueType.silverRewardBackground())
        binding.clReward3.background = resources.getDrawable(leagueType.bronzeRewardBackground())
        binding.separatorRewards.background = resources.getDrawable(leagueType.rewardsSeparator())
        binding.separatorOwnRaw.background = resources.getDrawable(leagueType.rewardsSeparator())
        binding.ivPlayer.background = resources.getDrawable(leagueType.backgroundPlayer())
        binding.tvPlayer.typeface = theme.fontTypeface
        binding.tvScore.typeface = theme.fontTypeface
        binding.tvRank.typeface = theme.fontTypeface
        binding.tvCurrentReward.typeface = theme.fontTypeface
        binding.tvNextReward.typeface = theme.fontTypeface
        binding.tvPlayNow.typeface = theme.fontTypeface
        binding.tvTimer.typeface = theme.fontTypeface

        IAMUIUtils.applyGoldTextEffect(binding.tvToolbar)
        IAMUIUtils.applyGoldTextEffect(binding.tvToolbarDesc)

        addOlderLeaguesLink(theme)

        binding.rvLeaders.layoutManager = LinearLayoutManager(this)
        binding.rvLeaders.setHasFixedSize(true)

        // The spinner is shown at once and tinted with the league colour; loadLeagueData and
        // showLeaders later switch it off.
        binding.pbLoading.visibility = VISIBLE
        val drawable = binding.pbLoading.indeterminateDrawable
        drawable?.setColorFilter(
            resources.getColor(leagueType.color()),
            PorterDuff.Mode.SRC_IN
        )
        loadAds(binding.adView)

        // Closing reports RESULT_OK to the caller before finishing.
        binding.ivBack.setOnClickListener {
            SDKAnalyticsCommon.sendCustomEvent(
                this@LeagueActivity, "LeagueClosed", "LeagueClosed",
                "Closed", "Closed"
            )
            setResult(Activity.RESULT_OK)
            finish()
        }

        // Any type other than WEEKLY gets the monthly title.
        val toolbarTitle = when (leagueType) {
            LeagueType.WEEKLY -> resources.getString(R.string.league_weekly)
            else -> resources.getString(R.string.league_monthly)
        }
        binding.tvToolbar.text = toolbarTitle
        // Placeholder text that startCountdownTimer replaces when loadLeagueData runs.
        binding.tvTimer.text = getString(R.string.league_ended_label)

        // Marks the board stale before starting a game, so returning to this activity through
        // onResume reloads the leaderboard.
        binding.clTimer.setOnClickListener {
            SDKAnalyticsCommon.sendCustomEvent(
                this@LeagueActivity, "LeaguePlayClick" + leagueType.name,
                "LeaguePlayClick", "LeaguePlayClick" + leagueType.name,
                "LeaguePlayClick" + leagueType.name
            )
            refreshLeaderboard = true
            SelriVioSDK.getInstance().clientCallback.startOnlineGameFromLeague(this@LeagueActivity)
        }

        loadLeagueData()

        SDKAnalyticsCommon.sendCustomEvent(
            this, "SV_League", "SV_League",
            leagueType.name, leagueType.name
        )
    }

    /**
     * Picks one of three displays for the remaining time and cancels any previous timer first.
     */
    private fun startCountdownTimer() {
        leagueTimer?.cancel()

        val leagueTime = when (leagueType) {
            LeagueType.WEEKLY -> LeaderboardClient.getRemainingTimeUntilWeeklyLeagueEnd()
            LeagueType.MONTHLY -> LeaderboardClient.getRemainingTimeUntilMonthlyLeagueEnd()
        }

        // Example: with 0 ms or less left the ended label is shown; with 90000 ms left and
        // canShowTimer true, the text updates once per second until onFinish writes zeros; if
        // canShowTimer is false the remaining time is shown once and stays fixed.
        if (leagueTime <= 0) {
            binding?.tvTimer?.text = resources.getString(R.string.league_ended_label)
        } else if (LeaderboardClient.canShowTimer(leagueTime)) {
            leagueTimer = object : CountDownTimer(leagueTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    binding?.tvTimer?.text = LeaderboardClient.formatRemainingTime(millisUntilFinished)
                }

                override fun onFinish() {
                    binding?.tvTimer?.text = "00:00:00"
                }
            }.also { it.start() }
        } else {
            binding?.tvTimer?.text = LeaderboardClient.formatRemainingTime(leagueTime)
        }
    }

    private fun stopCountdownTimer() {
        leagueTimer?.cancel()
        leagueTimer = null
    }

    /**
     * onPause cancels the timer, so it is restarted here. After onCreate builds the view,
     * loadLeagueData has already cleared refreshLeaderboard, so the first resume restarts the
     * timer without loading the data again.
     */
    override fun onResume() {
        super.onResume()
        if (::binding.isInitialized.not()) return
        startCountdownTimer()
        if (refreshLeaderboard) {
            loadLeagueData()
        }
    }

    override fun onPause() {
        super.onPause()
        stopCountdownTimer()
    }

    /**
     * Resolves the leaderboard id, resets the view to a loading state, then shows cached or
     * freshly requested leaders.
     */
    private fun loadLeagueData() {
        // Cleared before the request so repeated resumes do not start duplicate loads; the failure
        // callback sets it again.
        refreshLeaderboard = false
        val leaderboardType = leagueType.leaderboardType
        // Leaderboard types other than weekly or monthly use the weekly id.
        val leaderboardId = when (leaderboardType) {
            LeaderboardType.WEEKLY_LEADERBOARD -> SelriVioSDK.getInstance()
                .client.weeklyLeaderboardId(gameVariant)

            LeaderboardType.MONTHLY_LEADERBOARD -> SelriVioSDK.getInstance()
                .client.monthlyLeaderboardId(gameVariant)

            else -> SelriVioSDK.getInstance()
                .client.weeklyLeaderboardId(gameVariant)
        }

        startCountdownTimer()
        // The list and own-player block stay invisible until showLeaders and updateOwnPlayerData
        // fill them.
        binding.pbLoading.visibility = VISIBLE
        binding.rvLeaders.visibility = INVISIBLE
        binding.clOwnInfo.visibility = INVISIBLE
        binding.separatorOwnRaw.visibility = INVISIBLE
        updateRewardsView(theme)

        val cachedLeaders = cache.getLeaders(leaderboardId)
        // A cache hit passes false, so an existing adapter is kept instead of rebuilt.
        if (cachedLeaders != null) {
            showLeaders(false, cachedLeaders, SelriVioSDK.getInstance().clientCallback.sdkTheme())
            return
        }

        // On failure the progress bar is hidden and the leaderboard is marked stale, so it is
        // requested again on the next resume.
        LeaderboardClient.requestLeadersList(
            leaderboardType, leaderboardId,
            { leadersData ->
                cache.saveLeaders(leaderboardId, leadersData)
                showLeaders(true, leadersData, SelriVioSDK.getInstance().clientCallback.sdkTheme())
            },
            {
                binding.pbLoading.visibility = INVISIBLE
                refreshLeaderboard = true
            }
        )
    }

    /**
     * Hides the spinner, fills the own-player block and orders the rows by rank ascending before
     * building the adapter.
     */
    private fun showLeaders(forceRefresh: Boolean, leadersData: LeaderboardData, theme: SDKTheme) {
        binding.pbLoading.visibility = INVISIBLE
        binding.rvLeaders.visibility = VISIBLE
        updateOwnPlayerData(leadersData)
        val mergedList = leadersData.leaders.sortedBy { it.rn }
        // A new adapter is built only for network data or when none exists yet; otherwise the
        // current adapter and its rows stay in place.
        if (forceRefresh || leaderboardAdapter == null) {
            leaderboardAdapter = LeagueAdapter(
                this,
                SelriVioSDK.getInstance().userId()!!,
                theme, leagueType, mergedList,
                { leaderboardRow: LeaderBoardRow ->
                    showPlayerProfile(leaderboardRow)
                }
            )
            binding.rvLeaders.adapter = leaderboardAdapter
        }
    }

    /**
     * Rows belonging to the current user open nothing.
     */
    fun showPlayerProfile(leaderboardRow: LeaderBoardRow) {
        if (leaderboardRow.uid != SelriVioSDK.getInstance().userId()) {
            binding.popupView.removeAllViews()
            // The empty listener makes the popup container consume taps so they do not reach the
            // list behind it.
            binding.popupView.setOnClickListener { }
            binding.popupView.setVisibility(VISIBLE)
            val playerProfile = leaderboardRow.populateProfile()
            // Without a full profile the popup falls back to the row's basic data
            val miniPlayerProfile = if (playerProfile == null) {
                MiniPlayerProfile(
                    leaderboardRow.uid,
                    leaderboardRow.pn,
                    leaderboardRow.pi,
                    leaderboardRow.ai,
                    leaderboardRow.cc
                )
            } else {
                null
            }

            // Exactly one of playerProfile and miniPlayerProfile is non-null when passed to show.
            val dialog = PlayerProfilePopup(
                this, theme, binding.popupView, leaderboardRow.uid,
                gameVariant, "league"
            )
            dialog.show(playerProfile, miniPlayerProfile)
        }
    }

    /**
     * Fills the own-player name, picture, score, rank, current reward and next reward, then shows
     * the block.
     */
    private fun updateOwnPlayerData(leadersData: LeaderboardData) {
        val player = UserClient.getPlayerInfo(gameVariant)
        val rewards = initRewards()
        if (player != null) {
            // An empty, null or "GL" country code gives no flag, so the name ends right after the
            // you-text.
            val countryFlag = if (!player.cCode.isNullOrEmpty() && player.cCode != "GL") {
                CountryCodeUtils.getFlagEmoji(player.cCode!!)
            } else {
                ""
            }
            val name = if (countryFlag.isNotEmpty())
                "${player.playerName}${resources.getString(R.string.sdk_you_text)} $countryFlag"
            else
                "${player.playerName}${resources.getString(R.string.sdk_you_text)}"
            binding.tvPlayer.text = name
            SDKUiUtils.loadPlayerImage(binding.ivPlayer, this, player)
        }

        val ownLeaderBoardRow = leadersData.ownRow
        val currentReward: Pair<IAMProduct, LeagueRewardProduct>?
        val nextReward: Pair<IAMProduct, LeagueRewardProduct>?
        if (ownLeaderBoardRow != null) {
            binding.tvScore.text = resources.getString(R.string.sdk_score) + SDKUiUtils.formatAmount(
                ownLeaderBoardRow.sc
            )
            binding.tvRank.text = resources.getString(R.string.sdk_rank_text) + SDKUiUtils.formatAmount(
                ownLeaderBoardRow.rn
            )
            // The rank chooses the reward tiers through each reward's minRank and maxRank.
            val rank = ownLeaderBoardRow.rn

            // Example with tiers 1-1, 2-3 and 4-10: rank 5 falls in 4-10, rank 50 falls in none
            // and gets no current reward.
            currentReward = rewards.firstOrNull { (_, reward) ->
                rank >= reward.minRank() && rank <= reward.maxRank()
            }

            // Among tiers that rank strictly better than the player, the one with the highest
            // minRank is next: rank 5 gives 2-3, rank 50 gives 4-10, rank 1 gives none.
            nextReward = rewards
                .filter { (_, reward) -> rank > reward.maxRank() }
                .maxByOrNull { (_, reward) -> reward.minRank() }
        } else {
            binding.tvScore.text = resources.getString(R.string.sdk_score) + "0"
            binding.tvRank.text = resources.getString(R.string.sdk_rank_text) + "-"
            currentReward = null
            // With no own row, the next reward is the tier with the largest maxRank, i.e. the
            // easiest tier to enter.
            nextReward = rewards.maxByOrNull { (_, reward) -> reward.maxRank() }
        }

        if (currentReward != null) {
            val product = currentReward.first
            // The amount shown is quantity plus extraQuantity.
            binding.tvCurrentReward.text = resources.getString(R.string.league_current_reward) +
                    " " + (product.quantity + product.extraQuantity)
        } else {
            binding.tvCurrentReward.text =
                resources.getString(R.string.league_current_reward) + " -"
            binding.ivCurrentReward.visibility = GONE
        }

        if (nextReward != null) {
            val product = nextReward.first
            binding.tvNextReward.text = resources.getString(R.string.league_next_reward) +
                    " " + (product.quantity + product.extraQuantity)
        } else {
            // With no better tier, as for rank 1, both the next reward text and icon are hidden.
            binding.tvNextReward.visibility = GONE
            binding.ivNextReward.visibility = GONE
        }

        binding.clOwnInfo.visibility = VISIBLE
        binding.separatorOwnRaw.visibility = VISIBLE
    }

    /**
     * Shows an underlined link to past results only when an earlier league period exists.
     */
    private fun addOlderLeaguesLink(theme: SDKTheme) {
        if (hasPastLeaguesAvailable()) {
            binding.tvViewPastResults.visibility = VISIBLE
            binding.tvViewPastResults.typeface = theme.fontTypeface
            binding.tvViewPastResults.setOnClickListener {
                openOlderLeagueResults()
            }
            binding.tvViewPastResults.paintFlags =
                binding.tvViewPastResults.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            binding.tvViewPastResults.visibility = GONE
        }
    }

    /**
     * A start time of zero or below means no league start is configured, so no past results are
     * offered.
     */
    private fun hasPastLeaguesAvailable(): Boolean {
        val leagueStartTimeMillis =
            SelriVioSDK.getInstance().client.leagueStartDateMillis()
        if (leagueStartTimeMillis <= 0) {
            return false
        }

        val dateUtils = DateUtils
        val leagueStartDate = dateUtils.timeFromMillisClientTimeZone(leagueStartTimeMillis)

        return when (leagueType) {
            LeagueType.WEEKLY -> {
                val currentWeek = dateUtils.getCurrentWeek()
                val leagueStartWeek = dateUtils.getDateWeek(leagueStartDate)

                // The pairs are compared by their first component, then their second: start (2,
                // 10) and now (2, 11) gives true, while equal pairs give false.
                currentWeek.first > leagueStartWeek.first ||
                        (currentWeek.first == leagueStartWeek.first &&
                                currentWeek.second > leagueStartWeek.second)
            }

            LeagueType.MONTHLY -> {
                val currentMonth = dateUtils.getCurrentMonth()
                val leagueStartMonth = dateUtils.getDateMonth(leagueStartDate)

                currentMonth.first > leagueStartMonth.first ||
                        (currentMonth.first == leagueStartMonth.first &&
                                currentMonth.second > leagueStartMonth.second)
            }
        }
    }

    /**
     * Logs the click with the league name as suffix, then opens the past-league screen for this
     * variant and type.
     */
    private fun openOlderLeagueResults() {
        val leagueType = leagueType
        SDKAnalyticsCommon.sendCustomEvent(
            this,
            "ViewOlderLeagueResults",
            "ViewOlderLeagueResults",
            "ViewOlderLeagueResults" + leagueType.name,
            "ViewOlderLeagueResults" + leagueType.name
        )
        val intent = LeaderboardClient.getPastLeagueIntent(
            this,
            gameVariant,
            leagueType
        )
        startActivity(intent)
    }

    /**
     * Fills up to six reward slots from the reward list by index; only the amount texts are set
     * here, the other labels just get the theme font.
     */
    private fun updateRewardsView(theme: SDKTheme) {
        val rewards = initRewards()
        binding.tvReward1.typeface = theme.fontTypeface
        binding.tvReward2.typeface = theme.fontTypeface
        binding.tvReward3.typeface = theme.fontTypeface
        binding.tvReward4.typeface = theme.fontTypeface
        binding.tvReward5.typeface = theme.fontTypeface
        binding.tvReward6.typeface = theme.fontTypeface

        binding.tvReward1Gems.typeface = theme.fontTypeface
        binding.tvReward2Gems.typeface = theme.fontTypeface
        binding.tvReward3Gems.typeface = theme.fontTypeface
        binding.tvReward4Gems.typeface = theme.fontTypeface
        binding.tvReward5Gems.typeface = theme.fontTypeface
        binding.tvReward6Gems.typeface = theme.fontTypeface

        // The first three slots collapse with GONE when their reward is missing.
        if (rewards.isNotEmpty()) {
            val product = rewards[0].first
            binding.tvReward1Gems.text =
                SDKUiUtils.formatAmount(product.quantity + product.extraQuantity)
        } else {
            binding.clReward1.visibility = GONE
        }

        if (rewards.size > 1) {
            val product = rewards[1].first
            binding.tvReward2Gems.text =
                SDKUiUtils.formatAmount(product.quantity + product.extraQuantity)
        } else {
            binding.clReward2.visibility = GONE
        }

        if (rewards.size > 2) {
            val product = rewards[2].first
            binding.tvReward3Gems.text =
                SDKUiUtils.formatAmount(product.quantity + product.extraQuantity)
        } else {
            binding.clReward3.visibility = GONE
        }

        if (rewards.size > 3) {
            val product = rewards[3].first
            binding.tvReward4Gems.text =
                SDKUiUtils.formatAmount(product.quantity + product.extraQuantity)
        } else {
            // Fewer than four rewards collapses slots four to six together and stops.
            binding.clReward4.visibility = GONE
            binding.clReward5.visibility = GONE
            binding.clReward6.visibility = GONE
            return
        }

        if (rewards.size > 4) {
            val product = rewards[4].first
            binding.tvReward5Gems.text =
                SDKUiUtils.formatAmount(product.quantity + product.extraQuantity)
        } else {
            // With four or five rewards, the missing slots become INVISIBLE so they keep their
            // space: five rewards hide only slot six, four hide five and six.
            binding.clReward5.visibility = INVISIBLE
            binding.clReward6.visibility = INVISIBLE
            return
        }

        if (rewards.size > 5) {
            val product = rewards[5].first
            binding.tvReward6Gems.text =
                SDKUiUtils.formatAmount(product.quantity + product.extraQuantity)
        } else {
            binding.clReward6.visibility = INVISIBLE
        }
    }
}
