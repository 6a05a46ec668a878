/*
 * Creates a friend-invitation match room in the Firebase Realtime Database and watches it until
 * the invited opponent joins, the room expires or the creator leaves. createRoom writes the room,
 * registers this object as its value listener and arms a one-shot expiry timer, after which
 * onDataChange reacts to each snapshot. A joined opponent with a recent enough SDK gets the first
 * turn decided and a game-room record pushed, the callback is told, and the listener is detached.
 * The timer thread and Firebase callbacks share mRoom, mRoomRef and the timer, and teardown goes
 * through destroyRoom under the shared lock.
 */
package com.selrivio.sdk.client.multiplayer.invitation.select.creator;

import com.selrivio.SelriVioSDK;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.NotificationData;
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

public class InvitationRoomCreator implements ValueEventListener {
    private int gameVariant;
    /**
     * Reentrant because onDataChange holds it while calling destroyRoom, which locks again; a
     * non-reentrant lock would deadlock there.
     */
    private Lock lock = new ReentrantLock();
    /**
     * While this is non-null, startWaitingTimer returns early, so only one expiry is pending at a
     * time.
     */
    private Timer waitingTimer;
    private PlayerInfo mPlayerInfo;
    private PlayerInfo mOpponentInfo;
    private InvitationRoomCreatorCallback mCallback;
    private MatchRoom mRoom;
    private DatabaseReference mRoomRef;


    public InvitationRoomCreator(int gv, PlayerInfo player, PlayerInfo otherPlayerInfo,
                                 InvitationRoomCreatorCallback callback) {
        mPlayerInfo = player;
        mOpponentInfo = otherPlayerInfo;
        mCallback = callback;
        gameVariant = gv;
    }

    /**
     * Deletes the room node, detaches this listener and cancels the expiry; a repeat call finds
     * mRoomRef null and only clears the fields again.
     */
    private void destroyRoom() {
        try {
            // Cleared once the lock is held, so an onDataChange that is waiting on the lock sees a
            // null room and returns without acting, and one already running is not cut short.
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
     * Runs after SDKRemoteConfigHelper.expiryTime() milliseconds on the Timer's own thread, so it
     * reads the shared fields outside the lock and relies on destroyRoom taking it.
     */
    private void startWaitingTimer() {
        if (waitingTimer != null) {
            return;
        }

        waitingTimer = new Timer();
        waitingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {                // First turn still undecided, so no opponent joined
                    if (mRoom != null && mCallback != null &&
                            mRoom.getFirstTurn() == -1 && mRoomRef != null) {
                        // Cleared first, so destroyRoom skips its cancel and a later
                        // startWaitingTimer may arm a new timer.
                        waitingTimer = null;
                        destroyRoom();
                        if (mCallback != null) {
                            mCallback.roomExpired();
                        }
                    }
                } catch (Exception e) {
                    SDKLoggingHelper.logException(InvitationRoomCreator.class.
                            getSimpleName(), e);
                }
            }
        }, SDKRemoteConfigHelper.expiryTime());
    }

    /**
     * The room is written before this listener is attached and the expiry armed; snapshots that
     * hold no joiner pass through onDataChange with no effect.
     */
    public void createRoom() {
        mRoomRef = SDKRemoteDatabaseHelper.
                friendsMatchRoomRecord(gameVariant, mOpponentInfo.getUid(), mPlayerInfo.getUid());
        // The creator's uid serves as the room id and the invited opponent goes in as
        // NotificationData; push().getKey() only generates a new unique key on the client and
        // writes nothing.
        mRoom = new MatchRoom(mPlayerInfo,
                mPlayerInfo.getUid(),
                SDKRemoteDatabaseHelper.gameRoomTable().push().getKey(),
                gameVariant,
                new NotificationData(
                        mOpponentInfo.getUid(), mOpponentInfo.getPlayerName(),
                        mOpponentInfo.getFcmToken()));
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

            // A deleted node decodes to null, which tears the room down and reports onFail.
            if (matchRoom == null) {
                destroyRoom();
                mCallback.onFail();
            } else if (matchRoom.getJoinerPlayerInfo() != null &&
                    matchRoom.getFirstTurn() == -1) {
                // With a minimum of 5, a joiner on 4 gives 5 > 4 and is reported through
                // opponentOldApp while the room and listener stay up; a joiner on 5 goes on to the
                // join.
                if (SelriVioSDK.getInstance().getClient().minSupportedAppVersion(gameVariant)
                        > matchRoom.getJoinerPlayerInfo().getSdkVersion()) {
                    mCallback.opponentOldApp(matchRoom);
                } else {
                    // The snapshot replaces the local room so the joiner's fields are kept when
                    // the decided turn is written back.
                    mRoom = matchRoom;
                    mRoom.decideTurn(-1);
                    mRoomRef.setValue(mRoom);
                    SDKRemoteDatabaseHelper.pushEmptyGameRoomRecord(
                            mRoom.getGameId(), mRoom.getJoinerPlayerInfo());
                    mCallback.opponentJoined(mRoom);
                    // Remove the listener
                    mCallback = null;
                    // With mRoom and mRoomRef cleared, the guard above returns for any later
                    // snapshot, including the echo of the write just made, and the timer task no
                    // longer acts.
                    mRoom = null;
                    mRoomRef.removeEventListener(this);
                    mRoomRef = null;
                    if (waitingTimer != null) {
                        waitingTimer.cancel();
                    }
                    SDKLoggingHelper.log(InvitationRoomCreator.class.getSimpleName(),
                            "Room Creator, onDataChange found match");
                }
            }
        } finally {
            if (lock != null) {
                lock.unlock();
            }
        }
    }
}
