/*
 * Callback contract reporting when an app-open ad loads and is dismissed.
 */
package com.selrivio.ads.appopen

interface SelriVioAppOpenAdListener {
    fun onAdLoaded()
    fun onAdDismissed(adWasShown: Boolean)
}
