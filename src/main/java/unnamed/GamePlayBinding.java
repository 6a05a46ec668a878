/*
 * Binds the shared game screen's layout once. inflate builds activity_game_play without a parent,
 * and the private constructor resolves every view id under that root into final fields, including
 * the online views from the included layout. Screens then read and change views through these
 * fields instead of searching the tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrivio.sdk.view.SelriVioReactionView;

import com.selrivio.checkers.R;

/** Views of activity_game_play, the screen of every game (single player, two players, online). */
public final class GamePlayBinding {
    /**
     * getRoot returns this field; it is the only field not found by id.
     */
    public final FrameLayout rootLayout;
    /**
     * Every field is final and set only in the constructor, so a binding always points at the
     * views of the tree it was made from; a new inflate gives a new set.
     */
    public final ImageView backButton;
    public final TextView levelLabel;
    public final TextView turnLabel;
    public final LinearLayout thinkingDots;
    public final ImageView turnIndicator;
    public final ImageView menuButton;
    /**
     * computerPanel and playerPanel bind their own background, name and score views. These are
     * separate from playerOnePanel and playerTwoPanel, with their titles, turn icons and scores.
     */
    public final LinearLayout computerPanel;
    public final ImageView computerBackground;
    public final ImageView computerAvatar;
    public final TextView computerName;
    public final TextView computerScore;
    public final LinearLayout playerTwoPanel;
    public final ImageView playerTwoTurnIcon;
    public final TextView playerTwoTitle;
    public final TextView playerTwoScore;
    public final FrameLayout boardLayout;
    public final FrameLayout boardBgView;
    public final FrameLayout hintView;
    public final FrameLayout boardView;
    /**
     * boardOverlay, progressOverlay and chatAnchor are declared as plain View, so the layout may
     * use any view class under those ids.
     */
    public final View boardOverlay;
    public final ImageView moveMarker;
    public final LinearLayout playerOnePanel;
    public final ImageView playerOneTurnIcon;
    public final TextView playerOneTitle;
    public final TextView playerOneScore;
    public final LinearLayout playerPanel;
    public final ImageView playerBackground;
    public final TextView playerName;
    public final TextView playerScore;
    /**
     * undoButton and hintButton are layouts rather than Button widgets; their price, label, icon
     * and progress are bound as separate fields.
     */
    public final LinearLayout undoButton;
    public final TextView undoPrice;
    public final FrameLayout hintButton;
    public final ImageView hintIcon;
    public final TextView hintLabel;
    public final TextView hintPrice;
    public final ProgressBar hintProgress;
    /**
     * restartButton, leftButton and rightButton are TextViews with their own ids. leftLabel and
     * rightLabel are separate TextViews, not the buttons' text.
     */
    public final TextView restartButton;
    public final TextView leftButton;
    public final TextView leftLabel;
    public final TextView rightButton;
    public final TextView rightLabel;
    public final ImageView toastAnchor;
    public final FrameLayout popupContainer;
    public final View progressOverlay;
    public final FrameLayout adLoaderOverlay;
    public final FrameLayout bannerAdContainer;
    // The online game's views (layout online_game_views, included in the game screen).
    public final FrameLayout onlineViews;
    /**
     * hintProgress and timerProgress are ProgressBars, so their ranges come from the layout or
     * from later setMax calls, not from this class.
     */
    public final ProgressBar timerProgress;
    public final ImageView playerProfileView;
    public final ImageView opponentProfileView;
    public final SelriVioReactionView playerEmojiView;
    public final SelriVioReactionView opponentEmojiView;
    public final TextView emojiButton;
    public final TextView chatIcon;
    public final TextView unreadCountText;
    public final TextView drawButton;
    public final TextView resignButton;
    public final View chatAnchor;
    public final FrameLayout chatPanel;
    public final FrameLayout chatContainer;

