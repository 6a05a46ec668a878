/*
 * Runs the home screen: it wires each tile to its callback through a bounce click, keeps the gems,
 * variant and league countdowns current, and shows the startup popup chain on resume. Popups, the
 * store and the leave dialog all share one popup container. Opening a deeplink, a league or the
 * leaderboard first checks the network. Fields on the activity steer the next onResume, while
 * companion flags are shared by every instance.
 */
package com.selrivio.checkers.view.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.R
import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.model.GameVariant
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView
import com.selrivio.inappmarket.utils.ClickGuard
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.xsell.CrossSell
import kotlin.jvm.internal.Ref
import unnamed.CountdownTextTimer
import unnamed.DashboardActionCallback
import unnamed.DashboardActionCallback2
import unnamed.DashboardBinding
import unnamed.DashboardCallback
import unnamed.DashboardPopupCallback
import unnamed.MonthlyLeagueCallback
import unnamed.MultiPlayerClickCallback
import unnamed.AppAnalytics
import unnamed.BounceClickListener3
import unnamed.PanelSlideRunnable
import unnamed.PopupHelper
import unnamed.ServiceDispatcher
import unnamed.SinglePlayerCallback
import unnamed.TwoOptionBinding

/**
 * The home screen: the game modes, the top and bottom bars, the league panels with their
 * countdowns and the startup popup chain. Each click goes to the callback the app has for it.
 */
class DashboardActivity : BaseActivity() {

    lateinit var binding: DashboardBinding

    /** Cleared before leaving for sign-in or the profile, so the next resume skips the popup chain once. */
    var refreshOnResume = true

    /** Cleared before leaving for a league screen. */
    @JvmField
    var showAdOnResume = true

    /**
     * True between onResume and onPause.
     */
    var resumed = false

    /** Id of the popup chain run that may still show a popup; an older run's callback is ignored. */
    var pendingTargetId = 0

    /**
     * Set whenever a popup chain run starts.
     */
    var popupPending = false

    /**
     * Lets the in-app update check ride only the first popup chain of this activity instance.
     */
    private var updateCheckDone = false
    private var monthlyTimer: CountdownTextTimer? = null
    private var weeklyTimer: CountdownTextTimer? = null

    /**
     * Registered as a field so it exists before the activity starts, as the activity result API
     * requires; ServiceDispatcher(0) receives the grant result.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ServiceDispatcher(0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Posted so the runnable sees the laid-out views.
        binding.root.post(PanelSlideRunnable(this, 26))

        onBounceClick(binding.singlePlayerView, SinglePlayerCallback(this))
        onBounceClick(binding.multiPlayerView, MultiPlayerClickCallback(this))
        // action wraps a lambda as a Callback so it can share the bounce click path.
        onBounceClick(binding.onlineView, action { openOnline() })
        onBounceClick(binding.profileView, DashboardActionCallback(this, 2))
        onBounceClick(binding.gemsView, DashboardActionCallback(this, 1))
        onBounceClick(binding.shopView, DashboardCallback(this, 0))
        onBounceClick(binding.settingsView, DashboardCallback(this, 1))
        onBounceClick(binding.variantView, DashboardActionCallback2(this, 4))
        onBounceClick(binding.leftPanel, MonthlyLeagueCallback(this))
        onBounceClick(binding.rightPanel, action { openLeague(LeagueType.WEEKLY) })
        onBounceClick(binding.leaderboardView, action { openLeaderboard() })
        onBounceClick(binding.watchAdView, DashboardActionCallback2(this, 2))
        onBounceClick(binding.moreGamesView, action { CrossSell.openMoreGames(this) })
        onBounceClick(binding.savedGamesView, DashboardActionCallback(this, 4))
        onBounceClick(binding.statsView, DashboardActionCallback2(this, 3))
        onBounceClick(binding.rulesView, DashboardActionCallback(this, 3))
        onBounceClick(binding.badgesView, DashboardCallback(this, 2))
        onBounceClick(binding.themesView, DashboardCallback(this, 3))

        loadAds(binding.bannerContainer)
        // A deeplink in the launching intent is handled once the views exist.
        handleDeeplink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent delivered to the running screen goes through the same deeplink path.
        handleDeeplink(intent)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Gems, variant and countdowns are redrawn on every resume, since a store visit or a game
        // may have changed them.
        refresh()
        SelriVioSDK.getInstance().serverTime(DashboardCallback(this, 0))
        if (refreshOnResume) {
            // Skipped only for the resume right after refreshOnResume was cleared; both flags are
            // set back to true, so the next resume runs the chain again.
            runPopupChain()
        }
        refreshOnResume = true
        showAdOnResume = true
    }

    /** The sign-in the profile button starts for a player with no account (9006): signed in, the profile opens. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result of request 9006 opens the profile; a cancelled sign-in leaves
        // the dashboard as it is.
        if (requestCode == 9006 && resultCode == RESULT_OK) startActivity(UserClient.getProfileIntent(this))
    }

    override fun onPause() {
        resumed = false
        // The countdowns stop while the screen is hidden; refresh restarts them on resume.
        monthlyTimer?.cancel()
        weeklyTimer?.cancel()
        super.onPause()
    }

    override fun adLoaderView(): ViewGroup = binding.adLoaderViewRoot

    override fun popupView(): ViewGroup = binding.popupContainer

    override fun hidePopup(animate: Boolean) {
        PopupHelper.hidePopup(animate, binding.popupContainer)
    }

    /** Back asks whether to leave: Stay dismisses the popup (DashboardActionCallback2), Leave finishes (DashboardActionCallback). */
    override fun backPressed() {
        // With a popup open, back closes it instead of asking to leave.
        if (binding.popupContainer.visibility == View.VISIBLE) {
            hidePopup()
            return
        }
        val popup = TwoOptionBinding.inflate(layoutInflater, binding.popupContainer)
        popup.title.setText(R.string.dashboard_leave_title)
        popup.firstOption.setText(R.string.dashboard_stay)
        popup.secondOption.setText(R.string.dashboard_leave)
        onBounceClick(popup.firstOption, DashboardActionCallback2(this, 1))
        onBounceClick(popup.secondOption, DashboardActionCallback(this, 5))
        showInPopupContainer(popup.root)
        // Logged each time the leave popup is shown.
        AppAnalytics.trackEvent("HomeBackPressPopup", "HomeBackPressPopup_Shown", "HomeBackPressPopup_Shown", "HomeBackPressPopup_Shown")
    }

