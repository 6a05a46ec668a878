/*
 * Keeps a two-player turn-based match in sync through one Firebase Realtime Database node that
 * each side overwrites with the whole GameRoomV2 object. onDataChange first runs a handshake until
 * both player slots are filled. After that it picks out the opponent's numbered moves and chats,
 * and sees when the opponent has acknowledged our own move. Countdown timers watch each turn and
 * acknowledgement. Their timeouts, a dropped connection or an inactive room all end in one of the
 * handle methods, which null mCallback before notifying so only one end-of-game callback is
 * delivered. The host calls startGame after construction and the onStart/onStop/onDestroy hooks
 * from the activity lifecycle.
 */
package com.selrivio.sdk.client.multiplayer.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.selrivio.SelriVioSDK;
import com.selrivio.sdk.callback.CommonCallback;
import com.selrivio.sdk.callback.GamePlayCallback;
import com.selrivio.sdk.client.chat.EmojiChatPopup;
import com.selrivio.sdk.client.profile.PlayerProfilePopup;
import com.selrivio.sdk.client.multiplayer.quickmatch.joiner.QuickMatchRoomJoiner;
import com.selrivio.sdk.dao.PlayerDao;
import com.selrivio.sdk.entity.ChatData;
import com.selrivio.sdk.entity.EmojiChat;
import com.selrivio.sdk.entity.EmojiChatDirection;
import com.selrivio.sdk.entity.GameRoomV2;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.entity.MoveData;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.PlayerProfile;
import com.selrivio.sdk.entity.SDKGameResultMethod;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.CustomThreadPoolExecutor;
import com.selrivio.sdk.utils.PrefDao;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKNetworkHelper;
import com.selrivio.sdk.utils.PopupViewUtils;

import java.util.Timer;
import java.util.TimerTask;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

/**
 * Registers itself as the value listener on the game node, so every remote write, including this
 * side's own writes echoed back, arrives in onDataChange.
 */
public class GamePlayManagerV2 implements ValueEventListener, GamePlayManagerInterface {
    /**
     * Nulled by every teardown path; the null value doubles as a "session over" flag that timers
     * and snapshot handling check before doing anything.
     */
    private GamePlayCallback mCallback;
    private final String mPlayerId;
    private final MatchRoom mMatchRoom;
    private final Activity mActivity;
    /**
     * Local copy of the room that sendMove and sendChatMessage change and write back whole; after
     * the handshake only its current move is refreshed from incoming snapshots.
     */
    private GameRoomV2 mGameRoom;
    /**
     * Set to null once the room has been left or deleted; onDataChange, sendMove and
     * sendChatMessage treat null as "no longer in this game".
     */
    private DatabaseReference gameRef;
    /**
     * Holds the node reference after leaveGame has cleared gameRef, so destroyRoomImmediately can
     * still delete the node.
     */
    private DatabaseReference expiredGameRef;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Each start method stops all three countdown timers first, so at most one of them is counting
     * at a time.
     */
    private CountDownTimer opponentMoveWaitingTimer;
    private CountDownTimer myMoveWaitingTimer;
    private CountDownTimer myMoveAckTimer;
    /**
     * A java.util.Timer, so its task runs on a background thread rather than the main thread.
     */
    private Timer waitingTimer;
    /**
     * Suppresses the opponentLeft and onError callbacks once the game is finished, but not
     * onNetworkLost or quitGame.
     */
    private boolean isGameFinished = false;

    /**
     * False while the handshake runs; once true, onDataChange handles moves and chats instead of
     * filling player slots.
     */
    private boolean isOpponentReady;
    private EmojiChatPopup emojiChatPopup;
    private String draftedMessage;

    /**
     * The listener is attached here, so snapshots can arrive before startGame runs; the receiver
     * is only created here and is registered later by onStart.
     */
    public GamePlayManagerV2(Activity activity, String playerId, MatchRoom matchRoom, GamePlayCallback callback) {
        mPlayerId = playerId;
        mMatchRoom = matchRoom;
        mCallback = callback;
        mActivity = activity;
        gameRef = SDKRemoteDatabaseHelper.gameRoomRecord(matchRoom.getGameId());
        gameRef.addValueEventListener(this);

        networkChangeReceiver = new NetworkChangeReceiver();
    }

