package com.selrivio.sdk.utils

import android.app.Activity
import java.util.WeakHashMap

/**
 * Which screens have their ad loader up. While it is, the screen's own overlays (popups, snacks)
 * stay out of sight so nothing is drawn over the loader or the ad that follows it.
 */
object AdLoaderOverlays {
    private val hidden = WeakHashMap<Activity, Boolean>()

    @JvmStatic
    fun setHiddenForAdLoader(activity: Activity, hide: Boolean) {
        if (hide) hidden[activity] = true else hidden.remove(activity)
    }

    @JvmStatic
    fun isHiddenForAdLoader(activity: Activity): Boolean = hidden[activity] == true
}
