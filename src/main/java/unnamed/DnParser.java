/*
 * Parses the RFC 2253 string form of an X.500 principal with a cursor, pos, over chars, which must
 * hold at least length characters of dn before any method runs. nextKeyword skips spaces, records
 * the attribute type's span in keyStart and keyEnd, and leaves pos on the first character of the
 * value after '='. nextChar is called at a backslash: it steps pos past it and returns either a
 * literal special character or a character decoded from hex-escaped UTF-8 bytes, which it reads
 * through parseHexPair. Every method switches on form, but each branch runs the same steps.
 */
package unnamed;

import javax.security.auth.x500.X500Principal;

public final class DnParser {
    /**
     * Picks the branch in every method; the branches are identical, so any value behaves the same.
     */
    public final int form;

    /**
     * The principal's RFC 2253 name; it is also passed to every error report.
     */
    public final String dn;
    /**
     * Length of dn and the upper bound for pos in every scan.
     */
    public final int length;
    public int scratch;
    /**
     * Cursor into chars; the methods read and advance it, and nextChar leaves it on the last
     * character it consumed.
     */
    public int pos;
    /**
     * With keyEnd, forms the half-open span [keyStart, keyEnd) of the last keyword; keyStart moves
     * past an "OID." prefix.
     */
    public int keyStart;
    public int keyEnd;
    /**
     * Read by all three methods but not set in the constructor, so it must be filled before
     * parsing starts.
     */
    public char[] chars;

    public DnParser(X500Principal principal, int form) {
        this.form = form;
        // Both cases request the RFC 2253 form, so form does not change which text is parsed.
        switch (form) {
            case 1:
                this.dn = principal.getName("RFC2253");
                this.length = this.dn.length();
                break;
            default:
                this.dn = principal.getName("RFC2253");
                this.length = this.dn.length();
                break;
        }

    }

    // Reads the two hex digits at index and index + 1 as one byte value
    public final int parseHexPair(int index) {
        switch (this.form) {
            case 0:
                int next = index + 1;
                int hex = 0;
                // Both digits must lie before length; otherwise the DN is reported malformed and 0
                // is returned.
                if (next < this.length) {
                    // c2 ends up holding the high nibble, and c1 is reused for the low one.
                    char c1 = (char)this.chars[index];
                    char c2;
                    // Each digit range maps by subtracting a fixed offset: '0'-'9' minus 48 gives
                    // 0-9, while 'a'-'f' minus 87 and 'A'-'F' minus 55 both give 10-15. Any other
                    // character is malformed.
                    if (c1 >= '0' && c1 <= '9') {
                        c2 = (char)(c1 - 48);
                    } else if (c1 >= 'a' && c1 <= 'f') {
                        c2 = (char)(c1 - 87);
                    } else {
                        if (c1 < 'A' || c1 > 'F') {
                            Errors.throwIllegalState(this.dn, "Malformed DN: ");
                            return 0;
                        }

                        c2 = (char)(c1 - 55);
                    }

                    c1 = (char)this.chars[next];
                    if (c1 >= '0' && c1 <= '9') {
                        c1 = (char)(c1 - 48);
                    } else if (c1 >= 'a' && c1 <= 'f') {
                        c1 = (char)(c1 - 87);
                    } else {
                        if (c1 < 'A' || c1 > 'F') {
                            Errors.throwIllegalState(this.dn, "Malformed DN: ");
                            return 0;
                        }

                        c1 = (char)(c1 - 55);
                    }

                    // The high nibble is shifted four bits and the low nibble added: for "4A", 4
                    // << 4 plus 10 gives 74.
                    hex = (c2 << 4) + c1;
                } else {
                    Errors.throwIllegalState(this.dn, "Malformed DN: ");
                }
                return hex;
            // Same steps as form 0; for "ff", 15 << 4 plus 15 gives 255.
            default:
                next = index + 1;
                hex = 0;
                if (next < this.length) {
                    char c1 = (char)this.chars[index];
                    char c2;
                    if (c1 >= '0' && c1 <= '9') {
                        c2 = (char)(c1 - 48);
                    } else if (c1 >= 'a' && c1 <= 'f') {
                        c2 = (char)(c1 - 87);
                    } else {
                        if (c1 < 'A' || c1 > 'F') {
                            Errors.throwIllegalState(this.dn, "Malformed DN: ");
                            return 0;
                        }

                        c2 = (char)(c1 - 55);
                    }

                    c1 = (char)this.chars[next];
                    if (c1 >= '0' && c1 <= '9') {
                        c1 = (char)(c1 - 48);
                    } else if (c1 >= 'a' && c1 <= 'f') {
                        c1 = (char)(c1 - 87);
                    } else {
                        if (c1 < 'A' || c1 > 'F') {
                            Errors.throwIllegalState(this.dn, "Malformed DN: ");
                            return 0;
                        }

                        c1 = (char)(c1 - 55);
                    }

                    hex = (c2 << 4) + c1;
                } else {
                    Errors.throwIllegalState(this.dn, "Malformed DN: ");
                }
                return hex;
        }
    }

