/*
 * Sets up client state once in the constructor: the context, the registrar kept as callback host,
 * a copy-on-write listener list and a ValueCache; the static volatile instance and the shared
 * ReentrantLock are left untouched here.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class ClientManager {
    public final Context context;
    public final CallbackHost callbacks;
    public final ValueCache cache;
    public static volatile ClientManager instance;
    public final CopyOnWriteArrayList listeners;
    public static final ReentrantLock lock = new ReentrantLock();

    public ClientManager(Context context, CallbackRegistrar registrar) {
        this.context = context;
        this.callbacks = registrar;
        RegistrarListener registrarListener = new RegistrarListener(this);
        this.listeners = new CopyOnWriteArrayList<>();
        // A null registrar is accepted; no listener is attached then.
        if (registrar != null) {
            registrar.setListener(registrarListener);
        }
        this.cache = new ValueCache(24);
        LoadTaskFactory loadTaskFactory = new LoadTaskFactory(this, 22);
        new LazyValue(loadTaskFactory);
    }
}
