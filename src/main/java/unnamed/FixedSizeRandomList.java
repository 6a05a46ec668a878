/*
 * Abstract random-access list base that passes false to its parent's constructor.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class FixedSizeRandomList extends ModifiableListBase implements RandomAccess {
    protected FixedSizeRandomList() {
        super(false);
    }
}
