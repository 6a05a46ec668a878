/*
 * Contract for types that expose an integer through getNumber.
 */
package unnamed;

public interface HasNumber {
    int getNumber();
}
