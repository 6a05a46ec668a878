/*
 * Holds one static ObjectPool, created with argument 16 when the class is first loaded.
 */
package unnamed;

public abstract class PoolHolder {
    public static final ObjectPool pool = new ObjectPool(16);
}
