package com.selrivio.inappmarket.ui.screen.joinroom

import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Rule
import com.selrivio.sdk.client.multiplayer.friends.room.create.SharableRoomCreator
import com.selrivio.sdk.client.multiplayer.friends.room.create.SharableRoomCreatorCallback
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Two local players meet through a shared room's code; a code nobody made finds no room. */
@RunWith(RobolectricTestRunner::class)
class RoomCodeTest {

    @get:Rule val fresh = FreshApp()

    /** A guest. */
    @Before
    fun signIn() {
        Steps.signInGuest()
    }

    @Test
    fun aFriendJoinsByTheRoomCode() {
        val host = PlayerInfo().apply { uid = "host-ann"; playerName = "Ann"; sdkVersion = 1_000 }
        var code: String? = null
        var started: MatchRoom? = null
        val creator = SharableRoomCreator(1, host, object : SharableRoomCreatorCallback {
            override fun onRoomIdGenerateSuccess(roomId: String) { code = roomId }
            override fun onRoomIdGenerateFailed() {}
            override fun onFail() {}
            override fun opponentRequested(opponentInfo: PlayerInfo) {}
            override fun opponentJoined(matchRoom: MatchRoom) { started = matchRoom }
            override fun opponentOldApp(matchRoom: MatchRoom) {}
            override fun roomExpired() {}
        })
        creator.createRoom()
        Steps.idleUntil { code != null }
        assertEquals(8, code!!.length)

        val joiner = JoinRoomViewModel()
        joiner.init(null, JoinRoomViewModel.REQUEST_SHARED_ROOM, 1)
        assertEquals(JoinRoomViewState.EnterCode, joiner.viewState.value)
        joiner.submitCode(code!!)
        Steps.idleUntil { joiner.viewState.value is JoinRoomViewState.StartGame && started != null }

        val room = (joiner.viewState.value as JoinRoomViewState.StartGame).room
        assertEquals("Ann", room.ownerPlayerInfo.playerName)
        assertEquals(room.gameId, started!!.gameId)
        assertTrue(room.firstTurn == 1 || room.firstTurn == 2)
    }

    @Test
    fun aCodeWithoutARoomHasExpired() {
        val joiner = JoinRoomViewModel()
        joiner.init(null, JoinRoomViewModel.REQUEST_SHARED_ROOM, 1)
        joiner.submitCode("12345678")
        Steps.idleUntil { joiner.viewState.value == JoinRoomViewState.RoomExpired }
        assertEquals(JoinRoomViewState.RoomExpired, joiner.viewState.value)
    }
}
