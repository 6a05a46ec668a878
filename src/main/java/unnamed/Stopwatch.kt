/*
 * Turns a game variant into a fixed Stopwatch record of rule facts that the evaluation and the
 * rules preview read. forVariant looks up the variant's parent first, so a derived variant shares
 * its parent's record. The record holds only immutable fields, and each call builds a new one.
 */
package unnamed

import com.selrivio.checkers.model.GameVariant

/** How pieces move on a variant's board: along the diagonals, or along rows and columns (Turkish). */
enum class MoveGeometry {
    DIAGONAL,
    ORTHOGONAL,
}

/**
 * The facts about a variant's rules that the bot's evaluation and the rules preview need: how the
 * pieces move, whether its kings fly, how many pieces a side may be left with, and whether the
 * pieces stand on the other colour of square than in American checkers.
 */
class Stopwatch(
    @JvmField val geometry: MoveGeometry,
    // Kings move one square (American, Italian); flying kings are worth more to the evaluation.
    @JvmField val isStandard: Boolean,
    // The king value comes from the search settings instead of the built-in one.
    @JvmField val usesConfigLimit: Boolean,
    // Kings alone on both sides tend to a draw, so the evaluation shrinks such positions.
    @JvmField val kingsOnlyDraw: Boolean,
    // A side left with this many pieces has lost (Ghanaian: one); 0 when only no pieces lose.
    @JvmField val lowPieceCount: Int,
    @JvmField val swapSquareColors: Boolean,
) {
    companion object {
        @JvmStatic
        fun forVariant(variant: GameVariant): Stopwatch {
            // A variant that has a parent is matched only through that parent. Its own identity
            // never reaches the cases below, so a derived variant can't have a row of its own
            // there.
            val rules = variant.parentVariant() ?: variant
            return when (rules) {
                // usesConfigLimit is false in every case built here, so no variant gets its king
                // value from the search settings through this factory.
                GameVariant.AMERICAN_CHECKERS -> Stopwatch(MoveGeometry.DIAGONAL, true, false, false, 0, false)
                GameVariant.ITALIAN_CHECKERS -> Stopwatch(MoveGeometry.DIAGONAL, true, false, false, 0, true)
                GameVariant.TURKISH_CHECKERS -> Stopwatch(MoveGeometry.ORTHOGONAL, false, false, true, 0, false)
                // Ghanaian is the only variant with a lowPieceCount of 1, so a side brought down
                // to a single piece has lost.
                GameVariant.GHANAIAN_CHECKERS -> Stopwatch(MoveGeometry.DIAGONAL, false, false, true, 1, true)
                GameVariant.SPANISH_CHECKERS,
                GameVariant.NIGERIAN_CHECKERS,
                GameVariant.SRILANKAN_CHECKERS -> Stopwatch(MoveGeometry.DIAGONAL, false, false, true, 0, true)
                else -> Stopwatch(MoveGeometry.DIAGONAL, false, false, true, 0, false)
            }
        }
    }
}
