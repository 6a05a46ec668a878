package com.selrivio.inappmarket.ui.screen.profile.popup

import kotlin.math.sqrt

/**
 * Pure-maths rules for positioning the selected-account check badge on an avatar
 * whose ring may have rounded-square corners. All values are plain [Float] pixels.
 */
object AvatarCheckBadgeSpec {

    /** 45° diagonal factor (≈ 0.7071). */
    private val INV_SQRT_2: Float = 1f / sqrt(2.0).toFloat()

    /**
     * Offset of the badge centre from the avatar centre, as (dx, dy) with Y pointing
     * down. The badge sits on the ring's centreline at the 45° point of the top-right
     * corner arc, so dy is the negated dx.
     */
    fun checkBadgeCenterOffset(
        avatarSizePx: Float,
        ringPx: Float,
        cornerRadiusPx: Float = avatarSizePx / 2f,
    ): Pair<Float, Float> {
        // Example: avatar 100, ring 4, default corner 50. Both radii are 48, so dx = 48 −
        // 0.2929·48 ≈ 33.94 and the offset is (33.94, −33.94). With corner 0 the badge sits at
        // (48, −48).
        val centrelineRadius = ringCentrelineRadius(avatarSizePx, ringPx)
        val centrelineCornerRadius = ringCentrelineCornerRadius(ringPx, cornerRadiusPx)
        // Capping the corner at the centreline radius keeps dx at or above 0.7071 ×
        // centrelineRadius.
        val safeCorner =
            if (centrelineCornerRadius > centrelineRadius) centrelineRadius else centrelineCornerRadius
        val centrelineBadgeDx = centrelineRadius - (1f - INV_SQRT_2) * safeCorner
        return Pair(centrelineBadgeDx, -centrelineBadgeDx)
    }

    /** Distance from the avatar centre to the ring's centreline along an axis. */
    fun ringCentrelineRadius(avatarSizePx: Float, ringPx: Float): Float =
        avatarSizePx / 2f - ringPx / 2f

    /** Corner radius of the ring's centreline, never below zero. */
    fun ringCentrelineCornerRadius(ringPx: Float, cornerRadiusPx: Float): Float =
        (cornerRadiusPx - ringPx / 2f).coerceAtLeast(0f)

    /**
     * Whether a badge of size [badgePx] placed at [checkBadgeCenterOffset] stays within
     * the avatar's square bounds, measured from the avatar centre.
     */
    fun fitsInsideAvatarSquare(
        avatarSizePx: Float,
        ringPx: Float,
        badgePx: Float,
        cornerRadiusPx: Float = avatarSizePx / 2f,
    ): Boolean {
        val (dx, dy) = checkBadgeCenterOffset(avatarSizePx, ringPx, cornerRadiusPx)
        val half = avatarSizePx / 2f
        val halfBadge = badgePx / 2f
        val maxX = dx + halfBadge
        val minY = dy - halfBadge
        // Since dy is −dx, both tests reduce to dx + badgePx/2 ≤ avatarSizePx/2. In the 100 px
        // example, badges up to about 32 px fit.
        return maxX <= half && -minY <= half
    }
}
