package com.selrivio.sdk.callback;

import com.selrivio.sdk.entity.EmojiChat;
import com.selrivio.sdk.entity.SDKGameResultMethod;

/**
 * Callbacks for one online match; each method reports a single event, sent or received, in the
 * match lifecycle or a failure such as timeout or network loss.
 */
public interface GamePlayCallback {
    void onEmojiSent(EmojiChat emojiChat);
    void onEmojiReceived(EmojiChat emojiChat);
    void onMoveReceived(String postion);
    void opponentReady();
    void onTick(long estimationTime);
    void opponentLeft();
    void onChatMessageReceived(String msg);
    void quitGame();
    void onMoveSent();
    void onDrawRequestReceived(SDKGameResultMethod gameResultMethod);
    void onDrawRequestDeclined();
    void onTimeout();
    void onError();
    void onNetworkLost();
    void onChatDismissed();
    void onDrawRequestAccepted();

    /** The opponent never came to the game. */
    default void onOpponentNoShow() {
        opponentLeft();
    }

    /** A move was played for a player out of time: the opponent's when [forOpponent], else ours. */
    default void onAutoMovePlayed(boolean forOpponent, String move) { }

    /**
     * The move to play for a player out of time (the opponent's when [forOpponent]), as sent
     * over the wire; null when the game plays none.
     */
    default String generateAutoMove(boolean forOpponent) {
        return null;
    }

    /** The connection dropped; the game waits for it to come back. */
    default void onReconnecting() { }
    default void onReconnected() { }

    /** Moves missed while away are being read again; [count] were new. */
    default void onResyncing() { }
    default void onResynced(int count) { }

    /** A move of the room's log replayed on rejoin; [mine] for this player's own moves. */
    default void onReplayMove(boolean mine, String move) { }
}
