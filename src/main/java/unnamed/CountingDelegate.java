/*
 * Node2 wrapper that forwards every stream event unchanged to a delegate. On stream close it first
 * tallies the outcome in the counters of the chain factory reached through its node factory.
 * Counting happens only when that factory's tracing config has at least one recorder set, and it
 * always comes before the close is forwarded, so the delegate sees the status after the tally.
 * toString reports only the delegate.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class CountingDelegate extends Node2 {
    /**
     * Source of the shared ChainFactory whose config and counters streamClosed reads on each
     * close.
     */
    public final ChainedNodeFactory nodeFactory;

    public final Node2 delegate;

    public CountingDelegate(ChainedNodeFactory chainedNodeFactory, Node2 node2) {
        this.nodeFactory = chainedNodeFactory;
        this.delegate = node2;
    }

    @Override
    public final void createPendingStream() {
        this.delegate.createPendingStream();
    }

    @Override
    public final void outboundHeaders() {
        this.delegate.outboundHeaders();
    }

    @Override
    public final void inboundMessage(int seqNo) {
        this.delegate.inboundMessage(seqNo);
    }

    @Override
    public final void inboundMessageRead(int seqNo, long size) {
        this.delegate.inboundMessageRead(seqNo, size);
    }

    @Override
    public final void inboundTrailers(Options options) {
        this.delegate.inboundTrailers(options);
    }

    @Override
    public final void inboundUncompressedSize(long bytes) {
        this.delegate.inboundUncompressedSize(bytes);
    }

    @Override
    public final void inboundWireSize(long bytes) {
        this.delegate.inboundWireSize(bytes);
    }

    @Override
    public final void inboundHeaders() {
        this.delegate.inboundHeaders();
    }

    @Override
    public final void outboundMessage(int seqNo) {
        this.delegate.outboundMessage(seqNo);
    }

    @Override
    public final void outboundMessageSent(int seqNo, long wireSize, long uncompressedSize) {
        this.delegate.outboundMessageSent(seqNo, wireSize, uncompressedSize);
    }

    @Override
    public final void outboundUncompressedSize(long bytes) {
        this.delegate.outboundUncompressedSize(bytes);
    }

    @Override
    public final void outboundWireSize(long bytes) {
        this.delegate.outboundWireSize(bytes);
    }

    /**
     * An OK status increments the succeeded counter and any other status the failed one; e.g. with
     * only secondaryRecorder set and a failing status, failed goes from 4 to 5. Both counters are
     * used as AtomicLong, so closes on different threads don't lose counts.
     */
    @Override
    public final void streamClosed(CallStatus status) {
        ChainFactory chainFactory = this.nodeFactory.factory;
        boolean ok = status.isOk();
        TracingConfig config = chainFactory.config;
        if (config.primaryRecorder != null || config.secondaryRecorder != null) {
            CoroutineScope2 counters = chainFactory.counters;
            if (ok) {
                ((AtomicLong) counters.succeeded).getAndIncrement();
            } else {
                ((AtomicLong) counters.failed).getAndIncrement();
            }
        }
        // Forwarded whether or not a recorder is configured, and whatever the status.
        this.delegate.streamClosed(status);
    }

    @Override
    public final void streamCreated(StreamAttributes attributes, Options options) {
        this.delegate.streamCreated(attributes, options);
    }

    @Override
    public final String toString() {
        ObjectDescription description = MoreObjectsCompat.toStringHelper(this);
        description.add(this.delegate, "delegate");
        return description.toString();
    }
}
