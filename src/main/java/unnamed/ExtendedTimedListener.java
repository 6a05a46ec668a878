/*
 * Declares a marker interface that adds no members to TimedListener.
 */
package unnamed;

public interface ExtendedTimedListener extends TimedListener {}
