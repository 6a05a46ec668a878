/*
 * Serializable value holding session details plus an optional background time and an optional
 * process data map. One constructor rebuilds an instance from decoded fields and a presence mask,
 * and the other builds one directly. copy derives a new instance by taking fields from an existing
 * one according to a mask. equals, hashCode and toString cover all three fields.
 */
package unnamed;

import java.util.Map;

@Serializable
public final class SessionData {
    public static final SessionDataCompanion Companion = new SessionDataCompanion();

    public final SessionDetails sessionDetails;
    public final Timestamp backgroundTime;
    public final Map processDataMap;

    // Bits of "seen" mark which fields were present in the serialized form.
    public SessionData(int seen, SessionDetails sessionDetails, Timestamp backgroundTime, Map processDataMap) {
        // Bit 1 marks sessionDetails as required, and without it the missing-field error is
        // raised. The following throw null is reached only if that call returns, and then fails
        // with NullPointerException.
        if (1 != (seen & 1)) {
            SerializationErrors.throwMissingFieldException(seen, 1, SessionDataSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.sessionDetails = sessionDetails;
        // Bits 2 and 4 are optional and fall back to null. Example: seen = 5 keeps sessionDetails
        // and processDataMap and leaves backgroundTime null.
        if ((seen & 2) == 0) {
            this.backgroundTime = null;
        } else {
            this.backgroundTime = backgroundTime;
        }
        if ((seen & 4) == 0) {
            this.processDataMap = null;
        } else {
            this.processDataMap = processDataMap;
        }
    }

    public SessionData(SessionDetails sessionDetails, Timestamp backgroundTime, Map processDataMap) {
        sessionDetails.getClass();
        this.sessionDetails = sessionDetails;
        this.backgroundTime = backgroundTime;
        this.processDataMap = processDataMap;
    }

    public static SessionData copy(SessionData sessionData, SessionDetails sessionDetails,
                                   Timestamp backgroundTime, Map processDataMap, int mask) {
        // A set mask bit takes that field from the existing instance instead of from the argument.
        // Example: mask = 6 keeps the old backgroundTime and processDataMap and uses the passed
        // sessionDetails.
        if ((mask & 1) != 0) sessionDetails = sessionData.sessionDetails;
        if ((mask & 2) != 0) backgroundTime = sessionData.backgroundTime;
        if ((mask & 4) != 0) processDataMap = sessionData.processDataMap;
        sessionData.getClass();
        sessionDetails.getClass();
        return new SessionData(sessionDetails, backgroundTime, processDataMap);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SessionData)) {
            return false;
        }
        SessionData other = (SessionData) o;
        if (!Intrinsics.areEqual(sessionDetails, other.sessionDetails)) {
            return false;
        }
        if (!Intrinsics.areEqual(backgroundTime, other.backgroundTime)) {
            return false;
        }
        return Intrinsics.areEqual(processDataMap, other.processDataMap);
    }

    @Override
    public final int hashCode() {
        int result = sessionDetails.hashCode() * 31;
        Timestamp time = backgroundTime;
        // backgroundTime is hashed through its raw value rather than through Timestamp.hashCode.
        // Null fields contribute 0.
        int combined = (result + (time == null ? 0 : Long.hashCode(time.value))) * 31;
        Map map = processDataMap;
        return combined + (map != null ? map.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "SessionData(sessionDetails=" + sessionDetails + ", backgroundTime=" + backgroundTime + ", processDataMap=" + processDataMap + ")";
    }

    static {
        ProviderLambda initializer = new ProviderLambda(22);
        // Slots follow field declaration order. Only the third, for processDataMap, is filled,
        // through Lazies.lazy with LazyMode.PUBLICATION.
        serializers = new Serializer[]{
                null,
                null,
                Lazies.lazy(LazyMode.PUBLICATION, initializer)
        };
    }

    public static final Serializer[] serializers;
}
