/*
 * A protobuf-lite message with a params submessage (field 2) and an int version (field 3). The
 * static block creates the shared default instance and registers it with the base class. Builders,
 * parsing and reflection-free schema access all come from h, which dispatches on an operation
 * ordinal.
 */
package unnamed;

public final class VersionedParamsMessage extends com.google.crypto.tink.shaded.protobuf.d {
    private static final VersionedParamsMessage DEFAULT_INSTANCE;
    public static final int PARAMS_FIELD_NUMBER = 2;
    /**
     * Created lazily in h. It is volatile so that the double-checked locking there publishes a
     * fully built parser.
     */
    private static volatile MessageParser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 3;
    /**
     * Bit 1 records that params has been set. setParams turns it on.
     */
    private int bitField0_;
    private ParamsMessage params_;
    private int version_;

    static {
        VersionedParamsMessage versionedParamsMessage = new VersionedParamsMessage();
        DEFAULT_INSTANCE = versionedParamsMessage;
        // The default instance must be registered before newBuilder or parseFrom use it.
        com.google.crypto.tink.shaded.protobuf.d.t(VersionedParamsMessage.class, versionedParamsMessage);
    }

    public static VersionedParamsBuilder newBuilder() {
        return (VersionedParamsBuilder) DEFAULT_INSTANCE.g();
    }

    public static VersionedParamsMessage parseFrom(ByteSequence input, ExtensionLookup extensionRegistry) {
        return (VersionedParamsMessage) com.google.crypto.tink.shaded.protobuf.d.r(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    // Dispatches on the ordinal of the requested message operation
    @Override
    public final Object h(int method) {
        // Ordinal 1 and any ordinal above 6 match no case and reach throw null, which raises a
        // NullPointerException.
        switch (MoveLists.ordinalOf(method)) {
            case 0:
                return (byte) 1;
            case 2:
                // The field names are listed in the order the schema reads them, with bitField0_
                // first.
                return new FieldSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "params_", "version_"});
            case 3:
                return new VersionedParamsMessage();
            case 4:
                return new VersionedParamsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (VersionedParamsMessage.class) {
                        // A second read under the lock keeps two threads that both saw null from
                        // each creating a parser.
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
        throw null;
    }

    public final ParamsMessage getParams() {
        ParamsMessage params = this.params_;
        // An unset field reads as the default instance instead of null.
        return params == null ? ParamsMessage.defaultInstance() : params;
    }

    public final void setParams(ParamsMessage params) {
        this.params_ = params;
        this.bitField0_ |= 1;
    }
}
