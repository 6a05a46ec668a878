/*
 * Contract for a running match session: read-only facts about both players, ownership, the toss,
 * timings and wire options; lifecycle and move calls; and chat and opponent-info popups shown as
 * Views. Default methods let implementers skip the optional parts. Bot hooks and result
 * declaration do nothing. Chat history is empty. The overloads taking an extra count or game-end
 * flag drop that argument and forward to the shorter overload.
 */
package com.selrivio.sdk.client.multiplayer.game;

import android.view.View;
import android.view.ViewGroup;

import com.selrivio.sdk.callback.CommonCallback;
import com.selrivio.sdk.callback.GameChatHistoryListener;
import com.selrivio.sdk.entity.EmojiChatDirection;
import com.selrivio.sdk.entity.GameChatEntry;
import com.selrivio.sdk.entity.PlayerProfile;
import com.selrivio.sdk.entity.SDKGameResult;
import com.selrivio.sdk.entity.SDKGameResultMethod;

import java.util.Collections;
import java.util.List;

public interface GamePlayManagerInterface {

    PlayerProfile myInfo();
    PlayerProfile opponentInfo();
    boolean isOwner();
    boolean isTossWon();
    long matchStartTime();
    long ownMoveWaitingTime();
    long opponentMoveWaitingTime();
    boolean duplicateMoveCheckRequired();
    boolean isGZIPEnabled();

    /**
     * Defaults describe a match that is not a bot match and has an empty uid.
     */
    default boolean isBotMatch() { return false; }
    default String gameUid() { return ""; }

    void startGame();
    void sendMove(String move);
    /**
     * isGameEnd is dropped and the call goes to queueBotMove(String), which is itself a no-op
     * unless overridden, so a bot move is only shown if one of the two overloads is implemented.
     */
    default void queueBotMove(String move, boolean isGameEnd) {
        queueBotMove(move);
    }
    void leaveGame();
    void setGameFinished(boolean gameFinished);
    void onStart();
    void onStop();
    void onDestroy();

    // Optional bot presentation hooks
    default void queueBotMove(String move) { }
    default void notifyBotMoment(int moment) { }
    default void notifyBotGameStanding(int standing) { }

    /** Structured result submission (no-op default). */
    default void declareGameResult(SDKGameResult result, SDKGameResultMethod method) { }

    View openChat(ViewGroup parent, int x, int y, int size, View anchor, EmojiChatDirection direction, int messageCount);
    /**
     * messageCount is ignored and the call goes to the abstract sendChatMessage(String), so
     * implementers get this overload without extra code.
     */
    default void sendChatMessage(String message, int messageCount) {
        sendChatMessage(message);
    }
    default List<GameChatEntry> getChatHistory() {
        // Collections.emptyList is immutable, so callers of the default must not add entries to
        // the returned list.
        return Collections.emptyList();
    }
    default void addChatHistoryListener(GameChatHistoryListener listener) { }
    default void removeChatHistoryListener(GameChatHistoryListener listener) { }
    void sendChatMessage(String message);
    String getDraftedMessage();
    void setDraftedMessage(String message);
    void closeChat(ViewGroup parent, boolean animate, CommonCallback animationCallback);
    View openOpponentInfoPopup(ViewGroup parent);
    void closeOpponentInfo(ViewGroup parent, boolean animate, CommonCallback animationCallback);

    int BOT_MOMENT_TRIVIAL = 1;
    int BOT_MOMENT_MINOR = 3;
    int BOT_MOMENT_MAJOR = 5;
    int BOT_MOMENT_DECISIVE = 9;

}
