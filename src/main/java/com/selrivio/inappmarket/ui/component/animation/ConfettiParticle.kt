/*
 * Holds one confetti piece's fixed per-tick velocity, half-width, color, starting angle and spin;
 * drawParticles scales velocity and size by canvas width over 360.
 */
package com.selrivio.inappmarket.ui.component.animation

import androidx.compose.ui.graphics.Color

class ConfettiParticle(
    val vx: Float,
    val vy: Float,
    val r: Float,
    val color: Color,
    val rot0: Float,
    val vr: Float,
)
