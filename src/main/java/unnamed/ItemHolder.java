/*
 * Mutable pairing of an item list, which starts empty, and an owner reference.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemHolder {
    public final ArrayList items = new ArrayList();
    public ItemOwner owner;
}
