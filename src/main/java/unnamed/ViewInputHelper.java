/*
 * Static helpers that call newer Android scroll-view and input-method setters.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;

import androidx.core.widget.NestedScrollView;

public abstract class ViewInputHelper {
    public static void setFrameVelocity(NestedScrollView nestedScrollView, float f) {
        // Any LinkageError, for example NoSuchMethodError, is swallowed, so on those versions the
        // call does nothing.
        try {
            nestedScrollView.setFrameContentVelocity(f);
        } catch (LinkageError unused) {
            // the method is missing on older platform versions
        }
    }

    public static void setStylusHandwriting(EditorInfo editorInfo, boolean z) {
        // This call has no LinkageError guard, so callers must only reach it on platform versions
        // that provide setStylusHandwritingEnabled.
        editorInfo.setStylusHandwritingEnabled(z);
    }
}
