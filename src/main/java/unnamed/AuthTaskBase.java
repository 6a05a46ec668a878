/*
 * Declares an abstract type that adds no members to the class zzaq.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzaq;

public abstract class AuthTaskBase extends zzaq {
}
