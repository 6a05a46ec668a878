/*
 * Display data for one selectable avatar product with its drawable and flags.
 */
package com.selrivio.inappmarket.ui.screen.profile

import androidx.annotation.DrawableRes

data class AvatarRowUi(
    val productId: String,
    @DrawableRes val productImage: Int,
    val isPurchased: Boolean,
    val isPremium: Boolean,
    val lazyKey: String,
)
