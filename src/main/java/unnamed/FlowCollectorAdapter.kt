/*
 * Adapts one stored value into a DataFlow whose collect behaviour is picked by the integer type.
 * Types 0 to 3 collect a wrapped flow through a RelayCollector tagged with the same number. Type 4
 * emits the value itself once, type 5 runs it as a collector block, and any other number combines
 * an array of flows. A data value of the wrong kind for its type fails at the cast.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Flow whose collection is delegated according to [type]. */
class FlowCollectorAdapter(private val data: Any?, private val type: Int) : DataFlow {

    override suspend fun collect(collector: DataCollector) {
        when (type) {
            0 -> (data as DataFlow).collect(RelayCollector(collector, 0))
            1 -> (data as ValueFlow).collect(RelayCollector(collector, 1))
            2 -> (data as HotFlow).collect(RelayCollector(collector, 2))
            3 -> (data as ValueFlow).collect(RelayCollector(collector, 3))
            4 -> collector.emit(data)
            5 -> {
                // Runs the block against a collector bound to the current context.
                val safeCollector = SafeEmitter(collector, coroutineContext)
                try {
                    (data as suspend DataCollector.() -> Unit).invoke(safeCollector)
                } finally {
                    // Released in finally, so it happens whether the block returns, throws or is
                    // cancelled.
                    safeCollector.releaseIntercepted()
                }
            }
            else -> {
                val flows = data as Array<DataFlow>
                val arrayFactory = ArraySupplier(flows, 1)
                val transform = CombineTransform(3, null)
                val block = CombineBlock(flows, arrayFactory, transform, collector, null)
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val scope = FlowScopeCoroutine(continuation, continuation.context)
                    StartHelpers.startOrReturn(scope, scope, block)
                }
            }
        }
    }

}
