/*
 * Appends products without removing duplicates, and buildIamProductList returns a copy, so callers
 * cannot change the stored list.
 */
package com.selrivio.inappmarket.data.entity

/**
 * The product list shipped with the app (assets/default_iam_products.txt, encrypted JSON of this
 * class), inserted once before the first product sync.
 */
class DefaultIAMProductData {
    private val products: MutableList<IAMProduct> = mutableListOf()

    fun addDefaultProduct(productList: List<IAMProduct>) {
        products.addAll(productList)
    }

    fun buildIamProductList(): List<IAMProduct> = products.toList()
}
