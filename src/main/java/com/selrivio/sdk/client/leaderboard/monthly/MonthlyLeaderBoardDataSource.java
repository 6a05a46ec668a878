/*
 * Supplies leaderboard rows page by page to a paging list, with integer page numbers as keys
 * starting at 1. Each load first sets the shared loading state to LOADING. It then serves the page
 * from the LeadersCache if the page is there, and otherwise requests it from the remote leaders
 * record and saves a successful reply to the cache. Every path, success or failure, ends by
 * setting the state to LOADED. Page 1 goes through postData, which lifts the user's own row and
 * the leading top-three ranks into topLeaders before the rest reach the list. Factory gives the
 * same cache and observables to every data source it creates.
 */
package com.selrivio.sdk.client.leaderboard.monthly;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.v_2;
import androidx.paging.A_2;
import androidx.paging.e_2;

import c4.s_2;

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

import java.util.ArrayList;
import java.util.List;

public class MonthlyLeaderBoardDataSource extends A_2<Integer, LeaderBoardRow> {

    /**
     * Read once, when the data source is built. postData compares the first row of page 1 against
     * it to find the user's own row.
     */
    private final String ownUid = Q0.a_2.v().y().getUid();
    private final String leaderboardId;
    private final Context context;
    /**
     * Receives only the rows that postData lifts out of page 1. Loads of page 2 and later never
     * post here.
     */
    private final v_2<List<LeaderBoardRow>> topLeaders;
    private final v_2<MonthlyLeaderBoardAdapter.LoadingState> mLoadingState;
    /**
     * Shared by every data source made by the same Factory, so a page fetched once is served from
     * here without another request.
     */
    private final LeadersCache cache;

    public MonthlyLeaderBoardDataSource(String leaderboardId, Context context,
                                        v_2<List<LeaderBoardRow>> topLeaders,
                                        v_2<MonthlyLeaderBoardAdapter.LoadingState> mLoadingState,
                                        LeadersCache cache) {
        this.leaderboardId = leaderboardId;
        this.context = context;
        this.topLeaders = topLeaders;
        this.mLoadingState = mLoadingState;
        this.cache = cache;
    }

    // Moves the own row and the top three ranks into topLeaders before handing the rest to the list
    private void postData(@NonNull b_2<Integer, LeaderBoardRow> callback,
                          List<LeaderBoardRow> players, int position, int totalCount) {
        // Only index 0 is checked for the own uid. After that, at most three leading rows with
        // rank 3 or less are taken. Example: ranks [own at 57, 1, 2, 3, 4] give topPlayers [own,
        // 1, 2, 3] and pass on [4]. Ranks [1, 2, 3, 4] give [1, 2, 3] and pass on [4]. Ranks [5,
        // 6] give nothing and pass on both rows.
        if (!players.isEmpty()) {
            List<LeaderBoardRow> topPlayers = new ArrayList<>();
            if (players.get(0).getuId().equals(ownUid)) {
                topPlayers.add(players.get(0));
                // subList returns a view, and reassigning the local variable leaves the caller's
                // list unchanged, so the caller still holds every row.
                players = players.subList(1, players.size());
            }
            if (!players.isEmpty() && players.get(0).getRank() <= 3) {
                topPlayers.add(players.get(0));
                players = players.subList(1, players.size());
                if (!players.isEmpty() && players.get(0).getRank() <= 3) {
                    topPlayers.add(players.get(0));
                    players = players.subList(1, players.size());
                    if (!players.isEmpty() && players.get(0).getRank() <= 3) {
                        topPlayers.add(players.get(0));
                        players = players.subList(1, players.size());
                    }
                }
            }
            // An empty top list is not posted, so observers keep whatever they last received.
            if (!topPlayers.isEmpty()) {
                topLeaders.l(topPlayers);
            }
        }
        // Runs on every path, including an empty or fully lifted page, so the initial callback is
        // always answered once.
        callback.b(players, position, totalCount);
    }

    /**
     * Left empty because keys start at 1 and only grow, so no earlier page is ever requested.
     */
    @Override
    public void loadBefore(@NonNull d_2<Integer> params, @NonNull a_2<Integer, LeaderBoardRow> callback) {

    }

