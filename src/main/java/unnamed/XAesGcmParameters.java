/*
 * Holds the immutable settings of an X-AES-GCM key: a variant and a salt size in bytes. create
 * accepts only salt sizes from 8 to 12 bytes inclusive, while the public constructor takes any
 * value. Two instances are equal only if both fields match, and the hash also mixes in the class.
 */
package unnamed;

import java.util.Objects;

public final class XAesGcmParameters extends KeyParameters {
    public final Variant variant;
    public final int saltSizeBytes;

    public XAesGcmParameters(Variant variant, int saltSizeBytes) {
        this.variant = variant;
        this.saltSizeBytes = saltSizeBytes;
    }

    public static XAesGcmParameters create(Variant variant, int saltSizeBytes) {
        // Both bounds are inclusive, so 8 and 12 are accepted and 7 and 13 go to the failure call.
        if (saltSizeBytes >= 8 && saltSizeBytes <= 12) {
            return new XAesGcmParameters(variant, saltSizeBytes);
        }
        ParameterErrors.fail("Salt size must be between 8 and 12 bytes");
        return null;
    }

    @Override
    public final boolean isVariantSet() {
        // True for every variant except DEFAULT.
        return variant != Variant.DEFAULT;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof XAesGcmParameters)) {
            return false;
        }

        XAesGcmParameters other = (XAesGcmParameters) obj;
        // The variant is compared by identity, so equality relies on each variant being a single
        // shared instance.
        return other.variant == variant && other.saltSizeBytes == saltSizeBytes;
    }

    @Override
    public final int hashCode() {
        // Putting the class object in the hash separates these parameters from other types that
        // hash the same two field values.
        return Objects.hash(new Object[] {XAesGcmParameters.class, this.variant, this.saltSizeBytes});
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("X-AES-GCM Parameters (variant: ");
        sb.append(this.variant);
        sb.append("salt_size_bytes: ");
        return StringFormat.format(sb, this.saltSizeBytes, ")");
    }
}
