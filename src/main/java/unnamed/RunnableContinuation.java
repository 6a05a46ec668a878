/*
 * Adapts one Runnable to two callbacks. As a Tasks Continuation it runs the runnable and returns a
 * completed Task with a null result. As x4.b it forwards the runnable and all three arguments to
 * x4.c.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class RunnableContinuation implements Continuation, com.applovin.impl.x4.b {

    public final Runnable runnable;

    public RunnableContinuation(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final Object then(Task task) {
        this.runnable.run();
        return Tasks.forResult(null);
    }

    @Override
    public final void a(boolean flag, Object first, Object second) {
        com.applovin.impl.x4.c(this.runnable, flag, first, second);
    }
}
