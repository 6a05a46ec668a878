/*
 * Shows the recent-players tab: builds the list, picks its layout from the activity's orientation
 * and fills it from the recent players in PlayWithFriendsCache. onCreateView must run before
 * loadData, because it sets rootView, theme and mPlayerInfo, which loadData reads. Row taps go
 * through RecentPlayersListActionCallback to the inherited callbackHandler, either to add a friend
 * or to select the player for a game. The activity is taken in onAttach, falls back to
 * getActivity(), and is cleared in onDetach.
 */
package com.selrivio.sdk.client.multiplayer.friends.listing.recent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.SelriVioSDK;
import com.selrivio.inappmarket.R;
import com.selrivio.sdk.client.UserClient;
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache;
import com.selrivio.sdk.client.multiplayer.friends.listing.FriendsFragment;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.RecentPlayerInfo;
import com.selrivio.sdk.entity.SDKTheme;

import java.util.List;

public class RecentPlayersFragment extends FriendsFragment {

    private View rootView;
    private SDKTheme theme;
    private FragmentActivity mActivity;
    private PlayerInfo mPlayerInfo;

    public static RecentPlayersFragment newInstance() {
        return new RecentPlayersFragment();
    }

    @Override
    public void loadData() {

        // Every call builds a new adapter over the cached list, so calling loadData again redraws
        // the tab from whatever the cache now holds.
        List<RecentPlayerInfo> recentPlayersList = PlayWithFriendsCache.getInstance().recentPlayerList();
        // An empty list hides the list view and shows the no-recent-players note instead.
        if (recentPlayersList.size() > 0) {
            rootView.findViewById(R.id.rv_recent_players).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_no_recent_players).setVisibility(View.GONE);
            RecentPlayerListAdapter adapter = new RecentPlayerListAdapter(mActivity, recentPlayersList, mPlayerInfo, theme, new RecentPlayersListActionCallback() {
                @Override
                public void addFriend(PlayerInfo playerInfo) {
                    callbackHandler.addToFriends(playerInfo);
                }

                @Override
                public void play(PlayerInfo playerInfo) {
                    // Every play tap from this tab passes true along with the player; what the
                    // flag means is up to callbackHandler.
                    callbackHandler.onPlayerSelected(playerInfo, true);
                }
            });
            ((RecyclerView) rootView.findViewById(R.id.rv_recent_players)).setAdapter(adapter);

        } else {
            // INVISIBLE rather than GONE keeps the list's space in the layout while the note
            // shows.
            rootView.findViewById(R.id.rv_recent_players).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.tv_no_recent_players).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a FragmentActivity is kept; any other context leaves mActivity null until
        // onCreateView falls back to getActivity().
        if (context instanceof FragmentActivity) {
            mActivity = (FragmentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.recent_players_view, container, false);
        theme = SelriVioSDK.getInstance().sdkTheme();

        RecyclerView rvPlayers = rootView.findViewById(R.id.rv_recent_players);

        if (mActivity == null) {
            mActivity = getActivity();
        }

        // 0 equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE. A landscape request gives one
        // horizontal row of players; any other value gives a two-column grid.
        if (mActivity.getRequestedOrientation() == 0) {
            rvPlayers.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        } else {
            rvPlayers.setLayoutManager(new GridLayoutManager(mActivity, 2));
        }

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        rvPlayers.setHasFixedSize(true);
        // Must be looked up before loadData, which hands it to the adapter for the add-friend
        // check.
        mPlayerInfo = UserClient.INSTANCE.getPlayerInfo(callbackHandler.gameVariant());

        ((TextView) rootView.findViewById(R.id.tv_no_recent_players)).setTypeface(theme.fontTypeface);
        ((TextView) rootView.findViewById(R.id.tv_no_recent_players)).setTextColor(getResources().getColor(theme.listContainerNoteTextColor));

        // Runs last, once rootView, theme and mPlayerInfo are all set.
        loadData();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no activity after detaching; the next onAttach or
        // onCreateView sets it again.
        mActivity = null;
    }

    public interface RecentPlayersListActionCallback {
        void addFriend(PlayerInfo playerInfo);

        void play(PlayerInfo playerInfo);
    }
}
