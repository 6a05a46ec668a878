package com.selrivio.sdk.client.profile

import com.selrivio.SelriVioSDK

/**
 * Loads the current player's offline stats from the client callback.
 */
internal fun loadOfflineStats() = SelriVioSDK.getInstance().clientCallback.offlineStats()
