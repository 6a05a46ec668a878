/*
 * Shows a paged weekly leaderboard in a list and appends a progress row while a page is loading.
 * The constructor does all the wiring. It builds a paging config and creates the top-leaders and
 * loading-state observables. It passes them, with the cache, to a WeeklyLeaderBoardDataSource
 * factory and submits each paged list it builds to this adapter. Loading-state changes reach
 * setLoadingState, which adds, removes or redraws the progress row, and LOADED also calls the
 * fragment's onLoad. Rows are compared by equals, and the user's own row gets an extra label after
 * the name.
 */
package com.selrivio.sdk.client.leaderboard.weekly;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.o_2;
import androidx.lifecycle.v_2;
import androidx.paging.B_2;
import androidx.paging.C_2;
import androidx.paging.r_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.i_2;

import com.selrivio.inappmarket.R_2;
import com.selrivio.sdk.client.leaderboard.LeaderboardFragment;
import com.selrivio.sdk.client.leaderboard.LeadersCache;
import com.selrivio.sdk.entity.LeaderBoardRow;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.SDKUiUtils;

import java.util.List;

public class WeeklyLeaderBoardAdapter extends C_2<LeaderBoardRow, RecyclerView.D_2> {

    /**
     * View types. The progress row can only sit at the last position, and every other position is
     * a player row.
     */
    private static final int TYPE_PROGRESS = 1;
    private static final int TYPE_ITEM = 2;
    private final SDKTheme theme;
    private final Activity activity;
    private final LeaderboardFragment.LoadingCallback mCallback;
    /**
     * Null until the first state arrives. hasExtraRow treats null like LOADED, so no progress row
     * is shown.
     */
    private LoadingState loadingState;

    public WeeklyLeaderBoardAdapter(Activity activity, LeaderboardFragment.LoadingCallback mCallback,
                                    String leaderboardId, SDKTheme theme, LeadersCache cache) {
        super(DIFF_CALLBACK);
        this.activity = activity;
        this.mCallback = mCallback;
        this.theme = theme;
        // The page size comes from remote config, and the other two settings are fixed.
        B_2.d_2 pagingConfig = new B_2.d_2.a_2()
                .b(false)
                .d(5)
                .c(SDKRemoteConfigHelper.leaderboardPageSize())
                .a();
        v_2<List<LeaderBoardRow>> mTopLeaders = new v_2<>();
        // All three observers bind to the activity, so the activity must also be an o_2, or the
        // cast throws ClassCastException.
        mTopLeaders.h((o_2) activity, mCallback::topLeadersData);
        v_2<LoadingState> mLoadingState = new v_2<>();
        // onLoad runs only for LOADED, and it runs before the progress row is updated.
        mLoadingState.h((o_2) activity, (LoadingState state) -> {
            if (state == LoadingState.LOADED) {
                mCallback.onLoad();
            }
            setLoadingState(state);
        });
        WeeklyLeaderBoardDataSource.Factory factory = new WeeklyLeaderBoardDataSource.Factory(leaderboardId, activity, mTopLeaders, mLoadingState, cache);
        // Each paged list built from the factory is handed to submitList on this adapter.
        new r_2<>(factory, pagingConfig).a()
                .h((o_2) activity, this::submitList);
    }

    private boolean hasExtraRow() {
        return loadingState != null && loadingState != LoadingState.LOADED;
    }

    @Override
    public int getItemCount() {
        // The paged rows, plus the progress row while loading.
        return super.getItemCount() + (hasExtraRow() ? 1 : 0);
    }

