/*
 * Shows player search results in a RecyclerView, each row with a name, an avatar and a play button
 * that sends the PlayerInfo to the activity's callback. Rows take their colours and backgrounds
 * from SDKTheme, but unlike the sibling adapters no typeface is set. setSearchList replaces the
 * results without notifying, so the owner has to refresh the view.
 */
package com.selrivio.sdk.client.multiplayer.invitation.select;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.sdk.R;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.utils.SDKUiUtils;

import java.util.List;

public class PlayerSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PlayerInfo> searchList;
    private Activity activity;
    private SelectOpponentActivity.PlayerSearchActionCallback callback;
    private SDKTheme theme;

    /**
     * The list is kept by reference and must be non-null, because getItemCount reads its size.
     */
    public PlayerSearchAdapter(Activity activity, List<PlayerInfo> searchList, SDKTheme theme, SelectOpponentActivity.PlayerSearchActionCallback callback) {
        this.activity = activity;
        this.searchList = searchList;
        this.theme = theme;
        this.callback = callback;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPlayer;
        TextView tvPlayerName;
        TextView tvPlay;
        View cardBG;
        View cardFG;
        View separator;

        ViewHolder(View itemView) {
            super(itemView);
            tvPlayerName = itemView.findViewById(R.id.tv_player);
            tvPlay = itemView.findViewById(R.id.tv_play);
            ivPlayer = itemView.findViewById(R.id.iv_player);
            separator = itemView.findViewById(R.id.separator);
            cardBG = itemView.findViewById(R.id.cardBG);
            cardFG = itemView.findViewById(R.id.cardFG);
        }
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_row, parent, false);
        ViewHolder mHolder = new ViewHolder(convertView);
        mHolder.tvPlayerName.setTextColor(activity.getResources().getColor(theme.primaryTextColor));
        mHolder.tvPlay.setTextColor(activity.getResources().getColor(theme.primaryButtonTextColor));
        mHolder.tvPlay.setBackground(activity.getResources().getDrawable(theme.primaryButtonBG));
        mHolder.cardFG.setBackground(activity.getResources().getDrawable(theme.popupFG));
        mHolder.cardBG.setBackground(activity.getResources().getDrawable(theme.popupInputBG));
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final PlayerInfo playerInfo = searchList.get(position);
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.tvPlayerName.setText(playerInfo.getPlayerName());
        SDKUiUtils.loadPlayerImage(mHolder.ivPlayer, activity, playerInfo.getImgUri());
        mHolder.tvPlay.setOnClickListener(v -> callback.play(playerInfo));
    }

    public void setSearchList(List<PlayerInfo> searchList) {
        this.searchList = searchList;
    }
}
