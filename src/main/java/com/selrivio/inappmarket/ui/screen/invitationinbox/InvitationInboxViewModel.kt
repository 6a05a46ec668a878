/*
 * Watches the player's invitation rooms for one game variant through an InvitationInboxListener
 * and turns each delivery into row UI. init runs once: it checks the user, shows the header,
 * fetches the server time and only then starts the listener. The last room list is kept so decline
 * can drop a room locally and roomGameVariant can look one up. stopScan ends the listening and
 * also runs when the ViewModel is cleared.
 */
package com.selrivio.inappmarket.ui.screen.invitationinbox

import androidx.lifecycle.ViewModel
import com.selrivio.SelriVioSDK
import com.selrivio.sdk.callback.ServerTimeCallback
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache
import com.selrivio.sdk.client.multiplayer.friends.inbox.InvitationInboxListener
import com.selrivio.sdk.client.multiplayer.friends.inbox.InvitationListenerCallback
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Lists the friend invitations of one game variant that have not expired, as they come and go,
 * and declines them.
 */
class InvitationInboxViewModel : ViewModel() {

    private val _viewState = MutableStateFlow<InvitationInboxViewState>(InvitationInboxViewState.Loading)
    val viewState: StateFlow<InvitationInboxViewState> = _viewState.asStateFlow()

    /**
     * Makes init run once per ViewModel, however often the screen calls it.
     */
    private var initialized = false
    private var gameVariant = 0
    private var playerInfo: PlayerInfo? = null
    private var playerName = ""
    private var rematchOpponent: PlayerInfo? = null
    private var listener: InvitationInboxListener? = null
    private var rooms: List<MatchRoom> = emptyList()

    fun init(gameVariant: Int, opponentUid: String?) {
        if (initialized) return
        initialized = true
        this.gameVariant = gameVariant
        val user = SelriVioSDK.getInstance().user
        val info = UserClient.getPlayerInfo(gameVariant)
        // A user without player info for this variant counts as missing too; nothing else is set
        // up then, so no scan starts.
        if (user == null || info == null) {
            _viewState.value = InvitationInboxViewState.UserMissing
            return
        }
        playerInfo = info
        playerName = user.playerName.orEmpty()
        // A rematch hint is kept only for an opponent the friends cache knows.
        if (!opponentUid.isNullOrEmpty()) {
            rematchOpponent = PlayWithFriendsCache.getInstance().getPlayerInfo(opponentUid)
        }
        _viewState.value = InvitationInboxViewState.LoadingWithHeader(playerName, info)
        // Expiry is judged against the server time, not the device clock.
        SDKRemoteDatabaseHelper.getServerTime(object : ServerTimeCallback {
            override fun onSuccess(serverTime: Long) {
                // A second server-time reply does not start a second listener.
                if (listener != null) return
                val scan = InvitationInboxListener(gameVariant, info, object : InvitationListenerCallback {
                    override fun onDataChange(matchRooms: List<MatchRoom>) {
                        showRooms(matchRooms)
                    }

                    override fun onError() {
                        _viewState.value = InvitationInboxViewState.Failed
                    }
                }, serverTime)
                listener = scan
                scan.startScan()
            }

            override fun onFailed() {
                _viewState.value = InvitationInboxViewState.Failed
            }
        })
    }

    private fun showRooms(matchRooms: List<MatchRoom>) {
        // Kept for decline and roomGameVariant.
        rooms = matchRooms
        val sdk = SelriVioSDK.getInstance()
        val showVariant = sdk.client.showGameVariant()
        // The variant title is filled only when the client wants variants shown, and then from the
        // room's opponentGameVariant.
        val rows = matchRooms.map { room ->
            InvitationRowUi(
                roomId = room.roomId,
                ownerName = room.ownerPlayerInfo?.playerName.orEmpty(),
                ownerPlayerInfo = room.ownerPlayerInfo,
                gameVariantTitle = if (showVariant) sdk.clientCallback.gameVariantTitle(room.opponentGameVariant) else null,
                matchRoom = room,
            )
        }
        // Sent on every empty delivery, including after the last invitation is declined.
        if (rows.isEmpty()) {
            SDKAnalyticsCommon.sendCustomEvent("NoInvitations", "InvitationInbox", "NoInvitations", "NoInvitations")
        }
        val rematch = rematchOpponent
        val info = playerInfo ?: return
        // The empty state is chosen on each delivery, whether or not rows exist; a known rematch
        // opponent makes it RematchWaiting.
        _viewState.value = InvitationInboxViewState.Loaded(
            playerName = playerName,
            playerInfo = info,
            invitations = rows,
            emptyState = if (rematch != null) EmptyState.RematchWaiting(rematch.playerName) else EmptyState.NoInvitations,
        )
    }

    /** The game variant the room with [roomId] was created for, else the inbox's own. */
    fun roomGameVariant(roomId: String): Int =
        rooms.firstOrNull { it.roomId == roomId }?.gameVariant ?: gameVariant

    /** Removes the invitation remotely and from the list at once. */
    fun decline(roomId: String) {
        val info = playerInfo ?: return
        SDKAnalyticsCommon.sendCustomEvent("InvitationDeclined", "InvitationInbox", "InvitationDeclined", "InvitationDeclined")
        // Writing null deletes that record. The local list is updated without waiting for the
        // write, so rooms a, b become b at once.
        SDKRemoteDatabaseHelper.friendsMatchRoomRecord(gameVariant, info.uid, roomId).setValue(null)
        showRooms(rooms.filter { it.roomId != roomId })
    }

    fun stopScan() {
        listener?.leaveRoom()
        // Clearing the field means repeated calls, such as from back and then onCleared, do
        // nothing more.
        listener = null
    }

    override fun onCleared() {
        super.onCleared()
        stopScan()
    }
}
