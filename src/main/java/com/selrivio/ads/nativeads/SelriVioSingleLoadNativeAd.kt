/*
 * Keeps one native ad ready for a screen, binds it into a NativeAdView, and preloads the next ad
 * while one is shown. loadAd and showNativeAdView both go through loadNativeAd, which sends the
 * request. Its callbacks then run on the SDK's main-thread scope, where they store the result,
 * retry a failure or wait for the network to return. mNativeAd is the newest ad and displayedAd is
 * the one bound to a view; they may be the same object, so every destroy path compares them by
 * identity first. An ad older than four hours is dropped before each load or show, and updateTag
 * sets the label carried by later events.
 */
package com.selrivio.ads.nativeads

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

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.CustomNativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest.AdChoicesPlacement
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest.MediaAspectRatio
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest.NativeAdType
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest.VideoOptions

/**
 * Holds a single native ad. On load failure, retries loading up to
 * [SDKRemoteConfigHelper.maxAdRetryMaxCount] times.
 */
internal class SelriVioSingleLoadNativeAd : SelriVioNativeAd {
    /**
     * Newest loaded ad; set only by the load callback and cleared on expiry or destroy.
     */
    var mNativeAd: NativeAd? = null
    /**
     * Ad currently registered with a view; kept apart from mNativeAd so that a preloaded
     * replacement never destroys the ad on screen.
     */
    var displayedAd: NativeAd? = null
    /**
     * Retries used since the last fresh load; reset on success, on a network error, when retries
     * run out and by loadAd.
     */
    private var retryCount = 0
    /**
     * Set before each request and cleared only in the load callbacks, so it blocks duplicate
     * requests while one is in flight.
     */
    private var isLoading = false
    private var tag: String = ""
    private var loadStartMs: Long = 0L
    /**
     * Set when a loaded ad is stored and read by isExpired; it measures age from that moment, not
     * from the request.
     */
    private var loadTime: Long = 0

    /**
     * Holder last populated, kept so its icon drawable can be released when its ad is replaced or
     * dropped.
     */
    private var boundViewHolder: SelriVioNativeAdViewHolder? = null

    /**
     * Only the icon drawable is cleared and any failure is ignored, but the holder reference is
     * dropped either way.
     */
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

        clearAdAssetViews()

        // Clears displayedAd when it is the same instance, so that onDestroy or a later show does
        // not destroy this ad a second time.
        if (displayedAd === mNativeAd) {
            displayedAd = null
        }

