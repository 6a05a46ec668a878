package unnamed;

public abstract class Utf8Encoder {

    static {
        if (se9.e && se9.d) {
            int offset = qc9.a;
        }
    }

    /**
     * Counts the UTF-8 bytes for the string. Example: "aé€" gives 1+2+3 = 6. An unpaired surrogate
     * throws te9.
     */
    public static int encodedUtf8Length(String utf16) {

        int utf16Length = utf16.length();
        int utf8Length = 0;
        int i = 0;

        // Handle the common case of ASCII first, without checking the result.
        while (i < utf16Length && utf16.charAt(i) < 128) {
            i++;
        }
        utf8Length = utf16Length;
        // Chars below 2048 add 0 or 1 extra byte; the first larger char moves on to the general
        // loop, which finishes the rest of the string.
        while (i < utf16Length) {
            char utf16Char = utf16.charAt(i);
            if (utf16Char < 2048) {
                utf8Length += (127 - utf16Char) >>> 31; // one extra byte for chars above 0x7F
                i++;
                continue;
            }
            int utf16Length2 = utf16.length();
            int utf8Length2 = 0;
            for (; i < utf16Length2; i++) {
                char utf16Char2 = utf16.charAt(i);
                if (utf16Char2 < 2048) {
                    utf8Length2 += (127 - utf16Char2) >>> 31; // one extra byte for chars above 0x7F
                } else {
                    // Two extra bytes per 3-byte char. A valid surrogate pair counts 2 + 2 over
                    // its two chars, which is 4 bytes in total.
                    utf8Length2 += 2;
                    if (Character.isSurrogate(utf16Char2)) {
                        if (Character.codePointAt(utf16, i) < 65536) {
                            throw new te9(i, utf16Length2);
                        }
                        i++;
                    }
                }
            }
            utf8Length += utf8Length2;
            break;
        }

        if (utf8Length >= utf16Length) {
            return utf8Length;
        }

        // The count wrapped around past Integer.MAX_VALUE.
        ft6.f(4294967296L + utf8Length, "UTF-8 length does not fit in int: ");
        return 0;
    }

    /**
     * Writes UTF-8 into bytes starting at index, with limit bytes of room, and returns the index
     * after the last byte written.
     */
    public static int encodeUtf8Into(String in, byte[] bytes, int index, int limit) {
        int i = 0;
        int inLength = in.length();
        int outIndex = index + limit;
        char c;

        // Fast path: copy ASCII characters until a non-ASCII char or the end of the buffer.
        while (i < inLength && i + index < outIndex && (c = in.charAt(i)) < 128) {
            bytes[index + i] = (byte) c;
            i++;
        }

        if (i == inLength) {
            // We were able to walk the entire string as ASCII.
            return index + inLength;
        }

        int j = index + i;
        for ( ; i < inLength; i++) {
            c = in.charAt(i);
            if (c < 128 && j < outIndex) {
                bytes[j++] = (byte) c;
            } else if (c < 2048 && j <= outIndex - 2) { // 11 bits, two UTF-8 bytes
                // Lead byte 110xxxxx holds the top 5 bits, written as 0xF << 6 truncated to a
                // byte.
                bytes[j++] = (byte) ((0xF << 6) | (c >>> 6));
                bytes[j++] = (byte) (0x80 | (0x3F & c));
            } else if ((c < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c) && j <= outIndex - 3) {
                // Maximum single-char code point is 0xFFFF, 16 bits, three UTF-8 bytes
                bytes[j++] = (byte) ((0xF << 5) | (c >>> 12));
                bytes[j++] = (byte) (0x80 | (0x3F & (c >>> 6)));
                bytes[j++] = (byte) (0x80 | (0x3F & c));
            } else if (j <= outIndex - 4) {
                // Minimum code point represented by a surrogate pair is 0x10000, 17 bits, four UTF-8 bytes
                char low;
                // A high surrogate as the last char has no partner to pair with, so it throws.
                if (i + 1 == inLength) {
                    throw new te9(i - 1, inLength);
                }
                if (!Character.isSurrogatePair(c, (low = in.charAt(i + 1)))) {
                    throw new te9(i, inLength);
                }
                int codePoint = Character.toCodePoint(c, low);
                bytes[j++] = (byte) ((0xF << 4) | (codePoint >>> 18));
                bytes[j++] = (byte) (0x80 | (0x3F & (codePoint >>> 12)));
                bytes[j++] = (byte) (0x80 | (0x3F & (codePoint >>> 6)));
                bytes[j++] = (byte) (0x80 | (0x3F & codePoint));
                i++;
            } else {
                // An unpaired surrogate is reported as te9 rather than as a
                // lack of space in the output buffer.
                if ((Character.MIN_SURROGATE <= c && c <= Character.MAX_SURROGATE)
                        && (i + 1 == inLength || !Character.isSurrogatePair(c, in.charAt(i + 1)))) {
                    throw new te9(i, inLength);
                }
                throw new ArrayIndexOutOfBoundsException("Not enough space in output buffer to encode UTF-8 string");
            }
        }

        return j;
    }
}
