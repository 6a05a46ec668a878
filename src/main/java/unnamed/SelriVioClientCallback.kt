/*
 * Implements the SDK's ClientCallback for the checkers app, so the SDK can read app data and hand
 * app events back. Query methods read counters from PrefUtils, AppSessionUtils, leaderboard and
 * player clients, and map numeric ids onto the app's badges, variants, inventory items, screens
 * and resources. Event methods forward sign-in, sign-out, account-switch and analytics calls to
 * Crashlytics, Clarity, Firebase Analytics and background cleanup. Styling methods read
 * Theme.current() on every call and turn it into an SDKTheme or Compose colours, modifiers and
 * painters chosen by id. Some helpers fill shared holders on first use (AppAnalytics.analytics,
 * RemoteConfigHolder.config, FontManager.boldTypeface), and later calls reuse them.
 */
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
import com.selrivio.checkers.model.PendingOnlineMatch
import com.selrivio.checkers.view.activity.BaseActivity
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
import com.selrivio.checkers.view.activity.OnlineDashboardActivity
import com.selrivio.checkers.view.activity.SavedGamesActivity
import com.selrivio.checkers.view.activity.StatsActivity
import com.selrivio.inappmarket.data.entity.IAMInventoryItem
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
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
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.selrivio.sdk.utils.DateUtils
import com.microsoft.clarity.Clarity
import java.util.Calendar

/**
 * Strings, drawables, intents and preferences here all resolve against the one Application
 * instance passed in, so no Activity is held by the callback itself.
 */
class SelriVioClientCallback(val app: SelriVioApplication) : ClientCallback {
    override fun firstAppOpenTimeMillis(): Long {
        // Read from the same preference store that sessionCount and lastPlayTime use; the key must
        // match whatever writes the first-open time.
        return PrefUtils.getLong(app, "PREF_FIRST_APP_OPEN_TIME")
    }

    override fun sessionCount(): Int {
        // A missing key reads as 0, so a fresh install reports zero sessions rather than failing.
        return PrefUtils.getInt(app, "PREF_USER_SESSION_COUNT", 0)
    }

    override fun lastPlayTime(): Long {
        return PrefUtils.getLong(app, "PREF_USER_LAST_PLAY_DATE")
    }

    /**
     * Launcher screens and any call after AdMob init has started are ignored, so the consent and
     * init flow below runs at most from non-launcher screens before initialization.
     */
    override fun ensureAdsInitialized(activity: Activity) {
        if (activity !is LauncherActivity && !SelriVioAdManager.isAdmobInitializeCalled) {
            val w = AdmobConsentManager.getInstance(activity)
            // Gives a short owner label for logging, e.g. "DashboardActivity" becomes "Dashboard".
            val showOwner = activity.javaClass.simpleName.removeSuffix("Activity")

            // Consent already allows ads, so no consent gathering is needed; the idle handler
            // defers ad setup until the main thread has nothing else queued.
            if (w.canShowAds()) {
                Looper.getMainLooper().queue.addIdleHandler(AdsIdleHandler())
                return
            }

            // Cooldown guard against rapid successive entry for the same network state.
            val now = SystemClock.elapsedRealtime()
            val isConnected = NetworkManager.isConnected()
            val lastAttempt = w.startTimeMillis
            val lastConnected = w.lastConnected
            // A retry is blocked only when an attempt was made, under 60 s ago, with the same
            // connectivity; e.g. last attempt at 10000 ms, now 50000 ms, still online gives 40000
            // < 60000, so it is suppressed, while going offline to online lets it through at once.
            val inCooldown = lastAttempt > 0L && now - lastAttempt < 60000L && isConnected == lastConnected
            if (inCooldown) {
                w.reportSuppressed("Cooldown", showOwner, "")
            }

            if (!inCooldown) {
                val callback = AdsInitCallback()
                // A gather already running and not stale is joined: the callback waits in
                // pendingListeners for that run's result instead of starting a second consent
                // request.
                if (w.gathering && !w.isStale()) {
                    w.pendingListeners.add(callback)
                    return
                }
                AdmobConsentManager.trackConsentEvent(
                    w, "InitAttempt", "NonLauncherEntry", activity.javaClass.simpleName,
                    "Network_${NetworkManager.isConnected()}", showOwner, 32
                )

                // Starts consent gathering; the callback given here is notified when it finishes.
                w.gather(activity, showOwner, callback)

                // Gathering can settle consent before returning, in which case ads are set up now
                // rather than waiting for the callback.
                if (w.canShowAds()) Looper.getMainLooper().queue.addIdleHandler(AdsIdleHandler())
            }
        }
    }

