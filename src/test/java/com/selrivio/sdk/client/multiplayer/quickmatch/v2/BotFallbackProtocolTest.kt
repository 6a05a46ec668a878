/*
 * Checks BotFallbackProtocol's pure functions without Android, using a served JSON config and
 * hand-built history rows. The first test parses the config and reads thresholds and waits from
 * it. The second counts streaks over history lists taken newest first and picks a relief bot.
 */
package com.selrivio.sdk.client.multiplayer.quickmatch.v2

import com.selrivio.sdk.client.multiplayer.quickmatch.v2.BotFallbackProtocol.HistoryRow
import com.selrivio.sdk.entity.PlayerInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BotFallbackProtocolTest {

    private val served = """{"version":4,"initialWarmupGames":2,"streakLength":{"0":3,"2":5},"roomWaitSeconds":8,
        "scoreBands":[3000,1000,6000],"bandExpansion":{"0":{"0":0,"3":1}}}"""

    @Test
    fun aBotRelievesAStreakOnlyAfterTheWarmUp() {
        val cfg = BotFallbackProtocol.parseConfig(served)!!
        assertEquals(listOf(1000L, 3000L, 6000L), cfg.scoreBands)
        assertEquals(2, cfg.scoreBandFor(3000))
        // With initialWarmupGames at 2, one game is still inside the warm-up, so no threshold
        // applies (-1).
        assertEquals(-1, cfg.thresholdFor(1, 0))
        // The expected 3 and 5 are the two streakLength entries, so the second argument chooses
        // between them once the warm-up is over.
        assertEquals(3, cfg.thresholdFor(2, 1))
        assertEquals(5, cfg.thresholdFor(2, 3))
        assertEquals(8, BotFallbackProtocol.roomWaitSecondsFor(cfg, BotFallbackProtocol.Affinity.HATER))
        // a config without its required fields is refused as a whole
        assertNull(BotFallbackProtocol.parseConfig("""{"version":4,"roomWaitSeconds":8}"""))
    }

    @Test
    fun theStreakCountsMismatchedHumansUpToABotOrASimilarGame() {
        val mismatch = HistoryRow(isBot = false, similar = false)
        assertEquals(2, BotFallbackProtocol.mismatchStreak(listOf(mismatch, mismatch, HistoryRow(true, null), mismatch)))
        assertEquals(1, BotFallbackProtocol.mismatchStreak(listOf(mismatch, HistoryRow(false, true), mismatch)))
        assertEquals(2, BotFallbackProtocol.botStreak(listOf(HistoryRow(true, null), HistoryRow(true, null), mismatch)))
        val bots = listOf(1300L, 900L, 1100L).map { elo -> PlayerInfo().apply { uid = "b$elo"; this.elo = elo } }
        // Of the Elo values 1300, 900 and 1100, the lowest, b900, is picked.
        assertEquals("b900", BotFallbackProtocol.reliefBot(bots)?.uid)
    }
}
