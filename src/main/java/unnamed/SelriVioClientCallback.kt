package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.TaskStackBuilder
import com.selrivio.SelriVioSDK
import com.selrivio.GameRootActivity
import com.selrivio.ads.AdType
import com.selrivio.ads.SelriVioAdManager
import com.selrivio.badges.data.BadgesService
import com.selrivio.badges.model.Badge
import com.selrivio.checkers.SelriVioApplication
import com.selrivio.checkers.R
import com.selrivio.checkers.model.Deeplink
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.InAppReviewConditions
import com.selrivio.checkers.model.Level
import com.selrivio.checkers.model.badges.BadgeCategoryImpl
import com.selrivio.checkers.model.badges.BadgeComputationDataImpl
import com.selrivio.checkers.model.badges.BadgeImpl
import com.selrivio.checkers.model.product.Avatar
import com.selrivio.checkers.model.product.Board
import com.selrivio.checkers.model.product.PieceSet
import com.selrivio.checkers.view.activity.DashboardActivity
import com.selrivio.checkers.view.activity.DifficultySelectionActivity
import com.selrivio.checkers.view.activity.LauncherActivity
import com.selrivio.checkers.view.activity.SavedGamesActivity
import com.selrivio.checkers.view.activity.StatsActivity
import com.selrivio.inappmarket.data.entity.IAMInventoryItem
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.ui.theme.matchmaking.MatchmakingTheme
import com.selrivio.inappmarket.ui.theme.matchmaking.MatchmakingTip
import com.selrivio.sdk.callback.ClientCallback
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.entity.FirebasePushNotificationType
import com.selrivio.sdk.entity.LifetimeLeaderboard
import com.selrivio.sdk.entity.OfflineStats
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.PushNotification
import com.selrivio.sdk.entity.SDKTheme
import com.selrivio.sdk.entity.ScreenId
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.utils.CustomThreadPoolExecutor
import com.selrivio.sdk.utils.DashedCircularLoaderView
import com.google.firebase.analytics.FirebaseAnalytics
import com.microsoft.clarity.Clarity
import java.util.Calendar

/**
 * Bridges the shared SDK to this app: prefs, ads, badges, analytics, review eligibility, deep
 * links and themed UI resources all come from here.
 */
class SelriVioClientCallback(val app: SelriVioApplication) : ClientCallback {
    override fun firstAppOpenTimeMillis(): Long {
        return Prefs.getLong(app, "PREF_FIRST_APP_OPEN_TIME")
    }

    override fun sessionCount(): Int {
        return Prefs.getInt(app, "PREF_USER_SESSION_COUNT", 0)
    }

    override fun lastPlayTime(): Long {
        return Prefs.getLong(Instance.application(), "PREF_USER_LAST_PLAY_DATE")
    }

    override fun ensureAdsInitialized(activity: Activity) {
        // The launcher is excluded, and nothing happens once the ad manager reports its initialize
        // call was made, so this acts only as a fallback entry point for other screens.
        if (activity !is LauncherActivity && !SelriVioAdManager.isAdmobInitializeCalled) {
            val w = AdsInitManager.getInstance(activity)
            // Example: "DashboardActivity" becomes "Dashboard", used as the owner tag in skip and
            // attempt logs.
            val showOwner = StringUtils.removeSuffix(activity.javaClass.simpleName, "Activity")

            // When ads can already be requested, the idle handler is queued and init is skipped;
            // the idle handler defers work until the main thread has nothing else to do.
            if (w.canRequestAds()) {
                Looper.getMainLooper().queue.addIdleHandler(AdsIdleHandler())
                return
            }

            // Cooldown guard against rapid successive entry for the same network state.
            val now = SystemClock.elapsedRealtime()
            val isConnected = NetworkManager.isConnected()
            val lastAttempt = w.lastInitAttemptAt
            val lastConnected = w.lastInitAttemptConnected
            // Skips a second init only when the last attempt was under 60 s ago and connectivity
            // has not changed since; a change in connectivity always allows a retry inside the
            // window.
            val inCooldown = lastAttempt > 0L && now - lastAttempt < 60000L && isConnected == lastConnected
            if (inCooldown) {
                w.logSkip("Cooldown", showOwner, "")
            }

            if (!inCooldown) {
                val callback = AdsInitCallback()
                // While an init is running and not finished, the new callback is queued on the
                // manager instead of starting a parallel init, so all waiting callers are notified
                // together.
                if (w.initInProgress && !w.isInitFinished()) {
                    w.pendingCallbacks.add(callback)
                    return
                }
                w.logInitAttempt(
                    "NonLauncherEntry", activity.javaClass.simpleName, "Network_${NetworkManager.isConnected()}", showOwner = showOwner
                )

                w.initialize(activity, showOwner, callback)

                // Queued only if init finished synchronously enough for ads to be allowed;
                // otherwise the callback passed to initialize is left to handle it.
                if (w.canRequestAds()) Looper.getMainLooper().queue.addIdleHandler(AdsIdleHandler())
            }
        }
    }

    override fun appOpenAdLoaderSplashView(activity: Activity): View {
        val splashView: View = LayoutInflater.from(activity).inflate(R.layout.app_open_splash_view, null)
        splashView.background = ResourceCompat.getDrawable(activity, ThemeManager.current().backgroundDrawable())

        val whiteColor = ResourceCompat.getColor(activity, R.color.white)

        splashView.findViewById<DashedCircularLoaderView?>(R.id.appOpenSplashLoader)?.setLoaderColor(whiteColor)
        splashView.findViewById<TextView?>(R.id.tvAppOpenSplashLoading)?.setTextColor(whiteColor)

        val telephonyManager = Instance.application().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val operator = telephonyManager?.networkOperator

        // The first three digits of the network operator are the mobile country code; with no
        // operator (no SIM, Wi-Fi only tablet) it falls back to "310".
        val mcc = if (!TextUtils.isEmpty(operator)) operator!!.substring(0, 3) else "310"

        // Mobile country codes 404 and 405 belong to India.
        if ("404" == mcc || "405" == mcc) {
            splashView.findViewById<ImageView?>(R.id.ivAppOpenSplashMadeInIndia)?.setVisibility(View.VISIBLE)
        }

        return splashView
    }

