/*
 * Reads a CharSequence backwards, one code point at a time, and reports each code point's
 * bidirectional directionality. index must be set above 0 before each call, because
 * previousDirectionality reads the char just before it. Each call moves index back by one char or
 * by a surrogate pair, and chars below U+0700 are looked up in a static table.
 */
package unnamed;

public final class ReverseBidiReader {
    public static final byte[] DIRECTIONALITY_CACHE;
    public int index;
    public char lastChar;
    public final CharSequence text;
    public final int length;

    static {
        // 1792 is 0x700, which matches the U+0700 cutoff in previousDirectionality.
        byte[] bArr = new byte[1792];
        for (int i = 0; i < 1792; i++) {
            bArr[i] = (byte) Character.getDirectionality(i);
        }
        DIRECTIONALITY_CACHE = bArr;
    }

    public ReverseBidiReader(CharSequence charSequence) {
        this.text = charSequence;
        this.length = charSequence.length();
    }

    public final byte previousDirectionality() {
        CharSequence charSequence = this.text;
        char charAt = charSequence.charAt(this.index - 1);
        this.lastChar = charAt;
        // A low surrogate ends a pair, so the whole code point is read and index steps back by its
        // char count: 2 for a pair, 1 for an unpaired surrogate.
        if (Character.isLowSurrogate(charAt)) {
            int codePointBefore = Character.codePointBefore(charSequence, this.index);
            this.index -= Character.charCount(codePointBefore);
            return (byte) Character.getDirectionality(codePointBefore);
        }
        this.index--;
        char c = this.lastChar;
        if (c < '\u0700') {
            return DIRECTIONALITY_CACHE[c];
        }
        return (byte) Character.getDirectionality(c);
    }
}
