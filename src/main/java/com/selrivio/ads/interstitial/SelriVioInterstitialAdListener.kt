/*
 * Callback for interstitial closure; isShown is false when nothing was shown.
 */
package com.selrivio.ads.interstitial

interface SelriVioInterstitialAdListener {
    fun onAdClosed(isShown: Boolean)
}
