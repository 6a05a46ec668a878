/*
 * Static setup for the Ed25519 signature key types. A ClassPair links each key handle class to its
 * spec class through a ServiceDispatcher: the private key to ReaderSpec and the public key to
 * WriterSpec. Each key's proto class is initialized before the manager that names its type URL is
 * built. All the objects are created once, when the class is loaded.
 */
package unnamed;

public abstract class Ed25519KeyRegistration {
    public static final ClassPair signerManager;
    public static final ClassPair verifierManager;
    public static final PrivateKeyManager privateKeyType;
    public static final TypedKeyManager publicKeyType;
    public static final KeyFormats keyFormats = new KeyFormats();
    public static final IndexedFactory keyCreator = new IndexedFactory(7);

    static {
        ServiceDispatcher serviceDispatcher = new ServiceDispatcher(26);
        signerManager = new ClassPair(Ed25519PrivateKeyHandle.class, ReaderSpec.class, serviceDispatcher);
        ServiceDispatcher serviceDispatcher2 = new ServiceDispatcher(27);
        verifierManager = new ClassPair(Ed25519PublicKeyHandle.class, WriterSpec.class, serviceDispatcher2);
        // The private key proto is initialized before privateKeyType refers to its type URL.
        Ed25519PrivateKeyProto.initialize();
        privateKeyType = new PrivateKeyManager("type.googleapis.com/google.crypto.tink.Ed25519PrivateKey", ReaderSpec.class, KeyMaterialKind.ASYMMETRIC_PRIVATE);
        Ed25519PublicKeyProto.initialize();
        publicKeyType = new TypedKeyManager("type.googleapis.com/google.crypto.tink.Ed25519PublicKey", WriterSpec.class, KeyMaterialKind.ASYMMETRIC_PUBLIC);
    }
}
