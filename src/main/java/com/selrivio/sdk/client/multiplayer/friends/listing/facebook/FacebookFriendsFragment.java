/*
 * Shows the player's Facebook friends and drives a Facebook login when needed, all from one
 * method, populateFacebookFriendsView. That method picks a screen state from the login status, the
 * cached user's player type and its list argument. It can show a login button, re-authenticate
 * with Firebase, fetch the friend list asynchronously and call itself again with the result, bind
 * the list to the adapter, or show a no-friends note. onCreateView and loadData both start it with
 * a null list. mActivity is set when the fragment attaches and cleared when it detaches, and the
 * asynchronous callbacks check it before touching views. The inherited callbackHandler receives
 * the share request, Firebase sign-in success and the friend the player picks.
 */
package com.selrivio.sdk.client.multiplayer.friends.listing.facebook;

import com.selrivio.SelriVioSDK;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.inappmarket.R;
import com.selrivio.sdk.client.multiplayer.friends.listing.FriendsActivity;
import com.selrivio.sdk.client.multiplayer.friends.listing.FriendsFragment;
import com.selrivio.sdk.client.signin.FBSignInHelper;
import com.selrivio.sdk.client.signin.SignInHelper;
import com.selrivio.sdk.entity.FBFriend;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;
import java.util.List;

public class FacebookFriendsFragment extends FriendsFragment {

    /**
     * Non-null only while attached; every asynchronous callback checks it before touching
     * rootView.
     */
    private FragmentActivity mActivity;

    /**
     * Created on the first non-empty list and reused on later calls, with only its list swapped.
     */
    private FBFriendsListAdapter fbFriendsListAdapter;


    private View rootView;

    /**
     * Snapshot of the SDK user taken in onCreateView; its player type decides which login path is
     * used.
     */
    private User user;

    private SDKTheme theme;


    public static com.selrivio.sdk.client.multiplayer.friends.listing.facebook.FacebookFriendsFragment newInstance() {
        return new FacebookFriendsFragment();
    }

