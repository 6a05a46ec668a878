/*
 * Adapts Play Games achievements to GGAchievementSender: load reads all achievements into a map
 * keyed by id, while unlock and setSteps forward single changes. Each call suspends on the
 * returned Task through await, so a failed task surfaces as an exception to the caller.
 */
package com.selrivio.sdk.client

import com.google.android.gms.games.AchievementsClient
import com.google.android.gms.games.achievement.Achievement
import kotlinx.coroutines.tasks.await

/** Adapts the Play Games `AchievementsClient` to [GGAchievementSender]. */
internal class PlayGamesAchievementSender(private val client: AchievementsClient) : GGAchievementSender {

    override suspend fun load(): Map<String, GGPlayAchievement> {
        // Passing false lets the client answer from cached data; a null buffer returns an empty
        // map before anything needs releasing.
        val buffer = client.load(false).await().get() ?: return emptyMap()
        try {
            // Entries with a null or blank id are dropped, so no map key is blank.
            val valid = buffer.filter { it.achievementId.isNullOrBlank().not() }
            return valid.associate { achievement ->
                val incremental = achievement.type == Achievement.TYPE_INCREMENTAL
                // Non-incremental achievements report 0 for both step counts.
                val state = GGPlayAchievement(
                    unlocked = achievement.state == Achievement.STATE_UNLOCKED,
                    incremental = incremental,
                    totalSteps = if (incremental) achievement.totalSteps else 0,
                    currentSteps = if (incremental) achievement.currentSteps else 0,
                )
                // If an id repeats, associate keeps the last entry.
                achievement.achievementId to state
            }
        } finally {
            // Runs in finally so the buffer is released even when mapping throws.
            buffer.release()
        }
    }

    override suspend fun unlock(achievementId: String) {
        client.unlockImmediate(achievementId).await()
    }

    override suspend fun setSteps(achievementId: String, steps: Int) {
        client.setStepsImmediate(achievementId, steps).await()
    }
}
