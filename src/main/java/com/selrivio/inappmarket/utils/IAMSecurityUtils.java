/*
 * Checks that a purchase payload was signed with the private half of the SDK's RSA key.
 * verifyPurchase first rejects empty data, key or signature. generatePublicKey then decodes the
 * base64 X.509 key, and verify checks the signature over the data's bytes. Bad input is logged and
 * reported as false. A missing RSA or signature algorithm on the platform instead surfaces as a
 * RuntimeException.
 */
package com.selrivio.inappmarket.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import com.selrivio.SelriVioSDK;

/**
 * Verifies in-app purchase signatures against the SDK's public key.
 */
public class IAMSecurityUtils {
    private static final String TAG = "IABUtil/Security";

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * Builds an RSA public key from its base64-encoded X.509 form.
     *
     * @param encodedPublicKey the base64-encoded public key
     */
    private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is rethrown unchecked, while a malformed key becomes an
            // IOException that verifyPurchase converts to false.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            IAMLoggingHelper.INSTANCE.log(TAG, msg);
            throw new IOException(msg);
        }
    }


    /**
     * Returns a boxed Boolean that is never null, which verifyPurchase unboxes. The signature is
     * decoded first, so malformed base64 returns FALSE before any Signature object is created.
     */
    private static Boolean verify(PublicKey publicKey, String signedData, String signature) {
        Signature sig;
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            IAMLoggingHelper.INSTANCE.log(TAG, "Base64 decoding failed.");
            return Boolean.FALSE;
        }
        try {
            sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, so these bytes must match the bytes that
            // were originally signed.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                IAMLoggingHelper.INSTANCE.log(TAG, "Signature verification failed...");
                return Boolean.FALSE;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            IAMLoggingHelper.INSTANCE.logException(TAG, "Invalid key specification.");
        } catch (SignatureException e) {
            IAMLoggingHelper.INSTANCE.logException(TAG, "Signature exception.");
        }
        return Boolean.FALSE;
    }

    /**
     * Verifies that the signature matches the signed data under the SDK's public key.
     * Returns true if the data is correctly signed.
     *
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature  the base64-encoded signature for the data
     */
    public static boolean verifyPurchase(String signedData, String signature) {
        if (TextUtils.isEmpty(signedData)) {
            IAMLoggingHelper.INSTANCE.log(TAG, "Purchase verification failed: missing data.");
            return false;
        }

        // The key is read from the SDK singleton here and read again for generatePublicKey, so
        // both reads must agree for this emptiness check to cover the key actually used.
        String base64PublicKey = SelriVioSDK.getInstance().getPublicKey();
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            IAMLoggingHelper.INSTANCE.log(TAG, "Purchase verification failed: missing data.");
            return false;
        }

        try {
            PublicKey publicKey = generatePublicKey(SelriVioSDK.getInstance().getPublicKey());
            return verify(publicKey, signedData, signature);
        } catch (IOException e) {
            IAMLoggingHelper.INSTANCE.logException(TAG, "Error generating PublicKey from encoded key: " + e.getMessage());
            return false;
        }

    }
}
