/*
 * Abstract base for lists whose changes come back as new lists from filter, plus, removeAt, setAt
 * and with. The shared read operations are built on the abstract ones. contains relies on indexOf,
 * both iterators start listIterator at 0, and concat copies through toBuilder. subList wraps this
 * list in a SubList view over the given range.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ImmutableListBase extends BaseList {
    public abstract ImmutableListBase filter(ElementFilter predicate);

    public abstract ImmutableListBase plus(Object obj);

    public abstract ImmutableListBase removeAt(int i);

    public abstract ImmutableListBase setAt(int i, Object obj);

    public abstract ListBuilder toBuilder();

    public abstract ImmutableListBase with(int i, Object obj);

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        Iterable iterable = (Iterable) collection;
        // An empty collection is trivially contained, so this returns true without iterating.
        if ((iterable instanceof Collection) && ((Collection) iterable).isEmpty()) {
            return true;
        }
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            // Stops at the first element that is missing, so each check costs one indexOf scan.
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the result by adding every element of collection to a builder seeded from this list,
     * then calling build on it.
     */
    public ImmutableListBase concat(Collection collection) {
        ListBuilder builder = toBuilder();
        builder.addAll(collection);
        return builder.build();
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final List subList(int i, int i2) {
        return new SubList(this, i, i2);
    }

    public ImmutableListBase() {
        super(0);
    }
}
