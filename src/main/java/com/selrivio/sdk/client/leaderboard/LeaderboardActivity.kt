/*
 * Shows a themed leaderboard screen with up to four tabs, a podium for the top three rows, and the
 * signed-in player's own score and rank. onCreate reads the game variant and requested leaderboard
 * type from the intent, then either asks the player to sign in or calls showLeaderboard, which
 * inflates the binding, sizes and styles the tabs and opens the starting tab. Every tab switch
 * goes through loadSelectedTabView, which highlights the tab, clears the podium and puts a new
 * LeaderboardFragment in the container with the variant and type as arguments. topLeadersData then
 * fills the podium and own row from a LeaderboardData. Tapping another player's podium entry opens
 * a PlayerProfilePopup in popupView, and onBackPressed closes that popup before it closes the
 * screen. binding stays null until showLeaderboard runs, so every method that uses binding!! must
 * only run after it.
 */
package com.selrivio.sdk.client.leaderboard

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.databinding.LeaderBoardViewBinding
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.client.SDKActivity
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.profile.PlayerProfilePopup
import com.selrivio.sdk.entity.Client
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.LeaderboardData
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.MiniPlayerProfile
import com.selrivio.sdk.entity.PlayerProfile
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.utils.CountryCodeUtils
import com.selrivio.sdk.utils.GameServiceUtils
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.sdk.utils.SDKUiUtils

class LeaderboardActivity : SDKActivity() {

    /**
     * These intent extra keys are also reused as the argument keys of each LeaderboardFragment
     * created in loadSelectedTabView.
     */
    companion object {
        const val EXTRA_GAME_VARIANT = "game_variant"
        const val EXTRA_LEADERBOARD_TYPE = "leaderboard_type"
    }

    /**
     * Stays null until showLeaderboard inflates the layout, which may be after sign-in finishes.
     * That is why onBackPressed checks it and why adLoaderView and popupView can return null.
     */
    private var binding: LeaderBoardViewBinding? = null
    /**
     * Null until the first tab is loaded. loadSelectedTabView uses that null to choose add over
     * replace.
     */
    private var currentFragment: LeaderboardFragment? = null
    private var gameVariant: Int = 0
    /**
     * -1 means no tab is loaded yet, so the first loadSelectedTabView call never hits the same-tab
     * early return.
     */
    private var currentTabSelected: Int = -1
    internal val cache = LeadersCache()
    /**
     * Tab requested by the caller. showLeaderboard opens it first only if the client's tab list
     * contains it.
     */
    private var defaultLeaderboardType: LeaderboardType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base layout must be set before showLeaderboard, which adds the leaderboard view into
        // rootView().
        setContentView(R.layout.activity_sdk)
        setupSystemBarBehavior()

        // Falls back to the client's default variant when the caller passes none.
        gameVariant = intent.getIntExtra(EXTRA_GAME_VARIANT, SelriVioSDK.getInstance().client.defaultGameVariant())
        // The type id comes from the intent and defaults to MONTHLY_LEADERBOARD's id.
        // LeaderboardType.valueOf maps it back to a type.
        defaultLeaderboardType = LeaderboardType.valueOf(
            intent.getIntExtra(EXTRA_LEADERBOARD_TYPE, LeaderboardType.MONTHLY_LEADERBOARD.id())
        )

        // Nothing is built unless validate() returns true. When validate() fails, only the
        // analytics event below is sent.
        if (validate()) {
            // A player who is not logged in, or who is logged in as a deprecated guest, gets the
            // sign-in popup instead of the board. The flag passed differs between the two cases.
            // The board is then built from onSignInSuccess.
            if (!GameServiceUtils.isLoggedIn(this)) {
                showSignInOptionPopup(true)
            } else {
                if (GameServiceUtils.isDeprecatedGuestLoggedIn()) {
                    showSignInOptionPopup(false)
                } else {
                    showLeaderboard()
                }
            }
        }

