package com.selrivio.inappmarket.ui.screen.playerprofile

import com.selrivio.inappmarket.data.entity.CacheKey
import com.selrivio.inappmarket.data.local.CacheDao

/**
 * Removes the cached profile of [playerId] for [gameVariant].
 */
fun clearPlayerProfileCache(playerId: String, gameVariant: Int) {
    // The key combines player and variant, so other variants' caches for this player stay.
    CacheDao.delete(CacheKey.PLAYER_PROFILE.key(playerId, gameVariant))
}
