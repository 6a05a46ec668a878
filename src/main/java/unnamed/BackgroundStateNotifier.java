/*
 * Relays one background/foreground change to the listeners of every started FirebaseAppInstance.
 * It holds FirebaseAppInstance.lock and copies the instance map's values into a list first, so the
 * loop walks a snapshot rather than the live map.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.api.internal.BackgroundDetector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class BackgroundStateNotifier implements BackgroundDetector.BackgroundStateChangeListener {

    public static final AtomicReference INSTANCE = new AtomicReference();

    @Override
    public final void onBackgroundStateChanged(boolean isBackground) {
        synchronized (FirebaseAppInstance.lock) {
            Collection<FirebaseAppInstance> appsCopy = new ArrayList(FirebaseAppInstance.instances.values());
            for (FirebaseAppInstance firebaseAppInstance : appsCopy) {
                // Apps that are not started are skipped, and their listeners get no call.
                if (firebaseAppInstance.started.get()) {
                    Log.d("FirebaseApp", "Notifying background state change listeners.");
                    for (BackgroundListener backgroundStateChangeListener : (CopyOnWriteArrayList<BackgroundListener>) firebaseAppInstance.backgroundListeners) {
                        backgroundStateChangeListener.onChanged(isBackground);
                    }
                }
            }
        }
    }
}
