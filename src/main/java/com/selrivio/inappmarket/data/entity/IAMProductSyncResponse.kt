/*
 * Holds a product sync result: a success flag, an error message, the products, and optional
 * XsellCampaign lists keyed by string.
 */
package com.selrivio.inappmarket.data.entity

import com.selrivio.sdk.xsell.XsellCampaign

internal data class IAMProductSyncResponse (
    val isSuccess: Boolean,
    val errorMessage: String,
    val productList: List<IAMProduct>,
    val xsellPlacements: Map<String, List<XsellCampaign>>? = null
)
