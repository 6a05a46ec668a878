/*
 * Binder callback stub registered under the ISavePasswordCallback interface descriptor, which
 * keeps a TaskCompletionSource so that a save-password reply can complete the caller's Task.
 */
package unnamed;

import com.google.android.gms.internal.auth_api.zbaj;
import com.google.android.gms.internal.auth_api.zbt;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SavePasswordCallback extends zbt {

    public final TaskCompletionSource completionSource;

    public SavePasswordCallback(zbaj client, TaskCompletionSource taskCompletionSource) {
        super("com.google.android.gms.auth.api.identity.internal.ISavePasswordCallback");
        completionSource = taskCompletionSource;
    }

}
