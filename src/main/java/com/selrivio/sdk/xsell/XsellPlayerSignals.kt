package com.selrivio.sdk.xsell

/** Optional signals about the player. */
data class XsellPlayerSignals(
    val valueTier: Int? = null,
    val payer: Boolean = false,
    val daysPlayed: Int = 0,
)
