/*
 * Executor that picks a dispatch path from its id: ids 0 and 1 post each runnable to a Handler,
 * and any other id wraps it in a Choreographer frame callback.
 */
package unnamed;

import android.os.Handler;
import android.view.Choreographer;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final int id;
    /**
     * Must be a Handler for ids 0 and 1 and a Choreographer for any other id, or execute fails
     * with a ClassCastException.
     */
    public final Object target;

    public HandlerExecutor(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.id) {
            case 0:
                ((Handler) this.target).post(runnable);
                return;
            case 1:
                ((Handler) this.target).post(runnable);
                return;
            default:
                ((Choreographer) this.target).postFrameCallback(new RunnableFrameCallback(2, runnable));
                return;
        }
    }
}
