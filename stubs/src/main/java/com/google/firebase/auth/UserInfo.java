// Stand-in for Firebase Authentication's UserInfo: the profile a provider holds for a user.
package com.google.firebase.auth;

import android.net.Uri;

/**
 * Firebase's interface also has getPhoneNumber and isEmailVerified, which are left out here.
 */
public interface UserInfo {
    String getUid();

    String getProviderId();

    String getDisplayName();

    String getEmail();

    Uri getPhotoUrl();
}
