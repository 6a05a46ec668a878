/*
 * Joins CoroutineScope and OutgoingChannel into one interface with no added members.
 */
package unnamed;

public interface CombinedLink extends CoroutineScope, OutgoingChannel {
}
