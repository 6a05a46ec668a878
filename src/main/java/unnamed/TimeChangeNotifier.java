/*
 * Passes a new time value to the listener, wrapped in a PackedSize, only when PackedSize.areEqual
 * says it differs from the last one passed on. lastValue starts at 0, so a first value equal to 0
 * is not passed on.
 */
package unnamed;

public final class TimeChangeNotifier extends Node implements ListenerBase {
    public FieldTransform listener;
    public long lastValue;

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void setTime(long nanos) {
        if (!PackedSize.areEqual(lastValue, nanos)) {
            listener.invoke(new PackedSize(nanos));
            // Updated only after the listener returns, so if the listener throws, the same value
            // is tried again on the next call.
            lastValue = nanos;
        }
    }
}
