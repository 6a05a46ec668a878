/*
 * Wraps one AdMob banner view that lives inside a host ViewGroup. The view is created by
 * loadBanner, filled through requestAd, and can be moved to a new host by attachTo or onResume.
 * The ads SDK callbacks hop onto the SDK main-thread scope, so all state changes happen on one
 * thread. loadId drops callbacks from replaced loads, and jobId drops stale no-callback timers.
 * Each load, refresh or failure restarts a watchdog, which reports the counters and can request
 * again. Callers must supply an activity and container (attachTo or onResume) before a load can
 * start, and onAppForeground must run before any watchdog is armed.
 */
package com.selrivio.ads.banner

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

import com.selrivio.SelriVioSDK
import com.selrivio.ads.AdEnvironmentMonitor
import com.selrivio.ads.AdType
import com.selrivio.ads.AdUtils
import com.selrivio.ads.SelriVioAdManager
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.SDKLoggingHelper

import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Objects

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRefreshCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdView
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

/**
 * AdMob banner shown inside a host container. The banner view is created lazily in [loadBanner],
 * can be moved to another container, and reports load, refresh and no-callback outcomes to analytics.
 */
open class AdmobSelriVioBannerAd {
    companion object {
        private const val TAG_AM = "AdmobSelriVioBannerAd"
    }

    // ── State ──────────────────────────────────────────────────────────────
    enum class AdState { NONE, LOADING, LOADED }

    /**
     * LOADING is set by loadBanner and requestAd. LOADED is set only by onAdLoaded of the current
     * load. Only destroyBannerAd and loadBanner's view-setup failures return it to NONE. A failed
     * load leaves it LOADING, so loadBanner stays a no-op until destroyBannerAd runs.
     */
    private var adState: AdState = AdState.NONE
    /**
     * Cleared by deactivate and set again by attachTo and onResume. While false, loadBanner does
     * nothing and no watchdog is armed or reported.
     */
    private var active: Boolean = true
    /**
     * Set when loadBanner runs before AdMob is initialised, so that the next load that gets past
     * the check sends RequestAfterInitDelay once and then clears it.
     */
    private var initDeferred = false

    // ── Dependencies ───────────────────────────────────────────────────────
    private var activity: Activity? = null
    /**
     * The current host, compared by identity in isAttachedTo and onResume. onDestroy clears it,
     * and loadBanner and requestAd quit silently while it is null.
     */
    private var containerView: ViewGroup? = null

    // ── Adaptive Banner ────────────────────────────────────────────────────
    private var banner: BannerAdView? = null

    // ── Lifecycle state ────────────────────────────────────────────────────
    private var applicationResumed = false
    /** Bumped for every load. Callbacks capture this value; a mismatch means they belong to a stale load. */
    private var loadId = 0
    /** Generation of the no-callback timeout; a timeout only reports if it still matches. */
    private var jobId = 0

    /** Counters for listener events in the current load cycle. */
    private var loadSuccessCount = 0
    /**
     * Together with the success, refresh and refresh-fail counters, these reset at each requestAd
     * and appear as "Counts_s_f_r_rf" in the NoCallback event.
     */
    private var loadFailCount = 0
    private var refreshCount = 0
    private var refreshFailCount = 0
    private var loadStartTimeForThisLoad = 0L
    /**
     * Impressions since the last load or refresh. onAdImpression increments it, and each refresh
     * checks it and then resets it to zero.
     */
    private var impressionsThisCycle = 0
    /**
     * Consecutive refreshes with no impression in between. An impression or a refresh that had one
     * resets it.
     */
    private var silentRefreshCount = 0
    /** Pending no-callback timeout, if any. */
    private var noCallbackTimeoutJob: Job? = null

    /** Upper bounds (in seconds) of the elapsed-time buckets used in analytics labels. */
    private val timeBuckets = intArrayOf(5, 10, 15, 20, 30, 45, 60, 90, 120, 150)

    /** Sends a banner analytics event, adding the analytics segment when one is set. */
    private fun sendBannerEvent(params: Map<String, String>, clarity: String) {
        // The segment comes from the overridable hook, and the "segment" key is added only when it
        // returns non-null. `params + pair` builds a new map, so the caller's map is not changed.
        val segment = analyticsSegment()
        IAMGoogleAnalytics.sendAdEvent(
            "AM_Banner",
            if (segment != null) params + ("segment" to segment) else params,
            clarity,
        )
    }

