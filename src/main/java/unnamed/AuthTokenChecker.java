package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class AuthTokenChecker {

    public static final Pattern AUTH_TOKEN_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");
    public static AuthTokenChecker instance;

    public AuthTokenChecker(TimeProvider timeProvider) {
    }

    // True when the token is missing or expires within the next hour.
    public final boolean isExpired(TokenRecord record) {
        // Worked example: created at 1000 with expiresIn 3000 ends at 4000, so it counts as
        // expired from now 601 on, since 601 + 3600 > 4000.
        return TextUtils.isEmpty(record.authToken) || record.createdAtSecs + record.expiresInSecs < (System.currentTimeMillis() / 1000) + 3600;
    }
}