        mNativeAd?.destroy()
        mNativeAd = null
    }

    /**
     * Returns false when no ad is held; an ad stored at 1,000 ms reads as expired at 14,400,001 ms
     * past that, when the age first exceeds the TTL.
     */
    private fun isExpired(): Boolean {
        return mNativeAd != null &&
                (SystemClock.elapsedRealtime() - loadTime) > NATIVE_AD_TTL_MS
    }

    private fun getAssetViewVisibility(asset: Any?): Int {
        // INVISIBLE keeps the asset's layout space; only null hides it, so an empty string still
        // shows.
        return if (asset == null) View.INVISIBLE else View.VISIBLE
    }

    private fun loadNativeAd() {
        // Returns before isLoading is set, so with ads removed no request is ever marked in
        // flight.
        if (SelriVioSDK.getInstance().isRemoveAdsPurchased()) {
            return
        }
        isLoading = true

        val adUnitId = SelriVioSDK.getInstance().clientCallback.admobAdUnitId(AdType.NATIVE)
        val nativeAdTypes = listOf(NativeAdType.NATIVE)
        // Positional request: besides the unit id, only the native type list, unknown media aspect
        // ratio, AdChoices at top right and the video options are chosen; every other argument is
        // empty, null or false.
        val adRequest = NativeAdRequest(
            adUnitId, LinkedHashSet(), null, LinkedHashMap(), Bundle(), HashSet(), HashSet(), LinkedHashMap(), null,
            nativeAdTypes.toList(), emptyList(), false, MediaAspectRatio.UNKNOWN, AdChoicesPlacement.TOP_RIGHT, VideoOptions(true, false, false), null,
            false, false, null, emptyList(), false, false
        )
        val adCallback = object : NativeAdLoaderCallback {
            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                // Callback work is moved to the main-thread scope, so the fields change on the
                // same thread as showNativeAdView, which touches views.
                SelriVioSDK.getInstance().mainThreadScope.launch {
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

                    nativeAd.adEventCallback = object : NativeAdEventCallback {
                        override fun onAdClicked() {}

                        override fun onAdDismissedFullScreenContent() {}

                        override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {}

                        override fun onAdImpression() {}

                        // The revenue event is labelled with the tag: for the tag "home" it reads
                        // "native_home".
                        override fun onAdPaid(adValue: AdValue) {
                            IAMGoogleAnalytics.sendAdRevenue(
                                "native_" + this@SelriVioSingleLoadNativeAd.tag,
                                AdUtils.fillSourceName(nativeAd.responseInfo),
                                adValue.valueMicros,
                                adValue.currencyCode,
                                adValue.precisionType.name
                            )
                        }

                        override fun onAdShowedFullScreenContent() {}

                        override fun onAdSwipeGestureClicked() {}

                        fun onCustomMuteThisAdReported() {}
                    }

                    // Success: reset ad-reload attempts.
                    SelriVioAdManager.resetAdReloadAttempts()

                    loadTime = SystemClock.elapsedRealtime()
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                SelriVioSDK.getInstance().mainThreadScope.launch {
                    AdUtils.logAd { buildFailureLogMessage(this@SelriVioSingleLoadNativeAd, adError) }
                    isLoading = false
                    IAMGoogleAnalytics.sendAdEvent(
                        "AM_Native", mapOf(
                            "State" to "LoadFailed",
                            "Label" to this@SelriVioSingleLoadNativeAd.tag
                        )
                    )

                    // A network error uses up no retries; the count resets and the ad manager is
                    // asked to reload once connectivity returns.
                    if (AdUtils.isNetworkError(adError)) {
                        IAMGoogleAnalytics.sendAdEvent(
                            "AM_Native",
                            mapOf("State" to "LoadFailedNetworkError")
                        )
                        retryCount = 0
                        SelriVioAdManager.armAdReloadOnNetworkRegain()
                        return@launch
                    }

                    // Retries start at once, with no delay: with a maximum of 2, the counts go 0
                    // to 1, then 1 to 2, and on the third failure 2 is not below 2, so the count
                    // resets and loading stops after three attempts.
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

            override fun onBannerAdLoaded(bannerAd: BannerAd) {}

            override fun onCustomNativeAdLoaded(customNativeAd: CustomNativeAd) {}
        }

        // Start time read by both log builders to report how long the load took.
        loadStartMs = SystemClock.elapsedRealtime()

        // The loader validates the request and reports a rejected one through the failure
        // callback, where it counts toward retries like any other failure.
        NativeAdLoader.load(adRequest, adCallback)
    }

    private fun buildLoadedLogMessage(ad: SelriVioSingleLoadNativeAd, nativeAd: NativeAd): String {
        val ms = SystemClock.elapsedRealtime() - ad.loadStartMs
        return "Native loaded in ${ms}ms " + AdUtils.describeResponse(nativeAd.responseInfo)
    }

    private fun buildFailureLogMessage(ad: SelriVioSingleLoadNativeAd, adError: LoadAdError): String {
        val ms = SystemClock.elapsedRealtime() - ad.loadStartMs
        val code = adError.code
        val msg = adError.message
        return "Native load FAILED in ${ms}ms code=$code msg=$msg " + AdUtils.describeResponse(adError.responseInfo)
    }

    override fun isLoaded(): Boolean {
        // An expired ad reads as not loaded even before discardIfExpired removes it.
        return (mNativeAd != null) && !isExpired()
    }

    override fun isLoading(): Boolean = isLoading

    override fun loadAd() {
        // Dropping an expired ad first means it cannot block the load below.
        discardIfExpired()
        if (!isLoading() && !isLoaded()) {
            // A fresh load gets the full retry budget; a load already in flight or a valid ad
            // leaves everything unchanged.
            retryCount = 0
            loadNativeAd()
        }
    }

    override fun onDestroy() {
        clearAdAssetViews()
        // displayedAd is destroyed only when it differs from mNativeAd, so a shared instance is
        // destroyed once, on the next line.
        displayedAd?.takeIf { it !== mNativeAd }?.destroy()
        displayedAd = null
        mNativeAd?.destroy()
        mNativeAd = null
    }

    override fun showNativeAdView(adView: NativeAdView, viewHolder: SelriVioNativeAdViewHolder) {
        // If the user purchased no-ads, hide the view and don't load any ads.
        if (SelriVioSDK.getInstance().isRemoveAdsPurchased()) {
            adView.visibility = View.GONE
            return
        }
        // An expired ad is dropped here, so it falls into the no-ad branch rather than being
        // shown.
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
            // With no ad, the view is hidden and a load begins; the new ad appears only on a later
            // call to this method.
            IAMGoogleAnalytics.sendAdEvent(
                "AM_Native", mapOf(
                    "State" to "ShowNoAd",
                    "Label" to tag
                )
            )
            adView.visibility = View.GONE
            loadAd()
        }
    }

    /**
     * Populate the ad view with the ad assets.
     */
    private fun populateNativeAdView(
        adView: NativeAdView,
        nativeAd: NativeAd,
        viewHolder: SelriVioNativeAdViewHolder
    ) {
        adView.visibility = View.VISIBLE

        // Recorded so that the next replacement or expiry can clear this holder's icon.
        boundViewHolder = viewHolder

        // Registers each asset view with the ad view so the ads SDK can link those views to the
        // ad.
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
        viewHolder.iconView.setImageDrawable(nativeAd.icon?.drawable)
        viewHolder.priceView.text = nativeAd.price
        // With no rating, the previous rating value stays on the view, but the visibility rule
        // below hides it.
        nativeAd.starRating?.let { starRating ->
            viewHolder.starRatingView.rating = starRating.toFloat()
        }
        viewHolder.storeView.text = nativeAd.store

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

        // Registration comes last, after every asset view is set and shown or hidden.
        adView.registerNativeAd(
            nativeAd,
            viewHolder.mediaView
        )
    }

    /**
     * Labels only events and revenue sent after the call.
     */
    fun updateTag(tag: String) {
        this.tag = tag
    }

    companion object {
        /** Native ad cache TTL: 4 hours in milliseconds. */
        private const val NATIVE_AD_TTL_MS = 4L * 60 * 60 * 1000
    }
}