    private GamePlayBinding(FrameLayout root) {
        // rootLayout keeps the inflated root itself; every other field is searched for beneath it.
        this.rootLayout = root;
        // Each cast is checked at run time. A view of another type under the id throws
        // ClassCastException here, while a missing id gives null, which passes the cast and leaves
        // the field null.
        this.backButton = (ImageView) root.findViewById(R.id.back_button);
        this.levelLabel = (TextView) root.findViewById(R.id.level_label);
        this.turnLabel = (TextView) root.findViewById(R.id.turn_label);
        this.thinkingDots = (LinearLayout) root.findViewById(R.id.thinking_dots);
        this.turnIndicator = (ImageView) root.findViewById(R.id.turn_indicator);
        this.menuButton = (ImageView) root.findViewById(R.id.menu_button);
        this.computerPanel = (LinearLayout) root.findViewById(R.id.computer_panel);
        this.computerBackground = (ImageView) root.findViewById(R.id.computer_background);
        this.computerAvatar = (ImageView) root.findViewById(R.id.computer_avatar);
        this.computerName = (TextView) root.findViewById(R.id.computer_name);
        this.computerScore = (TextView) root.findViewById(R.id.computer_score);
        this.playerTwoPanel = (LinearLayout) root.findViewById(R.id.player_two_panel);
        this.playerTwoTurnIcon = (ImageView) root.findViewById(R.id.player_two_turn_icon);
        this.playerTwoTitle = (TextView) root.findViewById(R.id.player_two_title);
        this.playerTwoScore = (TextView) root.findViewById(R.id.player_two_score);
        this.boardLayout = (FrameLayout) root.findViewById(R.id.board_layout);
        this.boardBgView = (FrameLayout) root.findViewById(R.id.board_bg_view);
        this.hintView = (FrameLayout) root.findViewById(R.id.hint_view);
        this.boardView = (FrameLayout) root.findViewById(R.id.board_view);
        this.boardOverlay = (View) root.findViewById(R.id.board_overlay);
        this.moveMarker = (ImageView) root.findViewById(R.id.move_marker);
        this.playerOnePanel = (LinearLayout) root.findViewById(R.id.player_one_panel);
        this.playerOneTurnIcon = (ImageView) root.findViewById(R.id.player_one_turn_icon);
        this.playerOneTitle = (TextView) root.findViewById(R.id.player_one_title);
        this.playerOneScore = (TextView) root.findViewById(R.id.player_one_score);
        this.playerPanel = (LinearLayout) root.findViewById(R.id.player_panel);
        this.playerBackground = (ImageView) root.findViewById(R.id.player_background);
        this.playerName = (TextView) root.findViewById(R.id.player_name);
        this.playerScore = (TextView) root.findViewById(R.id.player_score);
        this.undoButton = (LinearLayout) root.findViewById(R.id.undo_button);
        this.undoPrice = (TextView) root.findViewById(R.id.undo_price);
        this.hintButton = (FrameLayout) root.findViewById(R.id.hint_button);
        this.hintIcon = (ImageView) root.findViewById(R.id.hint_icon);
        this.hintLabel = (TextView) root.findViewById(R.id.hint_label);
        this.hintPrice = (TextView) root.findViewById(R.id.hint_price);
        this.hintProgress = (ProgressBar) root.findViewById(R.id.hint_progress);
        this.restartButton = (TextView) root.findViewById(R.id.restart_button);
        this.leftButton = (TextView) root.findViewById(R.id.left_button);
        this.leftLabel = (TextView) root.findViewById(R.id.left_label);
        this.rightButton = (TextView) root.findViewById(R.id.right_button);
        this.rightLabel = (TextView) root.findViewById(R.id.right_label);
        this.toastAnchor = (ImageView) root.findViewById(R.id.toast_anchor);
        this.popupContainer = (FrameLayout) root.findViewById(R.id.popup_container);
        this.progressOverlay = (View) root.findViewById(R.id.progress_overlay);
        this.adLoaderOverlay = (FrameLayout) root.findViewById(R.id.ad_loader_overlay);
        this.bannerAdContainer = (FrameLayout) root.findViewById(R.id.bannerAdContainer);
        // findViewById searches the whole tree beneath root, so the ids of the included online
        // layout resolve here without a separate binding.
        this.onlineViews = (FrameLayout) root.findViewById(R.id.online_views);
        this.timerProgress = (ProgressBar) root.findViewById(R.id.timer_progress);
        this.playerProfileView = (ImageView) root.findViewById(R.id.player_profile_view);
        this.opponentProfileView = (ImageView) root.findViewById(R.id.opponent_profile_view);
        // Both reaction views are cast to the reaction view class imported from the sdk package,
        // so only that class may sit under their ids.
        this.playerEmojiView = (SelriVioReactionView) root.findViewById(R.id.player_emoji_view);
        this.opponentEmojiView = (SelriVioReactionView) root.findViewById(R.id.opponent_emoji_view);
        this.emojiButton = (TextView) root.findViewById(R.id.emoji_button);
        this.chatIcon = (TextView) root.findViewById(R.id.chat_icon);
        this.unreadCountText = (TextView) root.findViewById(R.id.unread_count_text);
        this.drawButton = (TextView) root.findViewById(R.id.draw_button);
        this.resignButton = (TextView) root.findViewById(R.id.resign_button);
        // No cast here: the field's type is View, so any view under chat_anchor fits.
        this.chatAnchor = root.findViewById(R.id.chat_anchor);
        this.chatPanel = (FrameLayout) root.findViewById(R.id.chat_panel);
        this.chatContainer = (FrameLayout) root.findViewById(R.id.chat_container);
    }

    public FrameLayout getRoot() {
        // The same object for every call; the binding never replaces its root.
        return rootLayout;
    }

    public static GamePlayBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes in the XML are not applied, since no
        // parent makes its LayoutParams; the parent it is later added to supplies them. The cast
        // fails if the root is not a FrameLayout.
        return new GamePlayBinding((FrameLayout) inflater.inflate(R.layout.activity_game_play, null, false));
    }
}
