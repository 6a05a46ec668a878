/*
 * Cross-sell campaign record; every field defaults to empty or zero.
 */
package com.selrivio.sdk.xsell

internal data class XsellCampaign(
    val campaignId: String = "",
    val destApp: XsellDestApp = XsellDestApp(),
    val templateId: Int = 0,
    val texts: Map<String, XsellTexts> = emptyMap(),
)
