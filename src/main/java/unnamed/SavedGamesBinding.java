/*
 * Inflates the saved-games layout and resolves its header, empty-state text and list container
 * once; inflate is the only way to build one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivio.checkers.R;

/** Views of activity_saved_games: the list of saved (paused) games and its empty text. */
public final class SavedGamesBinding {
    public final LinearLayout root;
    public final ImageView backButton;
    public final TextView titleText;
    public final TextView tvNoSavedGames;
    /**
     * gameList is a plain LinearLayout, so each saved game is added to it as a child view rather
     * than through an adapter.
     */
    public final LinearLayout gameList;

    private SavedGamesBinding(LinearLayout root) {
        this.root = root;
        backButton = root.findViewById(R.id.savedGamesBack);
        titleText = root.findViewById(R.id.savedGamesTitle);
        tvNoSavedGames = root.findViewById(R.id.tvNoSavedGames);
        gameList = root.findViewById(R.id.savedGamesList);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static SavedGamesBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent. The cast needs a LinearLayout at the root of
        // activity_saved_games.
        return new SavedGamesBinding((LinearLayout) inflater.inflate(R.layout.activity_saved_games, null, false));
    }
}
