/*
 * Shows Facebook friends in a RecyclerView as rows with a name, a profile image and a play button,
 * all styled from SDKTheme. Taps on play go to the activity's callback with the friend at that
 * position. setFriendsList swaps the backing list without notifying, so the owner must call a
 * notify method to refresh the rows.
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
import com.selrivio.sdk.entity.FBFriend;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.utils.SDKNetworkHelper;

import java.util.List;

public class FBFriendsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FBFriend> friendsList;
    private Activity activity;
    private SelectOpponentActivity.FBFriendsListActionCallback callback;
    private SDKTheme theme;

    /**
     * The list is held by reference and must be non-null, because getItemCount calls size on it.
     */
    public FBFriendsListAdapter(Activity activity, List<FBFriend> friendsList, SDKTheme theme, SelectOpponentActivity.FBFriendsListActionCallback callback) {
        this.activity = activity;
        this.friendsList = friendsList;
        this.theme = theme;
        this.callback = callback;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPlayer;
        TextView tvUserName;
        TextView tvPlay;
        ConstraintLayout clFriendsRow;
        View bgFriendsRow;

        ViewHolder(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_player);
            tvPlay = itemView.findViewById(R.id.tv_play);
            ivPlayer = itemView.findViewById(R.id.iv_player);
            clFriendsRow = itemView.findViewById(R.id.clFriendsRow);
            bgFriendsRow = itemView.findViewById(R.id.bgFriendsRow);

        }
    }

    @Override
    public int getItemCount() {
        return friendsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fb_friend_row, parent, false);

        ViewHolder mHolder = new ViewHolder(convertView);
        mHolder.tvUserName.setTypeface(theme.fontTypeface);
        mHolder.tvPlay.setTypeface(theme.fontTypeface);
        mHolder.tvPlay.setBackground(activity.getResources().getDrawable(theme.primaryButtonBG));
        mHolder.tvPlay.setTextColor(activity.getResources().getColor(theme.primaryButtonTextColor));
        mHolder.tvUserName.setTextColor(activity.getResources().getColor(theme.primaryTextColor));
        mHolder.clFriendsRow.setBackground(activity.getResources().getDrawable(theme.popupBG));
        mHolder.bgFriendsRow.setBackground(activity.getResources().getDrawable(theme.popupFG));
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        final FBFriend playerStatus = friendsList.get(position);
        mHolder.tvUserName.setText(playerStatus.getFbName());

        // The profile image loads from the friend's URL, with R.drawable.user as the fallback
        // drawable.
        SDKNetworkHelper.loadImage(friendsList.get(position).getFbProfileUrl(), mHolder.ivPlayer, R.drawable.user);
        // The list is read again when the row is clicked, using the captured position, so a list
        // swapped in without a rebind resolves the click against the new list at that index.
        mHolder.tvPlay.setOnClickListener(v -> callback.play(friendsList.get(position)));
    }

    public void setFriendsList(List<FBFriend> friendsList) {
        this.friendsList = friendsList;
    }
}
