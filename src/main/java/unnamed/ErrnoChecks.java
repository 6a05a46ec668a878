/*
 * Reports whether a throwable is an Android ErrnoException whose errno is EACCES (permission
 * denied); any other throwable, including null, gives false.
 */
package unnamed;

import android.system.ErrnoException;
import android.system.OsConstants;

import androidx.annotation.Nullable;

public abstract class ErrnoChecks {
    public static boolean isPermissionDenied(Throwable th) {
        return isEaccesError(th);
    }

    private static boolean isEaccesError(@Nullable Throwable th) {
        return (th instanceof ErrnoException) && ((ErrnoException) th).errno == OsConstants.EACCES;
    }
}
