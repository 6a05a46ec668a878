/*
 * Marks the node as animating and runs one default-priority scroll whose block animates toward the
 * target. Then it settles the node's queued requests, and the finally block always clears the
 * running and tracking flags.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the scroll animation of [node] and then resumes or cancels its pending requests.
 */
public class ExclusiveRunContinuation(
    private val node: ContentScrollNode,
    private val animationState: ZeroAnimation,
    private val target: ScrollTarget,
    private val extent: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val requests = node.requestQueue
        var cancellation: CancellationException? = null
        val job = JobLookup.from(scope.coroutineContext)
        try {
            node.isAnimationRunning = true
            node.scrollController.scroll(
                ScrollPriority.Default,
                ScrollAnimationBlock(animationState, node, target, extent, job)
            )
            // Reached only when the scroll finishes without throwing, so queued requests are
            // resumed only after a complete run.
            requests.resumeAll()
        } catch (e: CancellationException) {
            // The exception is kept so that the finally block can pass it to cancelAll as the
            // cause before it propagates.
            cancellation = e
            throw e
        } finally {
            node.isAnimationRunning = false
            // After a normal run the cause is null, so any request still queued after resumeAll is
            // cancelled without one.
            requests.cancelAll(cancellation)
            node.isTrackingChild = false
        }
    }
}
