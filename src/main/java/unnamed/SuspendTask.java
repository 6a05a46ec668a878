/*
 * Suspend block that holds one data object, and its kind, 0 to 6, selects both the data's type and
 * the work to run. create builds a fresh copy with the same data and kind, bound to the given
 * continuation. invoke calls create and then invokeSuspend on that copy. invokeSuspend first calls
 * ResultChecks.throwOnFailure on its argument and then does the work for its kind. The work is one
 * of: notify a refresh callback, log a constraints change, trim and maybe rebuild a journal cache,
 * resolve a pending result, return a state value, run an action, or cancel and detach a tracked
 * request.
 */
package unnamed;

import com.selrivio.inappmarket.data.entity.IAMDataRefreshCallback;

import java.io.IOException;

public final class SuspendTask extends SuspendBlock implements BinaryFunction2 {
    public final Object data;
    /**
     * Every switch treats any value outside 0 to 5 like 6, and create normalizes it to 6.
     */
    public final int kind;

    public SuspendTask(Object obj, Continuation3 continuation3, int i) {
        super(2, continuation3);
        this.kind = i;
        this.data = obj;
    }

    @Override
    public final Continuation3 create(Object obj, Continuation3 continuation3) {
        switch (this.kind) {
            case 0:
                return new SuspendTask((IAMDataRefreshCallback) this.data, continuation3, 0);
            case 1:
                return new SuspendTask((ConstrainedWork) this.data, continuation3, 1);
            case 2:
                return new SuspendTask((JournalCache) this.data, continuation3, 2);
            case 3:
                return new SuspendTask((PendingResult) this.data, continuation3, 3);
            case 4:
                return new SuspendTask((StateValue) this.data, continuation3, 4);
            case 5:
                return new SuspendTask((Action) this.data, continuation3, 5);
            default:
                return new SuspendTask((RequestTracker) this.data, continuation3, 6);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object obj3 = UnitValue.INSTANCE;
        switch (this.kind) {
            case 0:
                // The cast of obj only checks its type, since create ignores it. Kinds 0, 1, 5 and
                // 6 discard invokeSuspend's result and return unit.
                SuspendTask task = (SuspendTask) create((TaskScope) obj, (Continuation3) obj2);
                UnitValue unit = UnitValue.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            case 1:
                SuspendTask task2 = (SuspendTask) create((ConstraintState) obj, (Continuation3) obj2);
                UnitValue unit2 = UnitValue.INSTANCE;
                task2.invokeSuspend(unit2);
                return unit2;
            case 2:
                // Kinds 2 to 4 return whatever invokeSuspend gives back, such as the resolved
                // pending result or the state value.
                return ((SuspendTask) create((TaskScope) obj, (Continuation3) obj2)).invokeSuspend(obj3);
            case 3:
                return ((SuspendTask) create((TaskScope) obj, (Continuation3) obj2)).invokeSuspend(obj3);
            case 4:
                return ((SuspendTask) create((StateValue) obj, (Continuation3) obj2)).invokeSuspend(obj3);
            case 5:
                SuspendTask task3 = (SuspendTask) create((TaskScope) obj, (Continuation3) obj2);
                UnitValue unit3 = UnitValue.INSTANCE;
                task3.invokeSuspend(unit3);
                return unit3;
            default:
                SuspendTask task4 = (SuspendTask) create((TaskScope) obj, (Continuation3) obj2);
                UnitValue unit4 = UnitValue.INSTANCE;
                task4.invokeSuspend(unit4);
                return unit4;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        Object obj2 = UnitValue.INSTANCE;
        switch (i) {
            case 0:
                ResultChecks.throwOnFailure(obj);
                ((IAMDataRefreshCallback) this.data).onDataRefreshed();
                return obj2;
            case 1:
                ResultChecks.throwOnFailure(obj);
                Logger2.getInstance().logDebug(ConstraintsTracker.TAG, "Constraints changed for " + ((ConstrainedWork) this.data));
                return obj2;
            case 2:
                ResultChecks.throwOnFailure(obj);
                JournalCache cache = (JournalCache) this.data;
                // Holding the cache's lock makes the state check and both maintenance steps one
                // step for other code synchronized on the same cache.
                synchronized (cache) {
                    // A cache that is not yet initialized, or is already closed, is left
                    // untouched.
                    if (!cache.initialized || cache.closed) {
                        return obj2;
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        cache.trimToSize();
                    } catch (IOException unused) {
                        cache.trimFailed = true;
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        // Rebuild the journal once enough redundant operations have piled up.
                        if (cache.redundantOpCount >= 2000) {
                            cache.rebuildJournal();
                        }
                    } catch (IOException unused2) {
                        // On rebuild failure, journalWriter is replaced with a BufferedOutput over
                        // a new DiscardingSink, so the old writer is no longer used.
                        cache.rebuildFailed = true;
                        cache.journalWriter = new BufferedOutput(new DiscardingSink());
                    }
                    return obj2;
                }
            case 3:
                ResultChecks.throwOnFailure(obj);
                PendingResult pendingResult = (PendingResult) this.data;
                // The resolved value is stored on the PendingResult as well as returned, so
                // holders of the same object can read it.
                pendingResult.result = ProcessNameProvider.resolve(pendingResult.source, pendingResult.argument);
                return pendingResult.result;
            case 4:
                ResultChecks.throwOnFailure(obj);
                return (StateValue) this.data;
            case 5:
                ResultChecks.throwOnFailure(obj);
                ((Action) this.data).invoke();
                return obj2;
            default:
                ResultChecks.throwOnFailure(obj);
                RequestTracker tracker = (RequestTracker) this.data;
                TrackedRequest request = tracker.currentRequest;
                // With no current request, only the field assignment below runs.
                if (request != null) {
                    ObservableLifecycle lifecycle = request.lifecycle;
                    // The job is cancelled first. Then the target observer, if any, and the
                    // request itself are removed from the request's lifecycle.
                    request.job.cancel(null);
                    TargetObserver target = request.target;
                    if (target != null) {
                        lifecycle.removeObserver(target);
                    }
                    lifecycle.removeObserver(request);
                }
                // The field is cleared in both cases, so a repeated call finds null and does
                // nothing more.
                tracker.currentRequest = null;
                return obj2;
        }
    }
}
