/*
 * Holds mutable per-action flags, all starting false, plus one stored edit error.
 */
package com.selrivio.inappmarket.ui.screen.profile

class ProfileSideEffectGuards {
    var editFired: Boolean = false
    var deleteFired: Boolean = false
    var signOutFired: Boolean = false
    /**
     * Stays null until an edit SaveError is stored here.
     */
    var lastEditFailureToken: SaveError? = null
}