    private void setLoadingState(LoadingState loadingState) {
        LoadingState previousState = this.loadingState;
        // hasExtraRow is read before and after the assignment so the old and new row counts can be
        // compared. Example: null to LOADING inserts the row, LOADING to LOADED removes it, and
        // LOADING to LOADING notifies nothing.
        boolean hadExtraRow = hasExtraRow();
        this.loadingState = loadingState;
        boolean hasExtraRow = hasExtraRow();
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                // getItemCount() is read after the state change. It no longer counts the progress
                // row, so it equals that row's old position.
                notifyItemRemoved(getItemCount());
            } else {
                // super.getItemCount() leaves out the new row, so it gives that row's position:
                // one past the last paged item.
                notifyItemInserted(super.getItemCount());
            }
        } else if (hasExtraRow && previousState != loadingState) {
            // If the progress row stays but the state value differs, that row is redrawn in place
            // instead of being removed and added again.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can be the progress row, so paged items keep the same positions
        // whether or not it is shown.
        if (hasExtraRow() && position == getItemCount() - 1) {
            return TYPE_PROGRESS;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.D_2 holder, int position) {
        // The progress row carries no data, so binding only makes its bar visible.
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            // position is below the paged count here, because the progress row, when present, is
            // the last position and is handled above.
            LeaderBoardRow mLeader = getItem(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvScore.setText(activity.getString(R_2.string.sdk_score)
                    + SDKUiUtils.formatAmount(mLeader.getScore()));
            viewHolder.tvRank.setText(activity.getString(R_2.string.sdk_rank_text) +
                    SDKUiUtils.formatAmount(mLeader.getRank()));
            SDKUiUtils.loadPlayerImage(viewHolder.ivPlayer, activity, mLeader, theme.iconBGColor);
            // The current user's uid is read on each bind. When it matches the row's uid, the
            // "you" text is appended to the name.
            String playerName = mLeader.getuId().equals(Q0.a_2.v().y().getUid())
                    ? mLeader.getpName() + activity.getString(R_2.string.sdk_you_text) : mLeader.getpName();
            viewHolder.tvPlayerName.setText(playerName);
        }
    }

    @Override
    public RecyclerView.D_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.D_2 holder;
        // Theme colours and fonts are set once, when a holder is created, because they are the
        // same for every row. onBindViewHolder only sets per-row text and the image.
        if (viewType == TYPE_PROGRESS) {
            View linearLayout = layoutInflater.inflate(R_2.layout.list_item_loader, parent, false);
            holder = new LoadingViewHolder(linearLayout);
            ((LoadingViewHolder) holder).progressBar.getIndeterminateDrawable()
                    .setColorFilter(activity.getResources().getColor(theme.primaryTextColor), PorterDuff.Mode.SRC_IN);

        } else {
            View constraintLayout = layoutInflater.inflate(R_2.layout.player_row, parent, false);
            holder = new ViewHolder(constraintLayout);
            ((ViewHolder) holder).cardBG.setBackground(activity.getResources().getDrawable(theme.containerListItemBG));
            ((ViewHolder) holder).tvPlayerName.setTextColor(activity.getResources().getColor(theme.containerListItemPrimaryTextColor));
            ((ViewHolder) holder).tvPlayerName.setTypeface(theme.fontTypeface);
            ((ViewHolder) holder).tvScore.setTextColor(activity.getResources().getColor(theme.containerListItemSecondaryTextColor));
            ((ViewHolder) holder).tvScore.setTypeface(theme.fontTypeface);
            ((ViewHolder) holder).tvRank.setTextColor(activity.getResources().getColor(theme.containerListItemSecondaryTextColor));
            ((ViewHolder) holder).tvRank.setTypeface(theme.fontTypeface);
        }

        return holder;
    }

    /**
     * Both checks use equals, so a row whose fields differ counts as a different item, never as
     * the same item with changed contents.
     */
    private static final i_2.f_2<LeaderBoardRow> DIFF_CALLBACK =
            new i_2.f_2<LeaderBoardRow>() {
                @Override
                public boolean areItemsTheSame(
                        @NonNull LeaderBoardRow oldData, @NonNull LeaderBoardRow newData) {
                    return oldData.equals(newData);
                }

                @Override
                public boolean areContentsTheSame(
                        @NonNull LeaderBoardRow oldData, @NonNull LeaderBoardRow newData) {
                    return oldData.equals(newData);
                }
            };

    @SuppressWarnings("WeakerAccess")
    public static class LoadingViewHolder extends RecyclerView.D_2 {
        /**
         * Looked up once by id, so binding only has to toggle its visibility.
         */
        private ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R_2.id.load_progress);
        }
    }

    @SuppressWarnings("WeakerAccess")
    private static class ViewHolder extends RecyclerView.D_2 {

        ConstraintLayout clPlayerRow;
        TextView tvPlayerName;
        TextView tvScore;
        TextView tvRank;
        ImageView ivPlayer;
        View cardBG;


        /**
         * Every view is found once here, so binding never searches the layout again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            clPlayerRow = itemView.findViewById(R_2.id.cl_player_row);
            tvPlayerName = itemView.findViewById(R_2.id.tv_player);
            tvScore = itemView.findViewById(R_2.id.tv_score);
            tvRank = itemView.findViewById(R_2.id.tv_rank);
            ivPlayer = itemView.findViewById(R_2.id.iv_player);
            cardBG = itemView.findViewById(R_2.id.cardBG);
        }
    }

    /**
     * LOADING makes getItemCount add the progress row, and LOADED removes it.
     */
    public enum LoadingState {
        LOADED,
        LOADING
    }
}
