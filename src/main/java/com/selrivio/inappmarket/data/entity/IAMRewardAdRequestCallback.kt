/*
 * Declares the events of one rewarded-ad attempt, which the host screen reports back to the store.
 */
package com.selrivio.inappmarket.data.entity

/**
 * The store's side of a rewarded ad shown for it by the host screen (IAMStoreViewCallback.iamShowRewardAd).
 */
interface IAMRewardAdRequestCallback {
    /** The ad was ready; [isLoaded] is true when it is about to be shown. */
    fun onRewardedAdLoaded(isLoaded: Boolean)

    /** An ad is still loading from an earlier request. */
    fun rewardVideoLoading()

    /** No ad was loaded, a load has just been requested. */
    fun rewardVideoLoadRequested()

    /**
     * The ad could not be loaded; [errorMessage] carries the reason given by the ad side.
     */
    fun onRewardedAdFailedToLoad(errorMessage: String)

    fun onRewardedAdFailedToShow(errorMessage: String)

    /** The user watched the ad to the end and earned the reward. */
    fun onUserEarnedReward()

    /**
     * Sent when the shown ad is dismissed.
     */
    fun onRewardedAdClosed()
}
