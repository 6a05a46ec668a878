package com.selrivio.sdk.client.multiplayer.quickmatch.v2

import com.selrivio.testing.FreshApp
import org.junit.Rule
import android.os.Looper
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A quick match with nobody else searching falls back to a bot after the matchmaker's wait. */
@RunWith(RobolectricTestRunner::class)
class QuickMatchBotFallbackTest {

    private fun idle() { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @get:Rule val fresh = FreshApp()

    @Test
    fun nobodyWaitingGivesABotSeat() {
        val app = RuntimeEnvironment.getApplication()
        SignInHelper.guestLogin(app, object : SignInHelper.SignInCallback {
            override fun onSignInSuccess(isNewUser: Boolean) {}
            override fun onSignInFailure() {}
        })
        repeat(5) { idle() }
        val me = UserClient.getPlayerInfo(1)!!

        val events = ArrayList<String>()
        var found: MatchRoom? = null
        val client = MatchmakingV2Client(app, 1, me, object : MatchmakingV2Client.Callback {
            override fun onSearching() { events += "searching" }
            override fun onOpponentFound(opponent: PlayerInfo) { events += "opponent" }
            override fun onMatchFound(room: MatchRoom) { events += "human" }
            override fun onBotMatchFound(room: MatchRoom) { events += "bot"; found = room }
            override fun onNoPlayers() { events += "none" }
            override fun onFail() { events += "fail" }
        })
        client.start()
        // The matchmaker seats a bot after its wait (8 s) when no other player asked meanwhile.
        val until = System.currentTimeMillis() + 15_000
        while (found == null && "fail" !in events && "none" !in events && System.currentTimeMillis() < until) idle()

        assertEquals(listOf("searching", "opponent", "bot"), events)
        assertEquals(me.uid, found!!.ownerPlayerInfo.uid)
        assertEquals(4, found!!.joinerPlayerInfo.playerType)
        assertTrue(found!!.firstTurn == 1 || found!!.firstTurn == 2)
    }
}
