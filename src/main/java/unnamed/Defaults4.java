/*
 * Exposes a zero constant; loading the class also constructs an IntBox(0).
 */
package unnamed;

public abstract class Defaults4 {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new IntBox(0);
    }
}
