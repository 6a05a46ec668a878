/*
 * Runs the wrapper's worker in its worker context and maps the outcome to a WorkerResult: a stop
 * gives Retry, cancellation or any other throwable gives Failure, only the last being logged. A
 * database transaction then receives that result, and its value is returned.
 */
package unnamed

import androidx.work.impl.WorkerStoppedException
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class WorkerWrapperSuspendLambda(
    private val workerWrapper: WorkerWrapper,
) {
    suspend operator fun invoke(): Any {
        val result: WorkerResult = try {
            withContext(workerWrapper.workerContext) {
                workerWrapper.runWorker()
            }
        } catch (e: WorkerStoppedException) {
            WorkerResult.Retry(e.a)
        } catch (e: CancellationException) {
            WorkerResult.Failure()
        } catch (throwable: Throwable) {
            Logger.get().error(WorkerWrapperLogging.TAG, "Unexpected error in WorkerWrapper", throwable)
            WorkerResult.Failure()
        }

        return workerWrapper.workDatabase.runInTransaction(ResultTransaction(6, result, workerWrapper))
    }
}
