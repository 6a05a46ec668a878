package com.selrivio.inappmarket.ui.theme.matchmaking

import androidx.annotation.StringRes

/**
 * One rotating "tip" shown on the matchmaking screen. A host
 * authors its own with string resources from its own module:
 *
 * ```
 * val tips = listOf(
 *     MatchmakingTip(R.string.mm_tip_drop_title, R.string.mm_tip_drop_body),
 * )
 * ```
 *
 * `@StringRes` ids resolve against the host's own resources. The list is
 * supplied through the host's client callback `matchmakingTips()`.
 */
data class MatchmakingTip(
    @StringRes val title: Int,
    @StringRes val body: Int,
)
