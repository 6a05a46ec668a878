/*
 * Probes once, at class load, for libcore.io.Memory and for the Robolectric entry class. It
 * reports an Android runtime only when the first class is found and the second is not.
 */
package unnamed;

public abstract class Platform3 {

    public static final Class memoryClass;
    public static final boolean robolectricPresent;

    static {
        Class memory = null;
        try {
            memory = Class.forName("libcore.io.Memory");
        } catch (Throwable e) {
            memory = null;
        }
        memoryClass = memory;
        Class cls = null;
        try {
            cls = Class.forName("org.robolectric.Robolectric");
        } catch (Throwable e5) {
        }
        robolectricPresent = cls != null;
    }

    public static boolean isAndroidRuntime() {
        return memoryClass != null && !robolectricPresent;
    }
}
