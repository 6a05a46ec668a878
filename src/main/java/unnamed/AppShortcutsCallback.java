/*
 * Turns callbacks on a service callback interface into the outcome of a Play services Task. Each
 * instance is built with a result kind and a TaskCompletionSource. Whichever of the two callback
 * methods is invoked either completes the task with its argument or fails it with an ApiException
 * built from a Status. The result kind decides which callback is the expected one, and an
 * unexpected callback fails the task.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.games.internal.v2.appshortcuts.zzg;
import com.google.android.gms.games.internal.v2.appshortcuts.zzw;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AppShortcutsCallback extends zzw {
    public final TaskCompletionSource taskSource;
    /**
     * 0 expects o0 with a shortcut and 1 expects c with an Intent. With any other value, both
     * callbacks fail the task with status code 10.
     */
    public final int resultKind;

    public AppShortcutsCallback(int i, TaskCompletionSource taskCompletionSource) {
        super("com.google.android.gms.games.internal.v2.appshortcuts.IAppShortcutsServiceCallback");
        this.resultKind = i;
        this.taskSource = taskCompletionSource;
    }

    @Override
    public void c(Intent intent) {
        Status status;
        switch (this.resultKind) {
            case 1:
                // A null Intent on the expected path fails the task with status code 17 rather
                // than completing it with null.
                if (intent == null) {
                    status = new Status(17, null, null, null);
                    // The trySet methods are used, so a second callback arriving after the task is
                    // already complete is ignored instead of throwing.
                    this.taskSource.trySetException(ApiExceptionUtil.a(status));
                    return;
                }
                this.taskSource.trySetResult(intent);
                return;
            default:
                status = new Status(10, null, null, null);
                this.taskSource.trySetException(ApiExceptionUtil.a(status));
                return;
        }
    }

    @Override
    public void o0(zzg shortcut) {
        Status status;
        switch (this.resultKind) {
            case 0:
                // The same null rule as in c applies here: a missing shortcut gives status code
                // 17.
                if (shortcut == null) {
                    status = new Status(17, null, null, null);
                    this.taskSource.trySetException(ApiExceptionUtil.a(status));
                    return;
                }
                this.taskSource.trySetResult(shortcut);
                return;
            default:
                status = new Status(10, null, null, null);
                this.taskSource.trySetException(ApiExceptionUtil.a(status));
                return;
        }
    }
}
