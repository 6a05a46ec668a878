/*
 * Implemented by whoever shows the popup. Each method reports one user action, and only a
 * challenge request names a player.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile

import com.selrivio.sdk.entity.PlayerInfo

/** What the host of a [PlayerProfilePopup] hears from it. */
interface PlayerProfilePopupCallback {
    fun onDismiss()

    /** The player asked to challenge [player]. */
    fun onPlayRequest(player: PlayerInfo)

    /** The player followed or unfollowed the profile's player. */
    fun onFollowChanged()
}
