package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Represents a deferred Lottie result.
 * <p>
 * This can be used so that failure listeners can be added after
 * the task is complete.
 */
public final class LottieTask {
  public static Executor EXECUTOR;

  public final LinkedHashSet<LottieListener> successListeners = new LinkedHashSet<>(1);
  public final LinkedHashSet<LottieListener> failureListeners = new LinkedHashSet<>(1);
  public final Handler handler = new Handler(Looper.getMainLooper());

  public volatile LottieResult result = null;

  static {
    // Setting this property to "true" makes tasks run on DirectExecutor instead of a cached thread
    // pool.
    if ("true".equals(System.getProperty("lottie.testing.directExecutor"))) {
      EXECUTOR = new DirectExecutor(2);
    } else {
      EXECUTOR = Executors.newCachedThreadPool(new NamedThreadFactory());
    }
  }

  public LottieTask(Callable callable, boolean runNow) {
    // runNow runs the callable on the calling thread, and any Throwable, Errors included, becomes
    // a failure result.
    if (runNow) {
      try {
        LottieResult result = (LottieResult) callable.call();
        setResult(result);
      } catch (Throwable e) {
        setResult(new LottieResult(e));
      }
      return;
    }
    LottieCallableTask callableTask = new LottieCallableTask(callable);
    callableTask.lottieTask = this;
    EXECUTOR.execute(callableTask);
  }

  /**
   * Add a task listener that will be called if the fetch task throws an exception while running
   * or if the task has already completed exceptionally.
   */
  public final synchronized void addFailureListener(LottieListener listener) {
    LottieResult result = this.result;
    if (result != null) {
      Throwable exception = result.exception;
      if (exception != null) {
        listener.onResult(exception);
      }
    }
    failureListeners.add(listener);
  }

  /**
   * Add a task listener that will be called when the task succeeds or has already succeeded.
   */
  public final synchronized void addSuccessListener(LottieListener listener) {
    LottieResult result = this.result;
    if (result != null) {
      LottieComposition value = result.value;
      if (value != null) {
        listener.onResult(value);
      }
    }
    successListeners.add(listener);
  }

  public final void notifyListeners() {
    // Listeners should only be notified of failure or success.
    LottieResult result = this.result;
    if (result == null) {
      return;
    }
    final LottieComposition value = result.value;
    if (value != null) {
      synchronized (this) {
        // Listeners run on a copy, so one may add listeners without disturbing the iteration.
        ArrayList<LottieListener> listenersCopy = new ArrayList<>(successListeners);
        for (LottieListener l : listenersCopy) {
          l.onResult(value);
        }
      }
      return;
    }

    final Throwable exception = result.exception;
    synchronized (this) {
      ArrayList<LottieListener> listenersCopy = new ArrayList<>(failureListeners);
      if (!listenersCopy.isEmpty()) {
        for (LottieListener l : listenersCopy) {
          l.onResult(exception);
        }
        return;
      }
      // The error is only logged when no failure listener is registered.
      TaskLogger.warn("Lottie encountered an error but no failure listener was added:", exception);
    }
  }

  /** Stores the result and notifies listeners on the main thread. */
  public final void setResult(LottieResult result) {
    // Listeners run directly on the main thread, and from any other thread through a post to it.
    if (this.result == null) {
      this.result = result;
      if (Looper.myLooper() == Looper.getMainLooper()) {
        notifyListeners();
        return;
      }
      handler.post(new DispatchRunnable(this, 21));
      return;
    }
    // A second result is refused, so listeners are notified for one result only.
    ErrorHelper.fail("A task may only be set once.");
  }

  public LottieTask(LottieComposition result) {
    setResult(new LottieResult(result));
  }
}
