/*
 * Hosts the sign-in popup and returns RESULT_OK once sign-in succeeds. When started with
 * EXTRA_SHOW_HOME_SCREEN_BLOCKING set to true, it shows the popup without calling validate() and
 * needs two back presses to leave, returning RESULT_CANCELED. Otherwise the popup appears only if
 * validate() passes, and back behaves as in SDKActivity.
 */
package com.selrivio.sdk.client.signin;

import android.os.Bundle;
import android.widget.Toast;

import com.selrivio.inappmarket.R;
import com.selrivio.sdk.client.SDKActivity;
import com.selrivio.sdk.utils.GameServiceUtils;

public class SignInActivity extends SDKActivity {

    public static String EXTRA_SHOW_HOME_SCREEN_BLOCKING = "is_home_screen_blocking";
    private boolean isHomeScreenBlocking = false;

    /**
     * Set by the first back press in blocking mode and never reset, so every later back press
     * finishes the activity.
     */
    private boolean isBackPressed = false;
    @Override
    public void onBackPressed() {

        if (this.isHomeScreenBlocking) {

            if (isBackPressed) {

                setResult(RESULT_CANCELED);
                finish();
            }
            else {

                this.isBackPressed = true;
                Toast.makeText(this, getResources().getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
            }
        }
        else {

            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk);

        setupSystemBarBehavior();

        this.isHomeScreenBlocking = getIntent().hasExtra(EXTRA_SHOW_HOME_SCREEN_BLOCKING) && getIntent().getBooleanExtra(EXTRA_SHOW_HOME_SCREEN_BLOCKING, false);

        if (this.isHomeScreenBlocking) {

            GameServiceUtils.logGooglePlayServicesAvailable(this);
            showSignInOptionPopup(Boolean.TRUE, Boolean.TRUE);
        }
        else if (validate()) {

            showSignInOptionPopup(Boolean.FALSE);
        }
    }

    /**
     * Trigger after executing sign in successfully.
     */
    @Override
    public void onSignInSuccess() {

        setResult(RESULT_OK);
        finish();
    }
}
