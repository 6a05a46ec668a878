/*
 * Immutable holder of a start time, an end time and a tick duration, plus a ScratchBuffer of its
 * own.
 */
package unnamed;

public final class LayoutMetrics {
   /**
    * UNSET sets all three values to Long.MIN_VALUE + 1.
    */
   public static final LayoutMetrics UNSET = new LayoutMetrics(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L);
   public final long durationTicks;
   public final long endTime;
   public final ScratchBuffer scratch;
   public final long startTime;

   public LayoutMetrics(long startTime, long endTime, long durationTicks) {
      this.startTime = startTime;
      this.endTime = endTime;
      this.durationTicks = durationTicks;
      // Each construction creates a new ScratchBuffer, so no two instances share one.
      this.scratch = new ScratchBuffer((byte) 0, 4);
   }
}
