/*
 * Describes an AES-CMAC PRF key by its byte length alone. ofKeySize admits only 16 or 32 bytes,
 * and equality, hashing and the text form all depend only on that length.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.util.Objects;

/** Holds the parameters of an AES-CMAC PRF key. */
public final class AesCmacPrfParameters extends Parameters {

  public final int keySize;

  public AesCmacPrfParameters(int keySize) {
    this.keySize = keySize;
  }

  /**
   * Only 16-byte and 32-byte (128-bit and 256-bit) key sizes are accepted.
   */
  public static AesCmacPrfParameters ofKeySize(int keySize) throws InvalidAlgorithmParameterException {
    // For example a size of 24 throws, and the message reports 192 bits because the byte count is
    // multiplied by 8.
    if (keySize != 16 && keySize != 32) {
      throw new InvalidAlgorithmParameterException(
          String.format(
              "Invalid key size %d; only 128-bit and 256-bit are supported", keySize * 8));
    }
    return new AesCmacPrfParameters(keySize);
  }

  @Override
  public final boolean hasIdRequirement() {
    return false;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof AesCmacPrfParameters)) {
      return false;
    }
    return ((AesCmacPrfParameters) o).keySize == keySize;
  }

  @Override
  public final int hashCode() {
    // The class is hashed together with the size, so the hash differs from hashing the bare int.
    return Objects.hash(AesCmacPrfParameters.class, keySize);
  }

  @Override
  public final String toString() {
    return StringBuilderHelpers.appendAndFinish(new StringBuilder("AesCmac PRF Parameters ("), keySize, "-byte key)");
  }
}
