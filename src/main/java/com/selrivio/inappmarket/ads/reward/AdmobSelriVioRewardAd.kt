/*
 * Loads one AdMob rewarded ad when constructed and reports every outcome to a
 * SelriVioRewardAdListener that can be replaced at any time. On a network failure the listener
 * gets a no-network message and the waterfall is skipped. Any other failure goes to the waterfall
 * first, and the listener gets a no-ads message only if the waterfall returns false. A loaded ad
 * is kept in mRewardedVideoAd until dismissal, and show adds a reward callback that logs the
 * reward and notifies the listener.
 */
package com.selrivio.inappmarket.ads.reward

import android.app.Activity
import android.content.Context
import com.selrivio.inappmarket.SelriVioIAMSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ads.AdSource
import com.selrivio.inappmarket.ads.AdType
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdmobSelriVioRewardAd(
    context: Context,
    private val waterfallListener: RewardAdWaterfallSourceListener,
    override var listener: SelriVioRewardAdListener?
) : SelriVioRewardAd {

    /**
     * Cleared at the start of each load and again on dismissal, so isLoaded is true only between a
     * successful load and the ad being closed.
     */
    var mRewardedVideoAd: RewardedAd? = null
    private var loading = false
    private var shouldRetry = false
    var tag = ""
    /**
     * Holds the code of the most recent load failure, and the branch choice in onAdFailedToLoad
     * reads it.
     */
    private var rewardErrorCode = -1

    init {
        init(context)
    }

    /**
     * Turns a show-time error into user text: code 2 gives the no_network string and every other
     * code gives no_ads. Both are read from the SDK's appContext, not from the context passed to
     * this class.
     */
    fun errorMessage(adError: AdError): String {
        return if (adError.code == 2)
            SelriVioIAMSDK.instance!!.appContext.getString(R.string.no_network)
        else
            SelriVioIAMSDK.instance!!.appContext.getString(R.string.no_ads)
    }

    /**
     * Sets loading and drops any previous ad before requesting, so isLoaded is false while a
     * request is in flight.
     */
    private fun init(appContext: Context) {
        this.loading = true
        mRewardedVideoAd = null
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            appContext,
            SelriVioIAMSDK.instance!!.clientCallback.adUnitId(AdSource.ADMOB, AdType.REWARD),
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    rewardErrorCode = adError.code
                    loading = false
                    // A network error ends here. The listener is told directly, and the waterfall
                    // is not asked to try another source.
                    if (rewardErrorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                        loading = false
                        IAMGoogleAnalytics.sendCustomEvent(
                            "RewardedAdFailedToLoad",
                            "RewardedAdFailedToLoad",
                            "RewardedAdFailedToLoad",
                            "RewardedAdFailedToLoad$tag" + "_" + adError.code
                        )
                        listener?.onRewardedAdFailedToLoad(
                            SelriVioIAMSDK.instance!!.appContext.getString(
                                R.string.no_network
                            )
                        )
                    } else if (rewardErrorCode == AdRequest.ERROR_CODE_NO_FILL && shouldRetry) {
                        IAMGoogleAnalytics.sendCustomEvent(
                            "RewardedAdRetryFill",
                            "RewardedAdRetryFill",
                            "RewardedAdRetryFill",
                            "RewardedAdRetryFill$tag"
                        )
                        shouldRetry = false
                        init(appContext)
                    } else {
                        IAMGoogleAnalytics.sendCustomEvent(
                            "RewardedAdNoFill",
                            "RewardedAdNoFill",
                            "RewardedAdNoFill",
                            "RewardedAdNoFill$tag"
                        )

                        // The waterfall gets the current listener so it can pass it on. If it
                        // returns false, this class reports no_ads itself.
                        if (!waterfallListener.onAdLoadFailed(listener)) {
                            listener?.onRewardedAdFailedToLoad(
                                SelriVioIAMSDK.instance!!.appContext.getString(
                                    R.string.no_ads
                                )
                            )
                        }
                    }
                }

                // The full-screen callback is attached before onRewardedAdLoaded fires, so a
                // listener that shows the ad right away still receives its close and open events.
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    loading = false
                    mRewardedVideoAd = rewardedAd
                    IAMGoogleAnalytics.sendCustomEvent(
                        "AM_RewardedAdLoaded",
                        "AM_RewardedAdLoaded",
                        "AM_RewardedAdLoaded",
                        "AM_RewardedAdLoaded$tag"
                    )
                    mRewardedVideoAd?.fullScreenContentCallback = object :
                        FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            mRewardedVideoAd = null
                            listener?.onRewardedAdClosed()
                        }

                        // A failed show is reported through the load-failure callback with text
                        // from errorMessage, and the ad is kept.
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            listener?.onRewardedAdFailedToLoad(errorMessage(adError))
                        }

                        override fun onAdShowedFullScreenContent() {
                            listener?.onRewardedAdOpened()
                        }
                    }
                    listener?.onRewardedAdLoaded()
                }
            })
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onDestroy() {

    }

    override fun updateTag(tag: String) {
        this.tag = tag
    }

    override fun addListener(listener: SelriVioRewardAdListener) {
        this.listener = listener
    }

    override fun isLoaded(): Boolean {
        return mRewardedVideoAd != null
    }

    override fun isLoading() = loading

    /**
     * The isLoaded check makes a call without an ad do nothing. The lambda runs only when the SDK
     * grants the reward, and it notifies onUserEarnedReward after logging the event.
     */
    override fun show(activity: Activity) {
        if (!isLoaded()) return
        mRewardedVideoAd?.show(activity) {
            IAMGoogleAnalytics.sendCustomEvent(
                "AM_RewardedAdEarnedReward",
                "AM_RewardedAdEarnedReward",
                "AM_RewardedAdEarnedReward",
                "AM_RewardedAdEarnedReward$tag"
            )
            listener?.onUserEarnedReward()
        }
    }
}
