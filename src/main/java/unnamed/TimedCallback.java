/*
 * Callback interface whose default onTimedOut and onTick both call the single abstract onUpdate.
 * getTimestamp returns the shared Clock2.TIMESTAMP.
 */
package unnamed;

public interface TimedCallback extends PlayerListener {
    default void onTimedOut() {
        onUpdate();
    }

    default long getTimestamp() {
        int code = Clock2.CODE;
        return Clock2.TIMESTAMP;
    }

    @Override
    default void onTick() {
        onUpdate();
    }

    default void onReset() {}

    default boolean isEnabled() {
        return false;
    }

    void onUpdate();

    void onEvent(Source source, Sink sink, long v);
}
