/*
 * Fetches the ClipboardManager from the context on the first request and caches it in a field, so
 * later calls skip the service lookup.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * Gives lazy access to the system clipboard service.
 */
public final class ClipboardProvider implements ClipboardSource {
    public final Context context;
    public ClipboardManager clipboardManager;

    public ClipboardProvider(Context context) {
        this.context = context;
    }

    public final ClipboardManager getClipboardManager() {
        ClipboardManager manager = this.clipboardManager;
        // The lookup runs only while the cache field is still null.
        if (manager == null) {
            Object obj = context.getSystemService(Context.CLIPBOARD_SERVICE);
            // If getSystemService returns null, getClass throws NullPointerException here instead
            // of caching null.
            obj.getClass();
            manager = (ClipboardManager) obj;
            this.clipboardManager = manager;
        }
        return manager;
    }
}
