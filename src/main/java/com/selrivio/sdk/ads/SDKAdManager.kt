package com.selrivio.sdk.ads

import Q0.a_2
import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Manages the lifecycle and display of banner advertisements within an Activity.
 *
 * This class handles initialization, resuming, pausing, and destroying banner ads,
 * ensuring they are properly managed in sync with the activity's lifecycle.
 *
 * @param activity The hosting activity of the ads.
 */
class SDKAdManager(private val activity: Activity) {

    /**
     * This stays null until an ad loads, so every lifecycle call must use a null-safe call.
     */
    private var bannerAd: SDKBannerAd? = null

    /**
     * Loads and displays a banner advertisement within the provided [adContainer].
     *
     * @param adContainer The [ViewGroup] where the banner ad will be placed.
     */
    fun loadBannerAd(adContainer: ViewGroup) {
        // Hide the container when ads may not be shown
        if (!a_2.o.a().r().canShowAds()) {
            // GONE also frees the container's layout space. bannerAd stays null, so the lifecycle
            // methods below do nothing.
            adContainer.visibility = View.GONE
            return
        }
        // A second call replaces bannerAd without destroying the earlier one, so only the newest
        // ad gets lifecycle calls.
        bannerAd = SDKBannerAd(activity, adContainer)
    }

    /**
     * Notifies the banner ad that the hosting activity has resumed.
     */
    fun onResume() {
        bannerAd?.onResume()
    }

    /**
     * Notifies the banner ad that the hosting activity has been paused.
     */
    fun onPause() {
        bannerAd?.onPause()
    }

    /**
     * Notifies the banner ad that the hosting activity is being destroyed.
     */
    fun onDestroy() {
        bannerAd?.onDestroy()
    }
}
