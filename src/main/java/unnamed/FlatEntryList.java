/*
 * Read-only list view exposing length elements taken from every second slot of a shared array,
 * starting at offset.
 */
package unnamed;

import java.util.Objects;

public final class FlatEntryList extends Tasks2 {
    public final transient int offset;
    public final transient int length;
    public final transient Object[] elements;

    public FlatEntryList(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        CommonUtils.checkElementIndex(index, this.length);
        // Index i reads slot 2 * i + offset; with offset 1, index 2 reads elements[5]. A null slot
        // throws NullPointerException.
        Object element = this.elements[index * 2 + this.offset];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
