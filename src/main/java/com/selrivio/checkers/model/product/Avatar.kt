/*
 * Defines the fixed catalogue of 24 avatar products, each pairing a product id string with a
 * drawable resource so the in-app market can handle it as an IAMInventoryItem. Entries AVATAR_17
 * through AVATAR_24 also map to a legacy player icon asset path, and the others keep the empty
 * default. The companion indexes every entry by its id once, when the enum class initializes.
 * avatarByProductId can then turn a stored id back into an entry, and supportedInventoryItemList
 * supplies the full set in declaration order.
 */
package com.selrivio.checkers.model.product

import com.selrivio.checkers.R
import com.selrivio.inappmarket.data.entity.IAMInventoryItem

/**
 * The constructor id is the product identifier and is the key of the companion map, so it must
 * stay unique across entries; a repeated id would let the later entry overwrite the earlier one in
 * the lookup.
 */
enum class Avatar(private val id: String) : IAMInventoryItem {

    AVATAR_1("product_avatar_1") {
        // Each entry returns an empty title, so entries differ only in id, drawable and, for
        // AVATAR_17 through AVATAR_24, the legacy icon path.
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_1
    },
    AVATAR_2("product_avatar_2") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_2
    },
    AVATAR_3("product_avatar_3") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_3
    },
    AVATAR_4("product_avatar_4") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_4
    },
    AVATAR_5("product_avatar_5") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_5
    },
    AVATAR_6("product_avatar_6") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_6
    },
    AVATAR_7("product_avatar_7") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_7
    },
    AVATAR_8("product_avatar_8") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_8
    },
    AVATAR_9("product_avatar_9") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_9
    },
    AVATAR_10("product_avatar_10") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_10
    },
    AVATAR_11("product_avatar_11") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_11
    },
    AVATAR_12("product_avatar_12") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_12
    },
    AVATAR_13("product_avatar_13") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_13
    },
    AVATAR_14("product_avatar_14") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_14
    },
    AVATAR_15("product_avatar_15") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_15
    },
    AVATAR_16("product_avatar_16") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_16
    },
    AVATAR_17("product_avatar_17") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_17
        // Icon numbers do not follow avatar numbers: AVATAR_17 maps to icon21 and AVATAR_23 to
        // icon1, so each mapping has to be read from its own entry.
        override fun oldIconImg(): String {
            return "player_icons/icon21.png"
        }
    },
    AVATAR_18("product_avatar_18") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_18
        override fun oldIconImg(): String {
            return "player_icons/icon10.png"
        }
    },
    AVATAR_19("product_avatar_19") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_19
        override fun oldIconImg(): String {
            return "player_icons/icon13.png"
        }
    },
    AVATAR_20("product_avatar_20") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_20
        override fun oldIconImg(): String {
            return "player_icons/icon19.png"
        }
    },
    AVATAR_21("product_avatar_21") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_21
        override fun oldIconImg(): String {
            return "player_icons/icon23.png"
        }
    },
    AVATAR_22("product_avatar_22") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_22
        override fun oldIconImg(): String {
            return "player_icons/icon14.png"
        }
    },
    AVATAR_23("product_avatar_23") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_23
        override fun oldIconImg(): String {
            return "player_icons/icon1.png"
        }
    },
    AVATAR_24("product_avatar_24") {
        override fun productTitle(): String = ""
        override fun productImage(): Int = R.drawable.avatar_24
        override fun oldIconImg(): String {
            return "player_icons/icon18.png"
        }
    };

    /**
     * Returns the same string as productId, so the two accessors are interchangeable.
     */
    fun id(): String = id

    // Legacy player icon asset path; empty if there is none.
    open fun oldIconImg(): String = ""

    override fun productId(): String = id

    companion object {

        /**
         * Written only by the init block below and read only by avatarByProductId, so its contents
         * never change after class initialization.
         */
        private val avatars = hashMapOf<String, Avatar>()

        init {
            // Every entry is inserted under its own id, giving 24 keys as long as the ids stay
            // distinct.
            values().forEach { pkg ->
                avatars[pkg.id] = pkg
            }
        }

        /**
         * The lookup is an exact, case-sensitive match: "product_avatar_1" yields AVATAR_1, while
         * "PRODUCT_AVATAR_1" or any unknown id yields null, which callers must handle.
         */
        fun avatarByProductId(id: String): Avatar? {
            return avatars[id]
        }

        /**
         * values() creates a new array on every call and toList copies it, so each caller receives
         * its own list in declaration order, from AVATAR_1 through AVATAR_24.
         */
        fun supportedInventoryItemList(): List<Avatar> = values().toList()
    }
}
