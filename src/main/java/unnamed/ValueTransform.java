/*
 * Single-method function that maps one object to another.
 */
package unnamed;

public interface ValueTransform {
    Object apply(Object obj);
}
