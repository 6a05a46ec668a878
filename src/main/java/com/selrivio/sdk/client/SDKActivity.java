/*
 * Base screen for the SDK that gets the user signed in before a screen proceeds. canProceed checks
 * the network through validate and, for a user without a permanent login, shows a popup offering
 * Google sign-in and, when allowed, guest login. Google sign-in is launched with request code 9006
 * and completed in onActivityResult through SignInHelper, while guest login calls SignInHelper
 * directly. Both paths end in the subclass's onSignInSuccess or in a failure that sets result 102
 * and finishes. Every overlay is drawn into the fl_root frame, which rootView clears first, so
 * only one overlay shows at a time.
 */
package com.selrivio.sdk.client;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.selrivio.SelriVioSDK;
import com.selrivio.GameRootActivity;
import com.selrivio.inappmarket.R;
import com.selrivio.inappmarket.data.entity.IAMProduct;
import com.selrivio.sdk.callback.CommonCallback;
import com.selrivio.sdk.client.signin.SignInHelper;
import com.selrivio.sdk.entity.LoginRewardData;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.selrivio.sdk.utils.SDKNetworkHelper;
import com.selrivio.sdk.utils.SDKUiUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.facebook.CallbackManager;

public abstract class SDKActivity extends GameRootActivity {
    /**
     * Read from the client callback in onCreate and null before it, so the sign-in views, which
     * take their colors and drawables from it, must be built after onCreate.
     */
    public SDKTheme theme;

