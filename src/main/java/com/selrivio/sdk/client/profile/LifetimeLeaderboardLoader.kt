package com.selrivio.sdk.client.profile

import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.entity.LifetimeLeaderboard
import com.selrivio.sdk.utils.SDKUiUtils

import kotlin.jvm.internal.Ref

/**
 * Stores the current player's best monthly and weekly ranks, when positive.
 *
 * Returns the lifetime leaderboard or null if unavailable.
 */
fun loadLifetimeLeaderboard(
    activity: ProfileActivityV2,
    bestMonthlyRank: Ref.ObjectRef<String>,
    bestWeeklyRank: Ref.ObjectRef<String>
): LifetimeLeaderboard? {
    // Zero or negative ranks leave the ref unchanged, so its prior placeholder stays on screen.
    LeaderboardClient.bestMonthlyLeaderboard(activity.gameVariant)?.let {
        if (it.rank > 0) bestMonthlyRank.element = SDKUiUtils.formatAmount(it.rank)
    }
    LeaderboardClient.bestWeeklyLeaderboard(activity.gameVariant)?.let {
        if (it.rank > 0) bestWeeklyRank.element = SDKUiUtils.formatAmount(it.rank)
    }
    // The loader does blocking work, so callers run it off the main thread.
    return LeaderboardClient.lifetimeLeaderboard(true, activity.gameVariant)
}
