/*
 * Provides looping vertical jump animations as Modifier extensions. jumpingEffect keeps its own
 * Animatables inside composed, so each element it is applied to runs its own loop.
 * rememberJumpProgress runs one 0-to-1-to-0 progress loop and returns it as State; handing that
 * State to jumpingWithStretch on several elements moves them in step. Every loop runs in
 * LaunchedEffect(Unit), so it starts once and stops only when it leaves composition.
 */
package com.selrivio.inappmarket.ui.theme

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object SelriVioComponents {

    fun Modifier.jumpingEffect(
        jumpHeight: Dp = SelriVioTheme.dimension.padding_12,
        durationMillis: Int = 300,
        delayMillis: Long = 500L,
        stretchFactor: Float = 1.2f
    ): Modifier {
        return this.composed {
            val density = LocalDensity.current
            val offsetYAnim = remember { Animatable(0f) }
            val scaleYAnim = remember { Animatable(1f) }

            // The loop body runs once per jump; the launched scale coroutine runs alongside the
            // ascent, each half taking durationMillis / 2 (150 ms for 300), so the stretch is back
            // to 1 when the peak is reached.
            LaunchedEffect(Unit) {
                while (true) {
                    // Jump up and down
                    launch {
                        // Stretch
                        scaleYAnim.animateTo(
                            targetValue = stretchFactor,
                            animationSpec = tween(durationMillis / 2)
                        )
                        // Return to original scale
                        scaleYAnim.animateTo(
                            targetValue = 1f,
                            animationSpec = tween(durationMillis / 2)
                        )
                    }
                    // Negative because translationY grows downward; 12dp at density 2.0 gives -24
                    // px.
                    offsetYAnim.animateTo(
                        targetValue = -with(receiver = density) { jumpHeight.toPx() },
                        animationSpec = tween(durationMillis, easing = LinearOutSlowInEasing)
                    )
                    // The fall starts only after the rise finishes, since animateTo suspends until
                    // done.
                    offsetYAnim.animateTo(
                        targetValue = 0f,
                        animationSpec = tween(durationMillis, easing = FastOutLinearInEasing)
                    )

                    // Delay between jumps
                    delay(delayMillis)
                }
            }

            // Move by the animated offset and stretch vertically
            this.graphicsLayer {
                translationY = offsetYAnim.value
                scaleY = scaleYAnim.value
            }
        }
    }

    // Jumping with stretch driven by an external progress State
    fun Modifier.jumpingWithStretch(
        jumpProgress: State<Float>,
        maxHeight: Dp,
        stretchFactor: Float
    ): Modifier = this.composed {
        val density = LocalDensity.current
        // Reading jumpProgress.value here recomposes on every frame; progress 0.5 with maxHeight
        // 10dp at density 3.0 gives -15 px.
        val jumpHeightPx = -jumpProgress.value * with(density) { maxHeight.toPx() }
        // Scale runs linearly from 1 at rest to stretchFactor at the peak; 0.5 with 1.2 gives 1.1.
        val scaleY = 1f + (jumpProgress.value * (stretchFactor - 1f))
        this.graphicsLayer {
            translationY = jumpHeightPx
            this.scaleY = scaleY
        }
    }

    @Composable
    fun rememberJumpProgress(
        durationMillis: Int = 300,
        delayMillis: Long = 500L
    ): State<Float> {
        // Use remember with Animatable for animation state
        val progress = remember { Animatable(0f) }

        // Run the animation loop once for the lifetime of the composition
        LaunchedEffect(Unit) {
            while (true) {
                progress.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(durationMillis, easing = LinearOutSlowInEasing)
                )
                progress.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(durationMillis, easing = FastOutLinearInEasing)
                )
                // One cycle lasts 2 × durationMillis + delayMillis, 1100 ms with the defaults.
                delay(delayMillis)
            }
        }

        // Return the progress value as State using remember and derivedStateOf
        return remember { derivedStateOf { progress.value } }
    }
}
