package com.selrivio.inappmarket.ui.navigation

/**
 * Declares whether a screen's content is gated behind sign-in.
 *
 * Set on a screen via [BaseScreen.authRequirement].
 *
 * - [None] — render [BaseScreen.Content] immediately, no gate.
 * - [Required] — render through [SignInGate].
 */
sealed class AuthRequirement {

    /**
     * The stateless case is a data object, so equality and toString come free and every use shares
     * one instance.
     */
    data object None : AuthRequirement()

    /**
     * bypass is a lambda, so it can be re-evaluated each time the gate checks it rather than being
     * captured once.
     */
    data class Required(
        val allowDeprecatedGuest: Boolean = false,
        val bypass: () -> Boolean = { false },
    ) : AuthRequirement()
}
