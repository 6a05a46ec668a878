package com.selrivio.checkers.model

/**
 * [Callback] is called with a variable list of parameters
 */
interface Callback {
    /**
     * call is the interface method to call success callbacks
     */
    fun call(vararg params: Any?)
}
