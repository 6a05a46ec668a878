package com.selrivio.inappmarket.ui.screen.matchresult

import androidx.compose.runtime.Composable
import com.selrivio.sdk.entity.Client
import com.selrivio.sdk.entity.OnlineMatchResult

import unnamed.yu3

/**
 * Renders the match result row at the given list index.
 */
class MatchRowContent(
    private val items: List<*>,
    private val client: Client,
) {
    /**
     * The scope argument is unused; only the index selects the item.
     */
    @Composable
    operator fun invoke(scope: yu3, index: Int) {
        // The cast throws unless every element of items is an OnlineMatchResult.
        val item = items[index] as OnlineMatchResult
        OnlineMatchResultRow(item, client)
    }
}
