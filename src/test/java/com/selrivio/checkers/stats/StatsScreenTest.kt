/*
 * Checks that finished games feed the stats screen and the shared counters. A paused game one
 * capture from the end is written straight into the paused_game table. A single-player screen and
 * a two-player screen are each resumed from it, and the winning capture is tapped. The stats
 * screen and the AppSessionUtils counters are read before and after, and every check compares
 * against the earlier value rather than a fixed number. openStats waits until the content view is
 * visible before anything is read.
 */
package com.selrivio.checkers.stats

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.gson.Gson
import com.selrivio.checkers.model.GameData
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Level
import com.selrivio.checkers.model.Move
import com.selrivio.checkers.model.PausedGame
import com.selrivio.checkers.model.Piece
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.view.activity.MultiPlayerActivity
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity
import com.selrivio.checkers.view.activity.StatsActivity
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DatabaseProvider
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StatsScreenTest {
    @get:Rule val fresh = FreshApp()

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** A paused game where player one captures the last piece of player two. */
    private fun pauseOneCaptureFromTheEnd(mode: Int, variant: GameVariant) {
        // An 8x8 board with one piece per side. Player one is at (2,2) and player two diagonally
        // next to it at (3,3), with (4,4) empty, so the jump from (2,2) to (4,4) takes player
        // two's last piece.
        val pieces = Array(8) { Array(8) { Piece.EMPTY } }
        pieces[2][2] = Piece.PLAYER_ONE
        pieces[3][3] = Piece.PLAYER_TWO
        // The two moves that led there, player one's and then player two's, leave player one to
        // move when the game resumes.
        val played = arrayListOf(Move(1, 1, 2, 2, -1, -1, false, null, Player.PLAYER_ONE), Move(4, 4, 3, 3, -1, -1, false, null, Player.PLAYER_TWO))
        val data = GameData(Level.LEVEL_1, played, pieces, GameResult.IN_PROCESS)
        // INSERT OR REPLACE is keyed by PausedGame.gameId(mode, variant, level), so a later call
        // with the same key overwrites the row. Different modes give separate rows. The game data
        // is stored as Gson JSON with a saved time of 0.
        DatabaseProvider.get().writableDatabase.execSQL(
            "INSERT OR REPLACE INTO paused_game (id, game_variant, game_mode, game_data, saved_time) VALUES (?, ?, ?, ?, ?)",
            arrayOf<Any>(PausedGame.gameId(mode, variant, Level.LEVEL_1), variant.id, mode, Gson().toJson(data), 0L)
        )
    }

    private fun openStats(): StatsActivity {
        val stats = Robolectric.buildActivity(StatsActivity::class.java, Intent().putExtra("extra_stats_source", "Dashboard")).setup().get()
        // Polls in 50 ms steps until the content is visible, so the results and charts read
        // afterwards are loaded.
        Steps.idleUntil(Duration.ofMillis(50)) { stats.binding.content.visibility == View.VISIBLE }
        return stats
    }

    @Test
    fun finishedGamesAreCountedPerVariantAndLevel() {
        val variant = GameVariant.AMERICAN_CHECKERS
        GameVariant.setSelectedGameVariant(variant)
        variant.setDifficultyLevel(Level.LEVEL_1)
        val before = openStats()
        // [0][0] is read as the level-1 win count, and it is later matched against the first bar's
        // winCount.
        val wins = before.results.getValue(variant)[0][0]
        val twoPlayer = variant.localMultiPlayerPlayCount
        // The donut's centre title is parsed as an integer. The test expects it to rise by one
        // across both games, not by two.
        val totalBefore = before.binding.donutChart.centerTitle.toInt()
        val computerWins = unnamed.AppSessionUtils.computerWinCount()
        val played = unnamed.AppSessionUtils.playedGameCount()
        // collectStats with StatsSelector(25) returns a count per variant, and only this variant's
        // entry is compared.
        val variantWins = unnamed.AppSessionUtils.collectStats(unnamed.StatsSelector(25)).getValue(variant)

        // a single-player game won by the player's last capture
        pauseOneCaptureFromTheEnd(1, variant)
        // Mode 1 was written just above, and this single-player screen resumes from that row. The
        // two-player screen below resumes from mode 2.
        val game = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, Intent().putExtra("extra_resume", true)).setup().get()
        idle(1000)
        // Selects the piece at (2,2), then taps (4,4) to jump over (3,3).
        game.onSquareTapped(2, 2)
        game.onSquareTapped(4, 4)
        // 3000 ms lets the game end and record its result before the board is checked.
        idle(3000)
        assertEquals(GameResult.PLAYER_ONE_WON, game.board!!.result)

        // a two-player game ended the same way
        pauseOneCaptureFromTheEnd(2, variant)
        val local = Robolectric.buildActivity(MultiPlayerActivity::class.java, Intent().putExtra("extra_resume", true)).setup().get()
        idle(1000)
        local.onSquareTapped(2, 2)
        local.onSquareTapped(4, 4)
        idle(3000)
        assertEquals(GameResult.PLAYER_ONE_WON, local.board!!.result)

        val stats = openStats()
        assertEquals(variant, stats.selectedVariant)
        // The level-1 win count rises by one for the single-player win. The two-player game shows
        // up as one more in localMultiPlayerPlayCount instead.
        assertEquals(wins + 1, stats.results.getValue(variant)[0][0])
        assertEquals(totalBefore + 1, stats.binding.donutChart.centerTitle.toInt())
        // level 1 is the first bar of the variant's chart
        assertEquals(wins + 1, stats.binding.levelChart.bars[0].winCount)
        assertEquals(twoPlayer + 1, variant.localMultiPlayerPlayCount)
        // the same counts as the badges and the profile read them
        assertEquals(computerWins + 1, unnamed.AppSessionUtils.computerWinCount())
        assertEquals(played + 1, unnamed.AppSessionUtils.playedGameCount())
        assertEquals(variantWins + 1, unnamed.AppSessionUtils.collectStats(unnamed.StatsSelector(25)).getValue(variant))
        // another variant's tab shows its own levels
        val tabs = stats.binding.variantTabs
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { it.tag == GameVariant.RUSSIAN_CHECKERS.key }.performClick()
        // The click above found the tab whose tag equals the Russian variant's key. After it, the
        // selected variant is Russian and the level chart has one bar per level.
        assertEquals(GameVariant.RUSSIAN_CHECKERS, stats.selectedVariant)
        assertEquals(Level.levels().size, stats.binding.levelChart.bars.size)
    }
}
