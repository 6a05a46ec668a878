/*
 * Encodes a TimeRange as two long fields, startMs and endMs, in that order.
 */
package unnamed;

import java.io.IOException;

public final class TimeRangeEncoder implements ValueEncoder {
    public static final TimeRangeEncoder INSTANCE = new TimeRangeEncoder();
    /**
     * Each key carries an unmodifiable map from FieldTag.class to a FieldTagValue: 1 for the start
     * and 2 for the end.
     */
    public static final FieldKey START_MS_KEY = new FieldKey("startMs", MoveLists.unmodifiable(MoveLists.mapOf(FieldTag.class, new FieldTagValue(1))));
    public static final FieldKey END_MS_KEY = new FieldKey("endMs", MoveLists.unmodifiable(MoveLists.mapOf(FieldTag.class, new FieldTagValue(2))));

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        TimeRange timeRange = (TimeRange) obj;
        EncoderContext context = (EncoderContext) obj2;
        context.addLong(START_MS_KEY, timeRange.start);
        context.addLong(END_MS_KEY, timeRange.end);
    }
}
