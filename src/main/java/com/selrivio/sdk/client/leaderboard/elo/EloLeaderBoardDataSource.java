/*
 * Pages leaderboard rows for a Paging list from a remote callable function. It reads and fills a
 * shared page cache, so repeated loads skip the network. The initial load fetches page 1, lifts
 * the player's own row and the leading rows ranked 1 to 3 into a separate header list posted to
 * topLeaders, and hands the rest to the pager. Later pages are requested by number up to a
 * configured maximum. Both load paths post LOADING to mLoadingState first, then LOADED once a page
 * or an empty failure page is delivered. Factory keeps the constructor arguments so every source
 * it creates shares the same LiveData and cache.
 */
package com.selrivio.sdk.client.leaderboard.elo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import c4.CallResult;
import c4.CallableReference;

import com.selrivio.sdk.client.leaderboard.LeadersCache;
import com.selrivio.sdk.entity.LeaderBoardRow;
import com.selrivio.sdk.entity.LeadersRequest;
import com.selrivio.sdk.entity.LeadersResponse;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EloLeaderBoardDataSource extends PageKeyedDataSource<Integer, LeaderBoardRow> {

    /**
     * Read once when the source is created; postData compares each first row against it to find
     * the player's own row.
     */
    private final String ownUid = SdkHub.Core.get().user().getUid();
    /**
     * Callable used for every page request; it starts as the Elo record function and the
     * constructor swaps it for the global one when the settings ask for global Elo.
     */
    private CallableReference reference = SDKRemoteDatabaseHelper.eloLeadersRecord();
    /**
     * Receives the header list built by postData, and only when that list is non-empty.
     */
    private final MutableLiveData topLeaders;
    /**
     * Receives EloLeaderBoardAdapter.LoadingState values; postValue lets them be set from any
     * thread, including the task completion listeners below.
     */
    private final MutableLiveData mLoadingState;
    private final String leaderboardId;
    private final Context context;
    /**
     * Page cache keyed by page number and shared through the Factory; pages are saved as the full
     * list the server returned, before any header split.
     */
    private final LeadersCache cache;

    public EloLeaderBoardDataSource(String leaderboardId, Context context, MutableLiveData topLeaders, MutableLiveData
            mLoadingState, LeadersCache cache) {
        this.leaderboardId = leaderboardId;
        this.context = context;
        this.topLeaders = topLeaders;
        this.mLoadingState = mLoadingState;
        this.cache = cache;
        if (SdkHub.Core.get().settings().showGlobalElo()){
            reference = SDKRemoteDatabaseHelper.globalEloLeadersRecord();
        }
    }

    /**
     * Left empty, so no earlier page is ever loaded, even though the initial load hands back a
     * previous key of 1.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, LeaderBoardRow> callback) {
        //Do nothing
    }

    @Override
    public void loadInitial(@NonNull final LoadInitialParams<Integer> params, @NonNull final LoadInitialCallback<Integer, LeaderBoardRow> callback) {
        // Always starts from page 1: a cached copy is split and delivered at once, otherwise the
        // request is sent and the result delivered from the completion listener; next key 2 makes
        // the first loadAfter ask for page 2.
        mLoadingState.postValue(EloLeaderBoardAdapter.LoadingState.LOADING);

        if (cache.containsEloPage(1)) {
            postData(callback, cache.getEloPage(1), 1, 2);
            mLoadingState.postValue(EloLeaderBoardAdapter.LoadingState.LOADED);
            return;
        }

        // The request body is the LeadersRequest serialized by Gson, holding the leaderboard id
        // and page number 1.
        reference
                .call(new Gson().toJson(new LeadersRequest(leaderboardId, 1)))
                .addOnCompleteListener(new OnCompleteListener<CallResult>() {
                    @Override
                    public void onComplete(@NonNull Task<CallResult> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            if (task.getResult().getData() != null) {
                                // The result data is turned back into a string and parsed with
                                // Gson; a null parse falls to the else branch below.
                                LeadersResponse leadersResponse = new Gson().fromJson(task.getResult().getData().toString(), LeadersResponse.class);
                                if (leadersResponse != null && leadersResponse.isSuccess()) {
                                    // postData runs before the page is cached and only narrows its
                                    // own local reference with subList views, so the list saved is
                                    // the full one, own and top rows included.
                                    postData(callback, leadersResponse.getPlayers(), 1, 2);
                                    cache.saveEloPage(1, leadersResponse.getPlayers());
                                    mLoadingState.postValue(EloLeaderBoardAdapter.LoadingState.LOADED);
                                    SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageLoaded", "LeaderboardFirstPageLoaded", "LeaderboardFirstPageLoaded", "LeaderboardFirstPageLoaded");
                                } else {
                                    // When the response is unsuccessful, its message is logged.
                                    // When it could not be parsed, the raw data is logged instead.
                                    // In every failure branch an empty page ends the list and the
                                    // loading state is set to LOADED.
                                    SDKLoggingHelper.logException(EloLeaderBoardDataSource.class.getSimpleName(), new Exception(leadersResponse != null ? leadersResponse.getMessage() : task.getResult().getData().toString()));
                                    SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed_1");
                                    callback.onResult(new ArrayList<LeaderBoardRow>(), null, null);
                                    mLoadingState.postValue(EloLeaderBoardAdapter.LoadingState.LOADED);
                                }

                            } else {
                                SDKLoggingHelper.logException(EloLeaderBoardDataSource.class.getSimpleName(), new Exception("leadersRecord response is null"));
                                SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed_2");
                                callback.onResult(new ArrayList<LeaderBoardRow>(), null, null);
                                mLoadingState.postValue(EloLeaderBoardAdapter.LoadingState.LOADED);
                            }
                        } else {
                            // The task failed or gave no result, so the task's own exception is
                            // logged.
                            SDKLoggingHelper.logException(EloLeaderBoardDataSource.class.getSimpleName(), task.getException());
                            SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed_3");
                            callback.onResult(new ArrayList<LeaderBoardRow>(), null, null);
                            mLoadingState.postValue(EloLeaderBoardAdapter.LoadingState.LOADED);
                        }
                    }
                });
    }

    @Override
    public void loadAfter(@NonNull final LoadParams<Integer> params, @NonNull final LoadCallback<Integer, LeaderBoardRow> callback) {
        // The key is a page number; past leaderboardMaxPages from remote config an empty page is
        // returned with key plus one and no request is sent, e.g. max 5 and key 6 give an empty
        // page and next key 7.
        mLoadingState.postValue(EloLeaderBoardAdapter.LoadingState.LOADING);
        if (params.key > SDKRemoteConfigHelper.leaderboardMaxPages()){
            callback.onResult(new ArrayList<LeaderBoardRow>(), params.key+1);
            mLoadingState.postValue(EloLeaderBoardAdapter.LoadingState.LOADED);
        }else {
            // Cached pages are returned as stored, with no header split, which only page 1 gets in
            // postData.
            if (cache.containsEloPage(params.key)) {
                callback.onResult(cache.getEloPage(params.key), params.key + 1);
                mLoadingState.postValue(EloLeaderBoardAdapter.LoadingState.LOADED);
                return;
            }

            reference
                    .call(new Gson().toJson(new LeadersRequest(leaderboardId, params.key)))
                    .addOnCompleteListener(new OnCompleteListener<CallResult>() {
                        @Override
                        public void onComplete(@NonNull Task<CallResult> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                if (task.getResult().getData() != null) {
                                    LeadersResponse leadersResponse = new Gson().fromJson(task.getResult().getData().toString(), LeadersResponse.class);
                                    if (leadersResponse != null && leadersResponse.isSuccess()) {
                                        // The next key is the requested page plus one; the failure
                                        // branches below pass a null key, so no further page is
                                        // requested after a failure.
                                        callback.onResult(leadersResponse.getPlayers(), params.key + 1);
                                        cache.saveEloPage(params.key, leadersResponse.getPlayers());
                                        mLoadingState.postValue(EloLeaderBoardAdapter.LoadingState.LOADED);
                                        SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageLoaded", "LeaderboardPageLoaded", "LeaderboardPageLoaded", "LeaderboardPageLoaded");
                                    } else {
                                        SDKLoggingHelper.logException(EloLeaderBoardDataSource.class.getSimpleName(), new Exception(leadersResponse != null ? leadersResponse.getMessage() : task.getResult().getData().toString()));
                                        SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed_3");
                                        callback.onResult(new ArrayList<LeaderBoardRow>(), null);
                                        mLoadingState.postValue(EloLeaderBoardAdapter.LoadingState.LOADED);
                                    }

                                } else {
                                    SDKLoggingHelper.logException(EloLeaderBoardDataSource.class.getSimpleName(), new Exception("leadersRecord response is null"));
                                    SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed_2");
                                    callback.onResult(new ArrayList<LeaderBoardRow>(), null);
                                    mLoadingState.postValue(EloLeaderBoardAdapter.LoadingState.LOADED);
                                }
                            } else {
                                SDKLoggingHelper.logException(EloLeaderBoardDataSource.class.getSimpleName(), task.getException());
                                SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed_3");
                                callback.onResult(new ArrayList<LeaderBoardRow>(), null);
                                mLoadingState.postValue(EloLeaderBoardAdapter.LoadingState.LOADED);
                            }
                        }
                    });
        }
    }

    /**
     * Moves header rows out of the page: first the own row if it leads the page, then up to three
     * consecutive rows ranked 3 or better, stopping at the first worse rank. For example [own rank
     * 40, rank 1, rank 2, rank 3, rank 4] posts [own, 1, 2, 3] and passes [rank 4] on, so the
     * header can hold four rows.
     */
    private void postData(@NonNull LoadInitialCallback callback, List<LeaderBoardRow> players, int index, int itemCount) {
        if (!players.isEmpty()) {
            List<LeaderBoardRow> topThree = new ArrayList<>();
            //Adding own player at the top
            if (players.get(0).getuId().equals(ownUid)) {
                topThree.add(players.get(0));
                players = players.subList(1, players.size());
            }
            //Adding top three players in separate list
            if (!players.isEmpty()) {
                // Each level checks for emptiness first, so a page shorter than the header rows
                // ends the split without an index error.
                if (players.get(0).getRank() <= 3) {
                    topThree.add(players.get(0));
                    players = players.subList(1, players.size());
                    if (!players.isEmpty()) {
                        if (players.get(0).getRank() <= 3) {
                            topThree.add(players.get(0));
                            players = players.subList(1, players.size());
                            if (!players.isEmpty()) {
                                if (players.get(0).getRank() <= 3) {
                                    topThree.add(players.get(0));
                                    players = players.subList(1, players.size());
                                }
                            }
                        }
                    }
                }
            }

            if (!topThree.isEmpty()) {
                topLeaders.postValue(topThree);
            }
        }

        // The raw callback type selects the three-argument onResult, so index and itemCount act as
        // the previous and next page keys; an empty page still reaches the callback with no header
        // posted.
        callback.onResult(players, index, itemCount);
    }

    /**
     * Holds the arguments that every created data source needs.
     */
    public static class Factory extends DataSource.Factory {
        private final String leaderboardId;
        private final Context context;
        private final MutableLiveData topLeaders;
        private final MutableLiveData mLoadingState;
        private final LeadersCache cache;

        public Factory(String leaderboardId, Context context, MutableLiveData topLeaders, MutableLiveData mLoadingState, LeadersCache cache) {
            this.leaderboardId = leaderboardId;
            this.context = context;
            this.topLeaders = topLeaders;
            this.mLoadingState = mLoadingState;
            this.cache = cache;
        }

        @NonNull
        @Override
        public DataSource create() {
            return new EloLeaderBoardDataSource(leaderboardId, context, topLeaders, mLoadingState, cache);
        }
    }
}
