/*
 * A callback set for a player who asked to join a shared room: started with them, declined for
 * another player, or failed.
 */
package com.selrivio.sdk.client.multiplayer.invitation.sharedroom;

import com.selrivio.sdk.entity.MatchRoom;

/**
 * Outcome of asking to join a shared room: the host started the game with this player, picked
 * another player (declined), or the room went away or nobody started it in time.
 */
public interface SharedRoomJoinerCallback {
    void declined();

    void onFail();

    void startGame(MatchRoom matchRoom);
}