    /**
     * Each tip entry is destructured into two values that must be numbers, converted to ints for
     * MatchmakingTip; a non-number entry throws ClassCastException.
     */
    override fun matchmakingTips(): List<MatchmakingTip> = MatchmakingTipsData.tips.map { (title, body) ->
        MatchmakingTip((title as Number).toInt(), (body as Number).toInt())
    }

    override fun appShareLink(): String = app.getString(R.string.app_share_link)
    override fun appName(): String = app.getString(R.string.app_name_share)
    override fun debugMode(): Boolean {
        return false
    }

    override fun admobAppId(): String = AppExtensions.getString(R.string.admob_app_id)

    override fun admobAdUnitId(adType: AdType): String {
        val id = when (adType) {
            AdType.BANNER -> R.string.admob_banner_ad_unit_id
            AdType.INTERSTITIAL -> R.string.admob_interstitial_ad_unit_id
            AdType.GS_INTERSTITIAL -> R.string.admob_gs_interstitial_ad_unit_id
            AdType.REWARD -> R.string.admob_reward_ad_unit_id
            AdType.APP_OPEN -> R.string.admob_app_open_ad_unit_id
            AdType.NATIVE -> R.string.admob_native_ad_unit_id
        }
        return app.getString(id)
    }

    override fun canRequestAds(): Boolean {
        return AdsInitManager.getInstance(app).canRequestAds()
    }

    override fun appVersion(): Int = 68

    override suspend fun badgeComputationData(): BadgeComputationDataImpl {
        val playerInfo: PlayerInfo? = UserClient.getPlayerInfo(SdkAccess.instance().client.defaultGameVariant())
        val statsMap25 = AppSessionUtils.collectStats(StatsSelector(25))
        val statsMap24 = AppSessionUtils.collectStats(StatsSelector(24))
        val variantPlayCounts = GameVariant.counterVariants()
            .associateWith { gameVariant: GameVariant ->
                gameVariant.localMultiPlayerPlayCount()
            }
        // A missing player info counts as zero games, so the total is the sum of wins, losses and
        // draws, each defaulting to 0.
        val totalOnlineGameCount = (playerInfo?.winCount ?: 0) + (playerInfo?.lostCount ?: 0) + (playerInfo?.drawCount ?: 0)
        val totalOnlineWinCount = playerInfo?.winCount ?: 0
        val consecutiveOmWinCount = Prefs.getInt(Instance.application(), "PREF_OM_CONS_WIN_COUNT", 0)
        val consecutiveOnlinePlayDays = Prefs.getInt(Instance.application(), "PREF_AM_CONS_PLAY_DAYS", 0)
        val consecutiveOnlineWinCount = Prefs.getInt(Instance.application(), "PREF_AM_CONS_WIN_COUNT", 0)
        val maxCapturedPiecesInMove = Prefs.getInt(Instance.application(), "SP_MAX_CAP_PIECES_IN_MOVE", 0)
        // Keeps only levels at LEVEL_7 or above; the stats for these are summed into one count for
        // the badge data.
        val highLevels = Level.levels().filter { level -> level.id() >= Level.LEVEL_7.id() }
        val resultSelector = GameResultSelector(12)
        val highLevelTotal =
            (AppSessionUtils.collectStats(LevelStatsQuery(25, highLevels, resultSelector)).values as Collection<Int>).sum()
        return BadgeComputationDataImpl(
            statsMap25,
            statsMap24,
            variantPlayCounts,
            totalOnlineWinCount,
            totalOnlineGameCount,
            consecutiveOmWinCount,
            consecutiveOnlinePlayDays,
            maxCapturedPiecesInMove,
            consecutiveOnlineWinCount,
            highLevelTotal,
        )
    }

    override fun badgeById(id: Int): Badge? {
        return BadgeImpl.valueOf(id)
    }

    override fun badgeCategories(): List<BadgeCategoryImpl> {
        return BadgeCategoryImpl.entries
    }

    override fun badges(): List<BadgeImpl> {
        return BadgeImpl.entries
    }

    override fun onAccountSwitch(oldUid: String?, callback: AccountSwitchCallback
    ) {
        CustomThreadPoolExecutor.threadPoolExecutor.execute(IndexedTask(4, app, callback))
    }



    override fun onSignInSuccess(firstSignIn: Boolean, daysSinceOldV3Migration: Int) {
        Handler(Looper.getMainLooper()).post(MainThreadTask(app, 0))

        val user: User? = AppExtensions.currentUser(SelriVioSDK)
        val uid = user?.uid
        // Nothing below runs for a missing or blank uid, but the main-thread task above is posted
        // in every case.
        if (uid == null || StringUtils.isBlank(uid)) return

        // Failures in crash reporting or Clarity tagging are recorded and logged, never propagated
        // to the sign-in flow.
        try {
            val core = CrashReporter.getInstance().core
            (core.worker.executor as CrashExecutor).submit(IndexedTask(24, core, uid))
            Clarity.setCustomUserId(uid)
            Clarity.setCustomTag("userType", "registered")
            // Only a non-blank player name is sent as a tag.
            SdkAccess.instance().user?.playerName?.let { playerName ->
                if (!StringUtils.isBlank(playerName)) {
                    Clarity.setCustomTag("playerName", playerName)
                }
            }
        } catch (ex: Exception) {
            val core = CrashReporter.getInstance().core
            AppExtensions.recordException(core, ex, core.worker.executor as CrashExecutor)
            Log.e("SelriVioApplication", "", ex)
        }
    }

