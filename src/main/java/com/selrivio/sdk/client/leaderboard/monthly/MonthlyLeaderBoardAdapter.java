/*
 * Shows paged leaderboard rows in a list and appends one progress row at the end while a page is
 * loading. The constructor wires the data flow: a MonthlyLeaderBoardDataSource.Factory gets two
 * holders. Rows posted to the first are forwarded to mCallback.topLeadersData; the second's
 * loading state calls mCallback.onLoad on LOADED and updates the progress row. Each paged list
 * built from the factory and config goes to submitList. All three observations cast the activity
 * to o_2, so the activity must be of that type.
 */
package com.selrivio.sdk.client.leaderboard.monthly;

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
import java.util.Objects;

public class MonthlyLeaderBoardAdapter extends C_2<LeaderBoardRow,
        RecyclerView.D_2> {

    /**
     * TYPE_PROGRESS marks the trailing loading row and TYPE_ITEM every paged row.
     */
    private static final int TYPE_PROGRESS = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * Both checks use equals, so whether two rows are the same item and whether their contents
     * match are judged the same way.
     */
    private static final i_2.f_2<LeaderBoardRow> DIFF_CALLBACK = new i_2.f_2<LeaderBoardRow>() {
        @Override
        public boolean areItemsTheSame(@NonNull LeaderBoardRow oldLeaderBoard, @NonNull LeaderBoardRow newLeaderBoard) {
            return oldLeaderBoard.equals(newLeaderBoard);
        }

        @Override
        public boolean areContentsTheSame(@NonNull LeaderBoardRow oldLeaderBoard,
                                          @NonNull LeaderBoardRow newLeaderBoard) {
            return oldLeaderBoard.equals(newLeaderBoard);
        }
    };

    private final Activity activity;
    private final LeaderboardFragment.LoadingCallback mCallback;
    private final SDKTheme theme;
    /**
     * Stays null until the first state arrives, and null counts as having no progress row.
     */
    private LoadingState loadingState;

    public enum LoadingState {
        LOADED,
        LOADING
    }

    /**
     * leaderboardId and cache only pass through to the data source factory; the adapter itself
     * keeps activity, mCallback and theme.
     */
    public MonthlyLeaderBoardAdapter(final Activity activity, final LeaderboardFragment.LoadingCallback mCallback,
                                     String leaderboardId, SDKTheme theme, LeadersCache cache) {
        super(DIFF_CALLBACK);
        this.activity = activity;
        this.mCallback = mCallback;
        this.theme = theme;
        // Placeholders are off, so the paged item count is only the rows loaded so far. The page
        // size comes from remote config.
        B_2.d_2 config = (new B_2.d_2.a_2())
                .b(false).d(5)
                .c(SDKRemoteConfigHelper.leaderboardPageSize()).a();
        v_2<List<LeaderBoardRow>> topLeadersData = new v_2<>();
        // requireNonNull makes construction fail at once when mCallback is null; the loading
        // observer below also calls mCallback.
        topLeadersData.h((o_2) activity, Objects.requireNonNull(mCallback)::topLeadersData);
        v_2<LoadingState> loadingStateData = new v_2<>();
        loadingStateData.h((o_2) activity, loadingState -> {
            // onLoad runs before setLoadingState removes the progress row.
            if (loadingState == LoadingState.LOADED) {
                mCallback.onLoad();
            }
            setLoadingState(loadingState);
        });
        MonthlyLeaderBoardDataSource.Factory factory = new MonthlyLeaderBoardDataSource.Factory(leaderboardId, activity,
                topLeadersData, loadingStateData, cache);
        (new r_2<>(factory, config)).a().h((o_2) activity, items -> submitList(items));
    }

    private boolean hasExtraRow() {
        // With only two enum values, this is true only while the state is LOADING.
        return loadingState != null && loadingState != LoadingState.LOADED;
    }

    @Override
    public int getItemCount() {
        // The paged rows, plus the progress row while loading.
        return super.getItemCount() + (hasExtraRow() ? 1 : 0);
    }

    private void setLoadingState(LoadingState newLoadingState) {
        // The extra-row flag is read before and after the change to pick the notification. Example
        // with 20 loaded rows: LOADING to LOADED removes position 20, LOADED to LOADING inserts at
        // position 20, and LOADED to LOADED notifies nothing.
        LoadingState previousState = this.loadingState;
        boolean previousExtraRow = hasExtraRow();
        this.loadingState = newLoadingState;
        boolean newExtraRow = hasExtraRow();
        if (previousExtraRow != newExtraRow) {
            if (previousExtraRow) {
                // getItemCount here already reflects the new state, so it equals the position of
                // the row being removed; super.getItemCount() gives the inserted row's.
                notifyItemRemoved(getItemCount());
            } else {
                notifyItemInserted(super.getItemCount());
            }
        } else if (newExtraRow && previousState != newLoadingState) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When present, the progress row is always the last position.
        if (hasExtraRow() && position == getItemCount() - 1) {
            return TYPE_PROGRESS;
        } else {
            return TYPE_ITEM;
        }
    }

    public static class LoadingViewHolder extends RecyclerView.D_2 {
        private ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);

            progressBar = view.findViewById(R_2.id.load_progress);
        }
    }

    private static class ViewHolder extends RecyclerView.D_2 {
        ConstraintLayout clPlayerRow;
        TextView tvPlayerName;
        TextView tvScore;
        TextView tvRank;
        ImageView ivPlayer;
        View cardBG;


        ViewHolder(View view) {
            super(view);
            clPlayerRow = view.findViewById(R_2.id.cl_player_row);
            tvPlayerName = view.findViewById(R_2.id.tv_player);
            tvScore = view.findViewById(R_2.id.tv_score);
            tvRank = view.findViewById(R_2.id.tv_rank);
            ivPlayer = view.findViewById(R_2.id.iv_player);
            cardBG = view.findViewById(R_2.id.cardBG);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.D_2 rowHolder, int position) {
        // The progress bar is made visible on every bind of the loading row.
        if (rowHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) rowHolder).progressBar.setVisibility(View.VISIBLE);
        } else {
            // Item rows only occur below super.getItemCount(), so getItem always gets a paged row
            // here.
            LeaderBoardRow currentItem = getItem(position);
            ViewHolder holder = (ViewHolder) rowHolder;
            // Each label is its string resource followed directly by the formatted number, with no
            // separator added here.
            holder.tvScore.setText(activity.getString(R_2.string.sdk_score) + SDKUiUtils.formatAmount(currentItem.getScore()));
            holder.tvRank.setText(activity.getString(R_2.string.sdk_rank_text) + SDKUiUtils.formatAmount(currentItem.getRank()));
            SDKUiUtils.loadPlayerImage(holder.ivPlayer, activity, currentItem, theme.iconBGColor);

            // The current uid is read on every bind; a match appends the "you" text to the
            // player's name.
            if (currentItem.getuId().equals(Q0.a_2.v().y().getUid())) {
                holder.tvPlayerName.setText(currentItem.getpName() + activity.getString(R_2.string.sdk_you_text));
            } else {
                holder.tvPlayerName.setText(currentItem.getpName());
            }
        }
    }

    @Override
    public RecyclerView.D_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // Theme colours, backgrounds and typefaces are applied once when a holder is created, not
        // on each bind.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.D_2 viewHolder;
        if (viewType == TYPE_PROGRESS) {
            // The progress bar's indeterminate drawable is tinted with the theme's note text
            // colour using SRC_IN.
            View v1 = inflater.inflate(R_2.layout.list_item_loader, parent, false);
            viewHolder = new MonthlyLeaderBoardAdapter.LoadingViewHolder(v1);
            ((LoadingViewHolder) viewHolder).progressBar.getIndeterminateDrawable().setColorFilter(
                    activity.getResources().getColor(theme.listContainerNoteTextColor),
                    PorterDuff.Mode.SRC_IN);
        } else {
            View v1 = inflater.inflate(R_2.layout.player_row, parent, false);
            viewHolder = new MonthlyLeaderBoardAdapter.ViewHolder(v1);
            ((ViewHolder) viewHolder).cardBG.setBackground(
                    activity.getResources().getDrawable(theme.containerListItemBG)
            );
            ((ViewHolder) viewHolder).tvPlayerName.setTextColor(
                    activity.getResources().getColor(theme.containerListItemPrimaryTextColor));
            ((ViewHolder) viewHolder).tvPlayerName.setTypeface(theme.fontTypeface);
            ((ViewHolder) viewHolder).tvScore.setTextColor(
                    activity.getResources().getColor(theme.containerListItemSecondaryTextColor));
            ((ViewHolder) viewHolder).tvScore.setTypeface(theme.fontTypeface);
            ((ViewHolder) viewHolder).tvRank.setTextColor(
                    activity.getResources().getColor(theme.containerListItemSecondaryTextColor));
            ((ViewHolder) viewHolder).tvRank.setTypeface(theme.fontTypeface);
        }
        return viewHolder;
    }

}
