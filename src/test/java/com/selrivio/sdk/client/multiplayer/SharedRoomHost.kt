/*
 * Two helpers act as a second local client in the shared-room flow, and each reports its outcome
 * only by filling a field that the tests poll. SharedRoomHost creates a room while it is being
 * constructed, stores the generated room id in code, and stores the match room in started once an
 * opponent joins. SharedRoomGuest reads the room stored under a code once, then passes it with the
 * guest to SharedRoomJoiner and stores the room in started when the game starts. Failure callbacks
 * do nothing, so on a failure the fields stay null.
 */
package com.selrivio.sdk.client.multiplayer

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.selrivio.sdk.client.multiplayer.friends.room.create.SharableRoomCreator
import com.selrivio.sdk.client.multiplayer.friends.room.create.SharableRoomCreatorCallback
import com.selrivio.sdk.client.multiplayer.invitation.sharedroom.SharedRoomJoiner
import com.selrivio.sdk.client.multiplayer.invitation.sharedroom.SharedRoomJoinerCallback
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper

/** A friend sharing a room (a second local client): the room's code, and the room once someone has joined it. */
class SharedRoomHost(owner: PlayerInfo) : SharableRoomCreatorCallback {
    /**
     * Set only by onRoomIdGenerateSuccess; it stays null while creation is pending or after it
     * fails.
     */
    var code: String? = null
    var started: MatchRoom? = null

    init {
        // Creation starts inside the constructor, so callbacks can fill code and started after the
        // object exists, with no further call needed.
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

/** A friend entering a shared room's code (a second local client): reads the room, then asks for its seat; the room once the game starts. */
class SharedRoomGuest(code: String, guest: PlayerInfo) : SharedRoomJoinerCallback {
    var started: MatchRoom? = null

    init {
        // A single-value read, so the room is read once and later changes to it never start a
        // second join.
        SDKRemoteDatabaseHelper.getSharedMatchRoomRef(code).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // If nothing is stored under the code, getValue returns null and the !! throws
                // here, so the joiner is never created and started stays null.
                SharedRoomJoiner(snapshot.getValue(MatchRoom::class.java)!!, guest, this@SharedRoomGuest).joinRoom(code)
            }
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    override fun declined() {}
    override fun onFail() {}
    override fun startGame(matchRoom: MatchRoom) { started = matchRoom }
}
