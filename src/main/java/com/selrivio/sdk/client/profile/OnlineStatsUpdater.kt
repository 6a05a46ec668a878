package com.selrivio.sdk.client.profile

import com.selrivio.sdk.utils.SDKUiUtils

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates the online profile metrics with leaderboard data.
 *
 * Loads the lifetime leaderboard on the IO dispatcher, stores a positive
 * lifetime rank, and shows the lifetime score and the ranks.
 */
suspend fun updateOnlineStats(
    activity: ProfileActivityV2,
    lifetimeRank: Ref.ObjectRef<String>,
    bestMonthlyRank: Ref.ObjectRef<String>,
    bestWeeklyRank: Ref.ObjectRef<String>
) {
    // The fetch runs on IO; the code after it resumes on the caller's context, which must be the
    // main thread for the view updates.
    val lifetimeLeaderboard = withContext(Dispatchers.IO) {
        loadLifetimeLeaderboard(activity, bestMonthlyRank, bestWeeklyRank)
    }
    // A null leaderboard counts as rank 0, so the lifetime rank keeps its earlier value.
    if ((lifetimeLeaderboard?.rank ?: 0) > 0) {
        lifetimeRank.element = SDKUiUtils.formatAmount(lifetimeLeaderboard!!.rank)
    }

    activity.binding.tvOnlineLifetimeScoreValue.text =
        SDKUiUtils.formatAmount(lifetimeLeaderboard?.score ?: 0)
    activity.binding.tvOnlineBestMonthlyRankValue.text = bestMonthlyRank.element
    activity.binding.tvOnlineBestWeeklyRankValue.text = bestWeeklyRank.element
    activity.binding.tvOnlineLifetimeRankValue.text = lifetimeRank.element
}
