/*
 * Mutable builder around two HashMaps. Through build it becomes a ProtoSerialization over
 * read-only views; through serialize it encodes objects directly. register fills both maps as a
 * forward and reverse pair, while registerPrimitiveWrapper uses only the second map, keyed by
 * primitive class. Depending on the constructor, the maps are copied from PrimitiveRegistryData,
 * started empty or adopted as given.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class RegistryBuilder {
    public HashMap encoders;
    public HashMap inverseEncoders;

    public RegistryBuilder(PrimitiveRegistryData registryData) {
        this.encoders = new HashMap<>(registryData.constructors);
        this.inverseEncoders = new HashMap<>(registryData.wrappers);
    }

    /**
     * Overwriting a key leaves the old reverse entry: register(K, x) then register(K, y) keeps x→K
     * beside y→K.
     */
    public final void register(Enum key, Object obj) {
        this.encoders.put(key, obj);
        this.inverseEncoders.put(obj, key);
    }

    /**
     * The maps are wrapped, not copied, so registrations made after build still show in the
     * result.
     */
    public final ProtoSerialization build() {
        return new ProtoSerialization(Collections.unmodifiableMap(this.encoders), Collections.unmodifiableMap(this.inverseEncoders), false, 22);
    }

    public final void serialize(Object obj, ByteArrayOutputStream outputStream) throws IOException {
        HashMap map = this.encoders;
        EncoderContext context = new EncoderContext(outputStream, map, this.inverseEncoders);
        // Lookup is by exact runtime class, so a subclass with no entry of its own fails with "No
        // encoder for class ...".
        ValueEncoder encoder = (ObjectValueEncoder) map.get(obj.getClass());
        if (encoder != null) {
            encoder.encode(obj, context);
        } else {
            throw new EncodingException("No encoder for " + obj.getClass());
        }
    }

    public RegistryBuilder() {
        this.encoders = new HashMap<>();
        this.inverseEncoders = new HashMap<>();
    }

    public final void registerPrimitiveWrapper(PrimitiveWrapperEntry wrapper) {
        HashMap map = this.inverseEncoders;
        Class cls;
        switch (wrapper.variant) {
            case 0:
                cls = AeadPrimitive.class;
                break;
            case 1:
                cls = DeterministicAeadPrimitive.class;
                break;
            case 2:
                cls = FullAead.class;
                break;
            case 3:
                cls = MacPrimitive.class;
                break;
            default:
                cls = StreamingAeadPrimitive.class;
                break;
        }
        if (map.containsKey(cls)) {
            PrimitiveWrapperEntry existing = (PrimitiveWrapperEntry) map.get(cls);
            // Re-registering an equal wrapper, checked in both directions, does nothing; a
            // different one for the same class throws an undeclared GeneralSecurityException.
            if (existing.equals(wrapper) && wrapper.equals(existing)) {
                return;
            }
            LegacyKmsSerialization.throwSecurityException(cls, "Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type");
            return;
        }
        map.put(cls, wrapper);
    }

    /**
     * The given maps are used directly, so the caller and this builder see each other's changes.
     */
    public RegistryBuilder(HashMap encoders, HashMap inverseEncoders) {
        this.encoders = encoders;
        this.inverseEncoders = inverseEncoders;
    }
}
