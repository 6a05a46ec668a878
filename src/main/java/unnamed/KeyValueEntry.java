/*
 * Map entry with a comparable key, so entries sort by key. Its value can be replaced only after
 * the owning map confirms it is still mutable.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzgg;

import java.util.Map;

public final class KeyValueEntry implements Map.Entry, Comparable {
    public final zzgg key;
    public Object value;
    public final SourceMap map;

    public KeyValueEntry(SourceMap sourceMap, zzgg key, Object value) {
        this.map = sourceMap;
        this.key = key;
        this.value = value;
    }

    public final int compareTo(Object obj) {
        // Throws ClassCastException if the other object is not a KeyValueEntry.
        return this.key.compareTo(((KeyValueEntry) obj).key);
    }

    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Equality follows the Map.Entry contract, so an entry from any Map implementation with an
        // equal key and value matches. A null compares equal only to another null.
        if (!(object instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) object;
        Object key = entry.getKey();
        zzgg ownKey = this.key;
        if (ownKey == null ? key == null : ownKey.equals(key)) {
            Object ownValue = this.value;
            Object value = entry.getValue();
            if (ownValue == null ? value == null : ownValue.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public final Object getKey() {
        return this.key;
    }

    public final Object getValue() {
        return this.value;
    }

    public final int hashCode() {
        zzgg ownKey = this.key;
        int i = 0;
        int hashCode = ownKey == null ? 0 : ownKey.hashCode();
        Object ownValue = this.value;
        if (ownValue != null) {
            i = ownValue.hashCode();
        }
        // The key hash XOR the value hash, with null counted as 0, as Map.Entry requires so that
        // equal entries hash alike.
        return hashCode ^ i;
    }

    public final Object setValue(Object object) {
        // Checked before the assignment, so a rejected call leaves the old value in place.
        this.map.checkMutable();
        Object previous = this.value;
        this.value = object;
        return previous;
    }

    public final String toString() {
        return HashHelper.join(String.valueOf(this.key), "=", String.valueOf(this.value));
    }
}
