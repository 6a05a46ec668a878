/*
 * Draws the buddy celebration visuals: a badge that pops in with an expanding ring, a full-screen
 * overlay of confetti plus a banner that slides up, and a check mark that springs in.
 * CELEBRATE_LEAD_MS is the shared starting delay for the badge, the confetti, the banner and the
 * check mark, so they begin together. BuddyCelebration composes BuddyConfetti and BuddyBanner, and
 * the banner draws two AvatarBubble circles that each hold a drawPerson silhouette. Each animation
 * is a remembered Animatable or infinite transition driven from a LaunchedEffect, and the overlay
 * reports completion through onFinished after a fixed delay.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.ui.component.animation.ConfettiBurst
import com.selrivio.inappmarket.ui.screen.friends.BuddyBadge
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// ── "You're now Buddies!" celebration + "Following" follow-confirmed state ──

private const val CELEBRATE_LEAD_MS = 320L

/**
 * Teal colours the badge ring, and BannerBottom is both the banner's lower gradient stop and the
 * avatar border colour.
 */
private val Teal = Color(0xFF5DCAA5)
private val BannerTop = Color(0xFF1D9E75)
private val BannerBottom = Color(0xFF2BBF8F)
private val BannerTitleInk = Color(0xFF06352B)
private val BannerSubInk = Color(0xFF0A4838)
/**
 * Gradient pairs for the avatar bubbles: MeBrush fills the first bubble, and ThemBrush fills the
 * second, which overlaps it.
 */
private val MeBrush = listOf(Color(0xFFC79BFF), Color(0xFF8A6FD0))
private val ThemBrush = listOf(Color(0xFF6A5FD8), Color(0xFF8A83B8))

// Buddy badge that pops in with a spring and an expanding ring when `celebrate`
// is set; otherwise it is shown at full size right away.
@Composable
fun BuddyBadgeCelebrated(flash: Boolean, celebrate: Boolean) {
    // Returning before any remember call drops the animatables while hidden, so showing the badge
    // again starts from fresh initial values.
    if (!flash) return

    val dimension = SelriVioTheme.dimension
    // Starting at 0 when celebrating keeps a full-size badge from showing for the frame before the
    // effect runs.
    val scale = remember { Animatable(if (celebrate) 0f else 1f) }
    val ring = remember { Animatable(0f) }

    // Keyed on celebrate, so toggling it cancels the running animation and restarts this block.
    LaunchedEffect(celebrate) {
        if (!celebrate) {
            scale.snapTo(1f)
            return@LaunchedEffect
        }
        // Both values are reset before the lead, so a repeated celebration replays from nothing
        // instead of from where the last one stopped.
        scale.snapTo(0f)
        ring.snapTo(0f)
        delay(CELEBRATE_LEAD_MS)
        // The scale spring runs in a child coroutine, concurrently with the 900 ms ring tween that
        // the effect awaits. A damping ratio of 0.42 overshoots past full size before settling.
        launch { scale.animateTo(1f, spring(dampingRatio = 0.42f, stiffness = 400f)) }
        ring.animateTo(1f, tween(durationMillis = 900, easing = LinearEasing))
    }

    Box(contentAlignment = Alignment.Center) {
        // The ring is drawn only while its progress is strictly between 0 and 1, so it is absent
        // both before the lead ends and after it finishes.
        if (celebrate && ring.value > 0f && ring.value < 1f) {
            // The ring grows outwards and fades as the animation runs 0→1.
            Canvas(modifier = Modifier.size(dimension.icon_45)) {
                val radius = size.minDimension / 2f
                // Maps progress 0→1 to a radius factor of 0.85→1.5. At 0.5, for example, the
                // factor is 1.175 and the alpha is 0.45.
                val grow = ring.value * 0.65f + 0.85f
                drawCircle(
                    color = Teal,
                    radius = radius * grow,
                    alpha = (1f - ring.value) * 0.9f,
                    style = Stroke(width = dimension.padding_2.toPx()),
                )
            }
        }
        // Reading scale.value inside the graphicsLayer lambda updates only the layer on each
        // frame, without recomposing BuddyBadge.
        Box(
            modifier = Modifier.graphicsLayer {
                scaleX = scale.value
                scaleY = scale.value
            },
        ) {
            BuddyBadge()
        }
    }
}

// Full-screen celebration — confetti bursts and a "You're now Buddies!" banner
// slides in at the bottom; `onFinished` is called after 5.2s.
@Composable
fun BuddyCelebration(modifier: Modifier, visible: Boolean, followeeName: String, onFinished: () -> Unit) {
    if (!visible) return

    val dimension = SelriVioTheme.dimension

    // Keyed on Unit, so the timer runs once each time the overlay enters composition. The 5.2 s
    // covers the banner's 320 + 420 + 3800 + 500 = 5040 ms timeline with 160 ms to spare.
    LaunchedEffect(Unit) {
        delay(5_200)
        onFinished()
    }

    Box(modifier = modifier) {
        BuddyConfetti(Modifier.fillMaxSize())

        BuddyBanner(
            followeeName = followeeName,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(
                    start = dimension.padding_14,
                    end = dimension.padding_14,
                    bottom = dimension.padding_14,
                ),
        )
    }
}

@Composable
private fun BuddyConfetti(modifier: Modifier) {
    // The shared lead is passed as the start delay, so the confetti fires with the badge pop and
    // the banner entry.
    ConfettiBurst(
        modifier = modifier,
        particleCount = 40,
        spread = 0.3f,
        startDelayMs = CELEBRATE_LEAD_MS,
        durationMs = 1_400,
    )
}

