/*
 * Map entry with a Comparable key whose value changes only when the owning EntryTable allows it,
 * because setValue calls owner.checkMutable() first. Entries sort by key, and equals and hashCode
 * follow the Map.Entry contract, so they match any entry with equal key and value.
 */
package unnamed;

import java.util.Map;

public final class MutableEntry implements Map.Entry, Comparable {
    public final EntryTable owner;
    public final Comparable key;
    public Object value;

   /**
    * Casts other to MutableEntry and compares keys; a null key in this entry throws
    * NullPointerException.
    */
   @Override
   public final int compareTo(Object other) {
      Comparable otherKey = ((MutableEntry) other).key;
      return this.key.compareTo(otherKey);
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   @Override
   public final Object setValue(Object newValue) {
        // The check runs before the write, so if it throws the value stays unchanged; otherwise
        // the previous value is returned.
        this.owner.checkMutable();
        Object it = this.value;
        this.value = newValue;
        return it;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.key).append('=').append(this.value);
        return sb.toString();
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final boolean equals(Object other) {
        if (other != this) {
            if (other instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry) other;
                Object otherKey = entry.getKey();
                Comparable key = this.key;
                if ((key == null ? otherKey == null : key.equals(otherKey))) {
                    Object value = this.value;
                    Object otherValue = entry.getValue();
                    return value == null ? otherValue == null : value.equals(otherValue);
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * A null key or value adds 0; key "a" with a null value hashes to "a".hashCode().
     */
    @Override
    public final int hashCode() {
        Comparable key = this.key;
        int entryHashCode = 0;
        if (key != null) {
            entryHashCode = key.hashCode();
        }

        int valueHashCode = 0;
        Object value = this.value;
        if (value != null) {
            valueHashCode = value.hashCode();
        }

        return entryHashCode ^ valueHashCode;
    }

    public MutableEntry(EntryTable newInternalMap, Comparable key, Object value) {
        super();
        this.owner = newInternalMap;
        this.key = key;
        this.value = value;
    }
}
