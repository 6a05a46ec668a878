/*
 * Interface that extends SignalListenerBase and declares no members of its own.
 */
package unnamed;

public interface AnimationTarget extends SignalListenerBase {
}
