/*
 * Loads, caches and shows a single Google Mobile Ads app-open ad, keeping a loaded ad usable for
 * up to four hours. A show only happens after a chain of gates passes: ad-free purchase,
 * warm-start cooldown, show-interval cooldown, remote enable flag, activity state and ad
 * availability. Load results and full-screen events arrive on SDK callbacks, which re-post their
 * work through the SDK's mainThreadScope before touching appOpenAd, isLoadingAd, isShowingAd or
 * retryCount. Dismissal or a show failure clears the ad and starts the next load, so loads and
 * shows alternate. The two cooldown timestamps live in the companion object and are shared by
 * every instance; the warm-start gate stays inactive until onAppBackground is called.
 */
package com.selrivio.ads.appopen

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock

import com.selrivio.SelriVioSDK
import com.selrivio.ads.AdType
import com.selrivio.ads.AdUtils
import com.selrivio.ads.SelriVioAdManager
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper

import java.util.Calendar
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet

import kotlinx.coroutines.launch

import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import unnamed.StringHelpers

/**
 * Holds one cached ad plus its load and show state; most load results and show gates are also
 * reported as "AM_AppOpen" analytics events.
 */
internal class AdmobSelriVioAppOpenAd {

    /**
     * The cached ad is null while nothing has loaded, during a load (loadAd clears it first),
     * after dismissal and after most show failures.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Guards against overlapping loads; it is set just before AppOpenAd.load and cleared only
     * inside the two load callbacks.
     */
    private var isLoadingAd = false
    /**
     * Set just before show() and cleared on dismissal or show failure; the public getter lets
     * callers check for an ad on screen.
     */
    var isShowingAd = false
        private set
    /**
     * Counts consecutive non-network load failures; reset on success, on a network failure and
     * when the remote retry cap is reached.
     */
    private var retryCount = 0
    /**
     * Wall-clock millis of the last successful load, compared against the 4-hour window of
     * 14,400,000 ms.
     */
    private var loadTime: Long = 0
    /**
     * Replaced on every showAdIfAvailable call, so onAdLoaded and dismissal events go to whichever
     * listener was stored last.
     */
    private var appOpenAdListener: SelriVioAppOpenAdListener? = null
    // Elapsed-realtime start of the current load.
    private var loadStartMs: Long = 0

    companion object {

        // Warm-start cooldown bookkeeping. Timestamps are in-memory only and
        // start at 0, so no cooldown is active until they are first stamped
        // in this process.
        private var lastAppBackgroundTime: Long = 0L
        /**
         * Stamped from onAdShowedFullScreenContent through recordAdShown, so only an ad that
         * actually appeared starts the interval cooldown.
         */
        private var lastAdShownTime: Long = 0L

        /**
         * Stamps the moment the app enters the background.
         */
        fun onAppBackground(timeMs: Long = System.currentTimeMillis()) {
            // The default is wall-clock time so it compares directly with
            // System.currentTimeMillis() inside isWarmStartCooldownActive.
            lastAppBackgroundTime = timeMs
        }

        /**
         * Stamps the moment an app-open ad is shown. Combined with the
         * `appOpenAdMinIntervalSeconds` remote config, this gives a global
         * cool-down between consecutive app-open ads.
         */
        fun recordAdShown(timeMs: Long = System.currentTimeMillis()) {
            lastAdShownTime = timeMs
        }
    }

    /**
     * Separates a stale ad from no ad, since isAdAvailable is false in both cases; for example, an
     * ad loaded 4 h 1 min ago makes this true, while a null ad makes it false.
     */
    private val isAdExpired: Boolean
        get() = appOpenAd != null && !wasLoadTimeLessThanNHoursAgo

    /**
     * 4-hour freshness window for a loaded ad.
     */
    private val wasLoadTimeLessThanNHoursAgo: Boolean
        get() = Calendar.getInstance().timeInMillis - loadTime < (1000 * 60 * 60 * 4)

    /**
     * With a remote value of 60 s the limit is 60,000 ms: an ad shown 45 s ago blocks and one
     * shown 61 s ago passes; a remote value of 0 or less, or a never-stamped timestamp, disables
     * the gate.
     */
    private val isShowIntervalCooldownActive: Boolean
        get() {
            val intervalMs = SDKRemoteConfigHelper.appOpenAdMinIntervalSeconds() * 1000L
            return intervalMs > 0 && lastAdShownTime > 0 &&
                (System.currentTimeMillis() - lastAdShownTime) < intervalMs
        }

