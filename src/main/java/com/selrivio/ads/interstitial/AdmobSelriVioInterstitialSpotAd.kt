/*
 * Manages a single AdMob interstitial slot: it loads the ad, tracks it through a small state
 * machine, shows it, and reports each step to analytics and to persisted counters. loadAd starts a
 * load through initAd, but only from NONE when there is no fresh ad. The load callbacks then move
 * the state to LOADED, or back to NONE followed by an immediate retry, a wait for the network, or
 * the give-up callback. showInterstitial moves the state to STARTED_SHOWING, and the SDK's show
 * callbacks move it to SHOWING and then, through handleAdClosed, back to NONE, which asks the
 * owner to reload. Every callback that changes state first switches to SelriVioSDK's
 * mainThreadScope.
 */
package com.selrivio.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock

import androidx.lifecycle.coroutineScope

import com.selrivio.SelriVioSDK
import com.selrivio.GameRootActivity
import com.selrivio.ads.AdType
import com.selrivio.ads.AdUtils
import com.selrivio.ads.SelriVioAdManager
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper

import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import unnamed.StringHelpers

/**
 * onRequestReload runs after every close handled by handleAdClosed. onLoadFailedAfterRetries runs
 * only when a non-network load error remains after the retry budget is used up.
 */
internal class AdmobSelriVioInterstitialSpotAd(
    private val adType: AdType,
    private val onLoadFailedAfterRetries: (() -> Unit)? = null,
    private val onRequestReload: () -> Unit
) {

    /**
     * Holds the loaded ad from onAdLoaded until the ad is shown, fails to show, is dismissed, or
     * expires. It is null while a load is in flight.
     */
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Set when each load request is issued, including retries. It is the base for the elapsed
     * times in the load logs and analytics.
     */
    private var loadStartMs = 0L
    /**
     * Set only on a successful load. isExpired measures the 4-hour TTL from this time.
     */
    private var loadTime: Long = 0

    /**
     * Counts immediate retries after non-network load failures. loadAd and every successful load
     * reset it to 0.
     */
    private var retryCount = 0

    /**
     * Short label used in analytics and logs: "GS" for GS_INTERSTITIAL, "GF" for every other
     * AdType.
     */
    private val tag = if (adType == AdType.GS_INTERSTITIAL) "GS" else "GF"

    /**
     * Holds the source passed to the latest showInterstitial call. The show analytics read it as
     * "Action".
     */
    private var tag1: String = ""

    /**
     * A single listener slot, so adding a listener replaces the previous one.
     */
    private var listener: SelriVioInterstitialAdListener? = null

    /**
     * NONE means idle or empty, LOADING means a request is in flight, LOADED means an ad is held,
     * STARTED_SHOWING means show() was called but not yet confirmed, and SHOWING means the SDK
     * reported the ad on screen.
     */
    enum class AdState {
        NONE, LOADING, LOADED, STARTED_SHOWING, SHOWING
    }

    private var currentAdState = AdState.NONE

    /**
     * Drops a stale ad so that loadAd can request a new one. An ad that is being shown is never
     * dropped, even if it is past its TTL.
     */
    private fun discardIfExpired() {
        if (currentAdState == AdState.STARTED_SHOWING || currentAdState == AdState.SHOWING) return
        if (isExpired()) {
            IAMGoogleAnalytics.sendAdEvent(
                "AM_Interstitial",
                mapOf(
                    "State" to "Expired",
                    "Label" to tag
                ),
                "AM_InterstitialAdExpired"
            )
            mInterstitialAd = null
            currentAdState = AdState.NONE
        }
    }

    /**
     * Incremented on every show and on every handled close. Each show's callbacks compare it with
     * the value they captured.
     */
    private var showId = 0

    /**
     * Locks on this instance. The onResume fallback and the SDK's dismissal callback can both
     * reach this method for the same show.
     */
    @Synchronized
    private fun handleAdClosed(adCallback: Boolean, wasShown: Boolean) {
        // Whichever close path arrives second finds the state already NONE and returns here, so
        // the listener and the reload run once per show.
        if (currentAdState != AdState.SHOWING && currentAdState != AdState.STARTED_SHOWING) {
            return
        }
        // Incrementing showId means any callbacks still pending from this show are ignored.
        showId++
        if (!adCallback && currentAdState == AdState.STARTED_SHOWING) {
            // Covers the onResume fallback when the SDK never confirmed the show: the ad reference
            // is dropped so it cannot be shown again. If the state was SHOWING,
            // onAdShowedFullScreenContent has already cleared it.
            mInterstitialAd = null
        }
        currentAdState = AdState.NONE
        listener?.onAdClosed(wasShown)
        onRequestReload()
    }

    /**
     * Issues one load request. It is called by loadAd and again by the failure callback for each
     * retry, which resets the state to NONE on entry.
     */
    private fun initAd(context: Context) {
        currentAdState = AdState.NONE
        // The ad unit id comes from the host app's client callback, chosen by adType.
        val adUnitId = SelriVioSDK.getInstance().clientCallback.admobAdUnitId(adType)
        // Builds an AdRequest that carries only the ad unit id. Every other argument is an empty
        // collection, an empty Bundle, or null.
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
        loadStartMs = SystemClock.elapsedRealtime()
        AdUtils.logAd { describeLoadRequest(this) }
        val adLoadCallback = object : AdLoadCallback<InterstitialAd> {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Both load callbacks switch to the main-thread scope before changing
                // currentAdState, mInterstitialAd or retryCount.
                SelriVioSDK.getInstance().mainThreadScope.launch {
                    AdUtils.logAd { describeLoadFailure(this@AdmobSelriVioInterstitialSpotAd, adError) }
                    val errorCategory = AdUtils.loadErrorValue(adError.code)
                    val errorAction = AdUtils.netLoadValue(
                        NetworkManager.isConnected(),
                        (SystemClock.elapsedRealtime() - loadStartMs)
                    )
                    // The state returns to NONE before any retry, so the nested initAd call starts
                    // from the same state that loadAd would.
                    currentAdState = AdState.NONE
                    mInterstitialAd = null
                    SelriVioAdManager.onPrimaryAdResponse()
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_Interstitial",
                        mapOf(
                            "State" to "LoadFailed",
                            "Label" to tag,
                            "Category" to errorCategory,
                            "Action" to errorAction
                        ),
                        "AM_InterstitialAdLoadFailed"
                    )

                    // Network errors are not retried immediately. They are counted, and the reload
                    // is handed to SelriVioAdManager to run once connectivity returns.
                    if (AdUtils.isNetworkError(adError)) {
                        IAMGoogleAnalytics.sendAdEvent(
                            "AM_Interstitial",
                            mapOf(
                                "State" to "LoadFailedNetworkError",
                                "Label" to tag,
                                "Category" to errorCategory,
                                "Action" to errorAction
                            ),
                            "AM_InterstitialAdLoadFailed_NetworkError"
                        )
                        increaseInterstitialAdLoadFailedWithoutNetworkCount(context)
                        SelriVioAdManager.armAdReloadOnNetworkRegain()
                    } else {
                        // Other errors retry at once, with no delay. For example, with a limit of
                        // 2, failures at retryCount 0 and 1 trigger retries, and the third
                        // failure, at retryCount 2, gives up, for three load attempts in total.
                        if (retryCount < SDKRemoteConfigHelper.maxAdRetryMaxCount(adType)) {
                            IAMGoogleAnalytics.sendAdEvent(
                                "AM_Interstitial",
                                mapOf(
                                    "State" to "LoadFailedRetry",
                                    "Label" to tag
                                ),
                                "AM_InterstitialAdLoadFailed_Retry"
                            )
                            retryCount++
                            initAd(context)
                        } else {
                            // Only this final give-up path increments the persisted "other
                            // failure" counter. Retried failures still send the LoadFailed event
                            // above.
                            increaseInterstitialAdLoadFailedOtherCount(context)
                            onLoadFailedAfterRetries?.invoke()
                        }
                    }
                }
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                SelriVioSDK.getInstance().mainThreadScope.launch {
                    AdUtils.logAd { describeLoadSuccess(this@AdmobSelriVioInterstitialSpotAd, ad) }
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.

                    currentAdState = AdState.LOADED
                    // A success resets the retry budget so that the next failure chain starts from
                    // 0.
                    retryCount = 0
                    mInterstitialAd = ad
                    SelriVioAdManager.onPrimaryAdResponse()
                    SelriVioAdManager.resetAdReloadAttempts()
                    // The TTL clock starts when the load callback runs on the main thread, not
                    // when the request was sent.
                    loadTime = SystemClock.elapsedRealtime()
                    increaseInterstitialAdLoadedCount(context)
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_Interstitial",
                        mapOf(
                            "State" to "Loaded",
                            "Label" to tag,
                            "Action" to AdUtils.loadBand(SystemClock.elapsedRealtime() - loadStartMs)
                        ),
                        "AM_InterstitialAdLoaded"
                    )
                }
            }
        }
        InterstitialAd.load(
            adRequest,
            adLoadCallback
        )
        // LOADING is set after the load call has been handed to the SDK. Both result callbacks
        // overwrite it through the launched coroutines.
        currentAdState = AdState.LOADING
    }

    /**
     * Returns true only when an ad is held and it is at most INTERSTITIAL_AD_TTL_MS old.
     */
    fun isLoaded(): Boolean {
        if (mInterstitialAd == null) {
            return false
        }
        return !isExpired()
    }

    private fun isExpired(): Boolean {
        if (mInterstitialAd == null) {
            return false
        }
        val nowTime = SystemClock.elapsedRealtime()
        val timeDiff = nowTime - loadTime
        // Uses a strict comparison. With loadTime at 1,000 ms, the ad is still valid at 14,401,000
        // ms (a difference of exactly 14,400,000) and expired at 14,401,001.
        return timeDiff > INTERSTITIAL_AD_TTL_MS
    }

    fun isLoading(): Boolean {
        return currentAdState == AdState.LOADING
    }

    fun isShowing(): Boolean {
        return currentAdState == AdState.SHOWING
    }

    fun addListener(listener: SelriVioInterstitialAdListener) {
        this.listener = listener
    }

    /**
     * Clears the slot only if it still holds this owner, so a listener that has already been
     * replaced is left in place.
     */
    fun clearListener(owner: SelriVioInterstitialAdListener) {
        if (this.listener === owner) {
            this.listener = null
        }
    }

    /**
     * Calls made while a request is loading, an ad is loaded and fresh, or a show is in progress
     * do nothing.
     */
    fun loadAd(context: Context) {
        discardIfExpired()
        if (currentAdState == AdState.NONE && !isLoaded()) {
            retryCount = 0
            initAd(context)
        }
    }

    /** Called when leaving the activity */
    fun onPause() {
    }

    /**
     * Fallback for a show whose dismissal callback never arrived. Returning to the activity while
     * a show is pending closes it after one second, reporting wasShown = true.
     */
    fun onResume(activity: GameRootActivity) {
        if ((currentAdState == AdState.SHOWING) || (currentAdState == AdState.STARTED_SHOWING)) {
            // Runs in the activity's lifecycle scope, so the pending close is cancelled if that
            // lifecycle is destroyed first.
            activity.lifecycle.coroutineScope.launch {
                // The one-second delay gives the SDK's own dismissal callback time to run first.
                // When it does, handleAdClosed finds the state NONE and does nothing.
                delay(1000)
                activity.runOnUiThread {
                    handleAdClosed(
                        adCallback = false,
                        wasShown = true
                    )
                }
            }
        }
    }

    /** Called before the activity is destroyed */
    fun onDestroy() {
    }

    /**
     * @param spotCategory Analytics category for this show, or null to fall back
     *   on the ad's tag.
     */
    fun showInterstitial(
        activity: Activity,
        source: String,
        spotCategory: String?
    ) {
        // A second show while one is in progress is ignored, and the listener is not notified.
        if (currentAdState == AdState.STARTED_SHOWING || currentAdState == AdState.SHOWING) {
            return
        }
        // When ads have been removed by purchase, and when there is no ad to show, the listener is
        // told at once that nothing was shown. The state is left unchanged in both cases.
        if (SelriVioSDK.getInstance().isRemoveAdsPurchased()) {
            listener?.onAdClosed(false)
            return
        }
        val interstitialAd = mInterstitialAd
        if (interstitialAd == null) {
            listener?.onAdClosed(false)
            return
        }

        tag1 = source

        // spotCategory is used only as the analytics category. The revenue scenario always uses
        // tag.
        val categoryForAnalytics = spotCategory ?: tag
        currentAdState = AdState.STARTED_SHOWING
        // Callbacks of an earlier show are ignored once showId has moved on.
        val callId = ++showId
        // The ad network name is captured now because mInterstitialAd is cleared once the ad is
        // shown. onAdPaid reports revenue under this name.
        val nativeNetwork = AdUtils.fillSourceName(interstitialAd.responseInfo)

        AdUtils.logAd { describeShowAttempt(this, source) }

        // A new callback object is attached for every show, and each one captures its own callId
        // and category.
        mInterstitialAd?.adEventCallback = object : InterstitialAdEventCallback {
            override fun onAdClicked() {
                // Called when a click is recorded for an ad.
            }

            override fun onAdDismissedFullScreenContent() {
                SelriVioSDK.getInstance().mainThreadScope.launch {
                    // A callback from an earlier show finds showId changed, because a later show
                    // or close has incremented it, and exits without any effect.
                    if (callId != showId) return@launch
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_Interstitial",
                        mapOf(
                            "State" to "Closed",
                            "Label" to categoryForAnalytics
                        ),
                        "AM_InterstitialAdClosed"
                    )
                    // Clearing the reference before handleAdClosed means its adCallback branch
                    // does not need to drop the ad.
                    mInterstitialAd = null
                    // Music is resumed on both dismissal and show failure. Only a confirmed show
                    // pauses it.
                    SelriVioSDK.getInstance().clientCallback.onBackgroundMusicResume()
                    handleAdClosed(adCallback = true, wasShown = true)
                }
            }

            override fun onAdFailedToShowFullScreenContent(
                fullScreenContentError: FullScreenContentError
            ) {
                SelriVioSDK.getInstance().mainThreadScope.launch {
                    if (callId != showId) return@launch
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_Interstitial",
                        mapOf(
                            "State" to "FailedToShow",
                            "Category" to categoryForAnalytics,
                            "Action" to tag1,
                            "Label" to ("Code_" + StringHelpers.getShowErrorName(fullScreenContentError.code)),
                            "segment" to currentInterstitialSegment()
                        ),
                        "AM_InterstitialAdFailedToShow"
                    )
                    mInterstitialAd = null
                    SelriVioSDK.getInstance().clientCallback.onBackgroundMusicResume()
                    // wasShown = false tells the listener that the ad never appeared.
                    // onRequestReload still runs, as it does for every handled close.
                    handleAdClosed(adCallback = true, wasShown = false)
                }
            }

            override fun onAdImpression() {
                // Called when an impression is recorded for an ad.
            }

            // Unlike the other active callbacks, this one does not check showId or switch to
            // mainThreadScope. It reports revenue directly.
            override fun onAdPaid(adValue: AdValue) {
                IAMGoogleAnalytics.sendAdRevenue(
                    scenario = "interstitial_$tag",
                    source = nativeNetwork,
                    revenueMicros = adValue.valueMicros,
                    currency = adValue.currencyCode,
                    precisionType = adValue.precisionType.name
                )
            }

            override fun onAdShowedFullScreenContent() {
                SelriVioSDK.getInstance().mainThreadScope.launch {
                    if (callId != showId) return@launch
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_Interstitial",
                        mapOf(
                            "State" to "Shown",
                            "Category" to categoryForAnalytics,
                            "Action" to tag1,
                            "segment" to currentInterstitialSegment()
                        ),
                        "AM_InterstitialAdShown"
                    )
                    // SHOWING is set only on the SDK's confirmation. Until then, isShowing()
                    // returns false even though a show has started.
                    currentAdState = AdState.SHOWING
                    // The held ad is released once it is on screen, so isLoaded() returns false
                    // during the show.
                    mInterstitialAd = null
                    SelriVioSDK.getInstance().clientCallback.onBackgroundMusicPause()
                }
            }

            override fun onAppEvent(name: String, data: String) {
                // Called when an app event is received.
            }
        }
        mInterstitialAd!!.show(activity)
    }

    /**
     * Clears the slot unconditionally, unlike the overload that takes an owner.
     */
    fun clearListener() {
        listener = null
    }

    companion object {
        // 4 hours
        private const val INTERSTITIAL_AD_TTL_MS: Long = 4 * 60 * 60 * 1000L

        /**
         * The persisted counters below follow a single pattern: read the Int preference, add one,
         * save it, and mirror the new value to an analytics user property.
         */
        private fun continuesSessionCountWithoutNetwork(context: Context): Int =
            IAMPrefDao.getIntValue(
                context = context,
                key = "pref_continues_session_count_without_network"
            )
        private fun increaseContinuesSessionCountWithoutNetwork(context: Context) {
            val newCount = continuesSessionCountWithoutNetwork(context) + 1
            IAMPrefDao.saveIntVal(
                context = context,
                "pref_continues_session_count_without_network",
                newCount
            )
            IAMGoogleAnalytics.setContinuesSessionWithoutNetworkProperty(newCount)
        }

        /**
         * Sets both the persisted no-network session counter and its analytics property back to 0.
         */
        fun resetContinuesSessionCountWithoutNetwork(context: Context) {
            IAMPrefDao.saveIntVal(
                context = context,
                "pref_continues_session_count_without_network",
                0
            )
            IAMGoogleAnalytics.setContinuesSessionWithoutNetworkProperty(0)
        }

        private fun interstitialAdLoadedCount(context: Context): Int =
            IAMPrefDao.getIntValue(
                context = context,
                key = "pref_interstitial_ads_loaded_count"
            )

        /**
         * Called once per successful load, including loads that succeeded only after retries.
         */
        private fun increaseInterstitialAdLoadedCount(context: Context) {
            val newCount = interstitialAdLoadedCount(context) + 1
            IAMPrefDao.saveIntVal(
                context = context,
                "pref_interstitial_ads_loaded_count",
                newCount
            )
            IAMGoogleAnalytics.setInterstitialAdLoadCountProperty(newCount)
        }

        private fun interstitialAdLoadFailedOtherCount(context: Context): Int =
            IAMPrefDao.getIntValue(
                context = context,
                key = "pref_interstitial_ads_load_failed_other_count"
            )

        private fun increaseInterstitialAdLoadFailedOtherCount(context: Context) {
            val newCount = interstitialAdLoadFailedOtherCount(context) + 1
            IAMPrefDao.saveIntVal(
                context = context,
                "pref_interstitial_ads_load_failed_other_count",
                newCount
            )
            IAMGoogleAnalytics.setInterstitialAdLoadFailedOtherCountProperty(newCount)
        }

        private fun interstitialAdLoadFailedWithoutNetworkCount(context: Context): Int =
            IAMPrefDao.getIntValue(
                context = context,
                key = "pref_interstitial_ads_load_failed_no_network_count"
            )

        /**
         * Called on each network-error load failure. These failures are not retried immediately,
         * so each one adds exactly one.
         */
        private fun increaseInterstitialAdLoadFailedWithoutNetworkCount(context: Context) {
            val newCount = interstitialAdLoadFailedWithoutNetworkCount(context) + 1
            IAMPrefDao.saveIntVal(
                context = context,
                "pref_interstitial_ads_load_failed_no_network_count",
                newCount
            )
            IAMGoogleAnalytics.setInterstitialAdLoadFailedNoNetworkCountProperty(newCount)
        }

        /** Log line for a load request. */
        private fun describeLoadRequest(ad: AdmobSelriVioInterstitialSpotAd): String =
            "Interstitial[${ad.tag}] load requested (retry=${ad.retryCount})"

        /**
         * Elapsed time is measured from loadStartMs, so after a retry it covers only the latest
         * attempt.
         */
        private fun describeLoadFailure(ad: AdmobSelriVioInterstitialSpotAd, error: LoadAdError): String {
            val elapsed = SystemClock.elapsedRealtime() - ad.loadStartMs
            return "Interstitial[${ad.tag}] load FAILED in ${elapsed}ms " +
                "code=${error.code} msg=${error.message} " +
                AdUtils.describeResponse(error.responseInfo)
        }

        private fun describeLoadSuccess(ad: AdmobSelriVioInterstitialSpotAd, loaded: InterstitialAd): String {
            val elapsed = SystemClock.elapsedRealtime() - ad.loadStartMs
            return "Interstitial[${ad.tag}] loaded in ${elapsed}ms " +
                AdUtils.describeResponse(loaded.responseInfo)
        }

        /** Log line for a show attempt. */
        private fun describeShowAttempt(ad: AdmobSelriVioInterstitialSpotAd, source: String): String =
            "Interstitial[${ad.tag}] show($source) ${AdUtils.describeResponse(ad.mInterstitialAd?.responseInfo)}"
    }
}
