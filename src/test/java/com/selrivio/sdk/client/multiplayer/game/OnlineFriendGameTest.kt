/*
 * Robolectric tests play an online game between two clients sharing one room id. This device's
 * guest plays on OnlineGamePlayActivity, and Ann plays through a second GamePlayManagerV5 whose
 * Friend callback logs what reaches her. startGame caches a room owned by Ann, opens the screen on
 * it and starts Ann's manager, then idles until both sides are ready. The tests cover chat in both
 * directions, a connection that drops and returns, Ann timing out three turns in a row, Ann
 * leaving, and whether the quick chat's title can be told apart from its panel's fill. Time moves
 * by idling the main looper plus short real sleeps.
 */
package com.selrivio.sdk.client.multiplayer.game

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.firebase.database.FirebaseDatabase
import com.selrivio.checkers.R
import com.selrivio.checkers.SelriVioApplication
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.OnlineGameData
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity
import com.selrivio.sdk.callback.GamePlayCallback
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.multiplayer.MultiPlayerDataCache
import com.selrivio.sdk.entity.EmojiChat
import com.selrivio.sdk.entity.GameChatEntry
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.SDKGameResultMethod
import com.selrivio.start.AppRunner
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import unnamed.JsonConverter
import java.time.Duration

/**
 * A game with a friend: this device's player on the online game screen, the friend a second local
 * client (its own game manager on the same room in the database stand-in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OnlineFriendGameTest {

    @get:Rule val fresh = FreshApp()

    private val app get() = RuntimeEnvironment.getApplication() as SelriVioApplication

    /**
     * Defaults to 500 ms of looper time. Each call then sleeps 20 ms of real time so work done
     * outside the main looper can post back.
     */
    private fun idle(millis: Long = 500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); Thread.sleep(20)
    }

    /** The friend's client: what reaches it. */
    private class Friend : GamePlayCallback {
        /**
         * Entries are kept in arrival order as short strings, so tests can compare the whole log
         * or its last entry. Callbacks that add nothing are never checked.
         */
        val events = ArrayList<String>()
        override fun onEmojiSent(emojiChat: EmojiChat) {}
        override fun onEmojiReceived(emojiChat: EmojiChat) { events += "emoji:" + emojiChat.name }
        override fun onMoveReceived(postion: String) { events += "move" }
        override fun opponentReady() { events += "ready" }
        override fun onTick(estimationTime: Long) {}
        override fun opponentLeft() { events += "left" }
        override fun onChatMessageReceived(msg: String) { events += "chat:$msg" }
        override fun quitGame() {}
        override fun onMoveSent() {}
        override fun onDrawRequestReceived(gameResultMethod: SDKGameResultMethod) {}
        override fun onDrawRequestDeclined() {}
        override fun onTimeout() {}
        override fun onError() {}
        override fun onNetworkLost() { events += "network-lost" }
        override fun onChatDismissed() {}
        override fun onDrawRequestAccepted() {}
    }

    /** This device's guest joins the friend's room; the friend moves second. */
    private fun startGame(friend: Friend): Pair<OnlineGamePlayActivity, GamePlayManagerV5> {
        Steps.signInGuest()
        val me = UserClient.getPlayerInfo(1)!!
        val ann = PlayerInfo().apply { uid = "friend-ann"; playerName = "Ann"; sdkVersion = 116; elo = 420 }
        val room = MatchRoom().apply {
            roomId = "friends_room"; gameId = "friends_game"; gameVariant = 1
            ownerPlayerInfo = ann; joinerPlayerInfo = me; firstTurn = 2
        }
        // The screen receives only the room id, so the room is cached before the screen is built.
        MultiPlayerDataCache.getInstance().setCurrentMatchRoom(app, room)
        val activity = Robolectric.buildActivity(
            OnlineGamePlayActivity::class.java, Intent().putExtra("match_room_id", "friends_room")
        ).setup().get()
        // Ann's manager needs an Activity, so a bare one is built for it. It joins as "friend-ann"
        // on the same room object the screen uses.
        val annClient = GamePlayManagerV5(Robolectric.buildActivity(Activity::class.java).setup().get(), "friend-ann", room, friend)
        annClient.startGame()
        // Six idles, three seconds of looper time, let both sides exchange their ready signals
        // before any test acts.
        repeat(6) { idle() }
        return activity to annClient
    }

    @Test
    fun chatMessagesReachTheOtherSide() {
        val friend = Friend()
        val (activity, ann) = startGame(friend)
        // Ann has received exactly one event so far: the screen's ready signal.
        assertEquals(listOf("ready"), friend.events)

        ann.sendChatMessage("good luck")
        idle()
        // The message opens the chat panel, with the message as the opponent's.
        assertTrue(activity.gameChatView!!.isOpen)
        // single() fails unless the panel holds exactly one entry.
        val entry = activity.gameChatView!!.entries.single()
        assertEquals("good luck" to GameChatEntry.Sender.OPPONENT, entry.content to entry.sender)

        // The reply goes through the screen's own manager, so it must arrive as the newest entry
        // in Ann's log.
        activity.gamePlayManager!!.sendChatMessage("thanks")
        idle()
        assertEquals("chat:thanks", friend.events.last())
    }

    @Test
    fun aConnectionBackWithinTheGraceTimeGoesOnWithTheGame() {
        val friend = Friend()
        val (activity, _) = startGame(friend)
        val board = activity.board!!
        // Five seconds offline and then back online. The board still being IN_PROCESS shows that a
        // gap this short ends nothing.
        FirebaseDatabase.getInstance().goOffline()
        idle(5_000)
        FirebaseDatabase.getInstance().goOnline()
        idle()
        assertEquals(GameResult.IN_PROCESS, board.result)

        // The player's move still reaches the friend.
        val move = board.availableMoves.first()
        // A move is two taps: first the piece's square, then the target square.
        activity.onSquareTapped(move.fromRow, move.fromCol)
        activity.onSquareTapped(move.toRow, move.toCol)
        // Four idles give the move time to be written and to reach Ann's client.
        repeat(4) { idle() }
        assertEquals("move", friend.events.last())
        // After the move, the turn has passed to Ann's side.
        assertEquals(Player.PLAYER_TWO, board.currentPlayer)
    }

    @Test
    fun aFriendWhoLetsThreeTurnsRunOutHasLeft() {
        val friend = Friend()
        val (activity, _) = startGame(friend)
        val board = activity.board!!
        // The player moves at once; the friend never does: each of their turns runs out and a move
        // is played for them, and after the third in a row they count as gone.
        var turns = 0
        while (activity.pendingAdRequest == null && turns < 6) {
            if (board.currentPlayer == Player.PLAYER_ONE && board.isPaused) {
                val move = board.availableMoves.first()
                activity.onSquareTapped(move.fromRow, move.fromCol)
                activity.onSquareTapped(move.toRow, move.toCol)
                turns++
                repeat(3) { idle() }
            } else idle(70_000)
        }
        assertEquals(GameResult.PLAYER_TWO_LEFT, board.result)
        // Six plies: the player moves three times, and after each move a move is played for Ann.
        // Her third one in a row marks her as gone.
        assertEquals(6, board.moveHistory.size)
        assertEquals(app.getString(R.string.opponent_left_result), activity.pendingAdRequest!!.subtitleText.text.toString())
    }

    @Test
    fun theFriendLeavingWinsTheGame() {
        val friend = Friend()
        val (activity, ann) = startGame(friend)
        // Ann leaves through her own manager, and the screen learns of it only through the shared
        // room.
        ann.leaveGame()
        repeat(4) { idle() }
        assertEquals(GameResult.PLAYER_TWO_LEFT, activity.board!!.result)
        assertEquals(app.getString(R.string.you_won), activity.pendingAdRequest!!.titleText.text.toString())
        // A win shows the points earned in the footer.
        assertTrue(activity.pendingAdRequest!!.footerText.text.startsWith("Points won: "))
    }

    /** Emoji opens the quick chat: its title is drawn in a colour that shows clearly on the panel's fill. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theQuickChatsTitleShowsOnItsFill() {
        val (activity, _) = startGame(Friend())
        // The panel's popup asks for a frame after every frame; unpaused, each frame moves the clock
        // on and the turn timers run out within one idle.
        ShadowChoreographer.setPaused(true)
        activity.binding.emojiButton.performClick()
        // Ten rounds of 100 ms. Since frames are paused, every window root is drawn by hand so the
        // popup's Compose content is laid out and its semantics exist.
        repeat(10) { idle(100); AppRunner.roots().forEach { AppRunner.drawFrame(it) } }
        val quickChat = app.getString(R.string.sdk_quick_chat)
        // Searches every window's Compose nodes for the quick-chat text. single() fails if the
        // title is missing or appears more than once, and it keeps the root so that the right
        // window is drawn.
        val (root, title) = AppRunner.roots().flatMap { root ->
            AppRunner.composeNodes(root)
                .filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == quickChat } }
                .map { root to it.boundsInWindow }
        }.single()
        // Draws that window into a bitmap, so the title's pixels can be read back.
        val frame = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(frame))
        val pixels = (title.left.toInt() until title.right.toInt()).flatMap { x -> (title.top.toInt() until title.bottom.toInt()).map { y -> frame.getPixel(x, y) } }
        // The colour that appears most often inside the title's box is taken as the fill, since
        // the letters cover fewer pixels than the background around them.
        val fill = pixels.groupingBy { it }.eachCount().maxBy { it.value }.key
        // A sum of channel differences from 0 to 765: pure white against black gives 255 × 3 =
        // 765.
        fun distance(c: Int) = Math.abs(Color.red(c) - Color.red(fill)) + Math.abs(Color.green(c) - Color.green(fill)) + Math.abs(Color.blue(c) - Color.blue(fill))
        // At least one pixel must differ from the fill by more than 150. For example, with a fill
        // of (40,40,40), a pixel at (100,100,100) gives 180 and passes.
        assertTrue("the title's text is not told apart from the fill", pixels.maxOf { distance(it) } > 150)
    }
}
