/*
 * An immutable pair made of one int value and one long value.
 */
package unnamed;

public final class IntLongPair {

    public final int intValue;
    public final long longValue;

    public IntLongPair(int intValue, long longValue) {
        this.intValue = intValue;
        this.longValue = longValue;
    }
}
