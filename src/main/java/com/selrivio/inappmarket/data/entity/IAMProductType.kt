/*
 * Enumerates the kinds of store product, each with a stable numeric id and the popup background
 * drawn for it. The companion builds an id-to-type map once, so an id read from storage turns back
 * into a type with valueOf(Int), which returns null for an id no entry declares.
 */
package com.selrivio.inappmarket.data.entity

import com.selrivio.inappmarket.R

/**
 * What a store product is. The numeric id is what the product table and the server store, so ids
 * must not be renumbered.
 */
enum class IAMProductType(private val id: Int, private val description: String) {
    /**
     * Five types use the gems popup background; PIECE, BOARD and AVATARS use the inventory one.
     */
    GEMS(1, "Gems") {
        override fun productPopupBG(): Int = R.drawable.iam_popup_bg_gems
    },
    REMOVE_ADS_PRODUCT(2, "Remove_Ads") {
        override fun productPopupBG(): Int = R.drawable.iam_popup_bg_gems
    },
    PIECE(3, "Piece") {
        override fun productPopupBG(): Int = R.drawable.iam_popup_bg_inventory
    },
    BOARD(4, "Board") {
        override fun productPopupBG(): Int = R.drawable.iam_popup_bg_inventory
    },
    AVATARS(5, "Avatars") {
        override fun productPopupBG(): Int = R.drawable.iam_popup_bg_inventory
    },
    HINT(6, "Hint") {
        override fun productPopupBG(): Int = R.drawable.iam_popup_bg_gems
    },
    UNDO(7, "Undo") {
        override fun productPopupBG(): Int = R.drawable.iam_popup_bg_gems
    },
    GAME_CUSTOM(8, "Game_Custom") {
        override fun productPopupBG(): Int = R.drawable.iam_popup_bg_gems
    };

    fun id(): Int = id

    fun description(): String = description

    /** Background drawable of the popup that offers a product of this type. */
    abstract fun productPopupBG(): Int

    companion object {
        /**
         * Filled in init from entries. valueOf(Int) sits beside the enum's own valueOf(String),
         * which still looks types up by name.
         */
        private val types: MutableMap<Int, IAMProductType> = HashMap()

        init {
            for (type in entries) {
                types[type.id] = type
            }
        }

        /** Null for an id no type declares. */
        fun valueOf(id: Int): IAMProductType? = types[id]
    }
}
