/*
 * Creates delivery backends by name on first request and caches them, so each name gets at most
 * one backend per registry. Factory lookup and creation both run while the registry's lock is
 * held.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {

    public final HashMap<String, DeliveryBackend> backendCache;
    public final BackendFactoryLookup factoryProvider;
    public final CreationDependencies dependencies;

    public BackendRegistry(Context applicationContext, CreationDependencies dependencies) {
        BackendFactoryLookup lookup = new BackendFactoryLookup(applicationContext, 1);
        this.backendCache = new HashMap<>();
        this.factoryProvider = lookup;
        this.dependencies = dependencies;
    }

    /**
     * Returns null when no factory matches the name and caches nothing for it, so a later call
     * looks it up again. Creating inside the lock stops two threads from both building a backend
     * for one name.
     */
    public final DeliveryBackend getBackend(String name) {
        DeliveryBackend backend;
        synchronized (this) {
            if (!this.backendCache.containsKey(name)) {
                CctBackendFactory factory = this.factoryProvider.find(name);
                if (factory == null) {
                    return null;
                }
                CreationDependencies deps = this.dependencies;
                // Each backend receives the shared context, both clocks and its own name.
                DeliveryBackend created = factory.create(new BackendCreationContext((Context) deps.context, (TickSource) deps.wallClock, (TickSource) deps.monotonicClock, name));
                this.backendCache.put(name, created);
                return created;
            }
            backend = this.backendCache.get(name);
        }
        return backend;
    }
}
