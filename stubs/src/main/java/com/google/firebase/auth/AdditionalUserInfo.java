// Stand-in for Firebase Authentication's AdditionalUserInfo: whether the sign-in made a new user.
package com.google.firebase.auth;

public class AdditionalUserInfo {
    private final String providerId;
    private final boolean isNewUser;

    AdditionalUserInfo(String providerId, boolean isNewUser) {
        this.providerId = providerId;
        this.isNewUser = isNewUser;
    }

    public String getProviderId() {
        return providerId;
    }

    public boolean isNewUser() {
        return isNewUser;
    }
}
