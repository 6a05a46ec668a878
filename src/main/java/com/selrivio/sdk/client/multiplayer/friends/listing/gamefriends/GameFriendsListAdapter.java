/*
 * Adapter that shows each game friend as a themed row with a play button and a remove icon, plus
 * one extra loader row at the end while isSyncing is set. Row taps go through
 * FriendsListActionCallback to the fragment, which owns the list. setFriendsList swaps the list
 * and the flag, and the caller must then notify the adapter.
 */
package com.selrivio.sdk.client.multiplayer.friends.listing.gamefriends;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.inappmarket.R;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.utils.SDKUiUtils;

import java.util.List;

public class GameFriendsListAdapter extends RecyclerView.Adapter {

    /**
     * View type ids that separate the trailing loader row from friend rows.
     */
    private final int TYPE_PROGRESS = 1;
    private final int TYPE_ITEM = 2;
    /**
     * When true, one loader row is counted after the last friend.
     */
    private boolean isSyncing;
    private SDKTheme theme;

    /**
     * The list passed in by the fragment, held as given.
     */
    private List<PlayerInfo> friendsList;
    private GameFriendsFragment.FriendsListActionCallback callback;
    private Activity activity;

    public GameFriendsListAdapter(Activity activity, List<PlayerInfo> friendsList,
                                  boolean isSyncing, SDKTheme theme,
                                  GameFriendsFragment.FriendsListActionCallback callback) {
        this.activity = activity;
        this.friendsList = friendsList;
        this.isSyncing = isSyncing;
        this.theme = theme;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // Example: 3 friends while syncing give 4 items, with positions 0 to 2 for friends and 3
        // for the loader.
        return isSyncing ? friendsList.size() + 1 : friendsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the loader, and only while syncing; every other position maps
        // one to one onto friendsList.
        if (isSyncing && position == getItemCount() - 1) {
            return TYPE_PROGRESS;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        // Branches on the holder class, which onCreateViewHolder chose from the view type.
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            // Indexing by position works because the loader row, the only position past the list,
            // never reaches this branch.
            final PlayerInfo playerInfo = friendsList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvPlayerName.setText(playerInfo.getPlayerName());
            // Listeners are set on every bind so a recycled row acts on the player now shown, not
            // the one it held before.
            viewHolder.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.remove(playerInfo.getUid());
                }
            });
            viewHolder.tvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.play(playerInfo);
                }
            });
            // Loads the avatar using the theme's icon background color.
            SDKUiUtils.loadPlayerImage(viewHolder.ivPlayer, activity, playerInfo, theme.iconBGColor);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // Theme styling is applied here, once per created holder, rather than on each bind.
        if (viewType == TYPE_PROGRESS) {
            final View view = inflater.inflate(R.layout.horizontal_list_item_loader, viewGroup, false);
            holder = new GameFriendsListAdapter.LoadingViewHolder(view);
            ((LoadingViewHolder) holder).progressBar.getIndeterminateDrawable().setColorFilter(activity.getResources().getColor(theme.listContainerNoteTextColor), PorterDuff.Mode.SRC_IN);

        } else {
            View view = inflater.inflate(R.layout.friend_row, viewGroup, false);
            holder = new GameFriendsListAdapter.ViewHolder(view);
            ((ViewHolder) holder).tvPlayerName.setTypeface(theme.fontTypeface);
            ((ViewHolder) holder).tvPlay.setTypeface(theme.fontTypeface);
            ((ViewHolder) holder).ivRemove.setImageDrawable(activity.getResources().getDrawable(theme.gridItemClose));
            ((ViewHolder) holder).tvPlay.setBackground(activity.getResources().getDrawable(theme.gridItemBtnBG));
            ((ViewHolder) holder).tvPlay.setTextColor(activity.getResources().getColor(theme.gridItemBtnTextColor));
            ((ViewHolder) holder).tvPlayerName.setTextColor(activity.getResources().getColor(theme.gridItemTextColor));
            ((ViewHolder) holder).clFriendsRowRoot.setBackground(activity.getResources().getDrawable(theme.gridItemBG));
            ((ViewHolder) holder).bgFriendsRow.setBackground(activity.getResources().getDrawable(theme.gridItemFG));
        }
        return holder;
    }

    /**
     * Replaces the data without notifying; the caller must call notifyDataSetChanged, as the
     * fragment does, or the RecyclerView keeps stale counts and positions.
     */
    public void setFriendsList(List<PlayerInfo> friendsList, boolean isSyncing) {
        this.friendsList = friendsList;
        this.isSyncing = isSyncing;
    }


    /**
     * Caches the friend row's views so binds avoid repeated lookups.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPlayer;
        TextView tvPlayerName;
        TextView tvPlay;
        ImageView ivRemove;
        ConstraintLayout clFriendsRowRoot;
        View bgFriendsRow;

        ViewHolder(View itemView) {
            super(itemView);
            tvPlayerName = itemView.findViewById(R.id.tv_player);
            tvPlay = itemView.findViewById(R.id.tv_play);
            ivRemove = itemView.findViewById(R.id.iv_remove);
            ivPlayer = itemView.findViewById(R.id.iv_player);
            clFriendsRowRoot = itemView.findViewById(R.id.clFriendsRowRoot);
            bgFriendsRow = itemView.findViewById(R.id.bgFriendsRow);
        }
    }

    /**
     * Holds the spinner shown in the trailing loader row.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.load_progress);
        }
    }

}
