/*
 * Base media source that keeps child sources in a map keyed by an Integer id and forwards its own
 * lifecycle calls to each child. prepareChildSource registers a child, attaches listeners to it
 * and prepares it with this source's DRM session manager and player identity. h and j call g and i
 * on every child, maybeThrowSourceInfoRefreshError lets the first failing child's error propagate,
 * and o undoes every registration and empties the map. Subclasses supply
 * onChildSourceInfoRefreshed and getMediaPeriodIdForChild, and may override the time and
 * window-index hooks, which return their input unchanged.
 */
package unnamed;

import android.os.Handler;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CompositeMediaSource extends tb0 {
    public Handler handler;
    public xj1 drmSessionManager;
    public final HashMap childSourceHolders = new HashMap<>();

    @Override
    public final void h() {
        for (ChildSourceHolder holder : (Collection<ChildSourceHolder>) this.childSourceHolders.values()) {
            yf4 source = holder.source;
            ((tb0) source).g(holder.caller);
        }
    }

    @Override
    public final void j() {
        for (ChildSourceHolder holder : (Collection<ChildSourceHolder>) this.childSourceHolders.values()) {
            yf4 source = holder.source;
            ((tb0) source).i(holder.caller);
        }
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() {
        for (ChildSourceHolder holder : (Collection<ChildSourceHolder>) this.childSourceHolders.values()) {
            yf4 source = holder.source;
            source.maybeThrowSourceInfoRefreshError();
        }
    }

    @Override
    public void o() {
        // Each child gets n with its caller and q and p with its listener. The map is then
        // cleared, so a later prepareChildSource may reuse the same ids.
        HashMap hashMap = this.childSourceHolders;
        for (ChildSourceHolder holder : (Collection<ChildSourceHolder>) hashMap.values()) {
            tb0 source = (tb0) holder.source;
            source.n(holder.caller);
            source.q(holder.listener);
            source.p(holder.listener);
        }
        hashMap.clear();
    }

    public final void prepareChildSource(Integer num, yf4 mediaSource) {
        HashMap hashMap = this.childSourceHolders;
        // Ids must be unique. Preparing a second child under an id already in the map fails the
        // argument check before anything is registered.
        Checks.checkArgument(!hashMap.containsKey(num));
        ChildSourceEventListener caller = new ChildSourceEventListener(this, num);
        ChildDrmEventListener childDrmEventListener = new ChildDrmEventListener(this, num);
        hashMap.put(num, new ChildSourceHolder(mediaSource, caller, childDrmEventListener));
        // The handler must be set before this call, because getClass throws if it is null.
        Handler handler = this.handler;
        handler.getClass();
        tb0 baseMediaSource = (tb0) mediaSource;
        baseMediaSource.getClass();
        // The same childDrmEventListener is added to both of the child's listener lists, c.c and
        // d.c, and each entry is paired with this source's handler.
        CopyOnWriteArrayList eventListeners = baseMediaSource.c.c;
        HandlerRegistration handlerRegistration = new HandlerRegistration();
        handlerRegistration.handler = handler;
        handlerRegistration.listener = childDrmEventListener;
        eventListeners.add(handlerRegistration);
        this.handler.getClass();
        CopyOnWriteArrayList drmListeners = baseMediaSource.d.c;
        DrmRegistration drmRegistration = new DrmRegistration();
        drmRegistration.handler = handler;
        drmRegistration.listener = childDrmEventListener;
        drmListeners.add(drmRegistration);
        xj1 drmSessionManager = this.drmSessionManager;
        PlayerIdentity playerIdentity = this.g;
        Checks.checkNotNull(playerIdentity);
        baseMediaSource.k(caller, drmSessionManager, playerIdentity);
        // The child is also started with g immediately, but only when this source's b collection
        // is empty.
        if (this.b.isEmpty()) {
            baseMediaSource.g(caller);
        }
    }

    public abstract void onChildSourceInfoRefreshed(Object obj, tb0 mediaSource, x67 timeline);

    /**
     * Returns the time unchanged. Overriding subclasses can remap it per child id.
     */
    public long getMediaTimeForChild(Object obj, long presentationTimeUs) {
        return presentationTimeUs;
    }

    public int getWindowIndexForChild(Object obj, int windowIndex) {
        return windowIndex;
    }

    public abstract wf4 getMediaPeriodIdForChild(Object obj, wf4 mediaPeriodId);
}
