package com.selrivio.sdk.utils

import com.google.firebase.FirebaseApp
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Dates for leagues and rewards. "Server time" is the last time fetched from the server
 * ("pref_server_time", saved at device time "pref_last_server_time_updated") moved on by the time
 * passed since; with none fetched yet it is the device's time. Calendars are in the device's time
 * zone.
 *
 * League periods are pairs: a week is (ISO week number, its week-based year) with weeks starting on
 * Monday; a month is (Calendar.MONTH, 0 for January, year).
 */
object DateUtils {
    @JvmStatic
    fun currentDateTimeMillis(): Long = System.currentTimeMillis()

    @JvmStatic
    fun currentServerTimeMillis(): Long {
        val context = FirebaseApp.getInstance().applicationContext
        val serverTime = PrefDao.getLongValue(context, "pref_server_time")
        if (serverTime <= 0L) return currentDateTimeMillis()
        val fetchedAt = PrefDao.getLongValue(context, "pref_last_server_time_updated")
        return serverTime + (currentDateTimeMillis() - fetchedAt).coerceAtLeast(0L)
    }

    @JvmStatic
    fun currentServerTimeClientTimeZone(): Calendar = timeFromMillisClientTimeZone(currentServerTimeMillis())

    @JvmStatic
    fun timeFromMillisClientTimeZone(millis: Long): Calendar = leagueCalendar().apply { timeInMillis = millis }

    @JvmStatic
    fun toCalendar(millis: Long): Calendar = Calendar.getInstance().apply { timeInMillis = millis }

    /**
     * Today (device time) at midnight.
     */
    @JvmStatic
    fun currentDate(): Calendar = startOfDay(Calendar.getInstance())

    /**
     * Whole calendar days from [from] to [to] (negative when [to] is earlier).
     */
    @JvmStatic
    fun daysBetween(from: Calendar, to: Calendar): Long {
        val a = startOfDay(from.clone() as Calendar)
        val b = startOfDay(to.clone() as Calendar)
        val offset = b.get(Calendar.ZONE_OFFSET) + b.get(Calendar.DST_OFFSET) - a.get(Calendar.ZONE_OFFSET) - a.get(Calendar.DST_OFFSET)
        return TimeUnit.MILLISECONDS.toDays(b.timeInMillis - a.timeInMillis + offset)
    }

    @JvmStatic
    fun daysBetween(fromMillis: Long, toMillis: Long): Long = daysBetween(toCalendar(fromMillis), toCalendar(toMillis))

    @JvmStatic
    fun getDateWeek(calendar: Calendar): Pair<Int, Int> {
        val c = leagueCalendar().apply { timeInMillis = calendar.timeInMillis }
        return Pair(c.get(Calendar.WEEK_OF_YEAR), c.weekYear)
    }

    @JvmStatic
    fun getDateMonth(calendar: Calendar): Pair<Int, Int> =
        Pair(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR))

    @JvmStatic
    fun getCurrentWeek(): Pair<Int, Int> = getDateWeek(currentServerTimeClientTimeZone())

    @JvmStatic
    fun getCurrentMonth(): Pair<Int, Int> = getDateMonth(currentServerTimeClientTimeZone())

    @JvmStatic
    fun getLastWeek(): Pair<Int, Int> = getLastWeek(currentServerTimeClientTimeZone())

    @JvmStatic
    fun getLastMonth(): Pair<Int, Int> = getLastMonth(currentServerTimeClientTimeZone())

    @JvmStatic
    fun getLastWeek(calendar: Calendar): Pair<Int, Int> =
        getDateWeek((calendar.clone() as Calendar).apply { add(Calendar.WEEK_OF_YEAR, -1) })

    @JvmStatic
    fun getNextWeek(calendar: Calendar): Pair<Int, Int> =
        getDateWeek((calendar.clone() as Calendar).apply { add(Calendar.WEEK_OF_YEAR, 1) })

    @JvmStatic
    fun getLastMonth(calendar: Calendar): Pair<Int, Int> =
        getDateMonth((calendar.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) })

    @JvmStatic
    fun getNextMonth(calendar: Calendar): Pair<Int, Int> =
        getDateMonth((calendar.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, 1) })

    val currentWeek: Pair<Int, Int>
        @JvmName("currentWeekPair") get() = getCurrentWeek()

    val currentMonth: Pair<Int, Int>
        @JvmName("currentMonthPair") get() = getCurrentMonth()

    val lastWeek: Pair<Int, Int>
        @JvmName("lastWeekPair") get() = getLastWeek()

    val lastMonth: Pair<Int, Int>
        @JvmName("lastMonthPair") get() = getLastMonth()

    /**
     * Monday 00:00 of the week (week number, week-based year).
     */
    @JvmStatic
    fun calendarWeekClientTimeZone(week: Pair<Int, Int>): Calendar = startOfDay(leagueCalendar().apply {
        clear()
        setWeekDate(week.second, week.first, Calendar.MONDAY)
    })

    /**
     * The first day of the month (Calendar.MONTH, year) at 00:00.
     */
    @JvmStatic
    fun calendarMonthClientTimeZone(month: Pair<Int, Int>): Calendar = leagueCalendar().apply {
        clear()
        set(month.second, month.first, 1, 0, 0, 0)
    }

    /**
     * The last millisecond of the current (server time) week: Sunday 23:59:59.999.
     */
    @JvmStatic
    fun endOfWeek(): Calendar = calendarWeekClientTimeZone(getCurrentWeek()).apply {
        add(Calendar.WEEK_OF_YEAR, 1)
        add(Calendar.MILLISECOND, -1)
    }

    /**
     * The last millisecond of the current (server time) month.
     */
    @JvmStatic
    fun endOfMonth(): Calendar = calendarMonthClientTimeZone(getCurrentMonth()).apply {
        add(Calendar.MONTH, 1)
        add(Calendar.MILLISECOND, -1)
    }

    /**
     * Whole hours from this device's time zone ahead to India's (Asia/Kolkata), e.g. 5 in London in
     * winter, -3 in Tokyo (a part hour is cut toward zero).
     */
    val hourDifferenceWithAsiaTimeZone: Int
        get() {
            val now = currentDateTimeMillis()
            val asia = TimeZone.getTimeZone("Asia/Kolkata").getOffset(now)
            val local = TimeZone.getDefault().getOffset(now)
            return (asia - local) / 3_600_000
        }

    private fun leagueCalendar(): Calendar = Calendar.getInstance().apply {
        firstDayOfWeek = Calendar.MONDAY
        minimalDaysInFirstWeek = 4
    }

    private fun startOfDay(calendar: Calendar): Calendar = calendar.apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
