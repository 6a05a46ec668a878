/*
 * Bundles a store product with the game's item data and the user's ownership for display, and
 * exposes a few values derived from its fields.
 */
package com.selrivio.inappmarket.data.entity

import com.selrivio.inappmarket.utils.IAMUIUtils

/**
 * An inventory product as the user sees it: the store product, the game's item (title, image),
 * whether the user owns it and what watching ads would take to get it.
 *
 * @property gemsRequiredForFreeAd how many more rewarded ads are needed before the gems they give
 * cover the price (0 when the balance already covers it).
 * @property productWatchAdRewardCount progress of those ads, as "watched/needed".
 */
data class IAMUserProduct(
    val product: IAMProduct,
    val productId: String,
    val productTitle: String,
    val productImage: Int,
    val productType: IAMProductType,
    val isPurchased: Boolean,
    val isAvailableWithExchange: Boolean,
    val gemsRequiredForFreeAd: Int,
    val productWatchAdRewardCount: String,
    val formattedPrice: String
) {
    /** The product can be earned by watching rewarded ads. */
    val isWatchAdCurrencyAvailable: Boolean
        get() = isAvailableWithExchange

    /** Ads still to watch before the product can be taken. */
    val watchAdRequired: Int
        get() = gemsRequiredForFreeAd

    /**
     * Returns productWatchAdRewardCount unchanged, for the watch-ad price label.
     */
    val watchAdFormattedPrice: String
        get() = productWatchAdRewardCount

    /**
     * Formats the product's gem price with IAMUIUtils. It reads product.price on every call and
     * ignores the stored formattedPrice.
     */
    val gemsFormattedPrice: String
        get() = IAMUIUtils.getFormattedNumber(product.price)
}
