/*
 * Implements a growable list over a backing Object array whose first size slots hold the elements.
 * Each mutator calls the inherited zza() before changing anything and bumps modCount afterwards,
 * and reads and replacements go through checkIndex. EMPTY is a shared zero-length instance built
 * with mutable set to false. zzd makes an independent copy with a chosen capacity, and that copy
 * is built mutable.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzez;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ProtoArrayList extends AbstractProtoList implements RandomAccess {

    public static final ProtoArrayList EMPTY;
    /**
     * Slots from size up to array.length are spare capacity.
     */
    public Object[] array;
    public int size;

    static {
        EMPTY = new ProtoArrayList(new Object[0], 0, false);
    }

    public ProtoArrayList(Object[] array, int size, boolean mutable) {
        super(mutable);
        this.array = array;
        this.size = size;
    }

    /**
     * Index size is allowed here and appends at the end; outside 0..size nothing is inserted.
     */
    @Override
    public final void add(int i, Object element) {
        int count;
        zza();
        if (i < 0 || i > (count = this.size)) {
            Errors.indexOutOfBounds(StringFormat.pair(i, this.size, "Index:", ", Size:"));
            return;
        }
        Object[] current = this.array;
        // With spare room, the tail shifts right by one slot in place; a full array is copied into
        // a larger one, leaving the gap at i.
        if (count < current.length) {
            System.arraycopy(current, i, current, i + 1, count - i);
        } else {
            Object[] grown = new Object[Hashing.scale(count, 3, 2, 1)];
            System.arraycopy(current, 0, grown, 0, i);
            System.arraycopy(this.array, i, grown, i + 1, this.size - i);
            this.array = grown;
        }
        this.array[i] = element;
        this.size++;
        modCount++;
    }

    /**
     * Valid indices run from 0 to size - 1, so an empty list rejects every index.
     */
    public final void checkIndex(int i) {
        if (i < 0 || i >= this.size) {
            Errors.indexOutOfBounds(StringFormat.pair(i, this.size, "Index:", ", Size:"));
        }
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object get(int i) {
        checkIndex(i);
        return this.array[i];
    }

    @Override
    public final Object remove(int i) {
        zza();
        checkIndex(i);
        Object[] current = this.array;
        Object removed = current[i];
        int count = this.size;
        // Removing the last element needs no shift.
        if (i < count - 1) {
            System.arraycopy(current, i + 1, current, i, (count - i) - 1);
        }
        this.size--;
        modCount++;
        return removed;
    }

    @Override
    public final Object set(int i, Object element) {
        zza();
        checkIndex(i);
        Object[] current = this.array;
        Object previous = current[i];
        current[i] = element;
        modCount++;
        return previous;
    }

    @Override // java.util.AbstractCollection, java.util.List, java.util.Collection
    public final int size() {
        return this.size;
    }

    @Override // com.google.android.gms.internal.auth.zzez
    public final zzez zzd(int capacity) {
        // The new capacity must hold the current elements; a larger capacity leaves spare null
        // slots.
        if (capacity < this.size) {
            Failures.capacityTooSmall();
            return null;
        }
        return new ProtoArrayList(Arrays.copyOf(this.array, capacity), this.size, true);
    }

    @Override // java.util.AbstractCollection, java.util.AbstractList, java.util.Collection, java.util.List
    public final boolean add(Object element) {
        zza();
        int count = this.size;
        Object[] current = this.array;
        if (count == current.length) {
            // Grows the array by half plus one, so a zero-length array becomes 1 slot and a 4-slot
            // array becomes 7.
            this.array = Arrays.copyOf(current, count * 3 / 2 + 1);
        }
        Object[] target = this.array;
        int index = this.size;
        this.size = index + 1;
        target[index] = element;
        modCount++;
        return true;
    }
}
