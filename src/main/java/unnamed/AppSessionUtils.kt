package unnamed

import android.content.Context
import android.util.Log

import com.selrivio.checkers.SelriVioApplication
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Level
import com.selrivio.sdk.utils.DateUtils as CalendarUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.util.Calendar

object AppSessionUtils {

    fun saveLastPopupSession(context: Context) {
        val sessionCount = PrefUtils.getInt(context, "PREF_USER_SESSION_COUNT", 0)
        try{
            val prefEditor = context.getSharedPreferences("pref_table", Context.MODE_PRIVATE).edit()
            prefEditor.putInt("PREF_LAST_POPUP_SESSION", sessionCount)
            prefEditor.apply()
        }
        catch (e: Exception){
            val simpleName = PrefUtils::class.java.simpleName
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(simpleName, "", e)
        }

    }

    fun recordAppLaunch(application: SelriVioApplication){
        val currentTimeInMillis = PrefUtils.getLong(application, "PREF_USER_LAST_PLAY_DATE")
        val currentTime = Calendar.getInstance()
        // A stored last play date of zero means no earlier launch was recorded, so this is treated
        // as the first launch.
        if (currentTimeInMillis == 0L) {
            //first time user open
            Theme.setTheme(Theme.THEME_2)
            AppAnalytics.trackEvent("ThemeSelected", "Theme 2", "old", "Theme 2 old")
            PrefUtils.putBoolean(application, "PREF_IS_FIRST_APP_LAUNCH", false)
            PrefUtils.putLong(application, "PREF_FIRST_APP_OPEN_TIME", currentTime.timeInMillis)
            PrefUtils.putInt(application, 1, "PREF_USER_PLAY_DAYS_COUNT")
        } else {
            val dayDiff = CalendarUtils.daysBetween(CalendarUtils.toCalendar(currentTimeInMillis), currentTime)
            // Nothing changes on a same-day launch, so the play day count grows at most once per
            // day.
            if (dayDiff >= 1) {
                //A consecutive day extends the play day count, a longer gap restarts it
                val daysPlayed = if (dayDiff == 1L) {
                    PrefUtils.getInt(application, "PREF_USER_PLAY_DAYS_COUNT", 0) + 1
                } else {
                    1
                }
                try {
                    val prefEditor = application.getSharedPreferences("pref_table", Context.MODE_PRIVATE).edit()
                    prefEditor.putInt("PREF_USER_PLAY_DAYS_COUNT", daysPlayed)
                    prefEditor.apply()
                } catch (e: Exception) {
                    val simpleName = PrefUtils::class.java.simpleName
                    FirebaseCrashlytics.getInstance().recordException(e)
                    Log.e(simpleName, "", e)
                }
            }
        }
            //Current day time will be saved. Session count will be incremented
            PrefUtils.putLong(application, "PREF_USER_LAST_PLAY_DATE", currentTime.timeInMillis)
            // Every launch counts as a session, including the first one.
            PrefUtils.putInt(application, PrefUtils.getInt(application, "PREF_USER_SESSION_COUNT", 0) + 1, "PREF_USER_SESSION_COUNT")

    }


    /**
     * Sums the per-variant totals computed over all levels with the given extractor
     *
     * @param extractor Function that selects a value to be summed
     * @return Sum of the totals of all counter variants
     */
    fun sumLevelScores(extractor: (GameVariant, Level) -> Int): Int {
        // A mutable copy of the levels is handed to each per-variant total.
        val mutabelLevels = Level.levels().toMutableList()
        return associateVariants(LevelStatsQuery(25, mutabelLevels, extractor)).values.sum()
    }

    fun totalScore(): Int {
        // The total is the wins (bonusScore) plus the losses and the draws.
        return bonusScore() + sumLevelScores(GameResultSelector(10)) + sumLevelScores(GameResultSelector(9))
    }

    fun bonusScore(): Int {
        return sumLevelScores(GameResultSelector(12))
    }



    /**
     * Associates a value with each counter variant
     *
     * @param replace Function to produce a value to associate each variant with
     * @return Collection of key to value associations, where key is variant and value the
     * return value of #replace for that variant
     */

    fun <Value> associateVariants(replace: (GameVariant) -> Value): Map<GameVariant, Value> {
        return GameVariant.counterVariants().associateWith(replace)
    }

    fun deleteRecursively(file: File) {
        if (file.isDirectory) {
            // If the directory cannot be listed, this throws instead of skipping it.
            for (child in file.list()!!) {
                deleteRecursively(File(file, child))
            }
        }
        // Children are deleted first because a directory can only be removed once it is empty. A
        // failed delete is ignored.
        file.delete()
    }

    /** One value per counted variant, e.g. its wins: [StatsSelector] or [LevelStatsQuery]. */
    fun collectStats(selector: (GameVariant) -> Int): Map<GameVariant, Int> = associateVariants(selector)

    /** A result counted over every variant and level, e.g. the draws: [GameResultSelector]. */
    fun countGames(selector: (GameVariant, Level) -> Int): Int = sumLevelScores(selector)

    /** The games won against the computer. */
    fun computerWinCount(): Int = countGames(GameResultSelector(12))

    fun singlePlayerWinCount(): Int = computerWinCount()

    /** The games against the computer that reached a result. */
    fun playedGameCount(): Int = totalScore()
}
