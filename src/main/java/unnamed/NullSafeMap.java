/*
 * Map whose behaviour depends on the constructor used: the one-argument constructor sets mode 0
 * over the given map, the no-argument one sets mode 1 over a fresh HashMap. In mode 0,
 * containsKey, get, size and isEmpty treat a null key as absent, and keySet and entrySet go
 * through SetOps.filter with a NullKeyFilter; containsValue and hashCode read that filtered entry
 * view. Mode 1 forwards every call straight to the HashMap. Mutators, values() and the helper
 * methods forward to backingMap() in both modes, so a null key can still be stored and removed.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NullSafeMap extends ForwardingBase implements Map {
   /**
    * 0 for a wrapped caller map, 1 for an owned HashMap; fixed by the chosen constructor.
    */
   public final int mode;
   /**
    * The caller's map is stored as passed, so changes through either reference are shared.
    */
   public final Map backing;

   public NullSafeMap(Map backing) {
      super();
      this.mode = 0;
      this.backing = backing;
   }

   public NullSafeMap() {
      super();
      this.mode = 1;
      this.backing = new HashMap<>();
   }

   @Override
   public final void clear() {
      this.backingMap().clear();
   }

   @Override
   public boolean containsKey(Object key) {
      switch (this.mode) {
         case 0:
            // The null check runs first, so a stored null key still reports false here.
            return key != null && this.hasKey(key);
         default:
            return this.hasKey(key);
      }
   }

   @Override
   public boolean containsValue(Object value) {
      switch (this.mode) {
         case 0: {
            // Values come through entrySet(), the filtered view in this mode; null and non-null
            // targets take separate loops so equals is never called on null.
            Iterator entries = this.entrySet().iterator();
            ReadOnlyIterator values = new EntryValueIterator(entries);
            if (value == null) {
               while (values.hasNext()) {
                  if (values.next() == null) {
                     return true;
                  }
               }

               return false;
            } else {
               while (values.hasNext()) {
                  if (value.equals(values.next())) {
                     return true;
                  }
               }

               return false;
            }
         }
         default:
            return this.hasValue(value);
      }
   }

   public final boolean backingEquals(Object other) {
      return other == this || this.backingMap().equals(other);
   }

   public final Set entries() {
      return this.backingMap().entrySet();
   }

   public final Object getBacking(Object key) {
      return this.backingMap().get(key);
   }

   public final boolean hasKey(Object key) {
      return this.backingMap().containsKey(key);
   }

   public final int hashBacking() {
      return this.backingMap().hashCode();
   }

   public final boolean hasValue(Object value) {
      return this.backingMap().containsValue(value);
   }

   @Override
   public final Object delegate() {
      switch (this.mode) {
         case 0:
            return this.backing;
         default:
            return (HashMap) this.backing;
      }
   }

   @Override
   public boolean isEmpty() {
      switch (this.mode) {
         case 0:
            // Empty also when the only entry has the null key: backing {null=x} has size 1 yet
            // reports empty, matching size() = 1 - 1 = 0.
            return this.isBackingEmpty() || this.backingSize() == 1 && this.hasKey(null);
         default:
            return this.isBackingEmpty();
      }
   }

   @Override
   public final Object put(Object key, Object value) {
      return this.backingMap().put(key, value);
   }

   @Override
   public final void putAll(Map map) {
      this.backingMap().putAll(map);
   }

   @Override
   public final Object remove(Object key) {
      return this.backingMap().remove(key);
   }

   // Share of matched values in percent; expects the HashMap-backed mode.
   public double percentMatching() {
      HashMap map = (HashMap) this.backing;
      // Returning 0.0 here keeps the division below from using a zero total.
      if (map.isEmpty()) {
         return 0.0;
      }

      int matched = 0;
      int total = 0;

      // Each value must be a MatchEntry, or the loop throws ClassCastException.
      for (MatchEntry entry : (Collection<MatchEntry>) map.values()) {
         total++;
         if (entry.isMatched()) {
            matched++;
         }
      }

      // Casting to double before dividing makes 3 matched of 4 give 0.75 * 100.0 = 75.0 instead of
      // integer division to 0.
      return (double) matched / total * 100.0;
   }

   @Override
   public Set keySet() {
      switch (this.mode) {
         case 0:
            // Mode 0 passes the raw key set through SetOps.filter with NullKeyFilter(1); mode 1
            // returns the HashMap's own key set.
            return SetOps.filter(this.keys(), new NullKeyFilter(1));
         default:
            return this.keys();
      }
   }

   public final Set keys() {
      return this.backingMap().keySet();
   }

   /**
    * Every mutator and helper reads the map through here; the HashMap cast holds because only the
    * no-argument constructor sets mode 1.
    */
   public final Map backingMap() {
      switch (this.mode) {
         case 0:
            return this.backing;
         default:
            return (HashMap) this.backing;
      }
   }

   public final int backingSize() {
      return this.backingMap().size();
   }

   public final boolean isBackingEmpty() {
      return this.backingMap().isEmpty();
   }

   @Override
   public final Collection values() {
      return this.backingMap().values();
   }

   @Override
   public Set entrySet() {
      switch (this.mode) {
         case 0:
            return SetOps.filter(this.entries(), new NullKeyFilter(0));
         default:
            return this.entries();
      }
   }

   @Override
   public boolean equals(Object other) {
      switch (this.mode) {
         case 0:
            // Null is never equal; otherwise MapOps.mapEquals receives this map itself, so it sees
            // the overridden null-key-hiding methods rather than the raw backing map.
            return other != null && MapOps.mapEquals(other, this);
         default:
            return this.backingEquals(other);
      }
   }

   @Override
   public Object get(Object key) {
      switch (this.mode) {
         case 0:
            // A null key answers null without a lookup; other results are cast to List, so mode 0
            // expects list values.
            return key == null ? null : (List) this.getBacking(key);
         default:
            return this.getBacking(key);
      }
   }

   @Override
   public int hashCode() {
      switch (this.mode) {
         case 0:
            // Mode 0 hashes the filtered entry view rather than the backing map.
            return SetOps.hashOf(this.entrySet());
         default:
            return this.hashBacking();
      }
   }

   @Override
   public int size() {
      switch (this.mode) {
         case 0:
            // E.g. backing {null=a, k=b} has size 2; minus 1 for the null key gives 1.
            return this.backingSize() - (this.hasKey(null) ? 1 : 0);
         default:
            return this.backingSize();
      }
   }
}
