/*
 * Declares the shared rewarded-ad contract and a factory that builds the class for a given
 * AdSource. The initial listener goes to the constructor because the shown implementations start
 * loading inside their constructors and may report results before addListener is called.
 */
package com.selrivio.inappmarket.ads.reward

import android.app.Activity
import android.content.Context
import com.selrivio.inappmarket.ads.Ad
import com.selrivio.inappmarket.ads.AdSource

interface SelriVioRewardAd : Ad {
    /**
     * The listener is read-only in the interface, but the shown implementations override it as a
     * var. The waterfall listener receives this value when a load fails.
     */
    val listener: SelriVioRewardAdListener?

    fun addListener(listener: SelriVioRewardAdListener)

    fun isLoaded(): Boolean

    fun isLoading(): Boolean

    fun onDestroy()

    fun onPause()

    fun onResume()

    fun show(activity: Activity)

    fun updateTag(tag: String)

    companion object {
        // The when covers every AdSource value, so a new source needs a branch here. The listener
        // is passed in here so load callbacks fired during construction have a target.
        fun createRewardAd(
            adSource: AdSource,
            context: Context,
            waterfallListener: RewardAdWaterfallSourceListener,
            listener: SelriVioRewardAdListener?
        ): SelriVioRewardAd {
            return when (adSource) {
                AdSource.ADMOB -> {
                    AdmobSelriVioRewardAd(context, waterfallListener, listener)
                }
                AdSource.FACEBOOK -> {
                    FacebookSelriVioRewardAd(context, waterfallListener, listener)
                }
                AdSource.IRON_SOURCE -> {
                    IronSourceSelriVioRewardAd(context, waterfallListener, listener)
                }
            }
        }
    }
}
