package com.selrivio.ads.nativeads

import dramerex.d80
import dramerex.fb0
import dramerex.gt0
import dramerex.hr1
import dramerex.le2
import dramerex.mq1
import dramerex.nd3
import dramerex.qg2
import dramerex.rp1
import dramerex.sp1
import dramerex.yf2
import dramerex.ze2

import android.os.Bundle
import android.view.View

import com.selrivio.SelriVioSDK
import com.selrivio.ads.AdType
import com.selrivio.ads.AdUtils
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

import java.util.Collections

import unnamed.AdChoicesPlacement
import unnamed.AdConfigHolder
import unnamed.AdFormat
import unnamed.AdSettingsSource
import unnamed.ApiErrorResponse
import unnamed.ConfigWrapper
import unnamed.CoroutineRunner
import unnamed.Defaults2
import unnamed.Dispatchers2
import unnamed.Failures
import unnamed.LoadResult
import unnamed.NativeAdContent
import unnamed.NativeLoadResult
import unnamed.OrientationMode
import unnamed.PreloadConfiguration
import unnamed.PreloadListener
import unnamed.PreloadRequestParams
import unnamed.RequestFlags
import unnamed.ResponseInfo
import unnamed.adsConfig

/**
 * Relies on the ads SDK to preload; construction starts preloading for the native ad unit, so
 * loadAd has nothing to do.
 */
class SelriVioPreLoadedNativeAd: SelriVioNativeAd {
    private val adUnitId = SelriVioSDK.adsConfig().admobAdUnitId(AdType.NATIVE)
    private var currentAd: NativeAdContent? = null
    private var boundViewHolder: SelriVioNativeAdViewHolder? = null
    /**
     * Attached as the Label of preload analytics events; set through updateTag.
     */
    private var tag: String = ""

    init {
        val listener =
            object : PreloadListener {
                override fun onAdFailedToPreload(
                    preloadId: String,
                    adError: ApiErrorResponse
                ) {
                    IAMGoogleAnalytics.sendAdEvent("AM_Native", mapOf("State" to "PreloadFailed", "Label" to tag))
                    if (AdUtils.isNetworkError(adError)) {
                        // Sent as an extra event after the PreloadFailed one, without the tag
                        // label.
                        IAMGoogleAnalytics.sendAdEvent("AM_Native", Collections.singletonMap("State", "PreloadFailedNetworkError"))
                    }
                }

                override fun onAdPreloaded(
                    preloadId: String,
                    responseInfo: ResponseInfo
                ) {
                    IAMGoogleAnalytics.sendAdEvent("AM_Native", mapOf("State" to "PreloadLoaded", "Label" to tag))
                }

                override fun onAdsExhausted(preloadId: String) {}
            }

        val requestFlags = RequestFlags(true, false, false)
        val adFormats = listOf(AdFormat.NATIVE)

        val adRequestParams =
            PreloadRequestParams(
                adUnitId,
                LinkedHashSet(),
                null,
                LinkedHashMap(),
                Bundle(),
                HashSet(),
                HashSet(),
                LinkedHashMap(),
                null,
                adFormats.toList(),
                Defaults2.defaultValue,
                false,
                OrientationMode.UNKNOWN,
                AdChoicesPlacement.TOP_RIGHT,
                requestFlags,
                null,
                false,
                false,
                null,
                Defaults2.defaultValue,
                false,
                false,
            )

        val requestConfiguration = PreloadConfiguration(adRequestParams)
        val preloader = AdSettingsSource.instance
        // Fails when the SDK has been stopped, before the preload manager is looked up.
        if (gt0.b) {
            Failures.fail("The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again.")
        }
        val preloadManager = (gt0.a.a("MobileAds.initialize must be called before using the Google Mobile Ads SDK.") as fb0).P0
            .get() as qg2
        // Starts preloading native ads for this ad unit
        CoroutineRunner.runBlockingCompat(nd3(), yf2(requestConfiguration, preloader.source, preloadManager, adUnitId, listener, null)) as Boolean
    }

    override fun loadAd() {
    }

    /**
     * Asks the preload manager whether an ad is ready for this ad unit, blocking the calling
     * thread until it answers.
     */
    override fun isLoaded(): Boolean {
        val preloader = AdSettingsSource.instance
        if (!gt0.b) {
            val preloadManager = (gt0.a.a("MobileAds.initialize must be called before using the Google Mobile Ads SDK.") as fb0).P0
                .get() as qg2
            return CoroutineRunner.runBlockingCompat(nd3(), le2(preloader.source, preloadManager, adUnitId, null)) as Boolean
        }
        Failures.fail("The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again.")
        return false
    }

