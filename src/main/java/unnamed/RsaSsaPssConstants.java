/*
 * Static setup for an RSA-SSA-PSS signature key type, run once on first use of the class. It pairs
 * the private and public key proto classes with their specs and factories, and calls the private
 * then the public registrar. It also records each type URL with its spec class and key-material
 * kind, builds a key creator and sets version 2.
 */
package unnamed;

public abstract class RsaSsaPssConstants {
    
	public static final int keyVersion;
	
	public static final PrivateKeyParams privateKeyParams;
	public static final PublicKeyParams publicKeyParams;
	
	public static final ClassPair privateKeyManager;
	public static final ClassPair publicKeyManager;
	
	public static final KeyCreator keyCreator;

	static {
		privateKeyManager = new ClassPair(PrivateKeyProto.class, ReaderSpec.class, new KeyFactory(14));
		publicKeyManager = new ClassPair(PublicKeyProto.class, WriterSpec.class, new KeyFactory(15));
		PrivateKeyRegistrar.register();
		privateKeyParams = new PrivateKeyParams("type.googleapis.com/google.crypto.tink.RsaSsaPssPrivateKey",
				ReaderSpec.class, KeyMaterialType.ASYMMETRIC_PRIVATE);
		PublicKeyRegistrar.register();
		publicKeyParams = new PublicKeyParams("type.googleapis.com/google.crypto.tink.RsaSsaPssPublicKey",
				WriterSpec.class, KeyMaterialType.ASYMMETRIC_PUBLIC);
		keyCreator = new KeyCreator(13);
		keyVersion = 2;
	}
}