@Composable
private fun BuddyBanner(followeeName: String, modifier: Modifier) {
    val dimension = SelriVioTheme.dimension
    // 0 means fully hidden and 1 fully shown. This single value drives both the slide and the
    // fade.
    val anim = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        delay(CELEBRATE_LEAD_MS)
        anim.animateTo(1f, tween(durationMillis = 420))
        // The banner holds fully visible for 3.8 s before it fades and slides back out over 500
        // ms.
        delay(3_800)
        anim.animateTo(0f, tween(durationMillis = 500))
    }

    // Sparkle wiggles back and forth between -8° and 8°.
    val sparkleTransition = rememberInfiniteTransition(label = "spk")
    // The angle is read inside the sparkle's graphicsLayer lambda, so each frame of the wiggle
    // redraws only that layer.
    val sparkleRotation by sparkleTransition.animateFloat(
        initialValue = -8f,
        targetValue = 8f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 620), RepeatMode.Reverse),
        label = "spkRot",
    )

    Box(
        modifier = modifier
            .graphicsLayer {
                // Slides up from below its own height while fading in.
                val hidden = 1f - anim.value
                // At anim 0 the banner sits 1.6 of its own heights below its slot, and at 0.5 it
                // sits 0.8 heights below. Alpha tracks anim directly.
                translationY = size.height * hidden * 1.6f
                alpha = anim.value
            }
            .clip(RoundedCornerShape(dimension.radius_12))
            .background(Brush.linearGradient(listOf(BannerTop, BannerBottom)))
            .padding(dimension.padding_12),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The negative offset makes the second bubble overlap the first. Offset does not
            // change layout size, so the Row still reserves the full width of both bubbles.
            Row {
                AvatarBubble(MeBrush)
                AvatarBubble(ThemBrush, Modifier.offset(x = -dimension.padding_12))
            }

            Spacer(Modifier.width(dimension.padding_12))

            // weight(1f) gives the text the width left after the avatars, so long names are
            // ellipsized instead of pushing the row wider.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = dimension.padding_14),
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    "You're now Buddies!",
                    color = BannerTitleInk,
                    fontSize = dimension.text_14.value.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // A name that is empty or only whitespace falls back to "this player".
                Text(
                    "You and ${if (followeeName.isBlank()) "this player" else followeeName} now follow each other",
                    color = BannerSubInk,
                    fontSize = dimension.text_12.value.sp,
                    lineHeight = dimension.text_14.value.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }

        // The sparkle is a child of the outer Box, not of the Row, so it aligns to the banner's
        // top-end corner above the padded content.
        Text(
            "\u2728",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(-dimension.padding_2, -dimension.padding_6)
                .graphicsLayer { rotationZ = sparkleRotation },
            fontSize = dimension.text_18.value.sp,
        )
    }
}

@Composable
private fun AvatarBubble(brush: List<Color>, modifier: Modifier = Modifier) {
    val dimension = SelriVioTheme.dimension

    // Clipping before the background keeps the gradient circular, and the border is drawn on top
    // in the banner's lower colour.
    Box(
        modifier = modifier
            .size(dimension.icon_36)
            .clip(CircleShape)
            .background(Brush.linearGradient(brush))
            .border(dimension.padding_2, BannerBottom, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Canvas(modifier = Modifier.size(dimension.icon_36)) {
            drawPerson()
        }
    }
}

// Simple person silhouette: a head circle over a half-disc for the shoulders.
private fun DrawScope.drawPerson() {
    // The head is a circle of radius 0.16w centred at (0.5w, 0.38h). The shoulders are the top
    // half of an oval 0.52w wide, starting at 0.54h, filled as a wedge because useCenter is true.
    val w = size.width
    val h = size.height
    drawCircle(
        color = Color.White,
        radius = w * 0.16f,
        center = Offset(w * 0.5f, h * 0.38f),
    )
    // Start 180° with a 180° sweep runs clockwise from the left point over the top to the right
    // point, giving the upper half of the oval.
    drawArc(
        color = Color.White,
        startAngle = 180f,
        sweepAngle = 180f,
        useCenter = true,
        topLeft = Offset(w * 0.24f, h * 0.54f),
        size = Size(w * 0.52f, h * 0.5f),
    )
}

// Check mark that springs in after a short lead when `animate` is set.
@Composable
fun FollowingCheckMark(color: Color, checkSize: Dp, animate: Boolean = true) {
    // Starts at 1 when not animating, so a static check mark is visible from the first frame.
    val p = remember { Animatable(if (animate) 0f else 1f) }

    LaunchedEffect(animate) {
        if (!animate) {
            p.snapTo(1f)
            return@LaunchedEffect
        }
        p.snapTo(0f)
        delay(CELEBRATE_LEAD_MS)
        // Stiffness 1500 makes the check pop faster than the badge's 400, and a damping ratio of
        // 0.5 still overshoots slightly.
        p.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 1500f))
    }

    Canvas(
        modifier = Modifier
            .size(checkSize)
            .graphicsLayer {
                // Scale and alpha share p, so the mark grows and fades in together from its
                // centre.
                scaleX = p.value
                scaleY = p.value
                alpha = p.value
            },
    ) {
        val w = size.width
        val h = size.height
        // On a 20-pixel canvas the stroke is 3 px, and the legs run from (3.6, 11) to the corner
        // (8.4, 15) and then up to (16.4, 6).
        val strokeWidth = h * 0.15f
        val corner = Offset(w * 0.42f, h * 0.75f)
        drawLine(color, Offset(w * 0.18f, h * 0.55f), corner, strokeWidth, StrokeCap.Round)
        drawLine(color, corner, Offset(w * 0.82f, h * 0.3f), strokeWidth, StrokeCap.Round)
    }
}
