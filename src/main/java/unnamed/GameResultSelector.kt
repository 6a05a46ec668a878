/*
 * Maps a kind code to one of the variant's single-player counters, so one selector type can serve
 * as the (variant, level) function for wins, draws or losses.
 */
package unnamed

import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Level

/**
 * One result count of a variant at a level against the computer, chosen by [kind]: 9 the draws,
 * 10 the losses, 12 the wins.
 */
class GameResultSelector(private val kind: Int) : (GameVariant, Level) -> Int {
    /**
     * The kind is checked on each call, not at construction, so an unknown kind such as 11 throws
     * only when invoked.
     */
    override fun invoke(variant: GameVariant, level: Level): Int = when (kind) {
        9 -> variant.singlePlayerDrawCount(level)
        10 -> variant.singlePlayerLoseCount(level)
        12 -> variant.singlePlayerWinCount(level)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
