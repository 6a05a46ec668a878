/*
 * Declares the shared contract for interstitial ads of every source, plus a factory that maps each
 * AdSource to its implementing class. Callers use only the interface, so the waterfall can switch
 * sources without knowing which class it holds.
 */
package com.selrivio.inappmarket.ads.interstitial

import android.app.Activity
import android.content.Context
import com.selrivio.inappmarket.ads.Ad
import com.selrivio.inappmarket.ads.AdSource

interface SelriVioInterstitialAd : Ad {

    fun addListener(listener: SelriVioInterstitialAdListener)

    fun isLoaded(): Boolean

    fun isLoading(): Boolean

    fun onDestroy()

    fun onPause()

    fun onResume()

    fun showInterstitial(activity: Activity)

    fun updateTag(tag: String)

    companion object {
        // The when covers every AdSource branch, so adding a source means adding a branch here.
        // The AdMob class starts loading inside its constructor, so the returned object may
        // already be loading.
        fun createInterstitialAd(
            adSource: AdSource,
            context: Context,
            waterfallListener: InterstitialAdWaterfallSourceListener
        ): SelriVioInterstitialAd {
            return when (adSource) {
                AdSource.ADMOB -> {
                    AdmobSelriVioInterstitialAd(context, waterfallListener)
                }
                AdSource.FACEBOOK -> {
                    FacebookSelriVioInterstitialAd(context, waterfallListener)
                }
                AdSource.IRON_SOURCE -> {
                    IronSourceSelriVioInterstitialAd(context, waterfallListener)
                }
            }
        }
    }
}
