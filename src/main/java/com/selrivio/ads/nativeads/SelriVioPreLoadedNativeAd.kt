/*
 * Serves native ads from the ad SDK's preloader for the ad unit that the client callback reports
 * for native ads. Construction starts the preloader and sends preload outcomes as analytics events
 * labelled with the current tag. showNativeAdView polls one ready ad, destroys the previously held
 * one, fills the caller's view holder and registers the ad with the NativeAdView. currentAd and
 * boundViewHolder are shared by showing and destroying, so onDestroy releases the held ad and
 * clears the icon it drew.
 */
package com.selrivio.ads.nativeads

import android.os.Bundle
import android.view.View

import com.selrivio.SelriVioSDK
import com.selrivio.ads.AdType
import com.selrivio.ads.AdUtils
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

import java.util.Collections

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdPreloader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest.AdChoicesPlacement
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest.MediaAspectRatio
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest.NativeAdType
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest.VideoOptions

class SelriVioPreLoadedNativeAd: SelriVioNativeAd {
    private val adUnitId = SelriVioSDK.getInstance().clientCallback.admobAdUnitId(AdType.NATIVE)
    private var currentAd: NativeAd? = null
    private var boundViewHolder: SelriVioNativeAdViewHolder? = null
    /**
     * Read by the preload callbacks when they fire, so updateTag changes the label of later events
     * only.
     */
    private var tag: String = ""

    init {
        val listener =
            object : PreloadCallback {
                override fun onAdFailedToPreload(
                    preloadId: String,
                    adError: LoadAdError
                ) {
                    // Every failure sends one labelled event; a network failure also sends a
                    // second, unlabelled one.
                    IAMGoogleAnalytics.sendAdEvent("AM_Native", mapOf("State" to "PreloadFailed", "Label" to tag))
                    if (AdUtils.isNetworkError(adError)) {
                        IAMGoogleAnalytics.sendAdEvent("AM_Native", Collections.singletonMap("State", "PreloadFailedNetworkError"))
                    }
                }

                override fun onAdPreloaded(
                    preloadId: String,
                    responseInfo: ResponseInfo
                ) {
                    IAMGoogleAnalytics.sendAdEvent("AM_Native", mapOf("State" to "PreloadLoaded", "Label" to tag))
                }

                // Exhaustion is ignored; showNativeAdView then gets null from pollAd and keeps
                // showing the ad it already holds.
                override fun onAdsExhausted(preloadId: String) {}
            }

        val requestFlags = VideoOptions(true, false, false)
        val adFormats = listOf(NativeAdType.NATIVE)

        // Only the ad unit, the native format, the AdChoices corner and the video options are set;
        // the other arguments are empty collections, nulls or false.
        val adRequestParams =
            NativeAdRequest(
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
                emptyList(),
                false,
                MediaAspectRatio.UNKNOWN,
                AdChoicesPlacement.TOP_RIGHT,
                requestFlags,
                null,
                false,
                false,
                null,
                emptyList(),
                false,
                false,
            )

        val requestConfiguration = PreloadConfiguration(adRequestParams)
        // Starts preloading native ads for this ad unit
        NativeAdPreloader.start(adUnitId, requestConfiguration, listener)
    }

    /**
     * Loading is driven by the preloader started in init, so there is nothing to request here.
     */
    override fun loadAd() {
    }

    /**
     * Asks the preloader whether an ad is ready for this ad unit.
     */
    override fun isLoaded(): Boolean = NativeAdPreloader.isAdAvailable(adUnitId)

    /**
     * Always false, so callers cannot observe an in-flight preload through this method.
     */
    override fun isLoading(): Boolean =false

    override fun onDestroy() {
        destroyCurrentAd()
    }

    override fun showNativeAdView(adView: NativeAdView, viewHolder: SelriVioNativeAdViewHolder) {
        // Returning before pollAd means no preloaded ad is consumed while ads are removed.
        if (SelriVioSDK.getInstance().isRemoveAdsPurchased()) {
            adView.visibility = View.GONE
            return
        }
        // Takes the next preloaded ad for this ad unit, if there is one. Nothing preloaded
        // yields null, so the previously shown ad, if any, is kept; a new one replaces the
        // current ad, which is destroyed first so it is not leaked.
        val adState: NativeAd? = NativeAdPreloader.pollAd(adUnitId)
        // Only a non-null poll result matches; null falls through without touching currentAd.
        when (adState) {
            is NativeAd -> {
                destroyCurrentAd()
                currentAd = adState
            }
        }

        // With nothing preloaded and no earlier ad, nothing is populated and adView keeps its
        // current visibility.
        currentAd?.let {
            populateNativeAdView(adView, it, viewHolder)
        }
    }

    fun updateTag(tag: String) {
        this.tag = tag
    }

    /**
     * A missing asset becomes INVISIBLE, so it keeps its layout space; for example, a null price
     * hides priceView without shifting other views.
     */
    private fun getAssetViewVisibility(asset: Any?): Int = if (asset == null) {
        View.INVISIBLE
    } else {
        View.VISIBLE
    }

    /**
     * Clears the icon before destroying the ad, then nulls the reference so a second call does
     * nothing.
     */
    private fun destroyCurrentAd() {
        clearAdAssetViews()
        currentAd?.destroy()
        currentAd = null
    }

    /**
     * Any exception from clearing the icon is swallowed, and the holder reference is dropped
     * regardless.
     */
    private fun clearAdAssetViews() {
        try {
            boundViewHolder?.iconView?.setImageDrawable(null)
        } catch (_: Exception) {

        }
        boundViewHolder = null
    }

    /**
     * Records the holder so a later destroy can clear its icon, maps the holder views onto
     * adView's asset slots, fills them, and registers the ad last.
     */
    private fun populateNativeAdView(adView: NativeAdView, nativeAd: NativeAd, viewHolder: SelriVioNativeAdViewHolder) {
        adView.visibility = View.VISIBLE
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
        // A null icon sets a null drawable, clearing any image left from the previous ad.
        viewHolder.iconView.setImageDrawable(nativeAd.icon?.drawable)
        viewHolder.priceView.text = nativeAd.price

        // The rating is set only when present; a stale value may remain but the view is hidden
        // below.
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

        // Registration comes after every asset view is assigned and filled, with the holder's
        // media view passed alongside.
        adView.registerNativeAd(nativeAd, viewHolder.mediaView)
    }
}
