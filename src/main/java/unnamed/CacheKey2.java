/*
 * Holds a key whose hash mixes only the character, tag and label; entries and value are stored but
 * play no part in hashCode.
 */
package unnamed;

import java.util.ArrayList;

public final class CacheKey2 {
    public final ArrayList entries;
    public final char character;
    public final double value;
    public final String label;
    public final String tag;

    public CacheKey2(ArrayList entries, char character, double value, String label, String tag) {
        this.entries = entries;
        this.character = character;
        this.value = value;
        this.label = label;
        this.tag = tag;
    }

    @Override
    public final int hashCode() {
        return computeHash(character, tag, label);
    }

    /**
     * Multiplies the character by 31, folds in tag through HashCodes.combine, then adds label's
     * hash; a null label throws NullPointerException.
     */
    public static int computeHash(char character, String tag, String label) {
        int hash = HashCodes.combine(character * 31, 31, tag);
        return label.hashCode() + hash;
    }
}
