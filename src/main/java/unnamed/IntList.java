/*
 * Random-access list base holding ints in a public array, with element access and capacity growth
 * left to subclasses.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class IntList extends BaseList implements RandomAccess {
    public int[] elements;

    public abstract int elementAt(int i);

    public abstract void ensureCapacity(int i);
}
