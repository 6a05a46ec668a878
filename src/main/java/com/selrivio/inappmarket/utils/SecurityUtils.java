/*
 * Encrypts strings with AES under the fixed key in SecurityConstants and carries the ciphertext as
 * uppercase hex. encrypt turns the text into bytes, encrypts them and hex-encodes the result.
 * decrypt parses the hex back into bytes and decrypts them with the same key. Both depend on the
 * platform's default charset and its default AES cipher settings, so a value can only be read back
 * where those match.
 */
package com.selrivio.inappmarket.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

    public static String encrypt(String data) throws Exception {
        byte[] rawKey = getRawKey();

        byte[] encryptedValue = encrypt(rawKey, data.getBytes());
        return toHex(encryptedValue);
    }

    public static String decrypt(String encrypted) throws Exception {
        byte[] keyData = toByte(encrypted);
        byte[] decrypted = decrypt(keyData);
        return new String(decrypted);
    }

    /**
     * Wrapping the key and reading it back yields its raw bytes, so encrypt ends up using the same
     * key bytes as decrypt.
     */
    private static byte[] getRawKey() throws Exception {
        SecretKeySpec key = new SecretKeySpec(SecurityConstants.SECURITY_KEY, "AES");
        return key.getEncoded();
    }

    private static byte[] encrypt(byte[] rawKey, byte[] data) throws Exception {
        SecretKeySpec key = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(data);
        return encrypted;
    }

    private static byte[] decrypt(byte[] encrypted) throws Exception {
        SecretKeySpec rawKey = new SecretKeySpec(SecurityConstants.SECURITY_KEY, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, rawKey);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (byte b : buf) {
            appendHex(result, b);
        }
        return result.toString();
    }

    private static final String HEX = "0123456789ABCDEF";

    private static void appendHex(StringBuffer sb, byte b) {
        // Each byte yields two characters, high nibble first; for byte -1, (b>>4)&0x0f is 15 and
        // b&0x0f is 15, giving "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }


    private static byte[] toByte(String hexString) {
        // An odd-length string drops its last character, and a non-hex pair throws
        // NumberFormatException; Integer.valueOf("FF",16) is 255, which byteValue turns into -1.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }


    public static class SecurityConstants {
        // Placeholder; supply the real 16-byte AES key.
        final static byte[] SECURITY_KEY = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }
}
