package com.selrivio.sdk.client

import com.google.android.gms.games.AchievementsClient
import com.google.android.gms.games.achievement.Achievement
import unnamed.await

/** Adapts the Play Games `AchievementsClient` to [GGAchievementSender]. */
internal class PlayGamesAchievementSender(private val client: AchievementsClient) : GGAchievementSender {

    override suspend fun load(): Map<String, GGPlayAchievement> {
        // The false argument asks for a load without forcing a reload.
        val buffer = client.load(false).await().a
        try {
            // Entries with a blank id are dropped, since the id is the map key.
            val valid = buffer.filter { it.S().isNullOrBlank().not() }
            return valid.associate { achievement ->
                val incremental = achievement.type == Achievement.TYPE_INCREMENTAL
                val state = GGPlayAchievement(
                    unlocked = achievement.state == Achievement.STATE_UNLOCKED,
                    incremental = incremental,
                    totalSteps = if (incremental) achievement.d1() else 0
                )
                achievement.S() to state
            }
        } finally {
            // The buffer is released even when mapping throws, so the result must be fully built
            // from it before returning.
            buffer.release()
        }
    }

    override suspend fun unlock(achievementId: String) {
        client.b(achievementId).await()
    }

    override suspend fun setSteps(achievementId: String, steps: Int) {
        client.c(steps, achievementId).await()
    }
}
