// Stand-in for the Facebook SDK's LoginButton: a plain button that logs the device's Facebook
// account in when clicked; a click listener the app sets runs as well, as in the SDK.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {
    private CallbackManager callbackManager;
    private View.OnClickListener externalListener;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text is set here and on clicks only, while the SDK's button also follows token
        // changes made elsewhere.
        setText(AccessToken.isCurrentAccessTokenActive() ? "Log out" : "Continue with Facebook");
        super.setOnClickListener(v -> {
            if (externalListener != null) externalListener.onClick(v);
            if (AccessToken.isCurrentAccessTokenActive()) {
                // This logs out at once here, while the SDK's button asks the player to confirm
                // first by default.
                LoginManager.getInstance().logOut();
                setText("Continue with Facebook");
            } else {
                LoginManager.getInstance().logIn(callbackManager);
                setText(AccessToken.isCurrentAccessTokenActive() ? "Log out" : "Continue with Facebook");
            }
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        externalListener = listener;
    }

    /** The device's account grants whatever is asked: the permissions are not kept. */
    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
