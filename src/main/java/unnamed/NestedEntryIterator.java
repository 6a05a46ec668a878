/*
 * Flattens a map from keys to nested collections into key–element pairs. For each outer entry it
 * walks the value's elements and pairs each one with that entry's key. innerIterator starts empty,
 * so the first next advances the outer iterator and loads the first key.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class NestedEntryIterator
        extends AbstractIterator {

    public final AbstractIterator outerIterator;

    public Object currentKey;

    public AbstractIterator innerIterator;

    public NestedEntryIterator(NestedMap multimap) {
        super(1);
        this.outerIterator = multimap.backingMap.entrySet().unmodifiableIterator();
        this.currentKey = null;
        this.innerIterator = Iterators.EMPTY_ITERATOR;
    }

    @Override
    public final boolean hasNext() {
        // Reports more elements while the current inner iterator has any, or while outer entries
        // remain.
        boolean hasNext = this.innerIterator.hasNext();
        if (!hasNext) {
            hasNext = this.outerIterator.hasNext();
        }
        return hasNext;
    }

    @Override
    public final Object next() {
        boolean hasNext = this.innerIterator.hasNext();
        // The outer iterator advances only after the current inner iterator is used up, and that
        // step replaces both currentKey and innerIterator.
        if (!hasNext) {
            Map.Entry entry = (Map.Entry) this.outerIterator.next();
            Object key = entry.getKey();
            this.currentKey = key;
            NestedNode multiset = (NestedNode) entry.getValue();
            this.innerIterator = multiset.unmodifiableIterator();
        }
        Object object = this.currentKey;
        // Throws NullPointerException if no key has been loaded.
        Objects.requireNonNull(object);
        Object result = this.innerIterator.next();
        return new EntryPair(object, result);
    }
}
