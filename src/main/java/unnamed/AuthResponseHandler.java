/*
 * Receives a zzafd response and routes it by the mode chosen at construction. On success it builds
 * a zzahd from the response fields and passes it, together with the callback and this handler, to
 * client.b. Otherwise it reports a zzaaa built from the response to callback.h. Error messages
 * from zza are converted by ErrorStatuses.fromMessage and passed to callback.a, whatever the mode.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.internal.firebase_auth_api.zzaaa;
import com.google.android.gms.internal.firebase_auth_api.zzaad;
import com.google.android.gms.internal.firebase_auth_api.zzadx;
import com.google.android.gms.internal.firebase_auth_api.zzael;
import com.google.android.gms.internal.firebase_auth_api.zzafd;
import com.google.android.gms.internal.firebase_auth_api.zzagi;
import com.google.android.gms.internal.firebase_auth_api.zzahd;
import com.google.android.gms.internal.firebase_auth_api.zzahx;

public final class AuthResponseHandler implements zzafd {
    public final zzadx callback;
    public final zzaad client;
    /**
     * Mode 0 expects zzagi responses and any other value expects zzahx. A response of the other
     * type fails with ClassCastException in q.
     */
    public final int mode;

    public AuthResponseHandler(zzaad client, zzadx callback, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.client = client;
    }

    @Override
    public final void q(zzael response) {
        int mode = this.mode;
        zzadx callback = this.callback;
        zzaad client = this.client;
        switch (mode) {
            case 0:
                zzagi tokenResponse = (zzagi) response;
                // TextUtils.isEmpty is true for both null and "", so a response without field f
                // takes the success branch.
                if (TextUtils.isEmpty(tokenResponse.f)) {
                    // The long field d is boxed for the zzahd constructor, and field c is
                    // forwarded unchanged as the Boolean argument.
                    zzahd token = new zzahd(tokenResponse.b, tokenResponse.a, Long.valueOf(tokenResponse.d));
                    Boolean newUser = tokenResponse.c;
                    client.b(token, null, null, newUser, null, callback, this);
                    return;
                } else {
                    callback.h(new zzaaa(tokenResponse.f, tokenResponse.e, null));
                    return;
                }
            default:
                zzahx refreshResponse = (zzahx) response;
                // In this branch the Boolean passed to client.b is always TRUE rather than taken
                // from the response.
                zzahd refreshedToken = new zzahd(refreshResponse.b, refreshResponse.a, Long.valueOf(refreshResponse.c));
                Boolean boolTRUE = Boolean.TRUE;
                client.b(refreshedToken, null, null, boolTRUE, null, callback, this);
                return;
        }
    }

    @Override
    public final void zza(String message) {
        int mode = this.mode;
        zzadx callback = this.callback;
        switch (mode) {
            case 0:
                // Both branches run identical code, so the mode does not affect error handling.
                callback.a(ErrorStatuses.fromMessage(message));
                return;
            default:
                callback.a(ErrorStatuses.fromMessage(message));
                return;
        }
    }
}
