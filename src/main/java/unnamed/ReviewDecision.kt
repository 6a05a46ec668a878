package unnamed

/** What the dashboard's popup chain does about the in-app review prompt. */
enum class ReviewDecision {
    /** The review client is ready: ask now. */
    ASK,

    /** The review client is still warming up: stop the chain and wait for a later run. */
    HOLD,

    /** Not now: go on with the next popup. */
    SKIP,
}
