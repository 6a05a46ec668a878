/*
 * Shows the signed-in player's game friends in a list, loading them from the remote database in
 * two stages and keeping the results in the shared PlayWithFriendsCache. populateGameFriendsView
 * is the single rendering path. It first fetches the friend ids ordered by last modification, then
 * pulls player records in batches of ten ids, and each query completion calls it again through
 * refreshGameFriends. Between passes it draws whatever the cache holds, with a trailing loader row
 * while a batch is pending. Guest accounts see a sign-in prompt instead, and the adapter's play
 * and remove actions go to the host activity and the database.
 */
package com.selrivio.sdk.client.multiplayer.friends.listing.gamefriends;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.SelriVioSDK;
import com.selrivio.inappmarket.R;
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache;
import com.selrivio.sdk.client.multiplayer.friends.listing.FriendsFragment;
import com.selrivio.sdk.entity.Friend;
import com.selrivio.sdk.entity.LoginRewardData;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.utils.GameServiceUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * mActivity, set in onAttach and cleared in onDetach, also serves as the liveness flag checked by
 * the render pass and the query callbacks.
 */
public class GameFriendsFragment extends FriendsFragment {

    /**
     * Layout inflated in onCreateView; every render pass looks its child views up again through
     * it.
     */
    private View rootView;

    public static GameFriendsFragment newInstance() {
        return new GameFriendsFragment();
    }
    private FragmentActivity mActivity;
    /**
     * Theme read from the SDK in onCreateView; it supplies colors, fonts and backgrounds for this
     * page and is handed on to the adapter.
     */
    private SDKTheme theme;

    /**
     * Redraws the page from the cache and starts whichever query the cache still needs. When
     * shouldCheckForMore is true and ids are known, it requests the next batch of player records
     * and marks the list as syncing; when false it only redraws. When ids were never fetched, the
     * friend-list query starts whatever the flag.
     */
    private void populateGameFriendsView(final boolean shouldCheckForMore) {

        // Returns before touching any view once the fragment is detached, which also stops late
        // query callbacks that come back through refreshGameFriends.
        if (mActivity == null) {
            return;
        }
        final ProgressBar progressBar = rootView.findViewById(R.id.pb_game_friends_loading);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(theme.listContainerNoteTextColor), PorterDuff.Mode.SRC_IN);

