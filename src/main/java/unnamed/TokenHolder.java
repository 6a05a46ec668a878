/*
 * Value object around one token string, with equality, hashing and string form all based on that
 * token.
 */
package unnamed;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class TokenHolder {
    public final String token;

    public TokenHolder(String token) {
        this.token = token;
    }

    @Override
    public final boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof TokenHolder)) {
            return false;
        }
        TokenHolder other = (TokenHolder) obj;
        return Objects.equal(token, other.token);
    }

    @Override
    public final int hashCode() {
        // Hashes a one-element array holding the token, so the result follows the same field that
        // equals compares.
        return Arrays.hashCode(new Object[]{token});
    }

    @Override
    public final String toString() {
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add(token, "token");
        return helper.toString();
    }
}