    @Override
    public void loadAfter(@NonNull d_2<Integer> pageForLeaders,
                          @NonNull a_2<Integer, LeaderBoardRow> callback) {
        mLoadingState.l(MonthlyLeaderBoardAdapter.LoadingState.LOADING);
        // Past the remote-configured page limit, the load answers with an empty page and makes no
        // request. The next key is still a + 1.
        if (pageForLeaders.a > SDKRemoteConfigHelper.leaderboardMaxPages()) {
            callback.a(new ArrayList<>(), pageForLeaders.a + 1);
            mLoadingState.l(MonthlyLeaderBoardAdapter.LoadingState.LOADED);
            return;
        }
        // A cache hit sends no analytics event and makes no network call.
        if (cache.containsMonthlyPage(pageForLeaders.a)) {
            callback.a(cache.getMonthlyPage(pageForLeaders.a), pageForLeaders.a + 1);
            mLoadingState.l(MonthlyLeaderBoardAdapter.LoadingState.LOADED);
            return;
        }
        // The request carries the leaderboard id and page number a. The reply is turned into a
        // LeadersResponse inside the listener below.
        SDKRemoteDatabaseHelper.monthlyLeadersRecord()
                .a(new E4.d_2().t(new LeadersRequest(leaderboardId, pageForLeaders.a)))
                .addOnCompleteListener(new OnCompleteListener<s_2>() {
                    @Override
                    public void onComplete(@NonNull Task<s_2> task) {
                        // On every failure branch, an empty page is passed to the callback and the
                        // state returns to LOADED. That page is then not requested again by this
                        // data source.
                        if (task.isSuccessful() && task.getResult() != null) {
                            if (task.getResult().a() != null) {
                                LeadersResponse response = new E4.d_2().k(task.getResult().a().toString(), LeadersResponse.class);
                                if (response != null && response.isSuccess()) {
                                    // Later pages skip postData, so none of their rows reach
                                    // topLeaders.
                                    callback.a(response.getPlayers(), pageForLeaders.a + 1);
                                    // Saved after the callback, so a later load of the same page
                                    // number reads it from the cache.
                                    cache.saveMonthlyPage(pageForLeaders.a, response.getPlayers());
                                    mLoadingState.l(MonthlyLeaderBoardAdapter.LoadingState.LOADED);
                                    SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageLoaded", "LeaderboardPageLoaded", "LeaderboardPageLoaded", "LeaderboardPageLoaded");
                                } else {
                                    // The logged message is the server's message when a response
                                    // was parsed, and otherwise the raw reply text.
                                    SDKLoggingHelper.logException(MonthlyLeaderBoardDataSource.class.getSimpleName(), new Exception(response != null ? response.getMessage() : task.getResult().a().toString()));
                                    // The last event argument carries a suffix that tells the
                                    // failure branches apart in analytics.
                                    SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed_3");
                                    callback.a(new ArrayList<>(), pageForLeaders.a + 1);
                                    mLoadingState.l(MonthlyLeaderBoardAdapter.LoadingState.LOADED);
                                }
                            } else {
                                SDKLoggingHelper.logException(MonthlyLeaderBoardDataSource.class.getSimpleName(), new Exception("leadersRecord response is null"));
                                SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed_2");
                                callback.a(new ArrayList<>(), pageForLeaders.a + 1);
                                mLoadingState.l(MonthlyLeaderBoardAdapter.LoadingState.LOADED);
                            }
                        } else {
                            SDKLoggingHelper.logException(MonthlyLeaderBoardDataSource.class.getSimpleName(), task.getException());
                            SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed_3");
                            callback.a(new ArrayList<>(), pageForLeaders.a + 1);
                            mLoadingState.l(MonthlyLeaderBoardAdapter.LoadingState.LOADED);
                        }
                    }
                });
    }