        // Re-bound on each pass; a tap logs an analytics event and hands off to the host.
        rootView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKAnalyticsCommon.sendCustomEvent(getContext(),"SearchClicked","InviteFriends","SearchClicked","SearchClicked");
                callbackHandler.onSearchClick();
            }
        });

        // Hides the guest prompt first so only the guest branch below can show it; this also
        // overrides the reward-hint visibility set in onCreateView.
        rootView.findViewById(R.id.tvGoogleLogin).setVisibility(View.GONE);
        rootView.findViewById(R.id.diamondHint).setVisibility(View.GONE);
        rootView.findViewById(R.id.changeDeviceHint).setVisibility(View.GONE);
        rootView.findViewById(R.id.loginHint).setVisibility(View.GONE);
        rootView.findViewById(R.id.ivUndoPoints).setVisibility(View.GONE);
        rootView.findViewById(R.id.ivChangeDevice).setVisibility(View.GONE);

        // Guests get the sign-in prompt and hints instead of a list, and no query is made.
        if (GameServiceUtils.isDeprecatedGuestLoggedIn()) {
            rootView.findViewById(R.id.tvGoogleLogin).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.diamondHint).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.changeDeviceHint).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.loginHint).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ivUndoPoints).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ivChangeDevice).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tvGoogleLogin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callbackHandler.onSignItClick();
                }
            });
            // INVISIBLE rather than GONE, so the search button keeps its space in the layout.
            rootView.findViewById(R.id.tv_search).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.pb_game_friends_loading).setVisibility(View.GONE);
            rootView.findViewById(R.id.rv_game_friends).setVisibility(View.INVISIBLE);
        } else {
            // Three cases: ids not fetched yet (load them), fetched with friends (load players and
            // draw), fetched with none (show the empty note).
            if(PlayWithFriendsCache.getInstance().gameFriendIdsFetched()) {
                if (PlayWithFriendsCache.getInstance().gameFriendsExists()) {
                    // Starts as the caller's flag and drops to false when no batch is left, so the
                    // adapter shows a loader row only while a player query is running.
                    boolean isSyncing = shouldCheckForMore;
                    if (isSyncing) {
                        // Asks the cache for the next batch of ids, passing 10 as the batch size.
                        List<String> gameFriendsIds = PlayWithFriendsCache.getInstance().gameFriendsToFetch(10);
                        if (gameFriendsIds.size() > 0) {
                            // Loads the player records whose uid is in this batch; the result
                            // arrives asynchronously, after the redraw below has already run.
                            SDKRemoteDatabaseHelper.playersTable().whereIn("uid", gameFriendsIds).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                    if (task.isSuccessful()) {
                                        QuerySnapshot querySnapshot = task.getResult();
                                        // Documents that do not map to a User are skipped, so a
                                        // batch of ten ids can add fewer than ten players.
                                        if (querySnapshot != null && !querySnapshot.isEmpty()) {
                                            List<PlayerInfo> friendsListInitial = new ArrayList<>();
                                            for (DocumentSnapshot snapshot : querySnapshot.getDocuments()) {
                                                User user = snapshot.toObject(User.class);
                                                if (user != null) {
                                                    friendsListInitial.add(user.buildPlayer());
                                                }
                                            }
                                            PlayWithFriendsCache.getInstance().addGameFriendsFetched(friendsListInitial);
                                            // Redraws with the flag set, which requests the next
                                            // batch; the chain ends when the cache gives an empty
                                            // batch or a query returns no documents.
                                            refreshGameFriends(true);
                                        } else {
                                            // An empty result is still recorded in the cache, and
                                            // the redraw passes false so no further batch is
                                            // requested.
                                            PlayWithFriendsCache.getInstance().addGameFriendsFetched(new ArrayList<PlayerInfo>());
                                            refreshGameFriends(false);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Nothing left to fetch, so no loader row is drawn.
                            isSyncing = false;
                        }
                    }

                    // Draws the cached players at once, so earlier batches stay visible while the
                    // next one loads.
                    List<PlayerInfo> friendsList = PlayWithFriendsCache.getInstance().gameFriendList();
                    if (friendsList.size() > 0) {
                        rootView.findViewById(R.id.rv_game_friends).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.pb_game_friends_loading).setVisibility(View.GONE);
                        rootView.findViewById(R.id.tv_no_game_friends).setVisibility(View.GONE);
                        // The adapter is created once and kept in a field, so later passes only
                        // swap its list.
                        if (gameFriendsListAdapter == null) {
                            gameFriendsListAdapter = new GameFriendsListAdapter(mActivity, friendsList, isSyncing, theme, new FriendsListActionCallback() {
                                @Override
                                public void play(PlayerInfo playerInfo) {
                                    // Ignores taps that arrive after the fragment has been
                                    // detached.
                                    FragmentActivity activity = getHostActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    SDKAnalyticsCommon.sendCustomEvent(getContext(),"InviteExistingFriend","InviteFriends","Send","Send");

                                    // Adds the player on the host first, then selects them with
                                    // the addToFriends argument false.
                                    callbackHandler.addToFriends(playerInfo);
                                    callbackHandler.onPlayerSelected(playerInfo, false);
                                }

                                @Override
                                public void remove(String uid) {
                                    FragmentActivity activity = getHostActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    SDKAnalyticsCommon.sendCustomEvent(getContext(),"FriendRemoved","InviteFriends","Failed","Failed");

                                    // Deletes the friend's document under the current user's
                                    // friend list record; the delete is not awaited, and the cache
                                    // and view are updated at once.
                                    SDKRemoteDatabaseHelper.friendsListRecord(getUser().getUid()).document(uid).delete();
                                    PlayWithFriendsCache.getInstance().removeGameFriend(uid);
                                    // Redraws without requesting a new batch.
                                    refreshGameFriends(false);
                                }
                            });
                            ((RecyclerView) rootView.findViewById(R.id.rv_game_friends)).setAdapter(gameFriendsListAdapter);
                        } else {
                            // setFriendsList does not notify the RecyclerView, so the notify call
                            // that follows is needed for the change to show.
                            gameFriendsListAdapter.setFriendsList(friendsList, isSyncing);
                            gameFriendsListAdapter.notifyDataSetChanged();
                            RecyclerView gameFriendsView = rootView.findViewById(R.id.rv_game_friends);
                            // Reattaches the kept adapter when the RecyclerView was re-inflated,
                            // since a fresh view from onCreateView starts without one.
                            if (gameFriendsView.getAdapter() != gameFriendsListAdapter) {
                                gameFriendsView.setAdapter(gameFriendsListAdapter);
                            }
                        }
                    } else {
                        // An empty cached list while a batch is in flight shows the spinner;
                        // otherwise the empty note is shown.
                        if (PlayWithFriendsCache.getInstance().gameFriendsExists() && isSyncing) {
                            rootView.findViewById(R.id.rv_game_friends).setVisibility(View.INVISIBLE);
                            rootView.findViewById(R.id.pb_game_friends_loading).setVisibility(View.VISIBLE);

                        } else {
                            rootView.findViewById(R.id.rv_game_friends).setVisibility(View.INVISIBLE);
                            rootView.findViewById(R.id.pb_game_friends_loading).setVisibility(View.INVISIBLE);
                            rootView.findViewById(R.id.tv_no_game_friends).setVisibility(View.VISIBLE);

                        }
                    }
                } else {
                    // Ids were fetched but there are no friends, so the empty note replaces the
                    // list.
                    rootView.findViewById(R.id.pb_game_friends_loading).setVisibility(View.GONE);
                    rootView.findViewById(R.id.rv_game_friends).setVisibility(View.INVISIBLE);
                    rootView.findViewById(R.id.tv_no_game_friends).setVisibility(View.VISIBLE);
                }
            } else {
                // Friend ids are not loaded yet, so the spinner shows while they are fetched.
                rootView.findViewById(R.id.rv_game_friends).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.pb_game_friends_loading).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tv_no_game_friends).setVisibility(View.GONE);

                // Reads the user's friend list, newest modification first; the ids are stored in
                // the cache in that query order.
                SDKRemoteDatabaseHelper.friendsListRecord(user.getUid()).orderBy("lastModificationTime", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Stops if the fragment was detached while the query ran.
                            if (getHostActivity() == null) {
                                return;
                            }
                            SDKAnalyticsCommon.sendCustomEvent(getContext(),"FetchFriendListSuccess","InviteFriends","Success","Success");

                            QuerySnapshot querySnapshot = task.getResult();
                            if(querySnapshot != null && !querySnapshot.isEmpty()) {
                                // Documents that do not map to a Friend are skipped.
                                LinkedList<String> gameFriends = new LinkedList<>();
                                for (DocumentSnapshot snapshot : querySnapshot.getDocuments()) {
                                    Friend friend = snapshot.toObject(Friend.class);
                                    if (friend != null) {
                                        gameFriends.add(friend.getId());
                                    }
                                }
                                PlayWithFriendsCache.getInstance().setGameFriendsIds(gameFriends);
                                refreshGameFriends(true);
                            } else {
                                // An empty friend list is stored as an empty id list and redrawn
                                // with the same flag as a full one.
                                PlayWithFriendsCache.getInstance().setGameFriendsIds(new LinkedList<String>());
                                refreshGameFriends(true);
                            }
                        } else {
                            if (getHostActivity() == null) {
                                return;
                            }
                            SDKAnalyticsCommon.sendCustomEvent(getContext(),"FetchFriendListFailed","InviteFriends","Failed","Failed");

                            // A failed friend-list read logs an event and asks the host to leave
                            // the room, passing true for showNetworkCallback.
                            callbackHandler.leaveRoom(true);
                        }
                    }
                });
            }
        }
    }
    private GameFriendsListAdapter gameFriendsListAdapter;
    /**
     * Signed-in user from the SDK, read in onCreateView; its uid keys the friend-list query and
     * the remove delete.
     */
    private User user;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_friends_view, container, false);
        theme = SelriVioSDK.getInstance().sdkTheme();
        user = SelriVioSDK.getInstance().getUser();
        ((TextView) rootView.findViewById(R.id.tv_no_game_friends)).setTypeface(theme.fontTypeface);
        ((TextView) rootView.findViewById(R.id.tv_no_game_friends)).setTextColor(getResources().getColor(theme.listContainerNoteTextColor));
        ((TextView) rootView.findViewById(R.id.tv_search)).setTypeface(theme.fontTypeface);
        ((TextView) rootView.findViewById(R.id.tv_search)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        ((TextView) rootView.findViewById(R.id.tv_search)).setBackground(getResources().getDrawable(theme.primaryButtonBG));

        ((TextView) rootView.findViewById(R.id.tvGoogleLogin)).setTypeface(theme.fontTypeface);
        ((TextView) rootView.findViewById(R.id.tvGoogleLogin)).setTextColor(getResources().getColor(theme.primaryButtonTextColor));
        ((TextView) rootView.findViewById(R.id.tvGoogleLogin)).setBackground(getResources().getDrawable(theme.primaryButtonBG));

        ((TextView) rootView.findViewById(R.id.diamondHint)).setTextColor(getResources().getColor(theme.listContainerNoteTextColor));
        ((TextView) rootView.findViewById(R.id.changeDeviceHint)).setTextColor(getResources().getColor(theme.listContainerNoteTextColor));
        ((TextView) rootView.findViewById(R.id.loginHint)).setTextColor(getResources().getColor(theme.listContainerNoteTextColor));

        ((TextView) rootView.findViewById(R.id.diamondHint)).setTypeface(theme.fontTypeface);
        ((TextView) rootView.findViewById(R.id.changeDeviceHint)).setTypeface(theme.fontTypeface);
        ((TextView) rootView.findViewById(R.id.loginHint)).setTypeface(theme.fontTypeface);
        // Shows the login reward as "+N" with its image when reward data exists; the render pass
        // run at the end of this method then hides these two views unless the user is a guest.
        LoginRewardData loginRewardData = SelriVioSDK.getInstance().getClient().loginRewardData();
        if(loginRewardData != null) {
            ((TextView)rootView.findViewById(R.id.diamondHint)).setText("+"+loginRewardData.getRewardCount());
            ((ImageView)rootView.findViewById(R.id.ivUndoPoints)).setImageDrawable(getResources().getDrawable(loginRewardData.getImg()));
            rootView.findViewById(R.id.ivUndoPoints).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.diamondHint).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ivUndoPoints).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.diamondHint).setVisibility(View.INVISIBLE);

        }

        // Falls back to getActivity when onAttach did not receive a FragmentActivity.
        if (mActivity == null) {
            mActivity = getActivity();
        }

        RecyclerView gameFriends = rootView.findViewById(R.id.rv_game_friends);
        // A landscape-locked activity gets one horizontal row; any other requested orientation
        // gets a two-column grid.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            gameFriends.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        } else {
            gameFriends.setLayoutManager(new GridLayoutManager(mActivity, 2));
        }
        gameFriends.setHasFixedSize(true);
        // First draw passes true, so a player batch is requested when ids are already cached.
        populateGameFriendsView(true);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            mActivity = (FragmentActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Redraws from the cache without requesting another player batch.
     */
    @Override
    public void loadData() {
         populateGameFriendsView(false);
    }

    /**
     * Row actions the adapter forwards back to the fragment: play with a player, or remove a
     * friend by uid.
     */
    public interface FriendsListActionCallback {

        void play(PlayerInfo playerInfo);

        void remove(String uid);
    }

    /**
     * Used by query callbacks and row actions to re-run the render pass.
     */
    private void refreshGameFriends(boolean shouldCheckForMore) {

        populateGameFriendsView(shouldCheckForMore);
    }

    /**
     * Returns null after onDetach; callers use that to drop stale callbacks.
     */
    private FragmentActivity getHostActivity() {
        return mActivity;
    }

    private User getUser() {
        return user;
    }
}
