/*
 * Chat panel callbacks for the online game screen, acting on the activity's view binding. Closing
 * hides the panel and the keyboard, emoji and block requests are forwarded to the activity, and
 * unread counts drive a badge. The follow-up work for closing and for sending while blocked is
 * posted to the chat panel's message queue rather than run inline.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selrivio.checkers.view.activity.OnlineGamePlayActivity;
import com.selrivio.sdk.client.chat.GameChatUiListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class OnlineChatListener implements GameChatUiListener {
    public final OnlineGamePlayActivity activity;

    public OnlineChatListener(OnlineGamePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCloseRequested() {
        this.activity.getBinding().chatPanel.setVisibility(View.GONE);
        // Resets any vertical offset so the panel starts from its laid-out position the next time
        // it is shown.
        this.activity.getBinding().chatPanel.setTranslationY(0);
        try {
            Object service = this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            InputMethodManager imm = (InputMethodManager) service;
            IBinder windowToken = this.activity.getBinding().chatPanel.getWindowToken();
            // The keyboard is hidden only while the panel still has a window token and is
            // attached; any exception here is recorded to Crashlytics and logged, and closing goes
            // on.
            if (windowToken != null && this.activity.getBinding().chatPanel.isAttachedToWindow()) {
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("OnlineGamePlayActivity", "", e);
        }
        this.activity.getBinding().chatPanel.post(this.activity::onChatPanelClosed);
    }

    @Override
    public final void onEmojiRequested(View sourceView) {
        this.activity.getBinding().emojiButton.performClick();
    }

    @Override
    public final void onBlockRequested() {
        this.activity.toggleChatBlock("ChatPanelButton");
    }

    @Override
    public final void onSendWhileBlocked() {
        this.activity.getBinding().chatPanel.post(this.activity::warnChatBlocked);
    }

    @Override
    public final void onUnreadCountChanged(int nbrUnread) {
        // Counts above 9 show as 9+, e.g. 12 becomes 9+; zero or negative counts hide the badge.
        this.activity.getBinding().unreadCountText.setText(nbrUnread > 9 ? "9+" : String.valueOf(nbrUnread));
        this.activity.getBinding().unreadCountText.setVisibility(nbrUnread > 0 ? View.VISIBLE : View.GONE);
    }
}
