/*
 * Queues runnables and runs them on a base dispatcher while keeping at most `parallelism` worker
 * slots in use. Each dispatch call enqueues its task, takes a free slot under `lock` if one
 * exists, and submits a WorkerTask carrying the next queued task. `takeNextTask` gives a slot back
 * once the queue is empty. The slot counter is changed through an atomic field updater and read
 * through an Unsafe offset, both pointing at the same volatile field. Delay and timeout requests
 * go to the base dispatcher when it implements DelayScheduler, otherwise to the default scheduler.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class LimitedParallelismDispatcher extends Transformer implements DelayScheduler {
    public final Transformer baseDispatcher;
    public final DelayScheduler delegate;
    public final String name;
    public final int parallelism;
    /**
     * Pending tasks; they are drained by whoever holds a slot.
     */
    public final TaskQueue queue = new TaskQueue();
    /**
     * Guards the check-then-change steps on the slot counter in tryAcquireWorker and takeNextTask.
     */
    public final Object lock = new Object();

    /**
     * Number of slots in use; it is only raised under `lock` while below `parallelism`.
     */
    private volatile int runningWorkers$volatile;

    public LimitedParallelismDispatcher(Transformer transformer, int parallelism, String name) {
        DelayScheduler delayScheduler;
        this.baseDispatcher = transformer;
        this.parallelism = parallelism;
        this.name = name;
        if (transformer instanceof DelayScheduler) {
            delayScheduler = (DelayScheduler) transformer;
        } else {
            delayScheduler = null;
        }
        // Delay scheduling reuses the base dispatcher when it can schedule delays itself, so
        // timers stay on that dispatcher.
        this.delegate = delayScheduler == null ? DefaultDelayScheduler.INSTANCE : delayScheduler;
    }

    @Override
    public final void scheduleResumeAfterDelay(long delay, ResumeHandle continuation) {
        this.delegate.scheduleResumeAfterDelay(delay, continuation);
    }

    @Override
    public final TimeoutHandle invokeOnTimeout(long delay, Runnable runnable, ExecutionContext context) {
        return this.delegate.invokeOnTimeout(delay, runnable, context);
    }

    @Override
    public final void dispatch(ExecutionContext context, Runnable runnable) {
        this.queue.add(runnable);
        // Unlocked fast path: when every slot looks busy, the task stays queued for a current slot
        // holder; tryAcquireWorker then re-checks under the lock.
        if (UnsafeAccess.UNSAFE.getIntVolatile(this, runningWorkersOffset) >= this.parallelism || !tryAcquireWorker()) {
            return;
        }
        // A concurrent worker may already have taken the queued task; in that case takeNextTask
        // releases the slot just acquired and returns null.
        Runnable nextTask = takeNextTask();
        if (nextTask == null) {
            return;
        }
        DispatchSupport.submit(this.baseDispatcher, this, new WorkerTask(this, nextTask, false, 29));
    }

    @Override
    public final void dispatchSafely(ExecutionContext context, Runnable runnable) {
        this.queue.add(runnable);
        if (UnsafeAccess.UNSAFE.getIntVolatile(this, runningWorkersOffset) >= this.parallelism || !tryAcquireWorker()) {
            return;
        }
        Runnable nextTask = takeNextTask();
        if (nextTask == null) {
            return;
        }
        this.baseDispatcher.dispatchSafely(this, new WorkerTask(this, nextTask, false, 29));
    }

    @Override
    public final Transformer limitedParallelism(int requested, String name) {
        // When this dispatcher already allows at most the requested count, it returns itself or a
        // named wrapper.
        ParallelismChecks.checkParallelism(requested);
        // Example: with parallelism 4, a request for 8 returns this dispatcher (or a named
        // wrapper), and a request for 2 goes to the superclass.
        if (requested >= this.parallelism) {
            if (name != null) {
                return new NamedDispatcher(this, name);
            }
            return this;
        }
        return super.limitedParallelism(requested, name);
    }

    public static final AtomicIntegerFieldUpdater runningWorkersUpdater;
    public static final long runningWorkersOffset;

    static {
        // The updater performs the atomic increments and decrements, and the raw offset serves
        // volatile reads of the same field.
        AtomicIntegerFieldUpdater newUpdater = AtomicIntegerFieldUpdater.newUpdater(LimitedParallelismDispatcher.class, "runningWorkers$volatile");
        runningWorkersUpdater = newUpdater;
        try {
            runningWorkersOffset = UnsafeAccess.UNSAFE.objectFieldOffset(LimitedParallelismDispatcher.class.getDeclaredField("runningWorkers$volatile"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        String name = this.name;
        if (name == null) {
            // With no name, the text reads like "<base>.limitedParallelism(4)" for a parallelism
            // of 4.
            return StringJoin.appendAndClose(new StringBuilder().append(this.baseDispatcher).append(".limitedParallelism("), this.parallelism, ')');
        }
        return name;
    }

    public final Runnable takeNextTask() {
        while (true) {
            Runnable runnable = (Runnable) this.queue.removeFirstOrNull();
            if (runnable != null) {
                return runnable;
            }
            synchronized (this.lock) {
                // The decrement comes before the size check, so a task added concurrently is
                // either seen here or finds the slot free when its dispatcher reads the counter;
                // either way it is not stranded.
                runningWorkersUpdater.decrementAndGet(this);
                if (this.queue.size() == 0) {
                    return null;
                }
                // A task arrived after the removal attempt, so the slot is taken back and the loop
                // retries.
                runningWorkersUpdater.incrementAndGet(this);
            }
        }
    }

    public final boolean tryAcquireWorker() {
        synchronized (this.lock) {
            // Re-checked under the lock so two callers cannot both take the last free slot.
            if (UnsafeAccess.UNSAFE.getIntVolatile(this, runningWorkersOffset) < this.parallelism) {
                runningWorkersUpdater.incrementAndGet(this);
                return true;
            }
        }
        return false;
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
