/*
 * Logs the request with the screen's name, then routes the container either to the game screen's
 * loadAds or to the ad manager singleton.
 */
package com.selrivio.checkers.core.ads

import android.app.Activity
import android.view.ViewGroup
import com.selrivio.GameRootActivity
import com.selrivio.ads.AdUtils
import com.selrivio.ads.SelriVioAdManager

/**
 * Puts the banner into a screen's container. A game screen hands the container to its own ad
 * set-up (which also keeps it for resume and destroy); any other activity asks the manager directly.
 */
object BannerAdLoader {
    fun loadBanner(activity: Activity, container: ViewGroup, screenName: String) {
        AdUtils.logAd { "Banner requested by $screenName" }
        // The instance check alone decides the route.
        if (activity is GameRootActivity) {
            activity.loadAds(container)
        } else {
            SelriVioAdManager.getInstance().loadBannerAd(activity, container)
        }
    }
}
