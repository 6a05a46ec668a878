package com.selrivio.checkers.common.review

/**
 * Configuration of the early review prompt. All switches default to off.
 */
data class EarlyReviewConfig(
    val enabled: Boolean = false,
    val w1: Boolean = false,
    val ww2: Boolean = false,
    val twoWins3: Boolean = false,
)
