/*
 * Stages listener events and delivers them in order on the handler's thread: queueEvent records an
 * event with a snapshot of the current listeners, and flushEvents moves staged events into a
 * delivery deque and runs them. add and release share a lock; after release, add is ignored and
 * each holder still pending gets one final notifyEvent call. Event and release calls must come
 * from the looper thread when enforceThread is set, as the three-argument constructor does.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSet {
    public final Clock clock;
    public final CopyOnWriteArraySet listeners;
    public final ListenerCallback listener;
    public final Object lock;
    public final ArrayDeque queuedEvents;
    public final ArrayDeque flushingEvents;
    public final Handler2 handler;
    public boolean released;
    public final boolean enforceThread;

    public ListenerSet(CopyOnWriteArraySet listeners, Looper looper, Clock clock, ListenerCallback listener, boolean enforceThread) {
        this.clock = clock;
        this.listeners = listeners;
        this.listener = listener;
        this.lock = new Object();
        this.queuedEvents = new ArrayDeque();
        this.flushingEvents = new ArrayDeque();
        // The handler is built through the clock, with a FlushCallback bound to this set.
        this.handler = clock.createHandler(looper, new FlushCallback(this));
        this.enforceThread = enforceThread;
    }

    public ListenerSet(Looper looper, Clock clock, ListenerCallback listener) {
        this(new CopyOnWriteArraySet(), looper, clock, listener, true);
    }

    public final void add(Object listener) {
        synchronized (this.lock) {
            if (this.released) {
                return;
            }
            this.listeners.add(new ListenerHolder(listener));
        }
    }

    public final void flushEvents() {
        checkThread();
        ArrayDeque flushingEvents = this.flushingEvents;
        if (flushingEvents.isEmpty()) {
            return;
        }
        Handler2 holder = this.handler;
        Handler handler = holder.handler;
        Handler oldHandler = holder.handler;
        // At most one message 1 is kept queued, and it is posted at the front so it runs before
        // other pending messages.
        if (!handler.hasMessages(1)) {
            MessageToken token = Handler2.obtainMessageToken();
            Message msg = oldHandler.obtainMessage(1);
            token.message = msg;
            msg.getClass();
            oldHandler.sendMessageAtFrontOfQueue(msg);
            token.send();
        }
        ArrayDeque deque = this.queuedEvents;
        boolean empty = deque.isEmpty();
        deque.addAll(flushingEvents);
        flushingEvents.clear();
        // Only the outermost call drains; the running event stays at the head until it returns, so
        // a flush started from inside a listener just appends and the outer loop runs the new
        // events afterwards, keeping their order.
        if (empty) {
            while (!deque.isEmpty()) {
                ((Runnable) deque.peekFirst()).run();
                deque.removeFirst();
            }
        }
    }

    public final void queueEvent(int eventId, Event event) {
        checkThread();
        // Copying the set here means listeners added after this call do not receive this event.
        CopyOnWriteArraySet listenersCopy = new CopyOnWriteArraySet(this.listeners);
        QueuedEvent queued = new QueuedEvent(listenersCopy, eventId, event, 6);
        this.flushingEvents.add(queued);
    }

    public final void release() {
        checkThread();
        synchronized (this.lock) {
            this.released = true;
        }
        for (ListenerHolder holder : (CopyOnWriteArraySet<ListenerHolder>) this.listeners) {
            ListenerCallback listener = this.listener;
            holder.released = true;
            if (holder.pending) {
                holder.pending = false;
                listener.notifyEvent(holder.value, holder.flags.build());
            }
        }
        this.listeners.clear();
    }

    public final void queueEventAndFlush(int eventId, Event event) {
        queueEvent(eventId, event);
        flushEvents();
    }

    public final void checkThread() {
        if (!this.enforceThread) {
            return;
        }
        boolean onThread = Thread.currentThread() == this.handler.handler.getLooper().getThread();
        TextFieldInvalidator.checkState(onThread);
    }
}
