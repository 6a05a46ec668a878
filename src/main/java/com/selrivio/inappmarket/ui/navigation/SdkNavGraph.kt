package com.selrivio.inappmarket.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally

/**
 * Shared by all four slides so paired enter and exit transitions finish together.
 */
const val SLIDE_DURATION_MS = 200

/** Enter transition sliding in from the right edge. */
internal val SlideInFromRight: AnimatedContentTransitionScope<*>.() -> EnterTransition = {
    slideInHorizontally(
        animationSpec = tween(SLIDE_DURATION_MS),
        initialOffsetX = { it },
    )
}

/** Exit transition sliding out to the left edge. */
internal val SlideOutToLeft: AnimatedContentTransitionScope<*>.() -> ExitTransition = {
    slideOutHorizontally(
        animationSpec = tween(SLIDE_DURATION_MS),
        targetOffsetX = { -it },
    )
}

/**
 * Reverse of SlideInFromRight, used for back navigation so pages move the opposite way.
 */
internal val SlideInFromLeft: AnimatedContentTransitionScope<*>.() -> EnterTransition = {
    slideInHorizontally(
        animationSpec = tween(SLIDE_DURATION_MS),
        initialOffsetX = { -it },
    )
}

/**
 * Pairs with SlideInFromLeft; its offset is the full width, so the page ends fully off screen.
 */
internal val SlideOutToRight: AnimatedContentTransitionScope<*>.() -> ExitTransition = {
    slideOutHorizontally(
        animationSpec = tween(SLIDE_DURATION_MS),
        targetOffsetX = { it },
    )
}

/** True when [route] is a create-room, join-room or quick-match route. */
internal fun isModalChildRoute(route: String?): Boolean {
    // A null route, such as before any destination is set, counts as not modal.
    if (route == null) return false
    // Substring match, so routes with arguments or suffixes appended to these bases still match.
    return route.contains(SdkRoutes.CREATE_ROOM) ||
        route.contains(SdkRoutes.JOIN_ROOM) ||
        route.contains(SdkRoutes.QUICK_MATCH)
}
