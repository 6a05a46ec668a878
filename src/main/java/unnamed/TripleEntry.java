/*
 * Holds a key with the two values found for it and builds the IllegalArgumentException that
 * reports the clash.
 */
package unnamed;

public final class TripleEntry {
    public final Object key;
    public final Object value;

    public final Object otherValue;

    public TripleEntry(Object key, Object value, Object otherValue) {
        this.key = key;
        this.value = value;
        this.otherValue = otherValue;
    }

    public final IllegalArgumentException conflictException() {
        Object key = this.key;
        String keyText = String.valueOf(key);
        String valueText = String.valueOf(this.value);
        String repeatedKeyText = String.valueOf(key);
        String otherValueText = String.valueOf(this.otherValue);
        int keyLength = keyText.length();
        int valueLength = valueText.length();
        int repeatedKeyLength = repeatedKeyText.length();
        int otherValueLength = otherValueText.length();
        // Capacity is the four text lengths plus 39: 33 for the 32-char prefix and first "=", 5
        // for " and ", and 1 for the second "=". Key "a" with values 1 and 2 gives 43, exactly the
        // message length.
        StringBuilder builder = new StringBuilder(otherValueLength + repeatedKeyLength + valueLength + keyLength + 33 + 5 + 1);
        HashHelper.appendAll(builder, "Multiple entries with same key: ", keyText, "=", valueText);
        String message = IntHashHelper.appendAllToString(builder, " and ", repeatedKeyText, "=", otherValueText);
        return new IllegalArgumentException(message);
    }
}
