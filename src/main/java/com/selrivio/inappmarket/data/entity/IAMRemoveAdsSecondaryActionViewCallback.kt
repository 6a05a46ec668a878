/*
 * Declares a store view callback with one more hook, for the remove-ads popup's second button.
 */
package com.selrivio.inappmarket.data.entity

/**
 * A store callback that also handles the remove-ads popup's secondary button (give ad consent).
 */
interface IAMRemoveAdsSecondaryActionViewCallback : IAMStoreViewCallback {
    fun onSecondaryCTAClick()
}
