/*
 * Immutable value holding a session's id, the first session's id, its index and its start time in
 * microseconds, with field-by-field equality and a matching hash. The hd6 annotation and Companion
 * te6 go with a second constructor that takes a bitmask of the fields that were read.
 */
package unnamed;

@hd6
public final class SessionDetails {

    public static final te6 Companion = new te6();
    public final String sessionId;
    public final String firstSessionId;
    public final int sessionIndex;
    public final long sessionStartTimestampUs;

    public SessionDetails(String sessionId, String firstSessionId, int sessionIndex, long sessionStartTimestampUs) {
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.sessionStartTimestampUs = sessionStartTimestampUs;
    }

    // Deserialization constructor; all four fields must be present in the mask.
    public SessionDetails(int seenFields, String sessionId, int sessionIndex, String firstSessionId,
                          long sessionStartTimestampUs) {
        // 15 is binary 1111, one bit per field; a mask of 7 lacks the fourth bit, so xf9.m0
        // receives the mask, the required 15 and se6.a's descriptor before the throw.
        if (15 != (seenFields & 0xF)) {
            xf9.m0(seenFields, 15, se6.a.getDescriptor());
            throw null;
        }
        // This constructor takes sessionIndex before firstSessionId, unlike the primary one, but
        // fields are assigned by name so both build the same object.
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.sessionStartTimestampUs = sessionStartTimestampUs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof SessionDetails)) {
            return false;
        }

        SessionDetails it = (SessionDetails)other;
        if (!hh3.f(sessionId, it.sessionId)) {
            return false;
        }

        if (!hh3.f(firstSessionId, it.firstSessionId)) {
            return false;
        }

        if (sessionIndex != it.sessionIndex) {
            return false;
        }

        return sessionStartTimestampUs == it.sessionStartTimestampUs;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order through HashHelper.b and IntHashHelper.b, each
        // given 31, then adds the timestamp's Long.hashCode; sessionId is dereferenced directly,
        // so a null id throws NullPointerException here.
        int hashCode = sessionId.hashCode();
        String str = firstSessionId;
        int result = IntHashHelper.b(sessionIndex, HashHelper.b(hashCode * 31, 31, str), 31);
        return Long.hashCode(sessionStartTimestampUs) + result;
    }

    @Override
    public final String toString() {
        return "SessionDetails(sessionId=" + sessionId + ", firstSessionId=" + firstSessionId + ", sessionIndex=" + sessionIndex + ", sessionStartTimestampUs=" + sessionStartTimestampUs + ')';
    }
}
