/*
 * A fixed, ordered list of (title, body) string resource pairs. @JvmField makes it a static field
 * for Java callers.
 */
package unnamed

import com.selrivio.checkers.R

/** The tips shown while an online match is being found: title and text string ids. */
object MatchmakingTipsData {
    @JvmField
    val tips: List<Pair<Int, Int>> = listOf(
        R.string.matchmaking_tip_kings_title to R.string.matchmaking_tip_kings_body,
        R.string.matchmaking_tip_captures_title to R.string.matchmaking_tip_captures_body,
        R.string.matchmaking_tip_edges_title to R.string.matchmaking_tip_edges_body,
    )
}
