package unnamed

/**
 * Coordinates metric resolution for fraction-based calculations.
 */
internal class FractionResolver(
    private val metricA: Metric,
    private val metricB: Metric,
) {
    /**
     * Returns the first metric value within [0, 1], or 1.0 when neither has one.
     */
    fun resolveFraction(): Double {
        // For example, if A reads 1.5 and B reads 0.4, A is out of range and 0.4 is returned; with
        // both null, 1.0 is returned.
        val a = metricA.latestValue()?.toDouble()
        if (a != null && 0.0 <= a && a <= 1.0) return a
        val b = metricB.latestValue()?.toDouble()
        if (b != null && 0.0 <= b && b <= 1.0) return b
        return 1.0
    }

    /**
     * Loads both metrics, one after the other.
     */
    suspend fun resolveSuspend() {
        // Sequential: B starts loading only after A's load completes.
        metricA.load()
        metricB.load()
    }
}
