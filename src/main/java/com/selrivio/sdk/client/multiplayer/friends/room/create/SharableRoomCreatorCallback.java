/*
 * A callback set for the host of a code-shared room; each method reports one step or one end of
 * the room, from code generation through joining, an old app or expiry.
 */
package com.selrivio.sdk.client.multiplayer.friends.room.create;

import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;

/**
 * Outcomes of a room shared by its code: the code is generated (or not), a player asks to join
 * (reported before the acceptance is written), joins, is on a too old app, or nobody came in time.
 */
public interface SharableRoomCreatorCallback {
    void onRoomIdGenerateSuccess(String roomId);

    void onRoomIdGenerateFailed();

    void onFail();

    void opponentRequested(PlayerInfo opponentInfo);

    void opponentJoined(MatchRoom matchRoom);

    void opponentOldApp(MatchRoom matchRoom);

    void roomExpired();
}
