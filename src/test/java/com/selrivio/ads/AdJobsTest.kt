/*
 * Robolectric tests that drive the dashboard and the game activity through the app's ad flows:
 * consent, banners, game-start and game-finish interstitials, rewarded hints, app-open ads on
 * return, and the remove-ads purchase. The FreshApp rule prepares each test, and @Before gives the
 * device a WebView package. The helpers then read the latest shown dialog to find the consent form
 * or an ad's label and Close button. waitFor advances the main looper in 100 ms steps and draws
 * the window, so animations and posted work run. The tests go through the SelriVioAdManager
 * singleton and check its loaded or showing state.
 */
package com.selrivio.ads

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.app.AlertDialog
import androidx.startup.InitializationProvider
import com.selrivio.start.AppRunner
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdView
import com.selrivio.SelriVioSDK
import com.selrivio.ads.appopen.AdmobSelriVioAppOpenAd
import com.selrivio.checkers.view.activity.DashboardActivity
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity
import com.selrivio.inappmarket.data.IAMSDKDatabase
import com.selrivio.inappmarket.data.entity.IAMTransaction
import com.selrivio.inappmarket.data.entity.IAMTransactionState
import com.selrivio.inappmarket.data.entity.IAMTransactionType
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWebView
import unnamed.DashboardActionCallback2
import unnamed.HintStatus
import unnamed.PaidFeature
import unnamed.PrefUtils
import unnamed.SettingsDialog
import java.time.Duration

