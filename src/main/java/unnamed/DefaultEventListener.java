/*
 * Gives both listener callbacks empty default bodies, so implementers override only the events
 * they handle.
 */
package unnamed;

public interface DefaultEventListener extends ListenerBase, TimedListener {

  default void onGsEvent(GameSignal gs) {
  }

  @Override
  default void onDelayElapsed(long type) {
  }
}
