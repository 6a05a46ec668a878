/*
 * Reads the client's typeface from the SDK theme and provides it to the wrapped content through
 * composition locals, together with the shared dimension set.
 */
package com.selrivio.inappmarket.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontFamily
import com.selrivio.SelriVioSDK

/** Wraps SDK Compose content in the SDK theme: its dimensions and the client's font. */
@Composable
fun SelriVioTheme(content: @Composable () -> Unit) {
    val typeface = SelriVioSDK.getInstance().sdkTheme().fontTypeface
    // Remembered per typeface, so a new FontFamily is built only when the typeface changes. A null
    // typeface gives the default family.
    val font = remember(typeface) { typeface?.let { FontFamily(it) } ?: FontFamily.Default }
    CompositionLocalProvider(
        LocalSelriVioDimension provides selriVioDimension,
        LocalSelriVioFontFamily provides font,
    ) {
        content()
    }
}
