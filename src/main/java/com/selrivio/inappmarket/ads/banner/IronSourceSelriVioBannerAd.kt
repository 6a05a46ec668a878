/*
 * Shows an ironSource LevelPlay banner in the given container and reports loads, failures and
 * clicks to analytics and the debug log. The init block calls loadBanner, which sizes and clears
 * the container, creates a layout through IronSource.createBanner, attaches it, sets a LevelPlay
 * listener and then requests an ad. A failure either reloads the same layout or destroys it and
 * notifies the waterfall listener. onDestroy releases the layout and clears the reference that
 * isActive checks, while pause and resume go to the SDK along with the activity.
 */
package com.selrivio.inappmarket.ads.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.selrivio.inappmarket.ads.AdUtils
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener

class IronSourceSelriVioBannerAd(
    val activity: Activity,
    private val containerView: ViewGroup,
    val tag: String,
    private val waterfallListener: BannerAdWaterfallSourceListener,
    private val adaptiveBanner: Boolean
) : SelriVioBannerAd {

    private var banner: IronSourceBannerLayout? = null
    /**
     * Starts false and is never set true here, so the first failure goes directly to the waterfall
     * check rather than the reload branch.
     */
    private var shouldRetry = false
    private var tryWaterfall = true

    init {
        loadBanner()
    }

    private fun loadBanner() {
        containerView.visibility = View.VISIBLE
        containerView.removeAllViews()

        // The adaptive flag only decides the container height below; the layout is always created
        // with ISBannerSize.BANNER.
        val useAdaptive = IAMRemoteConfigHelper.canShowAdaptiveBannerAd() && adaptiveBanner
        val height = AdUtils.bannerAdHeight(activity, containerView, useAdaptive)
        if (height > 0) {
            val layoutParams = containerView.layoutParams
            layoutParams.height = height
            containerView.layoutParams = layoutParams
        }

        banner = IronSource.createBanner(activity, ISBannerSize.BANNER)
        containerView.addView(banner)

        banner!!.setLevelPlayBannerListener(object : LevelPlayBannerListener {
            override fun onAdLoaded(adInfo: AdInfo) {
                IAMGoogleAnalytics.sendCustomEvent("IS_BannerAdLoaded", "IS_BannerAdLoaded", "IS_BannerAdLoaded", "IS_BannerAdLoaded$tag")
                IAMLoggingHelper.log(IronSourceSelriVioBannerAd::class.java.simpleName, "onBannerAdLoaded")
            }

            override fun onAdLoadFailed(ironSourceError: IronSourceError?) {
                IAMGoogleAnalytics.sendCustomEvent("IS_BannerAdLoadFailed", "IS_BannerAdLoadFailed", "IS_BannerAdLoadFailed", "IS_BannerAdLoadFailed$tag")
                // ironSourceError may be null; the safe call then puts the text null into the
                // message instead of throwing.
                IAMLoggingHelper.log(IronSourceSelriVioBannerAd::class.java.simpleName, "onBannerAdLoadFailed" + ironSourceError?.errorMessage)

                if (shouldRetry) {
                    IAMGoogleAnalytics.sendCustomEvent(
                        "IS_BannerAdLoadFailed_Retry", "IS_BannerAdLoadFailed_Retry",
                        "IS_BannerAdLoadFailed_Retry", "IS_BannerAdLoadFailed_Retry$tag"
                    )
                    shouldRetry = false
                    // This reloads the existing layout rather than building a new one, so the
                    // container keeps its current child.
                    IronSource.loadBanner(banner)
                } else if (tryWaterfall) {
                    onDestroy()
                    waterfallListener.onAdLoadFailed()
                }
            }

            override fun onAdClicked(adInfo: AdInfo) {
                IAMGoogleAnalytics.sendCustomEvent("IS_BannerAdClicked", "IS_BannerAdClicked", "IS_BannerAdClicked", "IS_BannerAdClicked")
                IAMLoggingHelper.log(IronSourceSelriVioBannerAd::class.java.simpleName, "onBannerAdClicked")
            }

            override fun onAdScreenPresented(adInfo: AdInfo) {
            }

            override fun onAdScreenDismissed(adInfo: AdInfo) {
            }

            override fun onAdLeftApplication(adInfo: AdInfo) {
            }
        })

        // remember to load the banner
        IronSource.loadBanner(banner)
    }

    override fun isActive(): Boolean {
        return banner != null
    }

    /**
     * The null check makes repeated calls do nothing after the first. Because the failure path
     * calls this before the waterfall callback, isActive is already false when the next source
     * starts.
     */
    override fun onDestroy() {
        // destroy the banner when you no longer need it
        if (banner != null) {
            IronSource.destroyBanner(banner)
            banner = null
        }
    }

    override fun onPause() {
        // These are SDK-level calls keyed on the activity, not on this banner, and they still run
        // after onDestroy.
        IronSource.onPause(activity)
    }

    override fun onResume() {
        IronSource.onResume(activity)
    }
}
