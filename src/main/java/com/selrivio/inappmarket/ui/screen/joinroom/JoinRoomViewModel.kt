/*
 * Drives the join-room screen through one state flow. init() either joins a room id it is given
 * or, for a shared-room request without one, waits for submitCode(). Both paths go through join(),
 * which reads the room record once. A room that is still free goes to a SharedRoomJoiner or an
 * InvitationRoomJoiner, whose callbacks move the state to StartGame or Failed. The joiner is kept
 * in a field so that leaveRoom(), which onCleared() also calls, can leave the room.
 */
package com.selrivio.inappmarket.ui.screen.joinroom

import androidx.lifecycle.ViewModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.ValueEventListener
import com.selrivio.SelriVioSDK
import com.selrivio.sdk.client.OnlineGameGate
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.multiplayer.invitation.inbox.InvitationRoomJoiner
import com.selrivio.sdk.client.multiplayer.invitation.inbox.InvitationRoomJoinerCallback
import com.selrivio.sdk.client.multiplayer.invitation.sharedroom.SharedRoomJoiner
import com.selrivio.sdk.client.multiplayer.invitation.sharedroom.SharedRoomJoinerCallback
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.sdk.utils.SDKLoggingHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Joins a friend's room: a shared room by its code ([REQUEST_SHARED_ROOM]) or an invitation room
 * from the inbox. A room is joined only while nobody else joins or has joined it and it is not
 * the player's own.
 */
class JoinRoomViewModel : ViewModel() {

    /**
     * Starts as Loading, so the screen shows progress until init() picks EnterCode or Failed or
     * starts a join. Every later change replaces the whole state.
     */
    private val _viewState = MutableStateFlow<JoinRoomViewState>(JoinRoomViewState.Loading)
    val viewState: StateFlow<JoinRoomViewState> = _viewState.asStateFlow()

    /**
     * Makes a second init() call change nothing and start no second join.
     */
    private var initialized = false
    private var requestCode = REQUEST_SHARED_ROOM
    private var gameVariant = 0
    /**
     * Set only after a free room is found, so a leaveRoom() call before that finds both joiners
     * null.
     */
    private var sharedRoomJoiner: SharedRoomJoiner? = null
    private var invitationRoomJoiner: InvitationRoomJoiner? = null

    fun init(roomId: String?, requestCode: Int, gameVariant: Int) {
        if (initialized) return
        initialized = true
        this.requestCode = requestCode
        this.gameVariant = gameVariant
        if (!OnlineGameGate.isSupported()) {
            _viewState.value = JoinRoomViewState.Failed
            return
        }
        when {
            // A given id wins over the request code and is joined directly. The request code still
            // decides which record path is read.
            !roomId.isNullOrEmpty() -> join(roomId)
            // Without an id, only a shared room can be joined, by typing its code. An invitation
            // request with no id has nothing to join and fails.
            requestCode == REQUEST_SHARED_ROOM -> _viewState.value = JoinRoomViewState.EnterCode
            else -> _viewState.value = JoinRoomViewState.Failed
        }
    }

    /** Joins the shared room with the typed [code]; codes of another length are ignored. */
    fun submitCode(code: String) {
        // Accepts a code only while the screen asks for one, so a second tap after the state has
        // moved to Loading is ignored. An incomplete code such as "1234" is dropped by isComplete.
        if (_viewState.value != JoinRoomViewState.EnterCode || !RoomCodeInput.isComplete(code)) return
        SDKAnalyticsCommon.sendCustomEvent("SharingRoomJoin", "SharingRoomJoin", "JoinClick", "JoinClick")
        join(code)
    }

    private fun join(roomId: String) {
        // Loading is set before the read, so from here on submitCode() rejects further codes.
        _viewState.value = JoinRoomViewState.Loading
        try {
            if (requestCode == REQUEST_SHARED_ROOM) {
                SDKRemoteDatabaseHelper.getSharedMatchRoomRef(roomId)
                    .addListenerForSingleValueEvent(roomReader { room -> joinSharedRoom(roomId, room) })
            } else {
                // Invitation records sit under the player's own uid, so without player info for
                // this variant there is no path to read.
                val info = UserClient.getPlayerInfo(gameVariant)
                if (info == null) {
                    _viewState.value = JoinRoomViewState.Failed
                    return
                }
                SDKRemoteDatabaseHelper.friendsMatchRoomRecords(gameVariant, info.uid)
                    .child(roomId)
                    .addListenerForSingleValueEvent(roomReader { room -> joinInvitationRoom(room) })
            }
        } catch (e: DatabaseException) {
            SDKLoggingHelper.logException(TAG, e)
            _viewState.value = JoinRoomViewState.Failed
        }
    }

