/*
 * Outcomes an InvitationRoomCreator reports: failure, opponent joined, opponent on too old an SDK,
 * expiry.
 */
package com.selrivio.sdk.client.multiplayer.invitation.select.creator;

import com.selrivio.sdk.entity.MatchRoom;

public interface InvitationRoomCreatorCallback {
    void onFail();

    void opponentJoined(MatchRoom matchRoom);

    void opponentOldApp(MatchRoom matchRoom);

    void roomExpired();
}
