/*
 * Creates a shareable room under a random eight-digit id and manages it until someone joins.
 * createRoom picks an id and checks with a one-shot read that no record exists, retrying with a
 * new id on a collision; pushRoom then writes the room, listens and starts the expiry timer, and
 * success is reported. A snapshot with a requester but no chosen joiner promotes that requester,
 * stops the timer and writes back; once a joiner appears, an up-to-date one gets the turn decided
 * and the game started, while an outdated one tears the room down. A lock serializes snapshot
 * handling with teardown.
 */
package com.selrivio.sdk.client.multiplayer.friends.room.create;

import androidx.annotation.NonNull;

import com.selrivio.SelriVioSDK;
import com.selrivio.sdk.client.OnlineGameGate;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.google.firebase.database.DatabaseException;

import java.util.ArrayList;
import java.util.List;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

public class SharableRoomCreator implements ValueEventListener {
    private int gameVariant;
    private Timer waitingTimer;

    private PlayerInfo mPlayerInfo;
    private SharableRoomCreatorCallback mCallback;
    private Lock lock = new ReentrantLock();
    private DatabaseReference mRoomRef;
    private MatchRoom mRoom;

    public SharableRoomCreator(int gameVariant, PlayerInfo playerInfo,
                                 SharableRoomCreatorCallback callback) {
        this.mPlayerInfo = playerInfo;
        mCallback = callback;
        this.gameVariant = gameVariant;
    }

    /**
     * Reads the held room, so it is meaningful only after pushRoom and before a join or teardown
     * clears it.
     */
    public String roomId() {
        return mRoom.getRoomId();
    }


    public String roomShareUrl() {
        // The client builds the link from the variant and the room id.
        String deepLink = SelriVioSDK.getInstance().getClient().sharableRoomUrl(gameVariant, mRoom.getRoomId());
        return deepLink;
    }

    public void createRoom() {
        if(!OnlineGameGate.isSupported()) {
            if(mCallback != null) {
                mCallback.onRoomIdGenerateFailed();
            }
            return;
        }
        // Each call starts with an empty list of ids already found taken.
        createRoom(new ArrayList<String>());
    }

