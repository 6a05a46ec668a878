/*
 * Runs one of two suspendable pointer-input routines, picked by a variant number that each
 * constructor fixes. Variant 0 calls c07.a with mf5.Initial and passes the result, with the four
 * stored values and the callback, to bx1.g. Variant 1 launches an undispatched job, then posts
 * further work to it depending on c07.b and c07.i. The fields are untyped and are cast back to the
 * matching constructor's parameter types, so a constructor and its run method must stay paired.
 */
package unnamed

internal class AdConsentCoroutine private constructor(
    private val variant: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val callback: Any?,
) {
    constructor(first: p, second: s80, third: sj, fourth: b74, callback: j0) :
        this(0, first, second, third, fourth, callback)

    /**
     * Leaves first null; only runSecond reads this shape, and it never reads first.
     */
    constructor(second: f91, third: s27, fourth: q27, callback: gj5) :
        this(1, null, second, third, fourth, callback)

    suspend fun invoke(pointerScope: ux6) {
        when (variant) {
            0 -> runFirst(pointerScope)
            else -> runSecond(pointerScope)
        }
    }

    suspend fun runFirst(pointerScope: ux6) {
        val rf = c07.a(pointerScope, false, mf5.Initial)
        bx1.g(pointerScope, rf, first as p, second as s80, third as sj, fourth as b74, callback as j0)
    }

    suspend fun runSecond(pointerScope: ux6) {
        val scope = second as f91
        val gj = callback as gj5
        val wz = wz6(gj, null, 0)
        val job = xf9.c0(scope, null, i91.UNDISPATCHED, wz, 1)
        val rf = c07.b(pointerScope)
        rf.a()
        val s = third as s27
        // The z job is posted only when s differs from c07.a; otherwise that step is skipped.
        if (s != c07.a) {
            c07.f(scope, job, z(s, gj, rf, null, 25))
        }
        val rf2 = c07.i(pointerScope, mf5.Main)
        // A null result posts vz6 with 0 and q is never invoked; otherwise vz6 with 1 is posted
        // and q receives rf2.c wrapped in yz4.
        if (rf2 == null) {
            c07.f(scope, job, vz6(gj, null, 0))
        } else {
            rf2.a()
            c07.f(scope, job, vz6(gj, null, 1))
            val q = fourth as q27
            val c = rf2.c
            q.invoke(yz4(c))
        }
    }
}
