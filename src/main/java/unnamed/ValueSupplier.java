/*
 * Single-method contract for objects that hand back a result as an untyped Object.
 */
package unnamed;

public interface ValueSupplier {
    public abstract Object getResult();
}
