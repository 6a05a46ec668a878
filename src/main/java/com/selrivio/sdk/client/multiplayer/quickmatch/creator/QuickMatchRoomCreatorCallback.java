/*
 * Outcomes QuickMatchRoomCreator reports: a joined room, a reason to look for an existing open
 * room, expiry, failure, or rescanned open rooms.
 */
package com.selrivio.sdk.client.multiplayer.quickmatch.creator;

import com.selrivio.sdk.entity.MatchRoom;

import java.util.List;

public interface QuickMatchRoomCreatorCallback {
    void onMatchFound(MatchRoom room);
    void emptyRoomExist();
    void timeout();
    void onFail();
    void rescanRooms(String ownerRoomId, List<MatchRoom> rooms);
}
