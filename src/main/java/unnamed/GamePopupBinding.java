/*
 * Looks up the confirm popup's message and two button views once, from a root that inflate builds,
 * so callers fill and wire them through the fields. The constructor is private, so inflate is the
 * only way in, and it never attaches the root; the caller adds getRoot() to a container itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivio.checkers.R;

/** Views of game_confirm_popup: a message and a yes and a no button. */
public final class GamePopupBinding {
    public final LinearLayout root;
    public final TextView messageText;
    public final TextView positiveButton;
    public final TextView negativeButton;

    private GamePopupBinding(LinearLayout root) {
        this.root = root;
        this.messageText = root.findViewById(R.id.confirm_popup_message);
        this.positiveButton = root.findViewById(R.id.confirm_popup_positive);
        this.negativeButton = root.findViewById(R.id.confirm_popup_negative);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static GamePopupBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The parent only supplies layout params, and the layout's root must be a LinearLayout or
        // the cast throws.
        return new GamePopupBinding((LinearLayout) inflater.inflate(R.layout.game_confirm_popup, parent, false));
    }
}
