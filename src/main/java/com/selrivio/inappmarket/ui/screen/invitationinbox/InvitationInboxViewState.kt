/*
 * Describes the inbox screen's states and the data each row and the empty inbox need.
 * LoadingWithHeader lets the player header show before the first invitation list arrives.
 */
package com.selrivio.inappmarket.ui.screen.invitationinbox

import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo

/** States of the invitation inbox. */
sealed class InvitationInboxViewState {
    data object Loading : InvitationInboxViewState()

    /** The player is known; the invitations are still being read. */
    data class LoadingWithHeader(
        val playerName: String,
        val playerInfo: PlayerInfo,
    ) : InvitationInboxViewState()

    /**
     * invitations may be empty; emptyState then says what to show.
     */
    data class Loaded(
        val playerName: String,
        val playerInfo: PlayerInfo,
        val invitations: List<InvitationRowUi>,
        val emptyState: EmptyState,
    ) : InvitationInboxViewState()

    /**
     * Set when there is no user or no player info for the variant.
     */
    data object UserMissing : InvitationInboxViewState()

    /**
     * Set when the server time or the invitation listener fails.
     */
    data object Failed : InvitationInboxViewState()
}

/** What an inbox without invitations says. */
sealed class EmptyState {
    data object NoInvitations : EmptyState()

    /** A rematch was asked for: an invitation from [opponentName] is still expected. */
    data class RematchWaiting(val opponentName: String) : EmptyState()
}

/** One invitation row: the inviting room's owner and the room to join. */
data class InvitationRowUi(
    val roomId: String,
    val ownerName: String,
    val ownerPlayerInfo: PlayerInfo,
    val gameVariantTitle: String?,
    val matchRoom: MatchRoom,
)
