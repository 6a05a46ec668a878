/*
 * Coordinates the app's AdMob formats (interstitial, rewarded, app-open, native, and portrait and
 * landscape banners) through one process-wide manager held in the companion object. initAdMob
 * launches MobileAds.initialize off the main thread together with a timeout job, and whichever
 * finishes first finalizes init exactly once; that step loads any existing banners and the
 * interstitial. App-open ads, reward preloads and native ads stay locked until onPrimaryAdResponse
 * sets deferredAdsRequested. Lifecycle hooks for background, foreground, pause, resume and destroy
 * are forwarded to the banner objects. After a network loss, a one-shot waiter can be armed that
 * calls reloadAllAds when connectivity returns, capped at MAX_AD_RELOAD_RETRIES attempts.
 */
package com.selrivio.ads

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.selrivio.SelriVioSDK
import com.selrivio.GameRootActivity
import com.selrivio.ads.appopen.AdmobSelriVioAppOpenAd
import com.selrivio.ads.appopen.SelriVioAppOpenAdListener
import com.selrivio.ads.banner.AdmobSelriVioBannerAd
import com.selrivio.ads.banner.AdmobSelriVioLandscapeBannerAd
import com.selrivio.ads.interstitial.AdmobSelriVioInterstitialAd
import com.selrivio.ads.interstitial.SelriVioInterstitialAdListener
import com.selrivio.ads.nativeads.SelriVioNativeAd
import com.selrivio.ads.nativeads.SelriVioNativeAdViewHolder
import com.selrivio.ads.nativeads.SelriVioSingleLoadNativeAd
import com.selrivio.ads.preload.RewardAdPreloadPolicy
import com.selrivio.ads.preload.RewardPreloadTrigger
import com.selrivio.ads.reward.AdmobSelriVioRewardAd
import com.selrivio.ads.reward.SelriVioRewardAdListener
import com.selrivio.ads.reward.SelriVioRewardAdLoadingListener
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration.ChildDirectedPolicy
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration.MaxAdContentRating
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus

/**
 * The private constructor means instances come only from getInstance, which stores the result in
 * mAdManager for the companion's callbacks.
 */
class SelriVioAdManager private constructor() {

    /**
     * Each ad object is created lazily by its load method and stays null until then; query and
     * show methods treat null as not loaded or not showing.
     */
    private var selriVioInterstitialAd: AdmobSelriVioInterstitialAd? = null
    private var selriVioNativeAd: SelriVioNativeAd? = null
    private var selriVioAppOpenAd: AdmobSelriVioAppOpenAd? = null
    private var selriVioRewardAd: AdmobSelriVioRewardAd? = null

    /**
     * Banner objects are reached from companion hooks through mAdManager, so they stay null until
     * loadBannerAd first attaches a container.
     */
    internal var selriVioBannerAd: AdmobSelriVioBannerAd? = null
    internal var selriVioLandscapeBannerAd: AdmobSelriVioLandscapeBannerAd? = null