    /**
     * Loading happens inside the SDK's preloader, so this never reports an in-flight load.
     */
    override fun isLoading(): Boolean =false

    override fun onDestroy() {
        destroyCurrentAd()
    }

    override fun showNativeAdView(adView: NativeAdView, viewHolder: SelriVioNativeAdViewHolder) {
        // Ad-free purchasers get the container hidden and no ad is taken from the preload pool.
        if (SelriVioSDK.getInstance().isRemoveAdsPurchased()) {
            adView.visibility = View.GONE
            return
        }
        if (gt0.b) {
            Failures.fail("The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again.")
            return
        }
        val preloadManager = (gt0.a.a("MobileAds.initialize must be called before using the Google Mobile Ads SDK.") as fb0).P0
            .get() as qg2
        // Takes the next preloaded ad for this ad unit, if there is one
        val preloadState: LoadResult? = CoroutineRunner.runBlockingCompat(nd3(), ze2(preloadManager, adUnitId, null)) as LoadResult?
        val adState: NativeLoadResult? = when (preloadState) {
            // Nothing preloaded yields null, so the previously shown ad, if any, is kept.
            null -> null
            is sp1 ->
                when (preloadState.a.p.b) {
                    mq1.a -> ConfigWrapper(hr1(preloadState.a))
                    mq1.b -> AdConfigHolder(d80(preloadState.a))
                    else -> null
                }
            is rp1 -> CoroutineRunner.runBlockingCompat(Dispatchers2.dispatcher) {
                preloadState.await()
            } as NativeLoadResult?
            else -> throw NoWhenBranchMatchedException()
        }
        // Only a ConfigWrapper result replaces the current ad; the old one is destroyed first so
        // it is not leaked.
        when (adState) {
            is ConfigWrapper -> {
                destroyCurrentAd()
                currentAd = adState.nativeAd
            }
        }

        // Re-binds the current ad even when no new one arrived, so the view keeps showing the last
        // ad.
        currentAd?.let {
            populateNativeAdView(adView, it, viewHolder)
        }
    }

    fun updateTag(tag: String) {
        this.tag = tag
    }

    /**
     * Missing assets become INVISIBLE rather than GONE, so the layout keeps its space.
     */
    private fun getAssetViewVisibility(asset: Any?): Int = if (asset == null) {
        View.INVISIBLE
    } else {
        View.VISIBLE
    }

    /**
     * Views are cleared before the ad is destroyed so no view keeps drawing the destroyed ad's
     * icon.
     */
    private fun destroyCurrentAd() {
        clearAdAssetViews()
        currentAd?.destroy()
        currentAd = null
    }

    private fun clearAdAssetViews() {
        // A failure while clearing the icon is ignored so the ad is still destroyed.
        try {
            boundViewHolder?.iconView?.setImageDrawable(null)
        } catch (_: Exception) {

        }
        boundViewHolder = null
    }

    private fun populateNativeAdView(adView: NativeAdView, nativeAd: NativeAdContent, viewHolder: SelriVioNativeAdViewHolder) {
        adView.visibility = View.VISIBLE
        // Remembered so destroyCurrentAd can clear the icon of the views last bound.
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
        viewHolder.iconView.setImageDrawable(nativeAd.icon?.drawable)
        viewHolder.priceView.text = nativeAd.price

        // With no rating the bar keeps its old value but is hidden below.
        nativeAd.starRating?.let {
            viewHolder.starRatingView.rating = it.toFloat()
        }
        viewHolder.storeView.text = nativeAd.store

        viewHolder.advertiserView.visibility = getAssetViewVisibility(nativeAd.advertiser)
        viewHolder.bodyView.visibility = getAssetViewVisibility(nativeAd.body)
        viewHolder.callToActionView.visibility = getAssetViewVisibility(nativeAd.callToAction)
        viewHolder.headlineView.visibility = getAssetViewVisibility(nativeAd.headline)
        viewHolder.iconView.visibility = getAssetViewVisibility(nativeAd.icon)
        viewHolder.priceView.visibility = getAssetViewVisibility(nativeAd.price)
        viewHolder.starRatingView.visibility = getAssetViewVisibility(nativeAd.starRating)
        viewHolder.storeView.visibility = getAssetViewVisibility(nativeAd.store)

        // Registers the ad with its media view last, after every asset view is set on adView.
        adView.a(nativeAd, viewHolder.mediaView)
    }
}