/** The ads through the app's screens: consent, banner, interstitial, rewarded, remove-ads. */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest {

    @get:Rule val fresh = FreshApp()

    @Before
    fun freshProcessState() {
        // A device has a WebView; without one the ad manager declines to initialise AdMob.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
    }

    /** Idles the main looper (drawing the activity, which runs view animations) until [done]. */
    private fun waitFor(activity: Activity, done: () -> Boolean) =
        Steps.idleUntil(Duration.ofMillis(100), activity.window.decorView, done = done)

    /**
     * Only the most recent dialog is checked, and only while it is showing. A dialog that is still
     * open underneath a newer one is not seen.
     */
    private fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * A latest dialog that is not an AlertDialog, such as an ad's dialog, counts as no consent
     * form.
     */
    private fun consentDialog(): AlertDialog? = shownDialog() as? AlertDialog

    /** The ad stand-in's full-screen dialog, with its label and Close button. */
    private fun adDialogLabel(): String? =
        (shownDialog()?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ViewGroup)
            ?.let { (it.getChildAt(0) as? TextView)?.text?.toString() }

    /**
     * This relies on the ad dialog's layout order: child 0 is the label and child 1 is the Close
     * button. It throws if no dialog is showing.
     */
    private fun closeAd() {
        val layout = shownDialog()!!.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        (layout.getChildAt(1) as Button).performClick()
    }

    /**
     * Returns the first BannerAdView among the container's children, or null while none has been
     * attached.
     */
    private fun banner(dashboard: DashboardActivity): View? =
        dashboard.binding.bannerContainer.let { c -> (0 until c.childCount).map { c.getChildAt(it) }.firstOrNull { it is BannerAdView } }

    private fun dashboard(): Pair<ActivityController<DashboardActivity>, DashboardActivity> {
        // setup() takes the activity through create, start, resume and visible, so its onCreate
        // work has run before any waiting.
        val controller = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        return controller to controller.get()
    }

    /** The dashboard of a first start, its consent form answered with "Consent". */
    private fun dashboardAfterConsent(): Pair<ActivityController<DashboardActivity>, DashboardActivity> {
        val (controller, dashboard) = dashboard()
        assertTrue("the consent form is asked for at the first start", waitFor(dashboard) { consentDialog() != null })
        // The positive button is the consent answer. Every test that starts from this helper has
        // consent granted.
        consentDialog()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        return controller to dashboard
    }

    @Test
    fun consentFormAtFirstStartThenTheDashboardShowsItsBanner() {
        val (_, dashboard) = dashboard()
        assertTrue(waitFor(dashboard) { consentDialog() != null })
        assertEquals("Consent", shadowOf(consentDialog()!!).title.toString())
        consentDialog()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The banner is looked for only after the consent answer, so it must load after consent.
        assertTrue("a banner after consent", waitFor(dashboard) { banner(dashboard) != null })
        assertEquals(View.VISIBLE, dashboard.binding.bannerContainer.visibility)
    }

    @Test
    fun gameStartInterstitialFromTheFourthSessionOnceASession() {
        // Sets the stored session count to 4, so the game-start interstitial is allowed in this
        // run.
        PrefUtils.putInt(RuntimeEnvironment.getApplication(), 4, "PREF_USER_SESSION_COUNT")
        val (_, dashboard) = dashboardAfterConsent()
        val ads = SelriVioAdManager.getInstance()
        assertTrue("a game-start interstitial loads", waitFor(dashboard) { ads.isInterstitialLoaded(AdSpot.GAME_START) })
        // The empty Intent carries no skip extra, so the game-start ad applies to this game.
        val first = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, Intent()).setup().get()
        assertTrue("the first game starts after an interstitial", waitFor(first) { adDialogLabel() == "Ad" })
        // The toss is held back while the ad covers the game and appears only once the ad closes.
        assertFalse(first.tossShown)
        closeAd()
        assertTrue(waitFor(first) { first.tossShown })
        // The slot is used for this session: the next game starts at once though an ad is loaded.
        assertTrue(waitFor(dashboard) { ads.isInterstitialLoaded(AdSpot.GAME_FINISH) })
        val second = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, Intent()).setup().get()
        assertTrue(waitFor(second) { second.tossShown })
        // No ad dialog opened for the second game.
        assertEquals(null, adDialogLabel())
    }

    @Test
    fun interstitialThatFailedToLoadOfflineLetsTheGameEndAndLoadsWhenTheNetworkReturns() {
        val (_, dashboard) = dashboardAfterConsent()
        val ads = SelriVioAdManager.getInstance()
        // The finish interstitial must be loaded before going offline, so one ad is available to
        // show and the next load is the one that fails.
        assertTrue(waitFor(dashboard) { ads.isInterstitialLoaded(AdSpot.GAME_FINISH) })
        val connectivity = dashboard.getSystemService(ConnectivityManager::class.java)!!
        // Saved so the connection can be restored after the offline part.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        // The loaded ad shows at a game's end, which waits for it to close; the next one's load fails offline.
        val first = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, Intent().putExtra("extra_skip_game_start_ad", true)).setup().get()
        // Takes the game down its after-game path, which shows the loaded finish interstitial
        // before the activity finishes.
        first.handleAfterGameAction(1, "AGF_C")
        assertTrue(waitFor(first) { adDialogLabel() == "Ad" })
        assertFalse("the game waits for the ad", first.isFinishing)
        closeAd()
        // The activity finishes only after the ad closes. The reload, tried offline, leaves no
        // finish interstitial loaded.
        assertTrue(waitFor(first) { first.isFinishing && !ads.isInterstitialLoaded(AdSpot.GAME_FINISH) })
        val second = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, Intent().putExtra("extra_skip_game_start_ad", true)).setup().get()
        second.handleAfterGameAction(1, "AGF_C")
        // With nothing loaded, the game ends at once and never waits for an ad.
        assertTrue("the game ends without the ad", second.isFinishing)
        assertEquals(null, adDialogLabel())
        shadowOf(connectivity).setActiveNetworkInfo(online)
        // The registered network callbacks are called by hand, so that the app's network listener
        // sees the network come back.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        assertTrue("the ads load again with the network", waitFor(dashboard) { ads.isInterstitialLoaded(AdSpot.GAME_FINISH) })
    }

    @Test
    fun privacyOptionsReopenFromTheSettings() {
        val (_, dashboard) = dashboardAfterConsent()
        // Kept so that the privacy-options form can be told apart from the first form by identity.
        val consentForm = consentDialog()
        // Waits for the first form to close; the result is not asserted.
        waitFor(dashboard) { consentDialog() == null }
        val settings = SettingsDialog(dashboard, dashboard.binding.overlayContainer, DashboardActionCallback2(dashboard, 1), 3)
        settings.render(true)
        // The binding is read only after render has produced it.
        waitFor(dashboard) { settings.binding != null }
        val link = settings.binding.tvAdmobConsent
        assertEquals(View.VISIBLE, link.visibility)
        link.performClick()
        assertTrue("the privacy options form opens", waitFor(dashboard) { consentDialog().let { it != null && it !== consentForm } })
        // This time the negative answer is chosen, so the stored consent has to change.
        consentDialog()!!.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        val tcf = android.preference.PreferenceManager.getDefaultSharedPreferences(dashboard.applicationContext)
        // Read through the standard TCF key in the default shared preferences. Each character
        // stands for one purpose, and '0' means no consent.
        assertTrue("the new answer is kept", waitFor(dashboard) { tcf.getString("IABTCF_PurposeConsents", null) == "0000000000" })
    }

    @Test
    fun theGameShowsItsBannerAndARewardedAdGivesTheHint() {
        val (_, dashboard) = dashboardAfterConsent()
        val ads = SelriVioAdManager.getInstance()
        // Waits for AdMob to initialise before the game is built, so the game's banner can load.
        // The result is not asserted.
        waitFor(dashboard) { SelriVioAdManager.isAdmobInitialized }
        // The skip extra keeps a game-start interstitial from covering the game.
        val game = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, Intent().putExtra("extra_skip_game_start_ad", true)).setup().get()
        val gameBanner = game.binding.bannerAdContainer
        assertTrue("the game shows its banner", waitFor(game) { gameBanner.childCount > 0 && gameBanner.getChildAt(0) is BannerAdView })
        // The rewarded load is started directly, without waiting for the game to ask for one.
        ads.loadRewardAd(game)
        assertTrue("a rewarded ad loads", waitFor(game) { ads.isRewardLoaded() })
        // A hint is offered on the player's turn: after the toss popup, and after the bot's move when it starts.
        assertTrue("the player's turn", waitFor(game) { game.hintBlockReason() == null })
        game.showRewardAd(PaidFeature.HINT)
        assertTrue(waitFor(game) { adDialogLabel() == "Rewarded Ad" })
        // The hint stays idle while the rewarded ad is on screen; the reward arrives only when the
        // ad closes.
        assertEquals(HintStatus.IDLE, game.hintState.status)
        closeAd()
        assertTrue("the reward gives the hint", waitFor(game) { game.hintState.status != HintStatus.IDLE })
    }

    @Test
    fun appOpenAdOnReturnOnlyAfterTheMinimumTimeInTheBackground() {
        // The manifest's androidx.startup provider, which a device creates at process start and
        // Robolectric does not: ProcessLifecycleOwner then reports the app's background and return.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.selrivio.checkers.androidx-startup")
        // The app-open flow is checked only after consent, like the other ads.
        val (controller, dashboard) = dashboardAfterConsent()
        val ads = SelriVioAdManager.getInstance()
        assertTrue("an app-open ad loads", waitFor(dashboard) { ads.isAppOpenAdAvailable() })
        val looper = shadowOf(Looper.getMainLooper())
        // Back before the minimum time (15 s of wall-clock time, not Robolectric's clock): no ad.
        controller.pause().stop()
        // idleFor moves only Robolectric's clock, so the real time away stays far below the 15 s
        // minimum.
        looper.idleFor(Duration.ofSeconds(1))
        controller.restart().resume()
        looper.idleFor(Duration.ofSeconds(1))
        // The app returned too soon, so no app-open ad is shown.
        assertFalse(ads.isShowingAppOpenAd())
        // Back after it (the app's stamp of going to the background set 16 s back): the app-open ad shows.
        controller.pause().stop()
        looper.idleFor(Duration.ofSeconds(1))
        // Called after stop, so this back-dated stamp is the one in place when the app returns.
        AdmobSelriVioAppOpenAd.onAppBackground(System.currentTimeMillis() - 16_000)
        controller.restart().resume()
        assertTrue("the app-open ad on return", waitFor(dashboard) { ads.isShowingAppOpenAd() })
        // The app-open ad uses the same dialog layout as the interstitial, with the label "Ad".
        assertEquals("Ad", adDialogLabel())
    }

    @Test
    fun ownedRemoveAdsStopsBannerAndInterstitial() {
        val db = IAMSDKDatabase.instance.writableDatabase!!
        // Adds an acknowledged purchase row for the remove_ads product to the in-app market
        // database.
        IAMTransactionDao.insertAllTransactions(listOf(IAMTransaction("t-remove-ads", "remove_ads", "t-remove-ads", 1, false, 0,
            IAMTransactionType.PURCHASE, IAMTransactionState.ACKNOWLEDGED, 1L, 0L, 116, 1)))
        try {
            // A precondition: the SDK must already report the purchase before the dashboard is
            // built.
            assertTrue(SelriVioSDK.getInstance().isRemoveAdsPurchased())
            val (_, dashboard) = dashboardAfterConsent()
            val ads = SelriVioAdManager.getInstance()
            assertTrue(waitFor(dashboard) { SelriVioAdManager.isAdmobInitialized })
            // An interstitial load is requested directly, so its absence below comes from the
            // purchase and not from a load that never started.
            ads.loadInterstitialAd(dashboard)
            // The time a banner's and an interstitial's load take (the ad stand-in answers on the main looper).
            repeat(150) { AppRunner.drawFrame(dashboard.window.decorView); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            // With remove-ads owned, the banner container is hidden and holds no banner.
            assertEquals(View.GONE, dashboard.binding.bannerContainer.visibility)
            assertEquals(null, banner(dashboard))
            assertFalse(ads.isInterstitialLoaded(AdSpot.GAME_FINISH))
        } finally {
            // The row is deleted even when an assertion fails, so no remove-ads purchase is left
            // in the database.
            db.delete("iam_transaction", "product_id = ?", arrayOf("remove_ads"))
        }
    }
}
