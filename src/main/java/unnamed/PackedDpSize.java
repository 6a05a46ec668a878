package unnamed;

/**
 * A packed DpSize: width in the high 32 bits and height in the low 32 bits, both as float bits.
 */
public final class PackedDpSize {
  public final long packedSize;

  public PackedDpSize(long packedSize) {
    this.packedSize = packedSize;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof PackedDpSize) {
      long other = ((PackedDpSize) o).packedSize;
      if (this.packedSize == other) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return Long.hashCode(packedSize);
  }

  @Override
  public final String toString() {
    long packed = this.packedSize;
    // This sentinel marks an unspecified size. Any other value splits into width from the high 32
    // bits and height from the low 32 bits.
    if (packed != 9205357640488583168L) {
      return DpValues.describe(Float.intBitsToFloat((int) (packed >> 32))) + " x "
              + DpValues.describe(Float.intBitsToFloat((int) (0xffffffffL & packed)));
    }
    return "DpSize.Unspecified";
  }
}
