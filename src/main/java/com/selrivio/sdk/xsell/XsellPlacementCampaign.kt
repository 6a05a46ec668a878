package com.selrivio.sdk.xsell

import androidx.annotation.DrawableRes

/**
 * A campaign resolved for one [placement], handed to the host app.
 */
class XsellPlacementCampaign internal constructor(
    /** The placement this handle belongs to. */
    val placement: XsellPlacement,
    /** The campaign id. */
    val campaignId: String,
    /** The promoted app's id. */
    val destAppId: Int,
    /** Name of the promoted app. */
    val destAppName: String,
    /** The template used to render this campaign. */
    val templateId: Int,
    val title: String = "",
    val description: String = "",
    /** Drawable resource id for the logo. */
    @DrawableRes val logoRes: Int? = null,
    /** Server-hosted logo URL, or `null`. */
    val logoUrl: String? = null,
    /** Version of the logo at [logoUrl]. */
    val logoVersion: Int = 0,
    /** Localized pill labels. */
    val pills: List<String> = emptyList(),
) {
    /**
     * The full `XsellCampaign` this handle came from, if any.
     */
    internal var campaignData: XsellCampaign? = null
}
