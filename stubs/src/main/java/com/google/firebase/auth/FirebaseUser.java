// Stand-in for Firebase Authentication's FirebaseUser: a local account, anonymous or with the
// profile of the provider account linked to it.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final FirebaseAuth auth;
    private final String uid;
    private boolean anonymous;
    private final List<UserInfo> providerData = new ArrayList<>();
    private String displayName;
    private String email;
    private Uri photoUrl;

    FirebaseUser(FirebaseAuth auth, String uid, boolean anonymous) {
        this.auth = auth;
        this.uid = uid;
        this.anonymous = anonymous;
        providerData.add(new ProviderUserInfo("firebase", uid, null, null, null));
    }

    void addProvider(AuthCredential credential) {
        providerData.add(new ProviderUserInfo(credential.getProvider(), credential.providerUid,
                credential.displayName, credential.email, credential.photoUrl));
        anonymous = false;
        if (displayName == null) displayName = credential.displayName;
        if (email == null) email = credential.email;
        if (photoUrl == null && credential.photoUrl != null) photoUrl = Uri.parse(credential.photoUrl);
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public List<? extends UserInfo> getProviderData() {
        return new ArrayList<>(providerData);
    }

    /** Links a provider account to this user; an account already linked to another user is refused. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        synchronized (auth) {
            FirebaseUser owner = auth.accounts.get(credential.accountKey());
            if (owner != null && owner != this) {
                return Tasks.forException(new FirebaseAuthUserCollisionException(
                        "This credential is already associated with a different user account."));
            }
            // A provider already linked to this user is added a second time here, where Firebase
            // refuses such a link.
            addProvider(credential);
            auth.accounts.put(credential.accountKey(), this);
        }
        return Tasks.forResult(new AuthResult(this));
    }

    public Task<Void> delete() {
        auth.deleteUser(this);
        auth.setCurrentUser(auth.getCurrentUser());
        return Tasks.forResult(null);
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (auth.getCurrentUser() != this) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("The user's credential is no longer valid."));
        }
        // The token is a plain string of the uid and the time, not the signed JWT Firebase issues,
        // so no server could verify it.
        return Tasks.forResult(new GetTokenResult("local-id-token." + uid + "." + System.currentTimeMillis()));
    }
}
