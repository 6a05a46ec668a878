/*
 * Reads one number from the source's metrics on each invoke, choosing it by the kind fixed at
 * construction.
 */
package unnamed;

public final class IndexedSupplier implements ZeroArgFunction {
    public final int kind;
    public final PositionSource source;

    public IndexedSupplier(PositionSource source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // ZeroArgFunction
    public final Object invoke() {
        int kind = this.kind;
        PositionSource source = this.source;
        switch (kind) {
            case 0:
                return source.metrics.getOffset();
            case 1:
                return source.metrics.getMinimum();
            default:
                // Any kind other than 0 or 1 returns maximum minus viewport, cast to float.
                return (float) (source.metrics.getMaximum() - source.metrics.getViewport());
        }
    }
}
