/*
 * Computes a popup's vertical position from an anchor rectangle, two alignments and a fixed
 * offset. calculatePosition lines up a point on the anchor, chosen by anchorAlignment over the
 * anchor height, with a point on the popup, chosen by menuAlignment over the size passed as i,
 * then adds offset. Equality and hashing use all three fields.
 */
package unnamed;

public final class VerticalPosition implements VerticalPositioner {

    public final yd0 menuAlignment;
    public final yd0 anchorAlignment;
    public final int offset;

    public VerticalPosition(yd0 alignment, yd0 alignment2, int i) {
        this.menuAlignment = alignment;
        this.anchorAlignment = alignment2;
        this.offset = i;
    }

    @Override // unnamed.VerticalPositioner
    public final int calculatePosition(PopupBounds intRect, long j, int i) {
        // The anchor point is measured from the anchor's top edge, y.
        int anchorOffset = this.anchorAlignment.a(0, intRect.height());
        // Example: anchor y 100, anchorAlignment giving 40, menuAlignment giving 10, offset 8: 100
        // + 40 - 10 + 8 = 138.
        return intRect.y + anchorOffset + (-this.menuAlignment.a(0, i)) + this.offset;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VerticalPosition)) {
            return false;
        }
        VerticalPosition verticalPosition = (VerticalPosition) obj;
        return this.menuAlignment.equals(verticalPosition.menuAlignment) && this.anchorAlignment.equals(verticalPosition.anchorAlignment) && this.offset == verticalPosition.offset;
    }

    public final int hashCode() {
        // Hash mixes the offset with the a fields of both alignments, matching the three parts
        // equals compares.
        return Integer.hashCode(this.offset) + StringFormat.hash(this.anchorAlignment.a, Float.hashCode(this.menuAlignment.a) * 31, 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("Vertical(menuAlignment=");
        builder.append(this.menuAlignment);
        builder.append(", anchorAlignment=");
        builder.append(this.anchorAlignment);
        builder.append(", offset=");
        return Strings.appendIntAndClose(builder, this.offset, ')');
    }
}
