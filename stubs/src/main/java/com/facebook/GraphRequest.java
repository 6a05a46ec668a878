// Stand-in for the Facebook SDK's GraphRequest: the Graph API answered locally for the signed-in
// device account (its id and name; it has no friends in the app).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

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
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback) {
        this.token = token;
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
        return new GraphRequest(token, null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void executeAsync() {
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
            objectCallback.onCompleted(me, new GraphResponse(me, null));
        } else if (arrayCallback != null) {
            JSONArray friends = token != null && !token.isExpired() ? new JSONArray() : null;
            arrayCallback.onCompleted(friends, new GraphResponse(null, friends));
        }
    }
}
