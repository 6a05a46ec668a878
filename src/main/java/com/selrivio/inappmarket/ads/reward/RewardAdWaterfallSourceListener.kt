/*
 * Lets a reward ad pass a failed load on, and returning true means it was handled.
 */
package com.selrivio.inappmarket.ads.reward

interface RewardAdWaterfallSourceListener {
    fun onAdLoadFailed(listener: SelriVioRewardAdListener?) : Boolean
}
