/*
 * Insertion-ordered map that can be frozen: clear, put, putAll and remove each call checkMutable
 * first, which defers to Exceptions.unsupported() while the map is frozen. The no-argument
 * constructor yields a mutable map, the copy constructor a frozen one, and mutableCopy unlocks a
 * copy. EMPTY is a shared frozen instance. Equality and hashing treat byte[] values by content.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FrozenLinkedMap extends LinkedHashMap {

    public static final FrozenLinkedMap EMPTY;
    public boolean mutable;

    public FrozenLinkedMap() {
        mutable = true;
    }

    // Copies start out immutable unless the caller unlocks them.
    public FrozenLinkedMap(Map map) {
        super(map);
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        if (isEmpty()) {
            return Collections.EMPTY_SET;
        }
        return super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map)) {
            return false;
        }
        Map map = (Map) obj;
        if (this == map) {
            return true;
        }
        if (size() != map.size()) {
            return false;
        }
        Iterator it = entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (!map.containsKey(entry.getKey())) {
                return false;
            }
            Object value = entry.getValue();
            Object other = map.get(entry.getKey());
            // Two byte arrays compare by content; any other pair uses the value's own equals.
            boolean equals = (!(value instanceof byte[]) || !(other instanceof byte[]))
                    ? value.equals(other)
                    : Arrays.equals((byte[]) value, (byte[]) other);
            if (!equals) {
                return false;
            }
        }
        return true;
    }

    public final void checkMutable() {
        if (!mutable) {
            Exceptions.unsupported();
        }
    }

    @Override
    public final int hashCode() {
        int i = 0;
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            // Summing key-xor-value hashes makes the result independent of entry order, so equal
            // maps with different insertion order hash alike.
            i += hashCodeOf(entry.getKey()) ^ hashCodeOf(entry.getValue());
        }
        return i;
    }

    public final FrozenLinkedMap mutableCopy() {
        // An empty map yields a fresh mutable map instead of a copy.
        if (isEmpty()) {
            return new FrozenLinkedMap();
        }
        FrozenLinkedMap copy = new FrozenLinkedMap(this);
        copy.mutable = true;
        return copy;
    }

    @Override
    public final Object put(Object key, Object value) {
        checkMutable();
        // getClass() on null throws NullPointerException, so null keys and values are rejected
        // before anything is stored.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override
    public final void putAll(Map map) {
        checkMutable();
        // All entries are checked before super.putAll, so a null anywhere leaves this map
        // unchanged.
        for (Object key : map.keySet()) {
            key.getClass();
            map.get(key).getClass();
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(Object key) {
        checkMutable();
        return super.remove(key);
    }

    static {
        FrozenLinkedMap frozenLinkedMap = new FrozenLinkedMap();
        EMPTY = frozenLinkedMap;
        // Frozen after construction because the no-argument constructor sets mutable to true.
        frozenLinkedMap.mutable = false;
    }

    public static final int hashCodeOf(Object obj) {
        if (obj instanceof byte[]) {
            // Byte arrays hash by content, seeded with their length.
            byte[] bytes = (byte[]) obj;
            int length = bytes.length;
            int hash = length;
            for (int i = 0; i < length; i++) {
                hash = (hash * 31) + bytes[i];
            }
            // Worked example: an empty array hashes to 0 and is returned as 1; the array {1} gives
            // 1*31+1 = 32.
            if (hash == 0) {
                return 1;
            }
            return hash;
        } else if (!(obj instanceof NumberedEnum)) {
            return obj.hashCode();
        } else {
            Exceptions.unsupported();
        }
        return 0;
    }
}
