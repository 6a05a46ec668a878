/*
 * Carries a product sync query: last modification time and SDK version, plus optional fields left
 * null.
 */
package com.selrivio.inappmarket.data.entity

data class IAMProductSyncRequest(
    val lastModificationTime: Long,
    val sdkVersion: Int,
    val xsellEnabled: Boolean? = null,
    val countryCode: String? = null,
    val locale: String? = null
)
