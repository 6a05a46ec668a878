/*
 * Finds and joins an open two-player quick-match room on the realtime database. `queryRooms` reads
 * the rooms table for the game variant once and keeps rooms that have no joiner, are owned by
 * someone else and are not expired. It then orders them with the arbiter, or shuffles them if
 * there is none, and `joinRoom` tries them one by one with a transaction that claims the joiner
 * slot. After a successful claim the joiner listens to that room node: a set first turn reports
 * the match, losing the slot either starts a new query or ends the search, and a timer gives up if
 * the match has not started within the waiting time. The callback is cleared after each final
 * report, so it is told at most once through those paths.
 */
package com.selrivio.sdk.client.multiplayer.quickmatch.joiner;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selrivio.sdk.client.OnlineGameGate;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.SDKLoggingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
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

/**
 *
 * Query the server for available rooms for online match
 */
public class QuickMatchRoomJoiner implements ValueEventListener{
    /**
     * Join iteration count, reported with the room joined analytics event
     */
    private int roomJoinIteration;
    /**
     * Create iteration count, reported with the room joined analytics event
     */
    private int roomCreateIteration;

    /**
     * Selects the rooms table and the room record paths in `SDKRemoteDatabaseHelper`, and is
     * reported nowhere else.
     */
    private int gameVariant;
    //Player Info of querying client
    private PlayerInfo mPlayerInfo;
    //Data Reference to room object to which client will join
    private DatabaseReference mRoomRef;
    //Callback which gives back the room and its data in a pojo object MatchRoom
    private QuickMatchRoomJoinerCallback mCallback;
    //Pojo room object for internal logic
    private MatchRoom mRoom;
    /**
     * Optional room ordering. When it is null, candidates are shuffled instead.
     */
    private  RoomArbiter arbiter;

    /**
     * Current server time for comparison with expiry time during filtering
     */
    private long serverTime;
    /**
     * Candidate rooms for the current query, tried in list order from `scannedIndex`. It is
     * rebuilt empty by each `queryRooms`.
     */
    private List<MatchRoom> fetchedRooms;
    /**
     * Timer thread which waits for a time and then destroy a created room
     */
    private Timer waitingTimer;
    private Activity activity;

    /**
     * A `ReentrantLock`, so the timer task and `onDataChange` can call `destroyRoom` while already
     * holding it, without deadlocking on the second `lock()`.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Static accessors like this one take the joiner explicitly. The anonymous transaction
     * handler, table listener and timer task reach the joiner's state through them.
     */
    public static RoomArbiter getArbiter(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        return quickMatchRoomJoiner.arbiter;
    }

    public static List getFetchedRooms(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        return quickMatchRoomJoiner.fetchedRooms;
    }

    public static int getGameVariant(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        return quickMatchRoomJoiner.gameVariant;
    }

    public static boolean isLookingForRooms(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        return quickMatchRoomJoiner.isLookingForRooms;
    }

    /**
     * Deletes the joined room node on the server, stops listening to it and cancels the waiting
     * timer. It does not null `waitingTimer`, and `startWaitingTimer` schedules nothing while that
     * field is non-null.
     */
    private void destroyRoom() {
        try{
            mRoom = null;
            lock.lock();
            if(mRoomRef != null){
                mRoomRef.setValue(null);
                mRoomRef.removeEventListener(this);
            }
            mRoomRef = null;
            if (waitingTimer != null) {
                waitingTimer.cancel();
            }
        }finally {
            if(lock!=null)
                lock.unlock();
        }
    }
    /**
     *
     * @param activity host activity
     * @param gameVariant Helpful for a specific game which defines the type of game type/variant
     * @param playerInfo input player data
     * @param callback callback which gives back the room and its data in a pojo object MatchRoom
     */
    public QuickMatchRoomJoiner(Activity activity, int gameVariant, PlayerInfo playerInfo, long serverTime,QuickMatchRoomJoinerCallback callback,int roomJoinIteration,int roomCreateIteration) {
        // Delegates with a null arbiter, so rooms are tried in shuffled order.
        this(activity, gameVariant, playerInfo, serverTime, callback, roomJoinIteration, roomCreateIteration, null);
    }

