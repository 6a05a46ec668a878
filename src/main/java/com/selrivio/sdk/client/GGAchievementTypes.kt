/*
 * Types shared by the achievement sync. The sync picks one GGAchievementPush per badge row; the
 * push's flag tells whether the row's pending mark may be cleared afterwards. GGSyncAction decides
 * whether a sync runs at all, and GGAchievementSender is the seam through which Play Games is
 * loaded and updated, so a test can swap in its own sender.
 */
package com.selrivio.sdk.client

/** What one badge row sends to Google Play Games; [clearsSyncPending] is false when the row must stay pending. */
enum class GGAchievementPush(val clearsSyncPending: Boolean) {
    SET_TOTAL_STEPS_AND_UNLOCK(true),
    UNLOCK(true),
    SET_STEPS(true),
    RESET_STEPS(true),
    NOTHING_TO_SEND(true),
    /**
     * The one push that leaves the row's pending mark in place.
     */
    NO_ACHIEVEMENT_ID(false),
}

/** What a sync attempt does: nothing, a sync, or first an authentication. */
enum class GGSyncAction { SKIP, SYNC, AUTHENTICATE }

/** An achievement as Google Play Games has it. */
data class GGPlayAchievement(
    val unlocked: Boolean,
    val incremental: Boolean,
    val totalSteps: Int = 0,
    val currentSteps: Int = 0,
)

/** Google Play Games as the achievement sync talks to it. */
interface GGAchievementSender {
    /** Achievement id → its state on Google Play Games. */
    suspend fun load(): Map<String, GGPlayAchievement>

    suspend fun unlock(achievementId: String)

    suspend fun setSteps(achievementId: String, steps: Int)
}