    private fun showInPopupContainer(view: View) {
        // Whatever the container held before is replaced, so only one popup shows at a time.
        binding.popupContainer.removeAllViews()
        binding.popupContainer.addView(view)
        binding.popupContainer.setBackgroundResource(R.color.start_popup_backdrop)
        binding.popupContainer.visibility = View.VISIBLE
    }

    /** Shows the gems, the league countdowns and the profile state. */
    fun refresh() {
        // refresh is also reached from popup callbacks, which may come while the screen is
        // closing; views aren't touched then.
        if (isFinishing || isDestroyed) return
        binding.gemsView.text = SelriVioSDK.getInstance().getAvailableGemsFormattedValue()
        binding.variantView.text = GameVariant.selectedGameVariant.displayName()
        // The old timers are cancelled before new ones start, so repeated refreshes don't leave
        // older countdowns running.
        monthlyTimer?.cancel()
        weeklyTimer?.cancel()
        // Mode 0 is the monthly countdown, mode 1 the weekly one, each starting from the remaining
        // milliseconds the leaderboard client reports.
        monthlyTimer = startTimer(LeaderboardClient.getRemainingTimeUntilMonthlyLeagueEnd(), 0)
        weeklyTimer = startTimer(LeaderboardClient.getRemainingTimeUntilWeeklyLeagueEnd(), 1)
    }

    private fun startTimer(remainingMs: Long, mode: Int): CountdownTextTimer {
        // The remaining time goes to the timer in a mutable Ref.LongRef, not as a plain value.
        val remaining = Ref.LongRef()
        remaining.element = remainingMs
        return CountdownTextTimer(remaining, this, mode).also { it.start() }
    }

    /**
     * Starts a new run of the popup chain: the sign-in prompt first, then DashboardPopupCallback
     * with what it reported (the in-app update check runs once per dashboard).
     */
    private fun runPopupChain() {
        // Each run takes a new id: after two resumes the id is 2, so a popup callback still
        // carrying 1 is ignored by onPopupFired.
        val targetId = ++pendingTargetId
        popupPending = true
        // True only on the first run; updateCheckDone is set at once, so later runs pass false.
        val checkInAppUpdate = !updateCheckDone
        updateCheckDone = true
        // DashboardPopupCallback is built with this run's id and invoked with what the prompt
        // reported.
        SelriVioSDK.getInstance().showSignInPromptIfNeeded(this) { shown ->
            DashboardPopupCallback(targetId, this, checkInAppUpdate).invoke(shown)
        }
    }

    /** A popup of the chain (what's new, badge reveal) is done. */
    fun onPopupFired(targetId: Int, animate: Boolean) {
        // A stale run's id differs from pendingTargetId, and its popup is left alone.
        if (targetId == pendingTargetId) hidePopup(animate)
    }

    /** The store or one of its popups closed itself (DashboardActionCallback kind 0). */
    override fun iamClose() {
        DashboardActionCallback(this, 0).call()
    }

    /** The store or watch-ad popup was dismissed: its purchases may have changed the gems. */
    fun onPopupDismissed() {
        // Redraws the gems through refresh, which also restarts the countdowns.
        refresh()
    }

    /** A popup is about to close itself. */
    fun onPopupClosed() {
        refresh()
    }

