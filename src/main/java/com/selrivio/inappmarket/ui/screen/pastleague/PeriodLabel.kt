package com.selrivio.inappmarket.ui.screen.pastleague

/**
 * A label for a weekly or monthly period.
 */
sealed class PeriodLabel {
    /**
     * weekNum is an Int paired with its own year.
     */
    data class Weekly(val weekNum: Int, val year: Int) : PeriodLabel()
    data class Monthly(val monthName: String, val year: Int) : PeriodLabel()
}
