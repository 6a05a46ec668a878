/*
 * A view of one group in a SlotStore, identified by table, group index and the table version
 * captured at creation. iterator first compares that version with the table's and calls
 * SlotErrors.concurrentModification on a mismatch, then validates the index with checkGroup and
 * returns a SlotGroupIterator spanning the slots after the group.
 */
package unnamed;

import java.util.Iterator;

public final class SlotRange implements GroupView, Iterable, MappedMarker {
   public final SlotStore table;
   public final int index;
   public final int version;

   public SlotRange(SlotStore table, int index, int version) {
      super();
      this.table = table;
      this.index = index;
      this.version = version;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof SlotRange) {
         SlotRange range = (SlotRange) other;
         if (range.index == this.index && range.version == this.version && range.table == this.table) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // Version is left out of the hash but compared in equals; equal ranges share table and
      // index, so their hashes match.
      return this.table.hashCode() * 31 + this.index;
   }

   @Override
   public final Iterator iterator() {
      SlotStore table = this.table;
      if (table.version != this.version) {
         SlotErrors.concurrentModification();
      }

      int index = this.index;
      // E.g. index 2 with groups[13] = 4 builds the iterator with bounds 3 and 6.
      table.checkGroup(index);
      // Each group takes five ints; the fourth holds the group's size.
      return new SlotGroupIterator(table, index + 1, table.groups[index * 5 + 3] + index);
   }
}
