/*
 * Shows an AdMob banner in a caller-supplied container and reports loads, clicks and failures to
 * analytics. Building the object starts loading at once: loadBanner sizes and clears the
 * container, creates a fresh AdView, attaches it, wires a listener and then requests an ad. A
 * failed load is retried once by rebuilding the whole view. A second failure destroys the banner
 * and hands control to the waterfall listener so another source can be tried. isActive reports
 * whether an AdView is still held, and pause, resume and destroy are forwarded to it.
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
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class AdmobSelriVioBannerAd(
    private val activity: Activity,
    private val containerView: ViewGroup,
    private val tag: String,
    private val waterfallListener: BannerAdWaterfallSourceListener,
    private val adaptiveBanner: Boolean
) : SelriVioBannerAd {

    private var banner: AdView? = null
    /**
     * Allows one rebuild after a failure. It is cleared when that retry starts and set again by
     * each successful load, so a banner that has loaded once gets a fresh retry on its next
     * failure.
     */
    private var shouldRetry = true
    /**
     * Starts true and gates the hand-off to the waterfall once the retry is spent.
     */
    private var tryWaterfall = true

    init {
        loadBanner()
    }

    private fun loadBanner() {
        containerView.visibility = View.VISIBLE
        // Clearing first means a retry replaces the previous AdView instead of stacking a second
        // one beside it.
        containerView.removeAllViews()

        banner = AdView(activity)
        // Adaptive sizing needs both the remote config switch and the caller's flag; if either is
        // false, the standard size is used.
        val useAdaptive = IAMRemoteConfigHelper.canShowAdaptiveBannerAd() && adaptiveBanner
        val height = AdUtils.bannerAdHeight(activity, containerView, useAdaptive)
        // A height of zero or less leaves the container's layout height unchanged.
        if (height > 0) {
            val layoutParams = containerView.layoutParams
            layoutParams.height = height
            containerView.layoutParams = layoutParams
        }
        banner!!.adUnitId = SelriVioIAMSDK.instance!!.clientCallback.adUnitId(AdSource.ADMOB, AdType.BANNER)
        banner!!.setAdSize(AdUtils.bannerAdSize(activity, containerView, useAdaptive))
        containerView.addView(banner)

        banner!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                IAMGoogleAnalytics.sendCustomEvent("AM_BannerAdLoaded", "AM_BannerAdLoaded", "AM_BannerAdLoaded", "AM_BannerAdLoaded$tag")
                shouldRetry = true
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "AM_BannerAdLoadFailed",
                    "AM_BannerAdLoadFailed",
                    "AM_BannerAdLoadFailed",
                    "AM_BannerAdLoadFailed" + tag + "_" + adError.code
                )
                // The retry calls loadBanner again, which creates a new AdView. The old one is
                // destroyed first and then detached from the container.
                if (shouldRetry) {
                    IAMGoogleAnalytics.sendCustomEvent(
                        "AM_BannerAdLoadFailed_Retry",
                        "AM_BannerAdLoadFailed_Retry",
                        "AM_BannerAdLoadFailedRetry",
                        "AM_BannerAdLoadFailed_Retry$tag"
                    )
                    shouldRetry = false
                    banner?.destroy()
                    loadBanner()
                } else if (tryWaterfall) {
                    onDestroy()
                    waterfallListener.onAdLoadFailed()
                }
            }

            override fun onAdOpened() {
                IAMGoogleAnalytics.sendCustomEvent("AM_BannerAdLoaded", "AM_BannerAdLoaded", "AM_BannerAdLoaded", "AM_BannerAdLoaded$tag")
            }

            override fun onAdClicked() {
                IAMGoogleAnalytics.sendCustomEvent("AM_BannerAdClicked", "AM_BannerAdClicked", "AM_BannerAdClicked", "AM_BannerAdClicked$tag")
            }

            override fun onAdClosed() {}
        }

        val adRequest = AdRequest.Builder().build()
        banner!!.loadAd(adRequest)
    }

    override fun isActive(): Boolean {
        return banner != null
    }

    override fun onDestroy() {
        banner?.destroy()
        banner = null
    }

    override fun onPause() {
        banner?.pause()
    }

    override fun onResume() {
        banner?.resume()
    }

}
