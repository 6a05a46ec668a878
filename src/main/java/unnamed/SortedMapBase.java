/*
 * An abstract sorted map that iterates its entries as Map.Entry in key order, with lookups,
 * ordered and reverse iteration, and insert and remove operations that return a SortedMapBase.
 * Equality, hashing and text form are defined here from the comparator and the entry sequence
 * alone, so every subclass compares and prints the same way.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public abstract class SortedMapBase implements Iterable {
    @Override
    public final boolean equals(Object obj2) {
        if (this == obj2) {
            return true;
        }
        // Two maps are equal only if they have equal comparators, equal sizes, and pairwise equal
        // entries in iteration order. A different comparator makes them unequal even with the same
        // entries.
        if (obj2 instanceof SortedMapBase) {
            SortedMapBase other = (SortedMapBase) obj2;
            // Sizes are checked first, so the loop can call it2.next() without running past the
            // other map's end.
            if (comparator().equals(other.comparator()) && size() == other.size()) {
                Iterator iterator = iterator();
                Iterator it2 = other.iterator();
                do {
                    if (!iterator.hasNext()) {
                        return true;
                    }
                } while (((Map.Entry) iterator.next()).equals(it2.next()));
                return false;
            }
            return false;
        }
        return false;
    }

    public abstract Comparator comparator();

    public abstract boolean containsKey(Object obj);

    public abstract Object lookup(Comparable comparable);

    public abstract Object get(Object obj);

    public abstract Iterator reverseIterator();

    public abstract Object firstKey();

    public abstract Object lastKey();

    public abstract Iterator iteratorFrom(Object obj);

    @Override
    public final int hashCode() {
        // The comparator's hash is combined with each entry's hash, multiplying by 31 at each
        // step. Equal maps share a comparator and an entry order, so they hash the same.
        int iHashCode = comparator().hashCode();
        Iterator it2 = iterator();
        while (it2.hasNext()) {
            iHashCode = (iHashCode * 31) + ((Map.Entry) it2.next()).hashCode();
        }
        return iHashCode;
    }

    public abstract boolean isEmpty();

    public abstract SortedMapBase remove(Object obj);

    public abstract SortedMapBase insert(Object key, Object value);

    public abstract void traverse(TransitionState transitionState);

    public abstract int size();

    @Override
    public final String toString() {
        // Produces text like Name{(a=>1), (b=>2)}; using the subclass's simple name. An empty map
        // gives Name{};.
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append("{");
        Iterator iterator = iterator();
        boolean z = true;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // The first entry is written without a leading separator.
            if (z) {
                z = false;
            } else {
                sb.append(", ");
            }
            sb.append("(");
            sb.append(entry.getKey());
            sb.append("=>");
            sb.append(entry.getValue());
            sb.append(")");
        }
        sb.append("};");
        return sb.toString();
    }
}
