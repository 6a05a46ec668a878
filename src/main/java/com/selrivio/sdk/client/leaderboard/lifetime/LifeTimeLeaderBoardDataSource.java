/*
 * Serves a leaderboard as pages keyed by page number, starting at page 1, with the next key always
 * one past the requested page. Each page comes from LeadersCache when it is there. Otherwise it is
 * requested remotely, parsed into a LeadersResponse and saved to the cache on success. Every load
 * sets mLoadingState to LOADING first, then to LOADED once a page, possibly empty, has been handed
 * to the callback. Only the first page goes through postData, and Factory keeps the constructor
 * arguments so each new source shares the same holders and cache.
 */
package com.selrivio.sdk.client.leaderboard.lifetime;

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

public class LifeTimeLeaderBoardDataSource extends A_2<Integer, LeaderBoardRow> {

    private final String leaderboardId;
    private final Context context;
    private final v_2<List<LeaderBoardRow>> topLeaders;
    private final v_2<LifeTimeLeaderBoardAdapter.LoadingState> mLoadingState;
    private final LeadersCache cache;
    private final String ownUid;

    public LifeTimeLeaderBoardDataSource(String leaderboardId,
                                         Context context,
                                         v_2<List<LeaderBoardRow>> topLeaders,
                                         v_2<LifeTimeLeaderBoardAdapter.LoadingState> mLoadingState,
                                         LeadersCache cache) {
        // The current user's uid is read once, when the source is built; postData compares the
        // first row of page 1 against it.
        this.ownUid = Q0.a_2.v().y().getUid();
        this.leaderboardId = leaderboardId;
        this.context = context;
        this.topLeaders = topLeaders;
        this.mLoadingState = mLoadingState;
        this.cache = cache;
    }

    @Override
    public void loadInitial(@NonNull final c_2<Integer> params, @NonNull final b_2<Integer, LeaderBoardRow> callback) {
        mLoadingState.l(LifeTimeLeaderBoardAdapter.LoadingState.LOADING);
        // A cached page 1 still goes through postData, so topLeaders is refilled from it, and
        // LOADED is set straight away with no request.
        if (cache.containsLifetimePage(1)) {
            postData(callback, cache.getLifetimePage(1), 1, 2);
            mLoadingState.l(LifeTimeLeaderBoardAdapter.LoadingState.LOADED);
        } else {
            // Page 1 is requested remotely for leaderboardId; the listener below runs only when
            // the task completes, so LOADED is set later in that case.
            SDKRemoteDatabaseHelper.leadersRecord()
                    .a(new E4.d_2().t(new LeadersRequest(leaderboardId, 1)))
                    .addOnCompleteListener(new OnCompleteListener<s_2>() {
                        @Override
                        public void onComplete(@NonNull Task<s_2> task) {
                            // On any failure branch below, an empty page is passed to the
                            // callback and LOADED is posted, so the list stays empty.
                            if (task.isSuccessful() && task.getResult() != null) {
                                // The result's a() value is turned into a string and parsed as a
                                // LeadersResponse; a null value takes the "response is null"
                                // branch instead.
                                if (task.getResult().a() != null) {
                                    LeadersResponse leadersResponse =
                                            new E4.d_2().k(
                                                    task.getResult().a().toString(),
                                                    LeadersResponse.class);
                                    // The full, unsplit list is cached, so a later cache hit
                                    // splits it again the same way. The return skips the
                                    // empty-page fallback at the end of the listener.
                                    if (leadersResponse != null && leadersResponse.isSuccess()) {
                                        postData(callback, leadersResponse.getPlayers(), 1, 2);
                                        cache.saveLifetimePage(1, leadersResponse.getPlayers());
                                        mLoadingState.l(LifeTimeLeaderBoardAdapter.LoadingState.LOADED);
                                        SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageLoaded", "LeaderboardFirstPageLoaded", "LeaderboardFirstPageLoaded", "LeaderboardFirstPageLoaded");
                                        return;
                                    } else {
                                        // The logged message is the server's message when the
                                        // response parsed, otherwise the raw response text.
                                        SDKLoggingHelper.logException(LifeTimeLeaderBoardDataSource.class.getSimpleName(), new Exception(leadersResponse != null ? leadersResponse.getMessage() : task.getResult().a().toString()));
                                        SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed_1");
                                    }
                                } else {
                                    SDKLoggingHelper.logException(LifeTimeLeaderBoardDataSource.class.getSimpleName(), new Exception("leadersRecord response is null"));
                                    SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed_2");
                                }
                            } else {
                                // A failed task, or one with no result, logs the task's own
                                // exception.
                                SDKLoggingHelper.logException(LifeTimeLeaderBoardDataSource.class.getSimpleName(), task.getException());
                                SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed", "LeaderboardFirstPageFailed_3");
                            }
                            // Keys 1 and 2 are kept even here, so the next forward load still asks
                            // for page 2.
                            callback.b(new ArrayList<LeaderBoardRow>(), 1, 2);
                            mLoadingState.l(LifeTimeLeaderBoardAdapter.LoadingState.LOADED);
                        }
                    });
        }
    }

