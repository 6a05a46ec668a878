/*
 * Lists the square board sizes. Each constant stores an id and a key and supplies its own row and
 * column count. The companion indexes the constants by id, so a stored id can be turned back into
 * a size through valueOf(Int).
 */
package com.selrivio.checkers.model

enum class BoardSize(private val id: Int, private val key: String) {
    SIX(id = 1, key = "_six") {
        // Every constant returns the same -1 here, so boardImg() does not tell the sizes apart.
        override fun boardImg(): Int = -1

        // Rows and columns are equal for every size, for example 8 by 8 for EIGHT.
        override fun cols(): Int = 6

        override fun rows(): Int = 6
    },
    EIGHT(id = 2, key = "_eight") {
        override fun boardImg(): Int = -1

        override fun cols(): Int = 8

        override fun rows(): Int = 8
    },
    TEN(id = 3, key = "_ten") {
        override fun boardImg(): Int = -1

        override fun cols(): Int = 10

        override fun rows(): Int = 10
    },
    TWELVE(id = 4, key = "_twelve") {
        override fun boardImg(): Int = -1

        override fun cols(): Int = 12

        override fun rows(): Int = 12
    };

    fun id(): Int = id

    fun key(): String = key

    abstract fun boardImg(): Int
    abstract fun cols(): Int
    abstract fun rows(): Int

    companion object {
        private val boards = HashMap<Int, BoardSize>()

        init {
            for (size in values()) {
                boards[size.id] = size
            }
        }

        /**
         * Returns null for an id outside 1..4 instead of throwing.
         */
        fun valueOf(id: Int): BoardSize? = boards[id]
    }
}
