/*
 * A Robolectric test plays a quick-match bot game on OnlineGamePlayActivity. It builds the room
 * with BotFallbackProtocol, puts it in MultiPlayerDataCache and opens the screen by the room's id.
 * The guest's turns are then left to time out until the result popup, pendingAdRequest, appears.
 * The test checks the popup's text, the ply count, the leaderboard and hidden-rating counters, and
 * then the match-history screen opened from OnlineMatchResultClient's intent. Time moves on the
 * main looper's clock in large jumps on the player's turns, and in small steps with real sleeps
 * otherwise, so the bot's delayed replies arrive.
 */
package com.selrivio.sdk.client.multiplayer.game

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.R
import com.selrivio.checkers.SelriVioApplication
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.OnlineElo
import com.selrivio.sdk.client.OnlineMatchResultClient
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.matchresult.OnlineMatchResultActivity
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache
import com.selrivio.sdk.client.multiplayer.quickmatch.v2.BotFallbackProtocol
import com.selrivio.sdk.entity.PlayerInfo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import java.time.Duration

/** A game against the bot a quick match falls back to, played on the online game screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OnlineBotGameTest {

    /**
     * The cast fails if the test application is not SelriVioApplication.
     */
    private val app get() = RuntimeEnvironment.getApplication() as SelriVioApplication

    /**
     * Moves the looper's clock forward and runs every task that falls due within that span.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @get:Rule val fresh = FreshApp()

    @Test
    fun aBotGameLostOnTimeEndsOnTheResultScreenAndInTheMatchHistory() {
        Steps.signInGuest()
        // Read after the sign-in; the !! fails if no player info was stored for it.
        val me = UserClient.getPlayerInfo(1)!!
        val bot = PlayerInfo().apply {
            uid = "bot_lena"; playerName = "Lena"; playerType = 4; sdkVersion = 116; elo = 400; strength = 300
        }
        val room = BotFallbackProtocol.syntheticBotRoom(me, bot, 1, "bot_room_1", "bot_game_1", 1)
        // The intent carries only the room id, so the room has to be in the cache before the
        // screen is built.
        MultiPlayerDataCache.getInstance().setCurrentMatchRoom(app, room)
        val screen = Robolectric.buildActivity(
            OnlineGamePlayActivity::class.java, Intent().putExtra("match_room_id", "bot_room_1")
        ).setup()
        val activity = screen.get()
        // Three seconds of looper time let the screen load the room and set up the board before
        // its players are checked.
        idle(3000)
        val board = activity.board!!
        assertEquals("Lena", board.playerTwoName)

        // The player lets every turn run out: three moves in a row are played for them, the
        // fourth timeout loses the game. The bot answers each move after a human-like pause.
        val until = System.currentTimeMillis() + 90_000
        // The loop ends when the result popup exists, or after 90 seconds of wall time so that a
        // stuck game cannot hang the test.
        while (activity.pendingAdRequest == null && System.currentTimeMillis() < until) {
            // On the player's turn, with the board paused, one 61-second jump lets that turn run
            // out in a single step.
            if (board.currentPlayer == Player.PLAYER_ONE && board.isPaused) idle(61_000)
            else { Thread.sleep(100); idle(100) }
        }
        // Gives the popup time to fill in its texts before they are read.
        idle(3000)
        val popup = activity.pendingAdRequest!!
        assertEquals(app.getString(R.string.you_lost), popup.titleText.text.toString())
        assertEquals("a loss wins no points", "", popup.footerText.text.toString())
        // Six plies: three moves played for the player and three bot replies, before the fourth
        // timeout ends the game.
        assertEquals(6, board.moveHistory.size)
        // The loss is on the lifetime leaderboard; a game left before its tenth ply is not
        // counted in the hidden rating.
        assertEquals(1, LeaderboardClient.lifetimeLeaderboard(true)!!.lCnt)
        // With only six plies, the game is under the ten-ply mark, so the hidden rating still
        // counts zero games.
        assertEquals(0, OnlineElo.onlineGamesPlayed())

        // The match history (as the online dashboard opens it) lists it as a loss against the bot.
        val history = Robolectric.buildActivity(
            OnlineMatchResultActivity::class.java, OnlineMatchResultClient(app).getMatchResultsIntent(true)
        ).setup().get()
        // Lets the history screen load the stored results before its views are read.
        idle(500)
        assertEquals("1", history.findViewById<TextView>(com.selrivio.inappmarket.R.id.tv_lost_desc)!!.text.toString())
        val rows = history.findViewById<RecyclerView>(com.selrivio.inappmarket.R.id.rv_matches)!!
        // The list creates row views only during layout, so it is measured and laid out at
        // 1080×1920 before its first row is read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        val row = rows.getChildAt(0)
        assertEquals("Lena", row.findViewById<TextView>(com.selrivio.inappmarket.R.id.tv_player)!!.text.toString())
        assertEquals("Lost", row.findViewById<TextView>(com.selrivio.inappmarket.R.id.tv_result_title)!!.text.toString())
        screen.pause().stop().destroy()
    }
}
