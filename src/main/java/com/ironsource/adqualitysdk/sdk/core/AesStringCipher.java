/*
 * Encrypts and decrypts strings with one symmetric key built from three string parts and a salt.
 * The constructor derives the key, or falls back to a digest of the parts when derivation fails,
 * and then calls initCiphers to build one encrypting and one decrypting Cipher that share the
 * fixed IV. encrypt prepends PREFIX, encrypts the result and Base64-encodes it; decrypt reverses
 * these steps and checks the prefix. Both methods lock the instance because the two Cipher fields
 * are shared and stateful, and most failures rebuild them through initCiphers.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.h58;

public final class AesStringCipher {
    public static final String CHARSET_NAME;
    public static final String TRANSFORMATION;
    public static final String PREFIX;
    /**
     * Fixed 16-byte IV, passed to both ciphers of every instance.
     */
    public static final byte[] IV;
    public Cipher decryptCipher;
    public Cipher encryptCipher;
    public final SecretKeySpec keySpec;

    static {
        StringFog.decrypt("", "");
        CHARSET_NAME = StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        TRANSFORMATION = StringFog.decrypt("", "");
        PREFIX = StringFog.decrypt("", "");
        IV = new byte[]{16, 74, 71, -80, 32, 101, -47, 72, 117, -14, 0, -29, 70, 65, -12, 74};
    }

    public AesStringCipher(byte[] salt, String first, String second, String third) {
        byte[] encoded;
        try {
            // The password is first+second+third joined, so ("ab", "c", "") and ("a", "bc", "")
            // derive the same key; derivation uses 1024 iterations and a 256-bit key length.
            encoded = SecretKeyFactory.getInstance(StringFog.decrypt("",
                    "")).generateSecret(new PBEKeySpec((first + second + third).toCharArray(), salt, 1024, 256))
                    .getEncoded();
        } catch (GeneralSecurityException e) {
            String tag = StringFog.decrypt("", "");
            String message = StringFog.decrypt("",
                    "");
            String defaultTag = LogTags.DEFAULT_TAG;
            Logger.warn(tag, message);
            // Fall back to a plain digest of the key parts when the key derivation is unavailable.
            try {
                MessageDigest digest = MessageDigest.getInstance(StringFog.decrypt("", ""));
                char[] chars = (first + second + third).toCharArray();
                // Only the low 8 bits of each char are hashed, so U+0141 and 'A' (U+0041) feed the
                // same byte.
                for (int i = 0; i < chars.length; i++) {
                    digest.update((byte) chars[i]);
                }
                encoded = digest.digest();
            } catch (NoSuchAlgorithmException e1) {
                h58.j(StringFog.decrypt("", ""), e1);
                throw null;
            }
        }
        // keySpec is set once here and never changes; initCiphers, which also runs on failure
        // paths, rebuilds both ciphers from it.
        this.keySpec = new SecretKeySpec(encoded, StringFog.decrypt("", ""));
        initCiphers();
    }

    public final String decrypt(String text) throws CipherException {
        synchronized (this) {
            // A null or empty input skips decryption and returns null, so an empty string does not
            // round-trip: encrypt("") gives "", but decrypt("") gives null.
            if (!TextUtils.isEmpty(text)) {
                try {
                    String decrypted = new String(this.decryptCipher.doFinal(Base64Codec.decode(text)), CHARSET_NAME);
                    String prefix = PREFIX;
                    // The plaintext must start at index 0 with PREFIX; otherwise it is rejected,
                    // and the original Base64 input is added to the exception message.
                    if (decrypted.indexOf(prefix) != 0) {
                        throw new CipherException(StringFog.decrypt("",
                                "") + text);
                    }
                    // Strips the prefix: if PREFIX is p, decrypting encrypt("abc") produces
                    // p+"abc" here and returns "abc".
                    return decrypted.substring(prefix.length(), decrypted.length());
                } catch (DecodingException e) {
                    // The ciphers are rebuilt before the rethrow, so the next call does not depend
                    // on whatever state the failed doFinal left; the encoding failure below does
                    // not rebuild them.
                    initCiphers();
                    throw new CipherException(MessageBuilder.build("", "", new StringBuilder().append(e.getMessage()), text));
                } catch (IllegalBlockSizeException e) {
                    initCiphers();
                    throw new CipherException(MessageBuilder.build("", "", new StringBuilder().append(e.getMessage()), text));
                } catch (BadPaddingException e) {
                    initCiphers();
                    throw new CipherException(MessageBuilder.build("", "", new StringBuilder().append(e.getMessage()), text));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(StringFog.decrypt("", ""), e);
                }
            }
        }
        return null;
    }

    public final synchronized String encrypt(String text) {
        // Null and empty strings come back unchanged, without encryption.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            return Base64Codec.encode(this.encryptCipher.doFinal((PREFIX + text).getBytes(CHARSET_NAME)));
        } catch (UnsupportedEncodingException e) {
            // Unlike decrypt, encrypt rebuilds the ciphers on every failure, including the
            // encoding one, and reports it as an unchecked RuntimeException.
            initCiphers();
            throw new RuntimeException(StringFog.decrypt("", ""), e);
        } catch (GeneralSecurityException e) {
            initCiphers();
            throw new RuntimeException(StringFog.decrypt("", ""), e);
        }
    }

    public final void initCiphers() {
        // The fields are replaced in order. If a step throws, the fields set before it keep their
        // new ciphers and the rest keep their old value, which is null on the first call from the
        // constructor. The error goes to h58.j and is not rethrown.
        try {
            this.encryptCipher = Cipher.getInstance(TRANSFORMATION);
            this.encryptCipher.init(Cipher.ENCRYPT_MODE, this.keySpec, new IvParameterSpec(IV));
            this.decryptCipher = Cipher.getInstance(TRANSFORMATION);
            this.decryptCipher.init(Cipher.DECRYPT_MODE, this.keySpec, new IvParameterSpec(IV));
        } catch (GeneralSecurityException e) {
            h58.j(StringFog.decrypt("", ""), e);
        }
    }
}
