/*
 * Invoking calls next with shouldCompare and a new SingleExecute holding null, the function, next
 * and shouldCompare.
 */
package unnamed

class ActionSuspendLambda(
    private val actionParameters: (Any?) -> Any?,
    private val next: RequestedData,
    private val shouldCompare: Boolean
) {
    suspend operator fun invoke(): Any? {
        return next(
            shouldCompare,
            SingleExecute(null, actionParameters, next, shouldCompare)
        )
    }
}
