/*
 * Inflates the saved-game replay layout and resolves every view once into final fields. The
 * constructor is private, so inflate is the only way to build one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivio.checkers.R;
import com.selrivio.checkers.view.RulesBoardPreviewView;

/** Views of activity_saved_game_review: the board, the move counter and the replay buttons. */
public final class SavedGameReviewBinding {
    public final LinearLayout root;
    public final ImageView backButton;
    public final TextView titleText;
    /**
     * The same RulesBoardPreviewView class that the rules screen uses for its starting position.
     */
    public final RulesBoardPreviewView boardView;
    public final TextView moveCount;
    /**
     * The three step controls are TextViews, so their labels and click handling are set on plain
     * text views rather than buttons.
     */
    public final TextView previousButton;
    public final TextView playButton;
    public final TextView nextButton;

    private SavedGameReviewBinding(LinearLayout root) {
        this.root = root;
        // Each lookup yields null for an id that activity_saved_game_review lacks, and the field
        // keeps that null.
        backButton = root.findViewById(R.id.reviewBack);
        titleText = root.findViewById(R.id.reviewTitle);
        boardView = root.findViewById(R.id.reviewBoard);
        moveCount = root.findViewById(R.id.reviewMoveCount);
        previousButton = root.findViewById(R.id.reviewPrevious);
        playButton = root.findViewById(R.id.reviewPlay);
        nextButton = root.findViewById(R.id.reviewNext);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static SavedGameReviewBinding inflate(LayoutInflater inflater) {
        // The root element must be a LinearLayout, or the cast throws ClassCastException. Because
        // no parent is given, nothing is attached, and the caller must add or set the returned
        // root.
        return new SavedGameReviewBinding((LinearLayout) inflater.inflate(R.layout.activity_saved_game_review, null, false));
    }
}
