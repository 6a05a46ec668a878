/*
 * Gives each app screen a fixed integer, and fromId turns an integer back into a screen.
 */
package com.selrivio.sdk.entity

/**
 * Stable integer IDs for each screen in the app.
 */
enum class ScreenId(val id: Int) {
    DASHBOARD(1),
    PROFILE(2),
    MONTHLY_LEAGUE(3),
    WEEKLY_LEAGUE(4),
    MONTHLY_PAST_LEAGUE(5),
    WEEKLY_PAST_LEAGUE(6),
    LEADERBOARD(7),
    INVITATION_INBOX(8),
    BADGES(9),
    SOCIAL_SCREEN(10),
    PLAY_WITH_COMPUTER(11),
    LOCAL_MULTIPLAYER(12),
    ONLINE_QUICK_GAME(13),
    ONLINE_MATCH_RESULTS(14),
    SAVED_GAMES(15),
    SIGN_IN(16),
    JOIN_ROOM(17),
    CREATE_ROOM(18),
    MORE_GAMES(19),
    ;

    companion object {
        /**
         * Scans entries in order and returns the one whose id matches, or null if none does; ids 1
         * to 19 are unique.
         */
        fun fromId(id: Int): ScreenId? = entries.find { it.id == id }
    }
}
