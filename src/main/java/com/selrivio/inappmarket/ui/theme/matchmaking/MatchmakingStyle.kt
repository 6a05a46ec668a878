package com.selrivio.inappmarket.ui.theme.matchmaking

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

/**
 * The matchmaking confirmation surface for one style: its colors, images and card slots.
 */
class MatchmakingStyle(
    // The surface + the header treatment.
    val background: Color?,
    /** Optional header background image. */
    val headerBg: Painter?,
    /** Header title color. */
    val headerTitle: Color,
    val divider: Color?,
    // Close button image.
    val close: Painter,

    // Opponent-found copy: title / secondary color.
    val title: Color,
    val subtitle: Color,

    // The two confirmation cards (you vs. them) and their text colors.
    val selfCard: Modifier,
    val selfTopEdge: Color,
    val opponentCard: Modifier,
    val opponentTopEdge: Color?,
    val cardText: Color,
    val cardSecondaryText: Color,

    /** The badge drawn around "VS". */
    val vsBadge: Modifier,
    /** Color of the "VS" text. */
    val vsText: Color,

    // Search loader: the ring, the portrait silhouette and the progress dots.
    val ring: Color,
    val disc: Color,
    /** The portrait silhouette inside the ring. */
    val placeholder: Painter,
    /** Tint for the silhouette. */
    val placeholderTint: Color?,
    val searchSegments: Color,
    val dots: Color,
    /** Drawable ids of the avatars shown while searching. */
    val searchingAvatars: List<Int>?,

    // "Waiting for opponent": the info rows and the share row.
    val infoCard: Modifier,
    val infoLabel: Color,
    val infoLine: Color,
    val infoBody: Color,
    /** Icon of the tip row. */
    val tipIcon: Painter,
    /** Tint for [tipIcon]. */
    val tipIconTint: Color?,
    /** Icon of the share row. */
    val shareIcon: Painter,
    val shareIconTint: Color,

    // Whether this is a themed style.
    val themed: Boolean,
)
