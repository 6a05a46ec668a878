/*
 * Holds a solid text color as a packed long and exposes it as a foreground style whose brush is
 * always null.
 */
package unnamed;

public final class TextColor implements ForegroundStyle {
    public final long value;

    public TextColor(long value) {
        this.value = value;
        // The double negative fires only when value equals 16, which the constructor rejects
        // through ArgumentChecks.fail.
        if (!(value != 16L)) {
            ArgumentChecks.fail("ColorStyle value must be specified, use TextForegroundStyle.Unspecified instead.");
        }
    }

    @Override
    public final float getAlpha() {
        return ColorValues.alpha(this.value);
    }

    @Override
    public final long getColor() {
        return this.value;
    }

    @Override
    public final FillBrush getBrush() {
        return null;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // Different references are equal only if both are TextColor and
            // UnsignedValues.areEqual accepts their packed values.
            return (obj instanceof TextColor) && UnsignedValues.areEqual(this.value, ((TextColor) obj).value);
        }
        return true;
    }

    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    public final String toString() {
        return "ColorStyle(value=" + ColorValues.describe(this.value) + ')';
    }
}
