/*
 * Decides whether the leaf certificate of a TLS peer matches the host name that the client used.
 * verify takes the first peer certificate and passes it to matchHostname. For an IP-literal host,
 * matchHostname compares exactly against IP subject alternative names. For any other host, it
 * compares against DNS subject alternative names through matchWildcardHost. Only when the
 * certificate has no DNS names does it parse the subject distinguished name with a DnParser and
 * compare the first CN value instead. Malformed DN text is logged and treated as a mismatch.
 */
package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class CertHostnameVerifier implements HostnameVerifier {
    /**
     * Shared instance; the class has only static final fields, so one object serves every call.
     */
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();
    /**
     * Tests the whole string. The first branch accepts colon-bearing text of hex digits, colons
     * and dots (IPv6 style); the second accepts only digits and dots (IPv4 style). The test checks
     * shape only, so text such as 999.1 also takes the IP path.
     */
    public static final Pattern IP_ADDRESS_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    public final boolean verify(String host, SSLSession session) {
        try {
            // Only the first certificate of the peer chain is checked. An unverified peer makes
            // getPeerCertificates throw SSLPeerUnverifiedException, a kind of SSLException, so the
            // result is false.
            return matchHostname(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException ignored) {
            return false;
        }
    }

    /** Returns the subject alternative names of the given type (2 = DNS name, 7 = IP address). */
    public static List getSubjectAltNames(X509Certificate certificate, int type) {
        ArrayList names = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                // A certificate without the extension yields the shared immutable empty list,
                // which callers only read.
                return Collections.EMPTY_LIST;
            }
            // Each entry is a list whose element 0 is the Integer type and element 1 the name.
            // Entries that are null, shorter than two, of another type or with a null name are
            // skipped.
            for (List<?> entry : subjectAlternativeNames) {
                if (entry != null && entry.size() >= 2) {
                    Integer entryType = (Integer) entry.get(0);
                    if (entryType == null || entryType.intValue() != type) {
                        continue;
                    }
                    String name = (String) entry.get(1);
                    if (name != null) {
                        names.add(name);
                    }
                }
            }
            return names;
        } catch (CertificateParsingException ignored) {
            return Collections.EMPTY_LIST;
        }
    }

    public static boolean matchHostname(String host, X509Certificate certificate) {
        // IP hosts are compared only with IP alternative names, ignoring case so hex digits of
        // IPv6 forms match either way; DNS names and the CN are never consulted for them.
        if (IP_ADDRESS_PATTERN.matcher(host).matches()) {
            List ipAddresses = getSubjectAltNames(certificate, 7);
            int ipCount = ipAddresses.size();
            for (int i = 0; i < ipCount; i++) {
                if (host.equalsIgnoreCase((String) ipAddresses.get(i))) {
                    return true;
                }
            }
            return false;
        }
        // The host is lowercased with a fixed locale because matchWildcardHost lowercases only the
        // pattern.
        String lowerCase = host.toLowerCase(Locale.US);
        List dnsNames = getSubjectAltNames(certificate, 2);
        int dnsCount = dnsNames.size();
        // Counts DNS names that failed to match. A match returns at once, so reaching the check
        // below with zero means the certificate had no DNS names at all.
        int checked = 0;
        for (int i = 0; i < dnsCount; i++) {
            if (matchWildcardHost(lowerCase, (String) dnsNames.get(i))) {
                return true;
            }
            checked++;
        }
        // Without DNS names, fall back to the common name of the subject's distinguished name.
        if (checked == 0) {
            X500Principal subjectX500Principal = certificate.getSubjectX500Principal();
            DnParser dnParser = new DnParser(subjectX500Principal, 0);
            String value = null;
            String commonName = null;
            // Resets the cursor and copies the DN into a char array that the value parsers rewrite
            // in place. Decoded characters are written at keyEnd while pos reads, and each value
            // is then cut out as chars from keyStart to keyEnd.
            dnParser.pos = 0;
            dnParser.keyStart = 0;
            dnParser.keyEnd = 0;
            dnParser.scratch = 0;
            String dn = dnParser.dn;
            dnParser.chars = dn.toCharArray();
            // nextKeyword reads an attribute type. If it returns null, the method ends with false.
            String attributeName = dnParser.nextKeyword();
            if (attributeName != null) {
                while (true) {
                    int start = dnParser.pos;
                    int length = dnParser.length;
                    // A keyword with nothing after it ends parsing with no CN recorded, so the
                    // result is false.
                    if (start == length) {
                        break;
                    }
                    char first = dnParser.chars[start];
                    // Quoted value: characters up to the closing quote are copied, with backslash
                    // escapes decoded by nextChar. A missing closing quote is logged and fails the
                    // match.
                    if (first == '\"') {
                        int quotedStart = start + 1;
                        dnParser.pos = quotedStart;
                        dnParser.keyStart = quotedStart;
                        dnParser.keyEnd = quotedStart;
                        while (true) {
                            int quotedPos = dnParser.pos;
                            if (quotedPos == length) {
                                Logger3.reportError("Unexpected end of DN: " + dnParser.dn);
                                return false;
                            }
                            char[] quotedChars = dnParser.chars;
                            char quotedChar = quotedChars[quotedPos];
                            if (quotedChar == '\"') {
                                // Spaces after the closing quote are skipped so that pos rests on
                                // the separator checked at the end of the loop.
                                dnParser.pos = quotedPos + 1;
                                while (true) {
                                    int trailingPos = dnParser.pos;
                                    if (trailingPos >= length || dnParser.chars[trailingPos] != ' ') {
                                        break;
                                    }
                                    dnParser.pos = trailingPos + 1;
                                }
                                char[] resultChars = dnParser.chars;
                                int resultStart = dnParser.keyStart;
                                value = new String(resultChars, resultStart, dnParser.keyEnd - resultStart);
                                break;
                            } else {
                                int end = dnParser.keyEnd;
                                if (quotedChar == '\\') {
                                    quotedChars[end] = dnParser.nextChar();
                                } else {
                                    quotedChars[end] = quotedChar;
                                }
                                dnParser.pos++;
                                dnParser.keyEnd++;
                            }
                        }
                    } else if (first != '#') {
                        if (first == '+' || first == ',' || first == ';') {
                            // A separator right after the keyword means an empty value, as in
                            // CN=,O=x.
                            value = "";
                        } else {
                            dnParser.keyStart = start;
                            dnParser.keyEnd = start;
                            while (true) {
                                int plainPos = dnParser.pos;
                                char[] plainChars = dnParser.chars;
                                if (plainPos >= length) {
                                    char[] endChars = dnParser.chars;
                                    int endStart = dnParser.keyStart;
                                    value = new String(endChars, endStart, dnParser.keyEnd - endStart);
                                    break;
                                }
                                char plainChar = plainChars[plainPos];
                                if (plainChar != ' ') {
                                    if (plainChar != ';') {
                                        // An escape is decoded into the write position; '+' or ','
                                        // ends the value without consuming the separator, which
                                        // the loop end checks.
                                        if (plainChar == '\\') {
                                            plainChars[dnParser.keyEnd++] = dnParser.nextChar();
                                            dnParser.pos++;
                                        } else if (plainChar == '+' || plainChar == ',') {
                                            char[] separatorChars = dnParser.chars;
                                            int separatorStart = dnParser.keyStart;
                                            value = new String(separatorChars, separatorStart, dnParser.keyEnd - separatorStart);
                                            break;
                                        } else {
                                            plainChars[dnParser.keyEnd] = plainChar;
                                            dnParser.pos = plainPos + 1;
                                            dnParser.keyEnd++;
                                        }
                                    } else {
                                        char[] semicolonChars = dnParser.chars;
                                        int semicolonStart = dnParser.keyStart;
                                        value = new String(semicolonChars, semicolonStart, dnParser.keyEnd - semicolonStart);
                                        break;
                                    }
                                } else {
                                    // A run of spaces is copied, and scratch marks where it began.
                                    // If the run reaches the end or a separator, the value is cut
                                    // at scratch, which drops trailing spaces: for CN=ab  ,O=x the
                                    // value is ab. If other text follows, as in a b, the spaces
                                    // stay and copying goes on.
                                    int spaceStart = dnParser.keyEnd;
                                    dnParser.scratch = spaceStart;
                                    dnParser.pos = plainPos + 1;
                                    dnParser.keyEnd = spaceStart + 1;
                                    plainChars[spaceStart] = ' ';
                                    while (true) {
                                        int spacePos = dnParser.pos;
                                        if (spacePos >= length) {
                                            break;
                                        }
                                        char[] spaceChars = dnParser.chars;
                                        if (spaceChars[spacePos] != ' ') {
                                            break;
                                        }
                                        spaceChars[dnParser.keyEnd] = ' ';
                                        dnParser.keyEnd++;
                                        dnParser.pos = spacePos + 1;
                                    }
                                    int nextPos = dnParser.pos;
                                    char nextChar;
                                    if (nextPos == length || (nextChar = dnParser.chars[nextPos]) == ',' || nextChar == '+' || nextChar == ';') {
                                        char[] trimmedChars = dnParser.chars;
                                        int trimmedStart = dnParser.keyStart;
                                        value = new String(trimmedChars, trimmedStart, dnParser.scratch - trimmedStart);
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (start + 4 >= length) {
                        Logger3.reportError("Unexpected end of DN: " + dnParser.dn);
                        return false;
                    } else {
                        // keyStart keeps the '#'. The hex text runs to the first separator, space
                        // or end of the DN, and any spaces after it are skipped.
                        dnParser.keyStart = dnParser.pos;
                        dnParser.pos++;
                        while (true) {
                            int hexPos = dnParser.pos;
                            if (hexPos == length) {
                                dnParser.keyEnd = hexPos;
                                break;
                            }
                            char[] hexChars = dnParser.chars;
                            char hexChar = hexChars[hexPos];
                            if (hexChar == '+' || hexChar == ',' || hexChar == ';') {
                                dnParser.keyEnd = hexPos;
                                break;
                            } else if (hexChar == ' ') {
                                dnParser.keyEnd = hexPos;
                                dnParser.pos = hexPos + 1;
                                while (true) {
                                    int hexSpacePos = dnParser.pos;
                                    if (hexSpacePos >= length || dnParser.chars[hexSpacePos] != ' ') {
                                        break;
                                    }
                                    dnParser.pos = hexSpacePos + 1;
                                }
                                break;
                            } else {
                                if (hexChar >= 'A' && hexChar <= 'F') {
                                    // Adding 32, the value of ' ', turns 'A'..'F' into 'a'..'f',
                                    // so the hex digits are stored lowercase in place.
                                    hexChars[hexPos] = (char) (hexChar + ' ');
                                }
                                dnParser.pos = hexPos + 1;
                            }
                        }
                        int hexEnd = dnParser.keyEnd;
                        int hexStart = dnParser.keyStart;
                        int hexLength = hexEnd - hexStart;
                        // The span must be odd and at least 5, which is '#' plus an even count of
                        // at least four hex digits: #0403 has length 5 and gives two bytes. The
                        // value kept is the lowercased hex text itself, with '#' included.
                        if (hexLength >= 5 && (hexLength & 1) != 0) {
                            byte[] bytes = new byte[hexLength / 2];
                            int pairPos = hexStart + 1;
                            for (int byteIndex = 0; byteIndex < bytes.length; byteIndex++) {
                                bytes[byteIndex] = (byte) dnParser.parseHexPair(pairPos);
                                pairPos += 2;
                            }
                            value = new String(dnParser.chars, dnParser.keyStart, hexLength);
                        } else {
                            Logger3.reportError("Unexpected end of DN: " + dnParser.dn);
                            return false;
                        }
                    }
                    // Only the first CN attribute met is used; parsing stops there.
                    if ("cn".equalsIgnoreCase(attributeName)) {
                        commonName = value;
                        break;
                    }
                    int separatorPos = dnParser.pos;
                    if (separatorPos >= length) {
                        break;
                    }
                    char separator = dnParser.chars[separatorPos];
                    // After each non-CN value, the next character must be a separator; anything
                    // else is logged as malformed and the match fails.
                    if (separator != ',' && separator != ';' && separator != '+') {
                        Logger3.reportError("Malformed DN: " + dnParser.dn);
                        return false;
                    }
                    dnParser.pos = separatorPos + 1;
                    attributeName = dnParser.nextKeyword();
                    if (attributeName == null) {
                        Logger3.reportError("Malformed DN: " + dnParser.dn);
                        return false;
                    }
                }
                // commonName is still null here when the DN ended before any CN was found, and the
                // method then returns false.
                if (commonName != null) {
                    return matchWildcardHost(lowerCase, commonName);
                }
            }
        }
        return false;
    }

    public static boolean matchWildcardHost(String host, String pattern) {
        // Both names must be non-empty, must not start with '.' and must not end with two dots;
        // any violation means no match.
        if (host != null && host.length() != 0 && !host.startsWith(".") && !host.endsWith("..") && pattern != null && pattern.length() != 0 && !pattern.startsWith(".") && !pattern.endsWith("..")) {
            // A trailing dot is added to each side so that example.com and example.com. compare as
            // equal.
            if (!host.endsWith(".")) {
                host = host + '.';
            }
            if (!pattern.endsWith(".")) {
                pattern = pattern + '.';
            }
            String lowerCase = pattern.toLowerCase(Locale.US);
            // Without '*', the names must be identical. Only the pattern is lowercased here, so
            // callers must pass a lowercase host.
            if (!lowerCase.contains("*")) {
                return host.equals(lowerCase);
            }
            // The only wildcard accepted is a leading *. with no other '*' (42 is '*'). A bare *.
            // is refused, and the host must be at least as long as the pattern.
            if (lowerCase.startsWith("*.") && lowerCase.indexOf(42, 1) == -1 && host.length() >= lowerCase.length() && !"*.".equals(lowerCase)) {
                String suffix = lowerCase.substring(1);
                if (host.endsWith(suffix)) {
                    int prefixLength = host.length() - suffix.length();
                    if (prefixLength <= 0 || host.lastIndexOf(46, prefixLength - 1) == -1) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }
}