    companion object {
        //Hold the latest instance of Ad Manager
        var mAdManager: SelriVioAdManager? = null
        /**
         * Read from remote config when the first instance is created and refreshed on each new
         * session by initLargeAnchoredAdaptiveBannerEnabled.
         */
        private var mIsLargeAnchoredAdaptiveBannerEnabled: Boolean = false
        val isLargeAnchoredAdaptiveBannerEnabled get() = mIsLargeAnchoredAdaptiveBannerEnabled
        /**
         * Captured from remote config each time initAdMob gets past its guards.
         */
        private var isAdmobPreloadingEnabled: Boolean = false
        @Volatile
        private var applicationResumed = false
        @Volatile
        var adReloadArmed = false
        @Volatile
        var adReloadAttempts = 0
        private const val MAX_AD_RELOAD_RETRIES = 3
        private const val CALLER_AD_RELOAD = "AdReload"
        private const val PREF_LAST_REWARD_AD_WATCHED_TIME = "last_reward_ad_watched_time"

        /** True once the Mobile Ads SDK init has completed or timed out. */
        @Volatile
        var isAdmobInitialized = false
            private set

        /** true once initAdMob has been called this session (init in progress or finished). */
        @Volatile
        var isAdmobInitializeCalled = false

        /** Elapsed realtime when initAdMob call started. */
        @Volatile
        var initRequestedAtMs = 0L

        @Volatile
        private var admobInitFinalized = false

        /**
         * Synchronized together with the flag, so the first caller wins: if the SDK reports back
         * at 800 ms and the timeout fires at 5000 ms, the timeout call returns at once and only
         * the Success event is sent.
         */
        @Synchronized
        private fun finalizeAdmobInit(source: String, viaTimeout: Boolean) {
            if (admobInitFinalized) return
            admobInitFinalized = true
            isAdmobInitializeCalled = true
            isAdmobInitialized = true
            IAMGoogleAnalytics.sendAdEvent(
                "AM_Admob",
                mapOf(
                    "Category" to "Init",
                    "State" to if (viaTimeout) "TimeoutProceed" else "Success",
                    "Label" to source
                ),
                if (viaTimeout) "AdmobInitTimeoutProceed" else "AdmobInitSuccess"
            )
            // Runs after the flags are set, so the loads it triggers see isAdmobInitialized as
            // true and create their ad objects.
            onAdmobInitialized()
        }

        /**
         * Runs on the main-thread scope; banners reload only if loadBannerAd already created them.
         */
        private fun onAdmobInitialized() {
            SelriVioSDK.getInstance().mainThreadScope.launch {
                getCurrentInstance()?.selriVioBannerAd?.loadBanner()
                getCurrentInstance()?.selriVioLandscapeBannerAd?.loadBanner()
                getCurrentInstance()?.loadInterstitialAd(SelriVioSDK.getInstance().appContext)
                // With remove-ads purchased, the deferred unlock is triggered here rather than
                // waiting for a primary ad response.
                if (SelriVioSDK.getInstance().isRemoveAdsPurchased()) {
                    onPrimaryAdResponse()
                }
            }
        }

        /**
         * Reports the load error to AdEnvironmentMonitor, then arms a reload only when the device
         * is offline, no waiter is pending and the cap is not reached. For example, with
         * adReloadAttempts at 3 it sends the Capped event and registers nothing.
         */
        fun armAdReloadOnNetworkRegain() {
            val online = NetworkManager.isConnected()
            AdEnvironmentMonitor.onAdLoadNetworkError(online)
            // When the device is online the failure was not a lost connection, so no waiter is
            // needed.
            if (online || adReloadArmed) return
            if (adReloadAttempts >= MAX_AD_RELOAD_RETRIES) {
                IAMGoogleAnalytics.sendAdEvent(
                    "AM_Admob",
                    mapOf(
                        "Category" to "Reload",
                        "State" to "Capped",
                        "Label" to adReloadAttempts.toString()
                    ),
                    "AM_AdReloadCapped"
                )
                return
            }
            adReloadArmed = true
            IAMGoogleAnalytics.sendAdEvent(
                "AM_Admob",
                mapOf(
                    "Category" to "Reload",
                    "State" to "Armed",
                    "Label" to adReloadAttempts.toString()
                ),
                "AM_AdReloadArmed"
            )
            // The CALLER_AD_RELOAD key is the same one handleAppForeground checks with isPending
            // to detect a dropped waiter.
            NetworkManager.runOnceOnNetworkAvailable(CALLER_AD_RELOAD, object : NetworkManager.NetworkStateCallback {
                override fun onStateChanged(isConnected: Boolean) {
                    // Clearing the flag before reloading lets a failure inside reloadAllAds arm a
                    // new waiter, and the increment moves the count toward the cap.
                    adReloadArmed = false
                    adReloadAttempts++
                    SelriVioSDK.getInstance().mainThreadScope.launch {
                        IAMGoogleAnalytics.sendAdEvent(
                            "AM_Admob",
                            mapOf(
                                "Category" to "Reload",
                                "State" to "OnRegain",
                                "Label" to adReloadAttempts.toString()
                            ),
                            "AM_AdReloadOnRegain"
                        )
                        // reloadAllAds keeps its default resetCap = false here, so the attempt
                        // count survives the reload.
                        mAdManager?.reloadAllAds()
                    }
                }
            })
        }

        /**
         * Also tells AdEnvironmentMonitor that a load succeeded, so the next outage starts with a
         * full retry budget.
         */
        fun resetAdReloadAttempts() {
            adReloadAttempts = 0
            AdEnvironmentMonitor.onAdLoadSucceeded()
        }

        /**
         * Initializes the Mobile Ads SDK when ads may be requested.
         * Returns true if the initialization was started.
         *
         * source: caller identifier reported in the analytics events.
         */
        @Synchronized
        fun initAdMob(source: String = "GS"): Boolean {
            // Either flag blocks a repeat call; after this point, only a thrown exception inside
            // the launched block clears isAdmobInitializeCalled for a retry.
            if (isAdmobInitialized) return false
            if (isAdmobInitializeCalled) return false
            // Neither flag is touched on this path, so a later call can retry once consent allows
            // ad requests.
            if (SelriVioSDK.getInstance().clientCallback.canRequestAds().not()) {
                IAMGoogleAnalytics.sendAdEvent(
                    "AM_Admob",
                    mapOf(
                        "Category" to "Init",
                        "State" to "Failed",
                        "Action" to "CanRequestAds_False",
                        "Label" to source
                    ),
                    "AdmobInitFailed"
                )
                return false
            }
            IAMGoogleAnalytics.sendAdEvent(
                "AM_Admob",
                mapOf("Category" to "Init", "State" to "Started", "Label" to source),
                "AdmobInitStarted"
            )
            // Skip the init when no WebView implementation is available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A missing WebView marks init as called, so there is no retry this session, while
                // isAdmobInitialized stays false and the loaders report NotInitialised.
                if (WebView.getCurrentWebViewPackage() == null) {
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_Admob",
                        mapOf("Category" to "Init", "State" to "WebViewMissing", "Label" to source),
                        "AdmobInitWebViewMissing"
                    )
                    isAdmobInitializeCalled = true
                    return false
                }
            }
            // Set before launching so repeat calls return false while init is still in flight.
            isAdmobInitializeCalled = true
            // Baseline for describeInitLatency.
            initRequestedAtMs = SystemClock.elapsedRealtime()
            AdUtils.logAd { "AdMobInit requested source=$source" }
            isAdmobPreloadingEnabled = SDKRemoteConfigHelper.isAdmobPreloadingEnabled()

