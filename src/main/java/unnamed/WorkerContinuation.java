/*
 * Continuation for a suspended SuspendWorker.execute call; invokeSuspend stores the resumed value
 * and re-enters execute with this object.
 */
package unnamed;

public final class WorkerContinuation extends BaseContinuation {
    public CapturedState captured;
    public Object result;
    public int label;
    public final SuspendWorker owner;

    public WorkerContinuation(SuspendWorker owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit makes label negative while keeping its low 31 bits intact.
        this.label |= Integer.MIN_VALUE;
        return owner.execute(null, false, this);
    }
}
