/*
 * Runs a whole quick match as a signed-in guest through MatchmakingV2Client against the live
 * matchmaker. Callback events are recorded in the order they arrive. The test waits until a bot
 * room, a failure or a no-players answer comes, then checks the exact event sequence and the room.
 */
package com.selrivio.sdk.client.multiplayer.quickmatch.v2

import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Rule
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A quick match with nobody else searching falls back to a bot after the matchmaker's wait. */
@RunWith(RobolectricTestRunner::class)
class QuickMatchBotFallbackTest {

    @get:Rule val fresh = FreshApp()

    @Test
    fun nobodyWaitingGivesABotSeat() {
        val app = RuntimeEnvironment.getApplication()
        Steps.signInGuest()
        // The player info for game variant 1; the !! fails the test if there is none.
        val me = UserClient.getPlayerInfo(1)!!

        val events = ArrayList<String>()
        var found: MatchRoom? = null
        val client = MatchmakingV2Client(app, 1, me, object : MatchmakingV2Client.Callback {
            override fun onSearching() { events += "searching" }
            override fun onOpponentFound(opponent: PlayerInfo) { events += "opponent" }
            override fun onMatchFound(room: MatchRoom) { events += "human" }
            // Only the bot path fills found, so a human match leaves it null.
            override fun onBotMatchFound(room: MatchRoom) { events += "bot"; found = room }
            override fun onNoPlayers() { events += "none" }
            override fun onFail() { events += "fail" }
        })
        // Only client.start() begins the search; building the client starts nothing.
        client.start()
        // The matchmaker seats a bot after its wait (8 s) when no other player asked meanwhile.
        Steps.idleUntil { found != null || "fail" in events || "none" in events }

        // The opponent event is expected before the bot event, so it fires for a bot opponent too.
        // Any extra or missing event fails the comparison.
        assertEquals(listOf("searching", "opponent", "bot"), events)
        assertEquals(me.uid, found!!.ownerPlayerInfo.uid)
        // The joiner has player type 4, the same type the protocol test gives its bot seat.
        assertEquals(4, found!!.joinerPlayerInfo.playerType)
        assertTrue(found!!.firstTurn == 1 || found!!.firstTurn == 2)
    }
}
