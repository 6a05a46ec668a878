/*
 * Adds no members; it only extends SignalListenerBase under another name.
 */
package unnamed;

public interface ExtendedSignalListener extends SignalListenerBase {
}
