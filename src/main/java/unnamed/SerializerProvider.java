/*
 * Every serializer() call returns the shared SerializerImpl.INSTANCE.
 */
package unnamed;

public final class SerializerProvider {
    public final Serializer serializer() {
        return SerializerImpl.INSTANCE;
    }
}
