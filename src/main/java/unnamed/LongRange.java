package unnamed;

/**
 * Represents a long range of values.
 */
public final class LongRange {
  /**
   * Bounds are stored exactly as given; start is not checked against end.
   */
  public final long start;
  public final long end;

  public LongRange(long start, long end) {
    this.start = start;
    this.end = end;
  }
}
