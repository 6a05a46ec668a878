/*
 * Sealed states the join-room view model moves through: Loading, then EnterCode or Waiting, then
 * StartGame, RoomExpired or Failed. Each state is assigned whole to the view state flow.
 */
package com.selrivio.inappmarket.ui.screen.joinroom

import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo

/** States of the join-room screen. */
sealed class JoinRoomViewState {
    data object Loading : JoinRoomViewState()

    /** No room code yet: the player types one. */
    data object EnterCode : JoinRoomViewState()

    /** Joined the room; waiting for its owner to start the game. */
    data class Waiting(
        val selfPlayerInfo: PlayerInfo,
        val ownerPlayerInfo: PlayerInfo,
        val gameVariantTitle: String?,
        val gameVariantIcon: Int,
    ) : JoinRoomViewState()

    /**
     * Carries the room handed over by a joiner's startGame callback.
     */
    data class StartGame(val room: MatchRoom) : JoinRoomViewState()

    /** The room does not exist (any more), is taken, or is the player's own. */
    data object RoomExpired : JoinRoomViewState()

    data object Failed : JoinRoomViewState()
}
