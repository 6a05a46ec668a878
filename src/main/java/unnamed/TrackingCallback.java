/*
 * Marker interface that adds no members of its own to SignalListenerBase.
 */
package unnamed;

public interface TrackingCallback extends SignalListenerBase {
}
