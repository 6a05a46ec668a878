/*
 * Redeem progress kept by IAMView, reset to NONE when a result arrives or a request is cancelled.
 */
package com.selrivio.inappmarket.ui.store

/**
 * Where a store view's redeem stands: WATCH_AD_IN_PROCESS while a rewarded ad is shown for it,
 * IN_PROCESS while the gems are spent.
 */
enum class RedeemRequestState {
    NONE,
    WATCH_AD_IN_PROCESS,
    IN_PROCESS
}
