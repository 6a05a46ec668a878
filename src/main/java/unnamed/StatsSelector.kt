/*
 * Totals a variant's single-player games across every entry of Level.levels(). The kind given at
 * construction picks which total is returned. A kind other than 24 or 25 is not rejected when the
 * object is built; it throws only when the selector is first invoked.
 */
package unnamed

import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Level

/**
 * A variant's games against the computer over every level, chosen by [kind]: 24 the games that
 * reached a result, 25 the wins.
 */
class StatsSelector(private val kind: Int) : (GameVariant) -> Int {
    override fun invoke(variant: GameVariant): Int = when (kind) {
        // Each level adds its wins, draws and losses. For example, two levels with 3+1+2 and 0+0+4
        // games give a total of 10.
        24 -> Level.levels().sumOf {
            variant.singlePlayerWinCount(it) + variant.singlePlayerDrawCount(it) + variant.singlePlayerLoseCount(it)
        }
        25 -> Level.levels().sumOf { variant.singlePlayerWinCount(it) }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
