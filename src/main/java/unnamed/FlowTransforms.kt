package unnamed

object FlowTransforms {
    // Runs the block and sets the flag on the map it returns.
    suspend fun markShared(
        w: BinaryFunction2,
        v: PrefsMap
    ): PrefsMap {
        // The cast throws if the block returns anything other than a PrefsMap.
        val aq = w(v) as PrefsMap
        aq.state.flag.set(true)
        return aq
    }

    // Copies the map into a new instance before handing it to the block, so the block's changes
    // do not touch the original.
    suspend fun copySnapshot(
        w: BinaryFunction2,
        v: PrefsMap
    ): PrefsMap {
        val a = LinkedHashMap(v.asMap())
        val aq = PrefsMap(a, false)
        // The block's return value is ignored; the copy is returned.
        w(aq)
        return aq
    }

    suspend fun runWith(w: BinaryFunction2, v: TaskScope) {
        w(v)
    }
}
