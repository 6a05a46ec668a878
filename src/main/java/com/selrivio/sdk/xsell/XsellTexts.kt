package com.selrivio.sdk.xsell

/**
 * Texts a host can supply; [title] defaults to empty.
 */
data class XsellTexts(
    val title: String = "",
)
