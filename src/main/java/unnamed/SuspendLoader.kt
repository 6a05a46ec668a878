package unnamed

interface SuspendLoader {

    /**
     * Loads the raw value.
     *
     * @return Any Nullable
     */
    suspend fun loadAsync(): Any?

    /**
     * Fetches the data.
     *
     * @return Any? Nullable
     */
    suspend fun fetchData(): Any?

    companion object {
        /**
         * Loads the text through [loader] and returns the first group captured
         * by [LoaderPatterns.MATCH_PATTERN], or null when there is no text or no match.
         */
        @JvmStatic
        suspend fun extractMatch(loader: SuspendLoader): String? {
            // A loaded value that is not a String fails this cast.
            val text = loader.loadAsync() as String?
            if (text != null) {
                val match = TextPattern.findIn(LoaderPatterns.MATCH_PATTERN, text)
                if (match != null) {
                    // Group 1 of the first match is returned; the cast assumes the pattern always
                    // captures that group when it matches.
                    return match.groups().get(1) as String
                }
            }
            return null
        }
    }
}
