/*
 * Destination app of a campaign. The JSON key "package" is read into packageName, and every field
 * has an empty or zero default.
 */
package com.selrivio.sdk.xsell

import com.google.gson.annotations.SerializedName

internal data class XsellDestApp(
    val appId: Int = 0,
    @SerializedName("package") val packageName: String = "",
    val name: String = "",
    val logoUrl: String = "",
    val logoVersion: Int = 0,
    val storeUrl: String = "",
    val pills: List<XsellDestPill> = emptyList(),
    val description: Map<String, String> = emptyMap(),
)
