package unnamed;

import com.selrivio.checkers.view.activity.DashboardActivity;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseRegistrar;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Provider;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.util.Set;

/**
 * Shared implementation of several callbacks and key handlers; {@link #kind} selects which behaviour applies.
 */
public final class ServiceDispatcher implements ResultCallback, ValueTransformer, ComponentCreator, EventCallback,
        FlaggedEventCallback, FloatEasing, ParametersSerializer, ParametersParser, Listener, KeyConverter,
        ActionHandler {
    /**
     * Each interface method switches on kind and sends every value its cases don't name to its
     * default branch. So a wrong kind never fails here; it quietly runs the default behaviour.
     */
    public final int kind;

    public ServiceDispatcher(int i) {
        this.kind = i;
    }

    /**
     * All arguments are ignored and kind is always 9. Kind 9 makes invoke take its default branch,
     * which sets loadErrorState to 1.
     */
    public ServiceDispatcher(EventTimeInfo eventTime, LoadInfo loadInfo, MediaLoadInfo mediaLoadInfo,
            IOException error, boolean wasCanceled) {
        kind = 9;
    }

    /**
     * The message comes first and the values are appended with no separator. For example, message
     * "x: " with 1 and 2 gives "x: 12", and a null value appears as "null". Each of these helpers
     * always throws.
     */
    public static void throwDatabasePairError(Object first, Object second, String message) {
        String text = new StringBuilder(message).append(first).append(second).toString();
        throw new DatabaseException(text);
    }

    public static void throwDatabaseError(Object value, String message) {
        String text = new StringBuilder(message).append(value).toString();
        throw new DatabaseException(text);
    }

    public static void throwRuntimeError(String message, Object first, Object second, Object third) {
        String text = new StringBuilder(message).append(first).append(second).append(third).toString();
        throw new RuntimeException(text);
    }

    public static void throwIllegalState(Object value, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(value).toString());
    }

    public static void throwIllegalArgument(String message, Object first, Object second, Object third) {
        throw new IllegalArgumentException(new StringBuilder(message).append(first).append(second).append(third).toString());
    }

    public static void throwAssertion(String message, Object first, Object second, Object third) {
        String text = new StringBuilder(message).append(first).append(second).append(third).toString();
        throw new AssertionError(text);
    }

    /**
     * Kind 24 builds an ECDSA Signer, 25 an EcdsaVerifier, 26 an Ed25519 signer, and any other
     * kind an Ed25519 verifier. A key of the wrong class fails the cast with ClassCastException.
     */
    @Override
    public Object createPrimitive(CryptoKey key) {
        try {
            int kind = this.kind;
            Ed25519Variant legacyVariant = Ed25519Variant.LEGACY;
            Object primitive = null;
            switch (kind) {
                case 24:
                    {
                        EcdsaPrivKey privateKey = (EcdsaPrivKey) key;
                        Provider provider = ProviderUtil.getPreferredProvider();
                        HashAlgorithm hash = (HashAlgorithm) EcdsaVerifier.HASH_TYPES.forward(privateKey.publicKey.parameters.hashType);
                        ProtoConverter encodings = EcdsaVerifier.ENCODINGS;
                        EcdsaPubKey publicKey = privateKey.publicKey;
                        SignatureEncoding encoding = (SignatureEncoding) encodings.forward(publicKey.parameters.signatureEncoding);
                        ProtoConverter curves = EcdsaVerifier.CURVES;
                        EcdsaParams parameters = publicKey.parameters;
                        ECParameterSpec spec = CurveSpecs.toParameterSpec((EcCurve) curves.forward(parameters.curveType));
                        BigInteger value = (BigInteger) privateKey.privateValue.value;
                        ECPrivateKeySpec privateSpec = new ECPrivateKeySpec(value, spec);
                        // The KeyFactory comes from the preferred provider when one exists,
                        // otherwise from EngineFactory. A spec that does not fit the curve throws
                        // here.
                        ECPrivateKey ecPrivateKey = (ECPrivateKey) (provider != null ? KeyFactory.getInstance("EC", provider)
                                : (KeyFactory) EngineFactory.KEY_FACTORY.strategy.getInstance("EC")).generatePrivate(privateSpec);
                        privateKey.getParameters().hasIdRequirement();
                        if (parameters.variant.equals(EcdsaVariant.LEGACY)) {
                            byte[] legacySuffix = Signer.LEGACY_SUFFIX;
                        } else {
                            byte[] noSuffix = Signer.NO_SUFFIX;
                        }
                        Signer signer = new Signer();
                        // This check runs after the key conversion above. A key that cannot be
                        // converted therefore fails before the FIPS error is raised.
                        if (!FipsCompat.supports(2)) {
                            SecurityErrors.fail("Can not use ECDSA in FIPS-mode, as BoringCrypto is not available.");
                            throw null;
                        }
                        HashValidator.validate(hash);
                        new StringBuilder().append(hash).append("withECDSA");
                        return signer;
                    }
                case 25:
                    {
                        EcdsaPubKey publicKey = (EcdsaPubKey) key;
                        byte[] noSuffix = EcdsaVerifier.NO_SUFFIX;
                        Provider provider = ProviderUtil.getPreferredProvider();
                        ProtoConverter curves = EcdsaVerifier.CURVES;
                        EcdsaParams parameters = publicKey.parameters;
                        ECParameterSpec spec = CurveSpecs.toParameterSpec((EcCurve) curves.forward(parameters.curveType));
                        ECPoint point = publicKey.publicPoint;
                        ECPublicKeySpec publicSpec = new ECPublicKeySpec(point, spec);
                        ECPublicKey ecPublicKey = (ECPublicKey) (provider != null ? KeyFactory.getInstance("EC", provider)
                                : (KeyFactory) EngineFactory.KEY_FACTORY.strategy.getInstance("EC")).generatePublic(publicSpec);
                        HashAlgorithm hash = (HashAlgorithm) EcdsaVerifier.HASH_TYPES.forward(parameters.hashType);
                        SignatureEncoding encoding = (SignatureEncoding) EcdsaVerifier.ENCODINGS.forward(parameters.signatureEncoding);
                        // The verifier is built with the key's output prefix bytes and a suffix.
                        // The LEGACY variant gets LEGACY_SUFFIX and every other variant gets
                        // NO_SUFFIX.
                        byte[] outputPrefix = publicKey.outputPrefix.toByteArray();
                        byte[] suffix = parameters.variant.equals(EcdsaVariant.LEGACY) ? EcdsaVerifier.LEGACY_SUFFIX : EcdsaVerifier.NO_SUFFIX;
                        return new EcdsaVerifier(ecPublicKey, hash, encoding, outputPrefix, suffix, provider);
                    }
                case 26:
                    {
                        Ed25519PrivKey privateKey = (Ed25519PrivKey) key;
                        // When allows(1) is false, fail is called instead. If it returns, the
                        // method returns null.
                        if (FipsCompat.allows(1)) {
                            try {
                                if (false) {
                                    throw (GeneralSecurityException) null;
                                }
                                // Signer.createEd25519 is tried first. Only a
                                // GeneralSecurityException from it leads to the local fallback
                                // below.
                                primitive = Signer.createEd25519(privateKey);
                            } catch (GeneralSecurityException e) {
                                byte[] keyBytes = ((ImmutableBytes) privateKey.privateKeyBytes.value).toByteArray();
                                privateKey.getParameters().hasIdRequirement();
                                Ed25519Variant variant = privateKey.publicKey.parameters.variant;
                                Signer signer = new Signer();
                                if (!FipsCompat.allows(1)) {
                                    SecurityErrors.fail("Can not use Ed25519 in FIPS-mode.");
                                    throw null;
                                }
                                // The fallback accepts only a private key of exactly 32 bytes.
                                if (keyBytes.length != 32) {
                                    ArgumentErrors.fail("Given private key's length is not 32");
                                    throw null;
                                }
                                // Any exception from deriving the point propagates before
                                // primitive is assigned.
                                Ed25519Math.scalarBaseMult(Ed25519Math.expandSeed(keyBytes)).encode();
                                primitive = signer;
                            }
                        } else {
                            SecurityErrors.fail("Can not use Ed25519 in FIPS-mode.");
                        }
                        return primitive;
                    }
                default:
                    {
                        Ed25519PubKey publicKey = (Ed25519PubKey) key;
                        if (FipsCompat.allows(1)) {
                            try {
                                primitive = Ed25519Verifiers.create(publicKey);
                            } catch (GeneralSecurityException e) {
                                byte[] keyBytes = publicKey.publicKeyBytes.toByteArray();
                                byte[] outputPrefix = publicKey.outputPrefix.toByteArray();
                                // The fallback suffix is one zero byte for the LEGACY variant and
                                // empty for all other variants.
                                byte[] suffix = publicKey.parameters.variant != legacyVariant ? new byte[0] : new byte[]{0};
                                primitive = new Ed25519Verifier(keyBytes, outputPrefix, suffix);
                            }
                        } else {
                            SecurityErrors.fail("Can not use Ed25519 in FIPS-mode.");
                        }
                        return primitive;
                    }
            }
        } catch (Throwable thrown) {
            // Checked and unchecked exceptions alike leave unchanged. The throw only satisfies the
            // compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object apply(Object obj) {
        SessionEvent event = (SessionEvent) obj;
        // The encoded text is returned as UTF-8 bytes.
        return EventEncoding.ENCODER.encode(event).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public float identityFloat(float f) {
        // This is an identity mapping, for example 0.25 gives 0.25.
        return f;
    }

    @Override
    public void onResult(Object obj) {
        // Unboxing a null result throws NullPointerException.
        boolean granted = (Boolean) obj;
        // The flag is cleared before logging, so it resets whether permission was granted or
        // denied.
        DashboardActivity.isRequestingNotificationPermission = false;
        if (granted) {
            AnalyticsLogger.logEvent("NotificationPermission", "NotificationPermission_Granted", "NotificationPermission_Granted",
                    "NotificationPermission_Granted");
            return;
        }
        AnalyticsLogger.logEvent("NotificationPermission", "NotificationPermission_Denied", "NotificationPermission_Denied",
                "NotificationPermission_Denied");
    }

    @Override
    public KeySerialization serializeKey(CryptoKey key) {
        // Kind 20 serializes a public key; every other kind treats the key as a private key.
        switch (kind) {
            case 20:
                {
                    EcdsaPubKey publicKey = (EcdsaPubKey) key;
                    ProtoBytes value = EcdsaProtoConverter.toPublicKeyProto(publicKey).toByteString();
                    OutputPrefixType prefixType = EcdsaProtoConverter.toOutputPrefixType(publicKey.parameters.variant);
                    Integer idRequirement = publicKey.idRequirement;
                    return KeySerialization.create("type.googleapis.com/google.crypto.tink.EcdsaPublicKey", value,
                            KeyMaterialType.ASYMMETRIC_PUBLIC, prefixType, idRequirement);
                }
            default:
                {
                    EcdsaPrivKey privateKey = (EcdsaPrivKey) key;
                    // The scalar is written at the curve's field size, so the stored length
                    // follows the curve rather than the value's magnitude.
                    int size = EcdsaProtoConverter.fieldSizeInBytes(privateKey.publicKey.parameters.curveType);
                    ProtoBuilder builder = EcdsaPrivateKeyProto.newBuilder();
                    EcdsaPubKey publicKey = privateKey.publicKey;
                    EcdsaPublicKeyProto publicProto = EcdsaProtoConverter.toPublicKeyProto(publicKey);
                    // copyOnWrite must come before each direct write to builder.instance. This
                    // keeps an already built message from being modified.
                    builder.copyOnWrite();
                    ((EcdsaPrivateKeyProto) builder.instance).setPublicKey(publicProto);
                    byte[] keyValue = BigIntegers.toFixedBytes((BigInteger) privateKey.privateValue.value, size);
                    ProtoBytes keyBytes = ByteStrings.copyFrom(keyValue, 0, keyValue.length);
                    builder.copyOnWrite();
                    ((EcdsaPrivateKeyProto) builder.instance).setKeyValue(keyBytes);
                    ProtoBytes value = ((EcdsaPrivateKeyProto) builder.build()).toByteString();
                    OutputPrefixType prefixType = EcdsaProtoConverter.toOutputPrefixType(publicKey.parameters.variant);
                    // The id requirement of the private key goes with the private serialization.
                    Integer idRequirement = privateKey.getIdRequirement();
                    return KeySerialization.create("type.googleapis.com/google.crypto.tink.EcdsaPrivateKey", value,
                            KeyMaterialType.ASYMMETRIC_PRIVATE, prefixType, idRequirement);
                }
        }
    }

    @Override
    public ProtoConverter serializeParameters(KeyParameters parameters) throws GeneralSecurityException {
        // Kind 18 writes ECDSA parameters; every other kind writes Ed25519 parameters.
        switch (kind) {
            case 18:
                {
                    EcdsaParams ecdsaParameters = (EcdsaParams) parameters;
                    ParamsProtoBuilder builder = ParamsProto.newBuilder();
                    builder.setTypeUrl("type.googleapis.com/google.crypto.tink.EcdsaPrivateKey");
                    ProtoBuilder formatBuilder = EcdsaKeyFormatProto.newBuilder();
                    EcdsaParamsProto paramsProto = EcdsaProtoConverter.toParamsProto(ecdsaParameters);
                    formatBuilder.copyOnWrite();
                    ((EcdsaKeyFormatProto) formatBuilder.instance).setParams(paramsProto);
                    builder.setValue(((EcdsaKeyFormatProto) formatBuilder.build()).toByteString());
                    builder.setOutputPrefixType(EcdsaProtoConverter.toOutputPrefixType(ecdsaParameters.variant));
                    return ProtoConverter.wrap((ParamsProto) builder.build());
                }
            default:
                {
                    Ed25519Params edParameters = (Ed25519Params) parameters;
                    ParamsProtoBuilder builder = ParamsProto.newBuilder();
                    builder.setTypeUrl("type.googleapis.com/google.crypto.tink.Ed25519PrivateKey");
                    // The Ed25519 key format has no fields set. Only the output prefix type
                    // varies, following the variant.
                    builder.setValue(Ed25519KeyFormatProto.getDefaultInstance().toByteString());
                    builder.setOutputPrefixType((OutputPrefixType) Ed25519ProtoConverter.VARIANTS.forward(edParameters.variant));
                    return ProtoConverter.wrap((ParamsProto) builder.build());
                }
        }
    }

    @Override
    public KeyParameters parseParameters(ProtoConverter serialization) throws GeneralSecurityException {
        // Kind 19 parses ECDSA parameters and every other kind parses Ed25519. After a failure
        // report that returns, null is returned.
        int kind = this.kind;
        SignatureParameters parameters = null;
        switch (kind) {
            case 19:
                {
                    ParamsProto proto = (ParamsProto) serialization.proto;
                    if (proto.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.EcdsaPrivateKey")) {
                        EcdsaKeyFormatProto format;
                        try {
                            if (false) {
                                throw (InvalidProtocolBufferException) null;
                            }
                            format = EcdsaKeyFormatProto.parseFrom(proto.getValue(), ExtensionRegistries.empty());
                        } catch (InvalidProtocolBufferException e) {
                            SecurityErrors.failWithCause("Parsing EcdsaParameters failed: ", e);
                            return parameters;
                        }
                        EcdsaParamsBuilder builder = EcdsaParams.builder();
                        builder.hashType = EcdsaProtoConverter.toHashType(format.getParams().getHashType());
                        builder.signatureEncoding = EcdsaProtoConverter.toSignatureEncoding(format.getParams().getEncoding());
                        builder.curveType = EcdsaProtoConverter.toCurveType(format.getParams().getCurve());
                        // The variant comes from the outer proto's output prefix type, not from
                        // the key format.
                        builder.variant = EcdsaProtoConverter.toVariant(proto.getOutputPrefixType());
                        parameters = builder.build();
                    } else {
                        SecurityErrors.failWith(proto.getTypeUrl(), "Wrong type URL in call to EcdsaProtoSerialization.parseParameters: ");
                    }
                    return parameters;
                }
            default:
                {
                    ParamsProto proto = (ParamsProto) serialization.proto;
                    if (proto.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.Ed25519PrivateKey")) {
                        try {
                            if (false) {
                                throw (InvalidProtocolBufferException) null;
                            }
                            // This GeneralSecurityException is not caught here and reaches the
                            // caller.
                            if (Ed25519KeyFormatProto.parseFrom(proto.getValue(), ExtensionRegistries.empty()).getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                        } catch (InvalidProtocolBufferException e) {
                            SecurityErrors.failWithCause("Parsing Ed25519Parameters failed: ", e);
                            return parameters;
                        }
                        Ed25519Variant variant = (Ed25519Variant) Ed25519ProtoConverter.VARIANTS.reverse(proto.getOutputPrefixType());
                        parameters = new Ed25519Params(variant);
                    } else {
                        SecurityErrors.failWith(proto.getTypeUrl(), "Wrong type URL in call to Ed25519ProtoSerialization.parseParameters: ");
                    }
                    return parameters;
                }
        }
    }

    /**
     * Only the cast happens here; an argument of another type throws ClassCastException.
     */
    @Override
    public void invokeWithFlags(Object obj, EventFlags flags) {
        AnalyticsCallback callback = (AnalyticsCallback) obj;
    }

    /**
     * Kind 21 parses a public key and every other kind parses a private key. A version error is
     * not caught by the inner handlers and leaves through the outer rethrow.
     */
    @Override
    public CryptoKey parseKey(Serialization serialization) {
        try {
            int kind = this.kind;
            CryptoKey key = null;
            KeySerialization keySerialization = (KeySerialization) serialization;
            switch (kind) {
                case 21:
                    {
                        String typeUrl = keySerialization.typeUrl;
                        if (typeUrl.equals("type.googleapis.com/google.crypto.tink.EcdsaPublicKey")) {
                            try {
                                if (false) {
                                    throw (InvalidProtocolBufferException) null;
                                }
                                EcdsaPublicKeyProto proto = EcdsaPublicKeyProto.parseFrom(keySerialization.value, ExtensionRegistries.empty());
                                if (proto.getVersion() != 0) {
                                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                                }
                                EcdsaParamsBuilder builder = EcdsaParams.builder();
                                builder.hashType = EcdsaProtoConverter.toHashType(proto.getParams().getHashType());
                                builder.signatureEncoding = EcdsaProtoConverter.toSignatureEncoding(proto.getParams().getEncoding());
                                builder.curveType = EcdsaProtoConverter.toCurveType(proto.getParams().getCurve());
                                builder.variant = EcdsaProtoConverter.toVariant(keySerialization.outputPrefixType);
                                EcdsaParams parameters = builder.build();
                                EcdsaPubKeyBuilder keyBuilder = new EcdsaPubKeyBuilder(2, false);
                                keyBuilder.publicPoint = null;
                                keyBuilder.idRequirement = null;
                                keyBuilder.parameters = parameters;
                                // X and Y are read as unsigned magnitudes, so a leading high bit
                                // does not make a coordinate negative.
                                keyBuilder.publicPoint = new ECPoint(BigIntegers.fromUnsignedBytes(proto.getX().toByteArray()),
                                        BigIntegers.fromUnsignedBytes(proto.getY().toByteArray()));
                                keyBuilder.idRequirement = keySerialization.idRequirement;
                                key = keyBuilder.build();
                            } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                                SecurityErrors.fail("Parsing EcdsaPublicKey failed");
                            }
                        } else {
                            ArgumentErrors.failWith(typeUrl, "Wrong type URL in call to EcdsaProtoSerialization.parsePublicKey: ");
                        }
                        return key;
                    }
                default:
                    {
                        String typeUrl = keySerialization.typeUrl;
                        if (typeUrl.equals("type.googleapis.com/google.crypto.tink.EcdsaPrivateKey")) {
                            try {
                                if (false) {
                                    throw (InvalidProtocolBufferException) null;
                                }
                                EcdsaPrivateKeyProto privateProto = EcdsaPrivateKeyProto.parseFrom(keySerialization.value, ExtensionRegistries.empty());
                                if (privateProto.getVersion() != 0) {
                                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                                }
                                EcdsaPublicKeyProto proto = privateProto.getPublicKey();
                                // The embedded public key carries its own version, which is
                                // checked separately from the outer one.
                                if (proto.getVersion() != 0) {
                                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                                }
                                EcdsaParamsBuilder builder = EcdsaParams.builder();
                                builder.hashType = EcdsaProtoConverter.toHashType(proto.getParams().getHashType());
                                builder.signatureEncoding = EcdsaProtoConverter.toSignatureEncoding(proto.getParams().getEncoding());
                                builder.curveType = EcdsaProtoConverter.toCurveType(proto.getParams().getCurve());
                                builder.variant = EcdsaProtoConverter.toVariant(keySerialization.outputPrefixType);
                                EcdsaParams parameters = builder.build();
                                EcdsaPubKeyBuilder keyBuilder = new EcdsaPubKeyBuilder(2, false);
                                keyBuilder.publicPoint = null;
                                keyBuilder.idRequirement = null;
                                keyBuilder.parameters = parameters;
                                keyBuilder.publicPoint = new ECPoint(BigIntegers.fromUnsignedBytes(proto.getX().toByteArray()),
                                        BigIntegers.fromUnsignedBytes(proto.getY().toByteArray()));
                                keyBuilder.idRequirement = keySerialization.idRequirement;
                                EcdsaPubKey publicKey = keyBuilder.build();
                                EcdsaPrivKeyBuilder privateBuilder = new EcdsaPrivKeyBuilder();
                                privateBuilder.privateValue = null;
                                privateBuilder.publicKey = publicKey;
                                // The private scalar is read as unsigned, the same way as the
                                // coordinates.
                                BigInteger value = BigIntegers.fromUnsignedBytes(privateProto.getKeyValue().toByteArray());
                                privateBuilder.privateValue = new SecretValue(value, 4);
                                key = privateBuilder.build();
                            } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                                SecurityErrors.fail("Parsing EcdsaPrivateKey failed");
                            }
                        } else {
                            ArgumentErrors.failWith(typeUrl, "Wrong type URL in call to EcdsaProtoSerialization.parsePrivateKey: ");
                        }
                        return key;
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Kind 10 returns the FLAC constructor, taking an int, or null when the library is
     * unavailable. Every other kind returns the MIDI no-argument constructor.
     */
    public Constructor getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        int kind = this.kind;
        Constructor constructor = null;
        switch (kind) {
            case 10:
                // The FLAC extractor is only offered when its native library is available.
                return Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                        .getMethod("isAvailable", null).invoke(null, null))
                        ? Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(ContainerExtractor.class)
                        .getConstructor(int.class) : constructor;
            default:
                // If the MIDI class is absent, ClassNotFoundException propagates to the caller.
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(ContainerExtractor.class)
                        .getConstructor(null);
        }
    }

    @Override
    public void invoke(Object obj) {
        // Kind 7 does nothing. Every other kind sets loadErrorState to 1, and a callback that is
        // not a MetricsCallback throws ClassCastException.
        int kind = this.kind;
        AnalyticsCallback callback = (AnalyticsCallback) obj;
        switch (kind) {
            case 7:
                break;
            default:
                ((MetricsCallback) callback).loadErrorState = 1;
                break;
        }
    }

    @Override
    public Object create(ComponentLookup container) {
        // Kind 6 delegates to DatabaseRegistrar; every other kind builds a UserAgentPublisher.
        switch (kind) {
            case 6:
                return DatabaseRegistrar.a(container);
            default:
                {
                    Set versions = container.setOf(QualifiedType.of(LibraryVersionEntry.class));
                    VersionRegistry registry = VersionRegistry.instance;
                    if (registry == null) {
                        synchronized (VersionRegistry.class) {
                            // The second read under the lock keeps racing threads from each
                            // creating a registry.
                            registry = VersionRegistry.instance;
                            if (registry == null) {
                                registry = new VersionRegistry(0);
                                VersionRegistry.instance = registry;
                            }
                        }
                    }
                    return new UserAgentPublisher(versions, registry);
                }
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
