/*
 * The in-game chat panel's calls out to the screen hosting it.
 */
package com.selrivio.sdk.client.chat

import android.view.View

/** What the in-game chat panel asks of its game screen. */
interface GameChatUiListener {
    /**
     * Called when the panel wants to be closed.
     */
    fun onCloseRequested()

    /** The emoji button of the panel was tapped; [sourceView] is the button. */
    fun onEmojiRequested(sourceView: View)

    /** Block or unblock the opponent's messages. */
    fun onBlockRequested()

    /** A message was typed while the opponent is blocked. */
    fun onSendWhileBlocked()

    /**
     * Gets the panel's current number of unread messages each time it changes.
     */
    fun onUnreadCountChanged(nbrUnread: Int)
}