    // Moves the player's own row and the top-3 rows from the head of the page into topLeaders.
    private void postData(@NonNull final A_2.b_2<Integer, LeaderBoardRow> callback,
                          final List<LeaderBoardRow> leaders, final int prevKey, final int nextKey) {
        // passLeadersData starts as the whole page and is narrowed with subList, each step
        // dropping the head row just moved into leadersTmp.
        List<LeaderBoardRow> passLeadersData = leaders;
        // An empty page is passed on as it is and leaves topLeaders unchanged.
        if (!leaders.isEmpty()) {
            List<LeaderBoardRow> leadersTmp = new ArrayList<>();
            // Only the very first row is checked against ownUid; the player's row further down the
            // page stays in the list.
            if (leaders.get(0).getuId().equals(ownUid)) {
                leadersTmp.add(leaders.get(0));
                passLeadersData = leaders.subList(1, leaders.size());
            }
            // Up to three head rows move while their rank is 3 or less. Example: with ownUid "u7"
            // and rows u7 (rank 57), A (1), B (2), C (3), D (4), topLeaders gets u7, A, B, C and
            // the page keeps only D; rows A (1), B (2), C (5) give A, B and leave a page of C.
            if (!passLeadersData.isEmpty() && passLeadersData.get(0).getRank() <= 3) {
                leadersTmp.add(passLeadersData.get(0));
                passLeadersData = passLeadersData.subList(1, passLeadersData.size());

                if (!passLeadersData.isEmpty() && passLeadersData.get(0).getRank() <= 3) {
                    leadersTmp.add(passLeadersData.get(0));
                    passLeadersData = passLeadersData.subList(1, passLeadersData.size());

                    if (!passLeadersData.isEmpty() && passLeadersData.get(0).getRank() <= 3) {
                        leadersTmp.add(passLeadersData.get(0));
                        passLeadersData = passLeadersData.subList(1, passLeadersData.size());
                    }
                }
            }
            // When no row was moved, topLeaders keeps whatever it held before.
            if (!leadersTmp.isEmpty()) {
                topLeaders.l(leadersTmp);
            }
        }
        // The callback receives only the rows left after the split, with the keys chosen by the
        // caller.
        callback.b(passLeadersData, prevKey, nextKey);
    }

    @Override
    public void loadBefore(@NonNull final d_2<Integer> params, @NonNull final a_2<Integer, LeaderBoardRow> callback) {
        // Only forward paging is supported.
    }

