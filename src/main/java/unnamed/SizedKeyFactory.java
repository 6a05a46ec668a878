/*
 * Holds two ints and an easing curve as a key compared by value; provide ignores the request and
 * builds a new TweenRunner from those three values on every call.
 */
package unnamed;

public final class SizedKeyFactory implements TransformProvider {
    public final int rows;
    public final int columns;
    public final EasingCurve config;

    public SizedKeyFactory(int rows, int columns, EasingCurve key) {
        this.rows = rows;
        this.columns = columns;
        this.config = key;
    }

    @Override
    public final boolean equals(Object anObject) {
        if (anObject instanceof SizedKeyFactory) {
            SizedKeyFactory equals = (SizedKeyFactory) anObject;
            return equals.rows == this.rows && equals.columns == this.columns && ObjectChecks.areEqual(equals.config, this.config);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // With config hash 7, rows 2 and columns 3 this gives (7 + 2 * 31) * 31 + 3 = 69 * 31 + 3
        // = 2142.
        return (this.config.hashCode() + this.rows * 31) * 31 + this.columns;
    }

    @Override
    public final KeyframeSource provide(Request request) {
        return new TweenRunner(this.rows, this.columns, this.config);
    }
}