    @Override
    public void closeChat(ViewGroup chatContainer, boolean withAnim, CommonCallback afterHide) {
        // The field is cleared before close so that a second closeChat, for example from
        // afterHide, takes the hidePopupView branch instead of closing the same popup twice.
        if (emojiChatPopup != null) {
            EmojiChatPopup popup = emojiChatPopup;
            emojiChatPopup = null;
            popup.close(withAnim, afterHide);
        } else {
            PopupViewUtils.hidePopupView(chatContainer, afterHide);
        }
    }

    @Override
    public void closeOpponentInfo(ViewGroup layout, boolean withAnim, CommonCallback afterHide) {
        PopupViewUtils.hidePopupView(layout, afterHide);
    }

    @Override
    public boolean isOwner() {
        // Owner status comes from comparing this player's id with the owner uid stored in the
        // match room.
        return mPlayerId.equals(mMatchRoom.getOwnerPlayerInfo().getUid());
    }

    @Override
    public boolean isTossWon() {
        // firstTurn 1 means the owner moves first and 2 means the joiner does; for example, the
        // joiner with firstTurn 2 gets true.
        if (isOwner()) {
            return mMatchRoom.getFirstTurn() == 1;
        } else {
            return mMatchRoom.getFirstTurn() == 2;
        }
    }

    @Override
    public void leaveGame() {
        if (gameRef != null) {
            gameRef.removeEventListener(this);

            // An active room is written back as inactive, and the opponent's onDataChange takes
            // its inactive branch. The reference then moves to expiredGameRef so a later
            // destroyRoomImmediately can still delete the node.
            if (mGameRoom != null && mGameRoom.isActive()) {
                mGameRoom.setActive(false, mPlayerId);
                gameRef.setValue(mGameRoom);
                expiredGameRef = gameRef;
                gameRef = null;
            }
        }
        removeListeners();
    }

    @Override
    public long matchStartTime() {
        // Needs mGameRoom to be set, which happens in startGame for the first mover or on the
        // first handshake snapshot for the other player.
        return mGameRoom.getCreationDateLong();
    }

    @Override
    public PlayerProfile myInfo() {
        if (isOwner()) {
            return mMatchRoom.getOwnerPlayerInfo().buildPlayerInfoLite();
        } else {
            return mMatchRoom.getJoinerPlayerInfo().buildPlayerInfoLite();
        }
    }

    @Override
    public synchronized void onCancelled(DatabaseError error) {
        SDKLoggingHelper.log("GameManager", "Cancelled: " + error.getMessage());
        // Any cancelled listen is treated as a room error, which tears the session down.
        handleRoomError();
    }

