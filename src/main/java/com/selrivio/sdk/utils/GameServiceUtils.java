/*
 * Answers sign-in questions by combining the SDK's cached User, the FirebaseAuth current user and
 * the last signed-in Google account. The client's isSignInV2 flag picks which rules define a
 * permanent session, while the guest checks read only the User and the Firebase user. The class
 * also reports Play services availability as analytics events and builds the GoogleSignInClient
 * from the SDK's web client id. It derives avatar asset paths, and it builds unique player names
 * within remote-config length limits.
 */
package com.selrivio.sdk.utils;

import com.selrivio.SelriVioSDK;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.selrivio.sdk.client.signin.LegacyIdentityGate;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.util.List;
import java.util.Random;

import com.google.firebase.auth.FirebaseUser;

public class GameServiceUtils {

    /**
     * The first mAuth() result is discarded; the second call returns the current Firebase user, or
     * null when nobody is signed in to Firebase.
     */
    public static FirebaseUser firebaseUser() {
        SelriVioSDK.getInstance().mAuth();
        return SelriVioSDK.getInstance().mAuth().getCurrentUser();
    }

    /**
     * The cached Google account; null when no Google account is signed in.
     */
    public static GoogleSignInAccount signInAccount(@NonNull Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    public static boolean isLoggedIn(@NonNull Context context) {
        return isPermanentLoggedIn(context) || isGuestLoggedIn();
    }

    public static boolean isPermanentLoggedIn(@NonNull Context context) {
        User user;
        // Legacy flow: the decision goes to LegacyIdentityGate with the SDK user's id and player
        // type plus the Firebase uid and anonymous flag; a missing Firebase user counts as not
        // anonymous.
        if (!SelriVioSDK.getInstance().getClient().isSignInV2()) {
            user = SelriVioSDK.getInstance().getUser();
            FirebaseUser firebaseUser = firebaseUser();
            // Null user fields are passed as nulls rather than throwing.
            return LegacyIdentityGate.isPermanentSession(
                    user != null ? user.getUid() : null,
                    user != null ? user.getPlayerType() : null,
                    firebaseUser != null ? firebaseUser.getUid() : null,
                    firebaseUser != null && firebaseUser.isAnonymous());
        } else {
            // The V2 flow needs both a cached Google account and a Firebase user, then a cached
            // User with player type 0 or 3; any other type, or no User, is not a permanent
            // session.
            if (signInAccount(context) != null && firebaseUser() != null) {
                user = SelriVioSDK.getInstance().getUser();
                return user != null &&
                        (user.getPlayerType() == 0
                                || user.getPlayerType() == 3);
            }
            return false;
        }
    }

    /**
     * Looks only at the cached User's player type 1 and ignores Firebase, unlike isGuestLoggedIn.
     */
    public static boolean isDeprecatedGuestLoggedIn() {
        return SelriVioSDK.getInstance().getUser() != null
                && SelriVioSDK.getInstance().getUser().getPlayerType() == 1;
    }

    public static boolean isGuestLoggedIn() {
        FirebaseUser firebaseUser = firebaseUser();
        // Without a Firebase user, player type 1 counts as a guest; with one, the Firebase user
        // must be anonymous and the player type must be 2, so type 1 beside a signed-in Firebase
        // user is not a guest.
        if (firebaseUser == null) {
            return SelriVioSDK.getInstance().getUser() != null
                    && SelriVioSDK.getInstance().getUser().getPlayerType() == 1;
        } else {
            return SelriVioSDK.getInstance().getUser() != null
                    && firebaseUser.isAnonymous()
                    && SelriVioSDK.getInstance().getUser().getPlayerType() == 2;
        }
    }

    /**
     * Runs the same check as isGooglePlayServicesAvailable but only reports. Success sends
     * nothing, a resolvable failure sends an isUserResolvableError event and any other failure
     * sends a UserUnResolvableError event, each labelled with the status code, e.g.
     * isUserResolvableError_2.
     */
    public static void logGooglePlayServicesAvailable(@NonNull Activity activity) {
        GoogleApiAvailability googleApiAvailability =
                GoogleApiAvailability.getInstance();
        int statusCode = googleApiAvailability.isGooglePlayServicesAvailable(activity,
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        if (statusCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(statusCode)) {
                SDKAnalyticsCommon.sendEvent("isUserResolvableError",
                        "isUserResolvableError", "isUserResolvableError_" + statusCode);
            } else {
                SDKAnalyticsCommon.sendEvent("UserUnResolvableError",
                        "UserUnResolvableError", "UserUnResolvableError_" + statusCode);
            }
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; on failure it sends the same events as
     * logGooglePlayServicesAvailable, so calling both for one check sends the event twice.
     */
    public static boolean isGooglePlayServicesAvailable(@NonNull Activity activity) {
        GoogleApiAvailability googleApiAvailability =
                GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity,
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                SDKAnalyticsCommon.sendEvent("isUserResolvableError",
                        "isUserResolvableError", "isUserResolvableError_" + status);
            } else {
                SDKAnalyticsCommon.sendEvent("UserUnResolvableError",
                        "UserUnResolvableError", "UserUnResolvableError_" + status);
            }
            return false;

        } else {
            return true;
        }
    }

    public static GoogleSignInClient googleApiClient(@NonNull Context context) {
        // A null or empty web client id gives a client that asks only for email and profile;
        // otherwise an ID token for that id is requested too, so only the second branch yields
        // accounts with an ID token.
        if (SelriVioSDK.getInstance().getWebClientId() == null
                || SelriVioSDK.getInstance().getWebClientId().isEmpty()) {
            GoogleSignInOptions.Builder builder =
                    new GoogleSignInOptions.Builder(
                            GoogleSignInOptions.DEFAULT_SIGN_IN);
            builder.requestEmail();
            builder.requestProfile();
            GoogleSignInOptions googleSignInOptions = builder.build();

            return GoogleSignIn.getClient(context, googleSignInOptions);
        } else {
            GoogleSignInOptions.Builder builder =
                    new GoogleSignInOptions.Builder(
                            GoogleSignInOptions.DEFAULT_SIGN_IN);
            String webClientId = SelriVioSDK.getInstance().getWebClientId();
            // request an id token for the web client id
            builder.requestIdToken(webClientId);
            builder.requestEmail();
            builder.requestProfile();
            GoogleSignInOptions googleSignInOptions = builder.build();

            return GoogleSignIn.getClient(context, googleSignInOptions);
        }
    }

    /**
     * avatarIndex is zero-based: 0 gives "player_icons/icon1.png" and 4 gives
     * "player_icons/icon5.png".
     */
    public static String getPlayerImage(int avatarIndex) {
        return "player_icons"
                + "/"
                + "icon"
                + (avatarIndex + 1)
                + ".png";
    }

    /**
     * m and M are the remote-config minimum and maximum name lengths; a null old name is treated
     * as "P@g", which reduces to "P" below.
     */
    public static String generatePlayerName(String oldPlayerName, List<String> allPlayersName) {
        int m = SDKRemoteConfigHelper.playerNameMinLength();
        int M = SDKRemoteConfigHelper.playerNameMaxLength();
        if (oldPlayerName == null) {
            oldPlayerName = "P@g";
        }
        String playerName;
        if (oldPlayerName.contains("@")) {
            playerName = oldPlayerName.substring(0, oldPlayerName.indexOf("@")).replaceAll(
                    "[^a-zA-Z0-9]", "");
        } else {
            playerName = oldPlayerName.replaceAll("[^a-zA-Z0-9]", "");
        }
        // Names longer than M are cut to M, and shorter ones are padded with random digits up to
        // m, so from here the length lies between m and M.
        if (playerName.length() > M) {
            playerName = playerName.substring(0, M);
        } else if (playerName.length() < m) {
            do {
                playerName = new StringBuilder(playerName).append(
                        new Random().nextInt(10)).toString();
            }
            while (playerName.length() < m);
        }

        // With no names to avoid, the tail is trimmed and a three-digit number from 100 to 999 is
        // appended without a uniqueness check. With m = 4, "johndoe" (7 ≥ 6) loses three
        // characters to "john" and may become "john527"; a name shorter than m + 2 is cut to
        // exactly m.
        if (allPlayersName.isEmpty()) {
            if (playerName.length() >= m + 2) {
                playerName = playerName.substring(0, playerName.length() - 3);
            } else {
                playerName = playerName.substring(0, m);
            }
            return new StringBuilder(playerName).append(
                    new Random().nextInt(900) + 100).toString();
        }

        // Otherwise four characters are trimmed when the length is at least m + 3, and shorter
        // names are cut to m, leaving room for a four-digit suffix: with m = 4, "johndoewins" (11)
        // becomes "johndoe".
        if (playerName.length() >= m + 3) {
            playerName = playerName.substring(0, playerName.length() - 4);
        } else {
            playerName = playerName.substring(0, m);
        }

        // nextInt(9000) plus 1000 gives 1000 to 9999, so the suffix always has four digits. On a
        // clash a fresh random is drawn and 1000 is added again at the top of the loop, which
        // keeps drawing for as long as every candidate is already in allPlayersName.
        int tempRandom = new Random().nextInt(9000);
        String tempName;
        while (true) {
            tempRandom = tempRandom + 1000;
            tempName = new StringBuilder(playerName).append(tempRandom).toString();
            if (!allPlayersName.contains(tempName)) {
                break;
            }
            tempRandom = new Random().nextInt(9000);
        }
        // Equals tempName, the candidate found unused.
        return playerName + tempRandom;
    }
}