    /** Set by a screen with a Facebook login button; it hears the login's activity results. */
    protected CallbackManager mFBCallbackManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The super call and the Facebook manager see every result first; only then is the Google
        // request code checked.
        super.onActivityResult(requestCode, resultCode, data);
        if (mFBCallbackManager != null) {
            mFBCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // 9006 is the code signIn passes to startActivityForResult, so only the result of that
        // Google sign-in screen enters this branch.
        if (requestCode == 9006) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // A failed task is logged, sent as an analytics event and ends the screen with result
            // 102; a successful task with a null account does nothing here but clear the flag
            // below.
            if (task.isSuccessful()) {
                GoogleSignInAccount googleSignInAccount = task.getResult();
                if (null != googleSignInAccount) {
                    // Exchanges the Google account for a Firebase sign-in; the callback ignores
                    // newUser and forwards success to the subclass and failure to the result-102
                    // exit.
                    SignInHelper.INSTANCE.firebaseAuthWithGoogle(googleSignInAccount, this, new SignInHelper.SignInCallback() {
                        @Override
                        public void onSignInSuccess(boolean newUser) {
                            SDKActivity.this.onSignInSuccess();
                        }

                        @Override
                        public void onSignInFailure() {
                            notifySignInFailure(SDKActivity.this);
                        }
                    });
                }
            } else {
                SDKLoggingHelper.logException(SDKActivity.class.getSimpleName(), task.getException());
                SDKAnalyticsCommon.sendCustomEvent(this, "SigninFailed", "Login", "getSignedInAccountFromIntent", "getSignedInAccountFromIntentGO_Failed");
                onSignInFailure();
            }
            // Cleared on success and failure alike, so isAppOpenAdAllowed allows app-open ads
            // again once the Google screen has returned.
            isShowingGoogleSignIn = false;
        }
    }

    /**
     * Routes a sign-in failure from the anonymous callbacks to the given activity's private
     * onSignInFailure.
     */
    static void notifySignInFailure(SDKActivity sdkActivity) {
        sdkActivity.onSignInFailure();
    }

    /**
     * Sets result 102, the same code used when the sign-in popup is closed, and then closes this
     * screen.
     */
    private void onSignInFailure() {
        setResult(102);
        finish();
    }

    /**
     * Reached after a Google or guest sign-in succeeds, or straight from guestLogin when the user
     * is already logged in.
     */
    public abstract void onSignInSuccess();

    @Override
    public ViewGroup adLoaderView() {
        return null;
    }

    @Override
    public boolean isAppOpenAdAllowed() {
        // App-open ads are held back while the Google sign-in screen is up, from signIn until its
        // result arrives.
        return !isShowingGoogleSignIn;
    }

    @Override
    public ViewGroup popupView() {
        return null;
    }

    /** The SDK's screens preload no interstitial or reward ads of their own. */
    @Override
    public boolean shouldPreloadFullScreenAds() {
        return false;
    }

    @Override
    public void notPermanentUser(IAMProduct iamProduct) {

    }

    @Override
    public void hidePopup(boolean isGallerySelected) {

    }

    @Override
    public void rewardAdStateChanged(boolean started) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched right after super.onCreate, before any sign-in view is built from it.
        theme = SelriVioSDK.getInstance().getClientCallback().sdkTheme();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Logs Play services availability, then checks the network; offline it shows a toast and
     * finishes, so false means the activity is already closing.
     */
    protected boolean validate() {
        GameServiceUtils.logGooglePlayServicesAvailable(this);
        if (!SDKNetworkHelper.isConnected(SDKActivity.this)) {
            Toast.makeText(this, getResources().getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
            finish();
            return false;
        } else {
            return true;
        }
    }

    /**
     * True from launching the Google sign-in intent until its result is handled in
     * onActivityResult.
     */
    private boolean isShowingGoogleSignIn = false;

    protected void signIn() {
        // rootView clears fl_root, so this loader replaces the popup whose button led here.
        ViewGroup rootView = rootView();
        View signInLoadView = getLayoutInflater().inflate(R.layout.signin_loader_view, rootView, false);
        ProgressBar progressBar = signInLoadView.findViewById(R.id.pb_loading);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.primaryLoaderColor), PorterDuff.Mode.SRC_IN);
        // The empty listener makes the loader consume taps, so nothing behind it reacts while
        // sign-in runs.
        signInLoadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rootView.addView(signInLoadView);
        isShowingGoogleSignIn = true;
        // The result returns to onActivityResult under the same code 9006.
        startActivityForResult(GameServiceUtils.googleApiClient(this).getSignInIntent(), 9006);
    }

    private void guestLogin() {
        // A user already logged in goes straight to onSignInSuccess, with no loader and no call to
        // SignInHelper.
        if (GameServiceUtils.isLoggedIn(this)) {
            onSignInSuccess();
            return;
        }

        ViewGroup rootView = rootView();
        View signInLoadView = getLayoutInflater().inflate(R.layout.signin_loader_view, rootView, false);
        ProgressBar progressBar = signInLoadView.findViewById(R.id.pb_loading);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.primaryTextColor), PorterDuff.Mode.SRC_IN);
        signInLoadView.setOnClickListener(view -> {
        });
        rootView.addView(signInLoadView);

        // Both outcomes reach the same handlers as Google sign-in: the subclass's onSignInSuccess
        // or the result-102 exit.
        SignInHelper.INSTANCE.guestLogin(this, new SignInHelper.SignInCallback() {
            @Override
            public void onSignInSuccess(boolean newUser) {
                SDKActivity.this.onSignInSuccess();
            }

            @Override
            public void onSignInFailure() {
                notifySignInFailure(SDKActivity.this);
            }
        });
    }

    /**
     * Keeps the close button visible and clickable.
     */
    protected void showSignInOptionPopup(final Boolean isRequired) {
        showSignInOptionPopup(isRequired, Boolean.FALSE);
    }

    protected void showSignInOptionPopup(final Boolean isRequired, Boolean hideClose) {
        ViewGroup rootView = rootView();
        View signInOptionView = getLayoutInflater().inflate(R.layout.guest_login_option_popup, rootView, false);
        // The guest button and its vs_bg and tv_vs views show only when isRequired is true and
        // remote config enables guest login; otherwise they are GONE and only the Google option
        // remains.
        if (isRequired && SDKRemoteConfigHelper.guestLoginEnabled()) {
            signInOptionView.findViewById(R.id.btnGuestLogin).setVisibility(View.VISIBLE);
            signInOptionView.findViewById(R.id.vs_bg).setVisibility(View.VISIBLE);
            signInOptionView.findViewById(R.id.tv_vs).setVisibility(View.VISIBLE);
        } else {
            signInOptionView.findViewById(R.id.btnGuestLogin).setVisibility(View.GONE);
            signInOptionView.findViewById(R.id.vs_bg).setVisibility(View.GONE);
            signInOptionView.findViewById(R.id.tv_vs).setVisibility(View.GONE);
        }
        ((TextView) signInOptionView.findViewById(R.id.loginHint)).setText(getString(R.string.login_with_google_to_continue));

        // Empty listener so taps on the popup backdrop are consumed and do nothing.
        signInOptionView.setOnClickListener(v -> {
        });

        signInOptionView.findViewById(R.id.btnGoogleLogin).setOnClickListener(view -> {
            SDKAnalyticsCommon.sendCustomEvent(SDKActivity.this, "LoginWithGoogleClickedPopup", "Login", "LoginWithGoogleClickedPopup", "LoginWithGoogleClickedPopup");

            // The network is checked again on each tap, because it can drop after the popup
            // opened; offline only shows a toast and leaves the popup open.
            if (!SDKNetworkHelper.isConnected(SDKActivity.this)) {
                Toast.makeText(this, getResources().getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
            } else {
                signIn();
            }
        });

        signInOptionView.findViewById(R.id.btnGuestLogin).setOnClickListener(view -> {
            SDKAnalyticsCommon.sendCustomEvent(SDKActivity.this, "PlayAsGuestClickedPopup", "GuestLogin", "LoginWithGoogleClickedPopup", "LoginWithGoogleClickedPopup");
            if (!SDKNetworkHelper.isConnected(SDKActivity.this)) {
                Toast.makeText(this, getResources().getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
            } else {
                guestLogin();
            }
        });
        
        // With hideClose the close icon is INVISIBLE, keeping its layout space, and gets no click
        // listener.
        if (hideClose) {
            signInOptionView.findViewById(R.id.ivGuestLoginClose).setVisibility(View.INVISIBLE);
        } else {
            signInOptionView.findViewById(R.id.ivGuestLoginClose).setVisibility(View.VISIBLE);
            signInOptionView.findViewById(R.id.ivGuestLoginClose).setOnClickListener(view -> {
                // Closing animates the popup out first and only then sets result 102 and finishes,
                // the same exit as a sign-in failure.
                SDKUiUtils.hidePopupView((ViewGroup) signInOptionView, signInOptionView.findViewById(R.id.clGuestLoginPopupRoot), new CommonCallback() {
                    @Override
                    public void call() {
                        setResult(102);
                        SDKAnalyticsCommon.sendCustomEvent(SDKActivity.this, "GuestLoginPopupClosed", "GuestLogin", "GuestLoginPopupClosed", "GuestLoginPopupClosed");
                        finish();
                    }
                });
            });
        }
        signInOptionView.findViewById(R.id.clGuestLogin).setBackground(getResources().getDrawable(theme.popupBG));
        signInOptionView.findViewById(R.id.bgGuestLoginView).setBackground(getResources().getDrawable(theme.popupFG));
        signInOptionView.findViewById(R.id.btnGuestLogin).setBackground(getResources().getDrawable(theme.popupBtnBG));
        ((TextView) signInOptionView.findViewById(R.id.btnGuestLogin)).setTextColor(getResources().getColor(theme.popupBtnTextColor));
        ((TextView) signInOptionView.findViewById(R.id.diamondHint)).setTextColor(getResources().getColor(theme.popupPrimaryTextColor));
        ((TextView) signInOptionView.findViewById(R.id.changeDeviceHint)).setTextColor(getResources().getColor(theme.popupPrimaryTextColor));
        ((TextView) signInOptionView.findViewById(R.id.loginHint)).setTextColor(getResources().getColor(theme.popupHighlightTextColor));
        ((TextView) signInOptionView.findViewById(R.id.diamondHint)).setTypeface(theme.fontTypeface);
        ((TextView) signInOptionView.findViewById(R.id.changeDeviceHint)).setTypeface(theme.fontTypeface);
        ((TextView) signInOptionView.findViewById(R.id.tv_vs)).setTypeface(theme.fontTypeface);
        ((ImageView) signInOptionView.findViewById(R.id.ivGuestLoginClose)).setImageDrawable(getResources().getDrawable(theme.btnClose));
        // With a login reward its count is shown with a plus sign, so a count of 50 reads "+50",
        // next to its image; without one both views are INVISIBLE but keep their space.
        LoginRewardData loginRewardData = SelriVioSDK.getInstance().getClient().loginRewardData();
        if (loginRewardData != null) {
            ((TextView) signInOptionView.findViewById(R.id.diamondHint)).setText("+" + loginRewardData.getRewardCount());
            ((ImageView) signInOptionView.findViewById(R.id.ivUndoPoints)).setImageDrawable(getResources().getDrawable(loginRewardData.getImg()));
            signInOptionView.findViewById(R.id.ivUndoPoints).setVisibility(View.VISIBLE);
            signInOptionView.findViewById(R.id.diamondHint).setVisibility(View.VISIBLE);
        } else {
            signInOptionView.findViewById(R.id.ivUndoPoints).setVisibility(View.INVISIBLE);
            signInOptionView.findViewById(R.id.diamondHint).setVisibility(View.INVISIBLE);
        }
        signInOptionView.findViewById(R.id.vs_bg).setBackground(getResources().getDrawable(theme.waitingRoomCircleVSBG));
        ((TextView) signInOptionView.findViewById(R.id.tv_vs)).setTextColor(getResources().getColor(theme.waitingRoomCircleVSTextColor));
        // Added to the root cleared above, then only the inner popup view is animated in.
        rootView.addView(signInOptionView);
        SDKUiUtils.animatePopupShow(signInOptionView.findViewById(R.id.clGuestLoginPopupRoot));
    }

    /**
     * Each call empties fl_root, so every new overlay replaces the one before; callers add their
     * view after calling this.
     */
    protected ViewGroup rootView() {
        FrameLayout frameLayout = findViewById(R.id.fl_root);
        frameLayout.removeAllViews();
        return frameLayout;
    }

    protected boolean canProceed() {
        boolean canAllow = validate();
        // A connection is not enough: without a permanent login the popup opens with guest login
        // hidden, and false is returned both when offline and when the popup is shown.
        if (canAllow && !GameServiceUtils.isPermanentLoggedIn(this)) {
            showSignInOptionPopup(Boolean.FALSE);
            canAllow = false;
        }
        return canAllow;
    }
}
