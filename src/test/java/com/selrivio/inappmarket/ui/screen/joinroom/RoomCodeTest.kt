/*
 * Checks that a room can be joined by its code within one process. SharedRoomHost plays the owner
 * and publishes a code, and JoinRoomViewModel plays the friend who submits it. Both sides work
 * asynchronously, so each step polls with Steps.idleUntil until the expected state appears. A
 * guest sign-in runs before each test.
 */
package com.selrivio.inappmarket.ui.screen.joinroom

import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Rule
import com.selrivio.sdk.client.multiplayer.SharedRoomHost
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
        val ann = SharedRoomHost(host)
        // The code is set once the host has its room, and it is eight characters long.
        Steps.idleUntil { ann.code != null }
        assertEquals(8, ann.code!!.length)

        val joiner = JoinRoomViewModel()
        // With REQUEST_SHARED_ROOM the view model starts by waiting for a typed code, shown as
        // EnterCode.
        joiner.init(null, JoinRoomViewModel.REQUEST_SHARED_ROOM, 1)
        assertEquals(JoinRoomViewState.EnterCode, joiner.viewState.value)
        joiner.submitCode(ann.code!!)
        // Waits for both sides: the joiner reaching StartGame and the host's started being set.
        Steps.idleUntil { joiner.viewState.value is JoinRoomViewState.StartGame && ann.started != null }

        val room = (joiner.viewState.value as JoinRoomViewState.StartGame).room
        assertEquals("Ann", room.ownerPlayerInfo.playerName)
        // Both sides must hold the same gameId, and firstTurn must name one of the two players, 1
        // or 2.
        assertEquals(room.gameId, ann.started!!.gameId)
        assertTrue(room.firstTurn == 1 || room.firstTurn == 2)
    }

    @Test
    fun aCodeWithoutARoomHasExpired() {
        val joiner = JoinRoomViewModel()
        joiner.init(null, JoinRoomViewModel.REQUEST_SHARED_ROOM, 1)
        // An eight-character code that no host created ends in RoomExpired.
        joiner.submitCode("12345678")
        Steps.idleUntil { joiner.viewState.value == JoinRoomViewState.RoomExpired }
        assertEquals(JoinRoomViewState.RoomExpired, joiner.viewState.value)
    }
}
