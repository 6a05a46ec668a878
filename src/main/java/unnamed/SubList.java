/*
 * Window over an ImmutableList that stores an offset and a size instead of copying elements.
 */
package unnamed;

import java.util.List;

public final class SubList extends AbstractListBase {
    public final ImmutableList list;
    public final int offset;
    public final int size;

    public SubList(ImmutableList list, int start, int end) {
        super(0);
        this.list = list;
        this.offset = start;
        // Checks start and end against the backing list before the size is derived.
        ListIndexChecks.checkRange(start, end, list.size());
        this.size = end - start;
    }

    public final Object get(int index) {
        ListIndexChecks.checkIndex(index, this.size);
        return this.list.get(index + this.offset);
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    public final List subList(int fromIndex, int toIndex) {
        ListIndexChecks.checkRange(fromIndex, toIndex, this.size);
        ImmutableList immutableList = this.list;
        int i = this.offset;
        // Nested views point at the backing list directly, so SubList(list, 2, 8).subList(1, 3)
        // becomes SubList(list, 3, 5).
        return new SubList(immutableList, fromIndex + i, i + toIndex);
    }
}
