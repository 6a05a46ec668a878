/*
 * Joins an invited match room in the realtime database, writes the local player in as joiner, then
 * waits for the host to start the game. joinRoom attaches this object as a value listener on the
 * room record, and each snapshot is handled under the lock in onDataChange. A missing room ends in
 * onFail. A room with no joiner gets the local player written back and starts a one-shot timeout.
 * A room whose first turn is not -1 goes to startGame and the record is deleted. The timeout,
 * onCancelled and leaveRoom all run through destroyRoom, which deletes the record, detaches the
 * listener and cancels the timer.
 */
package com.selrivio.sdk.client.multiplayer.invitation.inbox;

import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class InvitationRoomJoiner implements ValueEventListener {

    private int gameVariant;
    private PlayerInfo mPlayerInfo;
    private InvitationRoomJoinerCallback mCallback;
    private MatchRoom mRoom;
    private DatabaseReference mRoomRef;
    private Timer waitingTimer;
    /**
     * ReentrantLock is needed because onDataChange holds the lock while calling destroyRoom, which
     * locks again on the same thread.
     */
    private Lock lock = new ReentrantLock();

    public InvitationRoomJoiner(int gameVariant, PlayerInfo mPlayerInfo, InvitationRoomJoinerCallback callback) {
        this.gameVariant = gameVariant;
        this.mPlayerInfo = mPlayerInfo;
        this.mCallback = callback;
    }

    /**
     * Clearing mRoomRef here makes any snapshot delivered afterwards return early in onDataChange.
     */
    private void destroyRoom() {
        try {
            mRoom = null;
            lock.lock();
            if (mRoomRef != null) {
                mRoomRef.setValue(null);
                mRoomRef.removeEventListener(this);
            }
            mRoomRef = null;
            if (waitingTimer != null) {
                waitingTimer.cancel();
            }
        } finally {
            if (lock != null) {
                lock.unlock();
            }
        }
    }

    /**
     * The early return lets only the first scheduling take effect, so rewriting the joiner on
     * later snapshots does not restart the countdown; the delay comes from remote config.
     */
    private void startWaitingTimer() {

        if (waitingTimer != null) {
            return;
        }
        waitingTimer = new Timer();
        waitingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // A first turn of -1 means the game has not been started yet
                    if (mRoom != null && mCallback != null && mRoom.getFirstTurn() == -1) {
                        if (mRoomRef != null) {
                            // Clearing the field first means destroyRoom does not cancel the Timer
                            // whose task is currently running.
                            waitingTimer = null;
                            destroyRoom();
                            mCallback.onFail();
                        }
                    }
                } catch (Exception e) {
                    SDKLoggingHelper.logException(InvitationRoomJoiner.class.getSimpleName(), e);
                }
            }
        }, SDKRemoteConfigHelper.waitingTime());
    }

    /**
     * The record path is built from the game variant, the local uid and the room id; mPlayerInfo
     * must be non-null, and the listener first receives the current value and then each change.
     */
    public void joinRoom(MatchRoom room) {
        mRoom = room;
        mRoomRef = SDKRemoteDatabaseHelper.friendsMatchRoomRecord(gameVariant, mPlayerInfo.getUid(), room.getRoomId());
        mRoomRef.addValueEventListener(this);
    }

    public void leaveRoom() {
        destroyRoom();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        destroyRoom();
        mCallback.onFail();
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        try {
            lock.lock();
            MatchRoom room = dataSnapshot.getValue(MatchRoom.class);
            // A null mRoomRef means the room was already destroyed or handed off, so stale
            // snapshots are ignored.
            if (mRoomRef == null) {
                return;
            }
            if (room == null) {
                destroyRoom();
                if (mCallback != null) {
                    mCallback.onFail();
                }
            } else if (room.getJoinerPlayerInfo() == null) {
                mRoom = room;
                room.setJoinerPlayerInfo(mPlayerInfo);
                mRoomRef.setValue(mRoom);
                startWaitingTimer();
            } else if (room.getFirstTurn() != -1) {
                mRoom = room;
                if (mCallback != null) {
                    mCallback.startGame(room);
                    // Clearing the callback after startGame makes the mCallback null checks in
                    // onDataChange and the timer skip any later onFail.
                    mCallback = null;
                }
                // The listener is detached before the delete, so the deletion does not arrive here
                // as a null snapshot and trigger the fail branch.
                mRoomRef.removeEventListener(this);
                mRoomRef.setValue(null);
                mRoomRef = null;
                if (waitingTimer != null) {
                    waitingTimer.cancel();
                }
                SDKLoggingHelper.log(InvitationRoomJoiner.class.getSimpleName(), "Found match, onComplete");
            }
        } finally {
            if (lock != null) {
                lock.unlock();
            }
        }
    }
}
