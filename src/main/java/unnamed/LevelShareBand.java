/*
 * Value object holding a band's share at its bottom and at its top. Both shares are checked to lie
 * in 0..1 when it is built, and equality and hashing compare the two doubles exactly.
 */
package unnamed;

public final class LevelShareBand {
    public final double shareAtBottom;
    public final double shareAtTop;

    public LevelShareBand(double shareAtBottom, double shareAtTop) {
        this.shareAtBottom = shareAtBottom;
        this.shareAtTop = shareAtTop;
        // Both bounds are inclusive, and NaN fails every comparison, so it is rejected. For
        // example, bottom=0.2 with top=1.5 fails.
        if (!(0.0d <= shareAtBottom && shareAtBottom <= 1.0d) || !(0.0d <= shareAtTop && shareAtTop <= 1.0d)) {
            Failures.requirementFailed("A band's shares are 0..1: bottom=", shareAtBottom, " top=", shareAtTop);
            throw null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LevelShareBand)) {
            return false;
        }
        LevelShareBand levelShareBand = (LevelShareBand) obj;
        // Double.compare treats 0.0 and -0.0 as different, and both pass the range check, so bands
        // that differ only in that sign are not equal, which matches Double.hashCode.
        return Double.compare(this.shareAtBottom, levelShareBand.shareAtBottom) == 0 && Double.compare(this.shareAtTop, levelShareBand.shareAtTop) == 0;
    }

    @Override
    public int hashCode() {
        return (Double.hashCode(this.shareAtBottom) * 31) + Double.hashCode(this.shareAtTop);
    }

    @Override
    public String toString() {
        return "LevelShareBand(shareAtBottom=" + this.shareAtBottom + ", shareAtTop=" + this.shareAtTop + ')';
    }
}
