/*
 * Adapts an Action to a future listener: onSuccess runs the action once for each call, and the
 * other lifecycle callbacks do nothing.
 */
package unnamed;

public final class RunnableFutureListener implements FutureListener {

    public final Action runnable;

    public RunnableFutureListener(Action runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onCreated() {
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final void onPaused(Future future) {
    }

    @Override
    public final void onSuccess(Future future) {
        runnable.run();
    }

    @Override
    public final void onDestroyed(Future future) {
    }
}