    @Override
    public synchronized void onDataChange(DataSnapshot dataSnapshot) {
        // A snapshot with no value, such as after the node is deleted, is ignored entirely.
        if (dataSnapshot.getValue() != null) {

            GameRoomV2 tempGameRoom = dataSnapshot.getValue(GameRoomV2.class);

            // A non-empty node that does not map to a room while the local room is active counts
            // as the opponent having left.
            if (tempGameRoom == null && mGameRoom != null && mCallback != null && mGameRoom.isActive()) {
                handleOpponentLeft();
                return;
            }

            if (tempGameRoom == null || mCallback == null) {
                return;
            }


            // Before the handshake, a room with neither player slot filled carries nothing to act
            // on.
            if (!isOpponentReady && tempGameRoom.getOwnerPlayerInfo() == null && tempGameRoom.getJoinerPlayerInfo() == null) {
                return;
            }

            if (tempGameRoom.isActive()) {
                if (tempGameRoom.getCreationDateLong() > 0) {
                    // The room's creation time is saved as a server-time reference whenever it is
                    // positive.
                    PrefDao.saveLongVal(mActivity, "pref_server_time", tempGameRoom.getCreationDateLong());
                }

                if (!isOpponentReady) {

                    // Whoever finds its own slot empty fills it in and writes the room back. The
                    // other side waits for a snapshot with both slots filled. For example, the
                    // owner moving first writes (owner, null) in startGame, so its echo shows no
                    // joiner and is skipped. The joiner then adds its slot and marks ready, and
                    // the owner marks ready when that write arrives.
                    if (isOwner()) {
                        if (tempGameRoom.getOwnerPlayerInfo() == null) {
                            tempGameRoom.setOwnerPlayerInfo(mMatchRoom.getOwnerPlayerInfo());
                            gameRef.setValue(tempGameRoom);
                            onOpponentReady();
                        } else if (tempGameRoom.getJoinerPlayerInfo() != null) {
                            onOpponentReady();
                        }
                    } else {
                        if (tempGameRoom.getJoinerPlayerInfo() == null) {
                            tempGameRoom.setJoinerPlayerInfo(mMatchRoom.getJoinerPlayerInfo());
                            gameRef.setValue(tempGameRoom);
                            onOpponentReady();
                        } else if (tempGameRoom.getOwnerPlayerInfo() != null) {
                            onOpponentReady();
                        }
                    }

                    // This runs on every pre-ready snapshot, so the first-turn timer restarts with
                    // each one until the handshake completes.
                    mGameRoom = tempGameRoom;

                    if (isTossWon()) {
                        startMyMoveWaitingTimer();
                    } else {
                        startOpponentMoveWaitingTimer();
                    }
                } else {
                    //CALLBACK FOR EVENTS
                    if (tempGameRoom.getCurrentMove() != null) {

                        // Our own move comes back twice: first unacknowledged, as the echo of
                        // sendMove, then acknowledged by the opponent. Only that change for the
                        // same move number counts as delivery, and it switches us to the
                        // opponent's timer, which also stops the ack timer.
                        if (tempGameRoom.getCurrentMove().getSenderId().equals(mPlayerId)) {
                            if ((tempGameRoom.getCurrentMove().getMoveNum() == mGameRoom.getCurrentMove().getMoveNum()
                                    && tempGameRoom.getCurrentMove().isAcknowledged()
                                    && !mGameRoom.getCurrentMove().isAcknowledged())) {
                                startOpponentMoveWaitingTimer();
                                mCallback.onMoveSent();
                                mGameRoom.setCurrentMove(tempGameRoom.getCurrentMove());
                            }
                        } else {
                            // Only the opponent's move numbered exactly one past the last known
                            // move is taken; repeats or out-of-order snapshots are ignored, so
                            // each opponent move reaches the callback once. When mGameRoom holds
                            // no current move yet, the last known move counts as number zero.
                            int lastMoveNum = mGameRoom.getCurrentMove() == null ? 0 : mGameRoom.getCurrentMove().getMoveNum();
                            if (tempGameRoom.getCurrentMove().getMoveNum() == lastMoveNum + 1
                                    && !tempGameRoom.getCurrentMove().isAcknowledged()) {
                                // The acknowledged flag is written back so the sender's listener
                                // can see delivery. Example: last known move 4 and incoming move 5
                                // unacknowledged is accepted; the echo of this write shows move 5
                                // acknowledged and fails the check.
                                tempGameRoom.getCurrentMove().setAcknowledged(true);
                                mGameRoom.setCurrentMove(tempGameRoom.getCurrentMove());
                                gameRef.setValue(tempGameRoom);
                                startMyMoveWaitingTimer();
                                mCallback.onMoveReceived(tempGameRoom.getCurrentMove().getMove());
                            }
                        }
                    }

                    //CHAT CALLBACKS

                    if (tempGameRoom.getCurrentChat() != null && !tempGameRoom.getCurrentChat().getChatSenderId().equals(mPlayerId)) {
                        // The opponent's chat is delivered and then cleared in the node so it is
                        // not delivered again; a chat sent by this side is left for the opponent
                        // to clear.
                        parseMessage(tempGameRoom.getCurrentChat().getChatMessage());
                        tempGameRoom.setCurrentChat(null);
                        gameRef.setValue(tempGameRoom);
                    }
                }
            } else {
                // A null gameRef means this side has already left or destroyed the room, so an
                // inactive room is then ignored.
                if (gameRef != null) {
                    mGameRoom = tempGameRoom;
                    if (mGameRoom.getQuitterId() != null && !mGameRoom.getQuitterId().isEmpty()) {
                        if (!mGameRoom.getQuitterId().equals(mPlayerId)) {
                            handleOpponentLeft();
                        }
                    } else {
                        // With no quitter recorded, a connectivity probe decides whether the
                        // opponent is blamed or this device lost its network.
                        checkNetworkForOpponentLeft("inactive");
                    }
                }

            }

        }
    }

