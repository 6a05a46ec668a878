/*
 * Looks up every view of game_over_popup once in the private constructor and exposes each one as a
 * final field. Several fields are plain copies of another field's reference, so a change made
 * through one name shows through the other. inflate builds the tree unattached, and the caller
 * adds getRoot() to the screen.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrivio.checkers.R;

/**
 * Views of game_over_popup, the popup of a game's result and of its coin toss. Several screens
 * name the same view differently; those names point at one view.
 */
public final class GameOverBinding {
    public final ConstraintLayout root;
    /**
     * Same object as root, not a second lookup.
     */
    public final ConstraintLayout rootView;
    public final LinearLayout contentLayout;
    public final LinearLayout container;
    public final FrameLayout headerBackground;
    public final FrameLayout overlay;
    public final ImageView closeButton;
    public final TextView headerText;
    public final ImageView icon;
    public final ImageView resultIcon;
    public final ImageView resultImage;
    public final TextView title;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView messageText;
    public final TextView infoText;
    public final TextView extraText;
    public final LinearLayout bottomPanel;
    public final LinearLayout panel;
    public final LinearLayout resultPanel;
    public final TextView playAgainButton;
    public final TextView secondaryButton;
    public final TextView leftButton;
    public final TextView firstActionButton;
    public final TextView secondActionButton;
    public final TextView thirdActionButton;
    public final TextView shareButton;
    public final TextView reviewButton;
    public final TextView feedbackButton;
    public final TextView actionText;
    public final TextView footerText;
    public final TextView fourthActionText;

    private GameOverBinding(ConstraintLayout root) {
        this.root = root;
        this.rootView = root;
        // Ids are looked up under root; an id missing from the layout leaves its field null.
        this.contentLayout = root.findViewById(R.id.game_over_content);
        // container is contentLayout itself, so hiding or filling either one acts on the same
        // LinearLayout.
        this.container = contentLayout;
        this.headerBackground = root.findViewById(R.id.game_over_header);
        // overlay is the header FrameLayout itself, so changing its background changes the header.
        this.overlay = headerBackground;
        this.closeButton = root.findViewById(R.id.game_over_close);
        this.headerText = root.findViewById(R.id.game_over_header_text);
        this.icon = root.findViewById(R.id.game_over_icon);
        // resultIcon and resultImage both hold the same ImageView as icon, so an image set through
        // any of the three replaces it for all.
        this.resultIcon = icon;
        this.resultImage = icon;
        this.title = root.findViewById(R.id.game_over_title);
        // titleText is the same TextView as title, so text set through either name is what both
        // read back.
        this.titleText = title;
        this.subtitleText = root.findViewById(R.id.game_over_subtitle);
        this.messageText = root.findViewById(R.id.game_over_message);
        this.infoText = root.findViewById(R.id.game_over_info);
        this.extraText = root.findViewById(R.id.game_over_extra);
        this.bottomPanel = root.findViewById(R.id.game_over_panel);
        // panel and resultPanel are both bottomPanel, so showing or hiding either one acts on the
        // same LinearLayout.
        this.panel = bottomPanel;
        this.resultPanel = bottomPanel;
        this.playAgainButton = root.findViewById(R.id.game_over_play_again);
        this.secondaryButton = root.findViewById(R.id.game_over_secondary);
        // leftButton is secondaryButton, so a click listener set through one replaces the one set
        // through the other.
        this.leftButton = secondaryButton;
        this.firstActionButton = root.findViewById(R.id.game_over_first_action);
        this.secondActionButton = root.findViewById(R.id.game_over_second_action);
        this.thirdActionButton = root.findViewById(R.id.game_over_third_action);
        this.shareButton = root.findViewById(R.id.game_over_share);
        this.reviewButton = root.findViewById(R.id.game_over_review);
        this.feedbackButton = root.findViewById(R.id.game_over_feedback);
        this.actionText = root.findViewById(R.id.game_over_action);
        this.footerText = root.findViewById(R.id.game_over_footer);
        this.fourthActionText = root.findViewById(R.id.game_over_fourth_action);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /** Inflates the popup for the given parent without attaching it. */
    public static GameOverBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // parent only lends layout params here. With attachToRoot false the view is returned
        // detached, and the cast fails if the root is not a ConstraintLayout.
        View view = inflater.inflate(R.layout.game_over_popup, parent, false);
        return new GameOverBinding((ConstraintLayout) view);
    }
}
