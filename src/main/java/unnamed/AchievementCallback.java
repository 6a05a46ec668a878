/*
 * Adapts one object to four callback interfaces, so a single instance can be passed to a Tasks API
 * listener, an exception handler or a task splitter. The three Object fields and the flag get
 * their types only where they are used. Each method casts owner, context and payload to the types
 * its caller stored there. It then completes a TaskCompletionSource, builds subtasks or forwards
 * to a static sign-in handler. If an instance is built with field types that don't match the
 * method later called, that call fails with a ClassCastException.
 */
package unnamed;

import android.app.Activity;

import com.selrivio.sdk.client.GGAchievementClient;
import com.selrivio.sdk.client.signin.SignInHelper;
import com.selrivio.sdk.entity.User;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

// Shared callback; what the fields hold depends on which interface the instance serves.
public final class AchievementCallback implements
        ExceptionHandler,
        OnCompleteListener, CompletionListener,
        OnSuccessListener {

    /**
     * Cast differently per method: a ClientTask in completeAfterWait, a TaskSource in splitTasks,
     * the achievement client in onComplete and an Activity in onSuccess.
     */
    public final Object owner;

    public final Object context;
    /**
     * In completeAfterWait it chooses the waiting path; in splitTasks it is handed to every
     * SubTask; elsewhere it goes unchanged to the static handler.
     */
    public final boolean awaitResult;
    public final Object payload;

    /**
     * Typed constructor for the onComplete path, where owner, context and payload are the client,
     * the Activity and the FieldTransform that handleSignInResult expects.
     */
    public AchievementCallback(GGAchievementClient owner, Activity context, FieldTransform payload, boolean awaitResult) {
        this.owner = owner;
        this.context = context;
        this.payload = payload;
        this.awaitResult = awaitResult;
    }

    public AchievementCallback(Object owner, Object context, boolean awaitResult, Object payload) {
        this.owner = owner;
        this.context = context;
        this.awaitResult = awaitResult;
        this.payload = payload;
    }

    /**
     * Fails the pending task with e, or resolves it with the sign-in result. With awaitResult, the
     * result is set only after a helper thread has been started and up to two seconds have been
     * spent waiting on its latch.
     */
    @Override
    public void completeAfterWait(Exception e) {
        ClientTask clientTask = (ClientTask) owner;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) context;
        SignInResult2 signInResult = (SignInResult2) payload;

        if (e != null) {
            // trySetException and trySetResult return false instead of throwing if the task has
            // already completed, so a second completion attempt is harmless.
            taskCompletionSource.trySetException(e);
            return;
        }

        if (awaitResult) {
            CountDownLatch latch = new CountDownLatch(1);
            // The helper thread gets the latch; the wait below ends before two seconds only if the
            // latch reaches zero.
            new Thread(new LatchWaiter(20, clientTask, latch)).start();
            ExecutorService executor = SharedExecutors.executor;

            // Wait up to two seconds, ignoring interrupts but restoring the flag afterwards
            boolean interrupted = false;
            try {
                long remainingTime = TimeUnit.SECONDS.toNanos(2L);
                long deadline = System.nanoTime() + remainingTime;
                while (true) {
                    try {
                        latch.await(remainingTime, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException ignored) {
                        interrupted = true;
                        // Recomputing from the fixed deadline keeps the total wait near two
                        // seconds across repeated interrupts; a negative remainder makes the next
                        // await return at once.
                        remainingTime = deadline - System.nanoTime();
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }

            // Runs whether or not the latch was released in time, so the wait only delays
            // completion and never changes the outcome.
            taskCompletionSource.trySetResult(signInResult);
        } else {
            taskCompletionSource.trySetResult(signInResult);
        }
    }

    /**
     * Builds one SubTask per entry of taskRequest, each with its own size from taskSizes[i]; all
     * share one TaskCallback and the partner index read from sizes[index]. taskSizes must be at
     * least taskRequest.length long.
     */
    @Override
    public TaskGroup splitTasks(int index, TaskRequest taskRequest, int[] taskSizes) {
        TaskSource taskSource = (TaskSource) owner;
        TaskContext taskContext = (TaskContext) context;
        int[] sizes = (int[]) payload;

        TaskCallback taskHandler = new TaskCallback(taskSource);
        int partnerIndex = sizes[index];

        TaskBuilder taskBuilder = Tasks2.builder();
        for (int i = 0; i < taskRequest.length; i++) {
            taskBuilder.add(new SubTask(index, taskRequest, i, taskContext, taskSizes[i], awaitResult, taskHandler, partnerIndex));
        }
        return taskBuilder.build();
    }

    /**
     * Forwards the finished Tasks API result to the client's static sign-in handler, together with
     * the stored Activity, callback and flag.
     */
    @Override
    public void onComplete(Task task) {
        GGAchievementClient client = (GGAchievementClient) owner;
        Activity activity = (Activity) context;
        FieldTransform callback = (FieldTransform) payload;
        GGAchievementClient.handleSignInResult(client, activity, callback, awaitResult, task);
    }

    @Override
    public void onSuccess(Object result) {
        Activity activity = (Activity) owner;
        User user = (User) context;
        SignInHelper.SignInCallback signInCallback = (SignInHelper.SignInCallback) payload;
        // Void has no instances, so this value can only be null; the cast just matches
        // onUserPushed's parameter type.
        Void voidResult = (Void) result;

        SignInHelper.onUserPushed(activity, user, awaitResult, signInCallback, voidResult);
    }
}
