/*
 * Builds, once at class load, the shared descriptors for ECDSA keys. These are primitive factories
 * pairing the signing and verifying key classes with their primitive types, and type infos that
 * carry the Tink type URLs and key material kinds for private and public keys. It also creates a
 * key creator and sets the key version constant.
 */
package unnamed;

public abstract class EcdsaKeyRegistry {
    public static final int KEY_VERSION;
    public static final PrivateKeyTypeInfo ecdsaPrivateKeyTypeInfo;
    public static final PrimitiveFactory ecdsaPrivateKeyManager;
    public static final PublicKeyTypeInfo ecdsaPublicKeyTypeInfo;
    public static final PrimitiveFactory ecdsaPublicKeyManager;
    public static final KeyCreator keyCreator;

    static {
        ecdsaPrivateKeyManager = new PrimitiveFactory(EcdsaSigningKey.class, SigningPrimitive.class, new IndexedFunction(24));
        ecdsaPublicKeyManager = new PrimitiveFactory(EcdsaVerifyingKey.class, VerifyingPrimitive.class, new IndexedFunction(25));
        EcdsaPrivateKeyProto.getDefaultInstance();
        ecdsaPrivateKeyTypeInfo = new PrivateKeyTypeInfo("type.googleapis.com/google.crypto.tink.EcdsaPrivateKey", SigningPrimitive.class, KeyMaterialKind.ASYMMETRIC_PRIVATE);
        EcdsaPublicKeyProto.getDefaultInstance();
        ecdsaPublicKeyTypeInfo = new PublicKeyTypeInfo("type.googleapis.com/google.crypto.tink.EcdsaPublicKey", VerifyingPrimitive.class, KeyMaterialKind.ASYMMETRIC_PUBLIC);
        keyCreator = new KeyCreator(6);
        KEY_VERSION = 2;
    }
}
