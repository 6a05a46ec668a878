/*
 * Shows player search results in a RecyclerView, one row per PlayerInfo with the name, image and a
 * play button. Each row is styled from the SDKTheme once, when its holder is created. Each bind
 * then fills the row from the current list, and a tap on play hands that row's PlayerInfo to the
 * callback. setSearchList swaps the list that both getItemCount and onBindViewHolder read.
 */
package com.selrivio.sdk.client.multiplayer.friends.listing.gamefriends;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.inappmarket.R;
import com.selrivio.sdk.client.multiplayer.friends.listing.FriendsActivity;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.utils.SDKUiUtils;

import java.util.List;

public class PlayerSearchAdapter extends RecyclerView.Adapter {

    private List<PlayerInfo> searchList;
    private final SDKTheme theme;
    private final FriendsActivity.PlayerSearchActionCallback callback;
    private final Activity activity;

    public PlayerSearchAdapter(Activity activity, List<PlayerInfo> searchList, SDKTheme theme, FriendsActivity.PlayerSearchActionCallback callback) {
        this.activity = activity;
        this.searchList = searchList;
        this.theme = theme;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return this.searchList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position falls within the range that getItemCount reported for the same searchList,
        // so the row shows whatever list is current at bind time.
        PlayerInfo info = searchList.get(position);

        ((ViewHolder) holder).tvPlayerName.setText(info.getPlayerName());
        // The image comes from the whole PlayerInfo, drawn over the theme's icon background
        // colour; how it is fetched is left to SDKUiUtils.
        SDKUiUtils.loadPlayerImage(((ViewHolder) holder).ivPlayer, activity, info, theme.iconBGColor);

        ((ViewHolder) holder).tvPlay.setOnClickListener(view -> callback.play(info));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_row, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        // Fonts, colours and backgrounds are the same for every row, so they are set once per
        // holder here rather than on each bind.
        viewHolder.tvPlayerName.setTypeface(theme.fontTypeface);
        viewHolder.tvPlay.setTypeface(theme.fontTypeface);
        viewHolder.tvPlayerName.setTextColor(activity.getResources().getColor(theme.containerListItemPrimaryTextColor));
        viewHolder.tvPlay.setTextColor(activity.getResources().getColor(theme.containerListItemPrimaryBtnTextColor));
        viewHolder.tvPlay.setBackground(activity.getResources().getDrawable(theme.containerListItemPrimaryBtnBG));
        viewHolder.cardBG.setBackground(activity.getResources().getDrawable(theme.containerListItemBG));

        return viewHolder;
    }

    /**
     * Replaces the list read by getItemCount and onBindViewHolder; rows already on screen keep
     * their content until RecyclerView binds them again.
     */
    public void setSearchList(List<PlayerInfo> searchList) {
        this.searchList = searchList;
    }

    /**
     * Finds each child view by id once, so binding a recycled row does not search the layout
     * again.
     */
    private class ViewHolder
            extends RecyclerView.ViewHolder {

        View separator;
        View cardBG;
        TextView tvPlayerName;
        TextView tvPlay;
        ImageView ivPlayer;

        ViewHolder(View view) {
            super(view);
            tvPlayerName = view.findViewById(R.id.tv_player);
            tvPlay = view.findViewById(R.id.tv_play);
            ivPlayer = view.findViewById(R.id.iv_player);
            separator = view.findViewById(R.id.separator);
            cardBG = view.findViewById(R.id.cardBG);
        }
    }
}
