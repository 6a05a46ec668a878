/*
 * Mutable bean with a no-argument constructor so the database mapper can fill it; the secondary
 * constructor only sets the two players. creationDate starts as the server-time marker and becomes
 * a number after the write, which getCreationDateLong turns into milliseconds.
 */
package com.selrivio.sdk.entity

import com.google.firebase.database.Exclude
import com.google.firebase.database.ServerValue

/**
 * The single game record of a match with an older app version: both players, the current move
 * and chat message, and whether the game is still on (with who quit once it is not). Written
 * whole on every change.
 */
class GameRoomV2() {
    var ownerPlayerInfo: PlayerInfo? = null
    var joinerPlayerInfo: PlayerInfo? = null
    var currentMove: MoveData? = null
    var currentChat: ChatData? = null
    var quitterId: String? = null

    /** Stored under "active". */
    var active: Boolean = true

    /** The server's creation time once written; the server-time marker before that. */
    var creationDate: Any? = ServerValue.TIMESTAMP

    constructor(ownerPlayerInfo: PlayerInfo?, joinerPlayerInfo: PlayerInfo?) : this() {
        this.ownerPlayerInfo = ownerPlayerInfo
        this.joinerPlayerInfo = joinerPlayerInfo
    }

    @Exclude
    fun isActive(): Boolean = active

    /** Ends the game, recording [quitterId] as the player who left. */
    fun setActive(active: Boolean, quitterId: String?) {
        this.active = active
        this.quitterId = quitterId
    }

    /** Creation time in server milliseconds, 0 until the server has stamped it. */
    @Exclude
    fun getCreationDateLong(): Long = (creationDate as? Number)?.toLong() ?: 0L
}