    public static QuickMatchRoomJoinerCallback getCallback(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        return quickMatchRoomJoiner.mCallback;
    }

    public static PlayerInfo getPlayerInfo(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        return quickMatchRoomJoiner.mPlayerInfo;
    }

    public static MatchRoom getRoom(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        return quickMatchRoomJoiner.mRoom;
    }

    public static DatabaseReference getRoomRef(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        return quickMatchRoomJoiner.mRoomRef;
    }

    /**
     *
     * @param activity host activity
     * @param gameVariant Helpful for a specific game which defines the type of game type/variant
     * @param playerInfo input player data
     * @param callback callback which gives back the room and its data in a pojo object MatchRoom
     */
    public QuickMatchRoomJoiner(Activity activity, int gameVariant, PlayerInfo playerInfo, long serverTime, QuickMatchRoomJoinerCallback callback, int roomJoinIteration, int roomCreateIteration, RoomArbiter arbiter) {
        // Only stores state. No database work starts until `queryRooms` is called.
        this.mCallback = callback;
        this.mPlayerInfo = playerInfo;
        this.serverTime = serverTime;
        this.activity = activity;
        this.gameVariant = gameVariant;
        this.roomJoinIteration = roomJoinIteration;
        this.roomCreateIteration = roomCreateIteration;
        this.arbiter = arbiter;
    }

    /**
     * Ends the search and reports that no room was found. Nulling the callback afterwards means
     * later events cannot report through it again.
     */
    private void handleNoRooms() {
        isLookingForRooms = false;
        mCallback.noRoomsAvailable();
        mCallback = null;
    }

    public static int getRoomCreateIteration(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        return quickMatchRoomJoiner.roomCreateIteration;
    }

    /**
     * A room is expired when it was created before `serverTime` minus the configured expiry. For
     * example, with `serverTime` 100000 and expiry 30000 the cutoff is 70000: a room created at
     * 65000 is expired, one created at 75000 is kept.
     */
    private boolean isExpiredRoom(MatchRoom matchRoom) {
        return matchRoom.getCreationTimeLong() < (serverTime - SDKRemoteConfigHelper.expiryTime());
    }

    public static int getRoomJoinIteration(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        return quickMatchRoomJoiner.roomJoinIteration;
    }

