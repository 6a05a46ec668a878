/*
 * Resumption frame for StateHolder.refresh. On resume it stores the value, sets the sign bit of
 * label and calls refresh again with false and itself.
 */
package unnamed;

public final class SuspendContinuation extends SuspendFrame {
    public StateSnapshot spilledSnapshot;
    public StateHolder spilledHolder;
    public Object result;
    public int label;
    public final StateHolder target;
    public boolean spilledFlag;

    public SuspendContinuation(StateHolder stateHolder, ResumeHandle completion) {
        super(completion);
        this.target = stateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.target.refresh(false, this);
    }
}
