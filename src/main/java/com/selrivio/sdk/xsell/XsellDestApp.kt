package com.selrivio.sdk.xsell

import unnamed.pd6

internal data class XsellDestApp(
    val appId: Int = 0,
    @pd6("package") val packageName: String = "",
    val name: String = "",
    val logoUrl: String = "",
    val logoVersion: Int = 0,
    val storeUrl: String = "",
    val pills: List<XsellDestPill> = emptyList(),
    val description: Map<String, String> = emptyMap(),
)
