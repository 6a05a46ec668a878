/*
 * Manages App Check tokens for one host. The constructor builds a preferences-backed store named
 * after the host's persistence key, creates a refresher, and hands a completion source to a task
 * on the light executor. getToken chains its work after that source's task on the background
 * executor, so token work waits for it. addListener keeps the refresher's listener count equal to
 * the size of both listener lists combined. If a cached token exists and has more than five
 * minutes left, addListener also hands that token to the new listener at once.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class AppCheckTokenManager implements TokenSource {

    public final Executor backgroundExecutor;
    public final Executor blockingExecutor;
    public final Task initTask;
    /**
     * The constructor does not set this token; while it is null, addListener skips the immediate
     * hand-off.
     */
    public CachedToken initialToken;
    public final Executor lightExecutor;
    public final TokenStorage storage;

    public final ArrayList listeners = new ArrayList();

    /**
     * This list is counted together with listeners when the refresher's listener count is synced;
     * nothing in this class adds to it.
     */
    public final ArrayList pendingListeners = new ArrayList();

    public final TokenRefresher refresher;
    public final WallClock clock;

    public AppCheckTokenManager(ScreenHost screenHost, Event event, Executor executor, Executor executor2, Executor executor3, ScheduledExecutorService scheduledExecutorService) {
        Preconditions.checkNotNull(screenHost);
        Preconditions.checkNotNull(event);
        Object storageLock = TokenStorage.LOCK;
        screenHost.ensureActive();
        Context context = screenHost.context;
        String persistenceKey = screenHost.getPersistenceKey();
        TokenStorage tokenStorage = new TokenStorage();
        Preconditions.checkNotNull(context);
        // An empty key is rejected here, before it becomes part of the store name.
        Preconditions.checkNotEmpty(persistenceKey);
        // Each persistence key gets its own preferences store, so two hosts with different keys
        // never share tokens.
        String storeName = "com.google.firebase.appcheck.store.".concat(persistenceKey);
        DeferredValue preferences = new DeferredValue(new PreferencesLoader(context, storeName, 1));
        tokenStorage.preferences = preferences;
        this.storage = tokenStorage;
        screenHost.ensureActive();
        this.refresher = new TokenRefresher(context, this, executor2, scheduledExecutorService);
        this.blockingExecutor = executor;
        this.backgroundExecutor = executor2;
        this.lightExecutor = executor3;
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        // initTask is the task of this completion source, so every getToken continuation waits
        // until the source is completed.
        executor3.execute(new IndexedTask(28, this, taskCompletionSource));
        this.initTask = taskCompletionSource.getTask();
        this.clock = new WallClock(4);
    }

    public final void addListener(TokenListener listener) {
        this.listeners.add(listener);
        TokenRefresher tokenRefresher = this.refresher;
        // For example, with one listener and none pending the size is 1, and a refresher count of
        // 0 becomes 1; the count is then set to size at the end, whichever branch ran.
        int size = this.listeners.size() + this.pendingListeners.size();
        if (tokenRefresher.listenerCount == 0 && size > 0) {
            tokenRefresher.listenerCount = size;
        } else if (tokenRefresher.listenerCount > 0 && size == 0) {
            tokenRefresher.refreshTask.getClass();
        }
        tokenRefresher.listenerCount = size;
        CachedToken cachedToken = this.initialToken;
        if (cachedToken != null) {
            // The absolute expiry is receipt time plus lifetime: received at 1,000,000 with a
            // 3,600,000 ms lifetime gives 4,600,000.
            long expiry = cachedToken.receivedAtMillis + cachedToken.expiresInMillis;
            this.clock.getClass();
            // Only hand out the cached token if it stays valid for more than five minutes.
            if (expiry - System.currentTimeMillis() > 300000) {
                CachedToken currentToken = this.initialToken;
                Preconditions.checkNotNull(currentToken);
                listener.onTokenChanged(new TokenResult((String) currentToken.token, null));
            }
        }
    }

    public final Task getToken(boolean forceRefresh) {
        // forceRefresh is passed unchanged into the continuation, which runs only after initTask
        // finishes.
        return this.initTask.continueWithTask(this.backgroundExecutor, new TokenContinuation(this, forceRefresh, 0));
    }
}
