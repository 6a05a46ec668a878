/*
 * Callback reporting whether a rewarded ad is currently loaded or not.
 */
package com.selrivio.ads.reward

interface SelriVioRewardAdLoadingListener {
    fun rewardAdStateChanged(isLoaded: Boolean)
}
