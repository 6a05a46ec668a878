package com.selrivio.inappmarket.ui.screen.waitingroom

import com.selrivio.sdk.entity.PlayerInfo

/**
 * Opponent slot in the waiting room.
 *
 * - [Searching] — no opponent yet; [matchedPlayer] may already be set.
 * - [RealAvatar] — the opponent's [PlayerInfo].
 */
internal sealed class OpponentSlot {
    /**
     * A null matchedPlayer means no opponent has been matched yet.
     */
    data class Searching(
        val matchedPlayer: PlayerInfo?,
    ) : OpponentSlot()

    data class RealAvatar(val playerInfo: PlayerInfo) : OpponentSlot()
}
