/*
 * An immutable value whose three fields are set once by the constructor. Nothing here checks
 * count, so it is up to callers what a zero or negative count means.
 */
package unnamed;

/** One slice of DonutChartView: its count (the share of the ring) and its colour. */
public final class SliceData {
    public final String label;
    public final int count;
    public final int color;

    public SliceData(String label, int count, int color) {
        this.label = label;
        this.count = count;
        this.color = color;
    }
}
