/*
 * Plain mutable holder of a long time value, an index and a sample count, with no logic.
 */
package unnamed;

public final class TimeSample {
   public long timeMicros;
   public int index;
   public int sampleCount;
}
