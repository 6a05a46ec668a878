/*
 * Value wrapper around a long that packs a width and a height. Equality, hashing and display all
 * depend on that long alone.
 */
package unnamed;

public final class PackedSize {

    public final long value;

    public PackedSize(long value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof PackedSize) && this.value == ((PackedSize) obj).value;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return PackedSize.toDisplayString(this.value);
    }

    /**
     * Compares two raw packed values directly, with no wrapper objects needed.
     */
    public static final boolean areSizesEqual(long first, long second) {
        return first == second;
    }

    // The upper 32 bits hold the width, the lower 32 bits the height.
    public static String toDisplayString(long packed) {
        // The arithmetic shift keeps the width's sign. For example, 0x0000000300000002L gives
        // width 3 and height 2 and prints as "3 x 2".
        int width = (int) (packed >> 32);
        int height = (int) (packed & 4294967295L);
        return width + " x " + height;
    }
}
