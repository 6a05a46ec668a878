/*
 * Finds views by id, trying a fallback container first and the fragment's dialog second. findView
 * uses the fallback whenever it reports a view, otherwise the dialog held in j, and returns null
 * when neither applies.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class FragmentViewFinder extends ViewContainer {
    public final ViewContainer fallback;
    public final androidx.fragment.app.g fragment;

    public FragmentViewFinder(androidx.fragment.app.g fragment, ViewContainer container) {
        this.fragment = fragment;
        this.fallback = container;
    }

    @Override // unnamed.ViewContainer
    public final View findView(int i) {
        ViewContainer container = this.fallback;
        if (container.hasView()) {
            return container.findView(i);
        }
        Dialog dialog = this.fragment.j;
        if (dialog != null) {
            return dialog.findViewById(i);
        }
        return null;
    }

    @Override // unnamed.ViewContainer
    public final boolean hasView() {
        // True when the fallback has a view or the fragment's n flag is set. If n is set while j
        // is null, findView still returns null.
        return this.fallback.hasView() || this.fragment.n;
    }
}
