/*
 * Computes the left x coordinate of a popup menu from its anchor's bounds: the anchor's alignment
 * point, minus the menu's own alignment point, plus a fixed offset that flips sign outside
 * left-to-right layouts. equals, hashCode and toString cover the two alignments and the offset.
 */
package unnamed;

/**
 * Horizontal menu position: aligns the menu against its anchor and shifts it by a fixed offset,
 * mirrored when the layout is not left-to-right.
 */
public final class HorizontalMenuOffset implements MenuHorizontalPosition {
    public final AlignmentBias menuAlignment;

    public final AlignmentBias anchorAlignment;

    public final int offset;

    public HorizontalMenuOffset(AlignmentBias menuAlignment, AlignmentBias anchorAlignment, int offsetPixels) {
        this.menuAlignment = menuAlignment;
        this.anchorAlignment = anchorAlignment;
        this.offset = offsetPixels;
    }

    @Override
    public final int calculateOffset(IntBounds anchorBounds, long unusedElement1, int menuHeight, LayoutDir layoutDirection) {
        int anchorWidth = anchorBounds.width();
        int anchorAlignOffset = anchorAlignment.align(0, anchorWidth, layoutDirection);
        // Negated so the menu's own alignment point is pulled back onto the anchor's point.
        int menuAlignOffset = -menuAlignment.align(0, menuHeight, layoutDirection);
        int directionalOffset = layoutDirection != LayoutDir.Ltr ? -offset : offset;
        return anchorBounds.left + anchorAlignOffset + menuAlignOffset + directionalOffset;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        else if (!(other instanceof HorizontalMenuOffset q)) return false;
        if (!menuAlignment.equals(q.menuAlignment)) return false;
        else if (!anchorAlignment.equals(q.anchorAlignment)) return false;
        else return offset == q.offset;
    }

    @Override
    public final int hashCode() {
        // Hashes each alignment's bias float rather than calling its hashCode, so equal
        // AlignmentBias objects must have equal bias values for the hash to agree with equals.
        int result = Float.hashCode(menuAlignment.bias);
        result = 31 * result + Float.hashCode(anchorAlignment.bias);
        result = 31 * result + Integer.hashCode(offset);
        return result;
    }

    @Override
    public final String toString() {
        return "Horizontal(menuAlignment=" + menuAlignment + ", anchorAlignment=" + anchorAlignment + ", offset="
                + offset + ')';
    }
}
