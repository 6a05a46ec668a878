/*
 * Creates a shareable match room under a caller-chosen id and watches it until someone requests
 * it, joins, fails the version check or the room expires. createRoom writes the room, listens to
 * it and arms an expiry timer that uses the shared-room expiry time. The room has no named
 * opponent: the first requester is recorded as toBeJoiner, which also stops the expiry, and only a
 * later snapshot with joiner info and an undecided first turn starts the game. The timer thread
 * and Firebase callbacks share the room fields, using the same reentrant-lock teardown as the
 * invitation creator.
 */
package com.selrivio.sdk.client.multiplayer.invitation.select.creator;

import com.selrivio.SelriVioSDK;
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

public class SharableRoomCreator implements ValueEventListener {
    private int gameVariant;
    /**
     * Reentrant so destroyRoom can lock again when it is called from inside onDataChange.
     */
    private Lock lock = new ReentrantLock();
    private Timer waitingTimer;
    private PlayerInfo mPlayerInfo;
    private SharableRoomCreatorCallback mCallback;
    private MatchRoom mRoom;
    private DatabaseReference mRoomRef;

    public SharableRoomCreator(int gv, PlayerInfo player,
                               SharableRoomCreatorCallback callback) {
        mPlayerInfo = player;
        mCallback = callback;
        gameVariant = gv;
    }

    private void destroyRoom() {
        try {
            lock.lock();
            mRoom = null;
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
     * Fires after sharedRoomExpiryTime() milliseconds unless destroyRoom or an incoming request in
     * onDataChange cancels it first.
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
                    // First turn still undecided, so no opponent joined
                    if (mRoom != null && mCallback != null &&
                            mRoom.getFirstTurn() == -1 && mRoomRef != null) {
                        waitingTimer = null;
                        destroyRoom();
                        mCallback.roomExpired();
                    }
                } catch (Exception e) {
                    SDKLoggingHelper.logException(InvitationRoomCreator.class.
                            getSimpleName(), e);
                }
            }
        }, SDKRemoteConfigHelper.sharedRoomExpiryTime());
    }

    /**
     * roomId is both the database path and the room's own id, and the notification argument is
     * null because no opponent is named.
     */
    public void createRoom(String roomId) {
        mRoomRef = SDKRemoteDatabaseHelper.
                getSharedMatchRoomRef(roomId);
        mRoom = new MatchRoom(
                mPlayerInfo,
                roomId,
                SDKRemoteDatabaseHelper.gameRoomTable().push().getKey(),
                gameVariant,
                null);
        mRoomRef.setValue(mRoom);
        mRoomRef.addValueEventListener(this);
        startWaitingTimer();
    }

    public void leaveRoom() {
        destroyRoom();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        mCallback.onFail();
        SDKLoggingHelper.log(InvitationRoomCreator.class.getSimpleName(),
                "Cancelled: " + databaseError.getMessage());
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        try {
            lock.lock();
            MatchRoom matchRoom = dataSnapshot.getValue(MatchRoom.class);

            if (mRoom == null || mRoomRef == null) {
                return;
            }

            if (matchRoom == null) {
                destroyRoom();
                mCallback.onFail();
            } else if (matchRoom.getJoinerPlayerInfo() != null) {
                // Room is filled, check the version of opponent against support version
                if (SelriVioSDK.getInstance().getClient().minSupportedAppVersion(gameVariant)
                        > matchRoom.getJoinerPlayerInfo().getSdkVersion()) {
                    destroyRoom();
                    mCallback.opponentOldApp(matchRoom);
                } else if (matchRoom.getFirstTurn() == -1) {
                    mRoom = matchRoom;
                    mRoom.decideTurn(-1);
                    mRoomRef.setValue(mRoom);
                    SDKRemoteDatabaseHelper.pushEmptyGameRoomRecord(
                            mRoom.getGameId(), mRoom.getJoinerPlayerInfo());
                    mCallback.opponentJoined(mRoom);
                    // Remove the listener
                    mRoom = null;
                    mRoomRef.removeEventListener(this);
                    mRoomRef = null;
                    SDKLoggingHelper.log(InvitationRoomCreator.class.getSimpleName(),
                            "Room Creator, onDataChange found match");
                }
            } else if (matchRoom.getToBeJoiner() == null && matchRoom.getRequester() != null) {
                if (waitingTimer != null) {
                    waitingTimer.cancel();
                }
                mRoom = matchRoom;
                mCallback.opponentRequested(matchRoom.getRequester());
                mRoom.setToBeJoiner(matchRoom.getRequester());
                mRoomRef.setValue(mRoom);
            }
        } finally {
            if (lock != null) {
                lock.unlock();
            }
        }
    }

    /**
     * Both accessors read mRoom, so they work only between createRoom and a join or teardown;
     * after that mRoom is null and they throw NullPointerException.
     */
    public String roomId() {
        return mRoom.getRoomId();
    }

    public String roomShareUrl(){
        return SelriVioSDK.getInstance().getClient().sharableRoomUrl(gameVariant, mRoom.getRoomId());
    }
}
