package com.selrivio.inappmarket.ui.theme.matchmaking

import androidx.compose.ui.graphics.Color
import unnamed.HostState
import unnamed.n75

/**
 * The matchmaking confirmation surface for one style: its colors, images and card slots.
 */
class MatchmakingStyle(
    // The surface + the header treatment.
    val background: Color?,
    /** Optional header background image. */
    val headerBg: n75?,
    /** Header title color. */
    val headerTitle: Color,
    val divider: Color?,
    // Close button image.
    val close: n75,

    // Opponent-found copy: title / secondary color.
    val title: Color,
    val subtitle: Color,

    // The two confirmation cards (you vs. them) and their text colors.
    val selfCard: HostState,
    val selfTopEdge: Color,
    val opponentCard: HostState,
    val opponentTopEdge: Color?,
    val cardText: Color,
    val cardSecondaryText: Color,

    /** The badge drawn around "VS". */
    val vsBadge: HostState,
    /** Color of the "VS" text. */
    val vsText: Color,

    // Search loader: the ring, the portrait silhouette and the progress dots.
    val ring: Color,
    val disc: Color,
    /** The portrait silhouette inside the ring. */
    val placeholder: n75,
    /** Tint for the silhouette. */
    val placeholderTint: Color?,
    val searchSegments: Color,
    val dots: Color,
    /** Drawable ids of the avatars shown while searching. */
    val searchingAvatars: List<Int>?,

    // "Waiting for opponent": the info rows and the share row.
    val infoCard: HostState,
    val infoLabel: Color,
    val infoLine: Color,
    val infoBody: Color,
    /** Icon of the tip row. */
    val tipIcon: n75,
    /** Tint for [tipIcon]. */
    val tipIconTint: Color?,
    /** Icon of the share row. */
    val shareIcon: n75,
    val shareIconTint: Color,

    // Whether this is a themed style.
    val themed: Boolean,
)
