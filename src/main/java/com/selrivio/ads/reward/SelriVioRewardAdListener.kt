package com.selrivio.ads.reward

/**
 * Callbacks for one rewarded ad's lifecycle: load result, show failure, reward earned and close.
 */
interface SelriVioRewardAdListener {

    /**
     * User earned the reward
     */
    fun onUserEarnedReward()

    /**
     * Rewarded Ads loading failed
     * @param errorMessage: Error description
     */
    fun onRewardedAdFailedToLoad(errorMessage: String)

    /**
     * Rewarded Ads successfully loaded
     */
    fun onRewardedAdLoaded()

    /**
     * Rewarded Ads failed to show on the screen
     * @param errorMessage: Error description
     */
    fun onRewardedAdFailedToShow(errorMessage : String)

    /**
     * Rewarded Ads closed
     */
    fun onRewardedAdClosed()
}
