/*
 * Wraps one boolean with value-based equality; FALSE is a shared instance for the false case.
 */
package unnamed;

/**
 * Immutable holder for a single boolean flag.
 */
public final class BooleanWrapper {
    public static final BooleanWrapper FALSE = new BooleanWrapper(false);

    public final boolean value;

    public BooleanWrapper(boolean value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        return obj != null && getClass() == obj.getClass() && value == ((BooleanWrapper) obj).value;
    }

    @Override
    public final int hashCode() {
        // Maps false to 0 and true to 31, so wrappers that are equal always hash equally.
        return (value ? 1 : 0) * 31;
    }
}
