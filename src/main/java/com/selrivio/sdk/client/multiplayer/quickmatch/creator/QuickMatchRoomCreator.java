/*
 * Creates a quick-match room in Firebase Realtime Database and waits for another player to join
 * it. createRoom increments a per-variant counter in a transaction to get the room id. Its
 * completion inserts the room record, listens to it, and starts an expiry timer and a rescan
 * timer. onDataChange spots a joiner, decides the turn, writes the room back and reports
 * onMatchFound. The expiry timer deletes the room and reports timeout. The rescan timer either
 * reports the open rooms it found or gives up the room when newer rooms outnumber older ones.
 * mRoom and mCallback are shared with timer threads and are cleared on terminal paths, and the
 * lock guards the deletion and join handling.
 */
package com.selrivio.sdk.client.multiplayer.quickmatch.creator;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrivio.sdk.client.OnlineGameGate;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.CustomThreadPoolExecutor;
import com.selrivio.sdk.utils.SDKLoggingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

public class QuickMatchRoomCreator implements ValueEventListener {

    private QuickMatchRoomCreatorCallback mCallback;
    private PlayerInfo mPlayerInfo;
    /**
     * Must stay reentrant, because closeIfUnjoined and onDataChange call destroyRoom while already
     * holding it, and destroyRoom locks again.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Counter-derived id written from inside the createRoom transaction and read by its
     * onComplete.
     */
    private String mRoomId;
    /**
     * The room this instance still owns and waits on; null means it was deleted or handed to
     * onMatchFound, and timer tasks and listeners stop when they see that.
     */
    private MatchRoom mRoom;
    private DatabaseReference mRoomRef;
    private Timer waitingTimer;
    private Timer rescanTimer;
    private Activity activity;

    private int gameVariant;
    /**
     * The two iteration counts are only used in the analytics label "j_<join>_c_<create>", e.g. 2
     * and 1 give "j_2_c_1".
     */
    private int roomJoinIteration;
    private int roomCreateIteration;
    /**
     * Chooses what a rescan does: true hands the open rooms to the callback, false may abandon
     * this room for newer ones.
     */
    private boolean reportRescan = false;
    /**
     * Merged into the room's extra map under the key "acc" when the room is inserted.
     */
    private Map<String, Object> accWindow;

    public QuickMatchRoomCreator(Activity activity, int gameVariant, PlayerInfo playerInfo,
                                 QuickMatchRoomCreatorCallback callback, int roomJoinIteration,
                                 int roomCreateIteration) {
        this.mPlayerInfo = playerInfo;
        this.mCallback = callback;
        this.activity = activity;
        this.gameVariant = gameVariant;
        this.roomJoinIteration = roomJoinIteration;
        this.roomCreateIteration = roomCreateIteration;
    }

    /**
     * Deletes the remote room before detaching the listener, so the resulting null snapshot is not
     * delivered to onDataChange. mRoom is cleared once the lock is held, so timer threads
     * checking it bail out early.
     */
    private void destroyRoom() {
        try {
            lock.lock();
            mRoom = null;
            if (mRoomRef != null) {
                mRoomRef.setValue(null);
                mRoomRef.removeEventListener(this);
            }
            mRoomRef = null;
            // Cancel waiting timer if active
            if (waitingTimer != null) {
                waitingTimer.cancel();
            }
            // Cancel rescan timer if active
            if (rescanTimer != null) {
                rescanTimer.cancel();
            }
        } finally {
            if (lock != null) {
                lock.unlock();
            }
        }
    }

