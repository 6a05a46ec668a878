/*
 * Bridges a future to a continuation. run reads the future's outcome and resumes the continuation
 * with the plain value on success, or with a FailureResult wrapping the failure cause, or cancels
 * the continuation if the future was cancelled. Mode 0 waits by itself and puts the thread's
 * interrupt status back on every exit. Any other mode delegates the waiting to
 * FutureUtils.getUninterruptibly.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

import kotlin.KotlinNullPointerException;

public final class FutureContinuationRunner implements Runnable {
    public final int mode;
    public final ObservableFuture future;
    public final ContinuationHandle continuation;

    public FutureContinuationRunner(ObservableFuture future, ContinuationHandle continuation, int mode) {
        this.mode = mode;
        this.future = future;
        this.continuation = continuation;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    // Checked before get because get on a cancelled future throws
                    // CancellationException instead of returning.
                    if (future.isCancelled()) {
                        continuation.cancel(null);
                        return;
                    }
                    boolean interrupted = false;
                    Object result;
                    // Wait without giving up on interrupts; the interrupt flag is restored afterwards.
                    while (true) {
                        try {
                            result = future.get();
                            break;
                        } catch (InterruptedException e) {
                            // The interrupt is remembered and get is retried, so an interrupt
                            // never abandons the wait.
                            interrupted = true;
                        } catch (ExecutionException e) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            Throwable cause = e.getCause();
                            // An ExecutionException without a cause ends here with a
                            // NullPointerException, and the continuation is not resumed.
                            Objects.requireNonNull(cause);
                            // Failures are wrapped in FailureResult so the continuation can tell
                            // them apart from a successful value, which is passed as is.
                            continuation.resumeWith(new FailureResult(cause));
                            return;
                        } catch (RuntimeException | Error e) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw e;
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    continuation.resumeWith(result);
                    return;
                }
            default:
                // Same cancellation short-cut as mode 0, taken before any attempt to read the
                // value.
                if (future.isCancelled()) {
                    continuation.cancel(null);
                } else {
                    try {
                        continuation.resumeWith(FutureUtils.getUninterruptibly(future));
                    } catch (Exception e) {
                        // Only ExecutionException becomes a failure result; any other exception is
                        // rethrown as a RuntimeException.
                        if (!(e instanceof ExecutionException)) {
                            throw (RuntimeException) e;
                        }
                        Throwable cause = e.getCause();
                        // A missing cause raises a KotlinNullPointerException whose stack trace is
                        // trimmed through NullChecks, and the continuation is not resumed.
                        if (cause == null) {
                            KotlinNullPointerException npe = new KotlinNullPointerException();
                            NullChecks.sanitizeStackTrace(npe, NullChecks.class.getName());
                            throw npe;
                        }
                        continuation.resumeWith(new FailureResult(cause));
                    }
                }
                return;
        }
    }
}
