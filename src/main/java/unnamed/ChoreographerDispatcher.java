/*
 * Queues Runnables passed to dispatch and posts one callback object, frameCallback, to both a
 * Handler and the Choreographer. dispatch appends under the shared lock and posts only when no
 * drain is already pending. drainQueue takes tasks one at a time under that lock, runs each
 * outside it, and clears scheduled only after seeing the queue empty while still holding the lock.
 * The static block sets up a LazyValue over MainDispatcherFactory and a DispatcherThreadLocal.
 */
package unnamed;

import android.os.Handler;
import android.view.Choreographer;

import java.util.ArrayList;

public final class ChoreographerDispatcher extends Transformer {
   public static final LazyValue lazyDefault;
   public static final DispatcherThreadLocal pool;
   /**
    * True from the dispatch that posts frameCallback until drainQueue finds the queue empty; while
    * true, further dispatches only enqueue.
    */
   public boolean scheduled;
   /**
    * Set under lock when frameCallback goes to the choreographer; while it is true, dispatch posts
    * to the handler alone.
    */
   public boolean frameScheduled;
   public final Choreographer choreographer;
   public final Handler handler;
   /**
    * Guards queue, scheduled and frameScheduled; the tasks themselves run outside it.
    */
   public final Object lock;
   public final ArrayQueue queue;
   public ArrayList pending;
   public ArrayList executing;
   public final DispatchCallback frameCallback;
   public final FrameClock choreographerListener;

   static {
      MainDispatcherFactory factory = MainDispatcherFactory.INSTANCE;
      lazyDefault = new LazyValue(factory);
      pool = new DispatcherThreadLocal(4);
   }

   public ChoreographerDispatcher(Choreographer choreographer, Handler handler) {
      this.choreographer = choreographer;
      this.handler = handler;
      this.lock = new Object();
      this.queue = new ArrayQueue();
      this.pending = new ArrayList<>();
      this.executing = new ArrayList<>();
      this.frameCallback = new DispatchCallback(this);
      this.choreographerListener = new FrameClock(choreographer, this);
   }

   @Override
   public final void dispatch(CoroutineContext0 context, Runnable block) {
      synchronized (this.lock) {
         this.queue.addLast(block);
         if (!this.scheduled) {
            this.scheduled = true;
            this.handler.post(this.frameCallback);
            if (!this.frameScheduled) {
               this.frameScheduled = true;
               this.choreographer.postFrameCallback(this.frameCallback);
            }
         }
      }
   }

   // Runs queued tasks until the queue stays empty, then clears the scheduled flag.
   public final void drainQueue() {
      boolean more;
      do {
         Runnable task;
         // A task is taken under the lock but run after releasing it, so it may call dispatch, and
         // whatever it adds is picked up by this same drain.
         synchronized (this.lock) {
            ArrayQueue queue = this.queue;
            task = (Runnable) (queue.isEmpty() ? null : queue.removeFirst());
         }

         while (task != null) {
            task.run();
            synchronized (this.lock) {
               ArrayQueue queue = this.queue;
               task = (Runnable) (queue.isEmpty() ? null : queue.removeFirst());
            }
         }

         // Checking emptiness and clearing scheduled in one locked step means a block added after
         // the inner loop triggers another pass, so outside the lock a false scheduled implies an
         // empty queue.
         synchronized (this.lock) {
            if (this.queue.isEmpty()) {
               more = false;
               this.scheduled = false;
            } else {
               more = true;
            }
         }
      } while (more);
   }
}
