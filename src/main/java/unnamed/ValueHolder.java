/*
 * Mutable serializable box for one value; toString uses String.valueOf, so null prints "null".
 */
package unnamed;

import java.io.Serializable;

public final class ValueHolder implements Serializable {
    public Object value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
