/*
 * Builds messages on top of a Tink-shaded protobuf default instance passed in at construction.
 * getDefaultInstanceForType returns that same instance, and clone delegates to copy.
 */
package unnamed;

public final class TinkProtoWrapper extends AbstractMessageBuilder implements Copyable {

    public TinkProtoWrapper(com.google.crypto.tink.shaded.protobuf.d defaultInstance) {
        super(defaultInstance);
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.d getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
