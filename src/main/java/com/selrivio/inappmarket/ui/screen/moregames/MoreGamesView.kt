/*
 * Maps the campaign list to a display state: null means loading, an empty list shows the empty
 * message, and anything else becomes a grid.
 */
package com.selrivio.inappmarket.ui.screen.moregames

import com.selrivio.sdk.xsell.XsellPlacementCampaign

internal enum class MoreGamesView {
    LOADING,
    EMPTY,
    GRID,
    ;

    companion object {
        fun of(campaigns: List<XsellPlacementCampaign>?): MoreGamesView =
            when {
                campaigns == null -> LOADING
                campaigns.isEmpty() -> EMPTY
                else -> GRID
            }
    }
}
