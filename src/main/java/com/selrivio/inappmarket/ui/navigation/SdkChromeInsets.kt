package com.selrivio.inappmarket.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Bottom inset reserved for the SDK banner; defaults to 0.dp. */
val LocalSdkBannerBottomInset = staticCompositionLocalOf<Dp> { 0.dp }

/** Adds bottom padding of [LocalSdkBannerBottomInset] plus [extraBottom]. */
@Composable
fun Modifier.sdkBannerBottomPadding(extraBottom: Dp = 0.dp): Modifier {
    // A static local is read here, so changing its value recomposes the whole providing subtree,
    // not only the readers.
    val inset = LocalSdkBannerBottomInset.current
    // Insets add up, for example a 56.dp banner with extraBottom 8.dp gives 64.dp.
    return padding(bottom = inset + extraBottom)
}