    /** Reads the room once; a missing, taken or own room counts as expired. */
    private fun roomReader(onFree: (MatchRoom) -> Unit) = object : ValueEventListener {
        // Runs once per read. The room counts as free only if it exists, has no pending or settled
        // joiner, and its owner's uid differs from the signed-in user's. Joining one's own room
        // ends in Failed.
        override fun onDataChange(snapshot: DataSnapshot) {
            val room = if (snapshot.exists()) snapshot.getValue(MatchRoom::class.java) else null
            val myUid = SelriVioSDK.getInstance().user?.uid
            when {
                room == null || room.toBeJoiner != null || room.joinerPlayerInfo != null ->
                    _viewState.value = JoinRoomViewState.RoomExpired
                room.ownerPlayerInfo?.uid == myUid -> _viewState.value = JoinRoomViewState.Failed
                else -> onFree(room)
            }
        }

        // A cancelled read, for example one denied by database rules, fails the join.
        override fun onCancelled(error: DatabaseError) {
            _viewState.value = JoinRoomViewState.Failed
        }
    }

    private fun joinSharedRoom(roomId: String, room: MatchRoom) {
        // Player info follows the room's game variant, not the one passed to init(), so a typed
        // code for another variant joins with that variant's player info.
        val info = UserClient.getPlayerInfo(room.gameVariant)
        if (info == null) {
            _viewState.value = JoinRoomViewState.Failed
            return
        }
        // Waiting is set before joinRoom() runs, so any callback, even an immediate one, replaces
        // it rather than being overwritten by it.
        showWaiting(info, room)
        val joiner = SharedRoomJoiner(room, info, object : SharedRoomJoinerCallback {
            override fun declined() {
                _viewState.value = JoinRoomViewState.Failed
            }

            override fun onFail() {
                _viewState.value = JoinRoomViewState.Failed
            }

            override fun startGame(matchRoom: MatchRoom) {
                _viewState.value = JoinRoomViewState.StartGame(matchRoom)
            }
        })
        // Stored before joinRoom() so that leaveRoom() can reach the joiner while the join is
        // still in progress.
        sharedRoomJoiner = joiner
        joiner.joinRoom(roomId)
    }

    private fun joinInvitationRoom(room: MatchRoom) {
        // Here player info comes from init()'s variant, while the joiner gets the room's own
        // variant.
        val info = UserClient.getPlayerInfo(gameVariant)
        if (info == null) {
            _viewState.value = JoinRoomViewState.Failed
            return
        }
        showWaiting(info, room)
        val joiner = InvitationRoomJoiner(room.gameVariant, info, object : InvitationRoomJoinerCallback {
            override fun onFail() {
                _viewState.value = JoinRoomViewState.Failed
            }

            override fun startGame(matchRoom: MatchRoom) {
                _viewState.value = JoinRoomViewState.StartGame(matchRoom)
            }
        })
        invitationRoomJoiner = joiner
        joiner.joinRoom(room)
    }

    private fun showWaiting(info: com.selrivio.sdk.entity.PlayerInfo, room: MatchRoom) {
        val sdk = SelriVioSDK.getInstance()
        // When the client hides variants, the title is null and the icon is 0.
        val showVariant = sdk.client.showGameVariant()
        _viewState.value = JoinRoomViewState.Waiting(
            selfPlayerInfo = info,
            ownerPlayerInfo = room.ownerPlayerInfo,
            gameVariantTitle = if (showVariant) sdk.clientCallback.gameVariantTitle(room.gameVariant) else null,
            gameVariantIcon = if (showVariant) sdk.clientCallback.gameVariantImage(room.gameVariant) else 0,
        )
    }

    /** Leaves whichever room was joined; safe before any room was found. */
    fun leaveRoom() {
        // A throw is only logged, but one from the shared joiner skips the invitation joiner. The
        // fields are cleared either way, so a later call does nothing.
        try {
            sharedRoomJoiner?.leaveRoom()
            invitationRoomJoiner?.leaveRoom()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
        sharedRoomJoiner = null
        invitationRoomJoiner = null
    }

    /**
     * Leaving on clear releases the room when the screen goes away without an explicit leave.
     */
    override fun onCleared() {
        super.onCleared()
        leaveRoom()
    }

    companion object {
        private const val TAG = "JoinRoomViewModel"

        /** Request code of a shared room joined by its code. */
        const val REQUEST_SHARED_ROOM = 9013

        /** Request code of an invitation accepted in the inbox. */
        const val REQUEST_INVITATION = 9014
    }
}
