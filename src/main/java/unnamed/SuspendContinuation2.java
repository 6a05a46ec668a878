/*
 * Holds the state of a suspending call on host. Each resume saves the value in result, sets the
 * sign bit of label and calls host.resume(false, this) again.
 */
package unnamed;

import java.io.Serializable;

public final class SuspendContinuation2 extends Continuation4 {
    public Object P$0;
    public Object P$1;
    public int label;
    public boolean Z$0;
    public int I$0;
    public FlowState L$0;
    public Serializable L$1;
    public Object result;
    public final SuspendHost host;

    public SuspendContinuation2(SuspendHost host, Continuation4 completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.host.resume(false, this);
    }
}
