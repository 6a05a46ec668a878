/*
 * Links the device's current Facebook access token to the SDK user and loads that user's Facebook
 * friends. Both request methods build a Graph request with an explicit field list, run it
 * asynchronously, and do their work in the completion callback. The login path writes the Facebook
 * id and name into the shared user, saves it to preferences and the remote player record. The
 * friends path parses each friend, caches their ids and refreshes the play-with-friends cache.
 * Results reach the caller only through the nested callback interfaces.
 */
package com.selrivio.sdk.client.signin;

import unnamed.JsonConverter;

import com.selrivio.SelriVioSDK;

import android.content.Context;
import android.os.Bundle;

import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache;
import com.selrivio.sdk.entity.FBFriend;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.utils.PrefDao;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBSignInHelper {


    /**
     * Only the presence of a current token counts here; its expiry is not checked.
     */
    public static boolean isFBLoggedIn() {
        return fbAccessToken() != null;
    }

    public static AccessToken fbAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }

    public static void onFBLogin(final Context context, final FBLoginCallback fbLoginCallback) {
        GraphRequest request = GraphRequest.newMeRequest(
                fbAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted( JSONObject me, GraphResponse response) {
                        // A null response object or a missing id or name key throws, and that is
                        // routed to onFailure instead of onSuccess.
                        try {
                            User user = SelriVioSDK.getInstance().getUser();
                            user.setFid(me.getString("id"));
                            user.setFbName(me.getString("name"));
                            PrefDao.saveStringVal(context,
                                    "pref_user_data", new JsonConverter().toJson(user));
                            // onSuccess fires right after this call returns, without waiting for
                            // the remote write to finish.
                            SDKRemoteDatabaseHelper.playerRecord(user.getUid()).set(user);
                            if (fbLoginCallback != null) {
                                fbLoginCallback.onSuccess();
                               }
                        } catch (Exception e) {
                            SDKLoggingHelper.logException(FBSignInHelper.class.getSimpleName(),e);
                            if (fbLoginCallback != null) {
                                fbLoginCallback.onFailure();
                            }
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // The callback reads only id and name, so only those fields are requested.
        parameters.putString("fields", "id,name");
        request.setParameters(parameters);
        request.executeAsync();

    }

    public static void fetchFacebookFriendsList(final Context context,
                                                final FBFriendsCallback fbFriendsCallback) {
        GraphRequest request = GraphRequest.newMyFriendsRequest(fbAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                List<FBFriend> fbFriendList = new ArrayList<>();
                List<String> friends = new ArrayList<>();
                // One malformed friend entry ends the loop: friends parsed before it still reach
                // the callback, but the id cache is neither saved nor refreshed.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        FBFriend fbFriend = new FBFriend(object.getString("id"),
                                object.getString("name"),
                                 object.getJSONObject("picture")
                                        .getJSONObject("data").getString("url")
                               );
                        fbFriendList.add(fbFriend);
                        friends.add(object.getString("id"));
                    }
                    // Only the ids are cached, and they are saved before the cache refresh is
                    // triggered.
                    PrefDao.saveStringVal(context, "pref_room_cache",
                            new JsonConverter().toJson(friends));
                    PlayWithFriendsCache.getInstance().refreshFBFriends();
                } catch (Exception e) {
                    SDKLoggingHelper.logException(FBSignInHelper.class.getSimpleName(),e);
                }
                // This sits outside the try, so the callback always fires, with an empty list if
                // the first entry fails. Unlike the login callback, it is not null-checked.
                fbFriendsCallback.friendsList(fbFriendList);
            }
        });
        Bundle parameters = new Bundle();
        // The picture field supplies the nested data.url read for each friend.
        parameters.putString("fields", "id, name, picture");
        request.setParameters(parameters);
        request.executeAsync();

    }

    public interface FBLoginCallback {
        void onSuccess();

        void onFailure();
    }

    public interface FBFriendsCallback {
        void friendsList(List<FBFriend> fbFriendList);
    }
}
