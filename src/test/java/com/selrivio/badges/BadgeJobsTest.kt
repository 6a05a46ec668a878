/*
 * These Robolectric tests drive the badge flows across real screens: a two-player game played to a
 * win, the dashboard popup that reveals the new badge, the badge list, sharing from a badge's
 * popup, and the achievements screen. Every activity a test opens goes through open() into opened,
 * and close() tears them down after each test. click() finds a Compose node by its text and walks
 * up to the nearest clickable ancestor. settle() then lets the looper, background work and drawing
 * catch up. Tests that need an unlocked badge create it directly with unlockedFirstVictory()
 * instead of playing a game.
 */
package com.selrivio.badges

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesStandIn
import com.selrivio.badges.data.BadgesService
import com.selrivio.sdk.client.AchievementsClient
import com.selrivio.sdk.client.PlayGamesAchievementSender
import com.selrivio.sdk.client.achievements.AchievementsActivity
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.view.activity.DashboardActivity
import com.selrivio.checkers.view.activity.MultiPlayerActivity
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.screen.badges.BadgeListScreen
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.start.AppRunner
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowWebView
import java.time.Duration

/** The badge jobs as the player meets them: a game won, its badge revealed, listed and shared. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class BadgeJobsTest {

    @get:Rule
    val fresh = FreshApp()

    @Before
    fun webView() {
        // A device has a WebView; without one the ad manager declines to initialise AdMob.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
    }

    /**
     * This list holds every controller returned by open(), in the order they were opened, so that
     * close() can destroy each of them.
     */
    private val opened = ArrayList<ActivityController<out Activity>>()

    private fun <T : Activity> open(controller: ActivityController<T>): ActivityController<T> = controller.also { opened += it }

    /**
     * Closes what the test opened and lets Compose's last frame run: a frame still pending when the
     * test ends (the reveal's confetti) would hold the process-wide frame clock from the next test.
     */
    @After
    fun close() {
        // Activities are torn down last-opened first. The isDestroyed check skips any activity
        // that is already destroyed.
        opened.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // One second of looper time lets any pending Compose frame run before the next test
        // starts.
        idle(1000)
        PlayGamesStandIn.reset()
    }

    /**
     * This advances the main looper's clock by the given time, running every task due in that
     * span. The default is half a second.
     */
    private fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun nodes(activity: Activity): List<SemanticsNode> = AppRunner.composeNodes(activity.window.decorView)

    private fun texts(activity: Activity) = AppRunner.composeTexts(activity.window.decorView)

    /** Clicks the nearest clickable node around the first one showing [text]. */
    private fun click(activity: Activity, text: String) {
        // This picks the first node that has a Text entry exactly equal to text. orEmpty() makes
        // nodes with no text simply fail to match.
        var node: SemanticsNode? = nodes(activity).firstOrNull { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }
        assertNotNull("no \"$text\" in ${texts(activity)}", node)
        // Text nodes often sit inside a clickable row or button, so the loop climbs parents until
        // it finds one with OnClick. If no ancestor is clickable, node becomes null and the !!
        // below throws.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Settling after the click lets the popup or screen it opens be composed and drawn before
        // the next lookup.
        settle(activity)
    }

    /**
     * Runs the looper and draws the window: Compose measures changed content (a popup over the
     * list) when the view draws.
     */
    private fun settle(activity: Activity, times: Int = 4) = repeat(times) {
        // Each round idles the looper for half a second, then sleeps 20 ms of real time so work on
        // other threads can finish, then draws. The default 4 rounds come to about 2 s of looper
        // time.
        idle()
        Thread.sleep(20)
        AppRunner.drawFrame(activity.window.decorView)
    }

    /**
     * A short game (21 moves) in which the side moving first blocks every piece of the other side:
     * each move's squares (from, to, and each further square of a capture) as (row, col), row 0 at
     * the bottom, player one's side.
     */
    private val blockade = listOf(
        listOf(2 to 2, 3 to 3), listOf(5 to 5, 4 to 4), listOf(3 to 3, 5 to 5), listOf(6 to 4, 4 to 6),
        listOf(2 to 6, 3 to 7), listOf(7 to 3, 6 to 4), listOf(3 to 7, 5 to 5, 7 to 3), listOf(5 to 1, 4 to 2),
        listOf(7 to 3, 5 to 1, 3 to 3), listOf(7 to 5, 6 to 4), listOf(2 to 4, 3 to 5), listOf(5 to 7, 4 to 6),
        listOf(3 to 5, 5 to 7, 7 to 5), listOf(7 to 7, 6 to 6), listOf(7 to 5, 5 to 7), listOf(7 to 1, 6 to 2),
        listOf(2 to 0, 3 to 1), listOf(5 to 3, 4 to 4), listOf(3 to 3, 5 to 5, 7 to 3, 5 to 1),
        listOf(6 to 0, 4 to 2, 2 to 0), listOf(1 to 3, 2 to 2),
    )

    /**
     * This adds one single-player win to the first parent variant, then unlocks badges with false,
     * meaning the reveal has not been seen. runBlocking makes sure the badge is stored before the
     * test opens any screen.
     */
    private fun unlockedFirstVictory() {
        com.selrivio.checkers.model.GameVariant.parentGameVariants().first().increaseSinglePlayerWinCount()
        kotlinx.coroutines.runBlocking { BadgesService.unlockBadges(false) }
    }

    /**
     * This opens the nav host straight at the badge list's route and records it in opened. It then
     * waits until the screen shows at least five texts before returning.
     */
    private fun badgeList(): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SdkNavHostActivity::class.java)
            .putExtra(SdkNavHostActivity.EXTRA_START_ROUTE, BadgeListScreen.routeFor())
        val list = open(Robolectric.buildActivity(SdkNavHostActivity::class.java, intent)).setup().get()
        // The rows load off the main thread.
        Steps.idleUntil(Duration.ofMillis(500), list.window.decorView) { texts(list).size >= 5 }
        return list
    }

    @Test
    fun aWonTwoPlayerGameRevealsItsBadgeOnTheDashboardAndTheListShowsItUnlockedFirst() {
        // The app launch runs first and gets 3 s so its start-up work is done before the dashboard
        // opens.
        open(Steps.launch())
        idle(3000)
        val dashboard = open(Robolectric.buildActivity(DashboardActivity::class.java)).setup()
        idle(3000)
        // The dashboard opens with the daily reward; the player closes it (which claims it).
        dashboard.get().findViewById<View>(R.id.ivDailyRewardClose)!!.performClick()
        settle(dashboard.get())
        // The dashboard is paused and stopped but not destroyed, so the same controller can be
        // restarted later, when the reveal is expected.
        dashboard.pause().stop()

        val game = open(Robolectric.buildActivity(MultiPlayerActivity::class.java, Intent())).setup().get()
        idle(3000) // the coin toss popup closes by itself
        // board is read after the 3 s wait, once the toss has chosen which player moves first.
        val board = game.board!!
        // The toss picks the side that moves first; the other side's game is the same turned round.
        val turned = board.currentPlayer == Player.PLAYER_TWO
        for (move in blockade) {
            for ((row, col) in move) {
                // When player two moves first, every square is mirrored as (7 - row, 7 - col), so
                // the same blockade plays for either side. For example, (2, 2) becomes (5, 5).
                if (turned) game.onSquareTapped(7 - row, 7 - col) else game.onSquareTapped(row, col)
                // Each tap gets a second of looper time so a move, including each hop of a
                // capture, completes before the next tap.
                idle(1000)
            }
        }
        // The blockade leaves the other side with no move, so the side that moved first must be
        // recorded as the winner.
        assertEquals(if (turned) GameResult.PLAYER_TWO_WON else GameResult.PLAYER_ONE_WON, board.result)
        // The game's end stores the play and computes the badges off the main thread.
        Steps.idleUntil(Duration.ofMillis(500)) { BadgesService.badgeToReveal() != null }

        // Back on the dashboard, its popup chain reveals the new badge.
        dashboard.restart().start().resume()
        val activity = dashboard.get()
        // Six rounds rather than four give the dashboard's popup chain time to reach the reveal.
        settle(activity, 6)
        assertTrue(texts(activity).toString(), activity.getString(R.string.reveal) in texts(activity))
        click(activity, activity.getString(R.string.reveal))
        // After the reveal, badge 3's title is on screen, so the won two-player game unlocked that
        // badge.
        assertTrue(texts(activity).toString(), activity.getString(R.string.badge_3_title) in texts(activity))

        // The list shows it unlocked, ahead of the locked ones.
        val shown = texts(badgeList())
        // "1/40" is the count text: one badge of forty unlocked.
        assertTrue(shown.toString(), "1/40" in shown)
        // The two titles are kept in the order they are shown. Badge 3, which is unlocked, comes
        // before badge 1, which is still locked here.
        val rows = shown.filter { it in listOf(activity.getString(R.string.badge_3_title), activity.getString(R.string.badge_1_title)) }
        assertEquals(activity.getString(R.string.badge_3_title), rows.first())
        // The unlocked label appears above badge 1's title, so the unlocked section comes ahead of
        // the locked rows.
        assertTrue(shown.indexOf(activity.getString(R.string.badge_unlocked)) < shown.indexOf(activity.getString(R.string.badge_1_title)))
    }

    @Test
    fun anUnlockedBadgeIsSharedAsTextFromItsDetailPopup() {
        unlockedFirstVictory()
        val list = badgeList()
        val title = list.getString(R.string.badge_1_title)
        click(list, title)
        // The expected share text is the badge_share_text string formatted with the badge title
        // and the app name. Both buttons must send exactly this text.
        val text = list.getString(R.string.badge_share_text, title, list.getString(R.string.app_name))

        click(list, list.getString(R.string.share_via_whatsapp))
        // nextStartedActivity returns the intent that the click started.
        val whatsApp = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, whatsApp.action)
        // The first share button sends straight to one app by setting its package, without a
        // chooser.
        assertEquals("com.whatsapp", whatsApp.`package`)
        assertEquals(text, whatsApp.getStringExtra(Intent.EXTRA_TEXT))

        click(list, list.getString(R.string.share_via_more))
        // The "more" button wraps the same SEND intent in a system chooser.
        val chooser = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated, so the warning is suppressed to read the
        // chooser's inner intent.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theAchievementsScreenListsWhatWasSentToPlayGames() {
        // Two achievements are defined. ach_hundred_games has 100 steps, which the screen shows as
        // a 40/100 fraction.
        PlayGamesStandIn.define("ach_first_win", 0)
        PlayGamesStandIn.define("ach_hundred_games", 100)
        // A bare Activity is enough to create the Play Games achievements client.
        val host = open(Robolectric.buildActivity(Activity::class.java)).setup().get()
        val sender = PlayGamesAchievementSender(PlayGames.getAchievementsClient(host))
        // runBlocking makes the unlock and the step update complete before the achievements screen
        // opens.
        kotlinx.coroutines.runBlocking {
            sender.unlock("ach_first_win")
            sender.setSteps("ach_hundred_games", 40)
        }

        // The screen is opened with the intent the app's AchievementsClient builds.
        val intent = AchievementsClient(host).achievementIntent
        val screen = open(Robolectric.buildActivity(AchievementsActivity::class.java, intent)).setup().get()
        settle(screen, 6)
        val shown = texts(screen)
        // Each achievement's status is the text that comes right after its id. For the unlocked
        // achievement that status is the unlocked label.
        assertEquals(shown.toString(), screen.getString(R.string.achievement_unlocked), shown[shown.indexOf("ach_first_win") + 1])
        assertEquals(shown.toString(), "40/100", shown[shown.indexOf("ach_hundred_games") + 1])
    }
}