    private void joinRoom() {
        // The scan ends once every candidate has been tried. This is the only way the join loop
        // stops without a claim.
        if (fetchedRooms == null || fetchedRooms.size() == 0 || scannedIndex >= fetchedRooms.size()) {
            SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner queryRooms All rooms scanned,No room found");
            handleNoRooms();
            return;
        }
        MatchRoom tempRoom = fetchedRooms.get(scannedIndex);
        // Advancing before the transaction means any retry from `onComplete` takes the next room,
        // not the same one.
        scannedIndex++;
        DatabaseReference matchRoomTransationRef = SDKRemoteDatabaseHelper.quickMatchRoomRecord(tempRoom.getRoomId(), gameVariant);
        Transaction.Handler handler = new Transaction.Handler() {
            @Override
            @NonNull
            public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                // The database may run `doTransaction` more than once, for example when the server
                // value differs from the local one. Each run overwrites `mRoom`, so `onComplete`
                // sees the result of the last attempt.
                MatchRoom room = mutableData.getValue(MatchRoom.class);
                if (room != null) {
                    SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner joinRoom start");
                    // An empty joiner slot is claimed by writing this player into it.
                    if (room.getJoinerPlayerInfo() == null) {
                        SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner joinRoom set info");
                        // room found, request for 2nd player
                        room.setJoinerPlayerInfo(QuickMatchRoomJoiner.getPlayerInfo(QuickMatchRoomJoiner.this));
                        QuickMatchRoomJoiner.setRoom(QuickMatchRoomJoiner.this, room);
                        // write the claimed room into the transaction data
                        // The claimed room, now carrying this player as joiner, replaces the node
                        // at the transaction's own path, so the write lands only if no other
                        // client changed it first.
                        mutableData.setValue(room);
                        return Transaction.success(mutableData);
                    } else if (!room.getJoinerPlayerInfo().equals(QuickMatchRoomJoiner.getPlayerInfo(QuickMatchRoomJoiner.this))) {
                        SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner joinRoom already occupied");
                        // room already occupied
                        QuickMatchRoomJoiner.setRoom(QuickMatchRoomJoiner.this, null);
                    }
                } else {
                    SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner joinRoom null remote");
                    QuickMatchRoomJoiner.setRoom(QuickMatchRoomJoiner.this, null);
                }
                // Returning success with unchanged data completes without error. The null `mRoom`
                // then steers `onComplete` to the next room.
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(@Nullable DatabaseError databaseError, boolean z, @Nullable DataSnapshot firebaseSnapshot) {
                SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner joinRoom onComplete");
                // A claim counts only if the last attempt set `mRoom` and the commit reported no
                // error.
                if (QuickMatchRoomJoiner.getRoom(QuickMatchRoomJoiner.this) != null && databaseError == null) {
                    SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner joinRoom onComplete onPlayerFound");
                    // Listens on the claimed room, so that the match start, loss of the slot or
                    // deletion reach `onDataChange`.
                    QuickMatchRoomJoiner.setRoomRef(QuickMatchRoomJoiner.this, SDKRemoteDatabaseHelper.quickMatchRoomRecord(QuickMatchRoomJoiner.getRoom(QuickMatchRoomJoiner.this).getRoomId(), QuickMatchRoomJoiner.getGameVariant(QuickMatchRoomJoiner.this)));
                    QuickMatchRoomJoiner.getRoomRef(QuickMatchRoomJoiner.this).addValueEventListener(QuickMatchRoomJoiner.this);
                    if (QuickMatchRoomJoiner.getCallback(QuickMatchRoomJoiner.this) != null) {
                        QuickMatchRoomJoiner.getCallback(QuickMatchRoomJoiner.this).onPlayerFound(QuickMatchRoomJoiner.getRoom(QuickMatchRoomJoiner.this));
                    }
                    // The label joins both iteration counts; for example, join 2 and create 1 give
                    // "j_2_c_1".
                    SDKAnalyticsCommon.sendCustomEvent("RoomJoined", "OnlineQuickMatch", "Success", ("j_" + QuickMatchRoomJoiner.getRoomJoinIteration(QuickMatchRoomJoiner.this) + "_c_") + QuickMatchRoomJoiner.getRoomCreateIteration(QuickMatchRoomJoiner.this));
                    // Starts the countdown that gives up on this room if no first turn is set in
                    // time.
                    QuickMatchRoomJoiner.triggerWaitingTimer(QuickMatchRoomJoiner.this);
                } else if (databaseError != null) {
                    SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner joinRoom onComplete databaseError");
                    // A failed commit moves on to the next candidate, the same as an occupied
                    // room.
                    QuickMatchRoomJoiner.triggerJoinRoom(QuickMatchRoomJoiner.this);
                } else {
                    SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner joinRoom onComplete no error query again");
                    QuickMatchRoomJoiner.triggerJoinRoom(QuickMatchRoomJoiner.this);
                }
            }
        };
        // run the transaction on the database's repo
        // The transaction runs on the room's own reference; false keeps local events for the
        // intermediate attempts off.
        matchRoomTransationRef.runTransaction(handler, false);
    }

    public static void setFetchedRooms(QuickMatchRoomJoiner quickMatchRoomJoiner, List list) {
        quickMatchRoomJoiner.fetchedRooms = list;
    }

    public static void stopLookingForRooms(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        quickMatchRoomJoiner.isLookingForRooms = false;
    }

