/*
 * Holds one shared, immutable answer meaning do not ask, with no reason code.
 */
package unnamed

/** Answers of the in-app review eligibility check: whether to ask, and the reason code. */
object ReviewDecisions {
    @JvmField
    val notEligible: Pair<Boolean, String?> = false to null
}
