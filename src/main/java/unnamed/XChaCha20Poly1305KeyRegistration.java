/*
 * Static setup for the XChaCha20-Poly1305 AEAD key type. It pairs the key class with AeadPrimitive
 * through a KeyConstructor and initializes the key proto before creating the type manager for its
 * symmetric type URL.
 */
package unnamed;

public abstract class XChaCha20Poly1305KeyRegistration {
    public static final ClassPair keyManager;
    public static final TypedKeyManager keyType;
    public static final KeyFormats keyFormats = new KeyFormats();
    public static final IndexedFactory keyCreator = new IndexedFactory(15);

    static {
        KeyConstructor keyConstructor = new KeyConstructor(7);
        keyManager = new ClassPair(XChaChaKey.class, AeadPrimitive.class, keyConstructor);
        XChaChaKeyProto.initialize();
        keyType = new TypedKeyManager("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", AeadPrimitive.class, KeyMaterialKind.SYMMETRIC);
    }
}
