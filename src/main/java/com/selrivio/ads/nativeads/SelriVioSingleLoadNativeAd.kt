package com.selrivio.ads.nativeads

import dramerex.dr2
import dramerex.fb0
import dramerex.fb1
import dramerex.gt0
import dramerex.mt0
import dramerex.od0
import dramerex.pt0
import dramerex.tt0
import dramerex.uc1
import dramerex.vt0

import android.os.Bundle
import android.os.SystemClock
import android.view.View

import com.selrivio.SelriVioSDK
import com.selrivio.ads.AdType
import com.selrivio.ads.AdUtils
import com.selrivio.ads.SelriVioAdManager
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

import kotlinx.coroutines.launch

import unnamed.as4
import unnamed.bg1
import unnamed.bs2
import unnamed.bs4
import unnamed.c44
import unnamed.d44
import unnamed.f7
import unnamed.gs4
import unnamed.hn
import unnamed.ib8
import unnamed.instance
import unnamed.kd1
import unnamed.ks4
import unnamed.ln7
import unnamed.ls4
import unnamed.sdkScope
import unnamed.u7
import unnamed.u90
import unnamed.vr2
import unnamed.wb0
import unnamed.xr4
import unnamed.yr4

/**
 * Holds a single native ad. On load failure, retries loading up to
 * [SDKRemoteConfigHelper.maxAdRetryMaxCount] times.
 */
internal class SelriVioSingleLoadNativeAd : SelriVioNativeAd {
    var mNativeAd: as4? = null
    var displayedAd: as4? = null
    private var retryCount = 0
    private var isLoading = false
    private var tag: String = ""
    private var loadStartMs: Long = 0L
    private var loadTime: Long = 0

    private var boundViewHolder: SelriVioNativeAdViewHolder? = null

    private fun clearAdAssetViews() {
        try {
            boundViewHolder?.let { viewHolder ->
                viewHolder.iconView?.setImageDrawable(null)
            }
        } catch (_: Exception) {
            // ignore
        }
        boundViewHolder = null
    }

    private fun discardIfExpired() {
        if (!isExpired()) return

        IAMGoogleAnalytics.sendAdEvent(
            "AM_Native", mapOf(
                "State" to "Expired",
                "Label" to tag
            )
        )

        // The icon drawable belongs to the ad, so the bound view is cleared before the ad is
        // destroyed.
        clearAdAssetViews()

        // The expired ad may also be the one being shown; clearing displayedAd first stops
        // onDestroy or the next show from destroying it a second time.
        if (displayedAd === mNativeAd) {
            displayedAd = null
        }

        mNativeAd?.destroy()
        mNativeAd = null
    }

    private fun isExpired(): Boolean {
        // With no cached ad this is false, so discardIfExpired does nothing and isLoaded falls
        // through to the null check.
        return mNativeAd != null &&
                (SystemClock.elapsedRealtime() - loadTime) > NATIVE_AD_TTL_MS
    }

    private fun getAssetViewVisibility(asset: Any?): Int {
        return if (asset == null) View.INVISIBLE else View.VISIBLE
    }

