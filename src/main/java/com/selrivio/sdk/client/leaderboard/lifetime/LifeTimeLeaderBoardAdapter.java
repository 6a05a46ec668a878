/*
 * Shows lifetime leaderboard rows in a RecyclerView through the Paging library, with one trailing
 * progress row while a page loads. The constructor wires everything together. A
 * LifeTimeLeaderBoardDataSource.Factory gets two LiveData objects: one carries header rows
 * forwarded to the fragment callback, the other the loading state, which drives the progress row
 * and reports finished loads. The paged list LiveData is submitted to the adapter. All three
 * observers are bound to the activity's lifecycle, so the activity must be a LifecycleOwner.
 */
package com.selrivio.sdk.client.leaderboard.lifetime;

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
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.inappmarket.R;
import com.selrivio.sdk.client.leaderboard.LeaderboardFragment;
import com.selrivio.sdk.client.leaderboard.LeadersCache;
import com.selrivio.sdk.entity.LeaderBoardRow;
import com.selrivio.sdk.entity.SDKTheme;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.SDKUiUtils;

import java.util.List;

public class LifeTimeLeaderBoardAdapter extends PagedListAdapter<LeaderBoardRow, RecyclerView.ViewHolder> {

    private static final int TYPE_PROGRESS = 1;
    private static final int TYPE_ITEM = 2;
    private final SDKTheme theme;

    private LoadingState loadingState;
    private final LeaderboardFragment.LoadingCallback mCallback;
    private final Activity activity;

    /**
     * Rows are matched by equals for both identity and contents, so a row whose fields change is
     * treated by DiffUtil as removed and re-added rather than updated.
     */
    private static final DiffUtil.ItemCallback<LeaderBoardRow> DIFF_CALLBACK = new DiffUtil.ItemCallback<LeaderBoardRow>() {
        @Override
        public boolean areItemsTheSame(@NonNull LeaderBoardRow oldItem, @NonNull LeaderBoardRow newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull LeaderBoardRow oldItem, @NonNull LeaderBoardRow newItem) {
            return oldItem.equals(newItem);
        }
    };

    public LifeTimeLeaderBoardAdapter(Activity activity, LeaderboardFragment.LoadingCallback mCallback, String leaderboardId, SDKTheme theme, LeadersCache cache) {
        super(DIFF_CALLBACK);
        this.activity = activity;
        this.mCallback = mCallback;
        this.theme = theme;

        // With placeholders off, the superclass count covers only loaded rows, which the progress
        // row position relies on; the next page is requested when the user comes within five rows
        // of the end.
        PagedList.Config config = new PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPrefetchDistance(5)
            .setPageSize(SDKRemoteConfigHelper.leaderboardPageSize())
            .build();

        MutableLiveData<List<LeaderBoardRow>> topLeadersLiveData = new MutableLiveData<>();
        topLeadersLiveData.observe((LifecycleOwner) activity, mCallback::topLeadersData);

        MutableLiveData<LoadingState> loadingStateMutableLiveData = new MutableLiveData<>();
        // onLoad runs on each LOADED value, before the progress row is updated.
        loadingStateMutableLiveData.observe((LifecycleOwner) activity, loadingState -> {
            if (loadingState == LoadingState.LOADED) {
                mCallback.onLoad();
            }
            setLoadingState(loadingState);
        });

        LifeTimeLeaderBoardDataSource.Factory factory = new LifeTimeLeaderBoardDataSource.Factory(leaderboardId, activity, topLeadersLiveData, loadingStateMutableLiveData, cache);
        LiveData<PagedList<LeaderBoardRow>> pagedList = new LivePagedListBuilder<>(factory, config).build();

        pagedList.observe((LifecycleOwner) activity, this::submitList);
    }

    /**
     * Only a LOADING state shows the progress row; before the first state arrives the field is
     * null and no row is added.
     */
    private boolean hasExtraRow() {
        return loadingState != null && loadingState != LoadingState.LOADED;
    }

