/*
 * Returns the shared PayloadSerializer.INSTANCE as its ValueSerializer.
 */
package unnamed;

public final class SerializerProvider2 {
    public final ValueSerializer serializer() {
        return PayloadSerializer.INSTANCE;
    }
}
