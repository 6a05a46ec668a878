/*
 * Three getters that tie a game item to a store product id, a title and a picture.
 */
package com.selrivio.inappmarket.data.entity

/**
 * An item of the game (avatar, board, piece set) that the store sells under [productId].
 */
interface IAMInventoryItem {
    fun productId(): String

    fun productTitle(): String

    /** Drawable resource id of the item's picture. */
    fun productImage(): Int
}
