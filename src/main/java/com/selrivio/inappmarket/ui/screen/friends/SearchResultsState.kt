package com.selrivio.inappmarket.ui.screen.friends

import com.selrivio.sdk.entity.PlayerInfo

/** UI state for the player search results list. */
sealed class SearchResultsState {
    data object Idle : SearchResultsState()
    data object Loading : SearchResultsState()
    /**
     * Loaded holds the result rows; Empty is a separate state for a search with no matches.
     */
    data class Loaded(val rows: List<PlayerInfo>) : SearchResultsState()
    data object Empty : SearchResultsState()
}
