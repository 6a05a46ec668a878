/*
 * Lists the three status values the opponent slot can show.
 */
package com.selrivio.inappmarket.ui.screen.quickmatch

/** Status line under the opponent slot of the quick-match waiting room. */
enum class OpponentStatus {
    Waiting,
    Searching,
    Connecting,
}