    /**
     * The reachability probe runs on the pool thread and its result is handled on the main thread.
     * The prefix tags the analytics label, so "Opp" yields "Opp_checkNetwork_Connected". A
     * reachable network blames the opponent; an unreachable one reports a lost network.
     */
    private void checkNetworkForOpponentLeft(final String prefix) {
        try {
            CustomThreadPoolExecutor.threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final boolean isAvailable = SDKNetworkHelper.isGoogleAvailable();

                    CustomThreadPoolExecutor.mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (isAvailable) {
                                SDKAnalyticsCommon.sendEvent(mActivity, "SDK_ConnectionLost", prefix + "_checkNetwork_Connected", "checkNetwork_Connected");
                                handleOpponentLeft();
                            } else {
                                SDKAnalyticsCommon.sendEvent(mActivity, "SDK_ConnectionLost", prefix + "_checkNetwork_NotConnected", "checkNetwork_NotConnected");
                                handleNetworkLost();
                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            SDKLoggingHelper.logException(GamePlayManagerV2.class.getSimpleName(), ex);
        }
    }

    /**
     * Deletes the room node through whichever reference is still held, then stops timers and the
     * receiver. If gameRef is set but mGameRoom is null, only the listener is removed and the node
     * is kept. Once both references are null, a further call only repeats removeListeners.
     */
    private void destroyRoomImmediately() {
        if (gameRef != null) {
            gameRef.removeEventListener(this);

            if (mGameRoom != null) {
                gameRef.setValue(null);
                gameRef = null;
            }
        } else if (expiredGameRef != null) {
            expiredGameRef.setValue(null);
            expiredGameRef = null;
        }

        removeListeners();
    }

    private void handleNetworkLost() {
        // Capturing the callback and nulling the field before teardown means timers or snapshots
        // that arrive afterwards find no callback and do nothing.
        GamePlayCallback tempCallback = mCallback;
        mCallback = null;
        destroyRoomImmediately();

        if (tempCallback != null) {
            tempCallback.onNetworkLost();
        }
    }

    private void handleOpponentLeft() {
        GamePlayCallback tempCallback = mCallback;
        mCallback = null;
        destroyRoomImmediately();

        // Unlike handleNetworkLost, this stays silent once the game is marked finished.
        if (tempCallback != null && !isGameFinished) {
            tempCallback.opponentLeft();
        }
    }

    private void handleRoomError() {
        GamePlayCallback tempCallback = mCallback;
        mCallback = null;
        destroyRoomImmediately();

        if (tempCallback != null && !isGameFinished) {
            tempCallback.onError();
        }
    }

    private void onOpponentReady() {
        isOpponentReady = true;
        // mCallback is non-null here because onDataChange returns early when it is null. The
        // opponent is also stored as a recent player.
        mCallback.opponentReady();
        PlayerDao.insertRecentPlayer(null, opponentPlayerInfo().buildRecentPlayerInfo());
    }

    @Override
    public void onDestroy() {
        // The callback is nulled first so the leave and destroy steps below notify no one. An
        // unfinished active game is written as inactive and then deleted through expiredGameRef.
        mCallback = null;
        if (gameRef != null && mGameRoom != null && mGameRoom.isActive() && !isGameFinished) {
            leaveGame();
        }
        destroyRoomImmediately();
    }

    @Override
    public void onStart() {
        try {
            // The receiver is recreated because onStop and removeListeners null it after
            // unregistering.
            if (networkChangeReceiver == null) {
                networkChangeReceiver = new NetworkChangeReceiver();
            }
            mActivity.registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManagerV2.class.getSimpleName(), e);
        }
    }

