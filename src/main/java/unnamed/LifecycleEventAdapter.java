/*
 * Adapts lifecycle events to four behaviours picked by kind. Kind 0 maps start, stop and destroy
 * onto callback methods, then forwards the event to an optional delegate listener. Kind 1
 * unregisters on the first start and performs a one-shot action. Kind 2 toggles a tracker's active
 * flag and disposes of it on destroy. Kind 3 runs the handlers found for the target's class, for
 * the event and then for ON_ANY. The generic constructor takes kind directly, the target
 * constructor sets 3, and the tracker constructor sets 2.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class LifecycleEventAdapter implements LifecycleListener {
    public final int kind;
    public final Object target;
    public final Object delegate;

    @Override
    public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        int kind = this.kind;
        Object target = this.target;
        Object delegate = this.delegate;
        switch (kind) {
            case 0: {
                LifecycleCallbacks callbacks = (LifecycleCallbacks) target;
                switch (event) {
                    // Create, pause and resume reach the delegate listener without calling any
                    // callback method.
                    case ON_CREATE:
                    case ON_PAUSE:
                        break;
                    case ON_START:
                        callbacks.onStart();
                        break;
                    case ON_RESUME:
                        break;
                    case ON_STOP:
                        callbacks.onStop();
                        break;
                    case ON_DESTROY:
                        callbacks.onRelease();
                        break;
                    // ON_ANY and unmatched values leave before the delegate is reached, so they
                    // are never forwarded.
                    case ON_ANY:
                        Logger3.stateFailed("ON_ANY must not been send by anybody");
                        return;
                    default:
                        BranchErrors.noMatch();
                        return;
                }
                LifecycleListener listener = (LifecycleListener) delegate;
                if (listener != null) {
                    listener.onStateChanged(source, event);
                }
                return;
            }
            case 1:
                // The adapter unregisters before performing the action, so the action belongs to a
                // single ON_START.
                if (event == LifecycleEvent.ON_START) {
                    ((LifecycleHandle) target).removeObserver(this);
                    ((StartAction) delegate).perform();
                }
                return;
            case 2: {
                VisibilityTracker tracker = (VisibilityTracker) target;
                switch (event) {
                    case ON_START:
                        tracker.setActive(true);
                        break;
                    case ON_STOP:
                        tracker.setActive(false);
                        break;
                    // Destroy disposes of the tracker and removes this adapter from the stored
                    // lifecycle; every other event is ignored.
                    case ON_DESTROY:
                        tracker.dispose();
                        ((LifecycleHandle) delegate).removeObserver(this);
                        break;
                    default:
                        break;
                }
                return;
            }
            default: {
                CallbackInfo callbackInfo = (CallbackInfo) delegate;
                LifecycleTarget lifecycleTarget = (LifecycleTarget) target;
                HashMap handlers = callbackInfo.handlersByEvent;
                // Handlers for the specific event run before ON_ANY handlers; an event with no
                // list passes null, because HashMap.get returns null for a missing key.
                CallbackInfo.invokeHandlers((List) handlers.get(event), source, event, lifecycleTarget);
                CallbackInfo.invokeHandlers((List) handlers.get(LifecycleEvent.ON_ANY), source, event, lifecycleTarget);
                return;
            }
        }
    }

    public LifecycleEventAdapter(int kind, Object target, Object delegate) {
        this.kind = kind;
        this.target = target;
        this.delegate = delegate;
    }

    public LifecycleEventAdapter(LifecycleTarget lifecycleTarget) {
        this.kind = 3;
        this.target = lifecycleTarget;
        CallbackRegistry registry = CallbackRegistry.INSTANCE;
        Class targetClass = lifecycleTarget.getClass();
        CallbackInfo cached = (CallbackInfo) registry.callbackMap.get(targetClass);
        // Cached callback info for the target's class is reused; otherwise createInfo builds it.
        this.delegate = cached == null ? registry.createInfo(targetClass, null) : cached;
    }

    public LifecycleEventAdapter(VisibilityTracker tracker, AppCloseHandler appCloseImpl, LifecycleHandle lifecycle) {
        this.kind = 2;
        this.target = tracker;
        // The lifecycle handle is stored as the delegate so the destroy branch can unregister this
        // adapter from it.
        this.delegate = lifecycle;
    }
}
