package com.selrivio.inappmarket.ui.component.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import com.selrivio.inappmarket.utils.ClickGuard

/**
 * Adds a bouncy press-scale animation to any [Modifier].
 * The element shrinks to [scaleDown] while pressed, then animates back to 1.0.
 *
 * Usage:
 * ```kotlin
 * Modifier
 *     .fillMaxWidth()
 *     .padding(16.dp)
 *     .bouncyClickable { viewModel.onAction(SomeAction) }
 * ```
 *
 * @param scaleDown The scale factor when pressed. Default: 0.9.
 * @param onClick Click callback, only invoked when [ClickGuard] allows the click.
 */
@Composable
fun Modifier.bouncyClickable(
    scaleDown: Float = 0.9f,
    onClick: () -> Unit,
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    val scale = remember { Animatable(1f) }
    
    // A stable per-modifier key, so ClickGuard throttles this element independently of other
    // bouncy clickables.
    val clickKeyId = remember { Any() }

    // Keyed on the remembered source, so the collector starts once and lives as long as this
    // modifier's composition.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is androidx.compose.foundation.interaction.PressInteraction.Press -> {
                    // Runs inside the collector, so a Release arriving mid-animation waits until
                    // this shrink finishes before scaling back.
                    scale.animateTo(scaleDown)
                }
                is androidx.compose.foundation.interaction.PressInteraction.Release -> {
                    scale.animateTo(1f)
                }
                is androidx.compose.foundation.interaction.PressInteraction.Cancel -> {
                    // Cancel also restores full size; without it a press dragged off the element
                    // would stay shrunk.
                    scale.animateTo(1f)
                }
            }
        }
    }

    Modifier
        .graphicsLayer {
            // Read in the graphics layer, so scale changes redraw without recomposing.
            scaleX = scale.value
            scaleY = scale.value
        }
        .clickable(
            interactionSource = interactionSource,
            indication = null  // We handle visual feedback via scale
        ) { 
            // The scale animation still plays on every press; only the callback is throttled.
            if (ClickGuard.allowClick(clickKeyId)) {
                onClick() 
            }
        }
}
