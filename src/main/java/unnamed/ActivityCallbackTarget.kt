/*
 * A single-method listener that a popup calls once the user closes it.
 */
package unnamed

/** Told when a popup (the settings dialog and the like) was closed by the user. */
interface ActivityCallbackTarget {
    fun onClose()
}