    override fun onSignOut() {
        val applicationContext: Context = app.getApplicationContext()
        CustomThreadPoolExecutor.threadPoolExecutor.execute(ContextTask(applicationContext, 4))
    }

    override fun onAnalyticsEvent(event: String, params: MutableMap<String?, Any?>, logTag: String
    ) {
        AppAnalytics.logEventWithParams(event, params, logTag)
    }

    override fun onAnalyticsEvent(
        event: String,
        id: String,
        item: String,
        type: String,
        logTag: String
    ) {
        AppAnalytics.logEvent(event, id, item, type, logTag)
    }

    override fun onAnalyticsUserProperty(key: String, value: String) {
        // Locked on AppAnalytics so concurrent callers create and store the analytics instance
        // only once.
        synchronized(AppAnalytics) {
            try {
                var analytics = AppAnalytics.firebaseAnalytics
                if (analytics == null) {
                    analytics = FirebaseAnalytics.getInstance(Instance.application().applicationContext)
                    AppAnalytics.firebaseAnalytics = analytics
                }
                val measurement = analytics!!.a
                measurement.c(SetUserPropertyTask(measurement, null, key, value, false))
            } catch (e: Exception) {
                val simpleName = AppAnalytics::class.java.simpleName
                val core = CrashReporter.getInstance().core
                (core.worker.executor as CrashExecutor).submit(IndexedTask(core, e))
                Log.e(simpleName, "", e)
            }
        }
    }

    override fun requestGameVariantSelection(activity: GameRootActivity, requestCode: Int): Boolean {
        return GameLaunchHelper.requestVariantSelection(activity, requestCode)
    }

    override fun startOnlineGame(activity: GameRootActivity, data: Intent) {
        GameLaunchHelper.startOnlineGame(activity, data)
    }

    override fun gameVariantImage(id: Int): Int {
        // An unknown variant id yields 0, meaning no image resource.
        return GameVariant.valueOf(id).let { it?.variantImg() } ?: 0
    }

    override fun gameVariantTitle(id: Int): String {
        // An unknown variant id yields an empty title.
        return GameVariant.valueOf(id)?.displayName() ?: ""
    }

    /**
     * Returns whether to ask for an in-app review and a short reason code; the code identifies
     * which rule matched.
     */
    override fun canRequestInAppReview(shownAt: Long, notShownAt: Long): Pair<Boolean, String?> {
        var overrideReason = ReviewOverrides.forcedReason
        // A forced reason applies only when it is non-blank and the review has never been shown
        // (shownAt is 0 or less).
        if (StringUtils.isBlank(overrideReason) || shownAt > 0L) {
            overrideReason = null
        }
        if (overrideReason != null) return true to overrideReason

        val computerWinCount = AppSessionUtils.computerWinCount()
        val leaderboard: LifetimeLeaderboard? = LeaderboardClient.lifetimeLeaderboard(true)
        val winCount = leaderboard?.wCnt ?: 0

        var remoteConfig = RemoteConfigHolder.instance
        if (remoteConfig == null) {
            remoteConfig = RemoteConfig.getInstance()
            RemoteConfigHolder.instance = remoteConfig
        }
        val payload = remoteConfig!!.getValue("in_app_review_conditions").asString()
        // A blank payload goes straight to default conditions; a payload that fails to parse is
        // reported, then also falls back to defaults.
        val cond: InAppReviewConditions = run {
            if (!StringUtils.isBlank(payload)) {
                try {
                    // A parser that returns null also yields the defaults.
                    return@run JsonParser().fromJson(InAppReviewConditions::class.java, payload) as InAppReviewConditions?
                        ?: InAppReviewConditions()
                } catch (e: Exception) {
                    val tag = RemoteConfigHolder::class.simpleName ?: ""
                    val error = IllegalStateException(
                        "in_app_review_conditions PARSE FAILED (${payload.length} chars) \u2014 falling back to InAppReviewConditions() defaults; the published payload is NOT being applied. A blank payload takes a different path and logs nothing.",
                        e
                    )
                    val core = CrashReporter.getInstance().core
                    (core.worker.executor as CrashExecutor).submit(IndexedTask(core, error))
                    Log.e(tag, "", error)
                }
            }
            InAppReviewConditions()
        }

        var daysSinceNotShown = Long.MAX_VALUE
        val elapsedDays: Long
        // Never shown counts as infinitely long ago so the shown-days gate passes; notShownAt of 0
        // or less likewise leaves daysSinceNotShown at Long.MAX_VALUE.
        if (shownAt <= 0L) {
            elapsedDays = Long.MAX_VALUE
        } else {
            val calendar = CalendarUtils.calendarOf(shownAt)
            val today = Calendar.getInstance()
            // Today is cut to midnight so the result counts calendar days, not 24-hour periods.
            CalendarUtils.clearTime(today)
            elapsedDays = CalendarUtils.daysBetween(calendar, today)
        }
        if (notShownAt > 0L) {
            val calendar = CalendarUtils.calendarOf(notShownAt)
            val today = Calendar.getInstance()
            CalendarUtils.clearTime(today)
            daysSinceNotShown = CalendarUtils.daysBetween(calendar, today)
        }

        val isEligibleBadge =
            BadgesService.prevLeagueOrCurrentLifetimeBadgeExist()

        val consecutiveWinCount = Prefs.getInt(app, "PREF_AM_CONS_WIN_COUNT", 0)

        // Losses plus wins; adding draws on the next line gives all finished computer games.
        val computerWinsAndLosses = AppSessionUtils.countGames(GameResultSelector(10)) + computerWinCount
        val totalComputerGames = AppSessionUtils.countGames(GameResultSelector(9)) + computerWinsAndLosses

        val totalOnlineGames = (leaderboard?.dCnt ?: 0) + winCount + (leaderboard?.lCnt ?: 0)

        val sessionCount = Prefs.getInt(app, "PREF_USER_SESSION_COUNT", 0)
        val playGameDays = Prefs.getInt(app, "PREF_USER_PLAY_DAYS_COUNT", 0)

        var decision: Pair<Boolean, String?> = ReviewDecisions.notEligible

        // Both day thresholds are raised to at least 1, so a config of 0 still requires a day to
        // pass since the last show or skip.
        if (cond.isEnabled && elapsedDays >= cond.shownDays.coerceAtLeast(1) &&
            daysSinceNotShown >= cond.notShownDays.coerceAtLeast(1)
        ) {
            // Precedence: badge, then win streak, then computer stats, then online stats; the
            // first match wins.
            if (isEligibleBadge) {
                decision = true to "Con1"
            } else if (consecutiveWinCount >= cond.reviewWinStreakFastPath) {
                decision = true to "Co0"
            } else {
                if (totalComputerGames > 0 && computerWinCount > 0) {
                    // Integer percent, rounded down. Example: 7 wins of 9 games gives 77.
                    val winPercentage = computerWinCount * 100 / totalComputerGames

                    if (totalComputerGames >= cond.tCGameWinPCutoffFinishedGames &&
                        computerWinCount >= cond.tCGameWinPCutoffWinGames && winPercentage >= cond.tCGameWinP
                    ) {
                        // Computer-game rules return at once, so they take priority over the
                        // online rules below.
                        return true to "Co2"
                    }
                    // Below the full cutoffs, a win rate at the sanity floor still qualifies given
                    // enough sessions or play days.
                    if (winPercentage >= cond.tCGameWinPSanity) {
                        if (sessionCount >= cond.sessionCount) {
                            return true to "Co3"
                        }
                        if (playGameDays >= cond.conDaysWhilePlayingGame) {
                            return true to "Co4"
                        }
                    }
                }

                // Both counts must be positive, which also prevents division by zero.
                if (totalOnlineGames > 0 && winCount > 0) {
                    // Example: 11 wins out of 20 online games gives 55.
                    val winPercentage = winCount * 100 / totalOnlineGames
                    if (totalOnlineGames >= cond.tOGameWinPCutoffFinishedGames &&
                        winCount >= cond.tOGameWinPCutoffWinGames && winPercentage >= cond.tOGameWinP
                    ) {
                        decision = true to "Co5"
                    } else if (winPercentage >= cond.tOGameWinPSanity) {
                        if (sessionCount >= cond.sessionCount) {
                            decision = true to "Co6"
                        } else if (playGameDays >= cond.conDaysWhilePlayingGame) {
                            decision = true to "Co7"
                        }
                    }
                }
            }
        }
        return decision
    }

