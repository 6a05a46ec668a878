/*
 * A continuation frame that re-enters its owning flow's emitStartIfNeeded when resumed, keeping
 * the resumed value in result.
 */
package unnamed;

public final class SuspendResumeContinuation extends ContinuationFrame {
    public Object result;

    public int label;

    public final StartableFlow owner;

    public SuspendResumeContinuation(StartableFlow owner, ContinuationHandle continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label before this frame is handed back to the owner.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emitStartIfNeeded(0, this);
    }
}
