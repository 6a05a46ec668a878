/*
 * Lists in-game friends with remove and play actions, plus one trailing spinner row while
 * isSyncing is true. getItemCount reserves the extra slot and getItemViewType marks the last
 * position as TYPE_PROGRESS, so onCreateViewHolder inflates either the loader layout or a themed
 * friend row. onBindViewHolder either shows the spinner or binds a PlayerInfo, routing taps to
 * callback.remove with the uid or callback.play with the whole PlayerInfo. setFriendsList replaces
 * both the list and the syncing flag together and does not notify the RecyclerView.
 */
package com.selrivio.sdk.client.multiplayer.invitation.select;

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

import com.selrivio.sdk.R;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.utils.SDKUiUtils;

import java.util.List;

public class GameFriendsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type constants only need to differ from each other, and getItemViewType returns
     * one of the two.
     */
    private final int TYPE_PROGRESS = 1;
    private final int TYPE_ITEM = 2;
    private List<PlayerInfo> friendsList;
    private Activity activity;
    private SelectOpponentActivity.FriendsListActionCallback callback;
    /**
     * When true, one spinner row is appended after the friends.
     */
    private boolean isSyncing;
    private SDKTheme theme;

    public GameFriendsListAdapter(Activity activity, List<PlayerInfo> friendsList, boolean isSyncing, SDKTheme theme, SelectOpponentActivity.FriendsListActionCallback callback) {
        this.activity = activity;
        this.friendsList = friendsList;
        this.isSyncing = isSyncing;
        this.theme = theme;
        this.callback = callback;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPlayer;
        TextView tvPlayerName;
        TextView tvPlay;
        ImageView ivRemove;
        ConstraintLayout clFriendsRow;
        View bgFriendsRow;

        ViewHolder(View itemView) {
            super(itemView);
            tvPlayerName = itemView.findViewById(R.id.tv_player);
            tvPlay = itemView.findViewById(R.id.tv_play);
            ivRemove = itemView.findViewById(R.id.iv_remove);
            ivPlayer = itemView.findViewById(R.id.iv_player);
            clFriendsRow = itemView.findViewById(R.id.clFriendsRowRoot);
            bgFriendsRow = itemView.findViewById(R.id.bgFriendsRow);
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.load_progress);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 friends while syncing gives 4 rows, with positions 0 to 2 for friends and
        // position 3 for the spinner; an empty list while syncing gives a single spinner row.
        return isSyncing ? friendsList.size() + 1 : friendsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position while syncing gets the spinner type, so friends keep positions 0
        // to size-1.
        return (isSyncing && position == getItemCount() - 1) ? TYPE_PROGRESS : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_PROGRESS) {
            View view = inflater.inflate(R.layout.horizontal_list_item_loader, parent, false);
            LoadingViewHolder viewHolder = new LoadingViewHolder(view);
            // The spinner is tinted with the theme's primary text colour so it matches the row
            // text.
            viewHolder.progressBar.getIndeterminateDrawable().setColorFilter(activity.getResources().getColor(theme.primaryTextColor),
                    PorterDuff.Mode.SRC_IN);
            return viewHolder;
        }
        View convertView = inflater.inflate(R.layout.friend_row, parent, false);

        ViewHolder mHolder = new ViewHolder(convertView);
        mHolder.tvPlayerName.setTypeface(theme.fontTypeface);
        mHolder.tvPlay.setTypeface(theme.fontTypeface);
        mHolder.ivRemove.setImageDrawable(activity.getResources().getDrawable(theme.btnClose));
        mHolder.tvPlay.setBackground(activity.getResources().getDrawable(theme.primaryButtonBG));
        mHolder.tvPlay.setTextColor(activity.getResources().getColor(theme.primaryButtonTextColor));
        mHolder.tvPlayerName.setTextColor(activity.getResources().getColor(theme.primaryTextColor));
        mHolder.clFriendsRow.setBackground(activity.getResources().getDrawable(theme.popupBG));
        mHolder.bgFriendsRow.setBackground(activity.getResources().getDrawable(theme.popupFG));
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The spinner row returns before friendsList.get, because its position equals the list
        // size and would be out of range.
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
            return;
        }
        final PlayerInfo playerInfo = friendsList.get(position);
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.tvPlayerName.setText(playerInfo.getPlayerName());
        // Remove passes only the uid, while play passes the whole PlayerInfo.
        mHolder.ivRemove.setOnClickListener(v -> callback.remove(playerInfo.getUid()));
        mHolder.tvPlay.setOnClickListener(v -> callback.play(playerInfo));
        SDKUiUtils.loadPlayerImage(mHolder.ivPlayer, activity, playerInfo.getImgUri());
    }

    /**
     * Both values are replaced together so that the row count and the spinner position stay
     * consistent; the owner must notify the RecyclerView afterwards.
     */
    public void setFriendsList(List<PlayerInfo> friendsList, boolean isSyncing) {
        this.friendsList = friendsList;
        this.isSyncing = isSyncing;
    }
}
