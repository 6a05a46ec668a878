/*
 * Splits strengths 1 to 1000 into four bands of 250 with no gaps, so 600 falls in level 6's band,
 * while 0 and values above 1000 fall in none.
 */
package unnamed

/**
 * The bot strength range of each difficulty level that plays at an adaptive strength: the bands
 * BotStrength.levelFor maps a strength back to (levels 4 to 7). Other levels have none.
 */
object AdaptiveStrengthBands {
    @JvmStatic
    fun rangeFor(levelId: Int): IntRange? =
        when (levelId) {
            4 -> 1..250
            5 -> 251..500
            6 -> 501..750
            7 -> 751..1000
            else -> null
        }
}
