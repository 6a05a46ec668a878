/*
 * Holds one stored user badge record and resolves it to its badge definition, badge type, game
 * variant and progress state.
 */
package com.selrivio.badges.model

import com.selrivio.SelriVioSDK

data class UserBadge(
    val badgeId: Int,
    val badgeTypeId: Int,
    /** May end with `_<gameVariant>`, parsed by [badgeGameVariant]. */
    val badgeKey: String,
    var badgeState: Int,
    val steps: Int,
    var achSyncPending: Boolean,
    val upSyncPending: Boolean,
    val unlockTime: Long,
    val lastModificationTime: Long,
) {

    fun badge(): Badge {
        // Leaderboard badges are built from the id directly; any other type is looked up through
        // the client callback, and the !! throws if that lookup returns null.
        return if (badgeType() == BadgeType.LEADERBOARD) {
            LeaderboardBadgeImpl.valueOf(badgeId)
        } else {
            SelriVioSDK.getInstance().clientCallback.badgeById(badgeId)!!
        }
    }

    /** Game variant from [badgeKey] after the first `_`, if present and numeric; otherwise the client's default game variant. */
    fun badgeGameVariant(): Int {
        val separatorIndex = badgeKey.indexOf('_')
        // A key with no `_` or ending in `_` has no variant to read.
        if (separatorIndex == -1 || separatorIndex == badgeKey.lastIndex) {
            return SelriVioSDK.getInstance().client.defaultGameVariant()
        }
        return try {
            // Everything after the first `_` must parse: "gold_3" gives 3, but "gold_x" or "a_b_2"
            // fall back to the default.
            badgeKey.substring(separatorIndex + 1).toInt()
        } catch (e: NumberFormatException) {
            SelriVioSDK.getInstance().client.defaultGameVariant()
        }
    }

    fun badgeType(): BadgeType = BadgeType.valueOf(badgeTypeId)!!
    val isInProgress: Boolean get() = badgeState == 1
    /**
     * State 2 and 3 both count as unlocked, and only 3 also counts as revealed.
     */
    val isUnlocked: Boolean get() = badgeState == 2 || badgeState == 3
    val isRevealed: Boolean get() = badgeState == 3
}
