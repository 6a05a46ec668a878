/*
 * Hosts one Compose navigation graph and serves as its Platform, turning the screens' requests
 * into activity work: sign-in intents, store and badge popups, share intents, calls to the game
 * and the finishing result. onCreate stacks three layers in flRoot: the screens, an ad-loader
 * overlay and a popup overlay, drawn in that order. Google and guest sign-in both end in
 * deliverSignInResult, which runs the profile-reload handler and then the screens' result handler.
 * Game variant selection goes through the client callback and returns through onActivityResult,
 * where the navigator resumes or drops its pending route.
 */
package com.selrivio.sdk.client.league

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.selrivio.GameRootActivity
import com.selrivio.SelriVioSDK
import com.selrivio.badges.model.UserBadge
import com.selrivio.badges.view.BadgesPopupHelper
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.databinding.ActivitySdkBinding
import com.selrivio.inappmarket.ui.navigation.BaseScreen
import com.selrivio.inappmarket.ui.navigation.Platform
import com.selrivio.inappmarket.ui.navigation.ScreenResult
import com.selrivio.inappmarket.ui.navigation.SdkNavGraph
import com.selrivio.inappmarket.ui.navigation.SdkRoutes
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator
import com.selrivio.inappmarket.ui.navigation.rememberSelriVioNavigator
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView
import com.selrivio.inappmarket.ui.store.IAMStoreView
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache
import com.selrivio.sdk.client.signin.SignInFlows
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.utils.GameServiceUtils
import com.selrivio.sdk.utils.GameToast
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.sdk.utils.SDKNetworkHelper

/**
 * Hosts the SDK's Compose screens: [SdkNavGraph] starting at the route given in the
 * [EXTRA_START_ROUTE] extra (the profile when there is none), and the [Platform] the screens hand
 * their side effects to: sign-in, the store, results and the way out.
 */
class SdkNavHostActivity : GameRootActivity(), Platform {

    private lateinit var binding: ActivitySdkBinding
    /**
     * Holds the store, badge and other popups; it is visible only while one is open, and back
     * closes it first.
     */
    private lateinit var popupContainer: FrameLayout
    /**
     * Given to the base class through adLoaderView.
     */
    private lateinit var adLoaderContainer: FrameLayout
    /**
     * Set during composition, so it is null until the first frame; result paths call it with ?.
     */
    private var navigator: SelriVioNavigator? = null
    /**
     * Installed by the screens; receives true or false after Google or guest sign-in.
     */
    private var signInResultHandler: ((Boolean) -> Unit)? = null
    /**
     * On success only, this runs before the sign-in result handler.
     */
    private var profileReloadHandler: (() -> Unit)? = null
    private var loaderBlocksBack = false
    /**
     * True from launching the Google sign-in intent until its result arrives; it turns off
     * app-open ads meanwhile.
     */
    private var isShowingGoogleSignIn = false
    /**
     * Request code of the variant selection the game accepted; 0 when none is pending.
     */
    private var pendingVariantRequest = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySdkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBarBehavior()

        val startRoute = intent.getStringExtra(EXTRA_START_ROUTE) ?: SdkRoutes.PROFILE
        // The background is set before any Compose content, so it already shows behind the first
        // frame.
        setScreenBackground(SdkNavGraph.startScreenBackgroundDrawableId(startRoute))

