/*
 * Holds a single MD5 MessageDigest created at class load, or null if the platform lacks MD5. In
 * that case the failure is logged at debug level only when that level is enabled for the tag.
 */
package unnamed;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Hasher {
    public static final String TAG = CacheKeyHasher.class.getSimpleName();
    public static final MessageDigest messageDigest;

    static {
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            String tag = TAG;
            if (Log.isLoggable(tag, 3)) {
                Log.d(tag, "Error while instantiating messageDigest", e);
            }
            instance = null;
        }
        messageDigest = instance;
    }
}
