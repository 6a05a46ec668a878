/*
 * Wraps the list of purchased product rows in one value.
 */
package com.selrivio.inappmarket.ui.screen.profile

internal data class ImmutableProducts(val list: List<PurchasedProductRowUi>)
