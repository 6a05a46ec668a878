/*
 * Checks MatchmakingV2Protocol's conversions without Android. A matchmaker payload map becomes a
 * result and then a synthetic MatchRoom, incomplete payloads give null, and request parameters
 * drop the values that are unknown.
 */
package com.selrivio.sdk.client.multiplayer.quickmatch.v2

import com.selrivio.sdk.entity.PlayerInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MatchmakingV2ProtocolTest {

    /**
     * A minimal playerInfo map; type defaults to 1, and the bot seat passes 4.
     */
    private fun player(uid: String, type: Int = 1) = mapOf("uid" to uid, "playerName" to uid, "playerType" to type)

    @Test
    fun matchedPayloadBecomesARoom() {
        // seat arrives as the Double 2.0, as a JSON number can, and players come out of seat
        // order. The result still has seat 2 and lists seat 1 ("me") first. gameFormat is expected
        // to be 3, though the payload names none.
        val result = MatchmakingV2Protocol.parseResult(
            mapOf(
                "matchId" to "m1", "gameId" to "g1", "seat" to 2.0,
                "players" to listOf(
                    mapOf("seat" to 2, "playerInfo" to player("bot", 4)),
                    mapOf("seat" to 1, "playerInfo" to player("me")),
                ),
            )
        )!!
        assertEquals(2, result.seat)
        assertEquals(3, result.gameFormat)
        assertEquals("me", result.players[0].info.uid)
        assertEquals("bot", result.botSeat()?.uid)
        // The owner is this client's player and the joiner is the bot; firstTurn is the 1 passed
        // in.
        val room = MatchmakingV2Protocol.syntheticMatchRoom(result, 1)
        assertEquals("me", room.ownerPlayerInfo.uid)
        assertEquals("bot", room.joinerPlayerInfo.uid)
        assertEquals(1, room.firstTurn)
    }

    @Test
    fun incompletePayloadsAreRefused() {
        assertNull(MatchmakingV2Protocol.parseResult(mapOf("matchId" to "m1", "gameId" to "g1", "seat" to 1)))
        assertNull(
            MatchmakingV2Protocol.parseResult(
                mapOf("matchId" to "m1", "gameId" to "g1", "seat" to 1, "players" to listOf(mapOf("seat" to 1, "playerInfo" to player("me"))))
            )
        )
    }

    @Test
    fun requestParamsLeaveOutUnknowns() {
        val info = PlayerInfo().apply { uid = "me"; score = 10 }
        // From 14 recent bot uids only the last ten, b5 to b14, are kept. The null, -1 and empty
        // arguments count as unknown, so their keys are left out.
        val params = MatchmakingV2Protocol.matchParams(info, null, (1..14).map { "b$it" }, -1, "")
        assertEquals((5..14).map { "b$it" }, params["recentBotUids"])
        assertFalse(params.containsKey("lastWaitSeconds"))
        assertFalse(params.containsKey("last10"))
        assertFalse(params.containsKey("elo"))
        val payload = MatchmakingV2Protocol.requestPayload(1, info, 116, params, botsSupported = true)
        assertTrue(payload["botsSupported"] as Boolean)
        assertEquals("me", (payload["playerInfo"] as Map<*, *>)["uid"])
    }
}
