/*
 * Intercepts commitContent from an input method and offers it first to a listener, falling through
 * to the wrapped connection when the listener declines.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final CommitContentListener callback;

    public ContentCommitConnection(InputConnection connection, CommitContentListener callback) {
        super(connection, false);
        this.callback = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        ContentPayload wrapper = null;
        // Below API 25, or with null info, the listener receives null.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            wrapper = new ContentPayload(new ContentInfoWrapper(inputContentInfo), 10);
        }
        // A true result consumes the content, and the wrapped connection never sees it.
        if (callback.onCommitContent(wrapper, flags, opts)) return true;
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
