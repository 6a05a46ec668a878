/*
 * Models the four states that QuickMatchScreenContent switches on; its when over them has no else
 * branch, so a new subclass must be handled there.
 */
package com.selrivio.inappmarket.ui.screen.quickmatch

import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo

sealed class QuickMatchViewState {

    data object Loading : QuickMatchViewState()

    // Data for the waiting room: the current player and the opponent slot.
    data class Connecting(
        val playerInfo: PlayerInfo,
        val playerName: String,
        val opponentLabel: OpponentLabel,
        val opponentStatus: OpponentStatus,
        val matchedPlayer: PlayerInfo?,
        val matchedRoom: MatchRoom? = null,
    ) : QuickMatchViewState()

    /**
     * The screen draws nothing for Failed and does not read its cause.
     */
    data class Failed(val cause: FailCause) : QuickMatchViewState()

    data object UserMissing : QuickMatchViewState()
}
