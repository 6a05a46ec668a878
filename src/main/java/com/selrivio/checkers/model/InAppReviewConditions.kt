/*
 * Immutable data class of tuning values, each with a default, so callers can build it empty and
 * change single fields with copy; equality and toString come from being a data class.
 */
package com.selrivio.checkers.model

data class InAppReviewConditions (
    val tCGameWinPCutoffFinishedGames: Int = 10,
    val tCGameWinPCutoffWinGames: Int = 5,
	val tCGameWinP: Int = 60,
	val tCGameWinPSanity: Int = 30,
    val tOGameWinPCutoffFinishedGames: Int = 10,
    val tOGameWinPCutoffWinGames: Int = 5,
    val tOGameWinP: Int = 60,
 	val tOGameWinPSanity: Int = 30,

	val sessionCount: Int = 20,
	val conDaysWhilePlayingGame: Int = 5,
	val isEnabled: Boolean = true,
	val shownDays: Int = 30,
	val notShownDays: Int = 15,
	val reviewWinStreakFastPath: Int = 3,
)
