/*
 * Awaits an ObservableFuture for a suspending caller and returns the value at once if the future
 * is already done. If it is not done, a CancellableWaiter is completed by a listener on
 * DirectExecutor. A cancellation callback links the worker and the future to cancellation of the
 * wait.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public abstract class WorkerWrapperTag {

    public static final String TAG = WorkLogger.prefixedTag("WorkerWrapper");

    public static final Object await(ObservableFuture future, BackgroundWorker worker, SuspendContinuation continuation) {
        try {
            try {
                if (future.isDone()) {
                    boolean interrupted = false;
                    while (true) {
                        Object obj;
                        try {
                            obj = future.get();
                        } catch (InterruptedException unused) {
                            interrupted = true;
                            continue;
                        } catch (Throwable th) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw th;
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                        return obj;
                    }
                }
            } catch (ExecutionException e) {
                // Unwraps the ExecutionException so the caller sees the future's own failure.
                Throwable cause = e.getCause();
                cause.getClass();
                throw cause;
            }
            CancellableWaiter waiter = new CancellableWaiter(1, ContinuationUtils.intercepted(continuation));
            waiter.initCancellability();
            future.addListener(new FutureContinuationRunner(future, waiter, 0), DirectExecutor.INSTANCE);
            waiter.invokeOnCancellation(new CancellationCallback(4, worker, future));
            // Returns the result, or the suspension marker while the future is still pending.
            return waiter.getResult();
        } catch (Throwable th) {
            // Every failure, including checked exceptions, passes through sneakyThrow, so the
            // method needs no throws clause.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
