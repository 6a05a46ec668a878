/*
 * One class serves as many single-method strategies, and each instance picks its behavior by the
 * variant number given to its constructor. For KMS-backed AEAD keys, variants 14, 15, 16 and 17
 * serialize parameters, parse parameters, serialize keys and parse keys for the plain remote AEAD
 * type, while the envelope type takes each method's fallback branch. Each serialize and parse pair
 * uses the same type URL and converter in opposite directions. Other methods build a prefixed AEAD
 * from a proto-backed key, encode events to bytes and score media codecs. Static helpers build and
 * throw exceptions for this class and RegistryBuilder.
 */
package unnamed;

import com.google.crypto.tink.internal.TinkBugException;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.mbridge.msdk.config.component.log.LogCpt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

public final class LegacyKmsSerialization implements PrimitiveConstructor, KeySerializerFunction,
        ParametersSerializerFunction, ParametersParserFunction, KeyParserFunction, CodecScorer, BytesFunction,
        com.mbridge.msdk.tracker.f, FeatureFlag, IntsCondition {
    /**
     * Selects the branch each interface method takes; a method checks only the values that concern
     * it, so any value it doesn't name falls to its default branch.
     */
    public final int variant;

    public LegacyKmsSerialization(int variant) {
        this.variant = variant;
    }

    private final void skip(SkippedInput input) {
    }

    /**
     * Always throws; e.g. index 2 and value "x" give "Source subfield 2 is present but null: x".
     */
    public static void throwNullSubfield(int index, Object value) {
        throw new IllegalStateException("Source subfield " + index + " is present but null: " + value);
    }

    /**
     * Concatenates both parts with no separator; "a" and 7 give "a7", and a null part appears as
     * "null".
     */
    public static void throwIOException(Object first, Object second) throws IOException {
        throw new IOException("" + first + second);
    }

    /**
     * The text is message, value, " at path ", path, in that order; ("Bad ", 3, "$.a") in
     * message-first order gives "Bad 3 at path $.a".
     */
    public static void throwAtPath(Object value, Object path, String message) {
        throw new PathDataException(new StringBuilder(message).append(value).append(" at path ").append(path).toString());
    }

    /**
     * Sends the checked GeneralSecurityException through sneakyThrow, so callers such as
     * RegistryBuilder need not declare it; the value is appended after the message.
     */
    public static void throwSecurityException(Object value, String message) {
        throw sneakyThrow(new GeneralSecurityException(message.concat(String.valueOf(value))));
    }

    /**
     * Pieces are joined without separators: ("n=", 5, "/", 3, "!") gives "n=5/3!".
     */
    public static void throwIllegalArgument(String message, long number, Object middle, int count, Object suffix) {
        throw new IllegalArgumentException(new StringBuilder(message).append(number).append(middle).append(count).append(suffix).toString());
    }

    /**
     * The final int is appended as a char, so 65 adds "A" rather than "65".
     */
    public static void throwIllegalArgumentWithChar(String message, Object first, Object second, Object third, int character) {
        throw new IllegalArgumentException(new StringBuilder(message).append(first).append(second).append(third).append((char) character).toString());
    }

    /**
     * Formatting uses String.format, so a format that doesn't fit its arguments raises an
     * IllegalFormatException subclass in place of this one.
     */
    public static void throwFormattedIllegalArgument(String format, Object[] args) {
        throw new IllegalArgumentException(String.format(format, args));
    }

    /**
     * TinkBugException needs no throws clause here, so it is unchecked and callers need not
     * declare it.
     */
    public static void throwTinkBug(Throwable cause) {
        throw new TinkBugException(cause);
    }

    /**
     * Like throwSecurityException, throws a checked IOException undeclared; source "a", target "b"
     * and message "copy " give "copy a to b".
     */
    public static void throwIOExceptionFromTo(Object source, Object target, String message) {
        throw sneakyThrow(new IOException(new StringBuilder(message).append(source).append(" to ").append(target).toString()));
    }

    @Override
    public Object constructPrimitive(Context2 context2) {
        switch (this.variant) {
            case 11:
                RemoteAeadKey remoteAeadKey = (RemoteAeadKey) context2;
                KmsClientLookup.get(remoteAeadKey.parameters.keyUri);
                throw null;
            case 12:
                RemoteEnvelopeAeadKey envelopeKey = (RemoteEnvelopeAeadKey) context2;
                KmsClientLookup.get(envelopeKey.parameters.kekUri);
                throw null;
            default:
                ProtoBackedKey protoBackedKey = (ProtoBackedKey) context2;
                Record record = protoBackedKey.serialization;
                Integer idRequirement = record.idRequirement;
                record.keyMaterialType.ordinal();
                // The raw AEAD comes from the manager that the global registry holds for the
                // record's type URL, built from the record's serialized key value; the prefix
                // chosen below is then attached to it.
                FullAead rawAead = (FullAead) KeyManagerRegistry.GLOBAL.getKeyManager(FullAead.class, record.typeUrl).getPrimitive(record.value);
                int ordinal = record.outputPrefixType.ordinal();
                byte[] outputPrefix;
                // Ordinal 1 uses a one prefix of the id, 2 and 4 use a zero prefix, and 3 uses an
                // empty prefix. Any other ordinal fails with "unknown output prefix type". The
                // returned AEAD wraps the raw one with that prefix.
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal != 4) {
                                SecurityErrors.throwMessage("unknown output prefix type");
                                return null;
                            } else {
                                outputPrefix = PrefixedBytes.withZeroPrefix(idRequirement).toByteArray();
                            }
                        } else {
                            outputPrefix = PrefixedBytes.EMPTY_BYTES.toByteArray();
                        }
                    } else {
                        outputPrefix = PrefixedBytes.withZeroPrefix(idRequirement).toByteArray();
                    }
                } else {
                    outputPrefix = PrefixedBytes.withOnePrefix(idRequirement).toByteArray();
                }
                return new FullAead(rawAead, outputPrefix);
        }
    }

    @Override
    public Object apply(Object obj) {
        // Each call encodes into a fresh stream with the shared EventEncoding.ENCODER, whose
        // serialize picks an encoder by the event's exact class.
        EncodableEvent event = (EncodableEvent) obj;
        RegistryBuilder encoder = EventEncoding.ENCODER;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            encoder.serialize(event, stream);
        } catch (IOException e) {
            // Ignored; the bytes written so far are returned.
        }
        return stream.toByteArray();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Variant 15 accepts only KmsAeadKey templates and rebuilds the key URI and AEAD variant from
     * the template. Every other variant accepts only KmsEnvelopeAeadKey templates and leaves the
     * conversion to KmsEnvelopeAeadConverter. Both parse the template value with an empty
     * extension registry. A type URL that doesn't match exactly goes to
     * SecurityErrors.throwWithValue with the URL appended.
     */
    @Override
    public KeyParameters parseParameters(ProtoSerialization serialization) throws GeneralSecurityException {
        KeyTemplateMessage template;
        switch (this.variant) {
            case 15:
                template = (KeyTemplateMessage) serialization.value;
                if (template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
                    try {
                        KmsAeadKeyFormatMessage format = KmsAeadKeyFormatMessage.parseFrom(template.getValue(), ExtensionRegistryHolder.getEmptyRegistry());
                        String keyUri = format.getKeyUri();
                        KmsAeadVariant aeadVariant = KmsAeadVariantConverter.fromProtoOutputPrefixType(template.getOutputPrefixType());
                        return new RemoteAeadParameters(keyUri, aeadVariant);
                    } catch (InvalidProtocolBufferException e) {
                        SecurityErrors.throwWithCause("Parsing KmsAeadKeyFormat failed: ", e);
                        return null;
                    }
                }
                SecurityErrors.throwWithValue(template.getTypeUrl(), "Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseParameters: ");
                return null;
            default:
                template = (KeyTemplateMessage) serialization.value;
                if (template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
                    try {
                        KmsEnvelopeAeadKeyFormatMessage envelopeFormat = KmsEnvelopeAeadKeyFormatMessage.parseFrom(template.getValue(), ExtensionRegistryHolder.getEmptyRegistry());
                        return KmsEnvelopeAeadConverter.parametersFromProto(envelopeFormat, template.getOutputPrefixType());
                    } catch (InvalidProtocolBufferException e) {
                        SecurityErrors.throwWithCause("Parsing KmsEnvelopeAeadKeyFormat failed: ", e);
                        return null;
                    }
                }
                SecurityErrors.throwWithValue(template.getTypeUrl(), "Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseParameters: ");
                return null;
        }
    }

    /**
     * Variant 16 wraps the key URI in a KmsAeadKeyFormat nested as the params of a KmsAeadKey; any
     * other variant stores envelope parameters converted by KmsEnvelopeAeadConverter. Both produce
     * a Record of REMOTE key material carrying the key's id requirement and the output prefix type
     * derived from its variant, the same fields parseKey reads back.
     */
    @Override
    public Record serializeKey(Context2 context2) throws GeneralSecurityException {
        switch (this.variant) {
            case 16:
                RemoteAeadKey remoteAeadKey = (RemoteAeadKey) context2;
                ProtoBuilder keyBuilder = KmsAeadKeyMessage.newBuilder();
                ProtoBuilder formatBuilder = KmsAeadKeyFormatMessage.newBuilder();
                String keyUri = remoteAeadKey.parameters.keyUri;
                formatBuilder.copyOnWrite();
                ((KmsAeadKeyFormatMessage) formatBuilder.instance).setKeyUri(keyUri);
                KmsAeadKeyFormatMessage format = (KmsAeadKeyFormatMessage) formatBuilder.build();
                keyBuilder.copyOnWrite();
                ((KmsAeadKeyMessage) keyBuilder.instance).setParams(format);
                return Record.create("type.googleapis.com/google.crypto.tink.KmsAeadKey", ((KmsAeadKeyMessage) keyBuilder.build()).toByteString(), KeyMaterialKind.REMOTE, KmsAeadVariantConverter.toProtoOutputPrefixType(remoteAeadKey.parameters.variant), remoteAeadKey.idRequirement);
            default:
                RemoteEnvelopeAeadKey envelopeKey = (RemoteEnvelopeAeadKey) context2;
                ProtoBuilder envelopeKeyBuilder = KmsEnvelopeAeadKeyMessage.newBuilder();
                KmsEnvelopeAeadKeyFormatMessage envelopeFormat = KmsEnvelopeAeadConverter.parametersToProto(envelopeKey.parameters);
                envelopeKeyBuilder.copyOnWrite();
                ((KmsEnvelopeAeadKeyMessage) envelopeKeyBuilder.instance).setParams(envelopeFormat);
                return Record.create("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey", ((KmsEnvelopeAeadKeyMessage) envelopeKeyBuilder.build()).toByteString(), KeyMaterialKind.REMOTE, KmsEnvelopeAeadConverter.toProtoOutputPrefixType(envelopeKey.parameters.variant), envelopeKey.idRequirement);
        }
    }

    /**
     * Variant 14 builds a KmsAeadKey template from the key URI and AEAD variant; other variants
     * build a KmsEnvelopeAeadKey template. The type URL strings must match the ones
     * parseParameters checks, or templates made here are rejected there.
     */
    @Override
    public ProtoSerialization serializeParameters(KeyParameters keyParameters) throws GeneralSecurityException {
        switch (this.variant) {
            case 14:
                RemoteAeadParameters aeadParameters = (RemoteAeadParameters) keyParameters;
                KeyTemplateBuilder templateBuilder = KeyTemplateMessage.newBuilder();
                templateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsAeadKey");
                ProtoBuilder formatBuilder = KmsAeadKeyFormatMessage.newBuilder();
                String keyUri = aeadParameters.keyUri;
                formatBuilder.copyOnWrite();
                ((KmsAeadKeyFormatMessage) formatBuilder.instance).setKeyUri(keyUri);
                templateBuilder.setValue(((KmsAeadKeyFormatMessage) formatBuilder.build()).toByteString());
                templateBuilder.setOutputPrefixType(KmsAeadVariantConverter.toProtoOutputPrefixType(aeadParameters.variant));
                return ProtoSerialization.create((KeyTemplateMessage) templateBuilder.build());
            default:
                RemoteEnvelopeAeadParameters envelopeParameters = (RemoteEnvelopeAeadParameters) keyParameters;
                KeyTemplateBuilder envelopeTemplateBuilder = KeyTemplateMessage.newBuilder();
                envelopeTemplateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey");
                envelopeTemplateBuilder.setValue(KmsEnvelopeAeadConverter.parametersToProto(envelopeParameters).toByteString());
                envelopeTemplateBuilder.setOutputPrefixType(KmsEnvelopeAeadConverter.toProtoOutputPrefixType(envelopeParameters.variant));
                return ProtoSerialization.create((KeyTemplateMessage) envelopeTemplateBuilder.build());
        }
    }

    /**
     * Variant 25 ranks by name: names starting "OMX.google" or "c2.android" score 1, and
     * "OMX.MTK.AUDIO.DECODER.RAW" scores -1 when ByteUtils.SDK_INT is below 26 and 0 from 26 up.
     * All others score 0. Any other variant gives 1 only for the "OMX.google" prefix, so
     * "c2.android.aac.decoder" scores 0 there.
     */
    @Override
    public int getScore(Object obj) {
        CodecInfo codecInfo = (CodecInfo) obj;
        switch (this.variant) {
            case 25:
                String name = codecInfo.name;
                return (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) ? ByteUtils.SDK_INT < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0 : 1;
            default:
                return codecInfo.name.startsWith("OMX.google") ? 1 : 0;
        }
    }

    /**
     * Variant 17 handles KmsAeadKey records and every other variant KmsEnvelopeAeadKey records.
     * For a record whose type URL differs, Logger3.fail is called, and if that returns, null is
     * returned. A parsed key whose version isn't 0 throws GeneralSecurityException, e.g. version 1
     * is refused, and the outer catch rethrows it unchanged.
     */
    @Override
    public Context2 parseKey(SerializedKey serializedKey) {
        // Checked exceptions propagate undeclared.
        try {
            Record record = (Record) serializedKey;
            switch (this.variant) {
                case 17:
                    if (!record.typeUrl.equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
                        Logger3.fail("Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseKey");
                        return null;
                    }
                    try {
                        KmsAeadKeyMessage key = KmsAeadKeyMessage.parseFrom(record.value, ExtensionRegistryHolder.getEmptyRegistry());
                        // Only version 0 passes; the check runs after parsing, so a malformed
                        // value fails as a parse error first.
                        if (key.getVersion() != 0) {
                            throw new GeneralSecurityException("KmsAeadKey are only accepted with version 0, got ".concat(String.valueOf(key)));
                        }
                        String keyUri = key.getParams().getKeyUri();
                        KmsAeadVariant aeadVariant = KmsAeadVariantConverter.fromProtoOutputPrefixType(record.outputPrefixType);
                        return RemoteAeadKey.create(new RemoteAeadParameters(keyUri, aeadVariant), record.idRequirement);
                    } catch (InvalidProtocolBufferException e) {
                        SecurityErrors.throwWithCause("Parsing KmsAeadKey failed: ", e);
                        return null;
                    }
                default:
                    if (!record.typeUrl.equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
                        Logger3.fail("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseKey");
                        return null;
                    }
                    try {
                        KmsEnvelopeAeadKeyMessage envelopeKey = KmsEnvelopeAeadKeyMessage.parseFrom(record.value, ExtensionRegistryHolder.getEmptyRegistry());
                        if (envelopeKey.getVersion() != 0) {
                            throw new GeneralSecurityException("KmsEnvelopeAeadKeys are only accepted with version 0, got ".concat(String.valueOf(envelopeKey)));
                        }
                        return RemoteEnvelopeAeadKey.create(KmsEnvelopeAeadConverter.parametersFromProto(envelopeKey.getParams(), record.outputPrefixType), record.idRequirement);
                    } catch (InvalidProtocolBufferException e) {
                        SecurityErrors.throwWithCause("Parsing KmsEnvelopeAeadKey failed: ", e);
                        return null;
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean a(com.mbridge.msdk.tracker.e event) {
        return LogCpt.g(event);
    }

    @Override
    public boolean evaluate(int first, int second, int third, int fourth, int fifth) {
        return false;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the throwable leaves as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...), so the compiler
        // treats that statement as ending the path.
        throw (T) thrown;
    }
}
