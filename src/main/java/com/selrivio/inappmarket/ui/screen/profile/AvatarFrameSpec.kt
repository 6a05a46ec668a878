/*
 * Pure helpers that turn the client's rim settings into layout values and the avatar's border
 * color, generic so any color type fits.
 */
package com.selrivio.inappmarket.ui.screen.profile

/** Rim sizing and stroke color for avatars framed by a client-supplied rim image. */
object AvatarFrameSpec {
    const val MAX_WIDTH_FRACTION = 0.25f
    const val DEFAULT_WIDTH_FRACTION = 0.054f

    /**
     * NaN, zero, negative values and anything above 0.25 fall back to 0.054; exactly 0.25 is kept.
     */
    fun widthFraction(clientRequested: Float): Float {
        return when {
            clientRequested.isNaN() -> DEFAULT_WIDTH_FRACTION
            clientRequested <= 0f -> DEFAULT_WIDTH_FRACTION
            clientRequested > MAX_WIDTH_FRACTION -> DEFAULT_WIDTH_FRACTION
            else -> clientRequested
        }
    }

    fun photoInset(totalSize: Float, widthFraction: Float): Float = totalSize * widthFraction

    /**
     * Client border overrides surfaceDefault unless a rim suppresses strokes.
     */
    fun <T> strokeColor(hasRim: Boolean, clientBorder: T?, surfaceDefault: T): T? = when {
        hasRim -> null
        clientBorder != null -> clientBorder
        else -> surfaceDefault
    }
}
