/*
 * Continuation frame for FlowProducer.produce. Resuming stores the result and re-enters produce
 * with this frame.
 */
package unnamed;

public final class SuspendLambdaState extends BaseContinuation {
    public Object pendingResult;

    public ChannelHandle channel;

    public FlowHandle flow;

    public JobHandle job;

    public int labelBits;

    public FlowProducer scopeHolder;

    public final FlowProducer owner;

    public SuspendLambdaState(FlowProducer owner, ContinuationCallback completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.pendingResult = obj;
        // Setting the sign bit of labelBits before re-entering produce flags this call as a
        // resumption.
        this.labelBits |= Integer.MIN_VALUE;
        FlowProducer.produce(owner, null, this);
        return SuspendMarker.COROUTINE_SUSPENDED;
    }
}
