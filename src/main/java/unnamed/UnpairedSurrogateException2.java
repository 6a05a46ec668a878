/*
 * IllegalArgumentException for a lone surrogate. Its message puts the index and the length between
 * the two fixed phrases.
 */
package unnamed;

public final class UnpairedSurrogateException2 extends IllegalArgumentException {
   public UnpairedSurrogateException2(int index, int length) {
      super(StringFormat.joinIndices(index, length, "Unpaired surrogate at index ", " of "));
   }
}
