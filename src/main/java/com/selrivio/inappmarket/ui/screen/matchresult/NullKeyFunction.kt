package com.selrivio.inappmarket.ui.screen.matchresult

/**
 * Gives every list item a null content type.
 */
object NullKeyFunction : (Any?) -> Any? {
    /**
     * The argument is ignored, so every item gets the same null type.
     */
    override fun invoke(p1: Any?): Any? = null
}