    @SuppressWarnings("ConstantConditions")
    private void createRoom(final List<String> prevIds) {
        String roomId = generateRoomId();
        // Ids already found taken in this attempt are not tried again.
        while (prevIds.contains(roomId)) {
            roomId = generateRoomId();
        }
        
        SDKAnalyticsCommon.sendCustomEvent("CreateRoomStarted", "InviteFriends", "CreateRoomStarted", "CreateRoomStarted");

        try {
            final String selectedRoomId = roomId;

            // One-shot read of the candidate id's record to see whether it is free.
            DatabaseReference databaseReference = SDKRemoteDatabaseHelper.getSharedMatchRoomRef(roomId);
            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    mCallback.onRoomIdGenerateFailed();
                    SDKAnalyticsCommon.sendCustomEvent("CreateRoomCancelled", "InviteFriends",
                            "CreateRoomCancelled", "CreateRoomCancelled");
                }

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    boolean hasChildren = (dataSnapshot.hasChildren());
                    // No children means the id is free; otherwise it joins prevIds and a new
                    // attempt starts from this callback.
                    if (!hasChildren) {
                        SDKAnalyticsCommon.sendCustomEvent("CreateRoomFinished", "InviteFriends",
                                "Collision_" + prevIds.size(), "UniqueRoomId_" + selectedRoomId);
                        pushRoom(selectedRoomId);
                        // pushRoom runs first, so roomId() and roomShareUrl() read the new room
                        // inside this callback.
                        mCallback.onRoomIdGenerateSuccess(selectedRoomId);
                    } else {
                        prevIds.add(selectedRoomId);
                        createRoom(prevIds);
                    }
                }

            });
        } catch (DatabaseException e) {
            SDKLoggingHelper.logException("SharableRoomCreator", e);
            mCallback.onRoomIdGenerateFailed();
        }
    }

    private String generateRoomId() {
        int randomInt;
        // nextInt returns 0 to 89999999; adding 10000000 gives 10000000 to 99999999, always eight
        // digits.
        randomInt = new SecureRandom().nextInt((int) Math.pow(10, 7) * 9)
                + (int) (Math.pow(10, 7));

        return "" + randomInt;
    }

    private void pushRoom(String roomId) {
        try {
            mRoomRef = SDKRemoteDatabaseHelper.getSharedMatchRoomRef(roomId);
            // The room id is the generated id, and no notification data is set because there is no
            // named invitee.
            mRoom = new MatchRoom(mPlayerInfo, roomId, SDKRemoteDatabaseHelper.gameRoomTable().push().getKey(),
                    gameVariant, null);
            mRoomRef.setValue(mRoom);
            mRoomRef.addValueEventListener(this);
            startWaitingTimer();
        } catch (DatabaseException e) {
            SDKLoggingHelper.logException("SharableRoomCreator", e);
            mCallback.onRoomIdGenerateFailed();
        }
    }

    private void startWaitingTimer() {
        if(waitingTimer != null) {
            return;
        }
        waitingTimer = new Timer();
        // The timeout comes from sharedRoomExpiryTime, not the friend-room expiryTime.
        waitingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Expires only a room still held with an undecided turn; a match clears mRoom,
                    // so it reports nothing.
                    if (mRoom != null && mCallback != null && mRoom.getFirstTurn() == -1 && mRoomRef != null) {
                        waitingTimer = null;
                        destroyRoom();
                        mCallback.roomExpired();
                    }
                } catch (Exception e) {
                    SDKLoggingHelper.logException("InvitationRoomCreator", e);
                }
            }
        }, SDKRemoteConfigHelper.sharedRoomExpiryTime());
    }

    public void leaveRoom() {
       destroyRoom();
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
            if(waitingTimer != null) {
                waitingTimer.cancel();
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
            if(mRoom == null || mRoomRef == null) {
                return;
            }

            // A null value means the record no longer exists.
            if(snapshotRoom == null) {
                destroyRoom();
                mCallback.onFail();
                return;
            }

            if(snapshotRoom.getJoinerPlayerInfo() !=  null) {
                int minSupportedVersion = SelriVioSDK.getInstance().getClient().minSupportedAppVersion(gameVariant);
                // Example: minimum version 5 and joiner version 4 tear the room down, then report
                // opponentOldApp with the joiner's room.
                if (snapshotRoom.getJoinerPlayerInfo().getSdkVersion() < minSupportedVersion) {
                    destroyRoom();
                    mCallback.opponentOldApp(snapshotRoom);
                    return;
                }
                // Only a snapshot with an undecided turn starts the game, so later echoes of this
                // write do nothing.
                if (snapshotRoom.getFirstTurn() == -1) {
                    mRoom = snapshotRoom;
                    // decideTurn gets -1 here, not a caller-chosen turn as in
                    // InvitationRoomCreator.
                    mRoom.decideTurn(-1);
                    mRoomRef.setValue(mRoom);
                    SDKRemoteDatabaseHelper.pushEmptyGameRoomRecord(mRoom.getGameId(), mRoom.getJoinerPlayerInfo());
                    mCallback.opponentJoined(mRoom);
                    // The callback is kept and the timer is not cancelled, but the timer's check
                    // fails once mRoom is null.
                    mRoom = null;
                    mRoomRef.removeEventListener(this);
                    mRoomRef = null;
                    SDKLoggingHelper.log("InvitationRoomCreator", "Room Creator, onDataChange found match");
                }

                // Every joiner snapshot ends here, whether or not the game started.
                return;
            } else if(snapshotRoom.getToBeJoiner() == null && snapshotRoom.getRequester() != null) {
                if(waitingTimer != null) {
                    // Stopped so an accepted request does not expire while the joiner is pending.
                    waitingTimer.cancel();
                }
                mRoom = snapshotRoom;
                mCallback.opponentRequested(mRoom.getRequester());
                mRoom.setToBeJoiner(mRoom.getRequester());
                // The write triggers another snapshot, which this branch then skips.
                mRoomRef.setValue(mRoom);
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
