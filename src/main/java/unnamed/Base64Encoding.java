/*
 * Encodes bytes as text using a 64-character alphabet, three input bytes at a time to four output
 * characters. Any trailing one or two bytes go to the base class's encodeRemainder. The String
 * constructor builds the alphabet from its characters and uses '=' as padding. newInstance lets
 * the base class rebuild the same kind of encoding with another alphabet or padding character. The
 * constructor rejects any alphabet that is not exactly 64 characters long.
 */
package unnamed;

import com.google.android.gms.internal.fido.zzap;
import com.google.android.gms.internal.fido.zzch;

import java.io.IOException;

public final class Base64Encoding extends StandardEncoding {
    public Base64Encoding(String name, String alphabetChars) {
        this(new EncodingAlphabet(name, alphabetChars.toCharArray()), '=');
    }

    @Override
    public final void encodeBlocks(StringBuilder target, byte[] bytes, int length) throws IOException {
        zzap.b(0, length, bytes.length);
        int offset = 0;
        int remaining = length;
        // Each group of three bytes becomes four characters
        while (remaining >= 3) {
            char[] leadChars = this.alphabet.chars;
            int thirdIndex = offset + 2;
            // Packs three bytes big-endian into 24 bits. Masking with 0xff stops negative bytes
            // from sign-extending. For example, 0x4D 0x61 0x6E gives 0x4D616E, and its 6-bit
            // slices 19, 22, 5 and 46 index the alphabet.
            int chunk =
                    (bytes[offset + 1] & 0xff) << 8
                            | (bytes[offset] & 0xff) << 16
                            | (bytes[thirdIndex] & 0xff);
            char[] chars = this.alphabet.chars;
            // The top slice needs no mask, because chunk never exceeds 24 bits.
            target.append(leadChars[(int) (((long) chunk) >>> 18)]);
            target.append(chars[(chunk >>> 12) & 63]);
            target.append(chars[(chunk >>> 6) & 63]);
            target.append(chars[chunk & 63]);
            offset += 3;
            remaining -= 3;
        }
        // For a length of 4, the loop stops at offset 3, and the single byte left over is handed
        // on with a count of 1.
        if (offset < length) {
            encodeRemainder(target, bytes, offset, length - offset);
        }
    }

    @Override // unnamed.StandardEncoding
    public final zzch newInstance(EncodingAlphabet alphabet, Character ch) {
        return new Base64Encoding(alphabet, ch);
    }

    public Base64Encoding(EncodingAlphabet alphabet, Character ch) {
        super(alphabet, ch);
        // Every 6-bit slice in encodeBlocks indexes up to 63, so a shorter alphabet could be
        // indexed out of range; this check fails construction first.
        if (alphabet.chars.length != 64) {
            Checks.invalidArgument();
            throw null;
        }
    }
}
