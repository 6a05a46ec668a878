/*
 * A callback pair for a player who accepted an invitation: startGame with the room, or onFail.
 */
package com.selrivio.sdk.client.multiplayer.invitation.inbox;

import com.selrivio.sdk.entity.MatchRoom;

/**
 * Outcome of accepting an invitation: the inviter started the game, or the room went away or
 * nobody started it in time. Calls may arrive off the main thread.
 */
public interface InvitationRoomJoinerCallback {
    void onFail();

    void startGame(MatchRoom matchRoom);
}
