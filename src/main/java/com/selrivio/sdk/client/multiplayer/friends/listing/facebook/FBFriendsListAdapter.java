/*
 * Renders a list of FBFriend entries as themed rows in a RecyclerView, each showing the friend's
 * name, profile image and a play button that passes that friend to the supplied callback.
 * onCreateViewHolder inflates a row and applies the SDKTheme fonts, colours and backgrounds, and
 * onBindViewHolder then fills in the data for one position. The adapter keeps a reference to the
 * list it was given rather than a copy. setFriendsList only swaps that reference, so the caller
 * must call notifyDataSetChanged afterwards, as the owning fragment does.
 */
package com.selrivio.sdk.client.multiplayer.friends.listing.facebook;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.inappmarket.R;
import com.selrivio.sdk.entity.FBFriend;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.utils.SDKNetworkHelper;

import java.util.List;

/**
 * The base Adapter is not parameterised, so its holders arrive as RecyclerView.ViewHolder and are
 * cast to the private ViewHolder when bound.
 */
public class FBFriendsListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<FBFriend> friendsList;
    private SDKTheme theme;
    private FacebookFriendsFragment.FBFriendsListActionCallback callback;

    public FBFriendsListAdapter(Activity activity, List<FBFriend> friendsList, SDKTheme theme, FacebookFriendsFragment.FBFriendsListActionCallback callback) {
        this.activity = activity;
        this.friendsList = friendsList;
        this.theme = theme;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // friendsList must be non-null: the row count is read straight from it, so a null list
        // throws here.
        return friendsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast always succeeds because onCreateViewHolder is the only source of holders and it
        // only returns ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvUserName.setText(friendsList.get(position).getFbName());
        // The profile URL and the user drawable resource are passed to SDKNetworkHelper together
        // with the row's image view, which is reused when the holder is recycled.
        SDKNetworkHelper.loadImage(friendsList.get(position).getFbProfileUrl(),
                viewHolder.ivPlayer, R.drawable.user);
        viewHolder.tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured when the row is bound, but the friend is looked up in the
                // current list when the button is tapped.
                callback.play(friendsList.get(position));
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fb_friend_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // Theme styling happens here rather than in onBindViewHolder, so it runs once per created
        // holder instead of on every rebind.
        viewHolder.tvUserName.setTypeface(theme.fontTypeface);
        viewHolder.tvPlay.setTypeface(theme.fontTypeface);
        viewHolder.tvPlay.setBackground(activity.getResources().getDrawable(theme.gridItemBtnBG));
        viewHolder.tvPlay.setTextColor(activity.getResources().getColor(theme.gridItemBtnTextColor));
        viewHolder.tvUserName.setTextColor(activity.getResources().getColor(theme.gridItemTextColor));
        viewHolder.clFriendsRow.setBackground(activity.getResources().getDrawable(theme.gridItemBG));
        viewHolder.bgFriendsRow.setBackground(activity.getResources().getDrawable(theme.gridItemFG));
        return viewHolder;
    }

    /**
     * Only the reference changes here; the RecyclerView is not told the data changed until
     * notifyDataSetChanged is called.
     */
    public void setFriendsList(List<FBFriend> friendsList) {
        this.friendsList = friendsList;
    }

    /**
     * Looks up the fb_friend_row child views once, so binding does not repeat findViewById for
     * each row.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvUserName, tvPlay;
        ImageView ivPlayer;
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
}