    override fun appOpenAdLoaderSplashView(activity: Activity): View {
        // Inflated with a null parent, so layout attributes on the layout's root are not applied;
        // the SDK decides where the view goes.
        val splashView: View = LayoutInflater.from(activity).inflate(R.layout.app_open_splash_view, null)
        // The splash follows the current theme's background, the same drawable that
        // composeDrawable and composePainter return for id 3.
        splashView.background = ContextCompat.getDrawable(activity, Theme.current().backgroundDrawable())

        val whiteColor = ContextCompat.getColor(activity, R.color.white)

        splashView.findViewById<DashedCircularLoaderView?>(R.id.appOpenSplashLoader)?.setLoaderColor(whiteColor)
        splashView.findViewById<TextView?>(R.id.tvAppOpenSplashLoading)?.setTextColor(whiteColor)

        // The network operator string starts with the country code, so its first three characters
        // are taken as the code.
        val telephonyManager = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val operator = telephonyManager?.networkOperator

        // With no operator (no SIM, airplane mode, no telephony service) the fixed default is
        // used, which is not one of the codes checked below, so the image stays hidden.
        val mcc = if (!TextUtils.isEmpty(operator)) operator!!.substring(0, 3) else "310"

        // Mobile country codes 404 and 405 belong to India.
        if ("404" == mcc || "405" == mcc) {
            splashView.findViewById<ImageView?>(R.id.ivAppOpenSplashMadeInIndia)?.setVisibility(View.VISIBLE)
        }

        return splashView
    }

    /**
     * Each tips entry is destructured into two parts that must both be numbers; each is narrowed
     * to Int and wrapped as a MatchmakingTip in the same order.
     */
    override fun matchmakingTips(): List<MatchmakingTip> = MatchmakingTipsData.tips.map { (title, body) ->
        MatchmakingTip((title as Number).toInt(), (body as Number).toInt())
    }

    override fun appShareLink(): String = app.getString(R.string.app_share_link)
    override fun appName(): String = app.getString(R.string.app_name_share)
    /**
     * A fixed false; the SDK's debug behaviour is never turned on from here.
     */
    override fun debugMode(): Boolean {
        return false
    }

    override fun admobAppId(): String = app.getString(R.string.admob_app_id)

