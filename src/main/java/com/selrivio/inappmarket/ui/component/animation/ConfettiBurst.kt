package com.selrivio.inappmarket.ui.component.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import kotlinx.coroutines.delay
import kotlin.math.cos
import kotlin.math.sin

val ConfettiPalette = listOf(
    Color(0xFFEF9F27),
    Color(0xFFFAC775),
    Color(0xFF5DCAA5),
    Color(0xFF9FE1CB),
    Color(0xFFCECBF6),
    Color.White,
)

const val CONFETTI_TICKS = 90f
private const val CONFETTI_SEED = 11590942L     // seeded for reproducibility

/**
 * Renders a one-shot confetti burst animation with configurable particle count and colors.
 * Starts once after a configurable delay, runs for configurable duration and then stays invisible.
 *
 * @param colors The color palette for particles. No particles are drawn if empty.
 * @param particleCount Number of particles in the burst. Defaults to 40.
 * @param spread Emission point vertical position (0.0f = top, 1.0f = bottom).
 * @param startDelayMs Delay before animation starts in milliseconds. Defaults to 320.
 * @param durationMs Duration for particle animation in milliseconds. Defaults to 1400.
 * @param modifier Modifier for styling the Canvas.
 */
@Composable
fun ConfettiBurst(
    modifier: Modifier,
    colors: List<Color> = ConfettiPalette,
    particleCount: Int = 40,
    spread: Float = 0.3f,
    startDelayMs: Long = 320,
    durationMs: Int = 1400,
) {
    // Particles are regenerated only when count or palette change; the fixed seed gives the same
    // layout each time.
    val particles = remember(particleCount, colors) {
        confettiParticles(count = particleCount, colors = colors)
    }
    val t = remember { Animatable(0f) }

    // Runs once per composition, so changing startDelayMs or durationMs later does not restart the
    // burst.
    LaunchedEffect(Unit) {
        delay(startDelayMs)
        t.animateTo(CONFETTI_TICKS, animationSpec = tween(durationMs, easing = LinearEasing))
    }

    Canvas(modifier = modifier) {
        drawParticles(t.value, spread, particles)
    }
}

/** Draws every particle at the given tick, rotated around its own position. */
private fun DrawScope.drawParticles(
    tick: Float,
    spread: Float,
    particles: List<ConfettiParticle>
) {
    // Nothing is drawn during the start delay while the tick is still zero.
    if (tick <= 0f) return
    // Speeds and sizes are in units of a 360-wide surface; on a 720-wide canvas every distance
    // doubles.
    val scaleClamp = size.width / 360f
    val w = size.width * 0.5f
    val h = size.height * spread
    val gravity = 0.16f * scaleClamp

    for (p in particles) {
        // Alpha depends only on the tick, so all particles fade together: at tick 40 life is 1 -
        // 0.48 = 0.52, and it reaches zero near tick 83.3, before CONFETTI_TICKS ends.
        val life = confettiLifeAt(tick)
        if (life <= 0f) continue
        val x = w + p.vx * scaleClamp * tick
        // Constant acceleration: at tick 10 gravity alone adds 0.5 * 0.16 * 100 = 8 units of
        // downward drift.
        val y = h + (p.vy * scaleClamp * tick) + (0.5f * gravity * tick * tick)
        val rot = p.rot0 + p.vr * tick
        val size = p.r * scaleClamp

        // Draw rotated streamer
        rotate(degrees = rot, pivot = Offset(x, y)) {
            drawRect(
                color = p.color,
                topLeft = Offset(x - size, y - size * 0.7f),
                size = Size(size * 2f, size * 1.4f),
                alpha = life.coerceIn(0f, 1f)
            )
        }
    }
}

const val WIDE_SURFACE_PARTICLES = 90

/** Particle alpha at the given tick; fades linearly towards zero. */
fun confettiLifeAt(tick: Float): Float = 1f - (tick * 0.012f)

fun confettiParticles(
    count: Int,
    colors: List<Color> = ConfettiPalette,
    seed: Long = CONFETTI_SEED,
): List<ConfettiParticle> {
    if (count <= 0 || colors.isEmpty()) return emptyList()
    val rng = kotlin.random.Random(seed)
    return List(count) { i ->
        val angle = rng.nextFloat() * (2f * Math.PI.toFloat())
        val speed = 2f + rng.nextFloat() * 7f
        ConfettiParticle(
            vx = cos(angle) * speed,
            vy = sin(angle) * speed - 3f,
            r = 3f + rng.nextFloat() * 4f,
            color = colors[i % colors.size],
            rot0 = rng.nextFloat() * 360f,
            vr = (0.2f - rng.nextFloat() * 0.4f) * 60f,
        )
    }
}
