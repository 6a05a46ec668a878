package unnamed;

/** Gives access to the serializer of this type. */
public final class SerializerHolder {
    /**
     * Always returns the same shared ElementSerializer instance.
     */
    public final CoderSpec serializer() {
        return ElementSerializer.INSTANCE;
    }
}
