/*
 * Immutable record of one channel trace event: a text, a severity, a nanosecond timestamp and an
 * optional subchannel reference. Equality, hashing and the debug string are built from these
 * fields plus a channel-reference slot that is always null here.
 */
package unnamed;

import java.util.Arrays;

/**
 * 表示 Channel 事件的相关信息。
 */
public final class ChannelTraceEvent {

    /**
     * 描述事件的简短文本。
     */
    public final String description;

    /**
     * 表示事件的严重性。
     */
    public final Severity severity;

    /**
     * Channel 事件发生时的时间戳（纳秒）。
     */
    public final long timestampNanos;

    /**
     * 子通道的引用，如果存在可用的话。
     */
    public final InstrumentedRef subchannelRef;

    public ChannelTraceEvent(String description, Severity severity, long timestampNanos, SubchannelRef subchannelRef) {
        this.description = description;
        this.severity = severity;
        this.timestampNanos = timestampNanos;
        this.subchannelRef = subchannelRef;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ChannelTraceEvent)) {
            return false;
        }
        ChannelTraceEvent that = (ChannelTraceEvent) other;
        // The null-to-null comparison for the channel reference is constant. Two events therefore
        // match exactly when description, severity, timestamp and subchannel reference all match.
        return EqualityUtil.equal(this.description, that.description)
                && EqualityUtil.equal(this.severity, that.severity)
                && this.timestampNanos == that.timestampNanos
                && EqualityUtil.equal(null, null)
                && EqualityUtil.equal(this.subchannelRef, that.subchannelRef);
    }

    @Override
    public final int hashCode() {
        // Hashes the same five slots that equals compares, in the same order; the fixed null slot
        // adds nothing of its own.
        return Arrays.hashCode(new Object[]{this.description, this.severity, Long.valueOf(this.timestampNanos), null, this.subchannelRef});
    }

    @Override
    public final String toString() {
        ToStringHelper toStringHelper = ToStringUtil.toStringHelper(this);
        // Each add call takes the value first and the label second. channelRef is always printed
        // with a null value.
        toStringHelper.add(this.description, "description");
        toStringHelper.add(this.severity, "severity");
        toStringHelper.add(this.timestampNanos, "timestampNanos");
        toStringHelper.add(null, "channelRef");
        toStringHelper.add(this.subchannelRef, "subchannelRef");
        return toStringHelper.toString();
    }
}
