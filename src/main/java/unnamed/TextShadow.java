/*
 * Immutable shadow made of a packed color, a packed offset and a blur radius, with value-based
 * equality and hashing and a Shadow(...) text form.
 */
package unnamed;

public final class TextShadow {
    public final float blurRadius;
    public final long color;
    public final long offset;
    /**
     * DEFAULT has zero offset and zero blur radius.
     */
    public static final TextShadow DEFAULT = new TextShadow(ButtonComposables.colorOf(4278190080L), 0, 0.0f);

    public TextShadow(long j, long j2, float f) {
        this.color = j;
        this.offset = j2;
        this.blurRadius = f;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextShadow)) {
            return false;
        }
        TextShadow textShadow = (TextShadow) obj;
        int h = Marker.h;
        // Color and offset are compared through helpers rather than as raw longs.
        if (!ColorUtils.equals(this.color, textShadow.color) || !OffsetOps.equal(this.offset, textShadow.offset)) {
            return false;
        }
        // Blur uses ==, so a NaN radius never matches another shadow, only the same instance
        // through the identity check above.
        return this.blurRadius == textShadow.blurRadius;
    }

    public final int hashCode() {
        // Hashing combines color, then offset, then blur, the same three fields equals compares.
        int hash = Long.hashCode(this.color);
        int i = Marker.h;
        hash = HashHelper.combine(hash * 31, this.offset, 31);
        return Float.hashCode(this.blurRadius) + hash;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Shadow(color=");
        Hashing.appendColor(this.color, ", offset=", sb);
        sb.append((Object) OffsetOps.toStr(this.offset));
        sb.append(", blurRadius=");
        return MoveLists.appendBlur(sb, this.blurRadius, ')');
    }
}
