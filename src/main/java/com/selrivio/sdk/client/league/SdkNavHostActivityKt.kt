@file:JvmName("SdkNavHostActivityKt")

package com.selrivio.sdk.client.league

/**
 * Resolves the visible background behind the SDK's League screens. Without a theme the SDK's default gradient is
 * used; with a theme the client's art is shown, falling back to the flat colour when there is no art.
 */
internal inline fun <T> leagueHostBackground(
    themeSet: Boolean,
    clientArt: () -> T?,
    sdkGradient: () -> T,
    flatColour: () -> T,
): T {
    // Client art and the flat colour are never evaluated when no theme is set.
    if (!themeSet) return sdkGradient()
    // A null from the client art falls through to the flat colour.
    return clientArt() ?: flatColour()
}