            val admobAppId = SelriVioSDK.getInstance().clientCallback.admobAppId()
            // The function returns true right after this launch, before initialization has
            // completed.
            SelriVioSDK.getInstance().externalScope.launch {
                try {
                    MobileAds.initialize(
                        SelriVioSDK.getInstance().appContext,
                        InitializationConfig(
                            admobAppId,
                            RequestConfiguration(
                                MaxAdContentRating.MAX_AD_CONTENT_RATING_UNSPECIFIED,
                                arrayListOf("B3EEABB8EE11C2BE770B684D95219ECB"),
                                ChildDirectedPolicy.DEFAULT
                            ),
                            Bundle()
                        )
                    ) { status -> onInitStatus(source, status) }
                    // Remote-config timeout floored at one second: a configured 0 or 300 becomes
                    // 1000 ms. The timeout job runs even when the callback arrives first, and
                    // finalizeAdmobInit ignores the later call.
                    val timeoutMs = SDKRemoteConfigHelper.admobInitTimeoutMillis().coerceAtLeast(1_000L)
                    SelriVioSDK.getInstance().externalScope.launch {
                        delay(timeoutMs)
                        finalizeAdmobInit(source, viaTimeout = true)
                    }
                } catch (ce: CancellationException) {
                    throw ce   // coroutine cancellation is normal lifecycle, not failure
                } catch (t: Throwable) {
                    // covers Error as well as Exception
                    isAdmobInitializeCalled = false
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_Admob",
                        mapOf(
                            "Category" to "Init",
                            "State" to "Failed",
                            "Action" to if (t is Error) "ThrownError" else "ThrownException",
                            "Label" to source
                        ),
                        "AdmobInitFailed"
                    )
                    // An Error is wrapped in a RuntimeException because the logger takes an
                    // Exception.
                    SDKLoggingHelper.logException("SelriVioAdManager", (t as? Exception) ?: RuntimeException(t))
                }
            }
            return true
        }

        private fun onInitStatus(source: String, status: InitializationStatus) {
            AdUtils.logAd { "AdMobInit completion callback after ${describeInitLatency(status)}" }
            // The timeout job still fires later, but finalizeAdmobInit ignores it once this call
            // has run.
            finalizeAdmobInit(source, viaTimeout = false)
        }

        /**
         * Compares local elapsed time with the SDK's own figure: a request at elapsed 10,000 ms
         * and a callback at 11,250 ms gives "1250ms" beside gmaTotalLatency.
         */
        private fun describeInitLatency(status: InitializationStatus): String {
            val realtimeMs = SystemClock.elapsedRealtime() - initRequestedAtMs
            return "${realtimeMs}ms (gmaTotalLatency=${status.totalLatency}ms) " +
                AdUtils.describeAdapterStatuses(status.adapterStatusMap)
        }

        /**
         * Banner hooks run only when a manager exists, while the app-open and network hooks are
         * static and always run.
         */
        fun onAppBackground() {
            applicationResumed = false
            mAdManager?.selriVioBannerAd?.onAppBackground()
            mAdManager?.selriVioLandscapeBannerAd?.onAppBackground()
            AdmobSelriVioAppOpenAd.onAppBackground()
            NetworkManager.onAppBackground()
        }

        /**
         * Unlocks deferred formats once per manager instance; the flag is set before launching, so
         * repeated calls queue no second batch.
         */
        fun onPrimaryAdResponse() {
            val manager = getCurrentInstance() ?: return
            if (manager.deferredAdsRequested) return
            manager.deferredAdsRequested = true
            SelriVioSDK.getInstance().mainThreadScope.launch {
                manager.loadAppOpenAd()
                // The LAUNCH trigger puts this reward load through the preload policy, so it may
                // be skipped.
                manager.loadRewardAd(SelriVioSDK.getInstance().appContext, RewardPreloadTrigger.LAUNCH)
                manager.loadNativeAd()
            }
        }

        /**
         * Called on every return to the foreground; it rechecks the reload waiter and refreshes
         * the full-screen ads.
         */
        internal fun handleAppForeground() {
            applicationResumed = true
            NetworkManager.onAppForeground()
            if (adReloadArmed) {
                // The reload waiter is no longer pending: drop the armed flag
                // so the next reconnect can rearm it.
                if (!NetworkManager.isPending(CALLER_AD_RELOAD)) {
                    adReloadArmed = false
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_Admob",
                        mapOf(
                            "Category" to "Reload",
                            "State" to "WaiterDropped",
                            "Label" to adReloadAttempts.toString()
                        ),
                        "AM_AdReloadWaiterDropped"
                    )
                }
            }
            mAdManager?.selriVioBannerAd?.onAppForeground()
            mAdManager?.selriVioLandscapeBannerAd?.onAppForeground()
            // Refresh the full-screen ads when the app returns to the foreground.
            val manager = mAdManager
            // Before init completes nothing is refreshed here; each loader also applies its own
            // gates.
            if (manager != null && isAdmobInitialized) {
                val ctx = SelriVioSDK.getInstance().appContext
                manager.loadInterstitialAd(ctx)
                manager.loadRewardAd(ctx, RewardPreloadTrigger.FOREGROUND_REFRESH)
                manager.loadAppOpenAd()
            }
        }

        @JvmOverloads
        fun bannerAdHeight(activity: Activity, containerView: ViewGroup, orientation: Int = Configuration.ORIENTATION_PORTRAIT): Int =
            AdUtils.bannerAdHeight(activity, containerView, orientation)

        /**
         * Synchronized lazy creation; the banner-size flag is read only when the first instance is
         * built.
         */
        @Synchronized
        fun getInstance(): SelriVioAdManager {
            if (mAdManager == null) {
                mAdManager = SelriVioAdManager()
                mIsLargeAnchoredAdaptiveBannerEnabled = SDKRemoteConfigHelper.isLargeAnchoredAdaptiveBannerEnabled()
            }
            return mAdManager!!
        }

        /**
         * Unlike getInstance, this never creates a manager and may return null.
         */
        fun getCurrentInstance(): SelriVioAdManager? {
            return mAdManager
        }
    }

    /**
     * Becomes true once onPrimaryAdResponse has run for this instance.
     */
    fun deferredAdsUnlocked(): Boolean = deferredAdsRequested

    /**
     * Set when a user-requested load happens and passed to the preload policy as
     * tappedThisSession.
     */
    private var rewardAdTappedThisSession = false
    /**
     * Limits the PreloadSkipped event to one per manager instance.
     */
    private var rewardPreloadSkipLogged = false
    /**
     * Kept so each new reward ad object built by loadRewardAd receives the current loading
     * listener.
     */
    private var rewardAdLoadingListener: SelriVioRewardAdLoadingListener? = null
    private var landscapeBannerUnitMissingLogged = false
    private var deferredAdsRequested = false

    /** Whether the game start interstitial can be shown. */
    fun canShowGameStartAd(): Boolean = selriVioInterstitialAd?.canShowGameStartAd == true

    /** Loads the interstitial ad unless ads were removed. */
    fun loadInterstitialAd(context: Context) {
        // Removing ads destroys any existing interstitial so that nothing can show.
        if (SelriVioSDK.getInstance().isRemoveAdsPurchased()) {
            selriVioInterstitialAd?.destroy()
            selriVioInterstitialAd = null
            return
        }
        // Before init the NotInitialised event is sent once per process and no new object is
        // created, but an existing instance still gets loadAd.
        if (isAdmobInitialized.not()) {
            if (AdUtils.firstThisProcess("AM_Interstitial_NotInitialised")) {
                IAMGoogleAnalytics.sendAdEvent("AM_Interstitial", mapOf("State" to "NotInitialised"), "Interstitial_ASNotInitialised")
            }
        } else if (selriVioInterstitialAd == null) {
            selriVioInterstitialAd = AdmobSelriVioInterstitialAd()
        }
        selriVioInterstitialAd?.loadAd(context)
    }

    /**
     * Routes by the activity's orientation; each path deactivates the other orientation's banner
     * before attaching its own.
     */
    fun loadBannerAd(activity: Activity, adContainer: ViewGroup) {
        if (SelriVioSDK.getInstance().isRemoveAdsPurchased()) {
            adContainer.visibility = View.GONE
            return
        }
        val orientation = adsOrientation(activity)
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            loadLandscapeBannerAd(activity, adContainer)
            return
        }
        selriVioLandscapeBannerAd?.deactivate()
        adContainer.visibility = View.VISIBLE
        if (selriVioBannerAd == null) {
            selriVioBannerAd = AdmobSelriVioBannerAd()
            // A banner created while the app is resumed starts in the same foreground state as the
            // rest.
            if (applicationResumed) {
                selriVioBannerAd?.onAppForeground()
            }
        }
        selriVioBannerAd?.attachTo(activity, adContainer)
    }

    private fun loadLandscapeBannerAd(activity: Activity, adContainer: ViewGroup) {
        // Without a landscape ad unit the container is hidden, and the event is logged once per
        // manager instance.
        if (AdmobSelriVioLandscapeBannerAd.adUnitIdOrNull() == null) {
            adContainer.visibility = View.GONE
            if (!landscapeBannerUnitMissingLogged) {
                landscapeBannerUnitMissingLogged = true
                IAMGoogleAnalytics.sendAdEvent(
                    "AM_Banner",
                    mapOf("State" to "NoAdUnit", "segment" to "landscape"),
                    "Banner_LandscapeNoAdUnit"
                )
            }
            return
        }
        selriVioBannerAd?.deactivate()
        adContainer.visibility = View.VISIBLE
        if (selriVioLandscapeBannerAd == null) {
            selriVioLandscapeBannerAd = AdmobSelriVioLandscapeBannerAd()
            if (applicationResumed) {
                selriVioLandscapeBannerAd?.onAppForeground()
            }
        }
        selriVioLandscapeBannerAd?.attachTo(activity, adContainer)
    }

    /**
     * Activities other than GameRootActivity are treated as portrait.
     */
    private fun adsOrientation(activity: Activity): Int =
        (activity as? GameRootActivity)?.orientation() ?: Configuration.ORIENTATION_PORTRAIT

    /** A null trigger means the user asked for a reward ad; otherwise it is a preload that may be skipped. */
    fun loadRewardAd(context: Context, trigger: RewardPreloadTrigger? = null) {
        // Preloads must pass the remote preload policy and the deferred unlock, while a user
        // request marks the session as tapped and skips both.
        if (trigger != null) {
            val skipReason = RewardAdPreloadPolicy.skipReason(
                config = SDKRemoteConfigHelper.rewardAdPreloadConfig(),
                trigger = trigger,
                isOnline = NetworkManager.isConnected(),
                tappedThisSession = rewardAdTappedThisSession,
                lastWatchedAtMillis = PrefDao.getLongValue(context, PREF_LAST_REWARD_AD_WATCHED_TIME),
                nowMillis = System.currentTimeMillis(),
                sessionNum = SelriVioSDK.getInstance().clientCallback.sessionCount()
            )
            if (skipReason != null) {
                if (!rewardPreloadSkipLogged) {
                    rewardPreloadSkipLogged = true
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_Rewarded",
                        mapOf("State" to "PreloadSkipped", "Label" to skipReason.key),
                        "AM_RewardedPreloadSkipped"
                    )
                }
                return
            }
            // A preload that passes the policy still waits for onPrimaryAdResponse.
            if (deferredAdsUnlocked().not()) return
        } else {
            rewardAdTappedThisSession = true
        }

        // An expired ad is discarded first so it no longer counts as loaded in the next check and
        // a fresh one can load.
        selriVioRewardAd?.discardIfExpired()

        // Only one reward ad object is active at a time; a load, show or loaded ad in progress
        // ends the call.
        if (isShowingRewardAd() || isRewardLoaded() || isRewardLoading()) return

        if (isAdmobInitialized.not()) {
            if (AdUtils.firstThisProcess("AM_Rewarded_NotInitialised")) {
                IAMGoogleAnalytics.sendAdEvent("AM_Rewarded", mapOf("State" to "NotInitialised"), "Reward_ASNotInitialised")
            }
            return
        }
        // The new instance replaces the previous one and receives the stored loading listener.
        selriVioRewardAd = AdmobSelriVioRewardAd(context, rewardAdLoadingListener)
    }

    fun isRewardLoaded(): Boolean {
        return selriVioRewardAd?.isLoaded() ?: false
    }

    /** True if a reward ad is loaded or can be loaded on demand. */
    fun isRewardOfferable(): Boolean {
        // Without a loaded ad, the offer is allowed only when tiering is enabled in config and the
        // device is online.
        if (isRewardLoaded()) return true
        return SDKRemoteConfigHelper.rewardAdPreloadConfig().tieringEnabled &&
            NetworkManager.isConnected()
    }
    fun isRewardLoading(): Boolean {
        return selriVioRewardAd?.isLoading ?: false
    }

    fun addRewardAdListener(listener: SelriVioRewardAdListener) {
        selriVioRewardAd?.addListener(listener)
    }

    /**
     * Stores the listener for future reward instances and reports the current loaded state at
     * once.
     */
    fun addRewardAdLoadingListener(listener: SelriVioRewardAdLoadingListener) {
        rewardAdLoadingListener = listener
        selriVioRewardAd?.addLoadingListener(listener)
        listener.rewardAdStateChanged(isRewardLoaded())
    }
    fun isShowingRewardAd(): Boolean {
        return selriVioRewardAd?.isShowing ?: false
    }

    /**
     * Does nothing when no reward ad object exists.
     */
    fun showRewardAd(activity: Activity) {
        selriVioRewardAd?.show(activity)
    }

    fun showInterstitial(activity: Activity, adSpot: AdSpot, source: String) {
        selriVioInterstitialAd?.showInterstitial(activity, adSpot, source)
    }

    fun isInterstitialLoaded(adSpot: AdSpot): Boolean {
        return selriVioInterstitialAd?.isLoaded(adSpot) ?: false
    }

    private fun isInterstitialLoading(): Boolean {
        return selriVioInterstitialAd?.isLoading() ?: false
    }

    fun addInterstitialListener(listener: SelriVioInterstitialAdListener) {
        selriVioInterstitialAd?.addListener(listener)
    }

    fun clearInterstitialListener(listener: SelriVioInterstitialAdListener) {
        selriVioInterstitialAd?.clearListener(listener)
    }

    fun clearInterstitialListener() {
        selriVioInterstitialAd?.clearListener()
    }

    fun isShowingInterstitialAd(): Boolean {
        return selriVioInterstitialAd?.isShowing() ?: false
    }

    /**
     * The gates run in order: remove-ads, deferred unlock, client support, then already loaded or
     * loading.
     */
    fun loadNativeAd() {
        if (SelriVioSDK.getInstance().isRemoveAdsPurchased()) return
        if (deferredAdsUnlocked().not()) return
        if (SelriVioSDK.getInstance().client.nativeAdSupported().not()) {
            if (AdUtils.firstThisProcess("AM_Native_Disabled")) {
                IAMGoogleAnalytics.sendAdEvent(
                    "AM_Native",
                    mapOf("Category" to "Load", "State" to "Disabled"),
                    "AM_NativeAdDisabled"
                )
            }
            return
        }
        if (isNativeAdLoaded() || isNativeAdLoading()) return
        // Unlike the interstitial, the NotInitialised event here is sent on every call, and an
        // existing instance still loads.
        if (isAdmobInitialized.not()) {
            IAMGoogleAnalytics.sendAdEvent("AM_Native", mapOf("State" to "NotInitialised"), "Native_ASNotInitialised")
        } else if (selriVioNativeAd == null) {
            selriVioNativeAd = SelriVioSingleLoadNativeAd()
        }
        selriVioNativeAd?.loadAd()
    }

    private fun isNativeAdLoaded(): Boolean = selriVioNativeAd?.isLoaded() ?: false
    private fun isNativeAdLoading(): Boolean = selriVioNativeAd?.isLoading() ?: false

    fun showNativeAdView(
        adView: NativeAdView,
        viewHolder: SelriVioNativeAdViewHolder
    ) {
        // The view is hidden when no native ad object exists, so no empty layout is shown.
        if (selriVioNativeAd == null) {
            adView.visibility = View.GONE
            return
        }
        selriVioNativeAd?.showNativeAdView(adView, viewHolder)
    }

    fun showAppOpenAd(activity: Activity) {
        selriVioAppOpenAd?.showAdIfAvailable(activity)
    }

    fun showAppOpenAd(activity: Activity, appOpenAdListener: SelriVioAppOpenAdListener) {
        // The fallback runs when the left side yields null, which always happens when there is no
        // app-open object.
        selriVioAppOpenAd?.showAdIfAvailable(activity, appOpenAdListener)
            ?: run {
                // The analytics action records why the object is missing: remove-ads, unknown,
                // init not done, or consent blocking requests.
                if (isAdmobInitialized) {
                    if (SelriVioSDK.getInstance().isRemoveAdsPurchased()) {
                        IAMGoogleAnalytics.sendAdEvent(
                            "AM_AppOpen",
                            mapOf("Category" to "Show", "State" to "InstanceNull", "Action" to "RemoveAds"),
                            "AM_AppOpenShowInstanceNull_RemoveAds"
                        )
                    } else {
                        IAMGoogleAnalytics.sendAdEvent(
                            "AM_AppOpen",
                            mapOf("Category" to "Show", "State" to "InstanceNull", "Action" to "Unknown"),
                            "AM_AppOpenShowInstanceNull_Unknown"
                        )
                    }
                } else {
                    if (SelriVioSDK.getInstance().clientCallback.canRequestAds()) {
                        IAMGoogleAnalytics.sendAdEvent(
                            "AM_AppOpen",
                            mapOf("Category" to "Show", "State" to "InstanceNull", "Action" to "AdmobNotInitialized"),
                            "AM_AppOpenShowInstanceNull_AdmobNotInitialized"
                        )
                    } else {
                        IAMGoogleAnalytics.sendAdEvent(
                            "AM_AppOpen",
                            mapOf("Category" to "Show", "State" to "InstanceNull", "Action" to "canReqAdsFalse"),
                            "AM_AppOpenShowInstanceNull_canReqAdsFalse"
                        )
                    }
                }
                // A load is tried for next time, and the listener is told the ad was dismissed
                // with false so the caller can continue.
                loadAppOpenAd()
                appOpenAdListener.onAdDismissed(false)
            }
    }

    fun isAppOpenAdAvailable(): Boolean = selriVioAppOpenAd?.isAdAvailable() ?: false

    /**
     * The string carries the reason; with no instance it is "InstanceNull".
     */
    fun canPresentAppOpenAdNow(): Pair<Boolean, String> =
        selriVioAppOpenAd?.canPresentNow() ?: (false to "InstanceNull")

    fun isShowingAppOpenAd(): Boolean = selriVioAppOpenAd?.isShowingAd ?: false

    /**
     * The gates run in order: remove-ads clears the object, then the deferred unlock, remote
     * enablement and init must all pass.
     */
    fun loadAppOpenAd() {
        if (SelriVioSDK.getInstance().isRemoveAdsPurchased()) {
            selriVioAppOpenAd = null
            return
        }
        if (deferredAdsUnlocked().not()) return
        if (SDKRemoteConfigHelper.canShowAppOpenAd().not()) {
            IAMGoogleAnalytics.sendAdEvent("AM_AppOpen", mapOf("Category" to "Load", "State" to "Disabled"), "AM_AppOpenAdDisabled")
            return
        }

        if (isAdmobInitialized.not()) {
            IAMGoogleAnalytics.sendAdEvent("AM_AppOpen", mapOf("Category" to "Load", "State" to "NotInitialised"), "AppOpen_ASNotInitialised")
            return
        }
        if (selriVioAppOpenAd == null) {
            selriVioAppOpenAd = AdmobSelriVioAppOpenAd()
        }
        selriVioAppOpenAd?.loadAd(SelriVioSDK.getInstance().appContext)
    }

    /**
     * A forced destroy releases both banners and the native ad, but only the landscape field is
     * set to null; the interstitial, reward and app-open objects are left untouched.
     */
    fun onDestroy(force: Boolean = false, bannerContainerView: ViewGroup? = null) {
        if (force) {
            selriVioBannerAd?.onDestroy()
            selriVioLandscapeBannerAd?.onDestroy()
            selriVioLandscapeBannerAd = null
            selriVioNativeAd?.onDestroy()
            return
        }
        // Release only the banner attached to the given container.
        bannerContainerView?.let { container ->
            selriVioBannerAd?.let { banner ->
                if (banner.isAttachedTo(container)) {
                    banner.onDestroy()
                    return
                }
            }
            selriVioLandscapeBannerAd?.let { landscape ->
                if (landscape.isAttachedTo(container)) {
                    landscape.onDestroy()
                    selriVioLandscapeBannerAd = null
                }
            }
        }
    }

    fun onPause() {
        selriVioBannerAd?.onPause()
        selriVioLandscapeBannerAd?.onPause()
    }

    /**
     * Each banner resumes only if it exists for the current orientation, and the other
     * orientation's banner is deactivated first.
     */
    fun onResume(activity: GameRootActivity, bannerAdContainerView: ViewGroup?) {
        // Deactivate the banner of the other orientation before resuming
        // the banner of the current one.
        if (bannerAdContainerView != null) {
            if (adsOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE) {
                if (selriVioLandscapeBannerAd != null) {
                    selriVioBannerAd?.deactivate()
                    selriVioLandscapeBannerAd?.onResume(activity, bannerAdContainerView)
                }
            } else if (selriVioBannerAd != null) {
                selriVioLandscapeBannerAd?.deactivate()
                selriVioBannerAd?.onResume(activity, bannerAdContainerView)
            }
        }
        // The interstitial is resumed even when no banner container is given.
        selriVioInterstitialAd?.onResume(activity)
    }

    /**
     * The timestamp is read back by loadRewardAd as lastWatchedAtMillis for the preload policy.
     */
    fun onRewardAdWatched() {
        PrefDao.saveLongVal(SelriVioSDK.getInstance().appContext, PREF_LAST_REWARD_AD_WATCHED_TIME, System.currentTimeMillis())
    }

    /**
     * A forced new session resets the game-start interstitial state without starting a new load.
     */
    fun onNewSessionStarted(forceNewSession: Boolean, context: Context) {
        initLargeAnchoredAdaptiveBannerEnabled()
        selriVioInterstitialAd?.resetGameStartAdForNewSession()
        if (forceNewSession.not()) {
            loadInterstitialAd(context)
        }
    }

    /**
     * The portrait banner is destroyed only when the remote flag has changed, and its field keeps
     * the destroyed object.
     */
    @Synchronized
    private fun initLargeAnchoredAdaptiveBannerEnabled() {
        val enabled = SDKRemoteConfigHelper.isLargeAnchoredAdaptiveBannerEnabled()
        if (enabled != mIsLargeAnchoredAdaptiveBannerEnabled) {
            mIsLargeAnchoredAdaptiveBannerEnabled = enabled
            // The banner size setting changed, so the current banner is dropped.
            selriVioBannerAd?.onDestroy()
        }
    }

    /**
     * Runs each loader with its own gates; the reward load uses FOREGROUND_REFRESH, so the preload
     * policy may skip it.
     */
    fun reloadAllAds(resetCap: Boolean = false) {
        if (resetCap) adReloadAttempts = 0
        val context = SelriVioSDK.getInstance().appContext
        loadInterstitialAd(context)
        loadRewardAd(context, RewardPreloadTrigger.FOREGROUND_REFRESH)
        loadNativeAd()
        loadAppOpenAd()
    }
}
