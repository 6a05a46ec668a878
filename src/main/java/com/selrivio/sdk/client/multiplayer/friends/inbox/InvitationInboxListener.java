/*
 * Listens to a player's inbox of friend match rooms in the realtime database and hands the
 * callback a filtered list on each change. startScan attaches this listener to the inbox for the
 * variant and the player's uid; when online play is unsupported it reports one empty list and
 * attaches nothing. Children that fail to decode or are older than the expiry window are dropped.
 * leaveRoom or a cancelled query detaches the listener and drops the callback, after which
 * snapshots are ignored.
 */
package com.selrivio.sdk.client.multiplayer.friends.inbox;

import androidx.annotation.NonNull;

import com.selrivio.sdk.client.OnlineGameGate;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;

import java.util.ArrayList;
import java.util.Iterator;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class InvitationInboxListener implements ValueEventListener {
    private int gameVariant;
    private PlayerInfo playerInfo;
    private DatabaseReference mInboxRef;
    private InvitationListenerCallback mCallback;
    /**
     * Fixed at construction, so expiry is measured against this value, not the current clock.
     */
    private long serverTime;

    public InvitationInboxListener(int gameVariant, PlayerInfo playerInfo, InvitationListenerCallback callback, long serverTime) {
        this.playerInfo = playerInfo;
        mCallback = callback;
        this.serverTime = serverTime;
        this.gameVariant = gameVariant;
    }

    /**
     * The callback is cleared only when a reference was attached, so a call before startScan
     * leaves it set.
     */
    private void destroyRoom() {
        if(mInboxRef != null) {
            mInboxRef.removeEventListener(this);
            mCallback = null;
        }
        mInboxRef = null;
    }

    public void leaveRoom() {
        destroyRoom();
    }

    private boolean isExpiredRoom(MatchRoom matchRoom) {
        // Example: serverTime 10000 with expiryTime 3000 drops rooms created before 7000.
        return matchRoom.getCreationTimeLong() < serverTime - SDKRemoteConfigHelper.expiryTime();
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        if (mCallback != null) {
            ArrayList<MatchRoom> friendRoomsList = new ArrayList<MatchRoom>();
            if(dataSnapshot.getChildrenCount() > 0) {
                Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                while (iterator.hasNext()) {
                    DataSnapshot child = iterator.next();
                    MatchRoom matchRoom;
                    // A child that does not map to MatchRoom throws; it is skipped so one bad
                    // entry does not lose the whole list.
                    try {
                        matchRoom = child.getValue(MatchRoom.class);
                    } catch (DatabaseException e) {
                        matchRoom = null;
                    }
                    if(matchRoom != null && !isExpiredRoom(matchRoom)) {
                        friendRoomsList.add(matchRoom);
                    }
                }
            }
            // Called even when nothing survives, so an empty list reports an inbox with no live
            // rooms.
            mCallback.onDataChange(friendRoomsList);
        }
    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {
        // Reported before teardown because destroyRoom clears the callback.
        mCallback.onError();
        destroyRoom();
    }

    public void startScan() {
        if(!OnlineGameGate.isSupported()) {
            if(mCallback != null) {
                mCallback.onDataChange(new ArrayList<MatchRoom>());
            }
            return;
        }
        mInboxRef = SDKRemoteDatabaseHelper.friendsMatchRoomRecords(gameVariant, playerInfo.getUid());
        mInboxRef.addValueEventListener(this);
    }
}
