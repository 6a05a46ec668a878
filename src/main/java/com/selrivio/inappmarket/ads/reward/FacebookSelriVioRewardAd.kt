/*
 * Wraps the Facebook rewarded video ad behind the SelriVioRewardAd contract. The ad object is
 * created with the configured unit id, and initAd attaches one listener and starts loading during
 * construction. Load errors are logged and sent to analytics, then handled in the same order as
 * the AdMob reward class: a network error goes to the listener, other errors go to the waterfall,
 * and no_ads is reported only if the waterfall declines. Completion and close events pass straight
 * to the listener, and onDestroy releases the underlying ad.
 */
package com.selrivio.inappmarket.ads.reward

import android.app.Activity
import android.content.Context
import com.selrivio.inappmarket.SelriVioIAMSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ads.AdSource
import com.selrivio.inappmarket.ads.AdType
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener

class FacebookSelriVioRewardAd(
    context: Context,
    private val waterfallListener: RewardAdWaterfallSourceListener,
    listener: SelriVioRewardAdListener?
) : SelriVioRewardAd {

    private var loading = false
    private var shouldRetry = false
    /**
     * Listener callbacks inside initAd read this property when they fire, so a listener set later
     * with addListener receives events from the load already under way.
     */
    override var listener: SelriVioRewardAdListener? = listener
    private var tag: String = ""
    /**
     * Declared above the init block, so Kotlin creates it before initAd runs and initAd can call
     * loadAd on it during construction.
     */
    private val rewardedVideoAd =
        RewardedVideoAd(
            context,
            SelriVioIAMSDK.instance!!.clientCallback.adUnitId(AdSource.FACEBOOK, AdType.REWARD)
        )

    init {
        initAd()
    }

    private fun initAd() {
        loading = true
        // Create the reward video listener
        val rewardedVideoAdListener = object : RewardedVideoAdListener {
            // Every error is logged as an exception and counted in analytics before the branch
            // below decides who is notified.
            override fun onError(ad: Ad?, adError: AdError) {
                loading = false
                IAMLoggingHelper.logException(
                    FacebookSelriVioRewardAd::class.java.simpleName,
                    Exception("${adError.errorCode} ${adError.errorMessage}")
                )
                IAMGoogleAnalytics.sendCustomEvent(
                    "IS_RewardedAdFailedToLoad",
                    "IS_RewardedAdFailedToLoad",
                    "IS_RewardedAdFailedToLoad",
                    "IS_RewardedAdFailedToLoad$tag"
                )

                // 1000: network error
                if (adError.errorCode == 1000) {
                    // The listener gets no_network directly on this path, and the waterfall is not
                    // consulted.
                    loading = false
                    IAMGoogleAnalytics.sendCustomEvent(
                        "RewardedAdFailedToLoad",
                        "RewardedAdFailedToLoad",
                        "RewardedAdFailedToLoad",
                        "RewardedAdFailedToLoad$tag" + "_" + adError.errorCode
                    )
                    listener?.onRewardedAdFailedToLoad(
                        SelriVioIAMSDK.instance!!.appContext.getString(
                            R.string.no_network
                        )
                    )
                } else if (shouldRetry) {
                    IAMGoogleAnalytics.sendCustomEvent(
                        "IS_RewardedAdFailedToLoad_Retry",
                        "IS_RewardedAdFailedToLoad_Retry",
                        "IS_RewardedAdFailedToLoad_Retry",
                        "IS_RewardedAdFailedToLoad_Retry$tag" + "_" + adError.errorCode
                    )
                    shouldRetry = false
                    initAd()
                } else {
                    // A false result from the waterfall means this class must report no_ads to the
                    // listener itself.
                    if (!waterfallListener.onAdLoadFailed(listener)) {
                        listener?.onRewardedAdFailedToLoad(
                            SelriVioIAMSDK.instance!!.appContext.getString(
                                R.string.no_ads
                            )
                        )
                    }
                }
            }

            override fun onAdLoaded(ad: Ad?) {
                loading = false
                IAMGoogleAnalytics.sendCustomEvent(
                    "FB_RewardedAdLoaded",
                    "FB_RewardedAdLoaded",
                    "FB_RewardedAdLoaded",
                    "FB_RewardedAdLoaded$tag"
                )
                listener?.onRewardedAdLoaded()
            }

            override fun onAdClicked(ad: Ad?) {

            }

            override fun onLoggingImpression(ad: Ad?) {

            }

            // This is the only path that reports a reward: the event is logged and then
            // onUserEarnedReward is called.
            override fun onRewardedVideoCompleted() {
                IAMGoogleAnalytics.sendCustomEvent(
                    "FB_RewardedAdEarnedReward",
                    "FB_RewardedAdEarnedReward",
                    "FB_RewardedAdEarnedReward",
                    "FB_RewardedAdEarnedReward$tag"
                )
                listener?.onUserEarnedReward()
            }

            // Closing neither reloads nor changes loading, so isLoaded depends on what the
            // Facebook ad object reports afterwards.
            override fun onRewardedVideoClosed() {
                listener?.onRewardedAdClosed()
            }

        }

        // Load a Rewarded video ad
        rewardedVideoAd.loadAd(
            rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(rewardedVideoAdListener)
                .build()
        )

    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    /**
     * This is the only onDestroy in these classes that releases anything. After it runs, the
     * wrapped ad object is destroyed.
     */
    override fun onDestroy() {
        rewardedVideoAd.destroy()
    }

    override fun addListener(listener: SelriVioRewardAdListener) {
        this.listener = listener
    }

    /**
     * An ad counts as ready only if it has loaded and has not since been invalidated, so a stale
     * ad reports false.
     */
    override fun isLoaded(): Boolean {
        return rewardedVideoAd.isAdLoaded && !rewardedVideoAd.isAdInvalidated
    }

    override fun isLoading() = loading

    /**
     * The activity is not used, because the Facebook ad shows itself. Unlike the AdMob class,
     * there is no isLoaded check before showing.
     */
    override fun show(activity: Activity) {
        rewardedVideoAd.show()
    }

    override fun updateTag(tag: String) {
        this.tag = tag
    }
}
