/*
 * Holds two events and an executor, with a pending reference that starts empty, and subscribes
 * itself to a completion source as it is built.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class CallbackRegistry {
    public final Event primary;
    public final Event secondary;
    public final Executor executor;
    public final AtomicReference pending;

    public CallbackRegistry(Event deadlineEvent, Event callbackEvent, CompletionSource callbackFuture, Executor executor) {
        this.primary = deadlineEvent;
        this.secondary = callbackEvent;
        this.executor = executor;
        pending = new AtomicReference();
        // Registered last, so the listener finds every field assigned even if it runs at once.
        callbackFuture.addListener(new ActionRunnable(this, 27));
    }
}
