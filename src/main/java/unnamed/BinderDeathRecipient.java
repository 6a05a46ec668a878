/*
 * Fails every queued remote call once the service's binder is found gone, for one of three holder
 * types chosen by kind. When the holder's binder reference is empty, each pending entry gets a
 * RemoteException naming the service, the queue is emptied, and the holder's cleanUp runs while
 * its lock is held. When the reference still holds a binder, GameOverHandler.onBinderPresent is
 * called instead and nothing is failed.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;

/**
 * Handles binder death for one of three remote service types: when no binder is set, all pending
 * tasks fail with a {@link RemoteException}.
 */
public final class BinderDeathRecipient implements IBinder.DeathRecipient {
  /**
   * 0 means target is a RemoteServiceHolder, 1 a RemoteServiceConnection, and any other value a
   * RemoteServiceState; a mismatch makes the cast in binderDied throw ClassCastException.
   */
  public final int kind;
  public final Object target;

  public BinderDeathRecipient(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  /** Called when the binder has died. */
  @Override
  public void binderDied() {
    switch (kind) {
      case 0:
        {
          RemoteServiceHolder holder = (RemoteServiceHolder) target;
          holder.logger.info("reportBinderDeath");
          // An empty reference is what marks the binder as dead here; a live reference skips all
          // failing and cleanup.
          if (holder.binderRef.get() == null) {
            holder.logger.info("%s : Binder has died.", holder.serviceName);

            ArrayList pendingTasks = holder.pendingTasks;
            int size = pendingTasks.size();
            for (int i = 0; i < size; i++) {
              TaskFailureCallback task = (TaskFailureCallback) pendingTasks.get(i);
              // Each task gets its own exception; for serviceName "Maps" the message is "Maps :
              // Binder has died.", and a null name gives "null : Binder has died.".
              task.fail(new RemoteException(String.valueOf(holder.serviceName).concat(" : Binder has died.")));
            }
            // Clearing after the loop keeps the same tasks from being failed again on a later
            // death report.
            holder.pendingTasks.clear();

            // cleanUp runs under the holder's lock, so it cannot overlap any other block
            // synchronized on that same object.
            synchronized (holder.lock) {
              holder.cleanUp();
            }
          } else {
            GameOverHandler.onBinderPresent();
          }
          break;
        }
      case 1:
        {
          RemoteServiceConnection connection = (RemoteServiceConnection) target;
          connection.logger.debug("reportBinderDeath");
          if (connection.binderRef.get() == null) {
            connection.logger.debug("%s : Binder has died.", connection.serviceName);

            ArrayList pendingTasks = connection.pendingTasks;
            int size = pendingTasks.size();
            for (int i = 0; i < size; i++) {
              PendingTask task = (PendingTask) pendingTasks.get(i);
              RemoteException ex = new RemoteException(String.valueOf(connection.serviceName).concat(" : Binder has died."));
              TaskCompletionSource completionSource = task.completionSource;
              // Entries without a completion source are skipped; trySetException leaves an already
              // finished task unchanged instead of throwing.
              if (completionSource != null) {
                completionSource.trySetException(ex);
              }
            }
            connection.pendingTasks.clear();

            synchronized (connection.lock) {
              connection.cleanUp();
            }
          } else {
            GameOverHandler.onBinderPresent();
          }
          break;
        }
      default:
        {
          RemoteServiceState state = (RemoteServiceState) target;
          state.logger.debug("reportBinderDeath");
          if (state.binderRef.get() == null) {
            state.logger.debug("%s : Binder has died.", state.serviceName);

            ArrayList pendingResults = state.pendingResults;
            int size = pendingResults.size();
            for (int i = 0; i < size; i++) {
              PendingResult result = (PendingResult) pendingResults.get(i);
              RemoteException ex = new RemoteException(String.valueOf(state.serviceName).concat(" : Binder has died."));
              TaskCompletionSource completionSource = result.completionSource;
              if (completionSource != null) {
                completionSource.trySetException(ex);
              }
            }
            state.pendingResults.clear();

            synchronized (state.lock) {
              state.cleanUp();
            }
          } else {
            GameOverHandler.onBinderPresent();
          }
        }
    }
  }
}
