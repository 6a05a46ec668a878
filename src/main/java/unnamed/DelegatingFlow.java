/*
 * Exposes a mutable shared data flow through read-side flow interfaces only. Collecting goes
 * straight to the wrapped flow, and fusing with a new context, capacity or overflow policy is
 * handed to SharedDataFlows.fuse with this wrapper.
 */
package unnamed;

public final class DelegatingFlow implements SharedDataFlow, DataFlow, FusibleDataFlow {
    public final SharedDataFlow delegate;

    public DelegatingFlow(MutableSharedDataFlow delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object collect(DataFlowCollector collector, Continuation3 continuation3) {
        return this.delegate.collect(collector, continuation3);
    }

    @Override
    public final DataFlow fuse(CoroutineContext2 coroutineContext2, int capacity, OverflowPolicy overflowPolicy) {
        return SharedDataFlows.fuse(this, coroutineContext2, capacity, overflowPolicy);
    }
}
