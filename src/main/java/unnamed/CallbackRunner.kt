/*
 * Iterates the recorded handlers, calling dispatch on each with a lambda returning the given
 * bounds.
 */
package unnamed

class CallbackRunner {
    val handlers = Recorder<Handler>(arrayOfNulls(16))

    suspend fun runAll(bounds: BoundsRect) {
        handlers.forEach { handler ->
            handler.dispatch { bounds }
        }
    }
}
