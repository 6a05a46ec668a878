/*
 * Holds a store product as plain mutable fields. Enum values are stored as int ids and converted
 * on read, with a fallback for unknown ids: UNKNOWN for currency, UNKNOWN_REWARD for the reward
 * type and IN_ACTIVE for the status. The product type has no fallback and throws on an unknown id.
 * The internal getters return the raw ints unchanged.
 */
package com.selrivio.inappmarket.data.entity

/**
 * A product of the store as the server and the product table hold it: gem packs, remove ads,
 * inventory items (pieces, boards, avatars), reward and watch-ad products, consumables.
 *
 * Every field has a default so Gson builds it through the no-argument constructor. Currency, type,
 * reward type and status are kept as their ids and read through the functions below.
 */
class IAMProduct(
    var productId: String = "",
    var title: String = "",
    var description: String = "",
    var imageKey: String = "",
    var imageUrl: String = "",
    /** Id of an [IAMProductImageDrawable]; unknown ids load the image from [imageKey]. */
    var imageDrawable: Int = 0,
    var quantity: Long = 0,
    /** Gems given on top of [quantity]. */
    var extraQuantity: Long = 0,
    /** Price text shown on the buy button; for money products it comes from Play Billing. */
    var formattedPrice: String = "",
    /** Gems for a gems product, micros of the currency for a money product. */
    var price: Long = 0,
    private var currency: Int = IAMCurrency.UNKNOWN.id(),
    var isOneTimeProduct: Boolean = false,
    private var productType: Int = 0,
    private var rewardType: Int = IAMRewardType.UNKNOWN_REWARD.id(),
    private var productStatus: Int = IAMProductStatus.ACTIVE.id(),
    var sortingOrder: Double = 0.0,
    var lastModificationTime: Long = 0,
    var minimumSdkVersion: Int = 0,
    /** A money product is validated once Play Billing returned its details; others always are. */
    private var validated: Boolean = false
) {
    fun currency(): IAMCurrency = IAMCurrency.valueOf(currency) ?: IAMCurrency.UNKNOWN

    fun productType(): IAMProductType =
        requireNotNull(IAMProductType.valueOf(productType)) { "unknown product type $productType of $productId" }

    fun rewardType(): IAMRewardType = IAMRewardType.valueOf(rewardType) ?: IAMRewardType.UNKNOWN_REWARD

    /**
     * The field defaults to ACTIVE, but an id that does not map to any status reads as IN_ACTIVE.
     */
    fun status(): IAMProductStatus = IAMProductStatus.valueOf(productStatus) ?: IAMProductStatus.IN_ACTIVE

    /**
     * Example: any currency other than REAL_MONEY reads as validated even when the flag is false.
     * A REAL_MONEY product reads as not validated until setValidated(true).
     */
    fun isValidated(): Boolean = validated || currency() != IAMCurrency.REAL_MONEY

    fun setValidated(validated: Boolean) {
        this.validated = validated
    }

    internal fun currencyId(): Int = currency

    internal fun productTypeId(): Int = productType

    internal fun rewardTypeId(): Int = rewardType

    internal fun statusId(): Int = productStatus
}
