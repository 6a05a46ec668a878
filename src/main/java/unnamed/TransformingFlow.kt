/*
 * Collects upstream in one of three ways, chosen by mode. Mode 0 runs transform against an i56
 * collector built from the caller's collector and coroutine context, then collects upstream
 * straight into the caller's collector. Mode 1 wraps the collector in a to with a fresh rt5, and
 * any other mode wraps it in an hk2, so that transform sees each upstream value.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class TransformingFlow : nj2 {
    private val mode: Int
    private val upstream: nj2
    private val transform: ps2

    override suspend fun collect(collector: oj2) {
            when (mode) {
                0 -> {
            // Runs the action on a safe collector before collecting the upstream flow.
            val safeCollector = i56(collector, coroutineContext)
            try {
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    transform.invoke(safeCollector, continuation)
                }
            } finally {
                safeCollector.releaseIntercepted()
            }
            upstream.collect(collector)
        }
                1 -> {
            upstream.collect(to(rt5(), collector, transform, 1))
        }
                else -> {
            upstream.collect(hk2(collector, transform))
        }
            }
    }

    /**
     * This constructor always selects mode 0.
     */
    constructor(transform: ps2, upstream: jq4) {
        mode = 0
        this.transform = transform
        this.upstream = upstream
    }

    constructor(upstream: nj2, transform: ps2, mode: Int) {
        this.mode = mode
        this.upstream = upstream
        this.transform = transform
    }
}
