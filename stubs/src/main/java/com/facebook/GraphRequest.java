// Stand-in for the Facebook SDK's GraphRequest: the Graph API answered locally for the signed-in
// device account (its id and name, and its friends who play, which only a test's own addFriend
// call gives it).
package com.facebook;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback objectCallback;
    private final GraphJSONArrayCallback arrayCallback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback) {
        this.token = token;
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    /** Makes a Facebook account a friend of the device's account (kept with the account). */
    public static void addFriend(String id, String name, String pictureUrl) {
        try {
            JSONArray friends = friends();
            friends.put(new JSONObject().put("id", id).put("name", name)
                    .put("picture", new JSONObject().put("data", new JSONObject().put("url", pictureUrl))));
            Context context = FacebookSdk.getApplicationContext();
            AccountManager.get(context).setUserData(LoginManager.deviceAccount(context), "friends", friends.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
        return new GraphRequest(token, null, callback);
    }

    /** The fields the app asks for (id, name, picture) are the ones every answer has. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        // The whole request runs on the main thread here, while the SDK sends it over the network
        // off the main thread and calls back on it.
        new Handler(Looper.getMainLooper()).post(this::execute);
    }

    private void execute() {
        if (objectCallback != null) {
            JSONObject me = null;
            if (token != null && !token.isExpired()) {
                try {
                    me = new JSONObject().put("id", token.getUserId()).put("name", token.getName());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            // With no valid token, the callback gets null and a response with no error in this
            // stub. The SDK reports such a failure through the response's getError.
            objectCallback.onCompleted(me, new GraphResponse());
        } else if (arrayCallback != null) {
            JSONArray friends = null;
            if (token != null && !token.isExpired()) {
                try {
                    friends = friends();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            arrayCallback.onCompleted(friends, new GraphResponse());
        }
    }

    private static JSONArray friends() throws JSONException {
        Context context = FacebookSdk.getApplicationContext();
        String friends = AccountManager.get(context).getUserData(LoginManager.deviceAccount(context), "friends");
        return new JSONArray(friends == null ? "[]" : friends);
    }
}
