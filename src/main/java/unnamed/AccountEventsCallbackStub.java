/*
 * Holds a TaskCompletionSource for a binder callback stub; the constructor passes the account
 * change events callback interface descriptor to its superclass.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzl;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AccountEventsCallbackStub extends zzl {
    public final TaskCompletionSource completionSource;

    public AccountEventsCallbackStub(TaskCompletionSource taskCompletionSource) {
        super("com.google.android.gms.auth.account.data.IGetAccountChangeEventsCallback");
        this.completionSource = taskCompletionSource;
    }
}
