package com.selrivio.ads.interstitial

internal interface SelriVioInterstitialAdListener {
    /**
     * isShown is false when no ad was available to show.
     */
    fun onAdClosed(isShown: Boolean)
}
