/*
 * Abstract random-access float list backed by a float array; subclasses implement setting and
 * removal.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class FloatList extends BaseList implements RandomAccess {

    /** Storage for the elements. */
    public float[] values;

    public abstract void setValue(float value);

    public abstract void removeAt(int offset);
}
