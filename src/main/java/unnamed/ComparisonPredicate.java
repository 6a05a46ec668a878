/*
 * Evaluates one of two boolean tests on the host's left and right counters, chosen by mode, and
 * returns the result boxed as an Object.
 */
package unnamed;

public final class ComparisonPredicate implements ZeroArgFunction {
    public final int mode;
    public final Comparison host;

    public ComparisonPredicate(Comparison host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        // Mode 0 asks whether left is below right, so counts 2 and 5 give true; any other mode
        // only asks whether left is positive.
        switch (this.mode) {
            case 0:
                return this.host.left.getCount() < this.host.right.getCount();
            default:
                return this.host.left.getCount() > 0;
        }
    }
}
