/*
 * Requires start, while onStop and complete default to doing nothing.
 */
package unnamed;

public interface Lifecycle2 extends Lifecycle {
    default void onStop() {}

    default void complete() {}

    void start();
}
