/*
 * Singleton whose TAG is the simple name of TaggedComponent.
 */
package unnamed;

public final class LogUtils {
    public static final LogUtils INSTANCE = new LogUtils();
    public static final String TAG = TaggedComponent.class.getSimpleName();
}
