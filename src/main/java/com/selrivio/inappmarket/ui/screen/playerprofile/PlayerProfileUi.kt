/*
 * Immutable values the player-profile popup draws. PlayerProfilePopupUiState says which view to
 * show, and its Loaded case carries a PlayerProfileUi whose numbers and ranks are already text, so
 * the popup formats nothing itself.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile

/**
 * Presentation values of a loaded player profile; counts and ranks come pre-formatted, a rank the
 * player never reached reads "-".
 */
internal data class PlayerProfileUi(
    val playerName: String,
    val avatarId: String?,
    val imageUrl: String?,
    val countryCode: String?,
    val countryFlagEmoji: String,
    val totalGamesFormatted: String,
    val winsFormatted: String,
    val lossesFormatted: String,
    val winPercentageDisplay: String,
    val lifetimeScoreFormatted: String,
    val lifetimeRankDisplay: String,
    val bestMonthlyRankDisplay: String,
    val bestWeeklyRankDisplay: String,
    val badges: List<PlayerProfileBadgeUi>,
    val followerCountFormatted: String?,
    val followingCountFormatted: String?,
)

/** The popup's content: the seed while the profile loads, the profile once loaded. */
internal sealed class PlayerProfilePopupUiState {
    /**
     * Carries a nullable seed profile that is shown until Loaded or Failed replaces this state.
     */
    data class Loading(val seedMini: MiniPlayerProfileUi?) : PlayerProfilePopupUiState()
    data class Loaded(val profile: PlayerProfileUi) : PlayerProfilePopupUiState()
    /**
     * Failed carries no data.
     */
    data object Failed : PlayerProfilePopupUiState()
}
