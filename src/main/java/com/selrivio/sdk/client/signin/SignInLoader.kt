/*
 * Shows a full-screen dark overlay with a centred spinner in the given colour, sized from the
 * theme's dimensions.
 */
package com.selrivio.sdk.client.signin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.theme.SelriVioTheme

/** Minimal full-screen spinner — no images, no analytics */
@androidx.compose.runtime.Composable
fun SignInLoader(
    color: Color, modifier: Modifier = Modifier
) {

    val dimension = SelriVioTheme.dimension
    // The clickable modifier has no ripple and an empty handler, so it swallows taps while the
    // loader is up and they never reach the views underneath.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.sdk_bg_dark))
            .clickable(interactionSource = null, indication = null, onClick = { }),
        contentAlignment = Alignment.Center
    ) {
        // Only the spinner is drawn, and its colour comes from the caller rather than the theme.
        CircularProgressIndicator(
            modifier = Modifier.size(dimension.icon_48), color = color
        )

    }

}
