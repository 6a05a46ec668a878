/*
 * Wraps the views of forced_capture_locked_popup. inflate builds the tree and can add it to
 * parent, and the private constructor looks up the title, message and call-to-action texts once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivio.checkers.R;

/** Views of forced_capture_locked_popup: why mandatory capture cannot be turned off here. */
public final class ForcedCaptureViews {
    public final LinearLayout root;
    public final TextView tvForcedCaptureLockedTitle;
    public final TextView tvForcedCaptureLockedMessage;
    public final TextView tvForcedCaptureLockedCTA;

    private ForcedCaptureViews(LinearLayout root) {
        this.root = root;
        tvForcedCaptureLockedTitle = root.findViewById(R.id.tvForcedCaptureLockedTitle);
        tvForcedCaptureLockedMessage = root.findViewById(R.id.tvForcedCaptureLockedMessage);
        tvForcedCaptureLockedCTA = root.findViewById(R.id.tvForcedCaptureLockedCTA);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ForcedCaptureViews inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToRoot false, so the root is returned whether or not it is
        // added below. parent still supplies the layout params.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.forced_capture_locked_popup, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws.
        if (attachToParent) parent.addView(root);
        return new ForcedCaptureViews(root);
    }
}
