/*
 * Bundles the toolbar and pencil painters with the list item background modifier.
 */
package com.selrivio.inappmarket.ui.screen.profile

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

internal data class ProfileAssets(
    val toolbarBgPainter: Painter,
    val containerListItemBgModifier: Modifier,
    val editPencilPainter: Painter,
)
