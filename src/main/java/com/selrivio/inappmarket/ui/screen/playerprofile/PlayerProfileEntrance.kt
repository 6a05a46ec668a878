package com.selrivio.inappmarket.ui.screen.playerprofile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

/** Animates the profile card in to full visibility over 200 ms. */
internal suspend fun playCardEntrance(cardEntrance: Animatable<Float, *>) {
    // Starts from the Animatable's current value, so a half-run entrance resumes rather than
    // restarts.
    cardEntrance.animateTo(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 200),
    )
}
