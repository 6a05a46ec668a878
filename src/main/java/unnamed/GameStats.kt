package unnamed

import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Level

/** The single-player record kept in the preferences. */
object GameStats {
    /** Single-player games finished, over every variant and level. */
    @JvmStatic
    fun gamesPlayed(): Int =
        GameVariant.counterVariants().sumOf { variant ->
            Level.levels().sumOf { level ->
                variant.singlePlayerWinCount(level) + variant.singlePlayerDrawCount(level) + variant.singlePlayerLoseCount(level)
            }
        }

    /** Games won in a row, the last one included. */
    @JvmStatic
    fun wins(): Int = PrefUtils.getInt(ContextInitializer.getAppContext(), "PREF_AM_CONS_WIN_COUNT", 0)
}
