/*
 * Checks the leaderboard and league screens against scores written straight into Firestore. Each
 * test signs in a guest and writes a players profile and a leaderboard_scores row per name for one
 * board name. It then opens the screen, waits until the list has rows, and reads names from the
 * podium views and the list. The Elo test binds a single row through the adapter alone.
 */
package com.selrivio.sdk.client.league

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.sdk.client.leaderboard.LeaderboardActivity
import com.selrivio.sdk.client.leaderboard.LeaderboardAdapter
import com.selrivio.sdk.entity.LeaderBoardRow
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The View leaderboard and league screens show the game server's board in rank order. */
@RunWith(RobolectricTestRunner::class)
class LeaderScreensTest {
    @get:Rule val fresh = FreshApp()

    private val app get() = RuntimeEnvironment.getApplication()
    private val client get() = SelriVioSDK.getInstance().client

    /** Signs in a guest, then stores [scores] on the board [board] names, on the game server. */
    private fun guestWithBoard(board: () -> String, vararg scores: Pair<String, Long>) {
        // Sign-in comes first and board is called after it, so the board name is built from the
        // signed-in client.
        Steps.signInGuest()
        val name = board()
        val db = FirebaseFirestore.getInstance()
        // Each name gets a profile document uid-<name> and a score document row-<name>, so
        // repeating a name overwrites both.
        scores.forEach { (player, score) ->
            db.collection("players").document("uid-$player").set(mapOf("playerName" to player, "countryCode" to "GL"))
            db.collection("leaderboard_scores").document("row-$player")
                .set(mapOf("board" to name, "uid" to "uid-$player", "score" to score, "lmt" to 0L))
        }
    }

    /**
     * Returns only once the list shows a player, so the assertions see loaded data.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get().also { Steps.idleUntil { listedPlayers(it).isNotEmpty() } }

    private fun listedPlayers(activity: Activity): List<String> {
        val list = activity.findViewById<ViewGroup>(R.id.rv_leaders)!!
        // Measuring and laying out at 1080 by 1920 makes the list create its rows without a
        // window. Only rows that fit are created, which is why a test checks for a name rather
        // than the full list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_player)!!.text.toString() }
    }

    @Test
    fun theLifetimeBoardShowsTheServersRowsInRankOrder() {
        // With four scores, the top three fill the podium views and Dee must show in the list.
        guestWithBoard({ "lifetime/" + client.lifetimeLeaderboardId(client.defaultGameVariant()) },
            "Ann" to 400L, "Bob" to 300L, "Cy" to 200L, "Dee" to 100L)
        val activity = open(LeaderboardActivity::class.java,
            Intent().putExtra(LeaderboardActivity.EXTRA_LEADERBOARD_TYPE, LeaderboardType.LIFETIME_LEADERBOARD.id()))

        assertEquals("Ann", activity.findViewById<TextView>(R.id.tvPlayerOne)!!.text.toString())
        assertEquals("Bob", activity.findViewById<TextView>(R.id.tvPlayerTwo)!!.text.toString())
        assertEquals("Cy", activity.findViewById<TextView>(R.id.tvPlayerThree)!!.text.toString())
        val rows = listedPlayers(activity)
        assertTrue(rows.toString(), rows.contains("Dee"))
    }

    @Test
    fun anEloBoardRowShowsThePlayersName() {
        // The client hides the ELO tab, so the adapter is given an ELO row directly.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The trailing lambda is an empty click handler.
        val adapter = LeaderboardAdapter(activity, "uid-me", SelriVioSDK.getInstance().clientCallback.sdkTheme(),
            LeaderboardType.ELO_LEADERBOARD, listOf(LeaderBoardRow(uid = "uid-Dee", rn = 4, pn = "Dee", cc = "GL", sc = 1200))) {}
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 0)

        assertEquals("Dee", holder.itemView.findViewById<TextView>(R.id.tv_player)!!.text.toString())
    }

    @Test
    fun theWeeklyLeagueListsThisWeeksBoard() {
        guestWithBoard({
            // A Monday first day with a four-day minimum first week gives ISO-8601 week numbering.
            // The board name becomes weekly/<id>/<week year>/<week>.
            val now = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY; minimalDaysInFirstWeek = 4 }
            "weekly/" + client.weeklyLeaderboardId(client.defaultGameVariant()) + "/" + now.weekYear + "/" + now.get(Calendar.WEEK_OF_YEAR)
        }, "Bob" to 300L, "Ann" to 400L)
        val activity = open(LeagueActivity::class.java, Intent().putExtra(LeagueActivity.EXTRA_LEAGUE_TYPE, LeagueType.WEEKLY.id()))

        // Bob was written first yet Ann is listed first, so the order follows score: 400 before
        // 300.
        assertEquals(listOf("Ann", "Bob"), listedPlayers(activity))
    }

    @Test
    fun lastWeeksLeagueListsThePlayersBelowTheTopThree() {
        guestWithBoard({
            // Returns last week's number and its year, in that order.
            val (week, year) = DateUtils.getLastWeek()
            "weekly/" + client.weeklyLeaderboardId(client.defaultGameVariant()) + "/" + year + "/" + week
        }, "Ann" to 400L, "Bob" to 300L, "Cy" to 200L, "Dee" to 100L, "Eve" to 50L)
        val activity = open(PastLeagueActivity::class.java, Intent().putExtra(PastLeagueActivity.EXTRA_LEAGUE_TYPE, LeagueType.WEEKLY.id()))

        // Ann, Bob and Cy hold the top three places, so the list holds only the fourth and fifth,
        // Dee and Eve.
        assertEquals(listOf("Dee", "Eve"), listedPlayers(activity))
    }
}
