package com.selrivio.sdk.client.profile

import com.selrivio.AppHolder

/**
 * Loads the current player's offline stats from the client callback.
 */
internal fun loadOfflineStats() = AppHolder.getInstance().clientCallback().offlineStats()
