/*
 * Watches one player's friend-match invitation records for a game variant and reports the
 * unexpired ones to the inbox activity. The activity builds it with the server time it fetched,
 * then calls startScan. From then on, each change produces a fresh filtered list for the callback.
 * leaveRoom and a cancelled read both go through destroyRoom, which drops the callback once a scan
 * exists, so later events are ignored.
 */
package com.selrivio.sdk.client.multiplayer.invitation.inbox;

import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class InvitationInboxListener implements ValueEventListener {
    private final PlayerInfo playerInfo;
    private InvitationInboxActivity.InvitationListenerCallback mCallback;
    private DatabaseReference mInboxRef;
    /**
     * Fixed at construction; it is not refreshed while listening.
     */
    private long serverTime;
    private int gameVariant;

    public InvitationInboxListener(int gameVariant, PlayerInfo playerInfo, InvitationInboxActivity.InvitationListenerCallback callback, long serverTime) {
        this.playerInfo = playerInfo;
        this.mCallback = callback;
        this.serverTime = serverTime;
        this.gameVariant = gameVariant;
    }

    public void leaveRoom() {
        destroyRoom();
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // After destroyRoom the callback is null, so late events are dropped.
        if (mCallback != null) {
            List<MatchRoom> matchRooms = new ArrayList<>();
            if (dataSnapshot.i()) {
                for (DataSnapshot child : dataSnapshot.c()) {
                    MatchRoom room = child.getValue(MatchRoom.class);
                    // Children that don't map to a MatchRoom, or that are expired, are skipped; an
                    // empty list is still delivered.
                    if (room != null && !isExpiredRoom(room)) {
                        matchRooms.add(room);
                    }
                }
            }
            mCallback.onDataChange(matchRooms);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        mCallback.onError();
        destroyRoom();
    }

    private void destroyRoom() {
        // The callback is cleared only if startScan has run.
        if (mInboxRef != null) {
            mInboxRef.f(this);
            mCallback = null;
        }
        mInboxRef = null;
    }

    private boolean isExpiredRoom(MatchRoom matchRoom) {
        // A room is expired when it was created before serverTime minus the expiry. For example,
        // with serverTime 10000 and expiry 3000 the cutoff is 7000: a room created at 6999 is
        // dropped and one at 7000 is kept.
        return (matchRoom.getCreationTimeLong() < (serverTime - SDKRemoteConfigHelper.expiryTime()));
    }

    public void startScan() {
        // playerInfo's uid, together with gameVariant, selects the records watched.
        mInboxRef = SDKRemoteDatabaseHelper.friendsMatchRoomRecords(gameVariant, playerInfo.getUid());
        mInboxRef.c(this);
    }
}
