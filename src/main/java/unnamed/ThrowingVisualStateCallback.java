/*
 * WebView visual-state callback whose onComplete throws NullPointerException whenever it is
 * called.
 */
package unnamed;

import android.webkit.WebView;

public final class ThrowingVisualStateCallback extends WebView.VisualStateCallback {
    @Override
    public final void onComplete(long requestId) {
        throw null;
    }
}
