/*
 * Declares the native ad contract used by callers and a factory that returns the preloaded
 * implementation when AdMob preloading is enabled, otherwise the single-load one.
 */
package com.selrivio.ads.nativeads

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

sealed interface SelriVioNativeAd {
    fun loadAd()
    fun isLoaded(): Boolean
    fun isLoading(): Boolean
    fun showNativeAdView(adView: NativeAdView, viewHolder: SelriVioNativeAdViewHolder)
    fun onDestroy()
    companion object {
        fun getInstance(isAdmobPreloadingEnabled: Boolean): SelriVioNativeAd {
            return if (isAdmobPreloadingEnabled) {
                SelriVioPreLoadedNativeAd()
            } else {
                SelriVioSingleLoadNativeAd()
            }
        }
    }
}