    /**
     * Branches are tried in order: not logged in to Facebook, then player type 1 or 2, then a null
     * list (fetch), then a non-empty list, then an empty list. So the list argument only matters
     * once the first two branches are ruled out.
     */
    private void populateFacebookFriendsView(final List<FBFriend> friendsList) {
        // Returns with nothing changed if the fragment is detached, such as when a fetch completes
        // after onDetach.
        if (mActivity == null) {
            return;
        }
        ProgressBar pbFBFriendsLoading = (ProgressBar) rootView.findViewById(R.id.pb_fb_friends_loading);
        Drawable drawable = pbFBFriendsLoading.getIndeterminateDrawable();
        // SRC_IN keeps the spinner drawable's shape but replaces its colour with the theme's note
        // text colour.
        drawable.setColorFilter(getResources().getColor(theme.listContainerNoteTextColor),
                PorterDuff.Mode.SRC_IN);
        // The invite button shares the app's share text through callbackHandler. Its listener is
        // set again on every call, replacing the previous one.
        rootView.findViewById(R.id.tv_invite_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbackHandler.shareRoomOnOtherChannels(SelriVioSDK.getInstance().getClientCallback().appShareText());
                SDKAnalyticsCommon.sendCustomEvent(getContext(), "FBAppShareClicked", "FBAppShareClicked",
                        "FBAppShareClicked", "FBAppShareClicked");

            }
        });
        // The login check comes first, so a logged-out player always gets the login UI whatever
        // list was passed.
        if (!FBSignInHelper.isFBLoggedIn()) {
            rootView.findViewById(R.id.rv_fb_friends).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.fb_login).setVisibility(View.VISIBLE);
            ((LoginButton) rootView.findViewById(R.id.fb_login))
                    .setReadPermissions(Arrays.asList("email", "public_profile", "user_friends"));
            // Runs before mFBCallbackManager() is read for registerCallback below.
            callbackHandler.initFBCallbackHandler();
            // On a tap, hides the login button and shows the spinner while the login runs; the
            // result callbacks below restore the button on failure.
            rootView.findViewById(R.id.fb_login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKAnalyticsCommon.sendCustomEvent(getContext(), "LoginWithFBClickedFriends", "Login",
                            "LoginWithFBClickedFriends", "LoginWithFBClickedFriends");
                    rootView.findViewById(R.id.fb_login).setVisibility(View.INVISIBLE);
                    rootView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.VISIBLE);
                }
            });
            ((LoginButton) rootView.findViewById(R.id.fb_login))
                    .registerCallback(callbackHandler.mFBCallbackManager(), new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // Player types 2 and 1 re-authenticate with Firebase; others only link the Facebook login
                            if (user == null || (user.getPlayerType() != 2
                                    && user.getPlayerType() != 1)) {

                                if(mActivity != null) {
                                    // On success it calls populateFacebookFriendsView(null) again.
                                    // Now logged in and not of type 1 or 2, the user reaches the
                                    // null-list branch, which fetches the friends.
                                    FBSignInHelper.onFBLogin(getContext(),
                                            new FBSignInHelper.FBLoginCallback() {
                                                @Override
                                                public void onFailure() {
                                                    SDKAnalyticsCommon.sendCustomEvent(getContext(), "FBFriendsAddFailed", "Login",
                                                            "FBFriendsAddFailed", "onFailure");
                                                    // On failure, shows the login button again and hides
                                                    // the spinner so the player can retry.
                                                    rootView.findViewById(R.id.fb_login).setVisibility(View.VISIBLE);
                                                    rootView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.INVISIBLE);
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    SDKAnalyticsCommon.sendCustomEvent(getContext(), "FBFriendsAdded", "Login",
                                                            "FBFriendsAdded", "FBFriendsAdded");
                                                    populateFacebookFriendsView(null);
                                                }
                                            });
                                }

                            } else {
                                if(mActivity != null) {
                                    // Signs in to Firebase with the token from this login result;
                                    // the list is not fetched here.
                                    SignInHelper.firebaseAuthWithFB(loginResult.getAccessToken(), mActivity,
                                            new SignInHelper.SignInCallback() {
                                                @Override
                                                public void onSignInSuccess(boolean userCreated) {
                                                    if (mActivity != null) {
                                                        SDKAnalyticsCommon.sendCustomEvent(getContext(), "FBFriendsAdded", "Login",
                                                                "FBFriendsAdded", "FBFriendsAdded");
                                                        // Success is handed to callbackHandler rather than
                                                        // refreshing this view.
                                                        callbackHandler.onFBSignInSuccess();
                                                    }
                                                }

                                                @Override
                                                public void onSignInFailure() {
                                                    if (mActivity != null) {
                                                        SDKAnalyticsCommon.sendCustomEvent(getContext(), "FBFriendsAddFailed", "Login",
                                                                "FBFriendsAddFailed", "onSignInFailure");
                                                        rootView.findViewById(R.id.fb_login).setVisibility(View.VISIBLE);
                                                        rootView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.INVISIBLE);
                                                    }
                                                }
                                            }, true);
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (mActivity != null) {
                                SDKAnalyticsCommon.sendCustomEvent(getContext(), "FBFriendsAddFailed", "Login",
                                        "FBFriendsAddFailed", "onCancel");
                                // A cancelled login is reported to the client callback as an
                                // exception tagged with the FriendsActivity class name.
                                SelriVioSDK.getInstance().getClientCallback().logException(FriendsActivity.class.getSimpleName(),
                                        new Exception("Facebook Login cancelled"));
                                rootView.findViewById(R.id.fb_login).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public void onError(FacebookException error) {
                            if (mActivity != null) {
                                SDKAnalyticsCommon.sendCustomEvent(getContext(), "FBFriendsAddFailed", "Login",
                                        "FBFriendsAddFailed", "onError");
                                SelriVioSDK.getInstance().getClientCallback().logException(FriendsActivity.class.getSimpleName(), error);
                                rootView.findViewById(R.id.fb_login).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.INVISIBLE);
                                // Only an error shows a toast; a cancelled login restores the
                                // button without one.
                                Toast.makeText(getContext(), getResources().getString(R.string.sdk_login_failed),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else if (user != null && (user.getPlayerType() == 2
                || user.getPlayerType() == 1)) {
            // Already logged in as type 1 or 2: hides the login button and shows the spinner while
            // Firebase sign-in runs with the stored token.
            rootView.findViewById(R.id.fb_login).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.VISIBLE);
            if(mActivity != null) {
                // For these player types this branch is taken on every call whatever the list
                // argument, so the list branches below are not reached for them.
                SignInHelper.firebaseAuthWithFB(FBSignInHelper.fbAccessToken(), mActivity,
                        new SignInHelper.SignInCallback() {
                            @Override
                            public void onSignInSuccess(boolean userCreated) {
                                if (mActivity != null) {
                                    SDKAnalyticsCommon.sendCustomEvent(getContext(), "FBFriendsAdded", "Login",
                                            "FBFriendsAdded", "FBFriendsAdded");
                                    callbackHandler.onFBSignInSuccess();
                                }
                            }

                            @Override
                            public void onSignInFailure() {
                                if (mActivity != null) {
                                    SDKAnalyticsCommon.sendCustomEvent(getContext(), "FBFriendsAddFailed", "Login",
                                            "FBFriendsAddFailed", "onSignInFailure");
                                    rootView.findViewById(R.id.fb_login).setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.INVISIBLE);
                                }
                            }
                        }, true);
            }
        } else if (friendsList == null) {
            // A null list means the friends are not loaded yet: the list, the note and the login
            // button are hidden and the spinner is shown until the fetch returns.
            rootView.findViewById(R.id.rv_fb_friends).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.tv_no_facebook_friends).setVisibility(View.GONE);
            rootView.findViewById(R.id.fb_login).setVisibility(View.GONE);
            rootView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.VISIBLE);
            // The callback calls this method again with the fetched list, which then goes to the
            // size branches below.
            FBSignInHelper.fetchFacebookFriendsList(getContext(), new FBSignInHelper.FBFriendsCallback() {
                @Override
                public void friendsList(List<FBFriend> fbFriendsList) {
                    if (null != mActivity) {
                        populateFacebookFriendsView(fbFriendsList);
                        // These two lines run after the recursive call returns, so they decide the
                        // final visibility of the list and the spinner.
                        rootView.findViewById(R.id.rv_fb_friends).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.GONE);
                    }
                }
            });
        } else if (friendsList.size() > 0) {
            rootView.findViewById(R.id.fb_login).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_invite_friends).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.GONE);
            rootView.findViewById(R.id.rv_fb_friends).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_no_facebook_friends).setVisibility(View.GONE);
            // First non-empty list: builds the adapter with a play callback and attaches it to the
            // RecyclerView.
            if (fbFriendsListAdapter == null) {
                fbFriendsListAdapter = new FBFriendsListAdapter(mActivity, friendsList, theme, new FBFriendsListActionCallback() {
                    @Override
                    public void play(FBFriend friend) {
                        // Skips the event and the selection if the fragment was detached while the
                        // row stayed on screen.
                        if (mActivity != null) {
                            SDKAnalyticsCommon.sendCustomEvent(getContext(), "InviteExistingFBFriend", "InviteFriends",
                                    "Send", "Send");
                            callbackHandler.onFbFriendSelect(friend);
                        }
                    }
                });
                ((RecyclerView) rootView.findViewById(R.id.rv_fb_friends))
                        .setAdapter(fbFriendsListAdapter);
            } else {
                // setFriendsList does not notify, so notifyDataSetChanged must follow it for the
                // rows to refresh.
                fbFriendsListAdapter.setFriendsList(friendsList);
                fbFriendsListAdapter.notifyDataSetChanged();
                RecyclerView rvFbFriends = (RecyclerView) rootView.findViewById(R.id.rv_fb_friends);
                // The adapter outlives the view. After onCreateView inflates a new rootView, its
                // RecyclerView has no adapter, so the adapter is attached again here.
                if (rvFbFriends.getAdapter() != fbFriendsListAdapter) {
                    rvFbFriends.setAdapter(fbFriendsListAdapter);
                }
            }
        } else {
            // An empty, non-null list: hides the list and the login button and shows the
            // no-friends note beside the invite button.
            rootView.findViewById(R.id.fb_login).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_invite_friends).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rv_fb_friends).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.pb_fb_friends_loading).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_no_facebook_friends).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        // Always starts from a null list, so a reload goes through the same login checks and
        // fetches again.
        populateFacebookFriendsView(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView and theme must be set before populateFacebookFriendsView runs at the end of
        // this method, because it reads both.
        rootView = inflater.inflate(R.layout.facebook_friends_view, container, false);
        theme = SelriVioSDK.getInstance().sdkTheme();

        RecyclerView recyclerView = rootView.findViewById(R.id.rv_fb_friends);
        // Falls back to getActivity() when onAttach received a context that was not a
        // FragmentActivity.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        // Read once per view creation; a later change to the SDK user is not seen until the view
        // is created again.
        user = SelriVioSDK.getInstance().getUser();
        ((TextView) rootView.findViewById(R.id.tv_no_facebook_friends)).setTypeface(theme.fontTypeface);
        ((TextView) rootView.findViewById(R.id.tv_no_facebook_friends)).setTextColor(getResources().getColor(theme.listContainerNoteTextColor));
        ((TextView) rootView.findViewById(R.id.tv_invite_friends)).setTypeface(theme.fontTypeface);
        ((TextView) rootView.findViewById(R.id.tv_invite_friends)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        rootView.findViewById(R.id.tv_invite_friends).setBackground(getResources().getDrawable(theme.primaryButtonBG));
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so a landscape activity gets a
        // horizontal row and any other orientation a two-column grid.
        if (mActivity.getRequestedOrientation() == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        }
        // Tells the RecyclerView that its size does not depend on adapter changes.
        recyclerView.setHasFixedSize(true);
        // The first population happens here, after the layout manager is set, so the list can be
        // bound straight away.
        populateFacebookFriendsView(null);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a FragmentActivity context is kept; otherwise mActivity stays as it was until
        // onCreateView falls back to getActivity().
        if (context instanceof FragmentActivity) {
            mActivity = (FragmentActivity) context;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing this makes pending login, sign-in and fetch callbacks skip their UI work after
        // the fragment detaches.
        mActivity = null;
    }


    /**
     * Implemented by this fragment and called by FBFriendsListAdapter when a row's play button is
     * tapped.
     */
    public interface FBFriendsListActionCallback {
        void play(FBFriend friend);
    }

}
