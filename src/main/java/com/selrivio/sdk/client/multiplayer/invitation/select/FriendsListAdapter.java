/*
 * Shows friends, a recent-players heading and recent players in one RecyclerView list, choosing
 * each row's layout from which field of its FriendListRow is set. getItemViewType and
 * onBindViewHolder apply the same checks in the same order, and onCreateViewHolder maps each type
 * to its layout, so the holder given to onBindViewHolder matches the cast made there. Remove and
 * play taps on a row are passed to the FriendsListActionCallback given at construction.
 */
package com.selrivio.sdk.client.multiplayer.invitation.select;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.sdk.R;
import com.selrivio.sdk.entity.FriendListRow;
import com.selrivio.sdk.entity.RecentPlayerInfo;
import com.selrivio.sdk.utils.SDKUiUtils;

import java.util.List;

public class FriendsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<FriendListRow> friendsList;
    private SelectOpponentActivity.FriendsListActionCallback callback;
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; they only need
     * to differ from each other.
     */
    private int FRIEND = 1;
    private int RECENT_PLAYERS_HEADING = 2;
    private int RECENT_PLAYER = 3;

    private static class FriendViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlayerName;
        ImageView ivRemove;
        TextView tvPlay;
        ImageView ivPlayer;

        FriendViewHolder(View itemView) {
            super(itemView);
            tvPlayerName = itemView.findViewById(R.id.tv_player);
            ivRemove = itemView.findViewById(R.id.iv_remove);
            tvPlay = itemView.findViewById(R.id.tv_play);
            ivPlayer = itemView.findViewById(R.id.iv_player);
        }
    }

    private static class RecentPlayerViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlayerName;
        TextView tvPlay;
        ImageView ivPlayer;

        RecentPlayerViewHolder(View itemView) {
            super(itemView);
            tvPlayerName = itemView.findViewById(R.id.tv_player);
            tvPlay = itemView.findViewById(R.id.tv_play);
            ivPlayer = itemView.findViewById(R.id.iv_player);
        }
    }

    /**
     * The heading row binds no data, so its holder keeps only the view.
     */
    private static class RecentPlayerHeadingViewHolder extends RecyclerView.ViewHolder {

        RecentPlayerHeadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public FriendsListAdapter(Activity activity, List<FriendListRow> list, SelectOpponentActivity.FriendsListActionCallback callback) {
        this.activity = activity;
        this.friendsList = list;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The count includes heading rows, since they sit in the same list as players.
        return friendsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row with player info counts as a friend even if recent-player info is also set; a row
        // with neither is the heading.
        FriendListRow row = friendsList.get(position);
        if (row.getPlayerInfo() != null) {
            return FRIEND;
        } else if (row.getRecentPlayerInfo() != null) {
            return RECENT_PLAYER;
        } else {
            return RECENT_PLAYERS_HEADING;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Heading rows match neither branch below and are left unbound.
        FriendListRow row = friendsList.get(position);
        if (row.getPlayerInfo() != null) {
            FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
            friendViewHolder.tvPlayerName.setText(row.getPlayerInfo().getPlayerName());
            // Listeners are set on every bind, replacing those from the holder's previous row, and
            // act on the row captured at bind time.
            friendViewHolder.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal passes only the uid, while play passes the whole player info.
                    callback.remove(row.getPlayerInfo().getUid());
                }
            });
            friendViewHolder.tvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.play(row.getPlayerInfo());
                }
            });
            SDKUiUtils.loadPlayerImage(friendViewHolder.ivPlayer, activity,
                    row.getPlayerInfo().getImgUri());
        } else if (row.getRecentPlayerInfo() != null) {
            RecentPlayerInfo playerInfo = row.getRecentPlayerInfo();
            RecentPlayerViewHolder recentPlayerViewHolder = (RecentPlayerViewHolder) holder;
            recentPlayerViewHolder.tvPlayerName.setText(playerInfo.getPlayerName());
            SDKUiUtils.loadPlayerImage(recentPlayerViewHolder.ivPlayer, activity, row.getRecentPlayerInfo().getImgUri());
            recentPlayerViewHolder.tvPlay.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A recent player is turned into the same player info type friends
                            // use, so the callback's play handles both kinds of row alike.
                            callback.play(playerInfo.buildPlayerInfo());
                        }
                    }
            );
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than FRIEND or RECENT_PLAYER gets the heading layout.
        if (viewType == FRIEND) {
            View view = inflater.inflate(R.layout.friend_row, parent, false);
            return new FriendViewHolder(view);
        } else if (viewType == RECENT_PLAYER) {
            View view = inflater.inflate(R.layout.recent_player_row, parent, false);
            return new RecentPlayerViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.recent_player_heading, parent, false);
            return new RecentPlayerHeadingViewHolder(view);
        }
    }

    /**
     * Only swaps the list reference; no change notification is sent from here.
     */
    public void setFriendsList(List<FriendListRow> list) {
        this.friendsList = list;
    }
}