    /**
     * Schedules a single check after rescanTime; the null check keeps more than one timer from
     * being scheduled at a time.
     */
    private void startRescanTimer() {
        // Don't start rescan timer if disabled via Remote Config
        if (!SDKRemoteConfigHelper.canRescanForRooms()) {
            return;
        }
        if (rescanTimer != null) {
            return;
        }
        rescanTimer = new Timer();
        rescanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // The room may have been deleted, joined or handed off while the timer waited,
                    // so the task then does nothing.
                    if (mRoom == null || mCallback == null || mRoom.getJoinerPlayerInfo() != null
                            || mRoomRef == null) {
                        return;
                    }
                    // Clearing the field lets a later startRescanTimer schedule again.
                    rescanTimer = null;
                    DatabaseReference ref = SDKRemoteDatabaseHelper.quickMatchRoomsTable(gameVariant);

                    SDKLoggingHelper.log("QuickMatchRoomCreator", "QuickMatchRoomCreator rescan rooms");
                    // The listener removes itself at the end of its first onDataChange, so it
                    // works as a single read of the variant's rooms table.
                    ref.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            SDKLoggingHelper.log("QuickMatchRoomCreator",
                                    "QuickMatchRoomCreator room rescan onCancelled");
                        }

                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            SDKLoggingHelper.log("QuickMatchRoomCreator",
                                    "QuickMatchRoomCreator rooms rescanned");
                            // State is checked again because the read completes asynchronously
                            // after the timer task has returned.
                            if (mRoom != null && mCallback != null && mRoom.getJoinerPlayerInfo() == null
                                    && mRoomRef != null) {
                                ArrayList<MatchRoom> rooms = new ArrayList<>();
                                Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                                int newerCount = 0, olderCount = 0;
                                while (iterator.hasNext()) {
                                    DataSnapshot rec = iterator.next();
                                    MatchRoom room = rec.getValue(MatchRoom.class);
                                    // Only open rooms with an owner uid count, and rooms owned by
                                    // this player are skipped.
                                    if (room != null && room.getJoinerPlayerInfo() == null && room.getOwnerPlayerInfo().getUid() != null) {
                                        if (!room.getOwnerPlayerInfo().getUid().equals(mPlayerInfo.getUid())) {
                                            rooms.add(room);
                                            if (mRoom != null) {
                                                // Room ids come from the numeric counter, so they
                                                // are compared as longs: with own room "41", a room
                                                // "57" counts as newer and "12" as older; an equal
                                                // id counts as older.
                                                if (Long.parseLong(mRoom.getRoomId()) < Long.parseLong(room.getRoomId())) {
                                                    newerCount++;
                                                } else {
                                                    olderCount++;
                                                }
                                            }
                                        }
                                    } else {
                                        SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner queryRooms occupied room");
                                    }
                                }
                                // With reportRescan off, 3 newer against 1 older abandons the
                                // room, while 2 against 2 keeps waiting.
                                if (reportRescan) {
                                    if (mRoom != null && mCallback != null && mRoom.getJoinerPlayerInfo() == null
                                            && mRoomRef != null) {
                                        mCallback.rescanRooms(mRoom.getRoomId(), rooms);
                                    }
                                } else if (mRoom != null && mCallback != null && mRoom.getJoinerPlayerInfo() == null
                                        && mRoomRef != null && newerCount > olderCount) {
                                    // The callback is taken and cleared before destroyRoom, so the
                                    // waiting timer's posted runnable finds no callback and
                                    // reports no timeout.
                                    QuickMatchRoomCreatorCallback mTCallback = mCallback;
                                    mCallback = null;
                                    destroyRoom();
                                    mTCallback.emptyRoomExist();
                                }
                            }
                            ref.removeEventListener(this);
                        }
                    });
                } catch (Exception e) {
                    SDKLoggingHelper.logException("QuickMatchRoomJoiner", e);
                }
            }
        }, SDKRemoteConfigHelper.rescanTime());
    }

    /**
     * One-shot timer that gives up after expiryTime when no turn has been decided; firstTurn stays
     * -1 until onDataChange calls decideTurn.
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
                    if (mRoom == null || mCallback == null || mRoom.getFirstTurn() != -1 || mRoomRef == null) {
                        return;
                    }
                    waitingTimer = null;
                    destroyRoom();
                    // The callback is read inside the posted runnable, so it is skipped if a path
                    // nulled mCallback before it runs.
                    CustomThreadPoolExecutor.mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.timeout();
                            }
                            // Cleared after the call so no further result reaches the callback.
                            mCallback = null;
                        }
                    });
                } catch (Exception e) {
                    SDKLoggingHelper.logException("QuickMatchRoomJoiner", e);
                }
            }
        }, SDKRemoteConfigHelper.expiryTime());
    }

    /**
     * Returns true only when this instance still owns a room with no joiner and no decided turn;
     * the callback is cleared first so nothing is reported for the closed room.
     */
    public boolean closeIfUnjoined() {
        try {
            boolean closed = false;
            lock.lock();
            if (mRoom != null && mRoomRef != null && mCallback != null && mRoom.getJoinerPlayerInfo() == null &&
                    mRoom.getFirstTurn() == -1) {
                mCallback = null;
                destroyRoom();
                closed = true;
                SDKLoggingHelper.log("QuickMatchRoomCreator", "QuickMatchRoomCreator closeIfUnjoined closed");
            }
            return closed;
        } finally {
            if (lock != null) {
                lock.unlock();
            }
        }
    }

    private void insertRoom(String roomId) {
        // A fresh push key from the game room table is passed into the new MatchRoom alongside the
        // record's own key.
        String key = SDKRemoteDatabaseHelper.gameRoomTable().push().getKey();
        mRoomRef =  SDKRemoteDatabaseHelper.quickMatchRoomRecord(roomId, gameVariant);
        mRoom = new MatchRoom(mPlayerInfo, mRoomRef.getKey(), key, gameVariant, null);
        // The room's existing extra map is kept when present, otherwise a new map is created, and
        // accWindow is stored under "acc".
        if(null != accWindow) {
            Map<String, Object> extra = mRoom.getExtra();
            if (null == extra) {
                extra = new HashMap<String, Object>();
            }
            extra.put("acc", accWindow);
            mRoom.setExtra(extra);
        }

        // The listener is attached before the write so onDataChange sees the room; the first echo
        // has no joiner and falls through.
        mRoomRef.addValueEventListener(this);
        mRoomRef.setValue(mRoom);
        // Start timers
        startWaitingTimer();
        startRescanTimer();
    }

    public void createRoom() {
        // When online games are unsupported, the caller gets onFail and no counter is touched.
        if (!OnlineGameGate.isSupported()) {
            if (mCallback != null) {
                mCallback.onFail();
            }
            return;
        }
        SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomCreator createRoom");
        DatabaseReference lastRecord = SDKRemoteDatabaseHelper.lastQuickMatchRoomTable(gameVariant);
        Transaction.Handler handler = new Transaction.Handler() {
            @Override
            public @NonNull Transaction.Result doTransaction(@NonNull MutableData mData) {
                // A null counter commits unchanged and leaves mRoomId unset, so onComplete then
                // takes the emptyRoomExist branch unless an earlier run of this handler had set
                // mRoomId.
                if (mData.getValue() == null) {
                    return Transaction.success(mData);
                }
                Object val = mData.getValue();
                // The counter may be stored as a Long or as a numeric String: "41" parses to 41,
                // mRoomId becomes "42" and 42 is written back as a Long.
                long intVal = (val instanceof Long) ? (long) val : Long.parseLong((String) val);
                SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomCreator createRoom doTransaction");
                // doTransaction can run several times on retries, so mRoomId holds the value from
                // the last run.
                mRoomId = Long.toString(intVal + 1);
                Long nextValue = intVal + 1;
                // Write the incremented counter into the transaction's data node
                mData.setValue(nextValue);
                return Transaction.success(mData);
            }

            @Override
            public void onComplete(@Nullable DatabaseError dbError, boolean committed,
                                   @Nullable DataSnapshot snapshot) {
                // Error code -3 means the room is not created; the room is inserted only if the
                // counter was committed and an id was produced.
                if (committed && mRoomId != null && !mRoomId.isEmpty() && (dbError == null || dbError.getCode() != -3)) {
                    SDKLoggingHelper.log("QuickMatchMaker",
                            "QuickMatchRoomCreator createRoom insertRoom " + mRoomId);
                    insertRoom(mRoomId);
                    SDKAnalyticsCommon.sendCustomEvent("QuickMatchRoomCreationSuccess", "OnlineQuickMatch",
                            "Success", "Success");
                } else {
                    SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomCreator createRoom emptyRoomExist");
                    mCallback.emptyRoomExist();
                }
            }
        };
        // false keeps local events for the intermediate attempts off.
        lastRecord.runTransaction(handler, false);
    }

    /**
     * Deletes the room and cancels both timers; the callback is left set but gets no further
     * events from the deleted room.
     */
    public void leaveRoom() {
        destroyRoom();
    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {
        int code = databaseError.getCode();
        String message = databaseError.getMessage();
        // Uses the same -3 code as createRoom's onComplete; the room is deleted and the caller is
        // told an empty room exists, as in the rescan give-up.
        if (code == -3) {
            QuickMatchRoomCreatorCallback mTCallback = mCallback;
            mCallback = null;
            destroyRoom();
            if (mTCallback != null) {
                mTCallback.emptyRoomExist();
            }
        } else if (message.contains("because the client is offline")) {
            SDKAnalyticsCommon.sendCustomEvent("QuickMatchRoomCreationFailed", "OnlineQuickMatch",
                    "Failed", "Client_Offline");
            mCallback.onFail();
            mCallback = null;
        } else {
            SDKAnalyticsCommon.sendCustomEvent("QuickMatchRoomCreationFailed", "OnlineQuickMatch",
                    "Failed", "Failed_2");
            mCallback.onFail();
            mCallback = null;
        }
        SDKLoggingHelper.log("QuickMatchRoomCreator", "Cancelled: " + message);
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        try {
            lock.lock();
            MatchRoom room = dataSnapshot.getValue(MatchRoom.class);
            // Events that arrive after the room was deleted or handed off are ignored.
            if (mRoom == null || mRoomRef == null) {
                return;
            }
            if (room != null) {
                // A joiner with no decided turn is the first sign of a match; later snapshots with
                // a decided turn fall through.
                if (room.getJoinerPlayerInfo() != null && room.getFirstTurn() == -1) {
                    mRoom = room;
                    room.decideTurn(-1);
                    // The decided turn is written back so the joiner can read it, and an empty
                    // game record is pushed for the room's game id and the joiner.
                    mRoomRef.setValue(mRoom);
                    SDKRemoteDatabaseHelper.pushEmptyGameRoomRecord(mRoom.getGameId(),
                            mRoom.getJoinerPlayerInfo());
                    mCallback.onMatchFound(mRoom);
                    mCallback = null;
                    // State is cleared and the listener removed so echoes of this write do
                    // nothing; the rescan timer is not cancelled here, but its guard stops on the
                    // null mRoom.
                    mRoom = null;
                    mRoomRef.removeEventListener(this);
                    mRoomRef = null;
                    SDKAnalyticsCommon.sendCustomEvent("CreateRoomJoined", "OnlineQuickMatch",
                            "Success", "j_" + roomJoinIteration + "_c_" + roomCreateIteration);
                    // Cancel waiting timer since match found
                    if (waitingTimer != null) {
                        waitingTimer.cancel();
                    }
                    SDKLoggingHelper.log("QuickMatchRoomCreator", "Room Creator, onDataChange found match");
                }
            } else {
                // A null snapshot means the record is gone while this instance still owned it, so
                // the attempt fails with analytics label "Failed_1".
                destroyRoom();
                SDKAnalyticsCommon.sendCustomEvent("QuickMatchRoomCreationFailed", "OnlineQuickMatch",
                        "Failed", "Failed_1");
                mCallback.onFail();
                mCallback = null;
            }
        } finally {
            if (lock != null) {
                lock.unlock();
            }
        }
    }

    /**
     * Read only in insertRoom, so it must be set before createRoom completes to reach the room.
     */
    public void setAccWindow(Map<String, Object> accWindow) {
        this.accWindow = accWindow;
    }

    /**
     * Read when a rescan's data arrives, so it can be changed while the room is waiting.
     */
    public void setReportRescan(boolean reportRescan) {
        this.reportRescan = reportRescan;
    }
}
