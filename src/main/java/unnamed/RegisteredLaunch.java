/*
 * Starts a result contract registered under a key. launch reads the key's request code from the
 * registry and records the key in launchedKeys. It then calls onLaunch, and if onLaunch throws, it
 * removes the key again and rethrows. A key with no request code ends in an IllegalStateException
 * message instead. unregister hands the same key back to the registry.
 */
package unnamed;

import androidx.core.app.ActivityOptionsCompat;

import java.util.ArrayList;

public final class RegisteredLaunch extends ResultLauncher {
    // Selects the launch variant; both variants behave alike.
    public final int kind;
    public final ResultRegistry registry;
    public final String key;
    public final ResultContract registeredCallback;

    public RegisteredLaunch(ResultRegistry registry, String str, ResultContract registeredCallback, int i) {
        super();
        this.kind = i;
        this.registry = registry;
        this.key = str;
        this.registeredCallback = registeredCallback;
    }

    @Override
    public final void launch(Object input, ActivityOptionsCompat options) {
        ResultRegistry registry;
        ResultContract callback;
        switch (kind) {
            case 0:
                registry = this.registry;
                ArrayList arrayList = registry.launchedKeys;
                String key = this.key;
                callback = this.registeredCallback;
                // A null result means the key has no request code, which leads to the error below
                // instead of a launch.
                Object val = registry.keyToRequestCode.get(key);
                if (val != null) {
                    // The request code is stored as a Number, so intValue accepts any boxed
                    // numeric type.
                    int intValue = ((Number) val).intValue();
                    // The key is recorded before onLaunch runs. Since launchedKeys is a list,
                    // launching twice adds the key twice, and a failure removes only one
                    // occurrence.
                    arrayList.add(key);
                    try {
                        registry.onLaunch(intValue, callback, input, options);
                        return;
                    } catch (Exception e) {
                        arrayList.remove(key);
                        throw e;
                    }
                }
                // The message joins the contract and the input, so the unregistered launcher can
                // be identified.
                TaskHandler.throwIllegalStateWithFour("Attempting to launch an unregistered ActivityResultLauncher with contract ", callback, " and input ", input, ". You must ensure the ActivityResultLauncher is registered before calling launch().");
                return;
            default:
                registry = this.registry;
                ArrayList arrayList2 = registry.launchedKeys;
                String key2 = this.key;
                callback = this.registeredCallback;
                Object val2 = registry.keyToRequestCode.get(key2);
                if (val2 != null) {
                    int intValue2 = ((Number) val2).intValue();
                    arrayList2.add(key2);
                    try {
                        registry.onLaunch(intValue2, callback, input, options);
                        return;
                    } catch (Exception e2) {
                        arrayList2.remove(key2);
                        throw e2;
                    }
                }
                TaskHandler.throwIllegalStateWithFour("Attempting to launch an unregistered ActivityResultLauncher with contract ", callback, " and input ", input, ". You must ensure the ActivityResultLauncher is registered before calling launch().");
                return;
        }
    }

    /**
     * Uses the same key that launch looks up.
     */
    public void unregister() {
        this.registry.unregister(this.key);
    }
}