    /**
     * True if the time since the app was last backgrounded hasn't crossed
     * the remote min-background threshold. Always returns false while
     * `lastAppBackgroundTime == 0`.
     */
    private val isWarmStartCooldownActive: Boolean
        get() {
            // Same shape as the interval gate but measured from the last backgrounding; for
            // example, a 30 s threshold with the app backgrounded 10 s ago blocks the show.
            val cooldownMs = SDKRemoteConfigHelper.appOpenAdMinBackgroundSeconds() * 1000L
            return cooldownMs > 0 && lastAppBackgroundTime > 0 &&
                (System.currentTimeMillis() - lastAppBackgroundTime) < cooldownMs
        }

    /**
     * Pre-flight gate for any show attempt. Covers the gates that can be
     * evaluated without an activity reference.
     *
     * Returns the reason string as `Pair.second` when [Pair.first] is false.
     */
    fun canPresentNow(): Pair<Boolean, String> = when {
        // Gates are checked in the same order as in showAdIfAvailable, minus the activity check,
        // and the first failure wins; for example, an ad-free user inside a cooldown gets
        // "RemoveAds".
        isShowingAd -> false to "AlreadyShowing"
        SelriVioSDK.getInstance().isRemoveAdsPurchased() -> false to "RemoveAds"
        isWarmStartCooldownActive -> false to "Cooldown"
        isShowIntervalCooldownActive -> false to "Interval"
        !SDKRemoteConfigHelper.canShowAppOpenAd() -> false to "Disabled"
        // A null ad gives "NotAvailable"; only a non-null ad past the 4-hour window gives
        // "Expired".
        !isAdAvailable() -> false to if (isAdExpired) "Expired" else "NotAvailable"
        else -> true to ""
    }

    /**
     * Check if ad exists and can be shown.
     */
    fun isAdAvailable(): Boolean {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo
    }

