package com.selrivio.sdk.xsell

/**
 * Where a campaign renders. Unknown ids and codes resolve to `null`.
 */
enum class XsellPlacement(val id: Int, val code: String) {
    HOME_POPUP(1, "home_popup"),
    HOME_SPOT(2, "home_spot"),
    MORE_GAMES(7, "more_games");

    companion object {
        /**
         * Ids and codes must stay unique across entries; with a duplicate, associateBy keeps only
         * the last entry and the earlier one becomes unreachable.
         */
        private val byId = entries.associateBy { it.id }
        private val byCode = entries.associateBy { it.code }

        fun fromId(id: Int): XsellPlacement? = byId[id]

        fun fromCode(code: String): XsellPlacement? = byCode[code]
    }
}
