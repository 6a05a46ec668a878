/*
 * Writes a report session into an encoder context as twelve named fields, always in the same
 * order. The fields are read from the ReportSessionValue implementation, so any other
 * ReportSession fails the cast. Scalars use typed calls: startedAt through addLong, crashed
 * through addBoolean and generatorType through addInt. The identifier goes as bytes, and every
 * other field, including nested ones, goes through the generic add.
 */
package unnamed;

import java.io.IOException;

public final class SessionEncoder implements ValueEncoder {
    /**
     * Shared instance; the encoder holds no per-call state, so one object serves every encode
     * call.
     */
    public static final SessionEncoder INSTANCE = new SessionEncoder();
    public static final FieldKey GENERATOR_KEY = FieldKey.of("generator");
    public static final FieldKey IDENTIFIER_KEY = FieldKey.of("identifier");
    public static final FieldKey APP_QUALITY_SESSION_ID_KEY = FieldKey.of("appQualitySessionId");
    public static final FieldKey STARTED_AT_KEY = FieldKey.of("startedAt");
    public static final FieldKey ENDED_AT_KEY = FieldKey.of("endedAt");
    public static final FieldKey CRASHED_KEY = FieldKey.of("crashed");
    public static final FieldKey APP_KEY = FieldKey.of("app");
    public static final FieldKey USER_KEY = FieldKey.of("user");
    public static final FieldKey OS_KEY = FieldKey.of("os");
    public static final FieldKey DEVICE_KEY = FieldKey.of("device");
    public static final FieldKey EVENTS_KEY = FieldKey.of("events");
    public static final FieldKey GENERATOR_TYPE_KEY = FieldKey.of("generatorType");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ReportSession session = (ReportSession) obj;
        EncoderContext context = (EncoderContext) obj2;
        context.add(GENERATOR_KEY, ((ReportSessionValue) session).generator);
        // Sends the identifier as raw bytes in ReportEncoding.CHARSET rather than as a string.
        context.add(IDENTIFIER_KEY, ((ReportSessionValue) session).identifier.getBytes(ReportEncoding.CHARSET));
        context.add(APP_QUALITY_SESSION_ID_KEY, ((ReportSessionValue) session).appQualitySessionId);
        context.addLong(STARTED_AT_KEY, ((ReportSessionValue) session).startedAt);
        // Unlike startedAt, endedAt goes through the generic add rather than addLong.
        context.add(ENDED_AT_KEY, ((ReportSessionValue) session).endedAt);
        context.addBoolean(CRASHED_KEY, ((ReportSessionValue) session).crashed);
        context.add(APP_KEY, ((ReportSessionValue) session).app);
        context.add(USER_KEY, ((ReportSessionValue) session).user);
        context.add(OS_KEY, ((ReportSessionValue) session).os);
        context.add(DEVICE_KEY, ((ReportSessionValue) session).device);
        context.add(EVENTS_KEY, ((ReportSessionValue) session).events);
        context.addInt(GENERATOR_TYPE_KEY, ((ReportSessionValue) session).generatorType);
    }
}
