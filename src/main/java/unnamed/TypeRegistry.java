/*
 * Static initialization registers the shared default codec for this class and RelatedType in a new
 * local registry.
 */
package unnamed;

public abstract class TypeRegistry {
    public static final int DEFAULT_MODE;
    static {
        DEFAULT_MODE = 0;
        CodecRegistry registry = new CodecRegistry();
        DefaultCodec codec = DefaultCodec.INSTANCE;
        registry.register(TypeRegistry.class, codec);
        registry.register(RelatedType.class, codec);
    }
}
