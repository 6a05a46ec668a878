package com.selrivio.inappmarket.ui.screen.profile

import unnamed.hl4
import unnamed.n75

/**
 * Painters and the list-item modifier used to draw the profile screen.
 */
internal data class ProfileAssets(
    val toolbarBgPainter: n75,
    val containerListItemBgModifier: hl4,
    val editPencilPainter: n75,
)
