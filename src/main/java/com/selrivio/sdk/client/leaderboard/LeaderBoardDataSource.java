/*
 * Supplies leaderboard rows to the Android paging library one numbered page at a time, starting at
 * page 1. loadInitial fetches page 1 and loadAfter fetches each following page, both by calling a
 * Firebase callable function with a JSON LeadersRequest and parsing the reply into a
 * LeadersResponse with Gson. Pages that arrive successfully are kept in cachedData and served from
 * there on a repeat request by the same instance. Each load reports its progress through the
 * shared loading-state LiveData. Factory builds a new instance, with an empty cache, each time the
 * paging library asks for a data source.
 */
package com.selrivio.sdk.client.leaderboard;

import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selrivio.sdk.entity.LeaderBoardRow;
import com.selrivio.sdk.entity.LeadersRequest;
import com.selrivio.sdk.entity.LeadersResponse;
import com.selrivio.sdk.firebase.SDKAnalyticsCommon;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper;
import com.selrivio.sdk.utils.SDKLoggingHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderBoardDataSource extends PageKeyedDataSource<Integer, LeaderBoardRow> {
    private final MutableLiveData<LeaderBoardAdapter.LoadingState> mLoadingState = new MutableLiveData<>();
    private String leaderboardId;
    Context context;
    // Pages already fetched, keyed by page number
    private Map<Integer, List<LeaderBoardRow>> cachedData = new HashMap<>();

    public LeaderBoardDataSource(String leaderboardId, Context context) {
        this.leaderboardId = leaderboardId;
        this.context = context;
    }

    /**
     * Each load step posts LOADING first and posts LOADED when it ends. A failed fetch calls the
     * callback with an empty page and no next key, so paging ends there.
     */
    LiveData<LeaderBoardAdapter.LoadingState> getLoadingState() {
        return mLoadingState;
    }

    /**
     * The paging library calls create whenever it needs a new data source; each call builds a
     * fresh instance, so cached pages and loading state never carry over from an earlier one.
     */
    public static class Factory extends DataSource.Factory<Integer, LeaderBoardRow> {
        private final String leaderboardId;
        Context context;

        public Factory(String leaderboardId, Context context) {
            this.leaderboardId = leaderboardId;
            this.context = context;
        }

        @Override
        public DataSource<Integer, LeaderBoardRow> create() {
            return new LeaderBoardDataSource(leaderboardId, context);
        }
    }

    /**
     * Loads the page after params.key, where the key is the page number itself; a successful page
     * N hands N + 1 to the callback as the next key, so page 1 from loadInitial is followed by
     * requests for 2, 3 and so on.
     */
    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, LeaderBoardRow> callback) {
        mLoadingState.postValue(LeaderBoardAdapter.LoadingState.LOADING);
        // Past the remote-config page limit no call is made and an empty page comes back at once;
        // for example, with a limit of 5 a key of 6 returns an empty list with next key 7.
        if (params.key > SDKRemoteConfigHelper.leaderboardMaxPages()) {
            callback.onResult(new ArrayList<LeaderBoardRow>(), params.key + 1);
            mLoadingState.postValue(LeaderBoardAdapter.LoadingState.LOADED);
        } else if (cachedData.containsKey(params.key) && cachedData.get(params.key) != null) {
            callback.onResult(cachedData.get(params.key), params.key + 1);
            mLoadingState.postValue(LeaderBoardAdapter.LoadingState.LOADED);
        } else {
            // The request is the JSON form of the leaderboard id and page number; the reply is
            // handled asynchronously in onComplete, where each branch ends in exactly one
            // callback.onResult.
            SDKRemoteDatabaseHelper.leadersRecord()
                    .call(new Gson().toJson(new LeadersRequest(leaderboardId, params.key)))
                    .addOnCompleteListener(new OnCompleteListener<HttpsCallableResult>() {
                        @Override
                        public void onComplete(@NonNull Task<HttpsCallableResult> task) {
                            if (task.isSuccessful() &&
                                    task.getResult() != null) {
                                if (task.getResult().getData() != null) {
                                    // The callable's data is turned back into a string and
                                    // reparsed, so parsing depends on its toString form being JSON
                                    // that matches LeadersResponse.
                                    LeadersResponse leadersResponse = new Gson().fromJson(task.getResult().getData().toString(), LeadersResponse.class);
                                    if (leadersResponse != null && leadersResponse.isSuccess()) {
                                        callback.onResult(leadersResponse.getPlayers(), params.key + 1);
                                        // Only a successful reply is cached; failed pages leave no
                                        // entry.
                                        cachedData.put(params.key, leadersResponse.getPlayers());
                                        mLoadingState.postValue(LeaderBoardAdapter.LoadingState.LOADED);
                                        SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageLoaded", "LeaderboardPageLoaded", "LeaderboardPageLoaded", "LeaderboardPageLoaded");
                                        // Returning here skips the shared failure tail below,
                                        // which every other branch falls through to.
                                        return;
                                    } else {
                                        // Logs the server's message when the reply parsed but
                                        // reported failure, or the raw data string when Gson
                                        // returned null.
                                        SDKLoggingHelper.logException(LeaderBoardDataSource.class.getSimpleName(),
                                                new Exception(leadersResponse != null ? leadersResponse.getMessage() : task.getResult().getData().toString()));
                                        SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed_3");
                                    }
                                } else {
                                    SDKLoggingHelper.logException(LeaderBoardDataSource.class.getSimpleName(),
                                            new Exception("leadersRecord response is null"));
                                    SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed_2");
                                }
                            } else {
                                SDKLoggingHelper.logException(LeaderBoardDataSource.class.getSimpleName(),
                                        task.getException());
                                SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed_3");
                            }
                            // Every failure ends here: an empty page with a null next key tells
                            // the paging library there is nothing after this page, so no further
                            // loadAfter runs for this list.
                            callback.onResult(new ArrayList<LeaderBoardRow>(), null);
                            mLoadingState.postValue(LeaderBoardAdapter.LoadingState.LOADED);
                        }
                    });
        }
    }

    /**
     * Always starts at page 1 and ignores the requested load size and placeholder settings.
     */
    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params,
                            @NonNull LoadInitialCallback<Integer, LeaderBoardRow> callback) {
        mLoadingState.postValue(LeaderBoardAdapter.LoadingState.LOADING);
        // A cached page 1 is returned with the same keys as a fresh fetch: previous key 1, next
        // key 2.
        if (cachedData.containsKey(1) && cachedData.get(1) != null) {
            callback.onResult(cachedData.get(1), 1, 2);
            mLoadingState.postValue(LeaderBoardAdapter.LoadingState.LOADED);
        } else {
            SDKRemoteDatabaseHelper.leadersRecord().call(new Gson().toJson(new LeadersRequest(leaderboardId, 1))).addOnCompleteListener(new OnCompleteListener<HttpsCallableResult>() {
                @Override
                public void onComplete(@NonNull Task<HttpsCallableResult> task) {
                    if (task.isSuccessful() && task.getResult() != null) {
                        if (task.getResult().getData() != null) {
                            LeadersResponse leadersResponse = new Gson().fromJson(task.getResult().getData().toString(), LeadersResponse.class);
                            if (leadersResponse != null && leadersResponse.isSuccess()) {
                                callback.onResult(leadersResponse.getPlayers(), 1, 2);
                                cachedData.put(1, leadersResponse.getPlayers());
                                mLoadingState.postValue(LeaderBoardAdapter.LoadingState.LOADED);
                                // First-page events use their own names, so analytics can tell the
                                // first page apart from later pages.
                                SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageLoaded", "LeaderboardFirstPageLoaded", "LeaderboardFirstPageLoaded", "LeaderboardFirstPageLoaded");
                                return;
                            } else {
                                SDKLoggingHelper.logException(LeaderBoardDataSource.class.getSimpleName(),
                                        new Exception(leadersResponse != null ? leadersResponse.getMessage() : task.getResult().getData().toString()));
                                // The suffix on the failure event marks which check failed: _1 an
                                // unparsable or unsuccessful reply, _2 empty data, _3 a failed
                                // task.
                                SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed_1");
                            }
                        } else {
                            SDKLoggingHelper.logException(LeaderBoardDataSource.class.getSimpleName(),
                                    new Exception("leadersRecord response is null"));
                            SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed_2");
                        }
                    } else {
                        SDKLoggingHelper.logException(LeaderBoardDataSource.class.getSimpleName(),
                                task.getException());
                        SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed_3");
                    }
                    // On any failure the initial list is empty and both keys are null, so the
                    // paging library requests no more pages in either direction.
                    callback.onResult(new ArrayList<LeaderBoardRow>(), null, null);
                    mLoadingState.postValue(LeaderBoardAdapter.LoadingState.LOADED);
                }
            });
        }
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, LeaderBoardRow> callback) {

    }
}