        // Sent on every creation, whether or not the board was shown.
        SDKAnalyticsCommon.sendCustomEvent(
            this,
            "SV_Leaderboard",
            "SV_Leaderboard",
            "SV_Leaderboard",
            "SV_Leaderboard"
        )
    }

    override fun onSignInSuccess() {
        showLeaderboard()
    }

    /**
     * Back first closes an open popup and consumes the press. It finishes the activity only when
     * no popup is visible.
     */
    override fun onBackPressed() {
        if (binding != null) {
            if (binding!!.popupView.visibility == View.VISIBLE) {
                // A visible but empty container has nothing to animate, so it is hidden at once.
                if (binding!!.popupView.childCount == 0) {
                    binding!!.popupView.visibility = View.GONE
                    return
                }
                val presentView = binding!!.popupView.getChildAt(0) ?: return
                // The container is hidden only after the hide animation reports completion through
                // the callback.
                SDKUiUtils.hidePopupView(binding!!.popupView, presentView, object : CommonCallback {
                    override fun call() {
                        binding!!.popupView.visibility = View.GONE
                    }
                })
                return
            }
        }
        super.onBackPressed()
    }

    override fun adLoaderView(): ViewGroup? {
        return binding?.adLoaderViewRoot?.adLoadingView
    }

    override fun popupView(): ViewGroup? {
        return binding?.popupView
    }

    override fun rewardAdStateChanged(isLoaded: Boolean) {
        // No implementation required for now.
    }

    override fun hidePopup(animate: Boolean) {
        // No implementation required for now.
    }

    override fun notPermanentUser(product: IAMProduct) {
        // No implementation required for now.
    }

    private fun showLeaderboard() {
        val group = rootView()
        // The inflated view is added to rootView() by hand because attachToRoot is false.
        binding = LeaderBoardViewBinding.inflate(layoutInflater, group, false).apply {
            group.addView(root)
        }

        // Only the ALIGN_IT_2 client shows the variant title and image, both supplied by the
        // client callback for this gameVariant.
        if (SelriVioSDK.getInstance().client == Client.ALIGN_IT_2) {
            binding!!.tvGameVariant.typeface = theme.fontTypeface
            binding!!.tvGameVariant.setTextColor(resources.getColor(theme.primaryTextColor))
            binding!!.tvGameVariant.visibility = View.VISIBLE
            binding!!.tvGameVariant.text = SelriVioSDK.getInstance().clientCallback.gameVariantTitle(gameVariant)

            binding!!.ivGameVariant.visibility = View.VISIBLE
            binding!!.ivGameVariant.setImageDrawable(
                resources.getDrawable(SelriVioSDK.getInstance().clientCallback.gameVariantImage(gameVariant))
            )
        }

        // From Android R the activity's own display gives real metrics. Older versions read the
        // window manager's default display instead.
        val displayMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display.getRealMetrics(displayMetrics)
        } else {
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        val width = displayMetrics.widthPixels

        val tabWidth: Int
        val firstTwoTabsWidth: Int
        // In landscape the tab row uses 60% of the screen width. For example, 2400 px wide gives
        // tabWidth 1440. In any other orientation it uses the full width.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            tabWidth = (width * 0.6f).toInt()
        } else {
            tabWidth = width
        }
        // The order of this list fixes which LeaderboardType each tab index (0 to 3) loads. The
        // first tab's text reads tabs[0] directly.
        val tabs = SelriVioSDK.getInstance().client.leaderboardTabs()

        binding!!.tvTab1.typeface = theme.fontTypeface
        binding!!.tvTab2.typeface = theme.fontTypeface
        binding!!.tvTab3.typeface = theme.fontTypeface
        binding!!.tvTab4.typeface = theme.fontTypeface

        // A client with fewer than three leaderboard types (periodic boards hidden) shows only its
        // own tabs.
        binding!!.tvTab1.text = tabs[0].tabName(this)
        binding!!.tvTab2.text = tabs.getOrNull(1)?.tabName(this)
        binding!!.tvTab3.text = tabs.getOrNull(2)?.tabName(this)
        binding!!.clTab2.isVisible = tabs.size > 1
        binding!!.clTab3.isVisible = tabs.size > 2

        // The space left after subtracting four padding_8 values is split per tab. With four tabs
        // each gets 4/13 of it, so the row is wider than the space and is scrolled inside svTabs.
        // For example, with tabWidth 1080 and padding_8 at 24 px: (1080 − 96) × 4 / 13 = 302 px
        // per tab.
        if (tabs.size == 4) {
            firstTwoTabsWidth =
                ((tabWidth - resources.getDimension(R.dimen.padding_8) * 2 - (resources.getDimension(
                    R.dimen.padding_8
                ) * 2)) * 4 / 13).toInt()
            binding!!.clTab1.layoutParams = binding!!.clTab1.layoutParams.apply { this.width = firstTwoTabsWidth }

            binding!!.clTab2.layoutParams = binding!!.clTab2.layoutParams.apply { this.width = firstTwoTabsWidth }

            binding!!.clTab3.layoutParams = binding!!.clTab3.layoutParams.apply { this.width = firstTwoTabsWidth }

            binding!!.tab4Space.visibility = View.VISIBLE
            binding!!.clTab4.visibility = View.VISIBLE
            binding!!.clTab4.layoutParams = binding!!.clTab4.layoutParams.apply { this.width = firstTwoTabsWidth }
            binding!!.tvTab4.text = tabs[3].tabName(this)
        } else {
            firstTwoTabsWidth =
                ((tabWidth - resources.getDimension(R.dimen.padding_8) * 2 - (resources.getDimension(
                    R.dimen.padding_8
                ) * 2)) / 3).toInt()
            binding!!.clTab1.layoutParams = binding!!.clTab1.layoutParams.apply { this.width = firstTwoTabsWidth }

            binding!!.clTab2.layoutParams = binding!!.clTab2.layoutParams.apply { this.width = firstTwoTabsWidth }

            binding!!.clTab3.layoutParams = binding!!.clTab3.layoutParams.apply { this.width = firstTwoTabsWidth }

            binding!!.tab4Space.visibility = View.GONE
            binding!!.clTab4.visibility = View.GONE
        }

        binding!!.bgLeaderboard.background = resources.getDrawable(theme.popupBG)
        binding!!.bgToolbar.background = resources.getDrawable(theme.popupFG)
        binding!!.ivClose.setImageDrawable(resources.getDrawable(theme.btnClose))

        binding!!.tvToolbar.typeface = theme.fontTypeface
        binding!!.tvToolbar.setTextColor(resources.getColor(theme.primaryTextColor))

        binding!!.tvPlayerName.typeface = theme.fontTypeface
        binding!!.tvPlayerName.setTextColor(resources.getColor(theme.primaryTextColor))

        binding!!.tvScoreHeading.typeface = theme.fontTypeface
        binding!!.tvScoreHeading.setTextColor(resources.getColor(theme.secondaryTextColor))

        binding!!.tvScore.typeface = theme.fontTypeface
        binding!!.tvScore.setTextColor(resources.getColor(theme.primaryTextColor))

        binding!!.tvRankHeading.typeface = theme.fontTypeface
        binding!!.tvRankHeading.setTextColor(resources.getColor(theme.secondaryTextColor))

        binding!!.tvRank.typeface = theme.fontTypeface
        binding!!.tvRank.setTextColor(resources.getColor(theme.primaryTextColor))

        binding!!.tvPlayerTwoRank.typeface = theme.fontTypeface
        binding!!.tvPlayerTwo.typeface = theme.fontTypeface
        binding!!.tvPlayerTwoRank.setTextColor(
            resources.getColor(
                theme.primaryTextColor
            )
        )
        binding!!.tvPlayerTwo.setTextColor(
            resources.getColor(
                theme.primaryTextColor
            )
        )
        binding!!.tvPlayerTwoScore.typeface = theme.fontTypeface
        binding!!.tvPlayerTwoScore.setTextColor(
            resources.getColor(
                theme.secondaryTextColor
            )
        )

        binding!!.tvPlayerOneRank.typeface = theme.fontTypeface
        binding!!.tvPlayerOne.typeface = theme.fontTypeface
        binding!!.tvPlayerOneRank.setTextColor(
            resources.getColor(
                theme.primaryTextColor
            )
        )
        binding!!.tvPlayerOne.setTextColor(
            resources.getColor(
                theme.primaryTextColor
            )
        )
        binding!!.tvPlayerOneScore.typeface = theme.fontTypeface
        binding!!.tvPlayerOneScore.setTextColor(
            resources.getColor(
                theme.secondaryTextColor
            )
        )

        binding!!.tvPlayerThreeRank.typeface = theme.fontTypeface
        binding!!.tvPlayerThree.typeface = theme.fontTypeface
        binding!!.tvPlayerThreeRank.setTextColor(
            resources.getColor(
                theme.primaryTextColor
            )
        )
        binding!!.tvPlayerThree.setTextColor(
            resources.getColor(
                theme.primaryTextColor
            )
        )
        binding!!.tvPlayerThreeScore.typeface = theme.fontTypeface
        binding!!.tvPlayerThreeScore.setTextColor(
            resources.getColor(
                theme.secondaryTextColor
            )
        )

        binding!!.leadersContainerBG.background = resources.getDrawable(theme.containerListItemBG)

        // The header shows the name and image from the stored player info for this variant. The
        // value is asserted non-null here.
        val user = UserClient.getPlayerInfo(gameVariant)!!
        binding!!.tvPlayerName.text = user.playerName

        SDKUiUtils.loadPlayerImage(binding!!.ivPlayer, this, user, theme.iconBGColor)

        loadAds(binding!!.adView)

        binding!!.ivClose.setOnClickListener {
            SDKAnalyticsCommon.sendCustomEvent(
                this,
                "LeaderboardClosed",
                "LeaderboardClosed",
                "Closed",
                "Closed"
            )
            // Reports RESULT_OK to the caller before finishing.
            setResult(RESULT_OK)
            finish()
        }

        // Each tab listener logs its own event and then loads its index. A tap on the tab that is
        // already selected is ignored by loadSelectedTabView.
        binding!!.clTab1.setOnClickListener {
            SDKAnalyticsCommon.sendCustomEvent(
                this,
                "SV_LeadersTab0",
                "SV_LeadersTab0",
                "SV_LeadersTab0",
                "SV_LeadersTab0"
            )
            loadSelectedTabView(0, tabs, false)
        }
        binding!!.clTab2.setOnClickListener {
            SDKAnalyticsCommon.sendCustomEvent(
                this,
                "SV_LeadersTab1",
                "SV_LeadersTab1",
                "SV_LeadersTab1",
                "SV_LeadersTab1"
            )
            loadSelectedTabView(1, tabs, false)
        }
        binding!!.clTab3.setOnClickListener {
            SDKAnalyticsCommon.sendCustomEvent(
                this,
                "SV_LeadersTab2",
                "SV_LeadersTab2",
                "SV_LeadersTab2",
                "SV_LeadersTab2"
            )
            loadSelectedTabView(2, tabs, false)
        }
        binding!!.clTab4.setOnClickListener {
            SDKAnalyticsCommon.sendCustomEvent(
                this,
                "SV_LeadersTab3",
                "SV_LeadersTab3",
                "SV_LeadersTab3",
                "SV_LeadersTab3"
            )
            loadSelectedTabView(3, tabs, false)
        }

        // If the requested type is one of the client's tabs, that tab opens first; otherwise the
        // second tab (index 1, or the only one) is the default.
        if (defaultLeaderboardType != null && tabs.contains(defaultLeaderboardType)) {
            // The first load passes firstLoad = true so the tab scroll waits for layout.
            loadSelectedTabView(tabs.indexOf(defaultLeaderboardType), tabs, true)
        } else {
            // For example, three tabs open index 1 and a single tab opens index 0.
            loadSelectedTabView(minOf(1, tabs.size - 1), tabs, true)
        }
        // Its last argument carries the id of the first tab, whichever tab was actually opened.
        SDKAnalyticsCommon.sendCustomEvent(
            this,
            "SV_LeadersTab0",
            "SV_LeadersTab0",
            "SV_LeadersTab0",
            "SV_LeadersTab0_${tabs[0].id()}"
        )

    }

    /**
     * Switches to tab position of tabsOrder. It restyles all four tabs, scrolls the strip, clears
     * the podium and own-score fields, and attaches a fresh LeaderboardFragment for that type.
     * position must be a valid index into tabsOrder.
     */
    private fun loadSelectedTabView(
        position: Int,
        tabsOrder: List<LeaderboardType>,
        firstLoad: Boolean
    ) {
        if (currentTabSelected == position) return // already added same fragment
        currentTabSelected = position
        val tvTab1 = binding!!.tvTab1
        val bgTab1 = binding!!.bgTab1
        val tvTab2 = binding!!.tvTab2
        val bgTab2 = binding!!.bgTab2
        val tvTab3 = binding!!.tvTab3
        val bgTab3 = binding!!.bgTab3
        val tvTab4 = binding!!.tvTab4
        val bgTab4 = binding!!.bgTab4


        // The selected tab gets popupBtnTextColor on popupBtnBG. Every other tab gets
        // secondaryTextColor on containerListItemBG. Tab 4 is styled even when it is hidden.
        when (position) {

            0 -> {
                // The first tab scrolls the strip fully to the left.
                binding!!.svTabs.fullScroll(View.FOCUS_LEFT)
                tvTab1.setTextColor(resources.getColor(theme.popupBtnTextColor))
                bgTab1.setImageDrawable(resources.getDrawable(theme.popupBtnBG))
                tvTab2.setTextColor(resources.getColor(theme.secondaryTextColor))
                bgTab2.setImageDrawable(resources.getDrawable(theme.containerListItemBG))
                tvTab3.setTextColor(resources.getColor(theme.secondaryTextColor))
                bgTab3.setImageDrawable(resources.getDrawable(theme.containerListItemBG))
                tvTab4.setTextColor(resources.getColor(theme.secondaryTextColor))
                bgTab4.setImageDrawable(resources.getDrawable(theme.containerListItemBG))
            }

            1 -> {
                // The middle tabs scroll only when there are four tabs. The scroll target is 30%
                // of bgTab4's width; for example, a width of 300 px scrolls to x = 90.
                if (tabsOrder.size > 3)
                    // On first load the views have not been laid out yet, and bgTab4.width would
                    // be 0. Posting delays the scroll until after the pending layout pass.
                    if (firstLoad) {
                        binding!!.svTabs.post {
                            binding!!.svTabs.smoothScrollTo(
                                ((binding!!.bgTab4.width).toFloat() * 0.3f).toInt(),
                                0
                            )
                        }
                    } else {
                        binding!!.svTabs.smoothScrollTo(((bgTab4.width).toFloat() * 0.3f).toInt(), 0)
                    }

                tvTab1.setTextColor(resources.getColor(theme.secondaryTextColor))
                bgTab1.setImageDrawable(resources.getDrawable(theme.containerListItemBG))
                tvTab2.setTextColor(resources.getColor(theme.popupBtnTextColor))
                bgTab2.setImageDrawable(resources.getDrawable(theme.popupBtnBG))
                tvTab3.setTextColor(resources.getColor(theme.secondaryTextColor))
                bgTab3.setImageDrawable(resources.getDrawable(theme.containerListItemBG))
                tvTab4.setTextColor(resources.getColor(theme.secondaryTextColor))
                bgTab4.setImageDrawable(resources.getDrawable(theme.containerListItemBG))
            }

            2 -> {
                if (tabsOrder.size > 3)
                    if (firstLoad) {
                        binding!!.svTabs.post {
                            binding!!.svTabs.smoothScrollTo(
                                ((binding!!.bgTab4.width).toFloat() * 0.3f).toInt(),
                                0
                            )
                        }
                    } else {
                        binding!!.svTabs.smoothScrollTo(((bgTab4.width).toFloat() * 0.3f).toInt(), 0)
                    }

                tvTab1.setTextColor(resources.getColor(theme.secondaryTextColor))
                bgTab1.setImageDrawable(resources.getDrawable(theme.containerListItemBG))
                tvTab2.setTextColor(resources.getColor(theme.secondaryTextColor))
                bgTab2.setImageDrawable(resources.getDrawable(theme.containerListItemBG))
                tvTab3.setTextColor(resources.getColor(theme.popupBtnTextColor))
                bgTab3.setImageDrawable(resources.getDrawable(theme.popupBtnBG))
                tvTab4.setTextColor(resources.getColor(theme.secondaryTextColor))
                bgTab4.setImageDrawable(resources.getDrawable(theme.containerListItemBG))
            }

            else -> {
                if (firstLoad) {
                    binding!!.svTabs.post {
                        binding!!.svTabs.fullScroll(View.FOCUS_RIGHT)
                    }
                } else {
                    binding!!.svTabs.fullScroll(View.FOCUS_RIGHT)
                }
                tvTab1.setTextColor(resources.getColor(theme.secondaryTextColor))
                bgTab1.setImageDrawable(resources.getDrawable(theme.containerListItemBG))
                tvTab2.setTextColor(resources.getColor(theme.secondaryTextColor))
                bgTab2.setImageDrawable(resources.getDrawable(theme.containerListItemBG))
                tvTab3.setTextColor(resources.getColor(theme.secondaryTextColor))
                bgTab3.setImageDrawable(resources.getDrawable(theme.containerListItemBG))
                tvTab4.setTextColor(resources.getColor(theme.popupBtnTextColor))
                bgTab4.setImageDrawable(resources.getDrawable(theme.popupBtnBG))
            }
        }
        // The previous tab's podium and own score are cleared so they do not show under the new
        // tab until topLeadersData fills them again.
        binding!!.icPlayerOne.setImageDrawable(null)
        binding!!.icPlayerTwo.setImageDrawable(null)
        binding!!.icPlayerThree.setImageDrawable(null)
        binding!!.fgPlayerOne.setImageDrawable(null)
        binding!!.fgPlayerTwo.setImageDrawable(null)
        binding!!.fgPlayerThree.setImageDrawable(null)
        binding!!.tvPlayerOneRank.text = ""
        binding!!.tvPlayerTwoRank.text = ""
        binding!!.tvPlayerThreeRank.text = ""
        binding!!.tvPlayerOne.text = ""
        binding!!.tvPlayerTwo.text = ""
        binding!!.tvPlayerThree.text = ""
        binding!!.tvPlayerOneScore.text = ""
        binding!!.tvPlayerTwoScore.text = ""
        binding!!.tvPlayerThreeScore.text = ""
        binding!!.tvScore.text = ""
        binding!!.tvRank.text = ""

        // The fragment receives the variant and the selected type's id under the same keys this
        // activity reads from its intent.
        val fragment = LeaderboardFragment.newInstance()
        val args = Bundle().apply {
            putInt(EXTRA_GAME_VARIANT, gameVariant)
            putInt(EXTRA_LEADERBOARD_TYPE, tabsOrder[position].id())
        }
        fragment.arguments = args
        // Only the ELO leaderboard labels the score column with leaderboard_elo. All other types
        // use the generic score heading.
        if (tabsOrder[position] == LeaderboardType.ELO_LEADERBOARD) {
            binding!!.tvScoreHeading.text = resources.getString(R.string.leaderboard_elo)
        } else {
            binding!!.tvScoreHeading.text = resources.getString(R.string.sdk_score_heading)
        }
        // No transaction is started once the activity is finishing. A commit that throws
        // IllegalStateException, for example after the state is saved, is logged instead of
        // crashing.
        if (!isFinishing) {
            try {
                supportFragmentManager.beginTransaction().apply {
                    // The first load adds the fragment to fl_leaders_container. Later loads
                    // replace the fragment already there.
                    if (currentFragment == null) {
                        add(R.id.fl_leaders_container, fragment)
                    } else {
                        replace(R.id.fl_leaders_container, fragment)
                    }
                    currentFragment = fragment
                }.commit()
            } catch (e: IllegalStateException) {
                SDKLoggingHelper.logException(LeaderboardActivity::class.java.simpleName, e)
            }
        }
    }

    /**
     * Fills the own-score area and the podium from leadersData. It needs binding to exist and a
     * signed-in user, which is asserted non-null.
     */
    fun topLeadersData(leadersData: LeaderboardData) {

        // These defaults stay when leadersData has no ownRow: score "0" and rank "NA".
        binding!!.tvScore.text = "0"
        binding!!.tvRank.text = "NA"
        // Resets mlLeaderBoardRoot's progress to its start each time new data arrives.
        binding!!.mlLeaderBoardRoot.progress = 0.0f

        val user = SelriVioSDK.getInstance().getUser()!!

        val uid = user.uid
        val playerData: LeaderBoardRow? = leadersData.ownRow

        playerData?.let {
            // The own row's sc and rn are shown as plain text, without formatAmount.
            binding!!.tvScore.text = "${it.sc}"
            binding!!.tvRank.text = "${it.rn}"
        }

        // Only the first three leader rows are used. Each row is placed by its rn, not by list
        // order: rn 1 goes to slot one, rn 2 to slot two, and any other rn to slot three. Two rows
        // that share a slot leave the later one on screen.
        for (i in leadersData.leaders.take(3)) {
            binding?.let {
                if (i.rn == 1L) {
                    var flag = ""
                    // A flag from getFlagEmoji is appended after a space only when cc is non-empty
                    // and not "GL". When the row's uid is the current user's, the name gets
                    // sdk_you_text appended and no flag.
                    if (!i.cc.isNullOrEmpty() && i.cc != "GL") {
                        flag = CountryCodeUtils.getFlagEmoji(i.cc)
                    }
                    val playerName = if (flag.isNotEmpty()) "${i.pn} $flag" else i.pn
                    if (i.uid == uid) {
                        binding!!.tvPlayerOne.text =
                            "${i.pn}${resources.getString(R.string.sdk_you_text)}"
                    } else {
                        binding!!.tvPlayerOne.text = playerName
                    }
                    binding!!.tvPlayerOneRank.setText("#1")
                    binding!!.fgPlayerOne.setImageDrawable(resources.getDrawable(theme.badgeRevealBG))
                    binding!!.tvPlayerOneScore.text = SDKUiUtils.formatAmount(i.sc)

                    SDKUiUtils.loadPlayerImage(binding!!.icPlayerOne, this, i)
                    // Each slot's click listener is replaced with one bound to this row, so the
                    // tap opens the row currently shown.
                    binding!!.playerOne.setOnClickListener { showPlayerProfile(i) }
                } else if (i.rn == 2L) {
                    var flag = ""
                    if (!i.cc.isNullOrEmpty() && i.cc != "GL") {
                        flag = CountryCodeUtils.getFlagEmoji(i.cc)
                    }
                    val playerName = if (flag.isNotEmpty()) "${i.pn} $flag" else i.pn
                    if (i.uid == uid) {
                        binding!!.tvPlayerTwo.text =
                            "${i.pn}${resources.getString(R.string.sdk_you_text)}"
                    } else {
                        binding!!.tvPlayerTwo.text = playerName
                    }
                    binding!!.tvPlayerTwoRank.setText("#2")
                    binding!!.fgPlayerTwo.setImageDrawable(resources.getDrawable(theme.badgeRevealBG))
                    binding!!.tvPlayerTwoScore.text = SDKUiUtils.formatAmount(i.sc)

                    SDKUiUtils.loadPlayerImage(binding!!.icPlayerTwo, this, i)
                    binding!!.playerTwo.setOnClickListener { showPlayerProfile(i) }
                } else {
                    var flag = ""
                    if (!i.cc.isNullOrEmpty() && i.cc != "GL") {
                        flag = CountryCodeUtils.getFlagEmoji(i.cc)
                    }
                    val playerName = if (flag.isNotEmpty()) "${i.pn} $flag" else i.pn
                    if (i.uid == uid) {
                        binding!!.tvPlayerThree.text =
                            "${i.pn}${resources.getString(R.string.sdk_you_text)}"
                    } else {
                        binding!!.tvPlayerThree.text = playerName
                    }
                    binding!!.tvPlayerThreeRank.setText("#3")
                    binding!!.fgPlayerThree.setImageDrawable(resources.getDrawable(theme.badgeRevealBG))
                    binding!!.tvPlayerThreeScore.text = SDKUiUtils.formatAmount(i.sc)

                    SDKUiUtils.loadPlayerImage(binding!!.icPlayerThree, this, i)
                    binding!!.playerThree.setOnClickListener { showPlayerProfile(i) }
                }
            }

        }

    }

    /**
     * Opens a profile popup for another player's row. A row whose uid equals the SDK's own userId
     * opens nothing.
     */
    fun showPlayerProfile(leaderboardRow: LeaderBoardRow) {
        if (leaderboardRow.uid != SelriVioSDK.getInstance().userId()) {
            // Any earlier popup content is removed first, so only one profile popup exists in the
            // container at a time.
            binding!!.popupView.removeAllViews()
            binding!!.popupView.setOnClickListener {} //to avoid clicking behind to popup
            binding!!.popupView.isVisible = true

            // When the row cannot build a full PlayerProfile, a MiniPlayerProfile is built from
            // the row's own fields instead. show receives one of the two non-null and the other
            // null.
            var profile: PlayerProfile? = leaderboardRow.populateProfile()

            var miniPlayerProfile: MiniPlayerProfile? = null

            if (profile == null) {
                miniPlayerProfile =
                    MiniPlayerProfile(
                        leaderboardRow.uid,
                        leaderboardRow.pn,
                        leaderboardRow.pi,
                        leaderboardRow.ai,
                        leaderboardRow.cc
                    )
            }

            // The popup is anchored in popupView, so onBackPressed can dismiss it. It is tagged
            // with the source "leaderboard" and the current gameVariant.
            val playerProfilePopup =
                PlayerProfilePopup(
                    this,
                    theme,
                    binding!!.popupView,
                    leaderboardRow.uid,
                    gameVariant,
                    "leaderboard"
                )
            playerProfilePopup.show(profile, miniPlayerProfile)
        }
    }

}