    @Override
    public int getItemCount() {
        // The paged rows, plus the progress row while loading.
        return super.getItemCount() + (hasExtraRow() ? 1 : 0);
    }

    /**
     * The progress row sits at super.getItemCount(), just after the last paged row, so it is
     * inserted or removed there when the state flips; e.g. with 20 rows, LOADING inserts position
     * 20 and LOADED removes it.
     */
    private void setLoadingState(LoadingState loadingState) {
        LoadingState previousState = this.loadingState;
        boolean hadExtraRow = hasExtraRow();

        this.loadingState = loadingState;
        boolean hasExtraRow = hasExtraRow();

        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                notifyItemRemoved(super.getItemCount());
            } else {
                notifyItemInserted(super.getItemCount());
            }
        } else if (hasExtraRow && previousState != loadingState) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, and only while loading, uses the progress layout.
        if (hasExtraRow() && position == getItemCount() - 1) {
            return TYPE_PROGRESS;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder.getProgressBar((LoadingViewHolder) holder).setVisibility(View.VISIBLE);
        } else {
            // The position here is below the paged row count, since the progress row is the only
            // other type.
            LeaderBoardRow row = getItem(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // Labels come from string resources and are placed directly before the number
            // formatted by SDKUiUtils.formatAmount.
            viewHolder.tvScore.setText(activity.getString(R.string.sdk_score) + SDKUiUtils.formatAmount(row.getScore()));
            viewHolder.tvRank.setText(activity.getString(R.string.sdk_rank_text) + SDKUiUtils.formatAmount(row.getRank()));
            SDKUiUtils.loadPlayerImage(viewHolder.ivPlayer, activity, row, theme.iconBGColor);
            // The current user's row is found by uId and gets the "you" string appended to the
            // name.
            if (row.getuId().equals(SdkHub.Core.get().user().getUid())) {
                viewHolder.tvPlayerName.setText(row.getpName() + activity.getString(R.string.sdk_you_text));
            } else {
                viewHolder.tvPlayerName.setText(row.getpName());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_PROGRESS) {
            View viewLoading = layoutInflater.inflate(R.layout.list_item_loader, parent, false);
            holder = new LoadingViewHolder(viewLoading);
            // The spinner is tinted once at creation with the theme note-text color; binding only
            // makes it visible.
            LoadingViewHolder.getProgressBar((LoadingViewHolder) holder).getIndeterminateDrawable().setColorFilter(activity.getResources().getColor(theme.listContainerNoteTextColor), PorterDuff.Mode.SRC_IN);
        } else {
            View viewItem = layoutInflater.inflate(R.layout.player_row, parent, false);
            // Theme background, colors and typeface are applied once per created holder, so
            // binding only sets text and image.
            holder = new ViewHolder(viewItem);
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

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);

            progressBar = view.findViewById(R.id.load_progress);
        }

        /**
         * Static accessor for the progress bar, used by both creation and binding.
         */
        static ProgressBar getProgressBar(LoadingViewHolder viewHolder) {
            return viewHolder.progressBar;
        }
    }

    /**
     * Caches the row views, looked up once per holder.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clPlayerRow;
        TextView tvPlayerName;
        TextView tvScore;
        TextView tvRank;
        ImageView ivPlayer;
        View cardBG;

        ViewHolder(View itemView) {
            super(itemView);

            clPlayerRow = itemView.findViewById(R.id.cl_player_row);
            tvPlayerName = itemView.findViewById(R.id.tv_player);
            tvScore = itemView.findViewById(R.id.tv_score);
            tvRank = itemView.findViewById(R.id.tv_rank);
            ivPlayer = itemView.findViewById(R.id.iv_player);
            cardBG = itemView.findViewById(R.id.cardBG);
        }
    }

    /**
     * Only LOADING adds the progress row; LOADED also triggers the fragment callback.
     */
    public enum LoadingState {
        LOADED, LOADING
    }
}
