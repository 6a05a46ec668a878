/*
 * Defines the lifecycle that each banner source exposes, plus a factory that builds the banner
 * class matching a given AdSource.
 */
package com.selrivio.inappmarket.ads.banner

import android.app.Activity
import android.view.ViewGroup
import com.selrivio.inappmarket.ads.Ad
import com.selrivio.inappmarket.ads.AdSource

interface SelriVioBannerAd : Ad {
    fun isActive(): Boolean

    fun onDestroy()

    fun onPause()

    fun onResume()

    companion object {
        // Each constructor starts loading immediately, so this call both creates and requests the
        // banner. The caller keeps the result to forward pause, resume and destroy.
        fun createBannerAd(
            adSource: AdSource,
            activity: Activity,
            containerView: ViewGroup,
            tag: String,
            waterfallListener: BannerAdWaterfallSourceListener,
            adaptiveBanner: Boolean
        ): SelriVioBannerAd {
            // The when has no else branch, so adding an AdSource value will not compile until a
            // case is added here.
            return when (adSource) {
                AdSource.ADMOB -> {
                    AdmobSelriVioBannerAd(activity, containerView, tag, waterfallListener, adaptiveBanner)
                }

                AdSource.FACEBOOK -> {
                    FacebookSelriVioBannerAd(activity, containerView, tag, waterfallListener, adaptiveBanner)
                }

                AdSource.IRON_SOURCE -> {
                    IronSourceSelriVioBannerAd(activity, containerView, tag, waterfallListener, adaptiveBanner)
                }
            }
        }
    }
}