    private fun loadNativeAd() {
        // No request is made for users who bought ad removal, so isLoading stays false.
        if (SelriVioSDK.instance.isRemoveAdsPurchased) {
            return
        }
        isLoading = true

        val adUnitId = SelriVioSDK.instance.clientCallback.admobAdUnitId(AdType.NATIVE)
        val nativeAdTypes = listOf(xr4.NATIVE)
        val adRequest = ks4(
            adUnitId, LinkedHashSet(), null, LinkedHashMap(), Bundle(), HashSet(), HashSet(), LinkedHashMap(), null,
            nativeAdTypes.toList(), emptyList(), false, yr4.UNKNOWN, f7.TOP_RIGHT, ln7(true, false, false), null,
            false, false, null, emptyList(), false, false
        )
        val adCallback = object : gs4 {
            override fun onNativeAdLoaded(nativeAd: as4) {
                SelriVioSDK.sdkScope.launch {
                    AdUtils.logAd { buildLoadedLogMessage(this@SelriVioSingleLoadNativeAd, nativeAd) }
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_Native", mapOf(
                            "State" to "Loaded",
                            "Label" to this@SelriVioSingleLoadNativeAd.tag
                        )
                    )
                    retryCount = 0
                    isLoading = false

                    // Destroy previously loaded (unshown) ad if not in use
                    mNativeAd?.let { oldAd ->
                        if (oldAd !== displayedAd) {
                            oldAd.destroy()
                        }
                    }

                    mNativeAd = nativeAd

                    nativeAd.adEventCallback = object : bs4 {
                        override fun onAdClicked() {}

                        override fun onAdDismissedFullScreenContent() {}

                        override fun onAdFailedToShowFullScreenContent(error: vr2) {}

                        override fun onAdImpression() {}

                        override fun onAdPaid(adValue: u7) {
                            IAMGoogleAnalytics.sendAdRevenue(
                                "native_" + this@SelriVioSingleLoadNativeAd.tag,
                                AdUtils.fillSourceName(nativeAd.responseInfo),
                                adValue.b,
                                adValue.c,
                                adValue.a.name
                            )
                        }

                        override fun onAdShowedFullScreenContent() {}

                        override fun onAdSwipeGestureClicked() {}

                        fun onCustomMuteThisAdReported() {}
                    }

                    // Success: reset ad-reload attempts.
                    SelriVioAdManager.resetAdReloadAttempts()

                    // The TTL clock starts when the loaded callback runs, not when the request was
                    // sent, so the four hours count from delivery.
                    loadTime = SystemClock.elapsedRealtime()
                }
            }

            override fun onAdFailedToLoad(adError: d44) {
                SelriVioSDK.sdkScope.launch {
                    AdUtils.logAd { buildFailureLogMessage(this@SelriVioSingleLoadNativeAd, adError) }
                    isLoading = false
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_Native", mapOf(
                            "State" to "LoadFailed",
                            "Label" to this@SelriVioSingleLoadNativeAd.tag
                        )
                    )

                    // Network errors do not consume retries: the counter resets and reloading is
                    // left to the manager once connectivity returns, so offline failures never
                    // loop.
                    if (AdUtils.isNetworkError(adError)) {
                        IAMGoogleAnalytics.sendAdEvent(
                            "AM_Native",
                            mapOf("State" to "LoadFailedNetworkError")
                        )
                        retryCount = 0
                        SelriVioAdManager.armAdReloadOnNetworkRegain()
                        return@launch
                    }

