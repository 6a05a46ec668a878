/*
 * Creates a friend invitation room and waits for the invited opponent to join. createRoom writes a
 * new MatchRoom under a record keyed by both players' uids, listens to it and starts an expiry
 * timer. When a snapshot shows a joiner and an undecided turn, a joiner at or above the minimum
 * app version gets the turn decided, the room written back, an empty game record pushed and
 * opponentJoined reported, and the creator then detaches; an older joiner gets opponentOldApp
 * while listening goes on. A lock serializes snapshot handling with teardown.
 */
package com.selrivio.sdk.client.multiplayer.friends.room.create;

import androidx.annotation.NonNull;

import com.selrivio.SelriVioSDK;
import com.selrivio.sdk.client.OnlineGameGate;
import com.selrivio.sdk.client.multiplayer.invitation.select.creator.InvitationRoomCreatorCallback;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.NotificationData;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.SDKLoggingHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

public class InvitationRoomCreator implements ValueEventListener {
    private int gameVariant;
    /**
     * Turn passed to decideTurn once the opponent joins; a room's own first turn of -1 marks it as
     * undecided.
     */
    private int firstTurn = -1;
    private Timer waitingTimer;

    private PlayerInfo mPlayerInfo;
    private PlayerInfo mOpponentInfo;
    private InvitationRoomCreatorCallback mCallback;
    private Lock lock = new ReentrantLock();
    private DatabaseReference mRoomRef;
    private MatchRoom mRoom;

    public InvitationRoomCreator(int gameVariant, PlayerInfo playerInfo, PlayerInfo opponentInfo,
                                 InvitationRoomCreatorCallback callback) {
        this.mPlayerInfo = playerInfo;
        this.mOpponentInfo = opponentInfo;
        mCallback = callback;
        this.gameVariant = gameVariant;
    }

    public void createRoom(int firstTurn) {
        createRoom(firstTurn, false);
    }

    public void createRoom(int firstTurn, boolean isRematch) {
        if(!OnlineGameGate.isSupported()) {
            if(mCallback != null) {
                mCallback.onFail();
            }
            return;
        }
        this.firstTurn = firstTurn;
        // Keyed by the opponent's uid first, then the player's.
        mRoomRef = SDKRemoteDatabaseHelper.friendsMatchRoomRecord(gameVariant, mOpponentInfo.getUid(),
                mPlayerInfo.getUid());
        // The game id is a fresh push key from the game room table; the notification data carries
        // the opponent's uid, name and token.
        mRoom = new MatchRoom(mPlayerInfo, mPlayerInfo.getUid(), SDKRemoteDatabaseHelper.gameRoomTable().push().getKey(),
                gameVariant, new NotificationData(mOpponentInfo.getUid(),
                mOpponentInfo.getPlayerName(), mOpponentInfo.getFcmToken()));
        if(isRematch) {
            mRoom.markRematch();
        }
        // Written before the listener is added, so snapshots reflect the new room.
        mRoomRef.setValue(mRoom);
        mRoomRef.addValueEventListener(this);
        startWaitingTimer();
    }

    private void startWaitingTimer() {
        // A second createRoom while a timer is pending reuses its timeout; a timer cancelled by a
        // match or teardown is cleared, so a later createRoom schedules a new one.
        if(waitingTimer != null) {
            return;
        }
        waitingTimer = new Timer();
        // The timeout is the same expiryTime the inbox uses to drop old rooms.
        waitingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Reports only while a room and callback are held and the room's turn is still
                    // undecided.
                    if (mRoom != null && mCallback != null && mRoom.getFirstTurn() == -1 && mRoomRef != null) {
                        // Cleared first so destroyRoom does not cancel the timer running this
                        // task.
                        waitingTimer = null;
                        destroyRoom();
                        // Checked again because a match on another thread can null the callback.
                        if (mCallback != null) {
                            mCallback.roomExpired();
                        }
                    }
                } catch (Exception e) {
                    SDKLoggingHelper.logException("InvitationRoomCreator", e);
                }
            }
        }, SDKRemoteConfigHelper.expiryTime());
    }

    public void leaveRoom() {
       destroyRoom();
    }

    private void destroyRoom() {
        try {
            // mRoom is cleared once the lock is held: a waiting onDataChange sees a null room and
            // returns early, and one already running is not cut short.
            lock.lock();
            mRoom = null;
            if (mRoomRef != null) {
                // Deletes the room record before the listener is detached.
                mRoomRef.setValue(null);
                mRoomRef.removeEventListener(this);
            }
            mRoomRef = null;
            if(waitingTimer != null) {
                waitingTimer.cancel();
                waitingTimer = null;
            }
        } finally {
            if(lock != null) {
                lock.unlock();
            }
        }
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        try {
            lock.lock();

            MatchRoom snapshotRoom = dataSnapshot.getValue(MatchRoom.class);
            // Snapshots arriving after a match or teardown are ignored.
            if(mRoom == null || mRoomRef == null) {
                return;
            }

            // A null value means the record no longer exists, so the room is torn down and
            // reported as failed.
            if(snapshotRoom == null) {
                destroyRoom();
                mCallback.onFail();
                return;
            }
            // Snapshots with no joiner yet, or with a turn already decided, such as one echoing
            // the write below, are skipped.
            if(snapshotRoom.getJoinerPlayerInfo() ==  null
                    || snapshotRoom.getFirstTurn() != -1) {
                return;
            }

            int minSupportedVersion = SelriVioSDK.getInstance().getClient().minSupportedAppVersion(gameVariant);
            // Example: minimum version 5 and joiner version 4 reach opponentOldApp, and the room
            // stays open until the timer or leaveRoom.
            if(snapshotRoom.getJoinerPlayerInfo().getSdkVersion() >= minSupportedVersion) {
                mRoom = snapshotRoom;
                mRoom.decideTurn(firstTurn);
                mRoomRef.setValue(mRoom);
                // An empty game record is created under the room's game id for the joiner.
                SDKRemoteDatabaseHelper.pushEmptyGameRoomRecord(mRoom.getGameId(), snapshotRoom.getJoinerPlayerInfo());
                mCallback.opponentJoined(mRoom);
                // The listener is detached before the timer can fire, and mRoom and mCallback are
                // nulled so the timer's check fails and a timer already past it reports nothing.
                mCallback = null;
                mRoom = null;
                mRoomRef.removeEventListener(this);
                mRoomRef = null;
                if(waitingTimer != null) {
                    waitingTimer.cancel();
                    waitingTimer = null;
                }
                SDKLoggingHelper.log("InvitationRoomCreator", "Room Creator, onDataChange found match");
            } else {
                // Unlike SharableRoomCreator, the room is kept and the listener stays attached.
                mCallback.opponentOldApp(snapshotRoom);
            }

        } finally {
            if(lock != null) {
                lock.unlock();
            }
        }
    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {
        // Reports failure without detaching or deleting the room.
        mCallback.onFail();
        SDKLoggingHelper.log("InvitationRoomCreator", "Cancelled: " + databaseError.getMessage());
    }
}
