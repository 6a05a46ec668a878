/*
 * Decorates a scheduled executor by wrapping each submitted command or callable in a task object
 * before passing it to the delegate. Each call returns a DecoratedScheduledFuture that pairs that
 * task with the delegate's own future. Non-scheduling executor methods come from
 * ExecutorDecorator, which is given the same delegate.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledExecutorDecorator extends ExecutorDecorator implements ScheduledExecutorService {
   /**
    * Kept with the scheduled type so the scheduling calls below can reach it directly.
    */
   public final ScheduledExecutorService delegate;

   public ScheduledExecutorDecorator(ScheduledExecutorService delegate) {
      super(delegate);
      this.delegate = delegate;
   }

   @Override
   public final ScheduledFuture schedule(Runnable command, long delay, TimeUnit unit) {
      // A one-shot Runnable is adapted to a Callable that yields null, so both schedule overloads
      // use the same task type.
      CallableFutureTask task = new CallableFutureTask(Executors.callable(command, null));
      ScheduledFuture future = this.delegate.schedule(task, delay, unit);
      return new DecoratedScheduledFuture(task, future);
   }

   @Override
   public final ScheduledFuture scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
      // Repeating commands get a PeriodicTask instead, because they run many times and have no
      // single result.
      PeriodicTask task = new PeriodicTask(command);
      ScheduledFuture future = this.delegate.scheduleAtFixedRate(task, initialDelay, period, unit);
      return new DecoratedScheduledFuture(task, future);
   }

   @Override
   public final ScheduledFuture scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
      PeriodicTask task = new PeriodicTask(command);
      ScheduledFuture future = this.delegate.scheduleWithFixedDelay(task, initialDelay, delay, unit);
      return new DecoratedScheduledFuture(task, future);
   }

   @Override
   public final ScheduledFuture schedule(Callable callable, long delay, TimeUnit unit) {
      CallableFutureTask task = new CallableFutureTask(callable);
      ScheduledFuture future = this.delegate.schedule(task, delay, unit);
      return new DecoratedScheduledFuture(task, future);
   }
}
