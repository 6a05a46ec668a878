/*
 * Holds the views of an inflated draw_popup layout. inflate builds the tree, and the private
 * constructor looks up the message and both buttons once, so callers use final fields instead of
 * repeated findViewById calls.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrivio.checkers.R;

/** Views of draw_popup, the popup of a drawn two-player game. */
public final class DrawPopupBinding {
    public final ConstraintLayout root;
    public final TextView messageText;
    public final TextView primaryButton;
    public final TextView secondaryButton;

    private DrawPopupBinding(ConstraintLayout root) {
        this.root = root;
        this.messageText = root.findViewById(R.id.draw_popup_message);
        this.primaryButton = root.findViewById(R.id.draw_popup_primary);
        this.secondaryButton = root.findViewById(R.id.draw_popup_secondary);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static DrawPopupBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The tree is not attached to parent, so the caller adds getRoot() itself. The cast fails
        // if the layout's root is not a ConstraintLayout.
        return new DrawPopupBinding((ConstraintLayout) inflater.inflate(R.layout.draw_popup, parent, false));
    }
}
