/*
 * Single-method contract that maps a string to a cipher object and may throw the JCA's
 * algorithm-lookup or padding-lookup exceptions.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public interface CipherProvider {
	Object getCipher(String str) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
