/*
 * Runs one of three actions on the owner, picked by variant: 0 calls e; 1 calls o on holder.c,
 * then collects c().b() through rp0.g into an oj collector; any other value ends in f and
 * g(false).
 */
package unnamed

internal class FlowCollectionCoroutine(
    private val owner: mh1,
    private val variant: Int,
) {
    suspend fun run(): Any? {
        when (variant) {
            0 -> {
                owner.e()
                return Unit
            }
            1 -> {
                val holder = owner.i
                (holder.c as qx0).o()
                val mono: nj2 = rp0.g(owner.c().b(), -1)
                val collector: oj = oj(owner, 1)
                mono.collect(collector)
                return Unit
            }
            else -> {
                val sm = owner.h
                // An mf2 state is returned as is, and f and g are never called.
                if (sm.q() is mf2) {
                    return sm.q()
                }
                // A Throwable from f is returned wrapped in xq5 instead of being rethrown, so g is
                // skipped.
                try {
                    owner.f()
                } catch (e: Throwable) {
                    return xq5(e, -1)
                }
                return owner.g(false)
            }
        }
    }
}
