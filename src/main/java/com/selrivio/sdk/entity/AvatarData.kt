/*
 * Immutable avatar entry with name, price and purchase state.
 */
package com.selrivio.sdk.entity

data class AvatarData(
    val avatarId: String,
    val oldIconImg: String,
    val avatarName: String,
    val img: Int,
    val price: String,
    val isPurchased: Boolean
)