    @Override
    public void loadAfter(@NonNull final d_2<Integer> params, @NonNull final a_2<Integer, LeaderBoardRow> callback) {
        mLoadingState.l(LifeTimeLeaderBoardAdapter.LoadingState.LOADING);
        // params.a is the page being requested. Past the remote-config limit no request is made
        // and an empty page comes back with the next key; for example, with a limit of 10, page 11
        // gives no rows and key 12.
        if (params.a > SDKRemoteConfigHelper.leaderboardMaxPages()) {
            callback.a(new ArrayList<LeaderBoardRow>(), params.a + 1);
            mLoadingState.l(LifeTimeLeaderBoardAdapter.LoadingState.LOADED);
        } else if (cache.containsLifetimePage(params.a)) {
            // Cached later pages are passed whole; unlike page 1, no rows are moved into
            // topLeaders.
            callback.a(cache.getLifetimePage(params.a), params.a + 1);
            mLoadingState.l(LifeTimeLeaderBoardAdapter.LoadingState.LOADED);
        } else {
            SDKRemoteDatabaseHelper.leadersRecord().a(new E4.d_2().t(new LeadersRequest(leaderboardId, params.a)))
                    .addOnCompleteListener(new OnCompleteListener<s_2>() {
                        @Override
                        public void onComplete(@NonNull Task<s_2> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                if (task.getResult().a() != null) {
                                    LeadersResponse leadersResponse =
                                            new E4.d_2().k(
                                                    task.getResult().a().toString(),
                                                    LeadersResponse.class);
                                    if (leadersResponse != null && leadersResponse.isSuccess()) {
                                        callback.a(leadersResponse.getPlayers(),
                                                params.a + 1);
                                        // The page is cached under its own key after the callback
                                        // has received it.
                                        cache.saveLifetimePage(params.a, leadersResponse.getPlayers());
                                        mLoadingState.l(LifeTimeLeaderBoardAdapter.LoadingState.LOADED);
                                        SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageLoaded", "LeaderboardPageLoaded", "LeaderboardPageLoaded", "LeaderboardPageLoaded");
                                        return;
                                    } else {
                                        // Same message choice as for page 1: the server message if
                                        // the response parsed, else the raw response text.
                                        SDKLoggingHelper.logException(LifeTimeLeaderBoardDataSource.class.getSimpleName(), new Exception(leadersResponse != null ? leadersResponse.getMessage() : task.getResult().a().toString()));
                                        SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed_3");
                                    }
                                } else {
                                    SDKLoggingHelper.logException(LifeTimeLeaderBoardDataSource.class.getSimpleName(), new Exception("leadersRecord response is null"));
                                    SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed_2");
                                }
                            } else {
                                SDKLoggingHelper.logException(LifeTimeLeaderBoardDataSource.class.getSimpleName(), task.getException());
                                SDKAnalyticsCommon.sendCustomEvent(context, "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed", "LeaderboardPageFailed_3");
                            }
                            // Every failure branch ends here with an empty page and params.a + 1
                            // as the next key, just as on success.
                            callback.a(new ArrayList<LeaderBoardRow>(), params.a + 1);
                            mLoadingState.l(LifeTimeLeaderBoardAdapter.LoadingState.LOADED);
                        }
                    });
        }
    }

    /**
     * Each create call builds a fresh source from the same arguments, so pages saved to the cache
     * by an earlier source are reused, while ownUid is read again.
     */
    public static class Factory extends e_2.c_2<Integer, LeaderBoardRow> {

        private final String leaderboardId;
        private final Context context;
        private final v_2<List<LeaderBoardRow>> topLeaders;
        private final v_2<LifeTimeLeaderBoardAdapter.LoadingState> mLoadingState;
        private final LeadersCache cache;

        public Factory(String leaderboardId,
                Context context,
                v_2<List<LeaderBoardRow>> topLeaders,
                v_2<LifeTimeLeaderBoardAdapter.LoadingState> mLoadingState,
                LeadersCache cache) {
            this.leaderboardId = leaderboardId;
            this.context = context;
            this.topLeaders = topLeaders;
            this.mLoadingState = mLoadingState;
            this.cache = cache;
        }

        @NonNull
        @Override
        public e_2<Integer, LeaderBoardRow> create() {
            return new LifeTimeLeaderBoardDataSource(leaderboardId, context, topLeaders, mLoadingState, cache);
        }
    }
}
