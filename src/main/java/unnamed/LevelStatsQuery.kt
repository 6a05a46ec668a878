/*
 * Turns a per-level counter into a per-variant total. For example, with GameResultSelector(12) it
 * gives a variant's wins summed over the given levels.
 */
package unnamed

import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Level

/** A variant's [selector] count summed over [levels] (kind 25 is the only one the app uses). */
class LevelStatsQuery(
    private val kind: Int,
    private val levels: List<Level>,
    private val selector: (GameVariant, Level) -> Int,
) : (GameVariant) -> Int {
    /**
     * An empty level list sums to 0.
     */
    override fun invoke(variant: GameVariant): Int = levels.sumOf { selector(variant, it) }
}
