/*
 * Lists every state the create-room screen can show: loading, failures, waiting for or inviting an
 * opponent, awaiting the first turn, and starting a game. Being sealed, a `when` expression over
 * it needs no else branch.
 */
package com.selrivio.inappmarket.ui.screen.createroom

import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo

sealed class CreateRoomViewState {
    data object Loading : CreateRoomViewState()
    data object UserMissing : CreateRoomViewState()
    data object Failed : CreateRoomViewState()
    /**
     * matchedPlayer and gameVariantTitle are nullable, so this state can exist before any player
     * is matched.
     */
    data class WaitingForOpponent(
        val selfPlayerInfo: PlayerInfo,
        val selfPlayerName: String,
        val gameVariantTitle: String?,
        val gameVariantIcon: Int,
        val opponentLabel: OpponentLabelKind,
        val opponentStatusKind: WaitingStatusKind,
        val matchedPlayer: PlayerInfo?,
        val shareCard: WaitingShareCardState,
        val gameVariant: Int,
    ) : CreateRoomViewState()

    data class AwaitingFirstTurn(
        val opponentPlayerInfo: PlayerInfo,
        val selfPlayerInfo: PlayerInfo
    ) : CreateRoomViewState()

    /**
     * Unlike waiting, this state always carries the opponent's PlayerInfo, and isRematch tells a
     * repeat match apart from a first one.
     */
    data class InvitingOpponent(
        val selfPlayerInfo: PlayerInfo,
        val selfPlayerName: String,
        val gameVariantTitle: String?,
        val gameVariantIcon: Int,
        val opponentPlayerInfo: PlayerInfo,
        val opponentPrimaryName: String,
        val opponentSecondaryName: String?,
        val isRematch: Boolean,
        val gameVariant: Int,
    ) : CreateRoomViewState()

    /**
     * Unlike Failed, this state carries a FailedToast payload.
     */
    data class FailedWithToast(val toast: FailedToast) : CreateRoomViewState()
    data class StartGame(val room: MatchRoom, val delayMs: Long) : CreateRoomViewState()
}