    @Override
    public void onStop() {
        try {
            if (networkChangeReceiver != null) {
                mActivity.unregisterReceiver(networkChangeReceiver);
                networkChangeReceiver = null;
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManagerV2.class.getSimpleName(), e);
        }
    }

    @Override
    public View openChat(ViewGroup chatContainer, int borderColor, int fillColor, int textColor,
                         View anchor, EmojiChatDirection direction, int closeIcon) {
        // The popup gets the callback reference held at this moment and the opponent's SDK
        // version.
        emojiChatPopup = new EmojiChatPopup(mActivity, chatContainer, mCallback);
        return emojiChatPopup.show(borderColor, fillColor, textColor, anchor, direction,
                opponentPlayerInfo().getSdkVersion(), closeIcon);
    }

    @Override
    public View openOpponentInfoPopup(ViewGroup popupView) {
        return new PlayerProfilePopup(mActivity, SelriVioSDK.getInstance().getClientCallback().sdkTheme(),
                popupView, opponentPlayerInfo().getUid(), mMatchRoom.getGameVariant(), "Game")
                .show(opponentInfo(), null);
    }

    private PlayerInfo opponentPlayerInfo() {
        if (isOwner()) {
            // The opponent always sits in the match-room slot that this player does not hold.
            return mMatchRoom.getJoinerPlayerInfo();
        } else {
            return mMatchRoom.getOwnerPlayerInfo();
        }
    }

    @Override
    public PlayerProfile opponentInfo() {
        return opponentPlayerInfo().buildPlayerInfoLite();
    }

    @Override
    public boolean duplicateMoveCheckRequired() {
        return true;
    }

    @Override
    public boolean isGZIPEnabled() {
        return false;
    }

    @Override
    public String getDraftedMessage() {
        return draftedMessage;
    }

    @Override
    public void setDraftedMessage(String message) {
        draftedMessage = message;
    }

    @Override
    public long opponentMoveWaitingTime() {
        return SDKRemoteConfigHelper.opponentMoveWaitingTime();
    }

    @Override
    public long ownMoveWaitingTime() {
        return SDKRemoteConfigHelper.ownMoveWaitingTime();
    }

    @Override
    public void sendChatMessage(String chatMessage) {
        // Ignored before a room is known or after leaving. The chat stays in the node until the
        // opponent clears it.
        if (gameRef != null && mGameRoom != null) {
            ChatData chatData = new ChatData(chatMessage, mPlayerId);
            mGameRoom.setCurrentChat(chatData);
            gameRef.setValue(mGameRoom);
        }
    }

    @Override
    public void sendMove(String move) {
        if (gameRef != null && mGameRoom != null) {
            // Move numbers continue from the last known move of either player; after receiving the
            // opponent's move 5, this side sends move 6, and the very first move is 1.
            MoveData prevMoveData = mGameRoom.getCurrentMove();
            int moveNum = 1;
            if (prevMoveData != null) {
                moveNum = prevMoveData.getMoveNum() + 1;
            }
            MoveData moveData = new MoveData(move, mPlayerId, false, moveNum);
            mGameRoom.setCurrentMove(moveData);
            // mGameRoom still holds the last chat this side sent, because the opponent's clearing
            // is never copied back, so without this line the move write would deliver that chat
            // again.
            mGameRoom.setCurrentChat(null);
            gameRef.setValue(mGameRoom);
            // If no acknowledgement arrives in time, the ack timer starts a connectivity probe.
            startMyMoveAckWaitingTimer();
        }
    }

    @Override
    public void setGameFinished(boolean gameFinished) {
        isGameFinished = gameFinished;
    }

