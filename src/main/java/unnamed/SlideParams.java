/*
 * Immutable pair of a slide offset function and an animation spec, compared and hashed by both
 * fields.
 */
package unnamed;

public final class SlideParams {
    public final SingleArgFunction slideOffset;
    public final SizedKeyFactory animationSpec;

    public SlideParams(SingleArgFunction slideOffset, SizedKeyFactory animationSpec) {
        this.slideOffset = slideOffset;
        this.animationSpec = animationSpec;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SlideParams)) {
            return false;
        }
        SlideParams slideParams = (SlideParams) other;
        // Both fields must be non-null, because equals and hashCode call methods on them directly.
        return slideOffset.equals(slideParams.slideOffset) && animationSpec.equals(slideParams.animationSpec);
    }

    @Override
    public int hashCode() {
        // Combines as 31 times the offset hash plus the spec hash, matching the fields equals
        // compares.
        return (slideOffset.hashCode() * 31) + animationSpec.hashCode();
    }

    @Override
    public String toString() {
        return "Slide(slideOffset=" + slideOffset + ", animationSpec=" + animationSpec + ")";
    }
}
