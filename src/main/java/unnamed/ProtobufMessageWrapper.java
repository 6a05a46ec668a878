/*
 * A builder over a shaded Tink protobuf message; clone returns copy() and the default instance is
 * the inherited defaultInstance field.
 */
package unnamed;

public final class ProtobufMessageWrapper extends AbstractMessageBuilder
    implements Copyable
{

    public ProtobufMessageWrapper(com.google.crypto.tink.shaded.protobuf.d d1)
    {
        super(d1);
    }

    @Override
    public final Object clone()
    {
        return copy();
    }

    @Override
    public final com.google.crypto.tink.shaded.protobuf.d getDefaultInstanceForType()
    {
        return defaultInstance;
    }
}