    @Override
    public void startGame() {

        // Only the player who moves first creates the room, filled with its own slot. The other
        // player's mGameRoom stays null until a snapshot arrives, and it fills its own slot during
        // the handshake.
        if (mPlayerId.equals(mMatchRoom.getOwnerPlayerInfo().getUid())) {
            if (mMatchRoom.getFirstTurn() == 1) {
                GameRoomV2 newRoom = new GameRoomV2(mMatchRoom.getOwnerPlayerInfo(), null);
                mGameRoom = newRoom;
                gameRef.setValue(newRoom);
            }
        } else {
            if (mMatchRoom.getFirstTurn() == 2) {
                GameRoomV2 newRoom = new GameRoomV2(null, mMatchRoom.getJoinerPlayerInfo());
                mGameRoom = newRoom;
                gameRef.setValue(newRoom);
            }
        }
        // Records this game id, then starts the no-show timer and registers the network receiver.
        PrefDao.saveStringVal(mActivity, "pref_last_saved_game_id", mMatchRoom.getGameId());
        startWaitingTimer();
        onStart();
    }

    /*
    INTERNAL IMPLEMENTATION METHODS START
     */

    private void parseMessage(String message) {
        String processedMessage = message.trim();
        if ("Asking for  Draw!?".equals(processedMessage)
                || "Asking for without result moves Draw!?".equals(processedMessage)
                || "Asking for Threefold repetition Draw!?".equals(processedMessage)) {
            mCallback.onDrawRequestReceived(SDKGameResultMethod.drawMethod(processedMessage));
        } else if ("Declined Draw  Request!!".equals(message.trim())) {
            mCallback.onDrawRequestDeclined();
        } else {
            boolean emojiFound = false;
            // Emoji descriptions are compared case-insensitively; anything unmatched goes to the
            // callback as plain chat, untrimmed.
            for (EmojiChat emojiChat : EmojiChat.values()) {
                if (emojiChat.description().equalsIgnoreCase(message.trim())) {
                    mCallback.onEmojiReceived(emojiChat);
                    emojiFound = true;
                    break;
                }
            }
            if (!emojiFound) {
                mCallback.onChatMessageReceived(message);
            }
        }
    }

    /**
     * A connectivity broadcast reporting no connection is confirmed with a reachability probe off
     * the main thread. Only a failed probe ends the session; every other result only sends
     * analytics.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            try {
                if (!SDKNetworkHelper.isConnected(context)) {
                    SDKAnalyticsCommon.sendEvent(context, "SDK_ConnectionLost", "NetworkChange_NotConnected", "NetworkChange_NotConnected");
                    CustomThreadPoolExecutor.threadPoolExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final boolean isAvailable = SDKNetworkHelper.isGoogleAvailable();
                                CustomThreadPoolExecutor.mainThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAvailable) {
                                            SDKAnalyticsCommon.sendEvent(context, "SDK_ConnectionLost", "NetworkChange_GoogleNotAvailable", "NetworkChange_GoogleNotAvailable");
                                            handleNetworkLost();
                                        } else {
                                            SDKAnalyticsCommon.sendEvent(context, "SDK_ConnectionLost", "NetworkChange_GoogleAvailable", "NetworkChange_GoogleAvailable");
                                        }
                                    }
                                });

                            } catch (Exception ex) {
                                SDKLoggingHelper.logException(GamePlayManagerV2.class.getSimpleName(), ex);
                            }
                        }
                    });
                } else {
                    SDKAnalyticsCommon.sendEvent(context, "SDK_ConnectionLost", "NetworkChange_Connected", "NetworkChange_Connected");
                }
            } catch (Exception ex) {
                SDKLoggingHelper.logException(GamePlayManagerV2.class.getSimpleName(), ex);
            }
        }
    }

    /**
     * Stops the three countdown timers and unregisters the receiver, but leaves the no-show
     * waitingTimer scheduled.
     */
    private void removeListeners() {
        stopMyMoveWaitingTimer();
        stopOpponentMoveWaitingTimer();
        stopMyMoveAckWaitingTimer();

        try {
            if (networkChangeReceiver != null) {
                mActivity.unregisterReceiver(networkChangeReceiver);
                networkChangeReceiver = null;
            }
        } catch (Exception e) {
            SDKLoggingHelper.logException(GamePlayManagerV2.class.getSimpleName(), e);
        }
    }

