package com.selrivio.inappmarket.ui.navigation

/**
 * Kind of authentication offered by the sign-in overlay.
 */
internal enum class OverlayAuthKind {
    /** Google sign-in. */
    Google,

    /** Guest login. */
    Guest,
}
