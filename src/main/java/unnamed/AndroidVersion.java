/*
 * Computes once, when the class loads, whether the device runs API level 28 or later.
 */
package unnamed;

import android.os.Build;

public abstract class AndroidVersion {

    public static final boolean IS_P_OR_LATER;

    static {
        boolean z;
        if (Build.VERSION.SDK_INT >= 28) {
            z = true;
        } else {
            z = false;
        }
        IS_P_OR_LATER = z;
    }
}
