/*
 * Shows an Audience Network banner with a fixed 50dp height in the given container and reports
 * errors, loads and clicks to analytics and the exception logger. The AdView is built as a
 * property, and then the init block sizes the container, attaches the view and starts a load whose
 * listener is set through the load config. On an error, the listener either reloads the same
 * AdView or destroys it and tells the waterfall listener to try the next source. isActive always
 * returns false and pause and resume do nothing, so onDestroy is the only lifecycle call that
 * reaches the ad.
 */
package com.selrivio.inappmarket.ads.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.selrivio.inappmarket.SelriVioIAMSDK
import com.selrivio.inappmarket.ads.AdSource
import com.selrivio.inappmarket.ads.AdType
import com.selrivio.inappmarket.ads.AdUtils
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView

class FacebookSelriVioBannerAd(
    val activity: Activity,
    containerView: ViewGroup,
    val tag: String,
    private val waterfallListener: BannerAdWaterfallSourceListener,
    adaptiveBanner: Boolean
) : SelriVioBannerAd {

    /**
     * Starts false, and nothing shown sets it true, so the first error skips the reload branch and
     * goes straight to the waterfall check.
     */
    private var shouldRetry = false
    /**
     * The size is fixed at 50dp height whatever useAdaptive says; the adaptive flag only changes
     * the container height in init.
     */
    private var adView: AdView = AdView(
        activity,
        SelriVioIAMSDK.instance!!.clientCallback.adUnitId(AdSource.FACEBOOK, AdType.BANNER),
        AdSize.BANNER_HEIGHT_50
    )
    private var tryWaterfall = true

    private fun loadBanner() {
        adView.loadAd(
            adView.buildLoadAdConfig()
                .withAdListener(object : AdListener {
                    override fun onError(ad: Ad, adError: AdError) {
                        IAMGoogleAnalytics.sendCustomEvent(
                            "FB_BannerAdLoadFailed", "FB_BannerAdLoadFailed", "FB_BannerAdLoadFailed",
                            "FB_BannerAdLoadFailed" + tag + "_" + adError.errorCode)
                        IAMLoggingHelper.logException(
                            FacebookSelriVioBannerAd::class.java.simpleName,
                            java.lang.Exception(adError.errorCode.toString() + " " +adError.errorMessage)
                        )

                        if (shouldRetry) {
                            IAMGoogleAnalytics.sendCustomEvent(
                                "FB_BannerAdLoadFailed_Retry",
                                "FB_BannerAdLoadFailed_Retry",
                                "FB_BannerAdLoadFailedRetry",
                                "FB_BannerAdLoadFailed_Retry" + tag
                            )
                            shouldRetry = false
                            loadBanner()
                        } else if (tryWaterfall) {
                            onDestroy()
                            waterfallListener.onAdLoadFailed()
                        }
                    }

                    override fun onAdLoaded(ad: Ad) {
                        IAMGoogleAnalytics.sendCustomEvent("FB_BannerAdLoaded", "FB_BannerAdLoaded", "FB_BannerAdLoaded", "FB_BannerAdLoaded" + tag)
                        // Once an ad has loaded, later errors no longer trigger the waterfall
                        // hand-off, so this source stays in place.
                        tryWaterfall = false
                    }

                    override fun onAdClicked(ad: Ad) {
                        IAMGoogleAnalytics.sendCustomEvent("FB_BannerAdClicked", "FB_BannerAdClicked", "FB_BannerAdClicked", "FB_BannerAdClicked$tag")
                    }

                    override fun onLoggingImpression(ad: Ad) {
                    }
                })
                .build()
        )
    }

    /**
     * Runs after the property initializers above because Kotlin initializes in textual order;
     * moving this block above adView would use it before it is assigned.
     */
    init {
        containerView.visibility = View.VISIBLE
        containerView.removeAllViews()
        val useAdaptive = IAMRemoteConfigHelper.canShowAdaptiveBannerAd() && adaptiveBanner
        val height = AdUtils.bannerAdHeight(activity, containerView, useAdaptive)
        if (height > 0) {
            val layoutParams = containerView.layoutParams
            layoutParams.height = height
            containerView.layoutParams = layoutParams
        }
        containerView.addView(adView)
        loadBanner()
    }

    override fun isActive(): Boolean {
        return false
    }

    /**
     * adView is not cleared, so the same destroyed instance stays referenced and still sits in the
     * container.
     */
    override fun onDestroy() {
        adView.destroy()
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

}
