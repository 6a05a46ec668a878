/*
 * Single shared dispatcher that hands every block to the default pool's scheduler; dispatch and
 * dispatchYield differ only in the last flag they pass.
 */
package unnamed;

public final class IoDispatcher extends Transformer {
    public static final IoDispatcher INSTANCE = new IoDispatcher();

    @Override
    public final void dispatch(DispatchContext context, Runnable block) {
        DefaultPool.INSTANCE.scheduler.submit(block, true, false);
    }

    @Override
    public final void dispatchYield(DispatchContext context, Runnable block) {
        DefaultPool.INSTANCE.scheduler.submit(block, true, true);
    }

    @Override
    public final Transformer limitedParallelism(int parallelism, String name) {
        ParallelismChecks.check(parallelism);
        // At or above SystemLimits.maxIoThreads no limit is applied. If that were 64, a request
        // for 100 returns this, or a NamedDispatcher when a name is given, while 8 goes to the
        // superclass.
        return parallelism >= SystemLimits.maxIoThreads ? name != null ? new NamedDispatcher(this, name) : this : super.limitedParallelism(parallelism, name);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
