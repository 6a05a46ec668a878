/*
 * Sequence with three behaviours, chosen by the constructor used. It can walk a file tree
 * top-down, generate elements from a seed action and a step function, or return a source's items
 * sorted by a comparator. iterator dispatches on mode: the first two modes hand this object to a
 * dedicated iterator, while the third copies everything eagerly.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class MultiModeSequence implements ElementSequence {
    // 0 walks a file tree, 1 generates from a seed, 2 yields the source sorted
    public final int mode;

    public final Object source;

    public final Object option;

    /**
     * Generating form. The step function is null-checked here, so a null fails at construction
     * rather than during iteration.
     */
    public MultiModeSequence(Action0 action0, FieldTransform fieldTransform) {
        this.mode = 1;
        fieldTransform.getClass();
        this.source = action0;
        this.option = fieldTransform;
    }

    @Override
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                return new FileWalkIterator(this);
            case 1:
                return new GeneratorIterator(this);
            default:
                // Each call drains the whole source into a new list and sorts it. The sort is
                // therefore repeated on every iteration, and the source must be finite.
                ItemSource itemSource = (ItemSource) this.source;
                ArrayList arrayList = new ArrayList();
                Iterator iterator = itemSource.iterator();
                while (iterator.hasNext()) {
                    arrayList.add(iterator.next());
                }
                ListHelpers.sortWithComparator(arrayList, (com.microsoft.clarity.g.w) this.option);
                return arrayList.iterator();
        }
    }

    public MultiModeSequence(File file) {
        this.mode = 0;
        this.source = file;
        // The file-walking form always starts with top-down order.
        this.option = TraversalOrder.TOP_DOWN;
    }

    public MultiModeSequence(ItemSource itemSource, com.microsoft.clarity.g.w comparator) {
        this.mode = 2;
        this.source = itemSource;
        this.option = comparator;
    }
}
