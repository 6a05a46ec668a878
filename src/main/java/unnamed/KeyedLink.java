/*
 * Interface extending BaseContract and declaring no members of its own.
 */
package unnamed;

public interface KeyedLink extends BaseContract {
}
