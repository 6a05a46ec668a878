package com.selrivio.inappmarket.ui.screen.playerprofile

/** Returns null for every badge of the first badge grid. */
object BadgeStripFirstNullKey : (Any?) -> Void? {
    /**
     * The item is ignored; Void? can only ever hold null.
     */
    override fun invoke(item: Any?): Void? {
        return null
    }
}
