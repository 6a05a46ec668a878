package unnamed

import android.content.Context
import android.util.Log

import com.selrivio.checkers.SelriVioApplication
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Level
import com.selrivio.sdk.utils.CustomThreadPoolExecutor
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.util.Calendar

object AppSessionUtils {

    fun saveLastPopupSession(context: Context) {
        val sessionCount = DashboardLogger.getInt(context, "PREF_USER_SESSION_COUNT", 0)
        try{
            val prefEditor = context.getSharedPreferences("pref_table", Context.MODE_PRIVATE).edit()
            prefEditor.putInt("PREF_LAST_POPUP_SESSION", sessionCount)
            prefEditor.apply()
        }
        catch (e: Exception){
            val simpleName = DashboardLogger::class.java.simpleName
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(simpleName, "", e)
        }

    }

    fun recordAppLaunch(application: SelriVioApplication){
        val currentTimeInMillis = DashboardLogger.getLong(application, "PREF_USER_LAST_PLAY_DATE")
        val currentTime = Calendar.getInstance()
        // A stored last play date of zero means no earlier launch was recorded, so this is treated
        // as the first launch.
        if (currentTimeInMillis == 0L) {
            //first time user open
            Theme.setTheme(Theme.THEME_2)
            AppAnalytics.trackEvent("ThemeSelected", "Theme 2", "old", "Theme 2 old")
            DashboardLogger.setBoolean(application, "PREF_IS_FIRST_APP_LAUNCH", false)
            DashboardLogger.setLong(application, "PREF_FIRST_APP_OPEN_TIME", currentTime.timeInMillis)
            DashboardLogger.setInt(application, 1, "PREF_USER_PLAY_DAYS_COUNT")
        } else {
            val dayDiff = CalendarUtils.getDayDifference(CalendarUtils.toCalendar(currentTimeInMillis), currentTime)
            // Nothing changes on a same-day launch, so the play day count grows at most once per
            // day.
            if (dayDiff >= 1) {
                //A consecutive day extends the play day count, a longer gap restarts it
                val daysPlayed = if (dayDiff == 1L) {
                    DashboardLogger.getInt(application, "PREF_USER_PLAY_DAYS_COUNT", 0) + 1
                } else {
                    1
                }
                try {
                    val prefEditor = application.getSharedPreferences("pref_table", Context.MODE_PRIVATE).edit()
                    prefEditor.putInt("PREF_USER_PLAY_DAYS_COUNT", daysPlayed)
                    prefEditor.apply()
                } catch (e: Exception) {
                    val simpleName = DashboardLogger::class.java.simpleName
                    FirebaseCrashlytics.getInstance().recordException(e)
                    Log.e(simpleName, "", e)
                }
            }
        }
            //Current day time will be saved. Session count will be incremented
            DashboardLogger.setLong(application, "PREF_USER_LAST_PLAY_DATE", currentTime.timeInMillis)
            // Every launch counts as a session, including the first one.
            DashboardLogger.setInt(application, DashboardLogger.getInt(application, "PREF_USER_SESSION_COUNT", 0) + 1, "PREF_USER_SESSION_COUNT")
            CustomThreadPoolExecutor.threadPoolExecutor.execute(AppLaunchTask(application, 1))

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
        return associateVariants(VariantLevelTotal(25, mutabelLevels, extractor)).values.sum()
    }

    fun totalScore(): Int {
        // The total is the bonus plus the sums from two other level selectors.
        return bonusScore() + sumLevelScores(LevelValueSelector(10)) + sumLevelScores(LevelValueSelector(9))
    }

    fun bonusScore(): Int {
        return sumLevelScores(LevelValueSelector(11))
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
}
