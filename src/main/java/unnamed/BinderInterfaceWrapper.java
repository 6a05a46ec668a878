/*
 * Wraps an IBinder so it can be used as an IInterface. asBinder returns the same binder that was
 * passed to the constructor.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderInterfaceWrapper implements BinderContract, IInterface {
    public final IBinder binder;

    public BinderInterfaceWrapper(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
