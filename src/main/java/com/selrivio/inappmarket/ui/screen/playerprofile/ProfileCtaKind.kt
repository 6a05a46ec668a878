/*
 * Kinds of call-to-action button; each theme styles its own by kind.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile

/** The buttons at the foot of the profile popup. */
enum class ProfileCtaKind {
    PLAY,
    FOLLOW,
    FOLLOWING,
}
