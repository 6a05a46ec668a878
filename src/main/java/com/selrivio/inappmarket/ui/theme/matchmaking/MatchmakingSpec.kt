/*
 * Holds the fixed numbers for the matchmaking screens: animation timings, alpha and darken
 * factors, and the sizes, paddings and gaps of the layout. Size and gap functions take a
 * SelriVioDimension, so their results follow whichever dimension set is passed in. Some sizes are
 * built from others: the searching group copies the avatar size, and the portrait is that group
 * less the loader gap and ring stroke. The roomy-aware gaps pick one of two paddings.
 */
package com.selrivio.inappmarket.ui.theme.matchmaking

import com.selrivio.inappmarket.ui.theme.SelriVioDimension

/** Layout and timing invariants shared by every Matchmaking style. */
object MatchmakingSpec {
    const val RING_SEGMENTS = 2
    const val RING_SEGMENT_DEGREES = 100f
    const val RING_ROTATION_MS = 2400
    const val DOTS_CYCLE_MS = 1600
    const val DOT_PULSE_HALF_WIDTH = 0.22f
    const val DOT_MIN_SCALE = 0.7f
    const val DOT_MAX_SCALE = 1f
    const val DOT_MIN_ALPHA = 0.55f
    /**
     * The slide step equals the fade plus the hold (400 + 1200 = 1600 ms), so changing either part
     * means changing this too; the step and hold are Long while the fade is Int.
     */
    const val SLIDE_STEP_MS = 1600L
    const val SLIDE_FADE_MS = 400
    const val SLIDE_HOLD_MS = 1200L

    // Alpha invariants.
    const val TRACK_ALPHA = 0.12f
    const val SELF_BORDER_ALPHA = 0.60f
    const val OPPONENT_BORDER_ALPHA = 0.55f
    const val TOKEN_DISC_ALPHA = 0.08f
    const val SILHOUETTE_ALPHA = 0.30f
    const val INFO_BORDER_ALPHA = 0.50f
    const val INFO_BODY_ALPHA = 0.75f

    // Darken factors used when deriving colors.
    const val SEGMENT_TAIL_DARKEN = 0.20f
    const val OPPONENT_DARKEN = 0.23f
    const val INFO_DARKEN = 0.31f

    // Label letter-spacing invariant (em) shared by the tracked labels.
    const val LABEL_TRACKING_EM = 0.30f

    // Size invariants taken from the active dimensions.
    fun avatar(d: SelriVioDimension) = d.icon_90
    fun ringStroke(d: SelriVioDimension) = d.border_3
    fun loaderGap(d: SelriVioDimension) = d.padding_3
    /**
     * Tied to avatar, so the searching loader takes up the same box as an avatar, and resizing the
     * avatar also resizes the portrait inside the ring.
     */
    fun searchingGroup(d: SelriVioDimension) = avatar(d)
    /**
     * Removes the loader gap and ring stroke from both sides; for example, a group of 90 with a
     * gap of 3 and a stroke of 3 gives 90 - (3 + 3) * 2 = 78.
     */
    fun searchingPortrait(d: SelriVioDimension) =
        searchingGroup(d) - (loaderGap(d) + ringStroke(d)) * 2
    fun vsSize(d: SelriVioDimension) = d.icon_32
    /**
     * Reads the same dimension as ringStroke but is a separate function, so the VS ring can change
     * without changing the loader ring.
     */
    fun vsRing(d: SelriVioDimension) = d.border_3
    fun cardBorder(d: SelriVioDimension) = d.border_1
    fun infoIcon(d: SelriVioDimension) = d.icon_28
    fun shareIcon(d: SelriVioDimension) = d.icon_24

    // Padding, radius and gap invariants.
    fun topEdge(d: SelriVioDimension) = d.border_1
    fun cardTopPadding(d: SelriVioDimension) = d.padding_24
    fun cardSidePadding(d: SelriVioDimension) = d.padding_8
    fun cardBottomPadding(d: SelriVioDimension) = d.padding_12
    fun cardRadius(d: SelriVioDimension) = d.radius_10
    fun vsGap(d: SelriVioDimension) = d.padding_12
    fun nameGap(d: SelriVioDimension) = d.padding_4
    fun subLineGap(d: SelriVioDimension) = d.padding_6
    fun dotsTopGap(d: SelriVioDimension) = d.padding_16
    fun dotGap(d: SelriVioDimension) = d.padding_12
    fun dotSize(d: SelriVioDimension) = d.padding_8
    fun infoBottomPadding(d: SelriVioDimension) = d.padding_16
    fun shareBottomPadding(d: SelriVioDimension) = d.padding_10
    fun infoInset(d: SelriVioDimension) = d.padding_40
    fun infoRadius(d: SelriVioDimension) = d.radius_12
    fun infoTopPadding(d: SelriVioDimension) = d.padding_8
    fun infoLineGap(d: SelriVioDimension) = d.padding_8
    fun infoLabelGap(d: SelriVioDimension) = d.padding_4
    fun infoBodyGap(d: SelriVioDimension) = d.padding_4
    fun shareLineGap(d: SelriVioDimension) = d.padding_4
    fun shareLabelGap(d: SelriVioDimension) = d.padding_2
    fun shareBodyGap(d: SelriVioDimension) = d.padding_2
    fun shareCoinsGap(d: SelriVioDimension) = d.padding_12
    fun ringGap(d: SelriVioDimension) = d.padding_4
    fun rowInset(d: SelriVioDimension) = d.padding_16

    // Gaps that depend on whether the drawer is roomy (tall): the larger value is used when roomy.
    fun titleGap(d: SelriVioDimension, roomy: Boolean) = when {
        roomy -> d.padding_60
        else -> d.padding_28
    }

    fun subtitleGap(d: SelriVioDimension, roomy: Boolean) = when {
        roomy -> d.padding_32
        else -> d.padding_20
    }

    fun infoGap(d: SelriVioDimension, roomy: Boolean) = when {
        roomy -> d.padding_24
        else -> d.padding_20
    }

    // Info block gap when there is no subtitle; follows the subtitle gap.
    fun infoGapNoSubtitle(d: SelriVioDimension, roomy: Boolean) = subtitleGap(d, roomy)
}
