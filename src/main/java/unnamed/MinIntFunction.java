/*
 * Exposes integer minimum as a two-argument function object, shared as MIN; invoke narrows both
 * Number arguments with intValue() and boxes the smaller, so 2.9 and 3 give 2.
 */
package unnamed;

/**
 * Function reference to {@code min(int, int)}.
 */
public final class MinIntFunction extends FunctionReference implements BinaryFunction2 {

  public static final MinIntFunction MIN;

  public MinIntFunction(final int arity, final Class ownerT, final String funcID,
      final String signature, final int flags) {
    super(arity, ownerT, funcID, signature, flags);
  }

  @Override
  public Object invoke(final Object lhs, final Object rhs) {
    return Integer.valueOf(
        Math.min(((Number) lhs).intValue(), ((Number) rhs).intValue()));
  }

  static {
    MIN = new MinIntFunction(2, MathUtils.class, "min", "min(II)I", 1);
  }
}