    override fun offlineStats(): OfflineStats {
        val winCount = AppSessionUtils.computerWinCount()
        val lostCount = AppSessionUtils.countGames(GameResultSelector(10))
        val totalCount = AppSessionUtils.countGames(GameResultSelector(9)) + (winCount + lostCount)
        // The win percentage is a float on a 0 to 100 scale; with no games it is 0 instead of
        // dividing by zero.
        return OfflineStats(totalCount, winCount, lostCount, if (totalCount > 0) winCount * 100.0f / totalCount else 0.0f)
    }

    override fun showOfflineStats(context: Context) {
        val intent = Intent(context, StatsActivity::class.java).putExtra("extra_stats_source", "Profile")
        // A non-activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun supportedInventoryItemList(productType: IAMProductType): List<IAMInventoryItem?> {
        return when (productType) {
            IAMProductType.AVATARS -> Avatar.supportedInventoryItemList()
            IAMProductType.BOARD -> Board.supportedInventoryItemList()
            IAMProductType.PIECE -> PieceSet.supportedInventoryItemList()
            else -> emptyList<IAMInventoryItem>()
        }
    }

    override fun inventoryItem(id: String, productType: IAMProductType): IAMInventoryItem? {
        return when (productType) {
            IAMProductType.AVATARS -> Avatar.avatarByProductId(id)
            IAMProductType.BOARD -> Board.boardByProductId(id)
            IAMProductType.PIECE -> PieceSet.pieceSetByProductId(id)
            else -> null
        }
    }