        val composeView = ComposeView(this).apply {
            setContent {
                SelriVioTheme {
                    val nav = rememberSelriVioNavigator(this@SdkNavHostActivity)
                    // Captured from the composition so that activity results can reach the
                    // navigator.
                    navigator = nav
                    SdkNavGraph.Render(nav, startRoute)
                }
            }
        }
        // Added first, so it draws below the two overlays added after it.
        binding.flRoot.addView(composeView, matchParent())
        adLoaderContainer = FrameLayout(this).also {
            // Both overlays start GONE, so they neither draw nor take touches until used.
            it.visibility = View.GONE
            binding.flRoot.addView(it, matchParent())
        }
        popupContainer = FrameLayout(this).also {
            it.visibility = View.GONE
            // Added last, so popups draw above the ad loader and the screens.
            binding.flRoot.addView(it, matchParent())
        }
    }

    private fun matchParent() =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    /**
     * Order matters: a popup closes first; then a running profile loader swallows back; only then
     * does the activity go back.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // An open popup closes first; the profile loader holds back while it runs.
        if (popupContainer.visibility == View.VISIBLE && popupContainer.childCount > 0) {
            hidePopup(true)
            return
        }
        if (loaderBlocksBack) return
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // pendingVariantRequest is matched by value at run time, against whatever code the game
        // accepted.
        when (requestCode) {
            RC_GOOGLE_SIGN_IN -> onGoogleSignInResult(data)
            pendingVariantRequest -> {
                // Reset before acting, so a repeated result is not handled twice.
                pendingVariantRequest = 0
                // RESULT_OK lets the navigator go on to its pending route; a cancel or any other
                // result drops it.
                if (resultCode == RESULT_OK) {
                    navigator?.navigatePendingAfterVariantSelection()
                } else {
                    navigator?.clearPendingVariantSelection()
                }
            }
        }
    }

    private fun onGoogleSignInResult(data: Intent?) {
        // Cleared first, whatever the result, so app-open ads are allowed again.
        isShowingGoogleSignIn = false
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        // A failed task's result cannot be read, so success is checked first and failure becomes a
        // null account.
        val account = if (task.isSuccessful) task.result else null
        if (account == null) {
            SDKLoggingHelper.logException(TAG, task.exception)
            SDKAnalyticsCommon.sendCustomEvent(
                "SigninFailed", "Login", "getSignedInAccountFromIntent", "getSignedInAccountFromIntentGO_Failed"
            )
            deliverSignInResult(false)
            return
        }
        // A Google account goes on to Firebase sign-in; its outcome arrives through
        // signInCallback.
        SignInFlows.current.firebaseAuthWithGoogle(account, this, signInCallback())
    }

    private fun signInCallback() = object : SignInHelper.SignInCallback {
        // New and returning users are treated alike.
        override fun onSignInSuccess(newUser: Boolean) = deliverSignInResult(true)
        override fun onSignInFailure() = deliverSignInResult(false)
    }

    /**
     * On success the profile reloads before the screens hear the result; on failure only the
     * result handler runs.
     */
    private fun deliverSignInResult(success: Boolean) {
        if (success) profileReloadHandler?.invoke()
        signInResultHandler?.invoke(success)
    }

    // ---------------------------------------------------------------------------------------
    // GameRootActivity

    override fun adLoaderView(): ViewGroup? = if (::adLoaderContainer.isInitialized) adLoaderContainer else null

    /**
     * Returns null until onCreate has built the container, since the base class may ask for it
     * earlier.
     */
    override fun popupView(): ViewGroup? = if (::popupContainer.isInitialized) popupContainer else null

    /**
     * These screens preload no full-screen ads.
     */
    override fun shouldPreloadFullScreenAds(): Boolean = false

    /** Coming back from the Google sign-in screen is no app open. */
    override fun isAppOpenAdAllowed(): Boolean = !isShowingGoogleSignIn

    override fun hidePopup(animate: Boolean) {
        // Removes every popup at once, then hides the empty container.
        popupContainer.removeAllViews()
        popupContainer.visibility = View.GONE
    }

    override fun notPermanentUser(product: IAMProduct) {
        // The store asks for a permanent account; the screens' own sign-in flow covers it.
    }

    override fun rewardAdStateChanged(isLoaded: Boolean) {
        // No reward state is shown on these screens.
    }

    // ---------------------------------------------------------------------------------------
    // Platform

    override fun setScreenBackground(composeDrawableId: Int) {
        // SCREEN_BG_NONE clears the background; any other id is looked up in the theme.
        binding.root.background =
            if (composeDrawableId == BaseScreen.SCREEN_BG_NONE) null else ComposeThemeHelper.drawable(composeDrawableId)
    }

    override fun openInAppMarket(productType: IAMProductType, source: String, onIamClose: () -> Unit) {
        // The container is shown before the store view is placed in it.
        popupContainer.visibility = View.VISIBLE
        IAMStoreView.showInAppMarketView(this, popupContainer, storeCallback(onIamClose), productType, source)
    }

    override fun showAvatarPurchase(productId: String, source: String, onIamClose: () -> Unit) {
        popupContainer.visibility = View.VISIBLE
        // Opens the store on avatars with productId passed along, so that avatar can be offered.
        IAMStoreView.showInAppMarketView(
            this, popupContainer, storeCallback(onIamClose), IAMProductType.AVATARS, source, null, productId
        )
    }

    /**
     * One callback per opening, carrying that caller's onIamClose.
     */
    private fun storeCallback(onIamClose: () -> Unit) = object : IAMStoreViewCallback {
        override fun iamClose() {
            // The popup is removed before onIamClose runs, so the caller resumes with the store
            // gone.
            hidePopup(true)
            onIamClose()
        }

        // Reward ads are passed on to the activity's own handling.
        override fun iamShowRewardAd(rewardAdCallback: IAMRewardAdRequestCallback) =
            this@SdkNavHostActivity.iamShowRewardAd(rewardAdCallback)

        override fun iamLoadRewardAd() = this@SdkNavHostActivity.iamLoadRewardAd()

        override fun notPermanentUser(product: IAMProduct) = this@SdkNavHostActivity.notPermanentUser(product)

        override fun handleNoNetwork() {
            // Without a network the store closes, the caller is told, and then the no-network
            // popup for the store appears.
            hidePopup(true)
            onIamClose()
            showNoNetworkActionPopupView(NoNetworkPopupView.NetworkRequiredActionType.STORE_VIEW)
        }
    }

    override fun finishWithResult(result: ScreenResult) {
        // The result code and legacy intent are set before finish, so the launching screen
        // receives them.
        setResult(result.activityResultCode, result.toLegacyResultIntent())
        finish()
    }

    override fun onExit(source: String) {
        finish()
    }

    override fun cacheMatchRoom(matchRoom: MatchRoom) {
        // Saves the room in the shared multiplayer cache for later game screens.
        MultiPlayerDataCache.getInstance().setCurrentMatchRoom(this, matchRoom)
    }

    override fun onLegacyAutoRevealRequested(userBadge: UserBadge) {
        popupContainer.visibility = View.VISIBLE
        // Closing the reveal popup runs the callback, which hides the popup container.
        BadgesPopupHelper.checkAndShowBadgeRevealPopup(this, popupContainer, userBadge, false, object : CommonCallback {
            override fun call() {
                hidePopup(true)
            }
        })
    }

    override fun onPlayNow(leagueType: LeagueType) {
        // The game starts the online match from this activity.
        SelriVioSDK.getInstance().clientCallback.startOnlineGameFromLeague(this)
    }

    override fun openOfflineStats() {
        // The game shows its offline stats from this activity.
        SelriVioSDK.getInstance().clientCallback.showOfflineStats(this)
    }

    override fun requestGameVariantSelection(requestCode: Int): Boolean {
        // The code is remembered only when the game accepted the request, so onActivityResult
        // recognises only that result.
        val handled = SelriVioSDK.getInstance().clientCallback.requestGameVariantSelection(this, requestCode)
        if (handled) pendingVariantRequest = requestCode
        return handled
    }

    override fun requestGoogleSignIn() {
        // Set before launching, so app-open ads stay off until the result returns.
        isShowingGoogleSignIn = true
        startActivityForResult(GameServiceUtils.googleApiClient(this).signInIntent, RC_GOOGLE_SIGN_IN)
    }

    override fun requestGuestLogin() {
        // An existing, non-deprecated sign-in counts as success at once, without a new guest
        // login.
        if (GameServiceUtils.isLoggedIn(this) && !GameServiceUtils.isDeprecatedGuestLoggedIn()) {
            deliverSignInResult(true)
            return
        }
        SignInFlows.current.guestLogin(this, signInCallback())
    }

    /**
     * The generic sign-in is Google sign-in.
     */
    override fun signIn() = requestGoogleSignIn()

    override fun setProfileReloadAfterSignInWhileHostVisible(handler: (() -> Unit)?) {
        // Replaces any earlier handler; null removes it.
        profileReloadHandler = handler
    }

    override fun setSignInResultHandler(handler: ((Boolean) -> Unit)?) {
        // Replaces any earlier handler; null removes it.
        signInResultHandler = handler
    }

    override fun shareOnOtherChannels(text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // A chooser with no title lets the player pick any app that takes plain text.
        startActivity(Intent.createChooser(send, null))
    }

    override fun shareOnWhatsApp(text: String) {
        // The intent names one package; if that app is missing, the launch throws
        // ActivityNotFoundException and a toast says so.
        try {
            startActivity(
                Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp")
                    .putExtra(Intent.EXTRA_TEXT, text)
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.sdk_whatsapp_not_installed), Toast.LENGTH_SHORT).show()
        }
    }

    override fun showNoNetworkPopup(actionType: NoNetworkPopupView.NetworkRequiredActionType) {
        showNoNetworkActionPopupView(actionType)
    }

    override fun startOnlineGame(result: ScreenResult) {
        // A null legacy intent becomes an empty Intent, so the game always gets one.
        SelriVioSDK.getInstance().clientCallback.startOnlineGame(this, result.toLegacyResultIntent() ?: Intent())
    }

    override fun requireNetworkOrShowPopup(actionType: NoNetworkPopupView.NetworkRequiredActionType): Boolean {
        // Returns true with no popup while connected; otherwise shows the popup for this action
        // and returns false.
        if (SDKNetworkHelper.isConnected(this)) return true
        showNoNetworkActionPopupView(actionType)
        return false
    }

    override fun showToastMessage(message: String, longDuration: Boolean) {
        GameToast.show(this, type = GameToast.Type.INFO, message = message, isLongDuration = longDuration)
    }

    override fun setProfileLoaderBlocksBack(blocked: Boolean) {
        // Read by onBackPressed; true swallows back while no popup is open.
        loaderBlocksBack = blocked
    }

    companion object {
        private const val TAG = "SdkNavHostActivity"

        /** The route of the first screen, as the screens' `routeFor` builds it. */
        const val EXTRA_START_ROUTE = "start_route"

        /**
         * Request code of the Google sign-in intent; onActivityResult checks for it first.
         */
        private const val RC_GOOGLE_SIGN_IN = 9006
    }
}
