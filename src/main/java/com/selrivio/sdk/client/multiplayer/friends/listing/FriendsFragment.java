/*
 * Base for the friend-listing pages. It binds the hosting activity as a CallbackHandler so
 * subclasses can pass user actions such as search, sign-in, player selection and leaving the room
 * back to the host. The handler is taken in onAttach when the context implements the interface, is
 * required of the activity in onCreate, and is cleared in onDetach, so it is set only between
 * attach and detach.
 */
package com.selrivio.sdk.client.multiplayer.friends.listing;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selrivio.sdk.entity.FBFriend;
import com.selrivio.sdk.entity.PlayerInfo;
import com.facebook.CallbackManager;

public abstract class FriendsFragment extends Fragment {

    public CallbackHandler callbackHandler;

    public interface CallbackHandler {

        void shareRoomOnOtherChannels(String inviteMsg);

        void onPlayerSelected(PlayerInfo playerInfo, Boolean addToFriends);

        void leaveRoom(boolean showNetworkCallback);

        void onSearchClick();

        void onSignItClick();

        void addToFriends(PlayerInfo player);

        int gameVariant();

        /** Makes the manager that hears the Facebook login of a page's login button. */
        void initFBCallbackHandler();

        CallbackManager mFBCallbackManager();

        /** The player signed in again with their Facebook account. */
        void onFBSignInSuccess();

        void onFbFriendSelect(FBFriend friend);
    }

    /**
     * Called by the host to refresh the page's contents; each subclass decides what to reload.
     */
    public abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CallbackHandler) {
            callbackHandler = (CallbackHandler) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast when the activity lacks the interface, because subclasses call
        // callbackHandler without a null check.
        if (!(getActivity() instanceof CallbackHandler)) {
            throw new ClassCastException("Hosting activity must implement CallBackHandler");
        }
        callbackHandler = (CallbackHandler) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbackHandler = null;
    }

}
