package com.selrivio.sdk.xsell

/**
 * A pending cross-sell click, persisted by [XsellStore].
 */
internal data class XsellPendingClick(
    val campaignId: String = "",
    val destAppId: Int = 0,
    val destPackage: String = "",
    val placement: Int = 0,
    val clickSession: Int = 0,
)
