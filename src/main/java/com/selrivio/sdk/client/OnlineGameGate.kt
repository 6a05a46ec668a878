package com.selrivio.sdk.client

import com.selrivio.SelriVioSDK
import com.selrivio.sdk.entity.ScreenId

/**
 * Single switch for online multiplayer, read from the client's `onlineGameSupported()`.
 *
 * When unsupported, social counts are skipped ([includeSocialCounts]) and every online screen
 * ([blocksScreen]) and online route ([blocksStartRoute]) is blocked.
 */
object OnlineGameGate {
    /**
     * Volatile so a replaced provider is seen by every thread; the switch is read afresh on each
     * check rather than cached.
     */
    @Volatile
    internal var provider: () -> Boolean = { SelriVioSDK.getInstance().client.onlineGameSupported() }

    @JvmStatic
    fun isSupported(): Boolean = provider()

    internal val ONLINE_SCREENS = setOf(
        ScreenId.SOCIAL_SCREEN,
        ScreenId.ONLINE_QUICK_GAME,
        ScreenId.CREATE_ROOM,
        ScreenId.JOIN_ROOM,
        ScreenId.INVITATION_INBOX
    )

    /**
     * Each prefix ends in a slash, so a route only matches when the name is followed by a slash.
     */
    internal val ONLINE_ROUTE_PREFIXES = listOf("friends", "quickmatch", "createroom", "joinroom", "invitationinbox").map { "$it/" }

    /**
     * Screens outside the online set are never blocked, whatever the switch says.
     */
    internal fun blocksScreen(screenId: ScreenId) = screenId in ONLINE_SCREENS && !isSupported()

    internal fun blocksStartRoute(route: String) = ONLINE_ROUTE_PREFIXES.any(route::startsWith) && !isSupported()

    /** Social counts badge off switch. */
    internal fun includeSocialCounts(requested: Boolean) = requested && isSupported()
}