    @Override
    public void loadInitial(@NonNull c_2<Integer> params, @NonNull b_2<Integer, LeaderBoardRow> callback) {
        mLoadingState.l(MonthlyLeaderBoardAdapter.LoadingState.LOADING);
        // Page 1 is cached unsplit, so a cache hit runs postData again and posts the top rows
        // again.
        if (cache.containsMonthlyPage(1)) {
            // Position 1 and total count 2 are the same values the network paths below pass, so a
            // cache hit looks the same to the list.
            postData(callback, cache.getMonthlyPage(1), 1, 2);
            mLoadingState.l(MonthlyLeaderBoardAdapter.LoadingState.LOADED);
            return;
        }
        SDKRemoteDatabaseHelper.monthlyLeadersRecord()
                .a(new E4.d_2().t(new LeadersRequest(leaderboardId, 1)))
                .addOnCompleteListener(new OnCompleteListener<s_2>() {
                    @Override
                    public void onComplete(@NonNull Task<s_2> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            if (task.getResult().a() != null) {
                                LeadersResponse leadersResponse = new E4.d_2().k(task.getResult().a().toString(), LeadersResponse.class);
                                if (leadersResponse != null && leadersResponse.isSuccess()) {
                                    // postData runs before the save. Because it never alters the
                                    // list it is given, the cached page still holds the own and
                                    // top rows.
                                    postData(callback, leadersResponse.getPlayers(), 1, 2);
                                    cache.saveMonthlyPage(1, leadersResponse.getPlayers());
                                    mLoadingState.l(MonthlyLeaderBoardAdapter.LoadingState.LOADED);
                                    SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageLoaded", "LeaderboardFirstPageLoaded", "LeaderboardFirstPageLoaded", "LeaderboardFirstPageLoaded");
                                } else {
                                    SDKLoggingHelper.logException(MonthlyLeaderBoardDataSource.class.getSimpleName(), new Exception(leadersResponse != null ? leadersResponse.getMessage() : task.getResult().a().toString()));
                                    SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed_1");
                                    // Each failure answers with an empty first page and skips
                                    // postData, so topLeaders is not posted and nothing is cached.
                                    callback.b(new ArrayList<>(), 1, 2);
                                    mLoadingState.l(MonthlyLeaderBoardAdapter.LoadingState.LOADED);
                                }
                            } else {
                                SDKLoggingHelper.logException(MonthlyLeaderBoardDataSource.class.getSimpleName(), new Exception("leadersRecord response is null"));
                                SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed_2");
                                callback.b(new ArrayList<>(), 1, 2);
                                mLoadingState.l(MonthlyLeaderBoardAdapter.LoadingState.LOADED);
                            }
                        } else {
                            SDKLoggingHelper.logException(MonthlyLeaderBoardDataSource.class.getSimpleName(), task.getException());
                            SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed_3");
                            callback.b(new ArrayList<>(), 1, 2);
                            mLoadingState.l(MonthlyLeaderBoardAdapter.LoadingState.LOADED);
                        }
                    }
                });

    }

    /**
     * Keeps the constructor arguments so that each create() builds a new data source over the same
     * leaderboard, observables and cache. A rebuilt source therefore finds earlier pages already
     * cached.
     */
    public static class Factory extends e_2.c_2<Integer, LeaderBoardRow> {
        private final String leaderboardId;
        private final Context context;
        private final v_2<List<LeaderBoardRow>> topLeaders;
        private final v_2<MonthlyLeaderBoardAdapter.LoadingState> mLoadingState;
        private final LeadersCache cache;

        public Factory(String leaderboardId, Context context, v_2<List<LeaderBoardRow>> topLeaders,
                       v_2<MonthlyLeaderBoardAdapter.LoadingState> mLoadingState, LeadersCache cache) {
            this.leaderboardId = leaderboardId;
            this.context = context;
            this.topLeaders = topLeaders;
            this.mLoadingState = mLoadingState;
            this.cache = cache;
        }

        @NonNull
        @Override
        public e_2<Integer, LeaderBoardRow> create() {
            // A fresh instance on every call. Only the cache and observables carry state from one
            // instance to the next.
            return new MonthlyLeaderBoardDataSource(leaderboardId, context, topLeaders, mLoadingState, cache);
        }
    }


}
