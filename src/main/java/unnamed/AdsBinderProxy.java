/*
 * Wraps an IBinder and descriptor string through its superclass, adding nothing else.
 */
package unnamed;

import android.os.IBinder;

public final class AdsBinderProxy extends dramerex.ko implements AdsRemoteInterface {
    public AdsBinderProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
