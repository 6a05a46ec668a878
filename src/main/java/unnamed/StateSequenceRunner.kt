package unnamed

/**
 * Runs a sequence of elementary operations.
 */
public suspend fun runStateSequence(stSeq: Array<StepKind>, onLocal: StepPerformer, onList: StepTarget) {
    // Steps run in array order, each awaited before the next, and the index passed is the step's
    // position in stSeq.
    stSeq.forEachIndexed { i, state ->
        // The first kind needs no work; the other two are handed to the performer with their index.
        when (state.ordinal) {
            0 -> {}
            1 -> onLocal.performPrimary(onList, i)
            2 -> onLocal.performSecondary(onList, i)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
