/*
 * Outcomes a SharableRoomCreator reports, adding opponentRequested for a player who asks to join
 * before the game starts.
 */
package com.selrivio.sdk.client.multiplayer.invitation.select.creator;

import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;

public interface SharableRoomCreatorCallback {
    void onFail();

    void opponentJoined(MatchRoom matchRoom);

    void opponentRequested(PlayerInfo roomOwner);

    void opponentOldApp(MatchRoom matchRoom);

    void roomExpired();
}
