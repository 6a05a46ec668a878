package com.selrivio.sdk.client.leaderboard

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.testing.FreshApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The View leaderboard shows the game server's rows: the top three on the podium, the rest in the list. */
@RunWith(RobolectricTestRunner::class)
class LeaderboardActivityTest {
    @get:Rule val fresh = FreshApp()

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }

    @Test
    fun theLifetimeBoardShowsTheServersRowsInRankOrder() {
        val app = RuntimeEnvironment.getApplication()
        SignInHelper.guestLogin(app, object : SignInHelper.SignInCallback {
            override fun onSignInSuccess(isNewUser: Boolean) {}
            override fun onSignInFailure() {}
        })
        idle()
        val sdk = SelriVioSDK.getInstance()
        val board = "lifetime/" + sdk.client.lifetimeLeaderboardId(sdk.client.defaultGameVariant())
        val db = FirebaseFirestore.getInstance()
        listOf("Ann" to 400L, "Bob" to 300L, "Cy" to 200L, "Dee" to 100L).forEach { (name, score) ->
            db.collection("players").document("uid-$name").set(mapOf("playerName" to name, "countryCode" to "GL"))
            db.collection("leaderboard_scores").document("row-$name")
                .set(mapOf("board" to board, "uid" to "uid-$name", "score" to score, "lmt" to 0L))
        }

        val intent = Intent(app, LeaderboardActivity::class.java)
            .putExtra(LeaderboardActivity.EXTRA_LEADERBOARD_TYPE, LeaderboardType.LIFETIME_LEADERBOARD.id())
        val activity = Robolectric.buildActivity(LeaderboardActivity::class.java, intent).setup().get()
        idle()

        assertEquals("Ann", activity.findViewById<TextView>(R.id.tvPlayerOne)!!.text.toString())
        assertEquals("Bob", activity.findViewById<TextView>(R.id.tvPlayerTwo)!!.text.toString())
        assertEquals("Cy", activity.findViewById<TextView>(R.id.tvPlayerThree)!!.text.toString())
        val list = activity.findViewById<ViewGroup>(R.id.rv_leaders)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_player)!!.text.toString() }
        assertTrue(rows.toString(), rows.contains("Dee"))
    }
}
