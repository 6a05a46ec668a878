package unnamed

/**
 * Fetches a result; a failure becomes a [FetchFailure] that carries the counter value
 * when [errorMessage] is set, else [code].
 */
suspend fun DataRepository.ResultWrapper(
    errorMessage: Boolean, code: Int
): Pair<FetchResult, Boolean> {
    return runCatching {
        fetch(errorMessage) as FetchResult
    }.recover {
        // This shadows the parameter; the counter is read only on failure and only when
        // errorMessage is true.
        val code = if (errorMessage) counter().read() else code
        FetchFailure(it, code)
    }.getOrThrow() to errorMessage
}

suspend fun DataRepository.ToUnion(errorMessage: Boolean, code: Int): StoredValue {
    // A null result is stored with hash 0.
    val value = lazyStore.value.update(StoreUpdate(3, null))
    val code = if (errorMessage) counter().read() else code
    return StoredValue(value?.hashCode() ?: 0, code, value)
}
