/*
 * Models one social tab as a sealed state: either a fixed phase without data, or a Loaded list of
 * rows with its paging and fetch flags.
 */
package com.selrivio.inappmarket.ui.screen.friends

/**
 * What one tab of the social screen shows. [Loaded] carries its rows, whether more pages can be
 * fetched ([hasMore], followers only) and whether a fetch is running.
 */
sealed class SocialTabState<out T> {
    data object Idle : SocialTabState<Nothing>()
    data object Loading : SocialTabState<Nothing>()
    data object Empty : SocialTabState<Nothing>()
    data object NotSignedIn : SocialTabState<Nothing>()

    data class Loaded<T>(
        val rows: List<T>,
        val hasMore: Boolean = false,
        val isLoadingMore: Boolean = false,
        val isRefreshing: Boolean = false,
    ) : SocialTabState<T>() {
        /**
         * Another name for rows; both return the same list.
         */
        val items: List<T> get() = rows
    }
}