    fun openInAppMarket(source: String) {
        // Same store view and container as openShop; only the product type differs: GEMS here,
        // BOARD there.
        SelriVioSDK.getInstance().showInAppMarketView(this, binding.popupContainer, this, IAMProductType.GEMS, source)
    }

    fun openShop(source: String) {
        SelriVioSDK.getInstance().showInAppMarketView(this, binding.popupContainer, this, IAMProductType.BOARD, source)
    }

    /**
     * A game of [mode] (1 single player, 2 two players) is paused: the popup lets the player resume
     * it (OptionClickAction) or start a new one (IndexedAction, NewGameCallback).
     */
    fun resumePausedGame(mode: Int) {
        val popup = TwoOptionBinding.inflate(layoutInflater, binding.popupContainer)
        popup.title.setText(R.string.dashboard_paused_game)
        popup.firstOption.setText(R.string.dashboard_resume_game)
        popup.secondOption.setText(R.string.dashboard_new_game)
        // Both options get the popup, this screen and the mode; index 0 is the resume option, 1
        // the new-game option.
        popup.firstOption.setOnClickListener(BounceClickListener3(popup, this, mode, 0))
        popup.secondOption.setOnClickListener(BounceClickListener3(popup, this, mode, 1))
        showInPopupContainer(popup.root)
    }

    fun requestNotificationPermission() {
        // The companion flag is raised before the system prompt is launched.
        isRequestingNotificationPermission = true
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun openOnline() {
        startActivity(Intent(this, OnlineDashboardActivity::class.java))
    }

    private fun openLeague(leagueType: LeagueType) {
        // Offline, the no-network popup replaces the league screen, and showAdOnResume keeps its
        // value.
        if (!NetworkManager.isConnected()) {
            showNoNetworkActionPopupView(NoNetworkPopupView.NetworkRequiredActionType.LEADERBOARD_CLICK)
            return
        }
        // Cleared only when the league screen is actually opened.
        showAdOnResume = false
        startActivity(LeaderboardClient.getLeagueIntent(this, leagueType))
    }

    private fun openLeaderboard() {
        if (!NetworkManager.isConnected()) {
            showNoNetworkActionPopupView(NoNetworkPopupView.NetworkRequiredActionType.LEADERBOARD_CLICK)
            return
        }
        // The leaderboard opens on the selected variant's id.
        startActivity(LeaderboardClient.getLeaderBoardIntent(this, GameVariant.selectedGameVariant.id))
    }

    /** Opens what a notification or link named: the invitation inbox (1) or a shared room (2). */
    private fun handleDeeplink(intent: Intent?) {
        if (intent == null || !intent.hasExtra(EXTRA_DEEPLINK)) return
        val deeplink = intent.getIntExtra(EXTRA_DEEPLINK, 0)
        // Removed as soon as it is read, so the same intent is not handled twice if it reaches
        // handleDeeplink again.
        intent.removeExtra(EXTRA_DEEPLINK)
        // An offline deeplink is dropped, not kept for later, since the extra is already gone.
        if (!NetworkManager.isConnected()) {
            showNoNetworkActionPopupView(NoNetworkPopupView.NetworkRequiredActionType.ONLINE_SCREEN)
            return
        }
        when (deeplink) {
            1 -> SelriVioSDK.getInstance().openInvitationInbox(this)
            // A room link with no room id does nothing, and neither do deeplink values other than
            // 1 and 2.
            2 -> intent.getStringExtra(EXTRA_ROOM_ID)?.let { roomId ->
                startActivity(SelriVioSDK.getInstance().multiplayerClient(this).getSharedRoomIntent(roomId))
            }
        }
    }

    private fun action(block: () -> Unit) = object : Callback {
        // params are ignored; the lambda runs as it is.
        override fun call(vararg params: Any?) = block()
    }

    /** The click bounces the view, and [callback] runs when the bounce ends. */
    private fun onBounceClick(view: View, callback: Callback) {
        view.setOnClickListener { clicked ->
            if (!ClickGuard.allowClick(clicked)) return@setOnClickListener
            val animation = AnimationUtils.loadAnimation(this, R.anim.bounce)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    // The callback waits for the bounce to end, so every action starts only after
                    // the animation.
                    callback.call()
                }
            })
            clicked.startAnimation(animation)
        }
    }

    companion object {
        /**
         * Intent extra keys read by handleDeeplink.
         */
        const val EXTRA_DEEPLINK = "deeplink"
        const val EXTRA_ROOM_ID = "rid"

        /**
         * Companion fields live in the process, shared across dashboard instances and surviving a
         * recreated activity.
         */
        @JvmField var isRequestingNotificationPermission = false
        @JvmField var notifPermissionAsked = false
        @JvmField var secondaryPromptShown = false
        @JvmField var reviewShown = false

        /** Sets the left and right padding of [view], keeping top and bottom. */
        @JvmStatic
        fun applyPadding(view: View, left: Int, right: Int) {
            view.setPadding(left, view.paddingTop, right, view.paddingBottom)
        }
    }
}
