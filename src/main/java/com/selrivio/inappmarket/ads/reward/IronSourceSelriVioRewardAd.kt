/*
 * Wraps IronSource rewarded video in the SDK's reward-ad interface, and building an instance
 * registers a LevelPlay listener and starts a load. Load and playback events are logged to
 * analytics with the current tag as a suffix, then forwarded to the listener. While an ad is on
 * screen, isAdShown stops load callbacks from reaching the listener. A failed load is first
 * offered to the waterfall listener, which can take it over before the failure reaches the caller.
 */
package com.selrivio.inappmarket.ads.reward

import android.app.Activity
import android.content.Context

import com.selrivio.inappmarket.SelriVioIAMSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener

class IronSourceSelriVioRewardAd(
    context: Context,
    private val waterfallListener: RewardAdWaterfallSourceListener,
    override var listener: SelriVioRewardAdListener?,
) : SelriVioRewardAd {

    /**
     * When true, the next unavailable report starts one more load instead of reporting failure,
     * and the flag is cleared before that reload.
     */
    private var shouldRetry: Boolean = false
    /**
     * Set by show and cleared on close or show failure, so availability changes during playback
     * are not forwarded as load events.
     */
    private var isAdShown: Boolean = false
    private var isLoading : Boolean = false
    /**
     * Appended to every analytics label: a tag of "_shop" gives "IS_RewardedAdLoaded_shop", and an
     * empty tag leaves the bare event name.
     */
    private var tag : String = ""

    init {
        initAd()
    }

    /**
     * Any code other than 520, or a null error, gives the no-ads text. It needs
     * SelriVioIAMSDK.instance to be set, or the !! throws.
     */
    private fun errorMessage(error: IronSourceError?): String {
        // 520 is reported when there is no network connection
        return if (error?.errorCode == 520) {
            SelriVioIAMSDK.instance!!.appContext.getString(R.string.no_network)
        } else SelriVioIAMSDK.instance!!.appContext.getString(R.string.no_ads)
    }

    private fun initAd() {
        isLoading=true
        // The listener is set through IronSource's static API, so it is not scoped to this object.
        IronSource.setLevelPlayRewardedVideoListener(object : LevelPlayRewardedVideoListener{
            override fun onAdAvailable(adInfo: AdInfo) {
                isLoading=false
                IAMGoogleAnalytics.sendCustomEvent(
                    "IS_RewardedAdLoaded",
                    "IS_RewardedAdLoaded",
                    "IS_RewardedAdLoaded",
                    "IS_RewardedAdLoaded$tag",
                )
                if (isAdShown) return
                listener?.onRewardedAdLoaded()
            }

            override fun onAdUnavailable() {
                isLoading=false
                IAMGoogleAnalytics.sendCustomEvent(
                    "IS_RewardedAdFailedToLoad",
                    "IS_RewardedAdFailedToLoad",
                    "IS_RewardedAdFailedToLoad",
                    "IS_RewardedAdFailedToLoad$tag",
                )
                if (isAdShown) return
                // If the retry succeeds, onAdAvailable reports a normal load and no failure is
                // ever surfaced.
                if (shouldRetry) {
                    IAMGoogleAnalytics.sendCustomEvent(
                        "IS_RewardedAdFailedToLoad_Retry",
                        "IS_RewardedAdFailedToLoad_Retry",
                        "IS_RewardedAdFailedToLoad_Retry",
                        "IS_RewardedAdFailedToLoad_Retry$tag",
                    )
                    shouldRetry = false
                    initAd()
                } else {
                    // Only when the waterfall returns false, meaning it did not handle the
                    // failure, does the caller get the no-ads message.
                    if (!waterfallListener.onAdLoadFailed(listener))
                        listener?.onRewardedAdFailedToLoad(
                            SelriVioIAMSDK.instance!!.appContext.getString(R.string.no_ads)
                        )
                }
            }

            override fun onAdOpened(adInfo: AdInfo) {
            }

            override fun onAdShowFailed(
                ironSourceError: IronSourceError,
                adInfo: AdInfo
            ) {
                isLoading=false
                // Clearing both flags lets later availability callbacks reach the listener again.
                isAdShown=false
                IAMGoogleAnalytics.sendCustomEvent(
                    "IS_RewardedAdFailedToShow",
                    "IS_RewardedAdFailedToShow",
                    "IS_RewardedAdFailedToShow",
                    "IS_RewardedAdFailedToShow$tag",
                )
                listener?.onRewardedAdFailedToShow(
                    errorMessage(ironSourceError)
                )
            }

            override fun onAdClicked(placement: Placement, adInfo: AdInfo) {
            }

            override fun onAdRewarded(placement: Placement, adInfo: AdInfo) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IS_RewardedAdEarnedReward",
                    "IS_RewardedAdEarnedReward",
                    "IS_RewardedAdEarnedReward",
                    "IS_RewardedAdEarnedReward$tag",
                )
                listener?.onUserEarnedReward()
            }

            override fun onAdClosed(adInfo: AdInfo) {
                listener?.onRewardedAdClosed()
                isAdShown = false
            }
        })
        // Results arrive through the callbacks above, and isLoading stays true until onAdAvailable
        // or onAdUnavailable runs.
        IronSource.loadRewardedVideo()
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    override fun addListener(listener: SelriVioRewardAdListener) {
        this.listener = listener
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

    /**
     * Reads IronSource's own availability rather than any flag kept here.
     */
    override fun isLoaded(): Boolean {
        return IronSource.isRewardedVideoAvailable()
    }

    override fun show(activity: Activity) {
        // Set before showing, so availability callbacks fired during playback are ignored.
        isAdShown = true
        IronSource.showRewardedVideo(activity)
    }

    override fun updateTag(tag: String) {
        this.tag = tag
    }
}
