package com.selrivio.inappmarket.utils

import java.util.Calendar
import java.util.concurrent.TimeUnit

object IAMDateUtils {

    /**
     * Returns the current local system date as a [Calendar] instance with
     * the time components (hour, minute, second, millisecond) set to their minimum values,
     * effectively resetting the time to the start of the day.
     */
    fun currentDate(): Calendar {
        // getInstance uses the default time zone, so midnight here is local midnight.
        return Calendar.getInstance().also(::setMinimumValues)
    }

    /**
     * Returns the current system time in milliseconds.
     */
    fun currentTimeInMillis(): Long = Calendar.getInstance().timeInMillis

    /**
     * Calculates the number of days between two timestamps.
     */
    fun daysBetween(startTime: Long, endTime: Long): Long {
        // TimeUnit truncates toward zero, so 36 hours gives 1 day and a negative span gives a
        // negative count; local-time day boundaries are ignored.
        return TimeUnit.MILLISECONDS.toDays(endTime - startTime)
    }

    /**
     * Ensures the calendar has its time components (hours, minutes, etc.) set to
     * their lowest possible values and triggers a recalculation of its internal
     * representation.
     */
    fun setMinimumValues(calendar: Calendar?) {
        // A null calendar is ignored and nothing is thrown.
        if (calendar == null) return
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, getMinimum(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, getMinimum(Calendar.MINUTE))
            set(Calendar.SECOND, getMinimum(Calendar.SECOND))
            set(Calendar.MILLISECOND, getMinimum(Calendar.MILLISECOND))
            applyChanges(this)
        }
    }

    /**
     * Forces the [calendar] to update its time values by calling [Calendar.getTimeInMillis].
     */
    private fun applyChanges(calendar: Calendar) {
        // Calendar.set only marks fields as changed, and reading timeInMillis makes the calendar
        // recompute them now, before the caller reads them.
        calendar.timeInMillis // force recalculation
    }
}