    /**
     * Load an ad.
     * @param context the context of the activity that loads the ad
     */
    fun loadAd(context: Context) {
        // Ad-free purchasers never load, and this returns silently with no analytics, unlike the
        // disabled case below.
        if (SelriVioSDK.getInstance().isRemoveAdsPurchased()) return
        if (!SDKRemoteConfigHelper.canShowAppOpenAd()) {
            IAMGoogleAnalytics.sendAdEvent(
                "AM_AppOpen",
                mapOf("Category" to "Load", "State" to "Disabled"),
                "AM_AppOpenAdDisabled"
            )
            return
        }
        // An in-flight load or a fresh cached ad ends the call before "Started" is logged, so the
        // repeated calls from the dismissal and show paths don't double-load.
        if (isLoadingAd) return
        if (isAdAvailable()) return
        IAMGoogleAnalytics.sendAdEvent(
            "AM_AppOpen",
            mapOf("Category" to "Load", "State" to "Started"),
            "AM_AppOpenAdLoadStarted"
        )
        isLoadingAd = true
        // Any ad still present here is past its window, so it is dropped before a new request goes
        // out.
        appOpenAd = null

        // The ad unit id comes from the host's client callback, chosen per ad type.
        val adUnitId = SelriVioSDK.getInstance().clientCallback.admobAdUnitId(AdType.APP_OPEN)

        // Only the ad unit id is set; every optional request field gets an empty collection, an
        // empty Bundle or null.
        val adRequest = AdRequest(
            adUnitId,
            LinkedHashSet(),
            null,
            LinkedHashMap(),
            Bundle(),
            HashSet(),
            HashSet(),
            LinkedHashMap(),
            null
        )

        // Stash the load-start time for the load-band and log timings.
        loadStartMs = SystemClock.elapsedRealtime()

        // Both callbacks re-post their work through the SDK's mainThreadScope before reading or
        // writing any field of this object.
        AppOpenAd.load(
            adRequest,
            object : AdLoadCallback<AppOpenAd> {
                override fun onAdLoaded(ad: AppOpenAd) {
                    SelriVioSDK.getInstance().mainThreadScope.launch {
                        AdUtils.logAd {
                            "AppOpen loaded in " + (SystemClock.elapsedRealtime() - loadStartMs) + "ms " +
                                AdUtils.describeResponse(ad.responseInfo)
                        }
                        IAMGoogleAnalytics.sendAdEvent(
                            "AM_AppOpen",
                            mapOf(
                                "Category" to "Load",
                                "State" to "Loaded",
                                "Action" to AdUtils.loadBand(SystemClock.elapsedRealtime() - loadStartMs)
                            ),
                            "AM_AppOpenAdLoaded"
                        )
                        // loadTime is stamped when the ad arrives, not when it was requested, so
                        // the 4-hour window starts at delivery.
                        loadTime = (Calendar.getInstance()).timeInMillis
                        appOpenAd = ad
                        isLoadingAd = false
                        // Success clears both this counter and the manager-wide reload attempts,
                        // so later failures start from a fresh budget.
                        retryCount = 0
                        SelriVioAdManager.resetAdReloadAttempts()
                        // The listener is null if showAdIfAvailable has never been called, in
                        // which case nobody is told of the load.
                        appOpenAdListener?.onAdLoaded()
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    SelriVioSDK.getInstance().mainThreadScope.launch {
                        AdUtils.logAd {
                            "AppOpen load FAILED in " + (SystemClock.elapsedRealtime() - loadStartMs) +
                                "ms code=" + loadAdError.code + " msg=" + loadAdError.message + " " +
                                AdUtils.describeResponse(loadAdError.responseInfo)
                        }
                        // Joins the error-code bucket and a connectivity/elapsed-time bucket with
                        // "_"; the same string tags the network-loss event below.
                        val action = AdUtils.loadErrorValue(loadAdError.code)
                            .plus("_")
                            .plus(AdUtils.netLoadValue(NetworkManager.isConnected(), SystemClock.elapsedRealtime() - loadStartMs))

                        IAMGoogleAnalytics.sendAdEvent(
                            "AM_AppOpen",
                            mapOf(
                                "Category" to "Load",
                                "State" to "Failed",
                                "Label" to loadAdError.message.toString(),
                                "Action" to action
                            ),
                            "AM_AppOpenAdLoadFailed"
                        )
                        // Cleared before any retry so the recursive loadAd call below isn't
                        // stopped by the in-flight guard.
                        isLoadingAd = false

                        val isNetworkLoss = AdUtils.isNetworkError(loadAdError)

                        // Network loss hands reloading to the manager's connectivity trigger;
                        // other errors retry at once up to the remote cap. For example, with a cap
                        // of 2 the counter goes 0, 1, 2, so three loads run before the counter
                        // resets and the class gives up.
                        if (isNetworkLoss) {
                            IAMGoogleAnalytics.sendAdEvent(
                                "AM_AppOpen",
                                mapOf(
                                    "Category" to "Load",
                                    "State" to "FailedNetworkError",
                                    "Action" to action
                                ),
                                "AM_AppOpenAdLoadFailed_NetworkError"
                            )
                            retryCount = 0
                            SelriVioAdManager.armAdReloadOnNetworkRegain()
                        } else if (retryCount < SDKRemoteConfigHelper.maxAdRetryMaxCount(AdType.APP_OPEN)) {
                            IAMGoogleAnalytics.sendAdEvent(
                                "AM_AppOpen",
                                mapOf("Category" to "Load", "State" to "FailedRetry"),
                                "AM_AppOpenAdLoadFailed_Retry"
                            )
                            // The retry runs immediately with no delay and reuses the context from
                            // the original call.
                            retryCount++
                            loadAd(context)
                        } else {
                            retryCount = 0
                        }
                    }
                }
            }
        )
    }

    /**
     * Show the ad if one isn't already showing.
     */
    fun showAdIfAvailable(
        activity: Activity,
        listener: SelriVioAppOpenAdListener?
    ) {
        // The listener is stored before any gate, so even a blocked call replaces the previous
        // listener.
        this.appOpenAdListener = listener

        // This is the only gate that doesn't call onAdDismissed(false); the ad already on screen
        // reports its dismissal to the newly stored listener instead.
        if (isShowingAd) {
            IAMGoogleAnalytics.sendAdEvent(
                "AM_AppOpen",
                mapOf("Category" to "Show", "State" to "AlreadyShowing"),
                "AM_AppOpenAdShowAlreadyShowing"
            )
            return
        }
        if (SelriVioSDK.getInstance().isRemoveAdsPurchased()) {
            IAMGoogleAnalytics.sendAdEvent(
                "AM_AppOpen",
                mapOf("Category" to "Show", "State" to "RemoveAds"),
                "AM_AppOpenAdShowRemoveAds"
            )
            appOpenAdListener?.onAdDismissed(false)
            return
        }
        // Warm-start cooldown check, ordered before the interval check.
        if (isWarmStartCooldownActive) {
            IAMGoogleAnalytics.sendAdEvent(
                "AM_AppOpen",
                mapOf("Category" to "Show", "State" to "Cooldown"),
                "AM_AppOpenAdShowCooldown"
            )
            appOpenAdListener?.onAdDismissed(false)
            return
        }
        if (isShowIntervalCooldownActive) {
            IAMGoogleAnalytics.sendAdEvent(
                "AM_AppOpen",
                mapOf("Category" to "Show", "State" to "Interval"),
                "AM_AppOpenAdShowInterval"
            )
            appOpenAdListener?.onAdDismissed(false)
            return
        }
        if (!SDKRemoteConfigHelper.canShowAppOpenAd()) {
            // A remote disable also discards the cached ad, whereas the other gates keep it for a
            // later call.
            appOpenAd = null
            IAMGoogleAnalytics.sendAdEvent(
                "AM_AppOpen",
                mapOf("Category" to "Show", "State" to "Disabled"),
                "AM_AppOpenAdShowDisabled"
            )
            appOpenAdListener?.onAdDismissed(false)
            return
        }
        // Bail early if the activity is finishing/destroyed, before
        // `isShowingAd` is set.
        if (activity.isFinishing || activity.isDestroyed) {
            IAMGoogleAnalytics.sendAdEvent(
                "AM_AppOpen",
                mapOf("Category" to "Show", "State" to "ActivityInvalid"),
                "AM_AppOpenAdShowActivityInvalid"
            )
            appOpenAdListener?.onAdDismissed(false)
            return
        }
        // Reports why no ad can show, tells the listener nothing was shown, then starts a load so
        // a later call can succeed; loadAd returns early if a load is already running.
        if (!isAdAvailable()) {
            val expired = isAdExpired
            if (expired) {
                IAMGoogleAnalytics.sendAdEvent(
                    "AM_AppOpen",
                    mapOf("Category" to "Show", "State" to "Expired"),
                    "AM_AppOpenAdExpired"
                )
            } else {
                // Tells "no ad while online" apart from "offline" using current connectivity, not
                // the last load error.
                if (NetworkManager.isConnected()) {
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_AppOpen",
                        mapOf("Category" to "Show", "State" to "NotAvailable"),
                        "AM_AppOpenAdShowNotAvailable"
                    )
                } else {
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_AppOpen",
                        mapOf("Category" to "Show", "State" to "NoNetwork"),
                        "AM_AppOpenAdShowNoNetwork"
                    )
                }
            }
            appOpenAdListener?.onAdDismissed(false)
            loadAd(activity)
            return
        }

