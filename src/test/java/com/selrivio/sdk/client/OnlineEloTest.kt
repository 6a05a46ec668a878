/*
 * Checks OnlineElo's rating record: a win and a loss from a fresh start, and that the record
 * merges into the game-data JSON beside other keys and parses back out of it.
 */
package com.selrivio.sdk.client

import com.selrivio.sdk.entity.SDKGameResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class OnlineEloTest {

    @Test
    fun aWinThenALossMoveTheRatingAndKeepTheHighMark() {
        // No record yet: the client's initial rating starts it; K is 40 for the first 30 games.
        val won = OnlineElo.recorded(null, 1200, SDKGameResult.WIN, 1200)
        // Equal ratings expect half a point, so a win at K 40 gains 40 × 0.5 = 20.
        assertEquals(OnlineElo.Trio(1220, 1220, 1), won)
        val lost = OnlineElo.recorded(won, 1200, SDKGameResult.LOSE, 1200)
        // At 1220 against 1200 the expected score is about 0.53, so the loss costs about 21, down
        // to 1199. The middle value, the high mark, stays at 1220.
        assertEquals(OnlineElo.Trio(1199, 1220, 2), lost)
    }

    @Test
    fun theRecordLivesBesideTheOtherGameData() {
        val json = OnlineElo.merged("""{"coins":5}""", OnlineElo.Trio(1199, 1220, 2))
        assertTrue(json.contains("\"coins\":5"))
        assertEquals(OnlineElo.Trio(1199, 1220, 2), OnlineElo.parse(json))
        assertNull(OnlineElo.parse("""{"onlineElo":{"elo":-1,"hi":3,"games":1}}"""))
        assertEquals(480L, OnlineElo.seedFromStats(6, 0, 0))
        assertNull(OnlineElo.seedFromStats(0, 0, 0))
    }
}
