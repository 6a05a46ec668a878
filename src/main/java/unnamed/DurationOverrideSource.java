/*
 * A seek map that delegates to a seek index but reports the extractor's durationUs, read afresh on
 * every call, as its duration.
 */
package unnamed;

public final class DurationOverrideSource extends DelegatingSeekMap {

    public final StreamExtractor source;

    public DurationOverrideSource(StreamExtractor extractor, SeekIndex seekIndex) {
        super(seekIndex);
        this.source = extractor;
    }

    @Override
    public final long getDurationUs() {
        return this.source.durationUs;
    }
}
