/*
 * Abstract ContextWrapper built without a base context, plus a static check on resources.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class ThemedContextWrapper extends ContextWrapper {
    public static final Object marker = null;

    public static void checkResources(Context context) {
        if (!(context.getResources() instanceof ThemedResources)) {
            context.getResources();
            int unused = ThemeSupport.value;
        }
    }

    /**
     * ContextWrapper delegates to its base, so delegating calls fail until attachBaseContext
     * supplies one.
     */
    protected ThemedContextWrapper() {
        super(null);
    }
}