    private void startMyMoveAckWaitingTimer() {
        try {
            stopMyMoveAckWaitingTimer();
            stopMyMoveWaitingTimer();
            stopOpponentMoveWaitingTimer();


            // Ticks are ignored; only the timeout matters, and it starts a connectivity probe
            // tagged "Ack".
            myMoveAckTimer = new CountDownTimer(SDKRemoteConfigHelper.ownMoveAckWaitingTime(), 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    checkNetworkForOpponentLeft("Ack");
                }
            };
            myMoveAckTimer.start();
        } catch (Exception ex) {
            SDKLoggingHelper.logException(GamePlayManagerV2.class.getSimpleName(), ex);
        }
    }

    private void startMyMoveWaitingTimer() {
        try {
            stopMyMoveAckWaitingTimer();
            stopMyMoveWaitingTimer();
            stopOpponentMoveWaitingTimer();

            myMoveWaitingTimer = new CountDownTimer(SDKRemoteConfigHelper.ownMoveWaitingTime(), 1000) {
                @Override
                public void onTick(long remainingTime) {
                    if (mCallback != null) {
                        mCallback.onTick(remainingTime);
                    }
                }

                @Override
                public void onFinish() {
                    // This player ran out of time: the room is deleted and quitGame is reported,
                    // regardless of isGameFinished.
                    GamePlayCallback tempCallback = mCallback;
                    mCallback = null;
                    destroyRoomImmediately();

                    if (tempCallback != null) {
                        tempCallback.quitGame();
                    }
                }
            };
            myMoveWaitingTimer.start();
        } catch (Exception ex) {
            SDKLoggingHelper.logException(GamePlayManagerV2.class.getSimpleName(), ex);
        }
    }

    private void startOpponentMoveWaitingTimer() {
        try {
            stopMyMoveAckWaitingTimer();
            stopMyMoveWaitingTimer();
            stopOpponentMoveWaitingTimer();

            // The opponent's turn timeout does not end the game directly; it starts a connectivity
            // probe tagged "Opp".
            opponentMoveWaitingTimer = new CountDownTimer(SDKRemoteConfigHelper.opponentMoveWaitingTime(), 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    checkNetworkForOpponentLeft("Opp");
                }
            };
            opponentMoveWaitingTimer.start();
        } catch (Exception ex) {
            SDKLoggingHelper.logException(GamePlayManagerV2.class.getSimpleName(), ex);
        }
    }

    private void startWaitingTimer() {
        // Scheduled at most once per instance, and the Timer is never cancelled, so the task runs
        // once after the remote waiting time.
        if (waitingTimer != null) {
            return;
        }

        waitingTimer = new Timer();

        // Treat the opponent as gone if they never show up within the waiting time
        waitingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // For the second mover, mGameRoom stays null until the first snapshot, so a
                    // timeout before any snapshot does nothing. handleOpponentLeft is passed to
                    // the main thread because this task runs on the Timer thread.
                    if (mGameRoom != null && mCallback != null && !isOpponentReady) {
                        waitingTimer = null;
                        CustomThreadPoolExecutor.mainThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                handleOpponentLeft();
                            }
                        });
                    }
                } catch (Exception ex) {
                    SDKLoggingHelper.logException(QuickMatchRoomJoiner.class.getSimpleName(), ex);
                }
            }
        }, SDKRemoteConfigHelper.waitingTime());
    }

    private void stopMyMoveAckWaitingTimer() {
        try {
            if (myMoveAckTimer != null) {
                // Cancelling leaves the field set; the next start method replaces it.
                myMoveAckTimer.cancel();
            }
        } catch (Exception ex) {
            SDKLoggingHelper.logException(GamePlayManagerV2.class.getSimpleName(), ex);
        }
    }

    private void stopMyMoveWaitingTimer() {
        try {
            if (myMoveWaitingTimer != null) {
                myMoveWaitingTimer.cancel();
            }
        } catch (Exception ex) {
            SDKLoggingHelper.logException(GamePlayManagerV2.class.getSimpleName(), ex);
        }
    }

    private void stopOpponentMoveWaitingTimer() {
        try {
            if (opponentMoveWaitingTimer != null) {
                opponentMoveWaitingTimer.cancel();
            }
        } catch (Exception ex) {
            SDKLoggingHelper.logException(GamePlayManagerV2.class.getSimpleName(), ex);
        }
    }
}
