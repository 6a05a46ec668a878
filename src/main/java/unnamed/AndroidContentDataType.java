/*
 * Immutable holder for one int autofill type. Equality, hash code and string form all derive from
 * that single int, so two instances built from the same int are interchangeable as map keys.
 */
package unnamed;

/**
 * Wraps a platform autofill type constant.
 */
public final class AndroidContentDataType {
    /**
     * The autofill type constant for this content type.
     */
    public final int androidAutofillType;

    public AndroidContentDataType(int androidAutofillType) {
        this.androidAutofillType = androidAutofillType;
    }

    @Override
    public boolean equals(Object other) {
        // A null argument fails the instanceof test, so equals returns false.
        if (!(other instanceof AndroidContentDataType)) return false;
        AndroidContentDataType that = (AndroidContentDataType) other;
        return androidAutofillType == that.androidAutofillType;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(androidAutofillType);
    }

    @Override
    public String toString() {
        return "AndroidContentDataType(androidAutofillType=" + androidAutofillType + ")";
    }
}
