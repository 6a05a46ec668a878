/*
 * A FieldTransform with two behaviors chosen by mode. Mode 0 renders a list into a MediaController
 * across the controller's width. Any other mode advances a ScrubController to the play time for a
 * frame timestamp, scaled by rate. The source must be the type its mode expects, and both paths
 * return Unit.
 */
package unnamed;

import java.util.List;

public final class TimelineFunction implements FieldTransform {
    
    public final float rate;
    
    public final Object source;
    
    public final int mode;
    
    public TimelineFunction(final Object source, final float rate, final int mode) {
        super();
        this.mode = mode;
        this.source = source;
        this.rate = rate;
    }
    
    @Override
    public final Object invoke(final Object o) {
        final int mode = this.mode;
        final Unit unit = Unit.INSTANCE;
        final float rate = this.rate;
        final Object source = this.source;
        switch (mode) {
            case 0: {
                final List list = (List)source;
                final MediaController controller = (MediaController)o;
                // The high 32 bits of packedSize are the bit pattern of a float, read here as the
                // width.
                final float width = Float.intBitsToFloat((int)(controller.packedSize() >> 32));
                Float.intBitsToFloat((int)(controller.packedSize() & 0xFFFFFFFFL));
                // Packs width into the high half and 0.0f into the low half, the same layout as
                // packedSize. Masking the low half keeps a negative int bit pattern from
                // sign-extending over the high half.
                final long end = (long)Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(0.0f) & 0xFFFFFFFFL;
                // rate fills both halves of the packed pair, so the same factor applies to both
                // components.
                MediaController.render(controller, new TrackPosition(list, null, 0L, end), 0L, 0L, (long)Float.floatToRawIntBits(rate) << 32 | Float.floatToRawIntBits(rate) & 0xFFFFFFFFL, null, 246);
                return unit;
            }
            default: {
                final ScrubController scrubController = (ScrubController)source;
                final long frameTime = (Long)o;
                // A finished controller ignores further frames.
                if (!scrubController.isFinished()) {
                    final OffsetTracker tracker = scrubController.offsetTracker;
                    // Long.MIN_VALUE means no start has been recorded. The first frame sets the
                    // start and marks status true, so its own offset is 0.
                    if (tracker.startTime() == Long.MIN_VALUE) {
                        tracker.setStartTime(frameTime);
                        ((StateValue)scrubController.status.value).setValue(Boolean.TRUE);
                    }
                    // Offset from the first frame; for example, a start of 1000 and a frame of
                    // 1600 give 600.
                    final long durationOffset = frameTime - tracker.startTime();
                    long playTime;
                    // A rate of 0 leaves the offset unscaled rather than dividing by zero, and
                    // that case is passed to onPlayTimeChanged. For example, rate 2 turns an
                    // offset of 600 into 300, and rate 0.5 turns it into 1200.
                    if (rate == 0.0f) {
                        playTime = durationOffset;
                    }
                    else {
                        playTime = MathUtils.roundToLong(durationOffset / (double)rate);
                    }
                    scrubController.setPlayTime(playTime);
                    scrubController.onPlayTimeChanged(playTime, rate == 0.0f);
                }
                return unit;
            }
        }
    }
}