                    // Retries are bounded by the remote limit; each failure calls loadNativeAd
                    // again immediately, so a limit of 3 gives at most 4 requests, and the counter
                    // is reset to zero once the limit is reached.
                    if (retryCount < SDKRemoteConfigHelper.maxAdRetryMaxCount(AdType.NATIVE)) {
                        IAMGoogleAnalytics.sendAdEvent(
                            "AM_Native",
                            mapOf("State" to "LoadFailedRetry")
                        )
                        retryCount++
                        loadNativeAd() // Retry
                    } else {
                        retryCount = 0
                    }
                }
            }

            override fun onAdLoadingCompleted() {}

            override fun onBannerAdLoaded(bannerAd: u90) {}

            override fun onCustomNativeAdLoaded(customNativeAd: kd1) {}
        }

        loadStartMs = SystemClock.elapsedRealtime()

        // Validate the request before handing it to the ads SDK.
        val requestedTypes = adRequest.k
        val customFormatIds = adRequest.l
        // Validation runs before the SDK is touched; a request that fails it is reported through
        // the same failure callback and counts toward retries like any other failure.
        val validation: Any
        if (requestedTypes.isEmpty()) {
            validation = tt0("Native ad types cannot be empty.", fb1.INVALID_REQUEST)
        } else if (requestedTypes.contains(xr4.CUSTOM_NATIVE) && customFormatIds.isEmpty()) {
            validation = tt0(
                "When requesting custom native ads, you must set at least one custom format ID.",
                fb1.INVALID_REQUEST
            )
        } else if (requestedTypes.contains(xr4.BANNER) && requestedTypes.size == 1) {
            validation = tt0(
                "A native ad request for banner ads only is not allowed. Suggested action: Use BannerAd to request banner ads.",
                fb1.INVALID_REQUEST
            )
        } else {
            val adSizes = adRequest.t
            if (requestedTypes.contains(xr4.BANNER) && adSizes == null) {
                validation = tt0(
                    "When requesting a banner ad, you must set at least one AdSize. Suggested action: Call NativeRequest.setAdSizes() with at least one ad size.",
                    fb1.INVALID_REQUEST
                )
            } else {
                // These two mismatches only log a warning and still let the request through.
                if (customFormatIds.isNotEmpty() && !requestedTypes.contains(xr4.CUSTOM_NATIVE)) {
                    mt0.c(
                        "Custom native ad format IDs were provided, but custom native ads were not requested.",
                        null
                    )
                }
                if (adSizes != null && !requestedTypes.contains(xr4.BANNER)) {
                    mt0.c(
                        "AdSize was provided, but banner ads were not requested. Suggested action: Update NativeRequest.nativeAdTypes to add NativeAdType.BANNER.",
                        null
                    )
                }
                validation = vt0(Unit)
            }
        }
        // Only a tt0 result is treated as a failure here; the vt0 success path continues to the
        // SDK load.
        if (validation is pt0) {
            adCallback.onAdFailedToLoad(d44(c44.INVALID_REQUEST, bg1.d(validation), null))
            return
        }

        // Stopped state is checked both before and after fetching the scheduler, and either check
        // throws rather than failing through the callback.
        if (gt0.b) {
            throw IllegalStateException("The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again.")
        }
        val sdkHolder = gt0.a
        val loadScheduler = (sdkHolder.a("MobileAds.initialize must be called before using the Google Mobile Ads SDK.") as fb0)
            .T2.get() as uc1
        if (gt0.b) {
            throw IllegalStateException("The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again.")
        }
        val sdkComponent = (sdkHolder.a("MobileAds.initialize must be called before using the Google Mobile Ads SDK.") as fb0).c
        val adLoader = (((((od0(sdkComponent).a(adRequest as wb0) as ib8)
            .a(adRequest) as ib8)
            .a(adRequest as ls4).a(adRequest).a(dr2.NATIVE) as ib8)
            .b(false) as ib8)
            .a(false) as ib8)
            .a(1).a().b()
        loadScheduler.a(hn(adLoader, adCallback, null, 1) as bs2)
    }

    private fun buildLoadedLogMessage(ad: SelriVioSingleLoadNativeAd, nativeAd: as4): String {
        val ms = SystemClock.elapsedRealtime() - ad.loadStartMs
        return "Native loaded in ${ms}ms " + AdUtils.describeResponse(nativeAd.responseInfo)
    }

    private fun buildFailureLogMessage(ad: SelriVioSingleLoadNativeAd, adError: d44): String {
        val ms = SystemClock.elapsedRealtime() - ad.loadStartMs
        val code = adError.l0()
        val msg = adError.m0()
        // The failure callback runs inside a launched coroutine, so retries and the isLoading flag
        // change after loadNativeAd has already returned.
        return "Native load FAILED in ${ms}ms code=$code msg=$msg " + AdUtils.describeResponse(adError.n0())
    }

    override fun isLoaded(): Boolean {
        return (mNativeAd != null) && !isExpired()
    }

    override fun isLoading(): Boolean = isLoading

    override fun loadAd() {
        // An expired ad is dropped first so that isLoaded reports false and a fresh load can
        // start.
        discardIfExpired()
        if (!isLoading() && !isLoaded()) {
            // A caller-initiated load always starts with a full retry budget.
            retryCount = 0
            loadNativeAd()
        }
    }

    override fun onDestroy() {
        clearAdAssetViews()
        // displayedAd is destroyed only when it differs from mNativeAd, so the same ad is never
        // destroyed twice.
        displayedAd?.takeIf { it !== mNativeAd }?.destroy()
        displayedAd = null
        mNativeAd?.destroy()
        mNativeAd = null
    }

    override fun showNativeAdView(adView: NativeAdView, viewHolder: SelriVioNativeAdViewHolder) {
        // If the user purchased no-ads, hide the view and don't load any ads.
        if (SelriVioSDK.instance.isRemoveAdsPurchased) {
            adView.visibility = View.GONE
            return
        }
        discardIfExpired()

        val nativeAd = mNativeAd
        if (nativeAd != null) {
            // Destroy the previously displayed ad if it differs from the current one.
            displayedAd?.takeIf { it !== nativeAd }?.run {
                clearAdAssetViews()
                destroy()
            }
            displayedAd = nativeAd

            populateNativeAdView(adView, nativeAd, viewHolder)

            // Preload the next ad while current one is visible
            if (!isLoading()) {
                loadNativeAd()
            }
        } else {
            IAMGoogleAnalytics.sendAdEvent(
                "AM_Native", mapOf(
                    "State" to "ShowNoAd",
                    "Label" to tag
                )
            )
            // With nothing cached the view is hidden and a load is started, so a later call can
            // show the result.
            adView.visibility = View.GONE
            loadAd()
        }
    }

    /**
     * Populate the ad view with the ad assets.
     */
    private fun populateNativeAdView(
        adView: NativeAdView,
        nativeAd: as4,
        viewHolder: SelriVioNativeAdViewHolder
    ) {
        adView.visibility = View.VISIBLE

        // Remembered so that clearAdAssetViews can release the icon drawable when this ad is
        // discarded or destroyed.
        boundViewHolder = viewHolder

        adView.advertiserView = viewHolder.advertiserView
        adView.bodyView = viewHolder.bodyView
        adView.callToActionView = viewHolder.callToActionView
        adView.headlineView = viewHolder.headlineView
        adView.iconView = viewHolder.iconView
        adView.starRatingView = viewHolder.starRatingView
        adView.storeView = viewHolder.storeView
        adView.priceView = viewHolder.priceView

        viewHolder.advertiserView.text = nativeAd.advertiser
        viewHolder.bodyView.text = nativeAd.body
        viewHolder.callToActionView.text = nativeAd.callToAction
        viewHolder.headlineView.text = nativeAd.headline
        // The icon may be absent, in which case the image is cleared and the view hidden below.
        viewHolder.iconView.setImageDrawable(nativeAd.icon?.a)
        viewHolder.priceView.text = nativeAd.price
        // Without a rating the view keeps its previous value but is hidden by the visibility rule
        // below.
        nativeAd.starRating?.let { starRating ->
            viewHolder.starRatingView.rating = starRating.toFloat()
        }
        viewHolder.storeView.text = nativeAd.store

        // Missing assets use INVISIBLE rather than GONE, so the layout keeps its shape across ads
        // with different assets.
        viewHolder.advertiserView.visibility = getAssetViewVisibility(
            nativeAd.advertiser
        )
        viewHolder.bodyView.visibility = getAssetViewVisibility(
            nativeAd.body
        )
        viewHolder.callToActionView.visibility = getAssetViewVisibility(
            nativeAd.callToAction
        )
        viewHolder.headlineView.visibility = getAssetViewVisibility(
            nativeAd.headline
        )

        viewHolder.iconView.visibility = getAssetViewVisibility(
            nativeAd.icon
        )
        viewHolder.priceView.visibility = getAssetViewVisibility(
            nativeAd.price
        )
        viewHolder.starRatingView.visibility = getAssetViewVisibility(
            nativeAd.starRating
        )
        viewHolder.storeView.visibility = getAssetViewVisibility(
            nativeAd.store
        )

        // Registration happens last, after every asset view is assigned and filled.
        adView.a(
            nativeAd,
            viewHolder.mediaView
        )
    }

    fun updateTag(tag: String) {
        this.tag = tag
    }

    companion object {
        /** Native ad cache TTL: 4 hours in milliseconds. */
        private const val NATIVE_AD_TTL_MS = 4L * 60 * 60 * 1000
    }
}
