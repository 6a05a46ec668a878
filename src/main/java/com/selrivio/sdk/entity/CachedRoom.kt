package com.selrivio.sdk.entity

/**
 * The quick-match room this device last opened, kept so it can be deleted if the app went away.
 */
data class CachedRoom(val roomId: String, val gameVariant: Int)
