package unnamed;

public final class SizeTracker {

  public long primaryTotal;
  public long secondaryTotal;

  public long tertiaryTotal;
  public long quaternaryTotal;

  public int count;

  // Gives the second value three quarters of the weight; a zero second value yields the first.
  public static long weightedQuarterSum(long total, long delta) {
    if (delta == 0L) {
      return total;
    }
    // Dividing before multiplying keeps the product from overflowing but drops remainders, e.g.
    // total 10 and delta 10 give 2 + 6 = 8.
    long weightedDelta = delta / 4L * 3L;
    return total / 4L + weightedDelta;
  }
}
