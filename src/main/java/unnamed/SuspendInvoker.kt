/*
 * Wraps a suspending producer of signal results in a tracing span. nonSuspendInvoke labels the
 * current session with the dispatcher, runs invoke, and reports failure results while still
 * returning them. It rethrows PassthroughException unchanged, translates anything else thrown into
 * the SDK's signal exceptions, and closes the span either way.
 */
package unnamed

import dramerex.CuiLabel
import dramerex.CuiName
import dramerex.CuiReporter
import dramerex.CuiTracing
import dramerex.FailureResult
import dramerex.SignalCancelledException
import dramerex.SignalDispatcher
import dramerex.SignalException
import dramerex.SignalInternalException
import dramerex.SignalTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

/** Produces a signal result inside a traced span and maps its failures to SDK exceptions. */
interface SuspendInvoker {
    suspend operator fun invoke(): Any?

    val dispatcher: SignalDispatcher

    suspend fun nonSuspendInvoke(): Any? =
        CuiTracing.startSpan(CuiName.CUI_NAME_SIGNAL, TraceOptions.DEFAULT, true).use { span ->
            try {
                CuiTracing.current().session().label = CuiLabel(dispatcher, null, 6)
                // A value that is not a SignalResult fails this cast inside the try and ends up as
                // a SignalInternalException.
                val result = invoke() as SignalResult
                if (result is FailureResult) {
                    CuiReporter.report(result, false)
                }
                result
            } catch (e: Throwable) {
                span.markFailed(e)
                if (e is PassthroughException) {
                    throw e
                }
                span.recordException(e)
                // Timeout is tested first because TimeoutCancellationException is itself a
                // CancellationException and would otherwise map to SignalCancelledException.
                when (e) {
                    is TimeoutCancellationException -> throw SignalTimeoutException(e)
                    is CancellationException -> throw SignalCancelledException(e)
                    is SignalException -> throw e
                    else -> throw SignalInternalException(e)
                }
            }
        }
}
