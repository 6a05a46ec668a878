/*
 * Chooses where a dropdown sits around its anchor and reports how tall it may grow. It goes below
 * the anchor when the capped height fits there, else above when it fits there, else on the side
 * with more room. That side's space, capped at maxDropdownHeightPx, is passed to
 * onMaxHeightCalculated on every position calculation.
 */
package com.selrivio.inappmarket.ui.screen.profile.popup

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Positions the dropdown below [anchorBounds], or above it when only that side
 * has room (or more room), and hands the chosen max height (the space on the
 * chosen side, capped at [maxDropdownHeightPx]) back via [onMaxHeightCalculated].
 */
internal class AnchoredDropdownPositionProvider(
    private val anchorHeightPx: Int,
    private val bottomInsetPx: Int,
    private val maxDropdownHeightPx: Int,
    private val onMaxHeightCalculated: (Int) -> Unit,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // The bottom inset is taken off the window height, so space below ends above the inset.
        // Space above is measured from the window top, at 0, to the anchor's top.
        val windowHeight = windowSize.height - bottomInsetPx
        val spaceBelow = (windowHeight - anchorBounds.bottom)
            .coerceAtLeast(0)
        val popupHeight = popupContentSize.height.coerceAtMost(maxDropdownHeightPx)

        val fitsBelow = popupHeight <= spaceBelow
        val fitsAbove = popupHeight <= anchorBounds.top

        // Example: window 1000, inset 100, anchor top 650 and bottom 700, content 400, cap 300.
        // The 200 of space below is too small for 300, but the 650 above fits, so y is 350 and 300
        // is reported.
        val y = when {
            fitsBelow -> anchorBounds.bottom
            fitsAbove -> anchorBounds.top - popupHeight
            else -> {
                val availableBelow = spaceBelow
                val availableAbove = anchorBounds.top
                if (availableBelow >= availableAbove) anchorBounds.bottom
                else (anchorBounds.top - popupHeight).coerceAtLeast(0)
            }
        }

        val available = when {
            fitsBelow -> spaceBelow
            fitsAbove -> anchorBounds.top
            // Ties go below, matching the tie rule used for y above.
            spaceBelow >= anchorBounds.top -> spaceBelow
            else -> anchorBounds.top
        }
        onMaxHeightCalculated(available.coerceAtMost(maxDropdownHeightPx))

        return IntOffset(anchorBounds.left, y)
    }
}
