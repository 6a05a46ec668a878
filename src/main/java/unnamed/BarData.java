/*
 * An immutable value object for one chart bar.
 */
package unnamed;

/** One bar of BarChartView: a label under it and the wins, draws and losses stacked in it. */
public final class BarData {
    public final String label;
    public final int winCount;
    public final int drawCount;
    public final int lossCount;

    public BarData(String label, int winCount, int drawCount, int lossCount) {
        this.label = label;
        this.winCount = winCount;
        this.drawCount = drawCount;
        this.lossCount = lossCount;
    }

    public int total() {
        // The height of the whole stack: wins 3, draws 1 and losses 2 give 6.
        return winCount + drawCount + lossCount;
    }
}
