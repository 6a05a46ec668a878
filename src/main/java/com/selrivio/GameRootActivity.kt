package com.selrivio

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.selrivio.ads.AdEnvironmentMonitor
import com.selrivio.ads.SelriVioAdManager
import com.selrivio.ads.interstitial.AdmobSelriVioInterstitialSpotAd
import com.selrivio.ads.preload.RewardPreloadTrigger
import com.selrivio.ads.reward.SelriVioRewardAdLoadingListener
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.ui.network.NoNetworkActionPopupView
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView
import com.selrivio.sdk.client.multiplayer.friends.inbox.InvitationCallback
import com.selrivio.sdk.client.multiplayer.friends.inbox.InvitationReceiver
import com.selrivio.sdk.client.signin.LegacyIdentityGate
import com.selrivio.sdk.entity.FirebasePushNotificationType
import com.selrivio.sdk.entity.PushNotification
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.notification.NotificationUtils
import com.selrivio.sdk.utils.AdLoaderOverlays
import com.selrivio.sdk.utils.DashedCircularLoaderView
import com.selrivio.sdk.utils.OnlineInvitationSnack
import com.selrivio.sdk.utils.SDKLoggingHelper
import java.util.LinkedHashMap
import kotlin.math.abs
import kotlin.math.roundToInt
import unnamed.AppOpenAdBlocker
import unnamed.ForegroundAppOpenAdListener
import unnamed.IAMRewardAdLifecycleChecker
import unnamed.NoNetworkActionCallback
import unnamed.RootBackCallback

