/*
 * Holds an owner and three NodeCallback objects, each built with this holder and the tag 2, 0 or
 * 1. It also holds a layoutState that starts as null, which requireLayoutState returns or reports
 * as missing.
 */
package unnamed;

public final class SubcomposeLayoutStateHolder {
    public final SubcomposeOwner owner;
    public final NodeCallback nodeCallbackA;
    public final NodeCallback nodeCallbackB;
    public SubcompositionState layoutState;
    public final NodeCallback nodeCallbackC;

    public SubcomposeLayoutStateHolder(SubcomposeOwner owner) {
        this.owner = owner;
        this.nodeCallbackA = new NodeCallback(this, 2);
        this.nodeCallbackB = new NodeCallback(this, 0);
        this.nodeCallbackC = new NodeCallback(this, 1);
    }

    public final SubcompositionState requireLayoutState() {
        SubcompositionState state = this.layoutState;
        if (state != null) {
            return state;
        }
        ErrorReporter.fail("SubcomposeLayoutState is not attached to SubcomposeLayout");
        // Reached only if ErrorReporter.fail returns, in which case callers get null.
        return null;
    }
}