    override fun intentForScreenId(screenId: Int): Intent {
        // Lobby, store and any unknown screen all reopen the dashboard; CLEAR_TOP removes screens
        // above an existing dashboard instead of stacking a new one.
        val screen = ScreenId.fromId(screenId)
        val intent = when (screen) {
            ScreenId.ONLINE_TAP_LOBBY,
            ScreenId.ONLINE_COMPUTER_LOBBY,
            ScreenId.ONLINE_COMPUTER_LOBBY_V9 -> Intent(
                app, DashboardActivity::class.java
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            ScreenId.ONLINE_BOARD -> Intent(
                app, DifficultySelectionActivity::class.java
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The request code tells the difficulty screen which flow to continue: 101 for the
                // online board, 103 for a local computer game.
                putExtra("request_code", 101)
            }

            ScreenId.LOCAL_COMPUTER_GAME -> Intent(
                app, DifficultySelectionActivity::class.java
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("request_code", 103)
            }

            ScreenId.STORE -> Intent(
                app, DashboardActivity::class.java
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            ScreenId.SAVED_GAMES -> Intent(app, SavedGamesActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            else -> Intent(
                app, DashboardActivity::class.java
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        return intent
    }

    override fun notificationIconId(channelId: String): Int {
        return R.mipmap.ic_launcher
    }

    override fun notificationSmallIconId(channelId: String): Int {
        return R.mipmap.ic_launcher
    }

    override fun parseDeeplink(pushNotification: PushNotification, data: Bundle): TaskStackBuilder {
        var taskStackBuilder: TaskStackBuilder? = null

        pushNotification.getPath()?.let {
            // Parse Deeplink
            taskStackBuilder = Deeplink.parseDeeplink(app, it, data, pushNotification.getNotificationId())
        }

        // Falls back to the dashboard both when the notification has no path and when the deep
        // link parser returns null, so the result is never null.
        taskStackBuilder?.let {}
            ?: run {
                // In case of failure, send user to the main screen
                val intent = Intent(app, DashboardActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                taskStackBuilder = TaskStackBuilder.create(app).also {
                    it.addNextIntent(intent)
                }
            }
        return taskStackBuilder!!
    }

    override fun logException(tag: String?, ex: Exception?) {
        // A call with a missing tag or exception is ignored, not logged.
        if (tag != null && ex != null) {
            val core = CrashReporter.getInstance().core
            AppExtensions.recordException(core, ex, core.worker.executor as CrashExecutor)
            Log.e(tag, "", ex)
        }
    }

    override fun avatarOldImage(productId: String): String? {
        return Avatar.avatarByProductId(productId)?.oldIconImg()
    }

    override fun avatarRimWidthFraction(): Float {
        return 0.043f
    }

    override fun sdkTheme(): SDKTheme {
        val theme = ThemeManager.current()
        val builder = SDKTheme.Builder()
            .iconBGColor(R.color.white)
            .containerListItemBG(theme.containerListItemBackground())
            .popupBG(theme.popupBackground())
            .popupFG(theme.popupForeground())
            .popupBtnBG(theme.popupButtonBackground())
            .popupBtnTextColor(theme.popupButtonTextColor())
            .btnClose(theme.closeButton())
        val context: Context = Instance.application()
        var typeface = FontManager.boldTypeface
        if (typeface == null) {
            val loaded = FontLoader.loadFont(context.applicationContext, com.selrivio.inappmarket.R.font.selrivio_font_bold)
            typeface = loaded ?: Typeface.DEFAULT_BOLD
            FontManager.boldTypeface = typeface
        }
        return builder
            .fontTypeface(typeface)
            .primaryTextColor(theme.primaryTextColor())
            .secondaryTextColor(theme.secondaryTextColor())
            .btnStoreClose(theme.closeButton())
            .loaderIcon(R.drawable.whitechip)
            .noNetworkIcon(R.drawable.no_network)
            .badgeRevealBG(theme.badgeRevealBackground())
            .build()
    }

    override fun matchmakingTheme(): MatchmakingTheme {
        val theme = ThemeManager.current()
        // THEME_2 gets its own palette; every other theme uses the THEME_1 palette.
        return if (theme == Theme.THEME_2) {
            MatchmakingTheme(
                R.color.t2_ink,
                R.color.t2_primary,
                R.color.t1_theme,
                R.color.t1_theme,
                R.color.white,
                R.color.white,
                R.color.t2_primary,
                showStars = true,
            )
        } else {
            MatchmakingTheme(
                R.color.t1_primary,
                R.color.grey_d7d7d7,
                R.color.t1_theme,
                R.color.t1_theme,
                R.color.white,
                R.color.white,
                R.color.t1_text_secondary,
                showStars = true,
            )
        }
    }

    override fun clientPushNotification(channelId: Int): FirebasePushNotificationType? {
        return null
    }

    /**
     * Every branch opens and closes its own composer group, and the whole body is wrapped in an
     * outer group, so the group structure stays balanced whichever id is taken.
     */
    override fun composeColor_XeAY9LY(id: Int, composer: UiComposer, flags: Int): Long {
        val hv = composer as UiComposerImpl
        hv.startGroup(778955508)
        val theme = ThemeManager.current()
        val color: Long
        when (id) {
            1 -> {
                hv.startGroup(1251945002)
                color = ColorResources.colorResource(hv, theme.primaryColor())
                hv.endGroup(false)
            }
            2 -> {
                hv.startGroup(1251953100)
                color = ColorResources.colorResource(hv, theme.secondaryColor())
                hv.endGroup(false)
            }
            5 -> {
                hv.startGroup(1251966888)
                color = ColorResources.colorResource(hv, theme.textColor())
                hv.endGroup(false)
            }
            6 -> {
                hv.startGroup(1251975432)
                color = ColorResources.colorResource(hv, theme.textColor())
                hv.endGroup(false)
            }
            9 -> {
                hv.startGroup(1251983210)
                color = ColorResources.colorResource(hv, theme.highlightColor())
                hv.endGroup(false)
            }
            11 -> {
                hv.startGroup(1251991824)
                color = ColorResources.colorResource(hv, R.color.white)
                hv.endGroup(false)
            }
            12 -> {
                hv.startGroup(1252008137)
                color = ColorResources.colorResource(hv, theme.accentColor())
                hv.endGroup(false)
            }
            13 -> {
                hv.startGroup(1252053351)
                color = ColorResources.colorResource(hv, theme.mutedTextColor())
                hv.endGroup(false)
            }
            14 -> {
                hv.startGroup(1252060807)
                color = ColorResources.colorResource(hv, R.color.light_black)
                hv.endGroup(false)
            }
            21 -> {
                hv.startGroup(1252086111)
                color = ColorResources.colorResource(hv, theme.darkColor())
                hv.endGroup(false)
            }
            22 -> {
                hv.startGroup(1252103085)
                color = ColorResources.colorResource(hv, theme.lightTextColor())
                hv.endGroup(false)
            }
            23 -> {
                hv.startGroup(1252127656)
                color = ColorResources.colorResource(hv, theme.textColor())
                hv.endGroup(false)
            }
            24 -> {
                hv.startGroup(1252133096)
                color = ColorResources.colorResource(hv, theme.textColor())
                hv.endGroup(false)
            }
            25 -> {
                hv.startGroup(1252137896)
                color = ColorResources.colorResource(hv, theme.textColor())
                hv.endGroup(false)
            }
            26 -> {
                hv.startGroup(1252159581)
                color = ColorResources.colorResource(hv, R.color.white)
                hv.endGroup(false)
            }
            27 -> {
                hv.startGroup(1252169576)
                color = ColorResources.colorResource(hv, theme.textColor())
                hv.endGroup(false)
            }
            30 -> {
                hv.startGroup(1252182143)
                color = ColorResources.colorResource(hv, theme.darkColor())
                hv.endGroup(false)
            }
            33 -> {
                hv.startGroup(1252199684)
                color = ColorResources.colorResource(hv, theme.popupButtonTextColor())
                hv.endGroup(false)
            }
            34 -> {
                hv.startGroup(1252224301)
                color = ColorResources.colorResource(hv, theme.lightTextColor())
                hv.endGroup(false)
            }
            35 -> {
                hv.startGroup(1252231523)
                color = ColorResources.colorResource(hv, theme.primaryTextColor())
                hv.endGroup(false)
            }
            37 -> {
                hv.startGroup(1252283212)
                color = ColorResources.colorResource(hv, R.color.btn_disabled_text)
                hv.endGroup(false)
            }
            40 -> {
                hv.startGroup(1252248104)
                color = ColorResources.colorResource(hv, theme.textColor())
                hv.endGroup(false)
            }
            41 -> {
                hv.startGroup(1252265748)
                color = ColorResources.colorResource(
                    hv,
                    if (theme == Theme.THEME_1) com.selrivio.inappmarket.R.color.sdk_bg_dark_alpha else R.color.t1_bg_dark_alpha
                )
                hv.endGroup(false)
            }
            42 -> {
                hv.startGroup(1252238758)
                color = ColorResources.colorResource(hv, R.color.white)
                hv.endGroup(false)
            }
            43 -> {
                hv.startGroup(1252410218)
                color = ColorResources.colorResource(hv, theme.highlightColor())
                hv.endGroup(false)
            }
            44 -> {
                hv.startGroup(1252415204)
                color = ColorResources.colorResource(hv, theme.borderColor())
                hv.endGroup(false)
            }
            45 -> {
                hv.startGroup(1252419780)
                color = ColorResources.colorResource(hv, theme.borderColor())
                hv.endGroup(false)
            }
            46, 51 -> {
                hv.startGroup(1252338780)
                color = ColorResources.colorResource(
                    hv,
                    if (theme == Theme.THEME_1) R.color.t2_white_highlight_color else R.color.stats_win
                )
                hv.endGroup(false)
            }
            47 -> {
                hv.startGroup(1252354067)
                color = ColorResources.colorResource(hv, R.color.red_dark)
                hv.endGroup(false)
            }
            48 -> {
                hv.startGroup(1252380454)
                color = ColorResources.colorResource(hv, if (theme == Theme.THEME_1) R.color.gold else R.color.lc_gold)
                hv.endGroup(false)
            }
            50 -> {
                hv.startGroup(1252310547)
                color = ColorResources.colorResource(hv, R.color.red_dark)
                hv.endGroup(false)
            }
            52 -> {
                hv.startGroup(1252032755)
                color = ColorResources.colorResource(
                    hv,
                    if (theme == Theme.THEME_1) R.color.t1_text_secondary else R.color.text_muted_warm
                )
                hv.endGroup(false)
            }
            else -> {
                hv.startGroup(1252422576)
                // Unhandled ids go to the SDK default; the flags are masked with 0x7e before being
                // passed on.
                color = super.composeColor_XeAY9LY(id, hv, flags and 0x7e)
                hv.endGroup(false)
            }
        }
        hv.endGroup(false)
        return color
    }

    override fun composeOptionalColor_8tov2TA(id: Int, composer: UiComposer, flags: Int): UiColor? {
        val hv = composer as UiComposerImpl
        hv.startGroup(-1420325004)
        val theme = ThemeManager.current()
        val color: UiColor?
        when (id) {
            53 -> {
                hv.startGroup(867279620)
                val value = ColorResources.colorResource(hv, theme.titleColor())
                hv.endGroup(false)
                color = UiColor(value)
            }
            54 -> {
                hv.startGroup(867284133)
                val value = ColorResources.colorResource(hv, theme.subtitleColor())
                hv.endGroup(false)
                color = UiColor(value)
            }
            57 -> {
                hv.startGroup(867309478)
                val value = ColorResources.colorResource(hv, R.color.white)
                hv.endGroup(false)
                color = UiColor(value)
            }
            else -> {
                hv.startGroup(867312312)
                // Unhandled ids go to the SDK default with the flags masked by 0x7e.
                color = super.composeOptionalColor_8tov2TA(id, hv, flags and 0x7e)
                hv.endGroup(false)
            }
        }
        hv.endGroup(false)
        return color
    }

    override fun composeModifier(id: Int, composer: UiComposer, flags: Int): UiModifier {
        val hv = composer as UiComposerImpl
        hv.startGroup(1044042002)
        val base = EmptyUiModifier.INSTANCE
        val empty = ComposerSlots.EMPTY
        val boxMod: UiModifier
        when (id) {
            1001 -> {
                hv.startGroup(-1697955095)
                val isTheme1 = ThemeModifiers.isTheme1()
                boxMod = ThemeModifiers.rememberFilledBorder(
                    ColorResources.colorResource(hv, if (isTheme1) R.color.t1_primary else R.color.t2_primary),
                    ColorResources.colorResource(hv, if (isTheme1) R.color.t1_theme else R.color.t2_theme),
                    DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.border_2, hv),
                    DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.radius_12, hv),
                    hv,
                    0,
                )
                hv.endGroup(false)
            }
            1003, 1009 -> {
                hv.startGroup(-1697964777)
                val isTheme1 = ThemeModifiers.isTheme1()
                boxMod = ThemeModifiers.rememberFilledBorder(
                    ColorResources.colorResource(hv, if (isTheme1) R.color.t1_primary else R.color.t2_primary),
                    ColorResources.colorResource(hv, if (isTheme1) R.color.t1_theme else R.color.t2_theme),
                    DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.padding_2, hv),
                    DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.radius_6, hv),
                    hv,
                    0,
                )
                hv.endGroup(false)
            }
            1004 -> {
                hv.startGroup(-1697945988)
                val isTheme1 = ThemeModifiers.isTheme1()
                boxMod = ThemeModifiers.rememberFilledBorder(
                    ColorResources.colorResource(hv, if (isTheme1) R.color.t1_primary else R.color.t2_primary),
                    ColorResources.colorResource(hv, if (isTheme1) R.color.grey_d7d7d7 else R.color.t2_ink),
                    DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.padding_2, hv),
                    DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.radius_6, hv),
                    hv,
                    0,
                )
                hv.endGroup(false)
            }
            1005 -> {
                hv.startGroup(-1697938957)
                val isTheme1 = ThemeModifiers.isTheme1()
                val fillColor = ColorResources.colorResource(hv, if (isTheme1) R.color.t1_primary else R.color.t2_primary)
                val borderColor = ColorResources.colorResource(hv, if (isTheme1) R.color.grey_d7d7d7 else R.color.t2_ink)
                val borderWidth = DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.border_1, hv)
                // The cached modifier is rebuilt only when a fill colour, border colour or border
                // width changes, or on the first composition.
                val changed = hv.changedLong(fillColor) or hv.changedLong(borderColor) or hv.changedFloat(borderWidth)
                var cached = hv.rememberedValue()
                if (changed || cached === empty) {
                    val shape = Shapes.RECTANGLE
                    cached = ModifierUtils.border(
                        BackgroundModifiers.background(base, fillColor, shape), borderWidth, borderColor, shape
                    )
                    hv.updateRememberedValue(cached)
                }
                boxMod = cached as UiModifier
                hv.endGroup(false)
            }
            1006 -> {
                hv.startGroup(-1697942310)
                val isTheme1 = ThemeModifiers.isTheme1()
                boxMod = ThemeModifiers.rememberFilledBorder(
                    ColorResources.colorResource(hv, if (isTheme1) R.color.t1_primary else R.color.t2_profile_section_card_bg),
                    ColorResources.colorResource(hv, if (!isTheme1) R.color.lc2_border else R.color.grey_d7d7d7),
                    DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.padding_2, hv),
                    DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.radius_6, hv),
                    hv,
                    0,
                )
                hv.endGroup(false)
            }
            1010 -> {
                hv.startGroup(-1697975509)
                boxMod = ThemeModifiers.rememberFilledBorder(
                    ColorResources.colorResource(hv, if (ThemeModifiers.isTheme1()) R.color.t1_primary else R.color.t2_primary),
                    UiColor.TRANSPARENT,
                    0.0f,
                    DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.radius_12, hv),
                    hv,
                    432,
                )
                hv.endGroup(false)
            }
            1011 -> {
                hv.startGroup(-1697978069)
                if (ThemeModifiers.isTheme1()) {
                    hv.startGroup(1736676276)
                    boxMod = ThemeModifiers.rememberFilledBorder(
                        ColorResources.colorResource(hv, R.color.t1_theme),
                        UiColor.TRANSPARENT,
                        0.0f,
                        DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.radius_12, hv),
                        hv,
                        432,
                    )
                    hv.endGroup(false)
                } else {
                    hv.startGroup(1736899910)
                    val gradientColors = arrayOf(
                        UiColor(ColorResources.colorResource(hv, R.color.line_color)),
                        UiColor(ColorResources.colorResource(hv, R.color.red_dark)),
                    )
                    val colors = ModifierUtils.listOf(gradientColors)
                    val radius = DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.radius_12, hv)
                    // The gradient needs two colour stops; two are always supplied here, so this
                    // check only fails if the list is edited.
                    require(colors.size >= 2) {
                        "rememberLinearGradientRoundedShapeModifier needs at least 2 color stops, got ${colors.size}"
                    }
                    // The radius is turned into pixels with the current density so the cache is
                    // rebuilt when the density changes.
                    val radiusPx = (hv.consume(CompositionLocals.LOCAL_DENSITY) as UiDensity).toPx(radius)
                    val changed = hv.changedObject(colors) or hv.changedFloat(radiusPx)
                    var cached = hv.rememberedValue()
                    if (changed || cached === empty) {
                        cached = DrawModifiers.drawBehind(base, GradientShapeDrawer(colors, radiusPx, 0))
                        hv.updateRememberedValue(cached)
                    }
                    boxMod = cached as UiModifier
                    hv.endGroup(false)
                }
                hv.endGroup(false)
            }
            1012 -> {
                hv.startGroup(-1697931566)
                val isTheme1 = ThemeModifiers.isTheme1()
                boxMod = ThemeModifiers.rememberFilledBorder(
                    ColorResources.colorResource(hv, if (isTheme1) R.color.t1_primary else R.color.t2_primary),
                    ColorResources.colorResource(hv, if (isTheme1) R.color.white else R.color.red_dark),
                    DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.padding_2, hv),
                    DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.radius_6, hv),
                    hv,
                    0,
                )
                hv.endGroup(false)
            }
            1014 -> {
                hv.startGroup(-1697952104)
                boxMod = ThemeModifiers.rememberFilledBorder(
                    ColorResources.colorResource(
                        hv,
                        if (ThemeModifiers.isTheme1()) R.color.t1_profile_section_card_bg else R.color.t2_profile_section_card_bg
                    ),
                    UiColor.TRANSPARENT,
                    0.0f,
                    DimenResources.dimensionResource(com.selrivio.inappmarket.R.dimen.radius_6, hv),
                    hv,
                    432,
                )
                hv.endGroup(false)
            }
            else -> {
                hv.startGroup(-1697929292)
                // Unhandled ids go to the SDK default with the flags masked by 0x7e.
                boxMod = super.composeModifier(id, hv, flags and 0x7e)
                hv.endGroup(false)
            }
        }
        hv.endGroup(false)
        return boxMod
    }

    override fun composeDrawable(id: Int): Drawable? {
        if (id == 3) {
            return ResourceCompat.getDrawable(app, ThemeManager.current().backgroundDrawable())
        }
        return super.composeDrawable(id)
    }

    override fun composePainter(id: Int, composer: UiComposer, flags: Int): UiPainter? {
        val hv = composer as UiComposerImpl
        hv.startGroup(-966704892)
        val theme = ThemeManager.current()
        val empty = ComposerSlots.EMPTY
        val painter: UiPainter?
        when (id) {
            3, 67 -> {
                hv.startGroup(-1290439510)
                painter = PainterResources.painterResource(theme.backgroundDrawable(), hv, 0)
                hv.endGroup(false)
            }
            4 -> {
                hv.startGroup(-1290400303)
                if (theme == Theme.THEME_1) {
                    hv.startGroup(-1347672603)
                    val startColor = ColorResources.colorResource(hv, R.color.t1_toolbar_bg_start)
                    val endColor = ColorResources.colorResource(hv, R.color.t1_toolbar_bg_end)
                    // The gradient painter is rebuilt only when either end colour changes, or on
                    // the first composition.
                    val changed = hv.changedLong(startColor) or hv.changedLong(endColor)
                    var cached = hv.rememberedValue()
                    if (changed || cached === empty) {
                        cached = GradientPainter(startColor, endColor)
                        hv.updateRememberedValue(cached)
                    }
                    painter = cached as GradientPainter
                    hv.endGroup(false)
                } else {
                    hv.startGroup(-1347547084)
                    painter = PainterResources.painterResource(theme.headerBackground(), hv, 0)
                    hv.endGroup(false)
                }
                hv.endGroup(false)
            }
            6 -> {
                hv.startGroup(-1290435603)
                painter = PainterResources.painterResource(theme.closeButton(), hv, 0)
                hv.endGroup(false)
            }
            7 -> {
                hv.startGroup(-1290431636)
                painter = PainterResources.painterResource(theme.smallButtonBackground(), hv, 0)
                hv.endGroup(false)
            }
            39, 50 -> {
                hv.startGroup(-1290357590)
                painter = PainterResources.painterResource(theme.groupBackground(), hv, 0)
                hv.endGroup(false)
            }
            40, 51, 59 -> {
                hv.startGroup(-1290341737)
                painter = PainterResources.painterResource(R.drawable.btn_grey, hv, 0)
                hv.endGroup(false)
            }
            44 -> {
                hv.startGroup(-1290336816)
                painter = PainterResources.painterResource(theme.iconBackground(), hv, 0)
                hv.endGroup(false)
            }
            45 -> {
                hv.startGroup(-1290332243)
                painter = PainterResources.painterResource(theme.detailBackground(), hv, 0)
                hv.endGroup(false)
            }
            56 -> {
                hv.startGroup(-1290353585)
                painter = PainterResources.painterResource(theme.popupButtonBackground(), hv, 0)
                hv.endGroup(false)
            }
            61 -> {
                hv.startGroup(-1290296703)
                var cached = hv.rememberedValue()
                // The transparent painter has no inputs, so it is created once and reused on every
                // recomposition.
                if (cached === empty) {
                    cached = SolidColorPainter(UiColor.TRANSPARENT)
                    hv.updateRememberedValue(cached)
                }
                painter = cached as SolidColorPainter
                hv.endGroup(false)
            }
            68 -> {
                hv.startGroup(-1290262873)
                painter = PainterResources.painterResource(
                    if (ThemeManager.current() == Theme.THEME_1) R.drawable.t1_badge_reveal_card else R.drawable.t2_badge_reveal_card,
                    hv,
                    0,
                )
                hv.endGroup(false)
            }
            69 -> {
                hv.startGroup(-1290252086)
                painter = PainterResources.painterResource(R.drawable.badge_lock, hv, 0)
                hv.endGroup(false)
            }
            70 -> {
                hv.startGroup(-1290312624)
                painter = PainterResources.painterResource(theme.topBarBackground(), hv, 0)
                hv.endGroup(false)
            }
            else -> {
                hv.startGroup(-1290203579)
                // Unhandled ids go to the SDK default with the flags masked by 0x7e.
                painter = super.composePainter(id, hv, flags and 0x7e)
                hv.endGroup(false)
            }
        }
        hv.endGroup(false)
        return painter
    }

    override fun composeOptionalPainter(id: Int, composer: UiComposer, flags: Int): UiPainter? {
        val hv = composer as UiComposerImpl
        hv.startGroup(-1260083836)
        val theme = ThemeManager.current()
        val painter: UiPainter?
        when (id) {
            71 -> {
                hv.startGroup(240219534)
                painter = PainterResources.painterResource(theme.optionalPrimaryIcon(), hv, 0)
                hv.endGroup(false)
            }
            72 -> {
                hv.startGroup(240223789)
                painter = PainterResources.painterResource(theme.optionalSecondaryIcon(), hv, 0)
                hv.endGroup(false)
            }
            else -> {
                hv.startGroup(240226349)
                // Unhandled ids go to the SDK default with the flags masked by 0x7e.
                painter = super.composeOptionalPainter(id, hv, flags and 0x7e)
                hv.endGroup(false)
            }
        }
        hv.endGroup(false)
        return painter
    }

    override fun pushNotificationDefaultIntent(notificationId: Int): Intent {
        return Intent(
            Instance.application(), DashboardActivity::class.java
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The notification id travels in the intent so the dashboard knows which notification
            // opened it.
            putExtra("notification_id", notificationId)
        }
    }

    override fun selectedGameVariant(): Int {
        return GameVariant.selectedGameVariant().id()
    }



    override fun isSelectedGameVariantValid(gameMode: Int): Boolean {
        // Game mode 9017 is checked against variant set 5; every other mode is checked against set
        // 4.
        val type = if (gameMode == 9017) 5 else 4
        return GameVariant.gameVariants(type).contains(GameVariant.selectedGameVariant())
    }
}
