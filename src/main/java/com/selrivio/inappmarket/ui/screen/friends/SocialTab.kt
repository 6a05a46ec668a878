/*
 * Tabs of the social screen; RecentPlayers sets the play-click flag to true.
 */
package com.selrivio.inappmarket.ui.screen.friends

enum class SocialTab {
    Followers,
    Following,
    RecentPlayers
}
