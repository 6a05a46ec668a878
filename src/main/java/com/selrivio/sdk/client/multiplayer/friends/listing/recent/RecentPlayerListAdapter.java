/*
 * Lists recently met players in a RecyclerView, each row with a name, image, play button and
 * add-friend button. Rows are styled once per holder from the SDKTheme's grid-item values. Each
 * bind fills the name and image from a RecentPlayerInfo and decides whether add-friend shows,
 * using both the row's player type and the local player's type held in mPlayerInfo. Both buttons
 * turn the row into a PlayerInfo through buildPlayerInfo before handing it to the callback, which
 * the hosting fragment supplies.
 */
package com.selrivio.sdk.client.multiplayer.friends.listing.recent;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.inappmarket.R;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.RecentPlayerInfo;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.utils.SDKUiUtils;

import java.util.List;

public class RecentPlayerListAdapter extends RecyclerView.Adapter {

    private List<RecentPlayerInfo> recentPlayersList;
    private SDKTheme theme;
    private Activity activity;
    /**
     * The local player; on every bind its type is checked together with the row player's type.
     */
    private PlayerInfo mPlayerInfo;
    private RecentPlayersFragment.RecentPlayersListActionCallback callback;

    public RecentPlayerListAdapter(Activity activity,
                                   List<RecentPlayerInfo> recentPlayersList,
                                   PlayerInfo mPlayerInfo,
                                   SDKTheme theme,
                                   RecentPlayersFragment.RecentPlayersListActionCallback callback) {
        this.activity = activity;
        this.recentPlayersList = recentPlayersList;
        this.theme = theme;
        this.mPlayerInfo = mPlayerInfo;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return this.recentPlayersList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RecentPlayerInfo playerInfo = recentPlayersList.get(position);

        ((RecentPlayerViewHolder) holder).tvPlayerName.setText(playerInfo.getPlayerName());
        // Here the image is loaded from the stored image URI rather than from a full PlayerInfo,
        // with the same theme icon background colour.
        SDKUiUtils.loadPlayerImage(((RecentPlayerViewHolder) holder).ivPlayer, activity, playerInfo.getImgUri(), theme.iconBGColor);

        // Add-friend is hidden when either the row's player or the local player has type 1, and
        // shown otherwise. Both branches set visibility because holders are recycled: a row hidden
        // for one player would otherwise stay hidden for the next.
        if (playerInfo.getPlayerType() == 1 || mPlayerInfo.getPlayerType() == 1) {
            ((RecentPlayerViewHolder) holder).tvAddFriend.setVisibility(View.GONE);
        } else {
            ((RecentPlayerViewHolder) holder).tvAddFriend.setVisibility(View.VISIBLE);
        }

        ((RecentPlayerViewHolder) holder).tvPlay.setOnClickListener(view -> callback.play(playerInfo.buildPlayerInfo()));
        ((RecentPlayerViewHolder) holder).tvAddFriend.setOnClickListener(view -> callback.addFriend(playerInfo.buildPlayerInfo()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_player_row, parent, false);
        RecentPlayerViewHolder viewHolder = new RecentPlayerViewHolder(view);

        viewHolder.tvPlayerName.setTypeface(theme.fontTypeface);
        viewHolder.tvPlay.setTypeface(theme.fontTypeface);
        // Resources is fetched once and reused for the seven drawable and colour lookups below.
        final Resources resources = activity.getResources();
        viewHolder.tvPlay.setBackground(resources.getDrawable(theme.gridItemBtnBG));
        viewHolder.tvPlay.setTextColor(resources.getColor(theme.gridItemBtnTextColor));
        viewHolder.tvAddFriend.setTypeface(theme.fontTypeface);
        viewHolder.tvAddFriend.setBackground(resources.getDrawable(theme.gridItemBtnBG));
        viewHolder.tvAddFriend.setTextColor(resources.getColor(theme.gridItemBtnTextColor));
        viewHolder.tvPlayerName.setTextColor(resources.getColor(theme.gridItemTextColor));
        viewHolder.clRecentPlayerRow.setBackground(resources.getDrawable(theme.gridItemBG));
        viewHolder.bgRecentPlayerRow.setBackground(resources.getDrawable(theme.gridItemFG));

        // The styling above was applied to the inflated child views themselves. The holder
        // returned here is built over the same view, so it finds those same styled children.
        return new RecentPlayerViewHolder(view);
    }

    /**
     * Replaces the list read by getItemCount and onBindViewHolder; rows already bound keep their
     * content until RecyclerView binds them again.
     */
    public void setRecentPlayersList(List<RecentPlayerInfo> recentPlayersList) {
        this.recentPlayersList = recentPlayersList;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it only caches the row's child views,
     * found by id.
     */
    private static class RecentPlayerViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlayerName;
        TextView tvPlay;
        TextView tvAddFriend;
        ImageView ivPlayer;
        ConstraintLayout clRecentPlayerRow;
        View bgRecentPlayerRow;

        RecentPlayerViewHolder(View view) {
            super(view);
            tvPlayerName = view.findViewById(R.id.tv_player);
            tvPlay = view.findViewById(R.id.tv_play);
            tvAddFriend = view.findViewById(R.id.tv_add_to_friends);
            ivPlayer = view.findViewById(R.id.iv_player);
            clRecentPlayerRow = view.findViewById(R.id.clRecentPlayerRow);
            bgRecentPlayerRow = view.findViewById(R.id.bgRecentPlayerRow);
        }
    }

}
