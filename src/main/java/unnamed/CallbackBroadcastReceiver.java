/*
 * Abstract BroadcastReceiver base with a static SparseArray of callbacks and a counter starting at
 * 1, both shared by every subclass.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.util.SparseArray;

public abstract class CallbackBroadcastReceiver extends BroadcastReceiver {
    public static final SparseArray callbacks = new SparseArray();
    public static int nextRequestCode = 1;
}
