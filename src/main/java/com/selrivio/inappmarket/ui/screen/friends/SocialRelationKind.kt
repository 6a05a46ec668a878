/*
 * How a listed player relates to the current user.
 */
package com.selrivio.inappmarket.ui.screen.friends

enum class SocialRelationKind {
    Buddy,
    FollowsYou,
    FollowedByYou,
    None
}
