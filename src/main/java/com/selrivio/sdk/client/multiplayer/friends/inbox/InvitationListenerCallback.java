/*
 * A callback pair for an inbox scan: the current rooms on each data change, or one error.
 */
package com.selrivio.sdk.client.multiplayer.friends.inbox;

import com.selrivio.sdk.entity.MatchRoom;

import java.util.List;

/**
 * Scan callbacks of the invitation inbox: onDataChange receives the current invitation rooms, and
 * onError ends the scan.
 */
public interface InvitationListenerCallback {
    void onDataChange(List<MatchRoom> matchRooms);

    void onError();
}
