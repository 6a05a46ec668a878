/*
 * Maps a level id and an optional adaptive strength to a SearchConfig. The branch is chosen from
 * the raw id alone, while the Level found from the id decides only the search depth. Any field not
 * passed keeps the full-strength default of SearchConfig.
 */
package unnamed

import com.selrivio.checkers.model.BotStrength
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Level

/**
 * The bot's search settings for a difficulty level. The depth is the variant's for the level;
 * the first three levels play loosely (random and deliberately weak moves), levels 4 to 7 make
 * fewer mistakes the higher their adaptive strength (1 to 1000), and the top levels search at
 * full strength.
 */
object SearchSettingsFactory {
    @JvmStatic
    fun create(levelId: Int, strength: Int?, variant: GameVariant): SearchConfig {
        // An id that Level does not recognise takes LEVEL_1's depth, but the branch below still
        // follows the raw id, so an unknown high id plays with full-strength settings at level 1
        // depth.
        val level = Level.valueOf(levelId) ?: Level.LEVEL_1
        val depth = variant.maxDepth(level)
        return when {
            // Worked values: id 1 gives bestMoveChance 0.55, mistakeChance 0.5, blunderLimit 5 and
            // simple mode, while id 3 gives 0.85, 0.2 and 1. Ids of 0 or below land here too and
            // extrapolate, so id 0 gives 0.40, 0.65 and 7.
            levelId <= 3 -> SearchConfig(
                baseDepth = depth,
                winningDepthBonus = 0,
                timeLimitMs = 500L,
                simpleMode = levelId == 1,
                searchChance = 0.5,
                randomizeMoves = true,
                bestMoveChance = 0.55 + 0.15 * (levelId - 1),
                mistakeChance = 0.5 - 0.15 * (levelId - 1),
                humanLike = true,
                blunderLimit = 7 - 2 * levelId,
                blunderScale = 1.0,
                useForcedWins = false,
            )
            // A null strength counts as 1000. If strengthFor returns 1000, weakness is 0, giving
            // no mistakes, humanLike off and blunderLimit 0. If it returns 500, weakness is 0.5,
            // giving mistakeChance 0.15, blunderLimit round(1.5) = 2 and blunderScale 0.5.
            levelId <= 7 -> {
                // 0 at the top of the level's band, near 1 at its bottom.
                val weakness = 1.0 - BotStrength.strengthFor(strength ?: 1000) / 1000.0
                // Only these fields change, so levels 4 to 7 keep the winning depth bonus and
                // forced wins of full strength.
                SearchConfig(
                    baseDepth = depth,
                    timeLimitMs = 1_000L,
                    mistakeChance = 0.3 * weakness,
                    humanLike = weakness > 0.0,
                    blunderLimit = Math.round(3 * weakness).toInt(),
                    blunderScale = weakness,
                )
            }
            else -> SearchConfig(baseDepth = depth)
        }
    }
}
