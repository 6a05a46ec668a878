// Stand-in for Firebase Authentication's per-provider user record (zzafb/zzab internals in the SDK).
package com.google.firebase.auth;

import android.net.Uri;

final class ProviderUserInfo implements UserInfo {
    private final String providerId, uid, displayName, email, photoUrl;

    ProviderUserInfo(String providerId, String uid, String displayName, String email, String photoUrl) {
        this.providerId = providerId;
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return providerId;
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
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
