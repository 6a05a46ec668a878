/*
 * Process-wide lifecycle source, held as one static instance, that counts resumed activities. Only
 * the transition to one resumed activity acts: it either sends ON_RESUME through its registry or
 * cancels the queued pause runnable.
 */
package unnamed;

import android.os.Handler;

public final class ProcessLifecycle implements LifecycleSource {

    public static final ProcessLifecycle instance;

    public int startedCount;
    public int resumedCount;
    public Handler handler;
    public boolean firstStart = true;
    /**
     * Starts true, so the very first resume of the process dispatches ON_RESUME.
     */
    public boolean pauseSent = true;

    public final ObservedLifecycle registry = new ObservedLifecycle(this, true);

    public final SwitchRunnable pauseRunnable = new SwitchRunnable(this, 5);

    public final ActionRunnable initRunnable = new ActionRunnable(this, 17);

    static {
        ProcessLifecycle processLifecycle = new ProcessLifecycle();
        instance = processLifecycle;
    }

    public final void activityResumed() {
        // For example, a count going from 0 to 1 continues below, while a count going from 1 to 2
        // returns at once.
        int count = this.resumedCount + 1;
        this.resumedCount = count;
        if (count != 1) {
            return;
        }
        // A resume after a sent pause dispatches ON_RESUME directly; otherwise it cancels a pending pause
        // instead, which needs handler set or it throws.
        if (this.pauseSent) {
            this.registry.handleEvent(LifecycleEvent.ON_RESUME);
            this.pauseSent = false;
            return;
        }
        Handler handler = this.handler;
        handler.getClass();
        handler.removeCallbacks(this.pauseRunnable);
    }

    @Override
    public final LifecycleHandle getLifecycle() {
        return this.registry;
    }
}
