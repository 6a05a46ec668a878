/*
 * A continuation that stores the resumed value, sets the sign bit of label and passes itself back
 * to SuspendHelpers.execute.
 */
package unnamed;

public final class SuspendContinuation4 extends Continuation4 {
    public Object result;
    public int label;
    public SuspendTarget target;
    public SuspendOwner owner;

    public SuspendContinuation4(Continuation3 c) {
        super(c);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SuspendHelpers.execute(null, this);
    }
}
