/*
 * A Parcelable sign-in credential holding a provider id, tokens, an embedded zzaij credential, and
 * tenant and locale strings, all final and set once by the constructor. copy rebuilds an instance
 * from the same fields. fromWebSignInCredential wraps a lone zzaij, leaving every string null
 * except providerId, which becomes empty. writeToParcel writes each field as a numbered SafeParcel
 * entry.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.firebase_auth_api.zzaij;

public final class WebSignInCredential extends Credential {
    /**
     * Platform unparceling looks this static CREATOR field up by name.
     */
    public static final Parcelable.Creator<WebSignInCredential> CREATOR = new SafeParcelCreator(20);

    public final String providerId;

    public final String idToken;

    public final String accessToken;

    public final zzaij credential;

    public final String oobCode;

    public final String tenantId;

    public final String locale;

    public WebSignInCredential(String providerId,
                        String idToken,
                        String accessToken,
                        zzaij credential,
                        String oobCode,
                        String tenantId,
                        String locale){
        // A null provider id becomes the empty string, so getProviderId never returns null.
        this.providerId = providerId == null ? "" : providerId;
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.credential = credential;
        this.oobCode = oobCode;
        this.tenantId = tenantId;
        this.locale = locale;
    }

    @Override
    public final String getProviderId() {
        return providerId;
    }

    @Override
    public final BaseCredential copy() {
        // The zzaij reference is passed on as-is, so the copy refers to the same credential
        // object.
        return new WebSignInCredential(providerId, idToken, accessToken,
                credential, oobCode, tenantId, locale);
    }

    public static WebSignInCredential fromWebSignInCredential(zzaij webSignInCredential) {
        // Rejects a null argument with this message before any construction happens.
        Preconditions.checkNotNull(webSignInCredential, "Must specify a non-null webSignInCredential");
        return new WebSignInCredential(null, null, null, webSignInCredential, null, null, null);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.q(parcel, 20293);
        // Field numbers 1 to 7 follow constructor order and identify each value in the parcel, so
        // a reader must use the same numbers. With false as the last argument, a null value is
        // left out rather than written.
        SafeParcelWriter.writeString(parcel, 1, providerId, false);
        SafeParcelWriter.writeString(parcel, 2, idToken, false);
        SafeParcelWriter.writeString(parcel, 3, accessToken, false);
        // The embedded credential is written as a nested Parcelable using the caller's flags.
        SafeParcelWriter.writeParcelable(parcel, 4, credential, flags, false);
        SafeParcelWriter.writeString(parcel, 5, oobCode, false);
        SafeParcelWriter.writeString(parcel, 6, tenantId, false);
        SafeParcelWriter.writeString(parcel, 7, locale, false);
        SafeParcelWriter.r(parcel, header);
    }
}
