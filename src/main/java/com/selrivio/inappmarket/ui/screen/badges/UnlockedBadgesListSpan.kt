/*
 * Turns a per-item grid span lambda into the index-based form a lazy grid expects, passing the
 * span scope through.
 */
package com.selrivio.inappmarket.ui.screen.badges

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class UnlockedBadgesListSpan(
    private val span: (LazyGridItemSpanScope, item: UnlockedBadgeRowUi) -> GridItemSpan,
    private val items: List<UnlockedBadgeRowUi>
) : ((LazyGridItemSpanScope, Int) -> GridItemSpan) {
    /**
     * The scope is forwarded untouched, so the lambda can read grid values such as the maximum
     * line span.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
