/*
 * Sorted-set view over a backing SortedSet that exposes only the elements passing the predicate
 * held by FilteredSet. Range views wrap the backing set's own range view with the same predicate.
 * first scans forward from the start, and last walks backward through shrinking head sets until an
 * element passes.
 */
package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;

public final class FilteredSortedSet extends FilteredSet implements SortedSet {
    public FilteredSortedSet(Collection collection, Predicate predicate) {
        super(collection, predicate);
    }

    @Override
    public final Comparator comparator() {
        // The constructor accepts any Collection, so a backing collection that is not a SortedSet
        // only surfaces here as ClassCastException.
        return ((SortedSet) this.unfiltered).comparator();
    }

    @Override
    public final Object first() {
        Iterator it = this.unfiltered.iterator();
        it.getClass();
        while (it.hasNext()) {
            Object next = it.next();
            if (predicate.apply(next)) {
                return next;
            }
        }
        // Reached only when no element passes the predicate, including when the backing set is
        // empty.
        GameOverHandler.failNoSuchElement();
        return null;
    }

    @Override
    public final SortedSet headSet(Object toElement) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).headSet(toElement), this.predicate);
    }

    @Override
    public final Object last() {
        // Example: for backing set {1,2,3,4} with an odd-number predicate, last is 4, which fails,
        // so the search continues in headSet(4) = {1,2,3} and returns 3. If nothing passes, the
        // head set eventually empties and SortedSet.last throws NoSuchElementException.
        SortedSet sortedSet = (SortedSet) this.unfiltered;
        while (true) {
            Object last = sortedSet.last();
            if (predicate.apply(last)) {
                return last;
            }
            sortedSet = sortedSet.headSet(last);
        }
    }

    @Override
    public final SortedSet subSet(Object fromElement, Object toElement) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).subSet(fromElement, toElement), this.predicate);
    }

    @Override
    public final SortedSet tailSet(Object fromElement) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).tailSet(fromElement), this.predicate);
    }
}
