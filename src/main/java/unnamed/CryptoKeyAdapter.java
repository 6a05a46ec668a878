/*
 * Bundles many unrelated single-method interfaces into one class, and in the methods that switch
 * on kind, the constructor's kind picks the branch. Most of the code converts HMAC keys and
 * parameters to and from proto-backed records tagged with the HmacKey type URL. serializeKey pairs
 * with parseKey, and serializeParameters pairs with parseParameters. Each parser reports any other
 * type URL and returns null, and throws on a nonzero version. then maps a messaging registration
 * reply Bundle to a string or an IOException. Static helpers build a message and throw, and
 * rethrow lets checked exceptions leave methods that do not declare them.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.selrivio.inappmarket.ui.store.IAMStoreView$onRedeemSuccess$1;
import com.selrivio.inappmarket.ui.store.IAMStoreView$showNetworkActionPopupView$1;
import com.selrivio.sdk.callback.CommonCallback;
import com.selrivio.sdk.client.GGAchievementClient;
import com.selrivio.sdk.client.multiplayer.game.GamePlayManager;
import com.selrivio.sdk.client.multiplayer.game.GamePlayManagerV3;
import com.selrivio.sdk.client.multiplayer.game.GamePlayManagerV4;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.firebase.firestore.FirestoreRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

public final class CryptoKeyAdapter implements
        InstanceFactory, OnSuccessListener, ResultConsumer, Processor, OnFailureListener, CommonCallback, Continuation,
        ActionHandler, KeyConverter, ParametersConverter, Listener, PrimitiveFactory
{
    /**
     * Picks the branch in createPrimitive, call, createExtractors and create. Every other
     * interface method ignores it.
     */
    public final int kind;

    /**
     * Does not keep the binding argument. It only fixes kind to 15, which no switch names, so
     * every switch takes its default branch.
     */
    public CryptoKeyAdapter(ItemVariantBinding binding)
    {
        this.kind = 15;
    }

    /**
     * Each helper below ends by throwing and never returns normally. The message is the given text
     * followed by the values in order, for example failWithNumber(3, "size: ") throws
     * IllegalArgumentException("size: 3").
     */
    public static void failWithNumber(int value, String message)
    {
        String text = new StringBuilder(message).append(value).toString();
        throw new IllegalArgumentException(text);
    }

    /**
     * String concatenation turns null parts into "null", so failWithPair(null, 5) throws with the
     * message "null5".
     */
    public static void failWithPair(Object first, Object second)
    {
        String text = "" + first + second;
        throw new IllegalArgumentException(text.toString());
    }

    public static void failState(Object value, String message)
    {
        throw new IllegalStateException(new StringBuilder(message).append(value).toString());
    }

    /**
     * Casts the int suffix to a char, so a suffix of 46 ends the message with '.' rather than the
     * digits 46.
     */
    public static void failWithChar(String message, Object value, int suffix)
    {
        String text = new StringBuilder(message).append(value).append((char) suffix).toString();
        throw new IllegalArgumentException(text);
    }

    public static void failWithParts(String message, Object first, Object second, Object third, Object fourth)
    {
        throw new IllegalArgumentException(
                new StringBuilder(message).append(first).append(second).append(third).append(fourth).toString());
    }

    /**
     * Wraps any throwable, checked or not, in an unchecked RuntimeException and keeps it as the
     * cause.
     */
    public static void wrapUnchecked(Throwable cause)
    {
        throw new RuntimeException(cause);
    }

    public static void failStateWith(Object value, String message)
    {
        String text = new StringBuilder(message).append(value).toString();
        throw new IllegalStateException(text);
    }

    public static void failWithCharSuffix(String message, Object value, int suffix)
    {
        String text = new StringBuilder(message).append(value).append((char) suffix).toString();
        throw new IllegalArgumentException(text.toString());
    }

    @Override
    public final Object createPrimitive(Context2 keyTemplate)
    {
        // Kind 18 yields a primitive only when Hashing.isSupported(2) holds. Otherwise it reports
        // the error and, if reportError returns, returns null.
        switch (kind)
        {
            case 18:
                KeyFormat format = (KeyFormat)keyTemplate;
                HmacPrimitive hmacPrimitive = new HmacPrimitive();
                if (!Hashing.isSupported(2)) {
                    GameOverHandler.reportError("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
                    hmacPrimitive = null;
                }
                return hmacPrimitive;
            // Every other kind builds the MAC name by prefixing the hash algorithm's text with
            // HMAC, so an algorithm that prints as SHA256 gives HMACSHA256. It calls the format's
            // checker before it returns a new wrapper.
            default:
                KeyFormat temp = (KeyFormat)keyTemplate;
                HmacWrapper hmacWrapper = new HmacWrapper();
                String mac = "HMAC" + temp.params.hashAlgorithm;
                byte[] key = ((SecretBytes) temp.keyHolder.value).toByteArray();
                SecretKeySpec mac0 = new SecretKeySpec(key, "HMAC");
                new HmacEngine(mac, mac0);
                HmacKeyParameters p = temp.params;
                int keySize = p.keySize;
                temp.checker.validate();
                if (p.variant.equals(Variant.LEGACY)) {
                    Arrays.copyOf(HmacWrapper.sharedBytes, 1);
                }
                return hmacWrapper;
        }
    }

    @Override
    public final void accept(Object o)
    {
    }

    @Override
    public final void call()
    {
        switch (kind)
        {
            // Kinds 11, 12, 13 and 28 each have their own target. Any other kind, including 15,
            // runs the default.
            case 11:
                GamePlayManager.a();
                break;
            case 12:
                GamePlayManagerV3.a();
                break;
            case 13:
                GamePlayManagerV4.b();
                break;
            case 28:
                IAMStoreView$onRedeemSuccess$1.a();
                break;
            default:
                IAMStoreView$showNetworkActionPopupView$1.b();
        }
    }

    @Override
    public final Extractor[] createExtractors() {
        switch (kind)
        {
            // Each call returns a new one-element array. Kind 6 gets the primary extractor and
            // every other kind gets the fallback.
            case 6:
                return new Extractor[]{new PrimaryExtractor()};
            default:
                return new Extractor[]{new FallbackExtractor()};
        }
    }

    @Override
    public final Record serializeKey(Context2 keyFormat) throws GeneralSecurityException
    {
        // Builds params from the key size and the hash looked up in the shared registry. It nests
        // them with the raw key bytes in a key proto, then wraps that proto's bytes in a Record
        // with the HmacKey type URL, symmetric material type, the variant's output prefix and the
        // id requirement. parseKey reverses these lookups with fromProto, so each registry must
        // map both ways.
        KeyFormat hmacKeyFormat = (KeyFormat)keyFormat;
        AbstractMessageBuilder keyProtobuilder = HmacKeyProto.newBuilder();
        HmacKeyParameters hmacKeyParameters = hmacKeyFormat.params;
        AbstractMessageBuilder paramsBuilder = HmacParamsProto.newBuilder();
        int keySize = hmacKeyParameters.keySize;
        // Every direct write to a builder's instance comes after ensureOwnInstance. Keep that
        // pairing when you add fields.
        paramsBuilder.ensureOwnInstance();
        ((HmacParamsProto) paramsBuilder.instance).setKeySize(keySize);
        HashType hashType = (HashType)
                ProtoRegistry.hashRegistry.lookup(hmacKeyParameters.hashAlgorithm);
        paramsBuilder.ensureOwnInstance();
        ((HmacParamsProto) paramsBuilder.instance).setHash(hashType);
        HmacParamsProto tmp = (HmacParamsProto) paramsBuilder.build();
        keyProtobuilder.ensureOwnInstance();
        ((HmacKeyProto) keyProtobuilder.instance).setParams(tmp);
        byte[] bytes = ((SecretBytes) hmacKeyFormat.keyHolder.value).toByteArray();
        LiteralByteString byteString =
                ByteSequence.wrap(bytes, 0, bytes.length);
        keyProtobuilder.ensureOwnInstance();
        ((HmacKeyProto) keyProtobuilder.instance).setKeyValue(byteString);
        LiteralByteString keyBytes = ((HmacKeyProto) keyProtobuilder.build()).toByteString();
        Format outputPrefixType = (Format)
                ProtoRegistry.variantRegistry.lookup(hmacKeyFormat.params.variant);
        Integer idRequirement = hmacKeyFormat.idRequirement;
        return Record.create(
                "type.googleapis.com/google.crypto.tink.HmacKey",
                keyBytes,
                KeyMaterialType.SYMMETRIC,
                outputPrefixType,
                idRequirement);
    }

    @Override
    public final KeyHandle serializeParameters(KeyParameters keyParameters) throws GeneralSecurityException
    {
        // Unlike serializeKey, carries no key bytes. The value is a key format proto that holds
        // params and the version, and the result is a KeyHandle around a KeyProto with the HmacKey
        // type URL and the variant's output prefix.
        HmacKeyParameters k = (HmacKeyParameters) keyParameters;
        KeyProtoBuilder keyBuilder = KeyProto.newBuilder();
        keyBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.HmacKey");
        AbstractMessageBuilder formatBuilder = HmacKeyFormatProto.newBuilder();
        AbstractMessageBuilder paramsBuilder = HmacParamsProto.newBuilder();
        int keySize = k.keySize;
        paramsBuilder.ensureOwnInstance();
        ((HmacParamsProto) paramsBuilder.instance).setKeySize(keySize);
        HashType hash = (HashType)
                ProtoRegistry.hashRegistry.lookup(k.hashAlgorithm);
        paramsBuilder.ensureOwnInstance();
        ((HmacParamsProto) paramsBuilder.instance).setHash(hash);
        HmacParamsProto paramsProto = (HmacParamsProto) paramsBuilder.build();
        formatBuilder.ensureOwnInstance();
        ((HmacKeyFormatProto) formatBuilder.instance).setParams(paramsProto);
        // parseParameters throws for any version other than 0, so only parameters written with
        // version 0 read back.
        int version = k.version;
        formatBuilder.ensureOwnInstance();
        ((HmacKeyFormatProto) formatBuilder.instance).setVersion(version);
        HmacKeyFormatProto keyFormatProto = (HmacKeyFormatProto) formatBuilder.build();
        keyBuilder.setValue(keyFormatProto.toByteString());
        Format outputPrefixType = (Format) ProtoRegistry.variantRegistry.lookup(k.variant);
        keyBuilder.setOutputPrefixType(outputPrefixType);
        KeyProto keyProto = (KeyProto) keyBuilder.build();
        return KeyHandle.create(keyProto);
    }

    @Override
    public final KeyParameters parseParameters(KeyHandle keyData) throws GeneralSecurityException
    {
        HmacKeyFormatProto format;
        KeyProto keyProto = (KeyProto) keyData.keyProto;
        // Reports a parse failure through reportErrorWithCause and returns null if that call
        // returns.
        if (keyProto.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
            try {
                format =
                        HmacKeyFormatProto.parseFrom(
                                keyProto.getValue(), RegistryProvider.getEmptyRegistry());
            } catch (InvalidProtocolBufferException protoEx) {
                GameOverHandler.reportErrorWithCause("Parsing HmacParameters failed: ", protoEx);
                return null;
            }
            if (format.getVersion() != 0) {
                throw new GeneralSecurityException(
                        "Parsing HmacParameters failed: unknown Version " + format.getVersion());
            }
            // Takes the key size from the format, the tag size and hash from its params, and the
            // variant from the KeyProto's output prefix type.
            ChildDrmEventListener builder = HmacKeyParameters.newBuilder();
            builder.keySize = format.getKeySize();
            builder.tagSize = format.getParams().getTagSize();
            builder.hashAlgorithm = (HashAlgorithm) ProtoRegistry.hashRegistry
                    .fromProto(format.getParams().getHash());
            builder.variant = (Variant) ProtoRegistry.variantRegistry.fromProto(
                    keyProto.getOutputPrefixType());
            return builder.build();
        }
        GameOverHandler.reportTypeUrlMismatch(keyProto.getTypeUrl(),
                "Wrong type URL in call to HmacProtoSerialization.parseParameters: ");
        return null;
    }

    @Override
    public final Context2 parseKey(SerializedKey serializedKey) {
        Context2 keyHolderByte;
        try {
            Record keyProtoSerialized = (Record) serializedKey;
            if (keyProtoSerialized.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                try {
                    HmacKeyProto keyProto =
                            HmacKeyProto.parseFrom(
                                    keyProtoSerialized.value, RegistryProvider.getEmptyRegistry());
                    // A nonzero version raises GeneralSecurityException, which the inner catch
                    // does not cover. The outer catch passes it to rethrow, so it leaves this
                    // method without being declared.
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    HmacKeyParameters p = null;
                    ChildDrmEventListener paramsBuilder = HmacKeyParameters.newBuilder();
                    // Takes the key size from the stored key bytes, not from a stored field, so a
                    // 32-byte key value yields keySize 32.
                    paramsBuilder.keySize = keyProto.getKeyValue().size();
                    paramsBuilder.tagSize = keyProto.getParams().getTagSize();
                    paramsBuilder.hashAlgorithm =
                            (HashAlgorithm) ProtoRegistry.hashRegistry
                                    .fromProto(keyProto.getParams().getHash());
                    paramsBuilder.variant =
                            (Variant) ProtoRegistry.variantRegistry.fromProto(
                                    keyProtoSerialized.outputPrefix);
                    p = paramsBuilder.build();

                    byte[] byteKey = keyProto.getKeyValue().toByteArray();
                    SecretBytes secretKey = SecretBytes.copyFrom(byteKey);
                    KeyHolder keyHolder = new KeyHolder(secretKey, 3);
                    // Clears the key holder and id requirement before filling them. The id
                    // requirement comes from the Record, not the proto.
                    DifficultyItemViews hmacKeyBuilder = new DifficultyItemViews(7, false);
                    hmacKeyBuilder.keyHolder = null;
                    hmacKeyBuilder.idRequirement = null;
                    hmacKeyBuilder.params =
                            p;
                    hmacKeyBuilder.keyHolder =
                            keyHolder;
                    hmacKeyBuilder.idRequirement = keyProtoSerialized.idRequirement;
                    keyHolderByte = hmacKeyBuilder.build();
                } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                    GameOverHandler.reportError("Parsing HmacKey failed");
                    keyHolderByte = null;
                }
                return keyHolderByte;
            }
            // A type URL other than HmacKey only logs a warning and yields null.
            Logger3.logWarning(
                    "Wrong type URL in call to HmacProtoSerialization.parseKey");
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    @Override
    public final Object create(ItemVariantBinding target)
    {
        // Kinds 1 and 2 use the two session registrar factories, and every other kind uses the
        // Firestore one. Each receives the binding passed in.
        switch (kind)
        {
            case 1:
                return FirebaseSessionsRegistrar.b(target);
            case 2:
                return FirebaseSessionsRegistrar.a(target);
            default:
                return FirestoreRegistrar.a(target);
        }
    }

    @Override
    public final void onFailure(Exception e)
    {
        GGAchievementClient.a(e);
    }

    /**
     * The task result must be a SuccessAction. Any other value fails the cast with
     * ClassCastException, and null fails with NullPointerException at run.
     */
    @Override
    public final void onSuccess(Object obj)
    {
        ((SuccessAction) obj).run();
    }

    @Override
    public final Object then(Task task)
    {
        Bundle bundle;
        try {
            // An IOException from the task escapes through rethrow without being declared. The
            // bundle keys are then checked in order: registration_id, then unregistered, then
            // error.
            bundle = (Bundle) task.getResult(IOException.class);
        } catch (Throwable e) {
            throw rethrow(e);
        }
        if (bundle != null)
        {
            String registrationId = bundle.getString("registration_id");
            if (registrationId != null)
            {
                return (registrationId);
            }
            else
            {
                registrationId = bundle.getString("unregistered");
                if (registrationId != null)
                {
                    return (registrationId);
                }
                else
                {
                    registrationId = bundle.getString("error");
                    // An error of RST becomes INSTANCE_ID_RESET, and any other error text is
                    // thrown as given, so error=TIMEOUT throws IOException("TIMEOUT"). A bundle
                    // with none of the three strings is logged with its contents and treated as
                    // SERVICE_NOT_AVAILABLE.
                    if (!"RST".equals(registrationId))
                    {
                        if (registrationId != null)
                        {
                            throwIoException(registrationId);
                        }
                        else
                        {
                            Log.w("FirebaseMessaging", "Unexpected response: ".concat(String.valueOf(bundle)),
                                    new Throwable());
                            throwIoException("SERVICE_NOT_AVAILABLE");
                        }
                    }
                    else
                    {
                        throwIoException("INSTANCE_ID_RESET");
                    }
                    // throwIoException always throws, so these returns only satisfy the compiler.
                    return (null);
                }
            }
        }
        else
        {
            throwIoException("SERVICE_NOT_AVAILABLE");
            return (null);
        }
    }

    public CryptoKeyAdapter(int kind)
    {
        this.kind = kind;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable itself is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrow(e), so the compiler treats
        // that path as ended.
        throw (T) thrown;
    }

    public static void throwIoException(String string) {
        // The inner catch receives the IOException just thrown and throws it again, so every call
        // ends with an undeclared IOException that carries the given text.
        try {
            throw rethrow(new IOException(string));
        } catch (Throwable throwable) {
            rethrow(throwable);
        }
    }

}
