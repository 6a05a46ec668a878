/*
 * Holds the immutable models that the profile screen draws, plus AvatarSource, which picks the
 * header picture from a User. Stat values arrive here already formatted as strings, so the UI only
 * maps each StatsLabel to its label. The @Immutable marks tell Compose these values do not change
 * after creation.
 */
package com.selrivio.inappmarket.ui.screen.profile

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import com.selrivio.inappmarket.ui.screen.badges.UnlockedBadgeRowUi
import com.selrivio.sdk.entity.User

/** The stat a row shows; [stringResIdForLabel] gives its label. */
enum class StatsLabel {
    /**
     * The OFFLINE entries make up the offline block; the ONLINE entries are split between the
     * match block and the rank block.
     */
    OFFLINE_TOTAL_GAMES,
    OFFLINE_WINS,
    OFFLINE_LOSSES,
    OFFLINE_WIN_PCT,
    ONLINE_TOTAL_GAMES,
    ONLINE_WINS,
    ONLINE_DRAWS,
    ONLINE_LOSSES,
    ONLINE_LIFETIME_SCORE,
    ONLINE_LIFETIME_RANK,
    ONLINE_BEST_MONTHLY_RANK,
    ONLINE_BEST_WEEKLY_RANK,
}

/** One stat, its value already formatted. */
@Immutable
data class StatsRowUi(val labelKey: StatsLabel, val value: String)

/** The rows of one stats block, in display order. */
@Immutable
data class StatsBlockUi(val rows: List<StatsRowUi>)

/** A bought product in the profile's strip; [isAvatar] gives it the avatar backdrop. */
@Immutable
data class PurchasedProductRowUi(
    val productId: String,
    @DrawableRes val iconRes: Int,
    val isAvatar: Boolean,
    val splitTitle: String,
    val lazyKey: String = productId,
)

/** Wraps the unlocked badges in a single value for the profile screen. */
@Immutable
internal data class ImmutableBadges(val list: List<UnlockedBadgeRowUi>)

/** Where the header's picture comes from: an avatar product, else the player's picture. */
sealed class AvatarSource {
    data class Avatar(val avatarId: String) : AvatarSource()
    data class PlayerImage(val playerImg: String?) : AvatarSource()

    companion object {
        /**
         * An empty or null avatarId falls back to PlayerImage, whose playerImg may itself be null.
         * For example, avatarId "a1" gives Avatar("a1"), while "" gives
         * PlayerImage(user.playerImg).
         */
        fun of(user: User): AvatarSource =
            user.avatarId?.takeIf { it.isNotEmpty() }?.let { Avatar(it) } ?: PlayerImage(user.playerImg)
    }
}
