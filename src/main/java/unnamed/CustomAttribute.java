/*
 * Immutable key/value attribute whose equals and hashCode both depend on the two strings, so pairs
 * with equal key and value match in hash-based collections.
 */
package unnamed;

public final class CustomAttribute extends AttributeBase {
    public final String key;
    public final String value;

    /**
     * Neither argument is checked, but equals and hashCode call methods on both fields, so key and
     * value must be non-null for them to work.
     */
    public CustomAttribute(String str, String str2) {
        this.key = str;
        this.value = str2;
    }

    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof AttributeBase) {
                AttributeBase attributeBase = (AttributeBase) obj;
                CustomAttribute customAttribute = (CustomAttribute) attributeBase;
                if (this.key.equals(customAttribute.key) && this.value.equals(customAttribute.value)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The key hash is xor-ed with 1000003 and then multiplied by it before the value hash is
        // xor-ed in, so swapping key and value generally changes the result.
        return ((this.key.hashCode() ^ 1000003) * 1000003) ^ this.value.hashCode();
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("CustomAttribute{key=").append(this.key).append(", value=");
        return StringConcat.appendAndBuild(this.value, "}", builder);
    }
}
