package com.selrivio.inappmarket.ui.theme.matchmaking

/**
 * The side button plates and title placement of the matchmaking header.
 */
data class MatchmakingHeaderSpec(
    /** Drawable for the side button plates, or null when there is none. */
    val plateRes: Int?,
    /** True when the side plates sit on the toolbar row. */
    val toolbarPlate: Boolean,
    /** Image title resource, or null when there is none. */
    val titleRes: Int?,
    /** True when the title sits on the toolbar row with the side buttons. */
    val toolbarTitle: Boolean,
    /** True to draw a hairline under the header. */
    val divider: Boolean,
)
