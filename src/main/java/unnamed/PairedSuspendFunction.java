/*
 * Two-argument suspend lambda whose behaviour is chosen by mode. invoke builds a fresh copy
 * through create, stores the receiver in scope, then runs invokeSuspend on that copy. Mode 0
 * writes a Long under a PrefKey into MutablePrefs. Any other mode launches two undispatched jobs
 * in a CoroutineScope, both built from the same StateHolder and StateObserver.
 */
package unnamed;

public final class PairedSuspendFunction extends SuspendBlock implements BinaryFunction2 {
    public final Object firstArg;
    public final Object secondArg;
    public final int mode;
    public Object scope;

    public PairedSuspendFunction(Object firstArg, Object secondArg, ContinuationCallback continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final ContinuationCallback create(Object obj, ContinuationCallback continuation) {
        // The copy must carry the same mode, because invokeSuspend casts firstArg, secondArg and
        // scope according to it; every mode other than 0 takes the default branch.
        switch (this.mode) {
            case 0:
                PairedSuspendFunction bj = new PairedSuspendFunction((PrefKey) this.firstArg, (Long) this.secondArg, continuation, 0);
                bj.scope = obj;
                return bj;
            default:
                PairedSuspendFunction bj2 = new PairedSuspendFunction((StateHolder) this.firstArg, (StateObserver) this.secondArg, continuation, 1);
                bj2.scope = obj;
                return bj2;
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (mode) {
            case 0:
                return ((PairedSuspendFunction) create((MutablePrefs) p1, (ContinuationCallback) p2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PairedSuspendFunction) create((CoroutineScope) p1, (ContinuationCallback) p2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (mode) {
            case 0:
                // Rethrows if the lambda was resumed with a failure result, before prefs is
                // touched.
                ResultKt.throwOnFailure(result);
                MutablePrefs prefs = (MutablePrefs) this.scope;
                prefs.set((PrefKey) this.firstArg, (Long) this.secondArg);
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                CoroutineScope cs = (CoroutineScope) this.scope;

                BuildersKt.launchJob(cs,
                        null,
                        LaunchMode.UNDISPATCHED,
                        new CollectorBlock((StateHolder) this.firstArg, (StateObserver) this.secondArg, null, 1),
                        1);

                // Only the second job is returned; the first one keeps running on its own. The two
                // jobs differ only in the CollectorBlock argument, 1 versus 2.
                return BuildersKt.launchJob(cs,
                        null,
                        LaunchMode.UNDISPATCHED,
                        new CollectorBlock((StateHolder) this.firstArg, (StateObserver) this.secondArg, null, 2),
                        1);
        }
    }
}
