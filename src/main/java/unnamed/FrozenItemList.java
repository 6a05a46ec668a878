/*
 * Holds items as a FixedList built with FixedList.copyOf; the static block creates one instance
 * over TaskGroup.EMPTY and calls KeyUtil.keyFor with 0 and 1.
 */
package unnamed;

import java.util.List;

public final class FrozenItemList {

    public static final int DEFAULT_INDEX = 0;
    public final FixedList items;

    static {
        FixedListCursor emptyCursor = FixedList.EMPTY_CURSOR;
        FrozenItemList frozenItemList = new FrozenItemList(TaskGroup.EMPTY);
        KeyUtil.keyFor(0);
        KeyUtil.keyFor(1);
    }

    public FrozenItemList(List items) {
        this.items = FixedList.copyOf(items);
    }
}
