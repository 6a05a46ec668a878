/*
 * Maps the int ids that products carry to bundled drawable resources. The companion builds the id
 * table once from entries, and both lookups fall back to UNKNOWN for ids that are not in it.
 */
package com.selrivio.inappmarket.data.entity

import com.selrivio.inappmarket.R

/**
 * Product pictures bundled with the app, by the id a product carries in imageDrawable. A product
 * with an unknown id has its picture loaded from its image key instead.
 */
enum class IAMProductImageDrawable(private val id: Int, private val drawable: Int) {
    UNKNOWN(0, 0),
    GEMS_PACK_1(1, R.drawable.iam_gems_pack_1),
    GEMS_PACK_2(2, R.drawable.iam_gems_pack_2),
    GEMS_PACK_3(3, R.drawable.iam_gems_pack_3),
    GEMS_PACK_4(4, R.drawable.iam_gems_pack_4),
    REMOVE_ADS(5, R.drawable.iam_remove_ads),
    WATCH_AD(6, R.drawable.iam_watch_ad),
    DAILY_REWARD(7, R.drawable.iam_daily_reward);

    fun id(): Int = id

    companion object {
        /**
         * Keyed by id, so two entries sharing an id would leave only the later one; ids 0 to 7
         * here are distinct.
         */
        private val drawables: MutableMap<Int, IAMProductImageDrawable> = HashMap()

        init {
            for (item in entries) {
                drawables[item.id] = item
            }
        }

        /**
         * Id 0 is UNKNOWN itself, so it also counts as unknown. For example, 3 gives false and 42
         * gives true.
         */
        fun isUnknown(id: Int): Boolean = (drawables[id] ?: UNKNOWN) == UNKNOWN

        /** The drawable resource for [id]; 0 when unknown. */
        fun drawableId(id: Int): Int = (drawables[id] ?: UNKNOWN).drawable
    }
}