    public static void clearCallback(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        quickMatchRoomJoiner.mCallback = null;
    }

    public static void setRoom(QuickMatchRoomJoiner quickMatchRoomJoiner, MatchRoom matchRoom) {
        quickMatchRoomJoiner.mRoom = matchRoom;
    }

    public static void setRoomRef(QuickMatchRoomJoiner quickMatchRoomJoiner, DatabaseReference dataref) {
        quickMatchRoomJoiner.mRoomRef = dataref;
    }

    public static void clearWaitingTimer(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        quickMatchRoomJoiner.waitingTimer = null;
    }

    public static void destroyRoomOf(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        quickMatchRoomJoiner.destroyRoom();
    }

    /**
     * Ends the search and asks the callback to run a new query, then clears the callback.
     */
    private void queryAgain() {
        isLookingForRooms = false;
        mCallback.queryAgain();
        mCallback = null;
    }

    public static void triggerNoRooms(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        quickMatchRoomJoiner.handleNoRooms();
    }

    public static boolean checkExpiredRoom(QuickMatchRoomJoiner quickMatchRoomJoiner, MatchRoom matchRoom) {
        return quickMatchRoomJoiner.isExpiredRoom(matchRoom);
    }

    /**
     * Destroys the joined room if the match has not started within the waiting time
     */
    private void startWaitingTimer(){
        // already timer started, just wait
        if(waitingTimer!=null)
            return;

        // A `java.util.Timer` runs the task on its own thread, which is why the task takes the
        // lock before reading the room state.
        waitingTimer = new Timer();
        waitingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    lock.lock();
                    // It gives up only while a room is still held, a callback is still set, the
                    // held copy has no first turn and the room reference is live. After a match
                    // start `onDataChange` nulls the reference, so this check fails.
                    if (QuickMatchRoomJoiner.getRoom(QuickMatchRoomJoiner.this) != null && QuickMatchRoomJoiner.getCallback(QuickMatchRoomJoiner.this) != null && QuickMatchRoomJoiner.getRoom(QuickMatchRoomJoiner.this).getFirstTurn() == -1 && QuickMatchRoomJoiner.getRoomRef(QuickMatchRoomJoiner.this) != null) {
                        // Nulling the field first means `destroyRoom` skips the cancel, and a
                        // later `startWaitingTimer` can schedule a new timer.
                        QuickMatchRoomJoiner.clearWaitingTimer(QuickMatchRoomJoiner.this);
                        QuickMatchRoomJoiner.destroyRoomOf(QuickMatchRoomJoiner.this);
                        QuickMatchRoomJoiner.triggerNoRooms(QuickMatchRoomJoiner.this);
                    }
                } catch(Exception e) {
                    SDKLoggingHelper.logException("QuickMatchRoomJoiner",e);
                } finally {
                    lock.unlock();
                }
            }
        }, SDKRemoteConfigHelper.waitingTime());
    }

    public static void triggerJoinRoom(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        quickMatchRoomJoiner.joinRoom();
    }

    public static void triggerWaitingTimer(QuickMatchRoomJoiner quickMatchRoomJoiner) {
        quickMatchRoomJoiner.startWaitingTimer();
    }

    /**
     * Leave a room on request of user
     */
    public void leaveRoom(){
        // Deletes the joined room node, not only the local reference, so other clients stop seeing
        // it.
        destroyRoom();
    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {
        // Error code -3 is treated like losing the joiner slot. The room is dropped and, unless in
        // single-pass mode, a new query starts.
        if(databaseError.getCode() == -3){
            mRoom = null;
            mRoomRef.removeEventListener(this);
            mRoomRef = null;
            if(singlePass){
                if (waitingTimer != null) {
                    waitingTimer.cancel();
                }
                handleNoRooms();
                return;
            }

            queryRooms();
        } else if (databaseError.getMessage().contains("because the client is offline")) {
            SDKAnalyticsCommon.sendCustomEvent("QuickMatchMakerFailed", "OnlineQuickMatch", "Failed", "Client_Offline");
            mCallback.onFail();
            mCallback = null;
            return;
        } else {
            // Any other error deletes the room and ends the search with no rooms.
            destroyRoom();
            // room not found
            handleNoRooms();
        }
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot firebaseSnapshot) {
        try {
            lock.lock();
            // Deserializes the room node. The result is null once the node has been deleted.
            MatchRoom matchRoom = (MatchRoom) firebaseSnapshot.getValue(MatchRoom.class);
            // Events arriving after the room was dropped or left are ignored.
            if (mRoom == null || mRoomRef == null) {
                return;
            }
            // The node vanished, for example deleted by its owner, so the search ends with no
            // rooms.
            if (matchRoom == null) {
                destroyRoom();
                handleNoRooms();
            } else if (!mPlayerInfo.equals(matchRoom.getJoinerPlayerInfo())) {
                mRoom = null;
                mRoomRef.removeEventListener(this);
                mRoomRef = null;
                if (singlePass) {
                    if (waitingTimer != null) {
                        waitingTimer.cancel();
                    }
                    handleNoRooms();
                    return;
                }
                queryRooms();
            } else if (matchRoom.getFirstTurn() != -1) {
                mRoom = matchRoom;
                if (mCallback != null) {
                    mCallback.onMatchFound(matchRoom);
                    mCallback = null;
                }
                mRoomRef.removeEventListener(this);
                // Once the match is reported, the room node is deleted, so later queries no longer
                // list it.
                mRoomRef.setValue(null);
                mRoomRef = null;
                if (waitingTimer != null) {
                    waitingTimer.cancel();
                }
                SDKLoggingHelper.log("QuickMatchRoomJoiner", "Found match, onComplete");
            }
        }finally {
            if(lock!=null)
                lock.unlock();
        }
    }

    /**
     * Index of the next candidate in `fetchedRooms`. It is reset to 0 by each query.
     */
    private int scannedIndex = 0;
    /**
     * While false, the table listener removes itself as soon as it fires. This makes the table
     * read a one-shot read.
     */
    private boolean isLookingForRooms = true;
    public void queryRooms(){
        // Without online support, the callback, if set, gets `onFail` and no query is made.
        if (!OnlineGameGate.isSupported()) {
            if (mCallback != null) {
                mCallback.onFail();
            }
            return;
        }
        SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner queryRooms");
        final DatabaseReference reference = SDKRemoteDatabaseHelper.quickMatchRoomsTable(gameVariant);
        SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner queryRooms reference");
        // Resets the candidates, the scan position and the looking flag, so that a repeat query
        // from `onDataChange` or `onCancelled` starts fresh.
        fetchedRooms = new ArrayList<>();
        scannedIndex = 0;
        isLookingForRooms = true;
        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
                // An offline failure of the table read is reported through `onFail`. Other read
                // failures end with no rooms.
                if (error.getMessage().contains("because the client is offline")) {
                    SDKAnalyticsCommon.sendCustomEvent("QuickMatchMakerFailed", "OnlineQuickMatch", "Failed", "Client_Offline");
                    QuickMatchRoomJoiner.this.mCallback.onFail();
                    QuickMatchRoomJoiner.this.clearCallback(QuickMatchRoomJoiner.this);
                    return;
                }
                SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner queryRooms onCancelled");
                QuickMatchRoomJoiner.this.triggerNoRooms(QuickMatchRoomJoiner.this);
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot firebaseSnapshot) {
                // A snapshot arriving after the search ended only detaches the listener.
                if (!QuickMatchRoomJoiner.this.isLookingForRooms(QuickMatchRoomJoiner.this)) {
                    reference.removeEventListener(this);
                    return;
                }
                SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner queryRooms onDataChange");
                Iterator<DataSnapshot> iterator = firebaseSnapshot.getChildren().iterator();
                while (iterator.hasNext()) {
                    DataSnapshot entry = iterator.next();
                    PlayerInfo playerInfo = null;
                    final MatchRoom matchRoom = entry.getValue(MatchRoom.class);
                    if (matchRoom != null) {
                        playerInfo = matchRoom.getOwnerPlayerInfo();
                    }
                    // Rooms that fail to deserialize, already have a joiner, or have no owner or
                    // owner uid are skipped, and left untouched on the server.
                    if (matchRoom == null || matchRoom.getJoinerPlayerInfo() != null || playerInfo == null || playerInfo.getUid() == null) {
                        SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner queryRooms occupied room");
                    } else if ((QuickMatchRoomJoiner.this.getPlayerInfo(QuickMatchRoomJoiner.this) == null || !playerInfo.getUid().equals(QuickMatchRoomJoiner.this.getPlayerInfo(QuickMatchRoomJoiner.this).getUid())) && !QuickMatchRoomJoiner.this.checkExpiredRoom(QuickMatchRoomJoiner.this, matchRoom)) {
                        QuickMatchRoomJoiner.this.getFetchedRooms(QuickMatchRoomJoiner.this).add(matchRoom);
                    } else {
                        SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner queryRooms ownRoom or Expired Room");
                        // This player's own open rooms and expired rooms are deleted from the
                        // server while scanning.
                        SDKRemoteDatabaseHelper.quickMatchRoomRecord(matchRoom.getRoomId(), QuickMatchRoomJoiner.this.getGameVariant(QuickMatchRoomJoiner.this)).setValue(null);
                    }
                }
                // Only the first snapshot is used. The listener is removed before any join starts.
                reference.removeEventListener(this);
                if (!(QuickMatchRoomJoiner.this.getFetchedRooms(QuickMatchRoomJoiner.this) == null || QuickMatchRoomJoiner.this.getArbiter(QuickMatchRoomJoiner.this) == null)) {
                    // The arbiter's returned list replaces the candidates. A null or empty result
                    // is reported as no rooms.
                    QuickMatchRoomJoiner.this.setFetchedRooms(QuickMatchRoomJoiner.this, QuickMatchRoomJoiner.this.getArbiter(QuickMatchRoomJoiner.this).arrange(QuickMatchRoomJoiner.this.getFetchedRooms(QuickMatchRoomJoiner.this)));
                }
                if (QuickMatchRoomJoiner.this.getFetchedRooms(QuickMatchRoomJoiner.this) == null || QuickMatchRoomJoiner.this.getFetchedRooms(QuickMatchRoomJoiner.this).size() <= 0) {
                    SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner queryRooms No room found");
                    QuickMatchRoomJoiner.this.triggerNoRooms(QuickMatchRoomJoiner.this);
                    return;
                }
                SDKLoggingHelper.log("QuickMatchMaker", "QuickMatchRoomJoiner empty room");
                // Clears the looking flag before joining, so a late table event cannot start a
                // second scan.
                QuickMatchRoomJoiner.this.stopLookingForRooms(QuickMatchRoomJoiner.this);
                if (QuickMatchRoomJoiner.this.getArbiter(QuickMatchRoomJoiner.this) == null) {
                    // Without an arbiter, rooms are tried in random order.
                    Collections.shuffle(QuickMatchRoomJoiner.this.getFetchedRooms(QuickMatchRoomJoiner.this));
                }
                QuickMatchRoomJoiner.this.triggerJoinRoom(QuickMatchRoomJoiner.this);
            }
        });
    }

    /**
     * When true, losing the joiner slot ends with `noRoomsAvailable` instead of a new
     * `queryRooms`.
     */
    private boolean singlePass = false;

    public void setSinglePass(boolean singleTry) {
        this.singlePass = singleTry;
    }

    /**
     * Supplies the order in which candidate rooms are tried. It receives the filtered list and
     * returns the list that `joinRoom` walks from index 0.
     */
    public interface RoomArbiter {
        List<MatchRoom> arrange(List<MatchRoom> fetchedRooms);
    }
}