abstract class GameRootActivity : AppCompatActivity(), IAMStoreViewCallback,
    SelriVioRewardAdLoadingListener {

    private var invitationReceiver: InvitationReceiver? = null

    private var isFirstOnResume: Boolean = true
    // Root back callback; disabled while backPressed() dispatches so the
    // dispatcher falls through to the next handler.
    private val rootBackCallback = RootBackCallback(this)

    private val foregroundAppOpenAdListener = ForegroundAppOpenAdListener(this)

    /** Banner ad container, set by loadAds() */
    private var mBannerAdContainerView: ViewGroup? = null

    /** Ad manager instance for banner, interstitial and reward ads */
    lateinit var adManager: SelriVioAdManager

    /** Returns the ad loader overlay container for this screen */
    abstract fun adLoaderView(): ViewGroup?

    /** Returns the popup overlay container for this screen (NoNetwork, NoNetworkAction) */
    abstract fun popupView(): ViewGroup?

    /**
     * whether full screen interstitial and reward ads should be preloaded for this screen
     */
    abstract fun shouldPreloadFullScreenAds(): Boolean

    /** Tag of the currently shown ad loader view, "" if none */
    private var currentLoaderView: String = ""

    /** Splash view stacked on the ad loader while the app open ad loader is shown */
    private var appOpenSplashOverlay: View? = null

    // Incremented per app open show request; a delayed show only runs while its id is still current.
    var appOpenSplashJobId: Int = 0

    // Set in attachBaseContext when the injected configuration does not match the display metrics.
    private var scalingAnomaly: Boolean = false
    private var scalingDiagnostics: String? = null

    /**
     * Shows the ad loader overlay with optional dashed circular progress view.
     */
    fun showAdLoaderView(tag: String) {
        adLoaderView()?.let { view ->
            view.bringToFront()
            view.outlineProvider = null
            // A large z translation keeps the loader above elevated siblings, which bringToFront
            // alone would not do.
            view.translationZ = AD_LOADER_TRANSLATION_Z
            view.isClickable = true
            view.isFocusable = true
            // The touch listener consumes every event, so taps do not reach the screen underneath
            // while the loader is up.
            view.setOnTouchListener { _, _ -> true }
            currentLoaderView = tag
            // For the app open ad loader, add the client's splash view on top once.
            if (tag == APP_OPEN_AD_LOADER_TAG && appOpenSplashOverlay == null) {
                val splash = SelriVioSDK.getInstance().clientCallback.appOpenAdLoaderSplashView(this)
                if (splash != null) {
                    view.addView(
                        splash, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                    appOpenSplashOverlay = splash
                }
            }

            // Make visible first
            view.visibility = View.VISIBLE

            AdLoaderOverlays.setHiddenForAdLoader(this, true)

            // Then start the loader animation
            view.findViewById<DashedCircularLoaderView>(R.id.dashed_loader)?.animateView()

        }
    }

    /**
     * Hides the ad loader overlay and stops animation (if applicable)
     */
    fun hideAdLoaderView(tag: String = "") {
        // Only hide when no tag is given or it matches the shown loader.
        val view = adLoaderView()
        // An empty tag hides whatever loader is showing. A mismatched tag is ignored, so one flow
        // cannot hide another flow's loader.
        if (tag.isEmpty() || tag == currentLoaderView) {
            view?.visibility = View.GONE
            // Remove the app open splash view if one was added.
            appOpenSplashOverlay?.let { splash ->
                view?.removeView(splash)
            }
            appOpenSplashOverlay = null
            view?.translationZ = 0f
            view?.setOnTouchListener(null)
            view?.isClickable = false

            AdLoaderOverlays.setHiddenForAdLoader(this, false)
        }
    }

    /** Whether the ad loader with the given tag (or any, for "") is visible */
    fun isShowingAdLoaderView(tag: String = ""): Boolean {
        // With a non-empty tag, this returns true only if that tag was the last one shown and the
        // view is still visible.
        if (tag.isEmpty() || tag == currentLoaderView) {
            return adLoaderView()?.visibility == View.VISIBLE
        }
        return false
    }

    override fun handleNoNetwork() {
        showNoNetworkActionPopupView(NoNetworkPopupView.NetworkRequiredActionType.STORE_VIEW)
    }

    /**
     * Checks once per process whether the density or font scale of the base
     * context differs from the device metrics and keeps a description for reporting.
     */
    override fun attachBaseContext(newBase: Context) {
        // Any failure while measuring is logged and swallowed, so super.attachBaseContext always
        // runs. The activity could not start without it.
        try {
            val configuration = newBase.resources.configuration
            val displayMetrics = newBase.resources.displayMetrics
            val stableDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
            val expectedWidthDp = if (displayMetrics.density > 0f) {
                (displayMetrics.widthPixels / displayMetrics.density).roundToInt()
            } else {
                -1
            }
            // A tolerance of 2 dp absorbs rounding. For example, 1080 px at density 2.625 gives
            // 411 dp, and any screenWidthDp from 409 to 413 counts as consistent.
            val invariantOk = expectedWidthDp > 0 && abs(configuration.screenWidthDp - expectedWidthDp) <= 2
            // A density that differs from the stable device density, or a font scale other than
            // exactly 1.0, is also treated as an anomaly, even when the width matches.
            val anomaly = !invariantOk || configuration.densityDpi != stableDpi || configuration.fontScale != 1.0f
            scalingAnomaly = anomaly
            // The diagnostic string is built only while nothing has been reported yet in this
            // process. Later activities skip the string work, but they still record
            // scalingAnomaly.
            if (anomaly && !scalingReported) {
                val expectedHeightDp = if (displayMetrics.density > 0f) {
                    (displayMetrics.heightPixels / displayMetrics.density).roundToInt()
                } else {
                    -1
                }
                scalingDiagnostics = "model=${Build.MANUFACTURER}/${Build.MODEL} device=${Build.DEVICE}" +
                    " api=${Build.VERSION.SDK_INT} rel=${Build.VERSION.RELEASE} cfg[dpi=" +
                    "${configuration.densityDpi} font=${configuration.fontScale} wDp=" +
                    "${configuration.screenWidthDp} hDp=${configuration.screenHeightDp} swDp=" +
                    "${configuration.smallestScreenWidthDp} orient=${configuration.orientation}] dm[px=" +
                    "${displayMetrics.widthPixels}x${displayMetrics.heightPixels} density=" +
                    "${displayMetrics.density} dpi=${displayMetrics.densityDpi} scaledDensity=" +
                    "${displayMetrics.scaledDensity} xdpi=${displayMetrics.xdpi} ydpi=${displayMetrics.ydpi}" +
                    "] stableDpi=$stableDpi expectedDp=${expectedWidthDp}x$expectedHeightDp invariantOk=$invariantOk"
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(SCALING_TAG, e)
        }
        super.attachBaseContext(newBase)
    }

    /**
     * Initializes ad system on activity creation.
     * Enables edge-to-edge, sets up ad manager and notifies the ad environment monitor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Setting the orientation can throw IllegalStateException on some configurations. It
            // is caught so the activity still gets created.
            requestedOrientation = requestedScreenOrientation()
        } catch ( e: IllegalStateException){
            SDKLoggingHelper.logException(javaClass.simpleName, e)
        }
        // This must run before super.onCreate so edge-to-edge is applied before the window content
        // is set up.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Registering with the activity as owner ties the callback to this lifecycle, so it is
        // removed automatically on destroy.
        onBackPressedDispatcher.addCallback(this, rootBackCallback)
        SelriVioSDK.getInstance().clearNotifications()
        // Attribute a notification tap by type
        reportNotificationOpen()
        invitationReceiver = SelriVioSDK.getInstance().invitationReceiver()
        invitationReceiver?.resetListener()
        reportScalingDiagnostics()
        adManager = SelriVioAdManager.getInstance()
        SelriVioSDK.getInstance().clientCallback.ensureAdsInitialized(this)
        AdEnvironmentMonitor.onScreenCreated(NetworkManager.isConnected())
    }

    /** Logs how the activity was opened from a push notification, if it was. */
    private fun reportNotificationOpen() {
        if (!intent.hasExtra(NOTIFICATION_ID_EXTRA)) {
            return
        }
        val notificationId = intent.getIntExtra(NOTIFICATION_ID_EXTRA, -1)
        // -1 is the sentinel for a missing or non-int extra. It is treated as a deeplink open, not
        // a typed notification.
        val description = if (notificationId != -1) {
            FirebasePushNotificationType.valueOf(notificationId)?.description
        } else {
            null
        }
        if (notificationId == -1) {
            logPush("Deeplink")
            return
        }
        if (description != null) {
            logPush("Typed", description)
            return
        }
        // This id is not a known notification type, so it is logged raw as the label.
        logPush("Untyped", notificationId.toString())
    }

    /** Reports the scaling anomaly found in attachBaseContext, once per process. */
    private fun reportScalingDiagnostics() {
        // The flag is set before reporting, so a failure during reporting is not retried by later
        // screens.
        if (!scalingReported && scalingAnomaly) {
            scalingReported = true
            try {
                val metrics = DisplayMetrics()
                // The real metrics come from the actual display rather than the possibly scaled
                // resources, so the report can compare the two.
                windowManager?.defaultDisplay?.getRealMetrics(metrics)
                var windowBounds = "n/a"
                // Window metrics exist only from API 30 onward. On older devices the bounds stay
                // "n/a".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    windowManager?.currentWindowMetrics?.bounds?.toString()?.let { windowBounds = it }
                }
                val configuration = resources.configuration
                val details = "$scalingDiagnostics | actCfg[dpi=${configuration.densityDpi} font=" +
                    "${configuration.fontScale} wDp=${configuration.screenWidthDp}] realDisplay[px=" +
                    "${metrics.widthPixels}x${metrics.heightPixels} density=${metrics.density} dpi=" +
                    "${metrics.densityDpi}] winBounds=$windowBounds anomaly=$scalingAnomaly"
                // The report goes through the exception logger as a synthetic exception, which
                // puts the details into the crash report stream.
                SDKLoggingHelper.logException(
                    javaClass.simpleName,
                    IllegalStateException("ScalingDiagnostics $details")
                )
            } catch (e: Exception) {
                SDKLoggingHelper.logException(SCALING_TAG, e)
            }
        }
    }

    /** Name of the concrete screen, used as analytics label. */
    private fun screenName(): String = this::class.java.simpleName

    /**
     * Registered while resumed: shows an incoming invitation when [canShowOnlineInvitation]
     * allows it and else posts it as a notification.
     */
    private val invitationCallback = InvitationCallback { notification ->
        if (!canShowOnlineInvitation()) {
            fallBackToNotification(notification, "ScreenOptedOut")
        } else if (onOnlineInvitationReceived(notification)) {
            logInvitation("Shown", screenName())
        } else {
            fallBackToNotification(notification, "ClientDeclined")
        }
    }

    private fun fallBackToNotification(notification: PushNotification, reason: String) {
        NotificationUtils.createInboxNotification(this, notification)
        logInvitation("NotificationPosted", reason)
    }

    /** Whether this screen shows online invitations in-app; override to opt out. */
    open fun canShowOnlineInvitation(): Boolean = true

    /** Shows the invitation snack; returns false if it could not be shown. */
    open fun onOnlineInvitationReceived(notification: PushNotification): Boolean {
        // If there is no opponent uid, ignoring the invitation only logs it and sends no
        // rejection.
        val opponentUid = notification.extras?.get("opponent_uid") as? String
        val gameVariant = SelriVioSDK.getInstance().clientCallback.invitationGameVariant(notification)
        return OnlineInvitationSnack.show(
            this,
            notification,
            {
                logInvitation("Accepted", screenName())
                startActivity(SelriVioSDK.getInstance().multiplayerClient(this).getInvitationInboxIntent(gameVariant))
            },
            {
                logInvitation("Ignored", screenName())
                if (opponentUid != null) {
                    SelriVioSDK.getInstance().multiplayerClient(this).rejectInvitation(gameVariant, opponentUid)
                }
            },
            {
                logInvitation("Dismissed", screenName())
            }
        ) != null
    }

    fun logFunnel(event: String, state: String, label: String = "") {
        // Capacity 2 fits the State and Label keys. A blank label is left out instead of being
        // sent empty.
        val params = LinkedHashMap<String, String>(2)
        params["State"] = state
        if (label.isNotBlank()) {
            params["Label"] = label
        }
        IAMGoogleAnalytics.sendAdEvent(event, params)
    }

    private fun logInvitation(state: String, label: String = "") = logFunnel("PlayOnlineInvitation", state, label)

    private fun logPush(state: String, label: String = "") = logFunnel("PushNotification", state, label)

    /**
     * Resets interstitial continuous session counter and reloads ads
     * when network is restored after offline period.
     */
    fun reloadAdsIfNetworkRestored() {
        // Nothing happens while offline, so the offline session counter keeps growing until
        // connectivity returns.
        if (NetworkManager.isConnected()) {
            AdmobSelriVioInterstitialSpotAd.resetContinuesSessionCountWithoutNetwork(this)
            adManager.reloadAllAds(true)
        }
    }

    /**
     * Called when the activity will start interacting with the user.
     * Resumes ads (unless first resume) and registers the invitation callback.
     */
    override fun onResume() {
        super.onResume()
        invitationReceiver?.registerInvitationCallback(invitationCallback)
        // skip on initial lifecycle callback
        if (!isFirstOnResume) {
            // The first resume is skipped because onCreate and loadAds have just set the ads up.
            // Later resumes restore them with the banner container.
            adManager.onResume(this, mBannerAdContainerView)
        }
        isFirstOnResume = false
        adManager.addRewardAdLoadingListener(this)

        // Resume the no network popup if visible
        popupView()?.let { popup ->
            if (popup.visibility == View.VISIBLE && popup.childCount != 0) {
                val child = popup.getChildAt(0)
                if (child is NoNetworkPopupView) {
                    child.onResume()
                }
            }
        }
        // The flag is set from the blocker as it is at resume time. A blocker set during this
        // resumed period clears the flag through setAppOpenAdBlocker, so it survives the next
        // pause and is only cleared on a later pause.
        canResetAppOpenAdBlocker =
            appOpenAdBlocker != AppOpenAdBlocker.NONE
        LegacyIdentityGate.onActivityResumed(this)
    }

    /**
     * Called when the activity is no longer in foreground.
     */
    override fun onPause() {
        LegacyIdentityGate.onActivityPaused(this)
        invitationReceiver?.unregisterInvitationCallback(invitationCallback)
        adManager.onPause()
        super.onPause()
        // Clear a blocker that was already set at the last resume.
        if (canResetAppOpenAdBlocker && appOpenAdBlocker != AppOpenAdBlocker.NONE) {
            appOpenAdBlocker = AppOpenAdBlocker.NONE
        }
    }

    // Whether the blocker may be cleared on the next pause
    private var canResetAppOpenAdBlocker: Boolean = false

    /**
     * Hides the popup shown in the popup overlay.
     */
    abstract fun hidePopup(animate: Boolean = true)

    // ========== APP OPEN AD CONTROL ==========
    /**
     * Returns whether app open ads are currently allowed to be shown according to policy settings.
     */
    abstract fun isAppOpenAdAllowed(): Boolean

    /** Helper function to show No Network popup with action buttons */
    fun showNoNetworkActionPopupView(actionType: NoNetworkPopupView.NetworkRequiredActionType) {
        popupView()?.let { popup ->
            NoNetworkActionPopupView.showNoNetworkActionPopupView(popup, this, actionType, NoNetworkActionCallback(this))
        }
    }

    /**
     * Controls app open ad display policy. Set via [setAppOpenAdBlocker] to prevent auto-showing on resume.
     */
    private var appOpenAdBlocker: AppOpenAdBlocker = AppOpenAdBlocker.NONE
    //============ App Open Ad Control====================//
    /**
     * Whether the screen can show the app open Ad
     * takes in consideration that there is no interstitial, reward, or other app open ad due or being shown
     */
    fun canShowAppOpenAd(): Pair<Boolean, String> {
        // Each short code identifies which check refused the ad, for analytics. The blocker
        // supplies its own reason.
        if (!isAppOpenAdAllowed()) return false to "A"
        if (adManager.isShowingInterstitialAd()) return false to "B"
        if (adManager.isShowingRewardAd()) return false to "C"
        if (adManager.isShowingAppOpenAd()) return false to "D"
        if (appOpenAdBlocker != AppOpenAdBlocker.NONE) return false to appOpenAdBlocker.reason()
        return true to ""
    }

    /**
     * Raises the app open loader when the app returns from background and an ad can be presented.
     */
    fun prepareAppOpenSplashOnForeground(movedFromBackground: Boolean) {
        // The loader is raised early, only on a real return from background and only if the full
        // showAppOpenAd checks would also pass.
        if (movedFromBackground && !isFinishing && !isDestroyed && canShowAppOpenAd().first) {
            // A missing manager instance counts as "cannot present" and is labelled
            // "InstanceNull".
            val canPresent = SelriVioAdManager.getCurrentInstance()?.canPresentAppOpenAdNow()
                ?: (false to "InstanceNull")
            if (canPresent.first) {
                showAdLoaderView(APP_OPEN_AD_LOADER_TAG)
                return
            }
            IAMGoogleAnalytics.sendCustomEvent(
                "CanShowAppOpenAd", "PreRaiseSkip", "NA",
                "PreRaiseSkip_${canPresent.second}"
            )
        }
    }

    /**
     * Shows the app open ad after a short delay behind the loader, or hides the loader
     * and logs why it can not be shown.
     */
    fun showAppOpenAdOnForeground(movedFromBackground: Boolean) {
        val canShow = canShowAppOpenAd()
        val isAdAvailable = SelriVioAdManager.getCurrentInstance()?.isAppOpenAdAvailable() == true
        val canPresent = SelriVioAdManager.getCurrentInstance()?.canPresentAppOpenAdNow()
            ?: (false to "InstanceNull")
        if (canShow.first && SelriVioAdManager.getCurrentInstance() != null) {
            // Under this remote setting, a call not caused by coming back from background drops
            // the loader without showing the ad.
            if (!movedFromBackground && SDKRemoteConfigHelper.appOpenAdRequireMovedFromBackground()) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "CanShowAppOpenAd", "BeforeStop", "NA",
                    "BeforeStop_$isAdAvailable"
                )
                hideAdLoaderView(APP_OPEN_AD_LOADER_TAG)
                return
            }
            if (!canPresent.first) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "CanShowAppOpenAd", "ShowSkip", javaClass.simpleName,
                    "ShowSkip_${canPresent.second}"
                )
                hideAdLoaderView(APP_OPEN_AD_LOADER_TAG)
                return
            }
            IAMGoogleAnalytics.sendCustomEvent(
                "CanShowAppOpenAd", "CurrentActivity_NotNull",
                javaClass.simpleName, "True_NotNull"
            )
            // The loader is shown again here in case prepareAppOpenSplashOnForeground did not
            // raise it. The delay then gives it time to draw before the ad appears.
            if (!isFinishing && !isDestroyed) {
                showAdLoaderView(APP_OPEN_AD_LOADER_TAG)
            }
            // Each request bumps the id, so a callback posted by an earlier request sees a newer
            // id and does nothing. Two foreground events within 500 ms therefore show at most one
            // app open ad.
            val jobId = ++appOpenSplashJobId
            window.decorView.postDelayed({
                // The id is checked again after the delay because the screen may have finished, or
                // a newer request may have taken over, while the callback waited on the decor
                // view.
                if (jobId == appOpenSplashJobId && !isFinishing && !isDestroyed) {
                    SelriVioAdManager.getCurrentInstance()?.showAppOpenAd(this, foregroundAppOpenAdListener)
                }
            }, APP_OPEN_SPLASH_PRESENT_DELAY_MS)
            return
        }
        val instanceState = if (SelriVioAdManager.getCurrentInstance() == null) "Null" else "NotNull"
        IAMGoogleAnalytics.sendCustomEvent(
            "CanShowAppOpenAd", "CurrentActivity_NotNull", javaClass.simpleName,
            "${canShow.first}${canShow.second}_${instanceState}_$isAdAvailable"
        )
        hideAdLoaderView(APP_OPEN_AD_LOADER_TAG)
    }

    /**
     * Set blocker to prevent app-open ad auto-show on this screen.
     */
    fun setAppOpenAdBlocker(blocker: AppOpenAdBlocker) {
        // NONE is ignored, so this method can never clear a blocker. Clearing only happens in
        // onPause.
        if (blocker != AppOpenAdBlocker.NONE) {
            appOpenAdBlocker = blocker
            // This stops the pause that follows from clearing a blocker that was set just now.
            canResetAppOpenAdBlocker = false
        }
    }

    /**
     * On API 31 and later, call and search keys are fully consumed by both onKeyDown and onKeyUp,
     * so they never reach the default handling.
     */
    private fun isFallbackCrashKey(keyCode: Int): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            (keyCode == KeyEvent.KEYCODE_CALL || keyCode == KeyEvent.KEYCODE_SEARCH)

    /**
     * Consumes call and search key events on Android 12 and later.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        if (isFallbackCrashKey(keyCode)) true else super.onKeyDown(keyCode, event)

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean =
        if (isFallbackCrashKey(keyCode)) true else super.onKeyUp(keyCode, event)

    /**
     * Set screen orientation. By default the games are designed for
     * portrait orientation ([ActivityInfo.SCREEN_ORIENTATION_PORTRAIT])
     * If the game needs to be played in landscape orientation,
     * override this method in the game's activity class,returning
     * [ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE].
     *
     *@return orientation
     * landscape -> [ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE]
     *
     * or
     * portrait -> [ActivityInfo.SCREEN_ORIENTATION_PORTRAIT]
     */
    open fun requestedScreenOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    open fun orientation(): Int {
        return 1
    }

    /**
     * Cleans up the ad manager and pending network callbacks on screen destruction.
     */
    override fun onDestroy() {
        // Ensure pending network-available callbacks don't resume hidden/destroyed screens.
        popupView()?.let { popup ->
            if (popup.childCount != 0) {
                val child = popup.getChildAt(0)
                if (child is NoNetworkPopupView) {
                    NetworkManager.cancelOnNetworkAvailable("NoNetworkPopup")
                }
            }
        }
        // The banner container is passed so the manager can release the banner view before the
        // activity is torn down.
        adManager.onDestroy(bannerContainerView = mBannerAdContainerView)
        super.onDestroy()
    }

    /**
     * Loads the banner ad into the given container and, if enabled for this screen,
     * preloads full screen ads.
     *
     * @param bannerAdContainerView container for banner ad display
     */
    fun loadAds(bannerAdContainerView: ViewGroup) {
        mBannerAdContainerView = bannerAdContainerView

        // Banner ad
        adManager.loadBannerAd(this, mBannerAdContainerView!!)

        if (shouldPreloadFullScreenAds()) {
            refreshAds()
        }
    }

    override fun iamClose() {
        super<IAMStoreViewCallback>.iamClose()
    }

    /** Load rewarded ad */
    override fun iamLoadRewardAd() {
        adManager.loadRewardAd(this)
    }

    /** Show gems tab */
    override fun iamShowGemsTab() {
        super<IAMStoreViewCallback>.iamShowGemsTab()
    }

    override fun iamShowRewardAd(rewardAdCallback: IAMRewardAdRequestCallback) {
        val rewardResultHandler = IAMRewardAdLifecycleChecker(this, rewardAdCallback)

        // Add listener to the manager
        adManager.addRewardAdListener(rewardResultHandler)

        // Check if the ad is already loaded
        if (adManager.isRewardLoaded()) {
            rewardAdCallback.onRewardedAdLoaded(true)
            // Ad is ready, show it
            adManager.showRewardAd(this)
        } else if (adManager.isRewardLoading()) {
            rewardAdCallback.rewardVideoLoading()
        } else {
            rewardAdCallback.rewardVideoLoadRequested()
            // Start loading the ad
            adManager.loadRewardAd(this)
            // This adds the same handler a second time after the load request. Whether that
            // matters depends on how the manager stores listeners.
            adManager.addRewardAdListener(rewardResultHandler)
        }
    }

    /**
     * Returns the preferred trigger for reward ad preloading.
     * Override to customize trigger per screen.
     */
    open fun rewardPreloadTrigger(): RewardPreloadTrigger {
        return RewardPreloadTrigger.OTHER_SCREENS
    }

    /**
     * Preloads the interstitial ad and, once deferred ads are unlocked,
     * reward, native and app open ads.
     */
    fun refreshAds() {

        // Always load interstitial
        adManager.loadInterstitialAd(this)

        // Reward, native and app open ads only after deferred ads are unlocked
        if (adManager.deferredAdsUnlocked()) {
            // Reward ad with the screen's preload trigger
            adManager.loadRewardAd(this, rewardPreloadTrigger())
            adManager.loadNativeAd()
            adManager.loadAppOpenAd()
        }
    }

    override fun skipGemsCollectAnim(): Boolean = super<IAMStoreViewCallback>.skipGemsCollectAnim()

    /**
     * Hides the system bars; the status bar is shown while the navigation bar is visible.
     */
    fun setupSystemBarBehavior() {
        val window = window
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        with(controller) {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.statusBars())
            hide(WindowInsetsCompat.Type.navigationBars())
        }
        // The status bar follows the navigation bar. A swipe that reveals the nav bar also shows
        // the status bar, and both hide together.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            if (insets.isVisible(WindowInsetsCompat.Type.navigationBars())) {
                controller.show(WindowInsetsCompat.Type.statusBars())
            } else {
                controller.hide(WindowInsetsCompat.Type.statusBars())
            }
            insets
        }
    }

    /** Dispatches back to the handlers below the root back callback. */
    open fun backPressed() {
        // The root callback is turned off for this one dispatch so the dispatcher skips it and
        // reaches the next enabled handler. The finally block turns it back on even if a handler
        // throws, otherwise later back presses would bypass this screen.
        rootBackCallback.isEnabled = false
        try {
            onBackPressedDispatcher.onBackPressed()
        } finally {
            rootBackCallback.isEnabled = true
        }
    }

    fun reassertBackPriority() {
        // The dispatcher gives priority to the callback added last, so removing and adding again
        // puts the root callback back on top of any callbacks registered since onCreate.
        rootBackCallback.remove()
        onBackPressedDispatcher.addCallback(this, rootBackCallback)
    }

    companion object {
        private const val AD_LOADER_TRANSLATION_Z = 1000f

        const val APP_OPEN_AD_LOADER_TAG = "AppOpen"

        const val APP_OPEN_SPLASH_DISMISS_DELAY_MS = 1000L

        const val APP_OPEN_SPLASH_PRESENT_DELAY_MS = 500L

        const val NOTIFICATION_ID_EXTRA = "notification_id"

        private const val SCALING_TAG = "GameRootScaling"

        /**
         * Volatile so activities on any thread see the process-wide once-only flag. Check and set
         * are not atomic, though.
         */
        @Volatile
        private var scalingReported = false
    }

}
