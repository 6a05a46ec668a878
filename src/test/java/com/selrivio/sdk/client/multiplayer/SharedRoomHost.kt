package com.selrivio.sdk.client.multiplayer

import com.selrivio.sdk.client.multiplayer.friends.room.create.SharableRoomCreator
import com.selrivio.sdk.client.multiplayer.friends.room.create.SharableRoomCreatorCallback
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo

/** A friend sharing a room (a second local client): the room's code, and the room once someone has joined it. */
class SharedRoomHost(owner: PlayerInfo) : SharableRoomCreatorCallback {
    var code: String? = null
    var started: MatchRoom? = null

    init {
        SharableRoomCreator(1, owner, this).createRoom()
    }

    override fun onRoomIdGenerateSuccess(roomId: String) { code = roomId }
    override fun onRoomIdGenerateFailed() {}
    override fun onFail() {}
    override fun opponentRequested(opponentInfo: PlayerInfo) {}
    override fun opponentJoined(matchRoom: MatchRoom) { started = matchRoom }
    override fun opponentOldApp(matchRoom: MatchRoom) {}
    override fun roomExpired() {}
}
