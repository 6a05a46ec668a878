/*
 * Collects events and handlers for a HandlerQueue it owns. enqueue and enqueueWithPriority put an
 * event in pendingEvents and hand it to the queue only the first time it is seen, register adds a
 * handler to the front of the queue's handler list and binds it to this dispatcher, and
 * dispatchEvent acts only while the queue's mode is 0, then sets it to -1 and records the active
 * handler and event.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class EventDispatcher {
    public final DispatchScope dispatcherScope;
    public final LinkedHashSet registeredHandlers;
    public final HandlerQueue handlerQueue;
    public final LinkedHashSet pendingEvents;

    public final void enqueue(DispatchEvent event) {
        // LinkedHashSet.add returns false for a duplicate, so an event already pending is not
        // queued again; plain enqueues pass -1 as the priority.
        if (this.pendingEvents.add(event)) {
            HandlerQueue queueProcessor = this.handlerQueue;
            queueProcessor.add(this, event, -1);
        }
    }

    public final void dispatchEvent(DispatchEvent event, Outcome outcome) {
        HandlerQueue queueProcessor = this.handlerQueue;
        // Once mode is set to -1, later calls do nothing until mode is 0 again.
        if (queueProcessor.mode == 0) {
            EventHandler handler = queueProcessor.findHandler(-1);
            queueProcessor.activeHandler = handler;
            queueProcessor.mode = -1;
            queueProcessor.activeEvent = event;
            if (outcome != null) {
                if (handler != null) {
                    handler.onOutcome(outcome);
                }

                // compareAndSet keeps only the first recorded outcome; any later outcome is
                // dropped.
                queueProcessor.outcomes.compareAndSet(null, new OutcomeEvent(outcome));
            }
        }
    }

    public final void enqueueWithPriority(PriorityEvent event, int priority) {
        // Only priorities 0 and 1 are accepted; any other value goes to Logger3.failArgument and
        // nothing is queued.
        if (priority != 1 && priority != 0) {
            Logger3.failArgument(StringFormat.concat(priority, "Unsupported priority value: "));
        } else {
            if (this.pendingEvents.add(event)) {
                HandlerQueue queueProcessor = this.handlerQueue;
                queueProcessor.add(this, event, priority);
            }
        }
    }

    public static void register(EventDispatcher handlerCallback, EventHandler event) {
        if (handlerCallback.registeredHandlers.add(event)) {
            HandlerQueue queueProcessor = handlerCallback.handlerQueue;
            // A handler may belong to one dispatcher at a time; addFirst places newer handlers
            // ahead of older ones before refresh().
            if (event.dispatcher == null) {
                queueProcessor.handlers.addFirst(event);
                event.dispatcher = handlerCallback;
                queueProcessor.refresh();
            } else {
                TaskHandler.throwIllegalArgumentPair(event, "' is already registered with a dispatcher", "Handler '");
                return;
            }
        }
    }

    public EventDispatcher(DispatchScope scope) {
        super();
        this.dispatcherScope = scope;
        this.handlerQueue = new HandlerQueue();
        new LinkedHashSet();
        this.registeredHandlers = new LinkedHashSet();
        this.pendingEvents = new LinkedHashSet();
    }
}
