/*
 * Gets one call per entry as it is added; a lambda can implement it.
 */
package com.selrivio.sdk.callback

import com.selrivio.sdk.entity.GameChatEntry

/** Told of every entry added to a match's chat history. */
fun interface GameChatHistoryListener {
    fun onEntryAdded(entry: GameChatEntry)
}