    // Reads the character after a backslash, decoding a hex-escaped UTF-8 sequence
    public final char nextChar() {
        switch (this.form) {
            case 0:
                // Steps past the backslash; a backslash at the very end of dn is an unexpected
                // end.
                int pos = this.pos + 1;
                this.pos = pos;
                char ret;
                if (pos == this.length) {
                    Errors.throwStateWithValue(this.dn, "Unexpected end of DN: ");
                    ret = 0;
                } else {
                    char ch = this.chars[pos];
                    // The DN special characters *, +, comma, ;, <, = and > fall straight to the
                    // return unchanged.
                    switch(ch) {
                        default:
                            decode: {
                                switch(ch) {
                                    // Space, %, backslash and underscore leave the inner switch,
                                    // drop out of the decode block and fall through to the return,
                                    // so they come back literally; '"' and '#' do the same through
                                    // break decode.
                                    case ' ':
                                    case '%':
                                    case '\\':
                                    case '_':
                                        break;
                                    default:
                                        switch(ch) {
                                            case '"':
                                            case '#':
                                                break decode;
                                            default:
                                                // Any other character is taken as the first of two
                                                // hex digits; afterwards pos sits on the second
                                                // digit.
                                                int i = this.parseHexPair(pos);
                                                this.pos++;
                                                // A byte below 128 is a one-byte UTF-8 character and
                                                // is returned as it is: for example, \41 gives 'A'.
                                                if (i < 128) {
                                                    ch = (char)i;
                                                    break decode;
                                                }

                                                // A lead byte from 192 to 247 sets how many
                                                // continuation bytes follow (1 up to 223, 2 up to
                                                // 239, 3 above) and keeps only its payload bits.
                                                // Bytes 128-191 and 248-255 end up as '?'.
                                                if (i >= 192 && i <= 247) {
                                                    int count;
                                                    if (i <= 223) {
                                                        count = 1;
                                                        i &= 31;
                                                    } else if (i <= 239) {
                                                        count = 2;
                                                        i &= 15;
                                                    } else {
                                                        count = 3;
                                                        i &= 7;
                                                    }

                                                    int j = 0;

                                                    while(true) {
                                                        if (j >= count) {
                                                            ch = (char)i;
                                                            break decode;
                                                        }

                                                        int at = this.pos;
                                                        ++this.pos;
                                                        // Each continuation byte must start with another
                                                        // backslash; a missing one, or the end of dn, leaves
                                                        // the loop and yields '?'.
                                                        if (this.pos == this.length || this.chars[this.pos] != '\\') {
                                                            break;
                                                        }

                                                        // at was the second hex digit of the previous byte,
                                                        // so at + 2 skips the backslash and lands on the
                                                        // next pair's first digit.
                                                        at += 2;
                                                        this.pos = at;
                                                        int unit = this.parseHexPair(at);
                                                        ++this.pos;
                                                        // Continuation bytes must have the 10xxxxxx form;
                                                        // anything else yields '?'.
                                                        if ((unit & 192) != 128) {
                                                            break;
                                                        }

                                                        // Appends six payload bits. For \C3\A9, C3 gives
                                                        // count 1 and value 3, A9 passes the check, and 3 <<
                                                        // 6 plus 41 gives 233, which is 'é'.
                                                        i = (i << 6) + (unit & 63);
                                                        ++j;
                                                    }
                                                }
                                        }

                                        // Reached for bytes that are neither ASCII nor valid lead
                                        // bytes, and for broken sequences.
                                        ch = '?';
                                        break decode;
                                }
                            }
                        case '*':
                        case '+':
                        case ',':
                        case ';':
                        case '<':
                        case '=':
                        case '>':
                            ret = ch;
                            break;
                    }
                }

                return (char)ret;
            // Same steps as form 0 under other names. For \E2\82\AC, E2 gives 2 with count 2, then
            // 2 << 6 plus 2 gives 130, then 130 << 6 plus 44 gives 8364, the euro sign.
            default:
                int index = this.pos + 1;
                this.pos = index;
                char result;
                if (index == this.length) {
                    Errors.throwStateWithValue(this.dn, "Unexpected end of DN: ");
                    result = 0;
                } else {
                    char ch = this.chars[index];
                    switch(ch) {
                        default:
                            decode: {
                                switch(ch) {
                                    case ' ':
                                    case '%':
                                    case '\\':
                                    case '_':
                                        break;
                                    default:
                                        switch(ch) {
                                            case '"':
                                            case '#':
                                                break decode;
                                            default:
                                                int code = this.parseHexPair(index);
                                                ++this.pos;
                                                if (code < 128) {
                                                    ch = (char)code;
                                                    break decode;
                                                }

                                                if (code >= 192 && code <= 247) {
                                                    int count;
                                                    if (code <= 223) {
                                                        count = 1;
                                                        code &= 31;
                                                    } else if (code <= 239) {
                                                        count = 2;
                                                        code &= 15;
                                                    } else {
                                                        count = 3;
                                                        code &= 7;
                                                    }

                                                    int i = 0;

                                                    while(true) {
                                                        if (i >= count) {
                                                            ch = (char)code;
                                                            break decode;
                                                        }

                                                        index = this.pos;
                                                        ++this.pos;
                                                        if (this.pos == this.length || this.chars[this.pos] != '\\') {
                                                            break;
                                                        }

                                                        index += 2;
                                                        this.pos = index;
                                                        int unit = this.parseHexPair(index);
                                                        ++this.pos;
                                                        if ((unit & 192) != 128) {
                                                            break;
                                                        }

                                                        code = (code << 6) + (unit & 63);
                                                        ++i;
                                                    }
                                                }
                                        }

                                        ch = '?';
                                        break decode;
                                }
                            }
                        case '*':
                        case '+':
                        case ',':
                        case ';':
                        case '<':
                        case '=':
                        case '>':
                            result = ch;
                            break;
                    }
                }

                return (char)result;
        }
    }

