/*
 * Declares a marker interface that adds no members to BaseContract.
 */
package unnamed;

public interface ExtendedBaseContract extends BaseContract {}
