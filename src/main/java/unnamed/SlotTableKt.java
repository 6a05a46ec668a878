/*
 * Static helpers over a slot table packed as five ints per group, and over a list of tags assumed
 * sorted by key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public abstract class SlotTableKt {

    /**
     * Group i occupies ints 5i to 5i+4, so group 2 adds iArr[14] to the set-bit count of iArr[11]
     * shifted right by 28.
     */
    public static final int slotSize(int i, int[] iArr) {
        int i2 = i * 5;
        return iArr[i2 + 4] + Integer.bitCount(iArr[i2 + 1] >> 28);
    }

    public static final void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    public static final CompositionHost requireComposition(CompositionHost composer) {
        CompositionHost composer2 = composer instanceof CompositionHost ? composer : null;
        if (composer2 != null) {
            return composer2;
        }
        ComposeErrors.reportError("Inconsistent composition");
        Exceptions.throwUnreachable();
        return null;
    }

    public static final int insertionPoint(ArrayList arrayList, int i, int i2) {
        int i3 = binarySearch(arrayList, i, i2);
        // Turns a miss into the index where the key would be inserted; a return of -3 gives 2.
        return i3 >= 0 ? i3 : -(i3 + 1);
    }

    public static final int binarySearch(ArrayList arrayList, int i, int i2) {
        int i3 = 0;
        int size = arrayList.size() - 1;
        while (i3 <= size) {
            int i4 = (i3 + size) >>> 1;
            int i5 = ((ErrorTag) arrayList.get(i4)).key;
            // Negative keys are offset by i2 before comparing, so key -2 with i2 10 compares as 8.
            int compare = IntComparisons.compare(i5 < 0 ? i5 + i2 : i5, i);
            if (compare < 0) {
                i3 = i4 + 1;
            } else {
                if (compare <= 0) {
                    return i4;
                }
                size = i4 - 1;
            }
        }
        return -(i3 + 1);
    }

    public static final void setDataOffset(int i, int i2, int[] iArr) {
        int i3 = i * 5;
        // Replaces the low 26 bits of the group's second int with i2 and keeps the top 6 bits the
        // mask selects.
        iArr[i3 + 1] = i2 | (iArr[i3 + 1] & (-67108864));
    }
}
