/*
 * Passes the IGetTokenWithDetailsCallback descriptor string to its superclass and keeps a
 * TaskCompletionSource in a final field.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzn;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TokenCallbackStub extends zzn {
    public final TaskCompletionSource callback;

    public TokenCallbackStub(TaskCompletionSource callback) {
        super("com.google.android.gms.auth.account.data.IGetTokenWithDetailsCallback");
        this.callback = callback;
    }
}
