/*
 * Wraps a plain Executor as a coroutine dispatcher that also supports delays. dispatch runs work
 * on the executor. The two delay methods use the executor's own scheduler when it is a
 * ScheduledExecutorService, and fall back to DefaultDelay when it is not or when scheduling is
 * rejected. A rejection cancels the job in the given context with a CancellationException whose
 * cause is the RejectedExecutionException. Equality and hashing go by executor identity, so two
 * wrappers of the same executor compare equal and hash alike.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher2 extends ExecutorCoroutineBase implements DelayCapable {
    public final Executor executor;

    public ExecutorDispatcher2(Executor executor) {
        this.executor = executor;
        // With the remove-on-cancel policy set, cancelled delayed futures are removed from the
        // pool's work queue at once rather than kept until their delay expires.
        if (executor instanceof ScheduledThreadPoolExecutor) {
            ((ScheduledThreadPoolExecutor) executor).setRemoveOnCancelPolicy(true);
        }
    }

    @Override
    public final void scheduleResumeAfterDelay(long delayMillis, CancellableTask cancellableTask) {
        Executor executor = this.executor;
        ScheduledFuture scheduledFuture = null;
        // Only a scheduling executor is used directly; any other executor leaves scheduledFuture
        // null, which sends the request to DefaultDelay below.
        ScheduledExecutorService scheduledExecutorService = executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) executor : null;
        if (scheduledExecutorService != null) {
            ResumeTask resumeTask = new ResumeTask(this, cancellableTask, false, 10);
            TaskContext taskContext = cancellableTask.context;
            try {
                scheduledFuture = scheduledExecutorService.schedule(resumeTask, delayMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                JobCancellation.cancel(taskContext, cancellationException);
            }
        }
        if (scheduledFuture != null) {
            // The scheduled future is handed to a handler that runs when the task is cancelled,
            // tying the pending resume to the task's lifetime.
            cancellableTask.invokeOnCancellation(new CancelFutureHandler(scheduledFuture, 0));
        } else {
            DefaultDelay.instance.scheduleResumeAfterDelay(delayMillis, cancellableTask);
        }
    }

    @Override
    public final void close() {
        Executor executor = this.executor;
        // Only an ExecutorService can be shut down; other executors are left as they are. shutdown
        // lets tasks that were already submitted finish but accepts no new ones.
        ExecutorService executorService = executor instanceof ExecutorService ? (ExecutorService) executor : null;
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public final DisposeHandle invokeOnTimeout(long delayMillis, Runnable runnable, TaskContext taskContext) {
        Executor executor = this.executor;
        ScheduledFuture scheduledFuture = null;
        ScheduledExecutorService scheduledExecutorService = executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) executor : null;
        if (scheduledExecutorService != null) {
            try {
                scheduledFuture = scheduledExecutorService.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                JobCancellation.cancel(taskContext, cancellationException);
            }
        }
        // Returns a handle around the future, or whatever DefaultDelay returns when there was no
        // scheduler or scheduling was rejected.
        return scheduledFuture != null ? new FutureDisposeHandle(scheduledFuture) : DefaultDelay.instance.invokeOnTimeout(delayMillis, runnable, taskContext);
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity comparison of the executors, matching hashCode's use of identityHashCode, so
        // equal wrappers always hash alike.
        return (obj instanceof ExecutorDispatcher2) && ((ExecutorDispatcher2) obj).executor == this.executor;
    }

    @Override
    public final void dispatch(TaskContext taskContext, Runnable runnable) {
        try {
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            JobCancellation.cancel(taskContext, cancellationException);
            IoDispatcher ioDispatcher = DispatcherDefaults.io;
            SharedScheduler.instance.dispatch(taskContext, runnable);
        }
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final Executor getExecutor() {
        return this.executor;
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }
}
