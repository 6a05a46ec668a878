/*
 * Landscape AdMob banner: it gives landscape orientation, the "landscape" analytics segment, and
 * the unit id from the client callback.
 */
package com.selrivio.ads.banner

import android.content.res.Configuration
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.SelriVioSDK

internal class AdmobSelriVioLandscapeBannerAd : AdmobSelriVioBannerAd() {
    override fun orientation(): Int = Configuration.ORIENTATION_LANDSCAPE
    override fun analyticsSegment(): String = SEGMENT

    override fun adUnitId(): String? = adUnitIdOrNull()

    companion object {
        internal const val SEGMENT = "landscape"

        fun adUnitIdOrNull(): String? {
            return try {
                // A blank or missing id becomes null, so callers never get an empty unit id.
                SelriVioSDK.getInstance().clientCallback.admobLandscapeBannerAdUnitId()?.takeIf { it.isNotBlank() }
            } catch (e: Exception) {
                // Any exception during the SDK lookup is logged and treated as no unit id.
                SDKLoggingHelper.logException("AdmobSelriVioLandscapeBannerAd", e)
                null
            }
        }
    }
}
