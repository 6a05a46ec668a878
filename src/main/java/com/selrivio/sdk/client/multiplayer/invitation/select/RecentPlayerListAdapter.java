/*
 * Lists recently met players in a RecyclerView, each row with a name, an avatar, a play button and
 * an add-friend button, all styled from SDKTheme. Binding compares the row player's type and the
 * local player's type to decide whether add-friend is visible. Both buttons turn the
 * RecentPlayerInfo into a PlayerInfo through buildPlayerInfo before calling the activity's
 * callback. setRecentPlayersList swaps the data without notifying, so the owner must refresh the
 * view.
 */
package com.selrivio.sdk.client.multiplayer.invitation.select;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.sdk.R;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.RecentPlayerInfo;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.utils.SDKUiUtils;

import java.util.List;

public class RecentPlayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RecentPlayerInfo> recentPlayersList;
    /**
     * This holds the local player, used only for the player-type check that hides the add-friend
     * button.
     */
    private PlayerInfo mPlayerInfo;
    private Activity activity;
    private SelectOpponentActivity.RecentPlayersListActionCallback callback;
    private SDKTheme theme;

    /**
     * The list and the local PlayerInfo are both dereferenced during binding, so neither may be
     * null.
     */
    public RecentPlayerListAdapter(Activity activity, List<RecentPlayerInfo> recentPlayersList, PlayerInfo playerInfo, SDKTheme theme, SelectOpponentActivity.RecentPlayersListActionCallback callback) {
        this.activity = activity;
        this.recentPlayersList = recentPlayersList;
        this.theme = theme;
        this.mPlayerInfo = playerInfo;
        this.callback = callback;
    }

    private static class RecentPlayerViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPlayer;
        TextView tvPlayerName;
        TextView tvPlay;
        TextView tvAddFriend;
        ConstraintLayout clRecentPlayerRow;
        View bgRecentPlayerRow;

        RecentPlayerViewHolder(View itemView) {
            super(itemView);
            tvPlayerName = itemView.findViewById(R.id.tv_player);
            tvPlay = itemView.findViewById(R.id.tv_play);
            tvAddFriend = itemView.findViewById(R.id.tv_add_to_friends);
            ivPlayer = itemView.findViewById(R.id.iv_player);
            clRecentPlayerRow = itemView.findViewById(R.id.clRecentPlayerRow);
            bgRecentPlayerRow = itemView.findViewById(R.id.bgRecentPlayerRow);

        }
    }

    @Override
    public int getItemCount() {
        return recentPlayersList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recent_player_row, parent, false);
        RecentPlayerViewHolder mHolder = new RecentPlayerViewHolder(convertView);
        mHolder.tvPlayerName.setTypeface(theme.fontTypeface);
        mHolder.tvPlay.setTypeface(theme.fontTypeface);

        mHolder.tvPlay.setBackground(activity.getResources().getDrawable(theme.primaryButtonBG));
        mHolder.tvPlay.setTextColor(activity.getResources().getColor(theme.primaryButtonTextColor));
        mHolder.tvAddFriend.setTypeface(theme.fontTypeface);
        mHolder.tvAddFriend.setBackground(activity.getResources().getDrawable(theme.primaryButtonBG));
        mHolder.tvAddFriend.setTextColor(activity.getResources().getColor(theme.primaryButtonTextColor));
        mHolder.tvPlayerName.setTextColor(activity.getResources().getColor(theme.primaryTextColor));
        mHolder.clRecentPlayerRow.setBackground(activity.getResources().getDrawable(theme.popupBG));
        mHolder.bgRecentPlayerRow.setBackground(activity.getResources().getDrawable(theme.popupFG));
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final RecentPlayerInfo playerInfo = recentPlayersList.get(position);
        RecentPlayerViewHolder mHolder = (RecentPlayerViewHolder) holder;
        mHolder.tvPlayerName.setText(playerInfo.getPlayerName());
        SDKUiUtils.loadPlayerImage(mHolder.ivPlayer, activity, playerInfo.getImgUri());
        // Adding a friend is offered only when neither player has player type 1
        if (playerInfo.getPlayerType() == 1 || mPlayerInfo.getPlayerType() == 1) {
            mHolder.tvAddFriend.setVisibility(View.GONE);
        } else {
            mHolder.tvAddFriend.setVisibility(View.VISIBLE);
        }
        // buildPlayerInfo runs on each tap, so every click passes a new PlayerInfo built from the
        // bound recent player.
        mHolder.tvPlay.setOnClickListener(v -> callback.play(playerInfo.buildPlayerInfo()));
        mHolder.tvAddFriend.setOnClickListener(v -> callback.addFriend(playerInfo.buildPlayerInfo()));
    }

    /**
     * The list reference is replaced without calling a notify method, so the owner must notify the
     * RecyclerView for the rows to update.
     */
    public void setRecentPlayersList(List<RecentPlayerInfo> recentPlayersList) {
        this.recentPlayersList = recentPlayersList;
    }
}