    /**
     * Builds and sends one AdMob request against an already attached banner host. Callbacks from
     * superseded loads are ignored through [loadId].
     */
    private fun requestAd(source: String = "NA") {
        // Each guard below returns without an event or a state change. That includes a missing or
        // blank ad unit id.
        val currentActivity = activity ?: return
        val container = containerView ?: return
        if (!SelriVioAdManager.isAdmobInitialized) return
        val unitId = adUnitId()?.takeUnless { it.isBlank() } ?: return

        // This event goes out before any counter or state changes, so it is sent only when a
        // request will really be made.
        sendBannerEvent(mapOf("State" to "RequestStarted", "Label" to source), "Banner_RequestStarted")
        adState = AdState.LOADING
        loadSuccessCount = 0
        loadFailCount = 0
        refreshCount = 0
        refreshFailCount = 0
        impressionsThisCycle = 0
        silentRefreshCount = 0
        // Both ids are taken now and captured by the callbacks below. A later load or timer bumps
        // the fields, so this load's callbacks see the mismatch.
        val myLoadId = ++loadId
        val myJob = ++jobId
        // Arming the watchdog also resets loadStartTimeForThisLoad, so elapsed times for this
        // request are measured from here.
        scheduleNoCallbackTimeout(myJob)

        val adLoadCallback = object : AdLoadCallback<BannerAd> {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // The ads SDK may call back off the main thread; launching here keeps counter and
                // state updates on the main-thread scope.
                SelriVioSDK.getInstance().mainThreadScope.launch {
                    // Called before the stale check, so the manager is told about every response,
                    // even one from a replaced load.
                    SelriVioAdManager.onPrimaryAdResponse()
                    if (myLoadId != loadId) return@launch
                    // A late failure after this load already reached LOADED is not counted.
                    if (adState == AdState.LOADED) return@launch

                    val elapsedMs = SystemClock.elapsedRealtime() - loadStartTimeForThisLoad
                    // Elapsed is read before the watchdog below resets the start time. For
                    // example, 12,300 ms becomes 12 s, which falls in the "15" bucket.
                    val elapsedBucket = timeBucketLabel(elapsedMs / 1000)
                    AdUtils.logAd {
                        "Banner load FAILED in ${elapsedMs}ms code=${adError.code} msg=${adError.message} " +
                            AdUtils.describeResponse(adError.responseInfo)
                    }

                    // Bumping jobId makes any pending timer stale, then a new timer is armed for
                    // the next refresh or retry.
                    jobId++
                    scheduleNoCallbackTimeout(jobId)

                    loadFailCount += 1
                    val category = "Code_${adError.code}"
                    val action = "Count_$loadFailCount"
                    // Combines the bucket, the caller's source ("NA" from loadBanner, "NC" from a
                    // watchdog retry) and the AdUtils load band.
                    val label =
                        "Elapsed_${elapsedBucket}_${source}_${AdUtils.loadBand(elapsedMs)}"
                    sendBannerEvent(
                        mapOf("State" to "LoadFailed", "Category" to category, "Action" to action, "Label" to label),
                        "AM_BannerAdLoadFailed",
                    )
                    if (AdUtils.isNetworkError(adError)) {
                        sendBannerEvent(
                            mapOf("State" to "LoadFailedNetworkError", "Label" to source),
                            "AM_BannerAdLoadFailed_NetworkError",
                        )
                        // Network failures also go to the environment monitor, along with the
                        // current connectivity flag.
                        AdEnvironmentMonitor.onAdLoadNetworkError(NetworkManager.isConnected())
                    }
                }
            }

            override fun onAdLoaded(loadedAd: BannerAd) {
                SelriVioSDK.getInstance().mainThreadScope.launch {
                    SelriVioAdManager.onPrimaryAdResponse()
                    // Superseded request: release the native ad instead of leaking it.
                    if (myLoadId != loadId) {
                        // The refresh callback is removed before destroy, so a destroyed ad cannot
                        // feed refresh events into the current cycle.
                        try { loadedAd.setBannerAdRefreshCallback(null); loadedAd.destroy() } catch (e: Exception) {
                            SDKLoggingHelper.logException(TAG_AM, e)
                        }
                        return@launch
                    }

                    val elapsedMs = SystemClock.elapsedRealtime() - loadStartTimeForThisLoad
                    val elapsedBucket = timeBucketLabel(elapsedMs / 1000)
                    AdUtils.logAd {
                        "Banner loaded in ${elapsedMs}ms " + AdUtils.describeResponse(loadedAd.responseInfo)
                    }

                    // The watchdog is re-armed so that a missing first refresh is also reported.
                    jobId++
                    scheduleNoCallbackTimeout(jobId)

                    loadSuccessCount += 1
                    val category = "Src_${adSourceName(loadedAd)}"
                    val action = "Count_$loadSuccessCount"
                    val elapsedLabel =
                        "Elapsed_${elapsedBucket}_${source}_${AdUtils.loadBand(elapsedMs)}"
                    sendBannerEvent(
                        mapOf("State" to "Loaded", "Category" to category, "Action" to action, "Label" to elapsedLabel),
                        "AM_BannerAdLoaded",
                    )
                    AdEnvironmentMonitor.onAdLoadSucceeded()
                    adState = AdState.LOADED
                    // Impression tracking starts fresh for the new ad. The impression callback is
                    // attached before refreshes begin.
                    impressionsThisCycle = 0
                    silentRefreshCount = 0
                    attachImpressionCallback(loadedAd)

                    // Registered on this loaded ad only. A later requestAd removes it from
                    // whatever ad the view then holds before loading again.
                    loadedAd.setBannerAdRefreshCallback(object : BannerAdRefreshCallback {

                        override fun onAdRefreshed() {
                            SelriVioSDK.getInstance().mainThreadScope.launch {
                                jobId++
                                scheduleNoCallbackTimeout(jobId)
                                refreshCount += 1
                                // Reads the ad now held by the view, not the captured loadedAd,
                                // and attaches the impression callback to it so impressions keep
                                // counting after a refresh.
                                val refreshedAd = banner?.bannerAd
                                attachImpressionCallback(refreshedAd)
                                if (impressionsThisCycle == 0) {
                                    silentRefreshCount += 1
                                } else {
                                    silentRefreshCount = 0
                                }
                                impressionsThisCycle = 0
                                // With no impressions, refresh 1 sets the count to 1 and refresh 2
                                // sets it to 2, which sends BlankSuspected. Any impression in
                                // between resets it.
                                if (silentRefreshCount >= 2) {
                                    sendBannerEvent(
                                        mapOf(
                                            "State" to "BlankSuspected",
                                            "Category" to "Src_${adSourceName(refreshedAd)}",
                                            "Action" to "SilentRefresh_$silentRefreshCount",
                                            "Label" to "R$refreshCount",
                                        ),
                                        "AM_BannerAdBlankSuspected",
                                    )
                                }
                            }
                        }

                        override fun onAdFailedToRefresh(adError: LoadAdError) {
                            SelriVioSDK.getInstance().mainThreadScope.launch {
                                // The bucket is computed before scheduleNoCallbackTimeout resets
                                // the start time. Swapping the two lines would always give the
                                // smallest bucket.
                                val refreshElapsedBucket =
                                    timeBucketLabel((SystemClock.elapsedRealtime() - loadStartTimeForThisLoad) / 1000)
                                jobId++
                                scheduleNoCallbackTimeout(jobId)
                                refreshFailCount += 1
                                sendBannerEvent(
                                    mapOf(
                                        "State" to "RefreshFailed",
                                        "Category" to "Code_${adError.code}",
                                        "Action" to "Count_$refreshFailCount",
                                        "Label" to "Elapsed_${refreshElapsedBucket}_$source",
                                    ),
                                    "AM_BannerAdRefreshFailed",
                                )
                            }
                        }
                    })
                }
            }
        }