    // Reads the next attribute type up to '=', dropping a leading "OID." prefix
    public final String nextKeyword() {
        switch (this.form) {
            case 0:
                int pos;
                // Skips leading spaces; pos ends on the first non-space character or at length.
                do {
                    pos = this.pos;
                    if (pos >= this.length || this.chars[pos] != ' ') {
                        break;
                    }
                    ++this.pos;
                } while(true);

                // Only spaces left means there is no further keyword, which is signalled by null.
                if (pos == this.length) {
                    return null;
                } else {
                    // The first character joins the keyword without a check, so scanning starts
                    // one position after it.
                    this.keyStart = pos;
                    ++pos;
                    this.pos = pos;

                    while(true) {
                        pos = this.pos;
                        scan: {
                            // Stops at '=', a space or the end; any other character extends the
                            // keyword.
                            if (pos < this.length) {
                                char ch = this.chars[pos];
                                if (ch != '=' && ch != ' ') {
                                    break scan;
                                }
                            }

                            // Reaching the end before '=' leaves the keyword without a value, and
                            // this is reported.
                            if (pos >= this.length) {
                                Errors.throwIllegalState(this.dn, "Unexpected end of DN: ");
                                return null;
                            }

                            this.keyEnd = pos;
                            // Spaces between the keyword and '=' are skipped, after which '=' must
                            // follow.
                            if (this.chars[pos] == ' ') {
                                do {
                                    pos = this.pos;
                                    if (pos >= this.length) {
                                        break;
                                    }

                                    char ch = this.chars[pos];
                                    if (ch == '=' || ch != ' ') {
                                        break;
                                    }

                                    ++this.pos;
                                } while(true);

                                if (this.chars[pos] != '=' || pos == this.length) {
                                    Errors.throwIllegalState(this.dn, "Unexpected end of DN: ");
                                    return null;
                                }
                            }

                            // Steps past '=' and then skips spaces, so pos rests on the value's
                            // first character.
                            ++pos;
                            this.pos = pos;

                            do {
                                pos = this.pos;
                                if (pos >= this.length || this.chars[pos] != ' ') {
                                    break;
                                }

                                ++this.pos;
                            } while(true);

                            pos = this.keyEnd;
                            int start = this.keyStart;
                            if (pos - start > 4 && this.chars[start + 3] == '.' && (this.chars[start] == 'O' || this.chars[start] == 'o') && (this.chars[start + 1] == 'I' || this.chars[start + 1] == 'i') && (this.chars[start + 2] == 'D' || this.chars[start + 2] == 'd')) {
                                start = start + 4;
                                this.keyStart = start;
                                pos = this.keyEnd;
                            }

                            // new String copies the span, so the returned keyword does not depend
                            // on chars afterwards.
                            return new String(this.chars, start, pos - start);
                        }

                        ++this.pos;
                    }
                }
            // Same steps as form 0. For " CN = Bob", the leading space is skipped and keyStart is
            // 1; the scan stops on the space at 3, so keyEnd is 3; the '=' at 4 is passed, pos
            // ends on 'B' at 6, and "CN" is returned.
            default:
                do {
                    pos = this.pos;
                    if (pos >= this.length || this.chars[pos] != ' ') {
                        break;
                    }
                    ++this.pos;
                } while(true);

                if (pos == this.length) {
                    return null;
                } else {
                    this.keyStart = pos;
                    ++pos;
                    this.pos = pos;

                    while(true) {
                        pos = this.pos;
                        scan: {
                            if (pos < this.length) {
                                char ch = this.chars[pos];
                                if (ch != '=' && ch != ' ') {
                                    break scan;
                                }
                            }

                            if (pos >= this.length) {
                                Errors.throwIllegalState(this.dn, "Unexpected end of DN: ");
                                return null;
                            }

                            this.keyEnd = pos;
                            if (this.chars[pos] == ' ') {
                                do {
                                    pos = this.pos;
                                    if (pos >= this.length) {
                                        break;
                                    }

                                    char ch = this.chars[pos];
                                    if (ch == '=' || ch != ' ') {
                                        break;
                                    }

                                    ++this.pos;
                                } while(true);

                                if (this.chars[pos] != '=' || pos == this.length) {
                                    Errors.throwIllegalState(this.dn, "Unexpected end of DN: ");
                                    return null;
                                }
                            }

                            ++pos;
                            this.pos = pos;

                            do {
                                pos = this.pos;
                                if (pos >= this.length || this.chars[pos] != ' ') {
                                    break;
                                }

                                ++this.pos;
                            } while(true);

                            pos = this.keyEnd;
                            int start = this.keyStart;
                            if (pos - start > 4 && this.chars[start + 3] == '.' && (this.chars[start] == 'O' || this.chars[start] == 'o') && (this.chars[start + 1] == 'I' || this.chars[start + 1] == 'i') && (this.chars[start + 2] == 'D' || this.chars[start + 2] == 'd')) {
                                start = start + 4;
                                this.keyStart = start;
                                pos = this.keyEnd;
                            }

                            return new String(this.chars, start, pos - start);
                        }

                        ++this.pos;
                    }
                }
        }
    }

}
