/*
 * Single-method interface that returns a long time value from millis.
 */
package unnamed;

public interface TimeProvider {
    long millis();
}
