/*
 * Shows an Elo leaderboard as a paged RecyclerView list. The constructor connects a paged data
 * source for the given period to three LiveData streams, each observed with the activity as
 * lifecycle owner: the paged list is submitted to this adapter, the top leaders go to the
 * callback, and loading-state changes add, refresh or remove a single progress row after the
 * player rows. Each player row shows score, rank, avatar and name, and the signed-in user's name
 * gets an extra suffix.
 */
package com.selrivio.sdk.client.leaderboard.elo;

import Q0.SdkProvider;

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

public class EloLeaderBoardAdapter extends PagedListAdapter<LeaderBoardRow, RecyclerView.ViewHolder> {

    /**
     * Both checks use full equality, so a row whose contents change counts as a different item,
     * not as an update.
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
    private static final int TYPE_PROGRESS = 1;
    private static final int TYPE_ITEM = 2;
    private final LeaderboardFragment.LoadingCallback mCallback;
    private final Activity activity;
    private final SDKTheme theme;
    /**
     * Null until the data source reports a state; null and LOADED both mean there is no progress
     * row.
     */
    private LoadingState loadingState;

    /**
     * The activity must also be a LifecycleOwner, since it is cast to one for every observer.
     */
    public EloLeaderBoardAdapter(Activity activity, LeaderboardFragment.LoadingCallback callback, String period, SDKTheme theme, LeadersCache cache) {
        super(DIFF_CALLBACK);
        this.activity = activity;
        this.mCallback = callback;
        this.theme = theme;
        // The first load asks for 5 rows, later pages take their size from remote config, and
        // without placeholders the list grows only as pages arrive.
        PagedList.Config config = new PagedList.Config.Builder()
                .setInitialLoadSizeHint(5)
                .setPageSize(SDKRemoteConfigHelper.leaderboardPageSize())
                .setEnablePlaceholders(false)
                .build();

        final MutableLiveData<List<LeaderBoardRow>> topLeadersData = new MutableLiveData<>();
        topLeadersData.observe((LifecycleOwner) activity, mCallback::topLeadersData);

        final MutableLiveData<LoadingState> loadingStateLiveData = new MutableLiveData<>();
        loadingStateLiveData.observe((LifecycleOwner) activity, this::onLoadingStateChanged);
        EloLeaderBoardDataSource.Factory factory = new EloLeaderBoardDataSource.Factory(period, activity, topLeadersData, loadingStateLiveData, cache);

        // Each new PagedList from the factory's data source replaces the adapter's current list
        // through submitList.
        LiveData<PagedList<LeaderBoardRow>> pagedListLiveData = (new LivePagedListBuilder(factory, config)).build();
        pagedListLiveData.observe((LifecycleOwner) activity, this::submitList);
    }

    private boolean hasExtraRow() {
        return loadingState != null && loadingState != LoadingState.LOADED;
    }

    @Override
    public int getItemCount() {
        // The paged rows, plus the progress row while loading.
        return super.getItemCount() + (hasExtraRow() ? 1 : 0);
    }

    private void onLoadingStateChanged(LoadingState loadingState) {
        // The callback hears about LOADED before the progress row is removed.
        if (loadingState == LoadingState.LOADED) {
            mCallback.onLoad();
        }
        setLoadingState(loadingState);
    }

    @Override
    public int getItemViewType(int position) {
        // The progress row, when present, is always the last position, e.g. with 20 player rows it
        // is position 20.
        if (hasExtraRow() && position == getItemCount() - 1) {
            return TYPE_PROGRESS;
        } else {
            return TYPE_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_PROGRESS) {
            View view = inflater.inflate(R.layout.list_item_loader, parent, false);
            LoadingViewHolder holder = new LoadingViewHolder(view);
            // The spinner is tinted once, when the holder is created, with the theme's note text
            // color.
            LoadingViewHolder.getProgressBar(holder).getIndeterminateDrawable().setColorFilter
                    (activity.getResources().getColor(theme.listContainerNoteTextColor), PorterDuff.Mode.SRC_IN);
            return holder;
        } else {
            View view = inflater.inflate(R.layout.player_row, parent, false);
            ViewHolder holder = new ViewHolder(view);
            holder.cardBG.setBackground(activity.getResources().getDrawable(theme.containerListItemBG));
            holder.tvPlayerName.setTextColor(activity.getResources().getColor(theme.containerListItemPrimaryTextColor));
            holder.tvPlayerName.setTypeface(theme.fontTypeface);
            holder.tvScore.setTextColor(activity.getResources().getColor(theme.containerListItemSecondaryTextColor));
            holder.tvScore.setTypeface(theme.fontTypeface);
            holder.tvRank.setTextColor(activity.getResources().getColor(theme.containerListItemSecondaryTextColor));
            holder.tvRank.setTypeface(theme.fontTypeface);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder.getProgressBar((LoadingViewHolder) holder).setVisibility(View.VISIBLE);
        } else {
            // Only positions below the progress row reach this branch, so getItem indexes a real
            // player row.
            LeaderBoardRow leaderBoardRow = getItem(position);
            ViewHolder playerHolder = (ViewHolder) holder;
            playerHolder.tvScore.setText(activity.getString(R.string.sdk_elo) + SDKUiUtils.formatAmount(leaderBoardRow.getScore()));
            playerHolder.tvRank.setText(activity.getString(R.string.sdk_rank_text) + SDKUiUtils.formatAmount(leaderBoardRow.getRank()));
            SDKUiUtils.loadPlayerImage(playerHolder.ivPlayer, activity, leaderBoardRow, theme.iconBGColor);
            // Comparing the row's user ID with the signed-in user's ID decides whether the name
            // gets the suffix.
            if (leaderBoardRow.getuId().equals(SdkProvider.getInstance().getUser().getUid())) {
                playerHolder.tvPlayerName.setText(leaderBoardRow.getpName() + activity.getString(R.string.sdk_you_text));
            } else {
                playerHolder.tvPlayerName.setText(leaderBoardRow.getpName());
            }
        }
    }

    /**
     * The extra row is checked before and after the state change so the adapter can send the
     * single notification that matches the change.
     */
    private void setLoadingState(LoadingState newLoadingState) {
        LoadingState previousState = loadingState;
        boolean hadExtraRow = hasExtraRow();
        loadingState = newLoadingState;
        boolean hasExtraRow = hasExtraRow();
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                // After the change getItemCount() no longer counts the row, so it equals the
                // removed row's position: with 20 rows, LOADING to LOADED removes position 20.
                notifyItemRemoved(this.getItemCount());
            } else {
                // super.getItemCount() leaves out the new row, so it gives that row's position.
                notifyItemInserted(super.getItemCount());
            }
        } else if (hasExtraRow && previousState != newLoadingState) {
            // Staying in a state that still shows the row only refreshes it; setting the same
            // state again sends nothing.
            notifyItemChanged(this.getItemCount() - 1);
        }
    }

    public enum LoadingState {
        LOADED, LOADING
    }

    /**
     * Holds the progress row's spinner, which the outer class reads through the static getter.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.load_progress);
        }

        static ProgressBar getProgressBar(LoadingViewHolder viewHolder) {
            return viewHolder.progressBar;
        }
    }

    /**
     * Caches the player row's views so binding avoids repeated lookups.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlayerName, tvScore, tvRank;
        ImageView ivPlayer;
        ConstraintLayout clPlayerRow;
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
}
