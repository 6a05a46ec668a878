/*
 * Builder over a shaded protobuf default instance. clone() returns whatever copy() from
 * AbstractMessageBuilder produces, which satisfies Copyable.
 */
package unnamed;

public final class ProtoBuilderWrapper extends AbstractMessageBuilder implements Copyable {
    public ProtoBuilderWrapper(com.google.crypto.tink.shaded.protobuf.d defaultInstance) {
        super(defaultInstance);
    }

    public com.google.crypto.tink.shaded.protobuf.d getDefaultInstanceForType() {
        return this.defaultInstance;
    }

    @Override // unnamed.Copyable
    public Object clone() {
        return copy();
    }
}