        // Before reusing the view, the previous ad's refresh callback is removed and that ad is
        // destroyed. Errors are logged and the load goes ahead.
        try {
            banner?.let { it.bannerAd?.setBannerAdRefreshCallback(null) }
            banner?.bannerAd?.destroy()
        } catch (e: Exception) { SDKLoggingHelper.logException(TAG_AM, e) }

        // requestAd needs a banner view to exist. loadBanner creates one first, and the watchdog
        // retry checks it is non-null. A null here throws.
        val ad = banner!!
        val adSize = AdUtils.bannerAdSize(currentActivity, container, orientation())
        // Only the unit id and the computed size are filled in, and the size is also the only
        // entry in the size list. The other arguments are empty collections, null or false.
        val adRequest = BannerAdRequest(
            unitId, LinkedHashSet(), null, LinkedHashMap(), Bundle(), HashSet(), HashSet(), LinkedHashMap(),
            null, adSize, listOf(adSize), null, false,
        )
        // The banner view keeps the request; [loadBanner] and [destroyBannerAd] release the view
        // through destroy().
        ad.loadAd(adRequest, adLoadCallback)
    }

    /** Sets the container height to the expected banner height so the layout does not jump on load. */
    private fun reserveSlot(activity: Activity, container: ViewGroup) {
        // The height uses the same activity, container and orientation inputs as the ad size, so
        // the reserved slot matches the request.
        val slotHeight = AdUtils.bannerAdHeight(activity, container, orientation())
        val hostParams = container.layoutParams
        if (slotHeight > 0 && hostParams != null) {
            // Applied only for a positive height on a container that already has layout params.
            // Setting layoutParams back makes the container lay out again at the new height.
            hostParams.height = slotHeight
            container.layoutParams = hostParams
        }
    }

    fun attachTo(newActivity: Activity, newContainerView: ViewGroup) {
        // Read before active is forced true. This tells whether the watchdog needs re-arming
        // below, since deactivate cancelled it.
        val wasInactive = !active
        active = true
        try {
            // A sizing failure is logged and ignored. Attaching goes on with the container's
            // current height.
            reserveSlot(newActivity, newContainerView)
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG_AM, e)
        }

        val ad = banner
        // With no view yet, record the host and create and load one. loadBanner does nothing if a
        // load is already recorded or AdMob is not ready.
        if (ad == null) {
            activity = newActivity
            containerView = newContainerView
            loadBanner()
            return
        }

        try {
            val oldParent = containerView
            // The view is detached from the old host and that host is cleared. If the view has
            // some other parent, addView below throws and the catch path rebuilds.
            if (ad.parent == oldParent && oldParent != null) oldParent.removeView(ad)
            if (oldParent != null && oldParent.childCount != 0) oldParent.removeAllViews()

            activity = newActivity
            containerView = newContainerView
            newContainerView.visibility = View.VISIBLE
            newContainerView.addView(ad)

            // An existing ad keeps its state. Only a host that was inactive needs a new timer, and
            // only while a load or a loaded ad exists.
            if (wasInactive && adState != AdState.NONE) {
                scheduleNoCallbackTimeout(++jobId)
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG_AM, e)
            // Fallback: onDestroy tears down the view and clears the host, so the new host is
            // stored again before a full reload.
            onDestroy()
            activity = newActivity
            containerView = newContainerView
            loadBanner()
        }
    }

    fun isAttachedTo(container: ViewGroup): Boolean = containerView === container

    /**
     * Load the banner.
     *
     * 1. Already loading or loaded, or inactive → no-op.
     * 2. No Activity/Container → no-op.
     * 3. SDK not yet initialized → remember the deferral and report it once per process.
     * 4. SDK ready → clear [containerView], create the banner view and request an ad.
     */
    fun loadBanner() {
        // Guard order matters: state and active first, then host, then AdMob init. A deferred call
        // is retried by a later loadBanner, for example from onAppForeground or attachTo.
        if (adState != AdState.NONE || !active) return
        val currentActivity = activity ?: return
        val container = containerView ?: return

        if (!SelriVioAdManager.isAdmobInitialized) {
            initDeferred = true
            val segment = analyticsSegment()
            // The once-per-process key holds the segment, or "portrait" when there is none, so
            // each segment reports its own deferral.
            if (AdUtils.firstThisProcess("AM_Banner_NotInitialisedDelay_" + (segment ?: "portrait"))) {
                sendBannerEvent(mapOf("State" to "NotInitialisedDelay"), "Banner_ASNotInitialisedDelay")
            }
            return
        }

        if (initDeferred) {
            initDeferred = false
            sendBannerEvent(mapOf("State" to "RequestAfterInitDelay"), "Banner_RequestAfterInitDelay")
        }
        // Set before the fallible view steps, and each of those failure paths resets it to NONE.
        adState = AdState.LOADING
        // Each load cycle is a new loadId for stale-callback isolation.
        ++loadId

        try {
            // If the container refuses to clear, the load is abandoned and the state is reset so
            // that a later call can try again.
            container.removeAllViews()
        } catch (e: IllegalArgumentException) {
            SDKLoggingHelper.logException(TAG_AM, e)
            adState = AdState.NONE
            return
        }
        container.visibility = View.VISIBLE
        // Any previous view is destroyed before it is replaced. Its captured callbacks are already
        // stale because loadId was bumped above.
        banner?.destroy()
        reserveSlot(currentActivity, container)
        // The view is built from the SDK application context, not the activity. requireNonNull
        // throws if that context is missing.
        val newBanner = BannerAdView(Objects.requireNonNull(SelriVioSDK.getInstance().appContext))
        banner = newBanner
        try {
            container.addView(newBanner)
        } catch (e: IllegalArgumentException) {
            SDKLoggingHelper.logException(TAG_AM, e)
            // If the view cannot be added, it is destroyed and dropped, so requestAd never runs
            // against an unattached view.
            banner?.destroy()
            banner = null
            adState = AdState.NONE
            return
        }
        requestAd("NA")
    }

    /**
     * Overridable source of the unit id. A null or blank result makes requestAd skip the request.
     */
    open fun adUnitId(): String? =
        SelriVioSDK.getInstance().clientCallback.admobAdUnitId(AdType.BANNER)

    /**
     * Overridable. It feeds both the slot height and the ad size, so both follow the same
     * orientation.
     */
    open fun orientation(): Int = Configuration.ORIENTATION_PORTRAIT

    /**
     * Overridable. When non-null, it tags every banner event and keys the deferral report.
     */
    open fun analyticsSegment(): String? = null

    private fun adSourceName(ad: BannerAd?): String =
        AdUtils.fillSourceName(ad?.responseInfo)

    // ── Lifecycle ──────────────────────────────────────────────────────────

    /** Marks the banner inactive and stops the no-callback timeout. */
    fun deactivate() {
        // The view and ad state are kept. attachTo or onResume with the same container sets active
        // again.
        active = false
        cancelNoCallbackTimeout()
    }

    fun onAppBackground() {
        applicationResumed = false
        cancelNoCallbackTimeout()
        // A loaded banner survives backgrounding. One still loading, or with none recorded, is
        // destroyed and reloaded on foreground if the host remains.
        if (adState != AdState.LOADED) {
            destroyBannerAd()
        }
    }

    fun onAppForeground() {
        applicationResumed = true
        if (adState == AdState.NONE) {
            if (activity != null && containerView != null) {
                loadBanner()
            }
            return
        }
        // An existing load or ad only needs its watchdog, since backgrounding cancelled it.
        scheduleNoCallbackTimeout(++jobId)
    }

    fun onResume(newActivity: Activity, newContainerView: ViewGroup) {
        // A new, non-GONE container means moving the banner. A GONE one is ignored unless it is
        // the current host.
        if (newContainerView !== containerView && newContainerView.visibility != View.GONE) {
            attachTo(newActivity, newContainerView)
            return
        }
        // Same container after deactivate: reactivate, then either start a load or re-arm the
        // watchdog.
        if (!active && newContainerView === containerView) {
            active = true
            if (adState == AdState.NONE) {
                loadBanner()
                return
            }
            scheduleNoCallbackTimeout(++jobId)
        }
    }

    /** Reports a "NoCallback" event if no load or refresh callback arrives within the configured delay. */
    private fun scheduleNoCallbackTimeout(thisJobId: Int) {
        // Runs before the guards, so the start time is reset even when no timer is armed.
        loadStartTimeForThisLoad = SystemClock.elapsedRealtime()
        cancelNoCallbackTimeout()
        // applicationResumed starts false, so no watchdog runs until onAppForeground has been
        // called.
        if (!(applicationResumed && active)) return
        val job = SelriVioSDK.getInstance().mainThreadScope.launch {
            // The delay is read from remote config each time a timer starts, so a config change
            // applies to the next timer.
            val delayMs = SDKRemoteConfigHelper.bannerAdNoCallbackDelayTime()
            delay(delayMs)
            // A newer load, refresh or reschedule bumped jobId, so this timer is stale and stays
            // silent.
            if (thisJobId != jobId) return@launch
            if (!applicationResumed || !active) return@launch
            sendBannerEvent(
                mapOf(
                    "State" to "NoCallback",
                    "Category" to "Counts_${loadSuccessCount}_${loadFailCount}_${refreshCount}_$refreshFailCount",
                    "Action" to "Delay_${delayMs / 1000}",
                    "Label" to "Src_${adSourceName(banner?.bannerAd)}",
                ),
                "AM_BannerAdNoCallback",
            )

            // Optional retry reuses the existing view with source "NC". requestAd resets the
            // counters and arms a new timer.
            if (banner != null && SDKRemoteConfigHelper.isBannerAdNoCallbackRetryEnabled()) {
                requestAd("NC")
            }
        }
        noCallbackTimeoutJob = job
    }

    private fun cancelNoCallbackTimeout() {
        noCallbackTimeoutJob?.cancel()
        noCallbackTimeoutJob = null
    }

    fun onPause() {}

    /**
     * Detaches the view from the host, clears any other children, then destroys the ad and forgets
     * the host. After this, loadBanner needs attachTo or onResume again.
     */
    fun onDestroy() {
        try {
            val container = containerView
            banner?.let { toRemove ->
                try {
                    if (toRemove.parent == container && container != null) {
                        container.removeView(toRemove)
                    }
                } catch (e: Exception) { SDKLoggingHelper.logException(TAG_AM, e) }
            }
            if (container != null && container.childCount != 0) {
                try { container.removeAllViews() } catch (e: Exception) { SDKLoggingHelper.logException(TAG_AM, e) }
            }
        } catch (e: Exception) { SDKLoggingHelper.logException(TAG_AM, e) }
        destroyBannerAd()
        activity = null
        containerView = null
    }

    // ── Implementation ─────────────────────────────────────────────────────

    private fun destroyBannerAd() {
        try {
            // State is reset first, so the host can reload this banner even if destroying the view
            // throws.
            adState = AdState.NONE
            // Makes callbacks of any in-flight load stale so they cannot mark this state LOADED.
            loadId++
            cancelNoCallbackTimeout()
            banner?.destroy()
            // The view is removed from the host after being destroyed, and the reference is
            // dropped even when an exception occurs.
            containerView?.removeView(banner)
            banner = null
        } catch (e: Exception) {
            banner = null
            SDKLoggingHelper.logException(TAG_AM, e)
        }
    }
    private fun attachImpressionCallback(ad: BannerAd?) {
        ad ?: return
        ad.setAdEventCallback(object : BannerAdEventCallback {
            override fun onAdImpression() {
                // Counted on the main-thread scope like the refresh logic, so the silent-refresh
                // check sees a consistent count.
                SelriVioSDK.getInstance().mainThreadScope.launch { impressionsThisCycle += 1; silentRefreshCount = 0 }
            }

            override fun onAdClicked() = Unit
            override fun onAdPaid(adValue: AdValue) {
                    // Revenue is reported in micros with its currency and precision name. The
                    // source name comes from the ad this callback was attached to.
                    IAMGoogleAnalytics.sendAdRevenue(
                        "banner",
                        adSourceName(ad),
                        adValue.valueMicros,
                        adValue.currencyCode,
                        adValue.precisionType.name,
                    )
            }
            override fun onAppEvent(p0: String, p1: String) = Unit
            override fun onAdShowedFullScreenContent() = Unit
            override fun onAdDismissedFullScreenContent() = Unit
            override fun onAdFailedToShowFullScreenContent(p0: FullScreenContentError) = Unit
        })
    }

    /** Label for elapsed seconds: the smallest bucket that covers it, or "150+" beyond the last bucket. */
    private fun timeBucketLabel(elapsedSeconds: Long): String {
        // Seconds arrive already truncated, so 150.9 s counts as 150 and gives "150", while 151
        // gives "150+".
        if (elapsedSeconds > timeBuckets.last()) return "${timeBuckets.last()}+"

        return "${timeBucketFromElapsedSeconds(elapsedSeconds)}"
    }

    private fun timeBucketFromElapsedSeconds(elapsedSeconds: Long): Int =
        timeBuckets.firstOrNull { bucket -> bucket >= elapsedSeconds } ?: timeBuckets.last()
}
