package com.selrivio.sdk.client.league

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.testing.FreshApp
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The View weekly league lists this week's board of the game server in rank order. */
@RunWith(RobolectricTestRunner::class)
class LeagueActivityTest {
    @get:Rule val fresh = FreshApp()

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }

    @Test
    fun theWeeklyLeagueListsThisWeeksBoard() {
        val app = RuntimeEnvironment.getApplication()
        SignInHelper.guestLogin(app, object : SignInHelper.SignInCallback {
            override fun onSignInSuccess(isNewUser: Boolean) {}
            override fun onSignInFailure() {}
        })
        idle()
        val sdk = SelriVioSDK.getInstance()
        val now = Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY; minimalDaysInFirstWeek = 4 }
        val board = "weekly/" + sdk.client.weeklyLeaderboardId(sdk.client.defaultGameVariant()) +
            "/" + now.weekYear + "/" + now.get(Calendar.WEEK_OF_YEAR)
        val db = FirebaseFirestore.getInstance()
        listOf("Bob" to 300L, "Ann" to 400L).forEach { (name, score) ->
            db.collection("players").document("uid-$name").set(mapOf("playerName" to name, "countryCode" to "GL"))
            db.collection("leaderboard_scores").document("row-$name")
                .set(mapOf("board" to board, "uid" to "uid-$name", "score" to score, "lmt" to 0L))
        }

        val intent = Intent(app, LeagueActivity::class.java).putExtra(LeagueActivity.EXTRA_LEAGUE_TYPE, LeagueType.WEEKLY.id())
        val activity = Robolectric.buildActivity(LeagueActivity::class.java, intent).setup().get()
        idle()

        val list = activity.findViewById<ViewGroup>(R.id.rv_leaders)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_player)!!.text.toString() }
        assertEquals(listOf("Ann", "Bob"), rows)
    }
}
