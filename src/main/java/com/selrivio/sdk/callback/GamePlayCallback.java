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
}