        // The fill source name is captured before show, so onAdPaid can still tag revenue after
        // appOpenAd is cleared on dismissal.
        val aId = AdUtils.fillSourceName(appOpenAd?.responseInfo)
        AdUtils.logAd { "AppOpen show " + AdUtils.describeResponse(appOpenAd?.responseInfo) }
        // A fresh callback is installed on each show and captures this activity for the follow-up
        // load.
        appOpenAd?.adEventCallback = object : AppOpenAdEventCallback {
            override fun onAdClicked() {
                // Called when a click is recorded for an ad.
            }

            override fun onAdDismissedFullScreenContent() {
                SelriVioSDK.getInstance().mainThreadScope.launch {
                    // Clearing the ad before loadAd is required: the ad just shown is still fresh,
                    // so isAdAvailable would be true and loadAd would return early.
                    appOpenAd = null
                    isShowingAd = false
                    appOpenAdListener?.onAdDismissed(true)
                    // Chain the next load immediately.
                    loadAd(activity)
                }
            }

            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                SelriVioSDK.getInstance().mainThreadScope.launch {
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_AppOpen",
                        mapOf(
                            "Category" to "Show",
                            "State" to "FailedToShow",
                            "Label" to "Error_${StringHelpers.getShowErrorName(fullScreenContentError.code)}"
                        ),
                        "AM_AppOpenAdFailedToShow"
                    )
                    isShowingAd = false

                    if (fullScreenContentError.code == 3) {
                        // Error code 3 keeps the loaded ad and skips the reload.
                        appOpenAdListener?.onAdDismissed(false)
                        return@launch
                    }

                    // For every other error code the ad is dropped before loadAd, so the
                    // availability check doesn't cut the reload short.
                    appOpenAd = null
                    appOpenAdListener?.onAdDismissed(false)
                    loadAd(activity)
                }
            }

            override fun onAdImpression() {}

            override fun onAdPaid(value: AdValue) {
                // Revenue is reported under "app_open" in micros, with the currency code and the
                // precision type's enum name exactly as AdValue gives them.
                IAMGoogleAnalytics.sendAdRevenue(
                    "app_open",
                    aId,
                    value.valueMicros,
                    value.currencyCode,
                    value.precisionType.name
                )
            }

            override fun onAdShowedFullScreenContent() {
                // The interval cooldown starts here, when the ad has actually appeared, rather
                // than when show() was called.
                recordAdShown()
                IAMGoogleAnalytics.sendAdEvent(
                    "AM_AppOpen",
                    mapOf(
                        "Category" to "Show",
                        "State" to "Shown"
                    ),
                    "AM_AppOpenAdShown"
                )
            }
        }

        // The flag is set only after every gate has passed, so a call that bails out never leaves
        // it true; any call made while the ad is presenting then hits the AlreadyShowing gate.
        isShowingAd = true
        appOpenAd?.show(activity)
    }

    /** Shows the ad if one isn't already showing. */
    fun showAdIfAvailable(activity: Activity) {
        // Show the ad if one isn't already showing.
        showAdIfAvailable(
            activity,
            appOpenAdListener
        )
    }
}