    /**
     * The when has no else branch, so adding a value to AdType stops this from compiling until it
     * is mapped to an ad unit string.
     */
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
        // Asked on every call rather than cached, so a consent change is seen by the next ad
        // request.
        return AdmobConsentManager.getInstance(app).canShowAds()
    }

    /**
     * A literal number, not read from the build configuration, so it changes only when edited
     * here.
     */
    override fun appVersion(): Int = 68

    /**
     * Gathers every counter the badge rules use into one BadgeComputationDataImpl; it suspends
     * while fetching player info for the SDK's default variant.
     */
    override suspend fun badgeComputationData(): BadgeComputationDataImpl {
        val playerInfo: PlayerInfo? = UserClient.getPlayerInfo(SelriVioSDK.getInstance().client.defaultGameVariant())
        val statsMap25 = AppSessionUtils.collectStats(StatsSelector(25))
        val statsMap24 = AppSessionUtils.collectStats(StatsSelector(24))
        // Maps each counter variant to its local multiplayer play count.
        val variantPlayCounts = GameVariant.counterVariants()
            .associateWith { gameVariant: GameVariant ->
                gameVariant.localMultiPlayerPlayCount
            }
        // With no player info all online counts are 0; otherwise e.g. 5 wins, 3 losses and 2 draws
        // give 10 games and 5 wins.
        val totalOnlineGameCount = (playerInfo?.winCount ?: 0) + (playerInfo?.lostCount ?: 0) + (playerInfo?.drawCount ?: 0)
        val totalOnlineWinCount = playerInfo?.winCount ?: 0
        val consecutiveOmWinCount = PrefUtils.getInt(app, "PREF_OM_CONS_WIN_COUNT", 0)
        val consecutiveOnlinePlayDays = PrefUtils.getInt(app, "PREF_AM_CONS_PLAY_DAYS", 0)
        val consecutiveOnlineWinCount = PrefUtils.getInt(app, "PREF_AM_CONS_WIN_COUNT", 0)
        val maxCapturedPiecesInMove = PrefUtils.getInt(app, "SP_MAX_CAP_PIECES_IN_MOVE", 0)
        // Keeps levels whose id is at least LEVEL_7's id, so adding a harder level past it joins
        // this total automatically.
        val highLevels = Level.levels().filter { level -> level.id() >= Level.LEVEL_7.id() }
        val resultSelector = GameResultSelector(12)
        // The query returns a map; only its values are summed, e.g. values 4, 0 and 2 give 6.
        val highLevelTotal =
            (AppSessionUtils.collectStats(LevelStatsQuery(25, highLevels, resultSelector)).values as Collection<Int>).sum()
        // Arguments are positional, so their order must match the BadgeComputationDataImpl
        // constructor; note maxCapturedPiecesInMove comes before consecutiveOnlineWinCount.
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
        // Unknown ids come back from valueOf as null.
        return BadgeImpl.valueOf(id)
    }

    override fun badgeCategories(): List<BadgeCategoryImpl> {
        return BadgeCategoryImpl.entries
    }

    override fun badges(): List<BadgeImpl> {
        return BadgeImpl.entries
    }

    override fun onAccountSwitch(oldUid: String?, callback: () -> Unit) {
        // Runs on the shared pool, so the callback also runs on a pool thread, not the main
        // thread.
        CustomThreadPoolExecutor.threadPoolExecutor.execute {
            // Cleanup failures are reported and logged but not rethrown; the callback runs on
            // success and on failure.
            try {
                PendingOnlineMatch.clearForAccountSwitch(app)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("SelriVioApplication", "", e)
            } finally {
                callback()
            }
        }
    }



    override fun onSignInSuccess(firstSignIn: Boolean, daysSinceOldV3Migration: Int) {
        // The screen on top shows the signed-in player's data.
        Handler(Looper.getMainLooper()).post { (app.gameRootActivity as? BaseActivity)?.refreshUserData() }

        val user: User? = SelriVioSDK.getInstance().getUser()
        val uid = user?.uid
        // Without a signed-in uid nothing below is tagged, but the refresh above is already
        // posted.
        if (uid == null || uid.isNullOrBlank()) return

        // Crash and session-recording ids are set to the uid so reports of this player line up;
        // any failure is logged and the sign-in carries on.
        try {
            FirebaseCrashlytics.getInstance().setUserId(uid)
            Clarity.setCustomUserId(uid)
            Clarity.setCustomTag("userType", "registered")
            // The player name tag is added only when a non-blank name exists.
            SelriVioSDK.getInstance().user?.playerName?.let { playerName ->
                if (!playerName.isNullOrBlank()) {
                    Clarity.setCustomTag("playerName", playerName)
                }
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            Log.e("SelriVioApplication", "", ex)
        }
    }

    override fun onSignOut() {
        // The application context is captured so the background task keeps no reference beyond the
        // app.
        val applicationContext: Context = app.getApplicationContext()
        // The signed-out player's pending online match is dropped, as on an account switch.
        CustomThreadPoolExecutor.threadPoolExecutor.execute { PendingOnlineMatch.clearForAccountSwitch(applicationContext) }
    }

    override fun onAnalyticsEvent(event: String, params: MutableMap<String?, Any?>, logTag: String
    ) {
        // Passed through unchanged; the parameter map is handed on as given.
        AppAnalytics.INSTANCE.logEventWithParams(event, params, logTag)
    }

    /**
     * Not part of ClientCallback; a five-string form for app code that sends the event to both
     * analytics and Clarity.
     */
    fun onAnalyticsEvent(
        event: String,
        id: String,
        item: String,
        type: String,
        logTag: String
    ) {
        AppAnalytics.INSTANCE.trackEventAndClarity(event, id, item, type, logTag)
    }

    override fun onAnalyticsUserProperty(key: String, value: String) {
        // Locking on the AppAnalytics instance keeps two threads from both creating and storing
        // the shared FirebaseAnalytics instance.
        synchronized(AppAnalytics.INSTANCE) {
            try {
                var analytics = AppAnalytics.analytics
                if (analytics == null) {
                    analytics = FirebaseAnalytics.getInstance(app.applicationContext)
                    AppAnalytics.analytics = analytics
                }
                // Failures are recorded and logged, never thrown, so a property write cannot break
                // the caller.
                analytics!!.setUserProperty(key, value)
            } catch (e: Exception) {
                val simpleName = AppAnalytics::class.java.simpleName
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e(simpleName, "", e)
            }
        }
    }

    override fun requestGameVariantSelection(activity: GameRootActivity, requestCode: Int): Boolean {
        // Returns whatever the helper reports, which the SDK takes as whether variant selection
        // was started.
        return GameLaunchHelper.requestVariantSelection(activity, requestCode)
    }

    override fun startOnlineGame(activity: GameRootActivity, data: Intent) {
        GameLaunchHelper.startOnlineGame(activity, data)
    }

    override fun gameVariantImage(id: Int): Int {
        // An unknown id gives 0, which is not a drawable resource.
        return GameVariant.valueOf(id).let { it?.variantImg() } ?: 0
    }

    override fun gameVariantTitle(id: Int): String {
        // An unknown id gives an empty title.
        return GameVariant.valueOf(id)?.displayName() ?: ""
    }

    /**
     * Decides whether to ask for an in-app review and returns the decision with a short reason
     * code; shownAt and notShownAt are earlier timestamps, and 0 or less means that has never
     * happened.
     */
    override fun canRequestInAppReview(shownAt: Long, notShownAt: Long): Pair<Boolean, String?> {
        var overrideReason = ReviewOverrides.forcedReason
        // A forced reason applies only while no review has been shown yet and the reason is not
        // blank.
        if (overrideReason.isNullOrBlank() || shownAt > 0L) {
            overrideReason = null
        }
        if (overrideReason != null) return true to overrideReason

        val computerWinCount = AppSessionUtils.computerWinCount()
        // Online counts come from the lifetime leaderboard; with no leaderboard they are all 0.
        val leaderboard: LifetimeLeaderboard? = LeaderboardClient.lifetimeLeaderboard(true)
        val winCount = leaderboard?.wCnt ?: 0

        // The Remote Config instance is fetched once and then reused from RemoteConfigHolder.
        var remoteConfig = RemoteConfigHolder.config
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance()
            RemoteConfigHolder.config = remoteConfig
        }
        val payload = remoteConfig!!.getValue("in_app_review_conditions").asString()
        // A blank payload falls to defaults silently; a payload that fails to parse, or parses to
        // null, also ends at InAppReviewConditions() defaults, but only the parse failure is
        // recorded to Crashlytics.
        val cond: InAppReviewConditions = run {
            if (!payload.isNullOrBlank()) {
                try {
                    return@run Gson().fromJson(payload, InAppReviewConditions::class.java) as InAppReviewConditions?
                        ?: InAppReviewConditions()
                } catch (e: Exception) {
                    val tag = RemoteConfigHolder::class.java.simpleName
                    val error = IllegalStateException(
                        "in_app_review_conditions PARSE FAILED (${payload.length} chars) \u2014 falling back to InAppReviewConditions() defaults; the published payload is NOT being applied. A blank payload takes a different path and logs nothing.",
                        e
                    )
                    FirebaseCrashlytics.getInstance().recordException(error)
                    Log.e(tag, "", error)
                }
            }
            InAppReviewConditions()
        }

        var daysSinceNotShown = Long.MAX_VALUE
        val elapsedDays: Long
        // A review never shown counts as infinitely long ago, so the day-gap check passes for it.
        if (shownAt <= 0L) {
            elapsedDays = Long.MAX_VALUE
        } else {
            elapsedDays = DateUtils.daysBetween(DateUtils.toCalendar(shownAt), DateUtils.currentDate())
        }
        // Same rule for the not-shown time: with no such time the gap is Long.MAX_VALUE.
        if (notShownAt > 0L) {
            daysSinceNotShown = DateUtils.daysBetween(DateUtils.toCalendar(notShownAt), DateUtils.currentDate())
        }

        val isEligibleBadge =
            BadgesService.prevLeagueOrCurrentLifetimeBadgeExist()

        val consecutiveWinCount = PrefUtils.getInt(app, "PREF_AM_CONS_WIN_COUNT", 0)

        // Computer games add the GameResultSelector(10) and GameResultSelector(9) counts to the
        // wins; e.g. 30 wins, 10 and 10 give totalComputerGames 50.
        val computerWinsAndLosses = AppSessionUtils.countGames(GameResultSelector(10)) + computerWinCount
        val totalComputerGames = AppSessionUtils.countGames(GameResultSelector(9)) + computerWinsAndLosses

        // Online total is draws plus wins plus losses; e.g. 2, 7 and 1 give 10.
        val totalOnlineGames = (leaderboard?.dCnt ?: 0) + winCount + (leaderboard?.lCnt ?: 0)

        val sessionCount = PrefUtils.getInt(app, "PREF_USER_SESSION_COUNT", 0)
        val playGameDays = PrefUtils.getInt(app, "PREF_USER_PLAY_DAYS_COUNT", 0)

        // Starts as the not-eligible answer and is replaced only when one of the checks below
        // passes.
        var decision: Pair<Boolean, String?> = ReviewDecisions.notEligible

        // Both day gaps are floored at 1, so even a configured 0 needs at least one day since the
        // last showing and the last skip.
        if (cond.isEnabled && elapsedDays >= cond.shownDays.coerceAtLeast(1) &&
            daysSinceNotShown >= cond.notShownDays.coerceAtLeast(1)
        ) {
            // A badge condition or a long enough streak wins first, before any win-rate test;
            // "Con1" and "Co0" name which one.
            if (isEligibleBadge) {
                decision = true to "Con1"
            } else if (consecutiveWinCount >= cond.reviewWinStreakFastPath) {
                decision = true to "Co0"
            } else {
                if (totalComputerGames > 0 && computerWinCount > 0) {
                    // Integer division; e.g. 30 wins in 50 games gives 60, and 2 in 3 gives 66,
                    // not 67.
                    val winPercentage = computerWinCount * 100 / totalComputerGames

                    if (totalComputerGames >= cond.tCGameWinPCutoffFinishedGames &&
                        computerWinCount >= cond.tCGameWinPCutoffWinGames && winPercentage >= cond.tCGameWinP
                    ) {
                        // This branch and Co3 and Co4 return at once, so no online check is made
                        // when the computer record already qualifies.
                        return true to "Co2"
                    }
                    // A lower sanity rate still qualifies when the player has enough sessions or
                    // play days.
                    if (winPercentage >= cond.tCGameWinPSanity) {
                        if (sessionCount >= cond.sessionCount) {
                            return true to "Co3"
                        }
                        if (playGameDays >= cond.conDaysWhilePlayingGame) {
                            return true to "Co4"
                        }
                    }
                }

                if (totalOnlineGames > 0 && winCount > 0) {
                    // Same shape as the computer check, e.g. 7 wins in 10 online games gives 70;
                    // unlike above it only sets the decision, which is then returned below.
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
        // Built from the same AppSessionUtils counts as the review check, so both agree on the
        // totals.
        val winCount = AppSessionUtils.computerWinCount()
        val lostCount = AppSessionUtils.countGames(GameResultSelector(10))
        val totalCount = AppSessionUtils.countGames(GameResultSelector(9)) + (winCount + lostCount)
        // Float arithmetic keeps the fraction, e.g. 6 wins of 10 gives 60.0; zero games gives 0.0
        // instead of dividing by zero.
        return OfflineStats(totalCount, winCount, lostCount, if (totalCount > 0) winCount * 100.0f / totalCount else 0.0f)
    }

    override fun showOfflineStats(context: Context) {
        val intent = Intent(context, StatsActivity::class.java).putExtra("extra_stats_source", "Profile")
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun supportedInventoryItemList(productType: IAMProductType): List<IAMInventoryItem> {
        // Only avatars, boards and piece sets are known here; any other product type gets an empty
        // list.
        return when (productType) {
            IAMProductType.AVATARS -> Avatar.supportedInventoryItemList()
            IAMProductType.BOARD -> Board.supportedInventoryItemList()
            IAMProductType.PIECE -> PieceSet.supportedInventoryItemList()
            else -> emptyList<IAMInventoryItem>()
        }
    }

    override fun inventoryItem(id: String, productType: IAMProductType): IAMInventoryItem? {
        // Lookups use the store product id; any other product type, or an id with no match, gives
        // null.
        return when (productType) {
            IAMProductType.AVATARS -> Avatar.avatarByProductId(id)
            IAMProductType.BOARD -> Board.boardByProductId(id)
            IAMProductType.PIECE -> PieceSet.pieceSetByProductId(id)
            else -> null
        }
    }

    override fun intentForScreenId(screenId: Int): Intent {
        // The dashboard and any screen without its own intent reopen the dashboard; CLEAR_TOP removes screens
        // above an existing dashboard instead of stacking a new one.
        val screen = ScreenId.fromId(screenId)
        // Each branch adds FLAG_ACTIVITY_NEW_TASK because the intent is built on the application
        // context and may be started from outside an activity.
        val intent = when (screen) {
            ScreenId.DASHBOARD -> Intent(
                app, DashboardActivity::class.java
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            ScreenId.PLAY_WITH_COMPUTER -> Intent(
                app, DifficultySelectionActivity::class.java
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The request code tells the difficulty screen which flow to continue: 101 for a
                // game against the computer, 103 for two players on this device.
                putExtra("request_code", 101)
            }

            ScreenId.LOCAL_MULTIPLAYER -> Intent(
                app, DifficultySelectionActivity::class.java
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("request_code", 103)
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

    /**
     * Joined with no separator, so any space or line break before the link must be in the text
     * resource.
     */
    override fun appShareText(): String = app.getString(R.string.sdk_share_text) + appShareLink()

    /** A store popup that handles back itself (IAMBackHandleView) takes the press. */
    override fun handleBackPressInPurchaseFlow(purchaseView: View): Boolean {
        // Returning false leaves the back press to the caller.
        if (purchaseView !is IAMBackHandleView) return false
        purchaseView.onBackPressed()
        return true
    }

    // The app's own banners are anchored adaptive banners (AdUtils.bannerAdSize).
    override fun showAdaptiveBannerAd(): Boolean = true

    /**
     * Both badge and league entry points open the same online dashboard with a plain intent; no
     * task flags are set here.
     */
    override fun startOnlineGameFromBadges(context: Context) {
        context.startActivity(Intent(context, OnlineDashboardActivity::class.java))
    }

    override fun startOnlineGameFromLeague(context: Context) {
        context.startActivity(Intent(context, OnlineDashboardActivity::class.java))
    }

    /**
     * The same launcher icon is returned for every channel id.
     */
    override fun notificationIconId(channelId: String): Int {
        return R.mipmap.ic_launcher
    }

    /**
     * Every channel also gets the launcher icon as its small icon.
     */
    override fun notificationSmallIconId(channelId: String): Int {
        return R.mipmap.ic_launcher
    }

    /**
     * Builds the back stack for a tapped push; a missing path or a null parse result falls back to
     * a stack holding only the dashboard, so a non-null builder is always returned.
     */
    override fun parseDeeplink(pushNotification: PushNotification, data: Bundle): TaskStackBuilder {
        var taskStackBuilder: TaskStackBuilder? = null

        pushNotification.path?.let {
            // Parse Deeplink
            taskStackBuilder = Deeplink.parseDeeplink(app, it, data, pushNotification.notificationId)
        }

        // The empty let leaves a parsed builder untouched; only a null reaches the run block.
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
        // Nothing is logged when either the tag or the exception is null.
        if (tag != null && ex != null) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            Log.e(tag, "", ex)
        }
    }

    override fun avatarOldImage(productId: String): String? {
        // Null when no avatar has this product id.
        return Avatar.avatarByProductId(productId)?.oldIconImg()
    }

    override fun avatarRimWidthFraction(): Float {
        // A fixed fraction returned to the SDK on every call; it is not taken from the theme.
        return 0.043f
    }

    override fun sdkTheme(): SDKTheme {
        // The theme is read once here, so a theme change shows only in SDKTheme objects built
        // after it.
        val theme = Theme.current()
        val builder = SDKTheme.Builder()
            .iconBGColor(R.color.white)
            .containerListItemBG(theme.containerListItemBackground())
            .popupBG(theme.popupBackground())
            .popupFG(theme.popupForeground())
            .popupBtnBG(theme.popupButtonBackground())
            .popupBtnTextColor(theme.popupButtonTextColor())
            .btnClose(theme.closeButton())
        val context: Context = app
        // The bold font is loaded on the first call and cached in FontManager; if loading gives
        // null, Typeface.DEFAULT_BOLD is cached instead and later calls reuse it.
        var typeface = FontManager.boldTypeface
        if (typeface == null) {
            val loaded = ResourcesCompat.getFont(context.applicationContext, com.selrivio.inappmarket.R.font.selrivio_font_bold)
            typeface = loaded ?: Typeface.DEFAULT_BOLD
            FontManager.boldTypeface = typeface
        }
        // The apply blocks set builder fields before build(), so every value must be assigned
        // before the final call.
        return builder
            .fontTypeface(typeface)
            .primaryTextColor(theme.primaryTextColor())
            .secondaryTextColor(theme.secondaryTextColor())
            .btnStoreClose(theme.closeButton())
            .loaderIcon(R.drawable.whitechip)
            .noNetworkIcon(R.drawable.no_network)
            .badgeRevealBG(theme.badgeRevealBackground())
            .apply {
                primaryLoaderColor = theme.primaryColor(); popupPrimaryTextColor = theme.popupTextColor()
                waitingRoomCircleVSBG = theme.iconBackground(); waitingRoomCircleVSTextColor = theme.textColor()
                screenBG = theme.backgroundDrawable(); toolbarBGSmall = theme.topBarBackground(); toolbarTitlePrimaryColor = theme.titleColor()
                waitingRoomPrimaryCardBG = theme.itemBackground(); waitingRoomPrimaryCardTextColor = theme.itemTextColor()
                waitingRoomPrimaryCardSecondaryTextColor = theme.secondaryTextColor(); waitingRoomShareCardBG = theme.sectionBackground()
                waitingRoomShareCardTextColor = theme.textColor(); waitingRoomWhatsAppShare = theme.shareIconRes(); waitingRoomOtherShare = theme.shareIconRes()
                tabSelectedTextColor = theme.ctaTextColor(); tabSelectedBG = theme.ctaBackground()
                tabDisabledTextColor = theme.secondaryTextColor(); tabDisabledBG = theme.itemBackground()
                toolbarTitleSecondaryColor = theme.lightTextColor(); listContainerBG = theme.sectionBackground()
                listContainerNoteTextColor = theme.secondaryTextColor(); primaryButtonTextColor = theme.ctaTextColor()
                primaryButtonBG = theme.ctaBackground(); disabledButtonBG = R.drawable.btn_light_grey
                gridItemBG = theme.itemBackground(); gridItemFG = theme.itemBackground(); gridItemClose = theme.closeButton()
                gridItemBtnBG = theme.smallButtonBackground(); gridItemBtnTextColor = theme.ctaTextColor(); gridItemTextColor = theme.itemTextColor()
                containerListItemPrimaryTextColor = theme.itemTextColor(); containerListItemPrimaryBtnTextColor = theme.ctaTextColor()
                containerListItemPrimaryBtnBG = theme.ctaBackground(); popupInputBG = theme.itemBackground()
                popupInputTextColor = theme.textColor(); popupInputHintColor = theme.hintTextColor(); popupInputCursorDrawable = R.drawable.sdk_input_cursor
                popupHighlightTextColor = theme.highlightColor()
            }
            .apply {
                // The View profile screens: the edit sheet, its buttons and the avatar cells.
                bottomSheetPrimaryColor = theme.primaryColor(); bottomSheetBG = theme.popupBackground()
                bottomSheetInputBG = theme.nameBackgroundRes(); bottomSheetInputTextColor = theme.primaryTextColor()
                bottomSheetInputHintColor = theme.hintTextColor(); bottomSheetInputCursorDrawable = R.drawable.sdk_input_cursor
                bottomSheetPrimaryButtonBG = theme.popupButtonBackground(); bottomSheetPrimaryButtonTextColor = theme.popupButtonTextColor()
                bottomSheetSecondaryButtonBG = R.drawable.btn_grey; bottomSheetSecondaryButtonTextColor = theme.lightTextColor()
                disabledButtonTextColor = R.color.btn_disabled_text
                dropDownItemBG = theme.itemBackground(); btnBack = theme.backIcon()
                avatarBG = theme.itemBackground(); avatarSelectedTick = theme.selectedIcon()
                avatarPurchasedBG = theme.selectedItemBackground(); avatarPurchasedTextColor = theme.itemTextColor()
                avatarPurchasedText = app.getString(com.selrivio.inappmarket.R.string.iam_owned)
                avatarPriceBG = theme.itemBackground(); avatarPriceTextColor = theme.itemTextColor(); avatarPriceImg = R.drawable.ic_gem
            }
            .apply {
                // The View invitation inbox's decline buttons and the older waiting room (SharedRoomActivity).
                containerListItemSecondaryBtnBG = R.drawable.btn_light_grey; containerListItemSecondaryBtnTextColor = R.color.white
                primaryColor = theme.primaryColor(); cardBorderColor = theme.borderColor(); secondaryPopupBG = theme.sectionBackground()
            }
            .build()
    }

    override fun matchmakingTheme(): MatchmakingTheme {
        val theme = Theme.current()
        // THEME_2 gets its own palette; every other theme uses the second one.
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
            // Positional colour arguments; headerTitle is set only in this branch, so THEME_2
            // keeps the constructor's default for it.
            MatchmakingTheme(
                R.color.t1_primary,
                R.color.grey_d7d7d7,
                R.color.t1_theme,
                R.color.t1_theme,
                R.color.white,
                R.color.white,
                R.color.t1_text_secondary,
                showStars = true,
                headerTitle = R.color.t1_text,
            )
        }
    }

    override fun clientPushNotification(channelId: Int): FirebasePushNotificationType? {
        // No channel is mapped to a client notification type; null for every id.
        return null
    }

    /** The app's colours of the SDK screens by ComposeColorId; other ids keep the SDK's own. */
    @Composable
    override fun composeColor(id: Int): Color {
        // Read during composition, so each recomposition picks up the current theme.
        val theme = Theme.current()
        return when (id) {
            1 -> colorResource(theme.primaryColor())
            2 -> colorResource(theme.secondaryColor())
            5, 6, 23, 24, 25, 27, 40 -> colorResource(theme.textColor())
            9, 43 -> colorResource(theme.highlightColor())
            11, 26, 42 -> colorResource(R.color.white)
            12 -> colorResource(theme.accentColor())
            13 -> colorResource(theme.mutedTextColor())
            14 -> colorResource(R.color.light_black)
            21, 30 -> colorResource(theme.darkColor())
            22, 34 -> colorResource(theme.lightTextColor())
            33 -> colorResource(theme.popupButtonTextColor())
            35 -> colorResource(theme.primaryTextColor())
            37 -> colorResource(R.color.btn_disabled_text)
            // Here and below, THEME_1 is tested directly; every other theme takes the second
            // resource.
            41 -> colorResource(
                if (theme == Theme.THEME_1) com.selrivio.inappmarket.R.color.sdk_bg_dark_alpha else R.color.t1_bg_dark_alpha
            )
            44, 45 -> colorResource(theme.borderColor())
            46, 51 -> colorResource(if (theme == Theme.THEME_1) R.color.t2_white_highlight_color else R.color.stats_win)
            47, 50 -> colorResource(R.color.red_dark)
            48 -> colorResource(if (theme == Theme.THEME_1) R.color.gold else R.color.lc_gold)
            52 -> colorResource(if (theme == Theme.THEME_1) R.color.t1_text_secondary else R.color.text_muted_warm)
            // Unhandled ids go to the SDK default.
            else -> super.composeColor(id)
        }
    }

    @Composable
    override fun composeOptionalColor(id: Int): Color? {
        // Ids not listed return the SDK's own answer, which may be null.
        val theme = Theme.current()
        return when (id) {
            53 -> colorResource(theme.titleColor())
            54 -> colorResource(theme.subtitleColor())
            57 -> colorResource(R.color.white)
            else -> super.composeOptionalColor(id)
        }
    }

    /** The app's card modifiers (ids 1001 and up): a fill with a rounded border. */
    @Composable
    override fun composeModifier(id: Int): Modifier {
        // Computed once per call and used by every branch below.
        val isTheme1 = Theme.current() == Theme.THEME_1
        return when (id) {
            1001 -> filledBorder(
                colorResource(if (isTheme1) R.color.t1_primary else R.color.t2_primary),
                colorResource(if (isTheme1) R.color.t1_theme else R.color.t2_theme),
                dimensionResource(com.selrivio.inappmarket.R.dimen.border_2),
                dimensionResource(com.selrivio.inappmarket.R.dimen.radius_12),
            )
            // 1003 and 1009 share one look: a 2-unit border with 6-unit corners.
            1003, 1009 -> filledBorder(
                colorResource(if (isTheme1) R.color.t1_primary else R.color.t2_primary),
                colorResource(if (isTheme1) R.color.t1_theme else R.color.t2_theme),
                dimensionResource(com.selrivio.inappmarket.R.dimen.padding_2),
                dimensionResource(com.selrivio.inappmarket.R.dimen.radius_6),
            )
            1004 -> filledBorder(
                colorResource(if (isTheme1) R.color.t1_primary else R.color.t2_primary),
                colorResource(if (isTheme1) R.color.grey_d7d7d7 else R.color.t2_ink),
                dimensionResource(com.selrivio.inappmarket.R.dimen.padding_2),
                dimensionResource(com.selrivio.inappmarket.R.dimen.radius_6),
            )
            // A square fill with a square border, unlike the rounded cards.
            1005 -> Modifier
                .background(colorResource(if (isTheme1) R.color.t1_primary else R.color.t2_primary), RectangleShape)
                .border(
                    dimensionResource(com.selrivio.inappmarket.R.dimen.border_1),
                    colorResource(if (isTheme1) R.color.grey_d7d7d7 else R.color.t2_ink),
                    RectangleShape
                )
            1006 -> filledBorder(
                colorResource(if (isTheme1) R.color.t1_primary else R.color.t2_profile_section_card_bg),
                colorResource(if (!isTheme1) R.color.lc2_border else R.color.grey_d7d7d7),
                dimensionResource(com.selrivio.inappmarket.R.dimen.padding_2),
                dimensionResource(com.selrivio.inappmarket.R.dimen.radius_6),
            )
            // A zero-width transparent border, so only the rounded fill shows.
            1010 -> filledBorder(
                colorResource(if (isTheme1) R.color.t1_primary else R.color.t2_primary),
                Color.Transparent,
                0.dp,
                dimensionResource(com.selrivio.inappmarket.R.dimen.radius_12),
            )
            // Theme 1 gets a flat rounded fill; the other themes get a gradient.
            1011 -> if (isTheme1) {
                filledBorder(
                    colorResource(R.color.t1_theme),
                    Color.Transparent,
                    0.dp,
                    dimensionResource(com.selrivio.inappmarket.R.dimen.radius_12),
                )
            } else {
                // A rounded shape filled with a left-to-right gradient of two colours.
                val shape = RoundedCornerShape(dimensionResource(com.selrivio.inappmarket.R.dimen.radius_12))
                Modifier.background(
                    Brush.horizontalGradient(listOf(colorResource(R.color.line_color), colorResource(R.color.red_dark))),
                    shape
                )
            }
            1012 -> filledBorder(
                colorResource(if (isTheme1) R.color.t1_primary else R.color.t2_primary),
                colorResource(if (isTheme1) R.color.white else R.color.red_dark),
                dimensionResource(com.selrivio.inappmarket.R.dimen.padding_2),
                dimensionResource(com.selrivio.inappmarket.R.dimen.radius_6),
            )
            1014 -> filledBorder(
                colorResource(if (isTheme1) R.color.t1_profile_section_card_bg else R.color.t2_profile_section_card_bg),
                Color.Transparent,
                0.dp,
                dimensionResource(com.selrivio.inappmarket.R.dimen.radius_6),
            )
            // Unhandled ids go to the SDK default.
            else -> super.composeModifier(id)
        }
    }

    /** A fill with a border of [borderWidth], both with corners of [radius]. */
    private fun filledBorder(fill: Color, border: Color, borderWidth: Dp, radius: Dp): Modifier {
        val shape = RoundedCornerShape(radius)
        // Background is applied first and the border after, so the border draws over the fill's
        // edge in the same shape.
        return Modifier.background(fill, shape).border(borderWidth, border, shape)
    }

    override fun composeDrawable(id: Int): Drawable? {
        // The non-Compose counterpart of painter id 3: the same theme background as a Drawable.
        if (id == 3) {
            return ContextCompat.getDrawable(app, Theme.current().backgroundDrawable())
        }
        return super.composeDrawable(id)
    }

    @Composable
    override fun composePainter(id: Int): Painter? {
        val theme = Theme.current()
        return when (id) {
            // Ids 3 and 67 both show the theme background.
            3, 67 -> themePainter(theme.backgroundDrawable())
            4 -> if (theme == Theme.THEME_1) {
                // The theme 1 header is a vertical gradient between the toolbar colours.
                val startColor = colorResource(R.color.t1_toolbar_bg_start)
                val endColor = colorResource(R.color.t1_toolbar_bg_end)
                // Keyed on both colours, so a new GradientPainter is made only when a colour
                // changes.
                remember(startColor, endColor) { GradientPainter(startColor, endColor) }
            } else {
                themePainter(theme.headerBackground())
            }
            6 -> themePainter(theme.closeButton())
            7 -> themePainter(theme.smallButtonBackground())
            39, 50 -> themePainter(theme.groupBackground())
            40, 51, 59 -> themePainter(R.drawable.btn_grey)
            44 -> themePainter(theme.iconBackground())
            45 -> themePainter(theme.detailBackground())
            56 -> themePainter(theme.popupButtonBackground())
            // Id 61 draws nothing.
            61 -> ColorPainter(Color.Transparent)
            68 -> themePainter(if (theme == Theme.THEME_1) R.drawable.t1_badge_reveal_card else R.drawable.t2_badge_reveal_card)
            69 -> themePainter(R.drawable.badge_lock)
            70 -> themePainter(theme.topBarBackground())
            // Unhandled ids go to the SDK default.
            else -> super.composePainter(id)
        }
    }

    @Composable
    override fun composeOptionalPainter(id: Int): Painter? {
        val theme = Theme.current()
        return when (id) {
            // Both optional icons come from the theme's own optional icon resources.
            71 -> themePainter(theme.optionalPrimaryIcon())
            72 -> themePainter(theme.optionalSecondaryIcon())
            else -> super.composeOptionalPainter(id)
        }
    }

    /** The theme's drawables are shapes and selectors too, which painterResource cannot draw. */
    @Composable
    private fun themePainter(@DrawableRes id: Int): Painter =
        rememberDrawablePainter(AppCompatResources.getDrawable(LocalContext.current, id))

    override fun pushNotificationDefaultIntent(notificationId: Int): Intent {
        // Opens the dashboard for a push with no deeplink target, clearing screens above an
        // existing dashboard.
        return Intent(
            app, DashboardActivity::class.java
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The notification id travels as an extra so the dashboard can tell which push opened
            // it.
            putExtra("notification_id", notificationId)
        }
    }

    override fun selectedGameVariant(): Int {
        // Reports the variant's id, the same ids gameVariantImage and gameVariantTitle accept.
        return GameVariant.selectedGameVariant.id
    }



    override fun isSelectedGameVariantValid(gameMode: Int): Boolean {
        // Mode 9017 checks against gameVariants(5); any other mode, e.g. 0, checks against
        // gameVariants(4).
        val type = if (gameMode == 9017) 5 else 4
        return GameVariant.gameVariants(type).contains(GameVariant.selectedGameVariant)
    }
}
