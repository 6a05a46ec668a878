/*
 * Drives the store from the dashboard the way a player does, by clicking shown texts and view ids,
 * then reads gems and ownership from the SDK and the market DAOs. launch runs Steps.launch and
 * opens the dashboard. settle idles the main looper in six 500 ms slices and forces every finite
 * animation to finish, because actions run from click-animation listeners. shown gathers text
 * views from every window root, so dialogs such as an ad's are searched too. Gems come from
 * winLeagueGems, which grants the league reward product through the gems purchase path.
 */
package com.selrivio.inappmarket.ui.store

import com.selrivio.start.AppRunner
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Rule
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.widget.TextView
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.R
import com.selrivio.checkers.view.activity.DashboardActivity
import com.selrivio.ads.SelriVioAdManager
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.selrivio.checkers.model.product.Board
import com.selrivio.inappmarket.data.IAMSDKDatabase
import com.selrivio.inappmarket.data.entity.IAMGemsPurchaseRequest
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.PurchaseRequestState
import com.selrivio.inappmarket.data.local.IAMProductDao
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.data.service.IAMGemsPurchaseService
import com.selrivio.inappmarket.data.service.IAMGoogleService
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.R as IR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView
import java.util.concurrent.TimeUnit

/** The store's jobs from the dashboard, as the player reaches them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StoreJobsTest {

    private lateinit var dashboard: DashboardActivity

    @get:Rule val fresh = FreshApp()

    @Before
    fun launch() {
        // A device has a WebView; without one the ad manager declines to initialise AdMob.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
        // The launcher seeds the shipped product list before the dashboard opens.
        Steps.launch()
        // This first settle runs before the dashboard exists, so its animation pass is skipped
        // until dashboard is initialised.
        settle()
        dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        settle()
    }

    /** Runs the looper, playing each click animation to its end (its listener runs the action). */
    private fun settle() {
        // Six rounds let work posted during one round, such as a popup opened at an animation's
        // end, run in the next.
        repeat(6) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            if (::dashboard.isInitialized) endAnimations(dashboard.window.decorView)
        }
    }

    private fun endAnimations(v: View) {
        // Infinite animations are skipped because they never end. Others are sampled from the
        // current animation time in 1000 ms steps, so one shorter than the span covered passes its
        // end and calls its listener.
        v.animation?.takeIf { it.repeatCount != Animation.INFINITE }?.let { animation ->
            var time = AnimationUtils.currentAnimationTimeMillis()
            repeat(10) {
                animation.getTransformation(time, Transformation())
                time += 1000
            }
        }
        // Recurses through every child, so animations anywhere in the window are finished.
        if (v is ViewGroup) for (i in 0 until v.childCount) endAnimations(v.getChildAt(i))
    }

    /** The texts shown in every window (the dashboard, and an ad's dialog over it). */
    private fun shown(): List<TextView> {
        // AppRunner.roots gives one root per window, and views flattens each root. Blank texts are
        // dropped so only labels with content are matched.
        return AppRunner.roots().flatMap { AppRunner.views(it) }.filterIsInstance<TextView>().filter { it.text.isNotBlank() }
    }

    private fun isIn(view: View, containerId: Int): Boolean {
        var v: View? = view
        // Walks up the parents until a view with containerId is found. Reaching the root without
        // one returns false.
        while (v != null && v.id != containerId) v = v.parent as? View
        return v != null
    }

    private fun texts() = shown().map { it.text.toString() }

    private fun click(text: String) {
        // clickText returns false when no shown text matches, and the failure message then lists
        // what was on screen.
        assertTrue("no \"$text\" in ${texts()}", Steps.clickText(text))
        settle()
    }

    private fun gems() = SelriVioSDK.getInstance().getAvailableGems()

    /**
     * !! fails the test if the id is not a client-supported inventory product.
     */
    private fun owned(productId: String) =
        IAMHelperService.getClientSupportedInventoryProductByProductId(productId)!!.isPurchased

    private fun clickId(id: Int) {
        dashboard.window.decorView.findViewById<View>(id)!!.performClick()
        settle()
    }

    /** Gems won in the weekly league, granted as the league's reward product is. */
    private fun winLeagueGems() {
        // Grants the league reward through the same purchase service a real reward uses, with
        // League as the request's source, then settles.
        IAMGemsPurchaseService.initiatePurchase(
            IAMGemsPurchaseRequest(IAMProductDao.getProductById("weekly_league_reward_1")!!, "League"), null
        )
        settle()
    }

    @Test
    fun theShopOpensTheStoreWithGemPacksAndItems() {
        click("Shop")
        val shown = texts()
        // The store lists gems with the free pack, the board section with Wooden and Blue, and the
        // piece section.
        assertTrue(shown.containsAll(listOf("Gems", "Free", "Board", "Wooden", "Blue", "Piece")))
        // Money packs are offered only once Play Billing has priced them, which no Play Store does here.
        assertFalse(shown.any { it.startsWith("$") })
    }

    @Test
    fun aBoardIsBoughtWithGemsOnlyWhenTheyCoverItsPrice() {
        click("Shop")
        click("Blue")
        // llGemsCurrency is the pay-with-gems button of the board's popup. With 0 gems, nothing is
        // bought.
        clickId(IR.id.llGemsCurrency)
        assertEquals(0L, gems())
        assertFalse(owned("product_board_2"))

        winLeagueGems()
        // The league reward gives 100 gems. Blue then costs 50, leaving 50 after the purchase.
        assertEquals(100L, gems())
        click("Shop")
        click("Blue")
        clickId(IR.id.llGemsCurrency)
        assertEquals(50L, gems())
        assertTrue(owned("product_board_2"))
    }

    @Test
    fun aMoneyPurchaseEndsUnpaid() {
        val pack = IAMProductDao.getProductById("gems_pack_1")!!
        val popups = dashboard.findViewById<ViewGroup>(R.id.popupContainer)!!
        // Opens the store on the gem pack's purchase inside the dashboard's popup container, with
        // the dashboard passed as both the activity and the callback.
        SelriVioSDK.getInstance().showInAppMarketView(dashboard, popups, dashboard, IAMProductType.GEMS, "test", pack)
        // The store opens on the pack's purchase: its loader shows while Play Billing is asked.
        val store = popups.getChildAt(0) as IAMStoreView
        val loader = store.findViewById<View>(IR.id.storeLoaderView)!!
        assertEquals(View.VISIBLE, loader.visibility)
        settle()
        // Play Billing answers unpaid: the purchase fails, the loader goes, the store stays, nothing is granted.
        assertEquals(PurchaseRequestState.FAILED, store.purchaseRequestState)
        // The loader ends INVISIBLE rather than GONE, and the test checks for that exact value.
        assertEquals(View.INVISIBLE, loader.visibility)
        assertTrue(store.isShown)
        assertEquals(0L, gems())
        assertTrue(IAMTransactionDao.getAllActiveTransactions().isEmpty())
    }

    @Test
    fun aPurchaseFailingVerificationGrantsNothing() {
        // Only this test's own call hands Play Billing's answer in: a paid remove-ads purchase whose
        // signature is not the licence key's.
        val purchase = Purchase(
            """{"orderId":"GPA.1","productId":"remove_ads","purchaseState":0,"purchaseToken":"t1"}""", "c2lnbmF0dXJl"
        )
        // onPurchasesUpdated is called directly with an OK result, standing in for Play Billing's
        // listener call.
        IAMGoogleService.instance().onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), mutableListOf(purchase)
        )
        settle()
        // The signature check fails, so no remove-ads flag is set and no transaction is stored.
        assertFalse(IAMHelperService.isRemoveAdsPurchased())
        assertTrue(IAMTransactionDao.getAllActiveTransactions().isEmpty())
    }

    @Test
    fun theDailyRewardIsGrantedOnceADay() {
        // The dashboard's start shows the day's reward; closing it takes the plain reward (its
        // other button doubles it for an ad).
        clickId(IR.id.ivDailyRewardClose)
        // Closing the popup grants the plain daily reward of 10 gems.
        assertEquals(10L, gems())
        // The day's next start shows none.
        dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        settle()
        // A second dashboard built on the same day shows no reward popup, and the gems stay at 10.
        assertNull(dashboard.findViewById(IR.id.ivDailyRewardClose))
        assertEquals(10L, gems())
    }

    @Test
    fun aWatchedAdGrantsItsGems() {
        // The consent form of a first start, answered; the ad manager then initialises AdMob.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polls until the ad manager reports AdMob ready, since the rewarded ad is only shown
        // after that.
        Steps.idleUntil { SelriVioAdManager.isAdmobInitialized }
        settle()
        click("Shop")
        click("Free")
        // The rewarded ad plays in its own window; its reward arrives when it is closed.
        val ad = ShadowDialog.getLatestDialog()
        // The ad's window shows the text Rewarded Ad, and no gems are granted while it is open.
        assertTrue(texts().contains("Rewarded Ad"))
        assertEquals(0L, gems())
        click("Close")
        assertFalse(ad.isShowing)
        // The grant equals the watch-ad product's quantity.
        assertEquals(IAMHelperService.watchAdProduct()!!.quantity, gems())
    }

    @Test
    fun aBoardBoughtInThemesIsPickedAndIsTheGamesBoard() {
        winLeagueGems()
        click("Themes")
        // The board picker opens over the dashboard; its locked tile opens the board's popup.
        var tile: View? = shown().last { it.text.toString() == "Blue" && isIn(it, R.id.overlayContainer) }
        // The Blue text is taken only inside the overlay container, so a Blue elsewhere on screen
        // is ignored. The text itself is not clickable, so the walk climbs to the first clickable
        // ancestor, the tile.
        while (tile != null && !tile.isClickable) tile = tile.parent as? View
        tile!!.performClick()
        settle()
        clickId(IR.id.llGemsCurrency)
        // The purchase-success popup closes itself after its firework; the picker is back with the
        // bought board picked.
        repeat(20) { if (dashboard.findViewById<View>(IR.id.purchaseSuccessLottieView) != null) settle() }
        // The loop above settled up to twenty more times while the success animation view was
        // still present, giving the popup time to close itself.
        assertTrue(owned("product_board_2"))
        assertEquals(Board.BLUE, Board.selectedBoardType())
        assertTrue(texts().contains("Blue"))
        val game = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, Intent()).setup().get()
        settle()
        // A newly built game screen takes the picked board as its board theme.
        assertEquals(Board.BLUE, game.board!!.boardTheme.value)
    }
}
