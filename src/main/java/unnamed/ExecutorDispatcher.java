/*
 * Runs dispatched items on a shared ExecutorService. When a result event arrives, it registers a
 * new dispatcher with the same executor and callbacks as a listener on the event's source.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class ExecutorDispatcher implements Reporter, TaskDispatcher {
   public final ExecutorService executor;
   public final CodedOutput callbacks;

   public ExecutorDispatcher(ExecutorService executor, CodedOutput callbacks) {
      this.executor = executor;
      this.callbacks = callbacks;
   }

   @Override
   public void onResult(Event event) {
      ((ListenerRegistry)(ListenerSource)event.get()).addListener(new ExecutorDispatcher(this.executor, this.callbacks));
   }

   @Override
   public void dispatch(DispatchedItem item) {
      // Each item is wrapped together with the callbacks in an IndexedTask. The task runs whenever
      // the executor schedules it, not inside this call.
      this.executor.execute(new IndexedTask(5, this.callbacks, item));
   }
}
