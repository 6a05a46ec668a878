package com.selrivio.inappmarket.ui.screen.playerprofile

/**
 * Reads the cached profile of [playerId] for [gameVariant].
 */
fun readCachedProfileFor(playerId: String, gameVariant: Int): Any? {
    // Returns whatever readCachedProfile returns, unchanged.
    return readCachedProfile(playerId, gameVariant)
}
