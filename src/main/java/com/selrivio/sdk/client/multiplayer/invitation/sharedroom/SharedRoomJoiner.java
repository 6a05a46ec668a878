/*
 * Joins a friend's shared match room in the realtime database as a requester, then follows that
 * room until the host picks this player, picks someone else, or the wait runs out. joinRoom
 * attaches this object as a value listener, adds the player to the room's requesters and starts a
 * one-shot timer. onDataChange then reacts to each snapshot, and the outcome goes to the
 * callback's startGame, declined or onFail. The fields mRoomRef and mCallback serve as the "still
 * joining" flag: each exit path clears them, so later snapshots, timer runs and repeated teardown
 * calls do nothing.
 */
package com.selrivio.sdk.client.multiplayer.invitation.sharedroom;

import com.selrivio.SelriVioSDK;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SharedRoomJoiner implements ValueEventListener
{
    /**
     * Set by joinRoom; it is null before joining and after any exit path, and every handler checks
     * it before acting.
     */
    private DatabaseReference mRoomRef;
    /**
     * Held around each onDataChange body; the timer task and the teardown methods do not take it.
     */
    private Lock lock;

    /**
     * Cleared as soon as an outcome is reported or the join is torn down, so its being null also
     * marks the join as finished.
     */
    private SharedRoomJoinerCallback mCallback;
    private PlayerInfo mPlayerInfo;
    /**
     * Local copy of the room; destroyRoom uses it to decide whether this player was chosen and so
     * whether the room node must be deleted.
     */
    private MatchRoom mRoom;
    /**
     * One-shot timeout armed by joinRoom; cancelled by destroyRoom, by handleDeclined and once
     * this player is promoted to joiner.
     */
    private Timer waitingTimer;

    public SharedRoomJoiner(MatchRoom mRoom, PlayerInfo mPlayerInfo, SharedRoomJoinerCallback mCallback)
    {
        this.lock = new ReentrantLock();
        this.mRoom = mRoom;
        this.mPlayerInfo = mPlayerInfo;
        this.mCallback = mCallback;
    }


    /**
     * Tears the join down without notifying anyone, so callers that must report save mCallback
     * first. The room node is deleted only when the local room names this player as joiner or
     * to-be-joiner. It does nothing if the join never started or has already ended.
     */
    private void destroyRoom()
    {
        try {
            if (mCallback != null && mRoomRef != null)
            {
                mCallback = null;
                mRoomRef.removeEventListener(this);


                if (mRoom != null && ((mRoom.getJoinerPlayerInfo() != null && mRoom.getJoinerPlayerInfo().getUid().equals(mPlayerInfo.getUid())) ||
                        ((mRoom.getToBeJoiner() != null && mRoom.getToBeJoiner().getUid().equals(mPlayerInfo.getUid())))))
                {
                    mRoomRef.setValue(null);
                }

                mRoomRef = null;
                mRoom = null;

                if (waitingTimer != null)
                {
                    waitingTimer.cancel();
                }
            }
        } catch (Exception e)
        {
            SelriVioSDK.getInstance().getClientCallback().logException(SharedRoomJoiner.class.getSimpleName(), e);
        }
    }

    /**
     * Ends the join because the host chose another player. Unlike destroyRoom it never writes to
     * the room node, and it reports declined through a saved reference because mCallback is
     * cleared first.
     */
    private void handleDeclined()
    {
        try {
            if (mCallback != null && mRoomRef != null)
            {
                mRoom = null;
                SharedRoomJoinerCallback tempCallback = mCallback;
                mCallback = null;

                mRoomRef.removeEventListener(this);
                mRoomRef = null;
                tempCallback.declined();

                if (waitingTimer != null)
                {
                    waitingTimer.cancel();
                }

            }
        } catch (Exception e)
        {
            SelriVioSDK.getInstance().getClientCallback().logException(SharedRoomJoiner.class.getSimpleName(), e);
        }

    }

    /**
     * Arms a single timeout for the remote-config waiting time; a second call keeps the timer
     * already running.
     */
    private void startWaitingTimer()
    {
        if (waitingTimer != null)
            return;

        waitingTimer = new Timer();
        waitingTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // Fails only while the local room still has firstTurn -1, which
                            // onDataChange treats as "game not started", and while nothing else
                            // has ended the join.
                            if (mRoom != null && mCallback != null && mRoom.getFirstTurn() == -1 && mRoomRef != null)
                            {
                                SharedRoomJoinerCallback tempCallBack = mCallback;
                                // Cleared before destroyRoom so that it skips cancelling the timer
                                // whose task is running right now.
                                waitingTimer = null;
                                destroyRoom();
                                tempCallBack.onFail();
                            }
                        }
                        catch (Exception e)
                        {
                            SDKLoggingHelper.logException(SharedRoomJoiner.class.getSimpleName(), e);
                        }
                    }

                }, SDKRemoteConfigHelper.waitingTime());
    }

    /**
     * The listener is attached before the write so the echo of our own request and every later
     * host change reach onDataChange. The request is added to the room as it is on the server, in
     * a transaction, so a joiner or to-be-joiner the host set meanwhile is kept.
     */
    public void joinRoom(String friendId)
    {
        mRoomRef = SDKRemoteDatabaseHelper.getSharedMatchRoomRef(friendId);
        mRoomRef.addValueEventListener(this);
        // Keeps the local copy in step with the request written below.
        mRoom.addRequester(mPlayerInfo);
        mRoomRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData currentData)
            {
                MatchRoom current = currentData.getValue(MatchRoom.class);
                // An absent room is committed unchanged; the listener then receives a null
                // snapshot and ends the join with onFail.
                if (current == null)
                {
                    return Transaction.success(currentData);
                }
                current.addRequester(mPlayerInfo);
                currentData.setValue(current);
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData)
            {
                if (error != null)
                {
                    SDKLoggingHelper.log(SharedRoomJoiner.class.getSimpleName(), error.getMessage());
                }
            }
        }, true);
        // The timeout counts from when the request is sent, not from when the transaction
        // completes.
        startWaitingTimer();
    }

    public void leaveRoom()
    {

        destroyRoom();
    }


    /**
     * Reads the callback before destroyRoom clears it, then reports failure.
     */
    @Override
    public void onCancelled(DatabaseError error)
    {
        SharedRoomJoinerCallback tempCallBack = mCallback;
        destroyRoom();
        tempCallBack.onFail();
    }


    /**
     * Checks each snapshot in order. A missing room means failure. A joiner that is this player
     * starts the game once a first turn exists; any other joiner means a decline. A to-be-joiner
     * that is this player is promoted by writing the room back; anyone else there is a decline. A
     * room with neither field set still holds only requests and is ignored.
     */
    @Override
    public void onDataChange(DataSnapshot dataSnapshot)
    {
        try {
            lock.lock();

            MatchRoom room = dataSnapshot.getValue(MatchRoom.class);

            // Snapshots that arrive after any exit path are ignored.
            if (mRoomRef == null || mCallback == null)
            {
                return;
            }

            if (room == null)
            {
                SharedRoomJoinerCallback tempCallBack = mCallback;
                destroyRoom();
                tempCallBack.onFail();
            }
            else if (room.getJoinerPlayerInfo() != null)
            {
                if (room.getJoinerPlayerInfo().getUid().equals(mPlayerInfo.getUid()))
                {
                    // This player is already the joiner but has no first turn yet, so the code
                    // keeps waiting for the host to start.
                    if (room.getFirstTurn() != -1)
                    {
                        mRoom = room;

                        if (mCallback != null)
                        {
                            mCallback.startGame(room);
                            mCallback = null;
                        }

                        mRoomRef.removeEventListener(this);
                        // Once the game has started, the joiner deletes the shared room node.
                        mRoomRef.setValue(null);
                        mRoomRef = null;

                        SDKLoggingHelper.log(SharedRoomJoiner.class.getSimpleName(), "Found match, onComplete");
                    }
                }
                else
                {
                    mRoom = room;
                    handleDeclined();
                }
            }
            else if (room.getToBeJoiner() != null)
            {
                if (room.getToBeJoiner().getUid().equals(mPlayerInfo.getUid()))
                {
                    mRoom = room;
                    // Example: the host sets toBeJoiner to this uid. This write moves it into
                    // joinerPlayerInfo, and the echoed snapshot then takes the joiner branch,
                    // waiting there until firstTurn is no longer -1.
                    room.setJoinerPlayerInfo(mPlayerInfo);
                    mRoom.setToBeJoiner(null);

                    mRoomRef.setValue(mRoom);

                    // From here on only a snapshot can end the wait, because the timer is stopped.
                    if (waitingTimer != null)
                    {
                        waitingTimer.cancel();
                    }
                }
                else
                {
                    handleDeclined();
                }
            }
        }
        finally {

            if (lock != null)
            {
                lock.unlock();
            }
        }
    }
}
