/*
 * Resolves string ids through ContextInitializer's application context, so callers need no context
 * of their own.
 */
package unnamed

/** Reads the app's strings outside an activity, through the application context. */
object StringResources {
    @JvmStatic
    fun getString(resId: Int): String = ContextInitializer.getAppContext().getString(resId)
}
