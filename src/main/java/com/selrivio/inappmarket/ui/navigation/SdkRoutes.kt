/*
 * Route names for the SDK graph's destinations, kept as string constants.
 */
package com.selrivio.inappmarket.ui.navigation

/** Static SDK graph destinations. */
object SdkRoutes {
    const val PROFILE = "profile"
    const val SIGN_IN = "signin"
    const val BADGES = "badges"
    const val MORE_GAMES = "moregames"
    const val FRIENDS = "friends"
    const val INVITATION_INBOX = "invitationinbox"
    /**
     * CREATE_ROOM, JOIN_ROOM and QUICK_MATCH are the names isModalChildRoute matches by substring.
     */
    const val CREATE_ROOM = "createroom"
    const val JOIN_ROOM = "joinroom"
    const val QUICK_MATCH = "quickmatch"
    const val MATCH_RESULT = "matchresult"

    const val PAST_LEAGUE = "pastleague"

    const val LEAGUE = "league"

    const val LEADERBOARD = "leaderboard"

}
