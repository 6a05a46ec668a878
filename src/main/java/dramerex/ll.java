/*
 * Adapts a suspending delegate to a callback that returns Unit: c runs the delegate with the given
 * continuation and either passes on the suspension marker or replaces a finished result with Unit.
 */
package dramerex;

import unnamed.Continuation3;
import unnamed.CoroutineSingletons;
import unnamed.SuspendingCallback;
import unnamed.SuspendingDelegate;
import unnamed.Unit;

public final class ll implements SuspendingCallback {
    public final SuspendingDelegate a;

    public ll(SuspendingDelegate suspendingDelegate) {
        this.a = suspendingDelegate;
    }

    @Override
    public final Object c(Continuation3 interfaceItCacheProvider2) {
        Object run = this.a.run(interfaceItCacheProvider2);
        // Returning the marker unchanged tells the caller to suspend as well; the continuation is
        // resumed later through the delegate.
        if (run == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return run;
        }
        return Unit.INSTANCE;
    }
}
