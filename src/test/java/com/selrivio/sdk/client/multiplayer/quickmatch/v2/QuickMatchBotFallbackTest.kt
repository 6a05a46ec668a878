package com.selrivio.sdk.client.multiplayer.quickmatch.v2

import android.os.Looper
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.R
import com.selrivio.checkers.SelriVioApplication
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.entity.Client
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.RemoteConfigHolder
import unnamed.SelriVioClientCallback
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper

/** A quick match with nobody else searching falls back to a bot after the matchmaker's wait. */
@RunWith(RobolectricTestRunner::class)
class QuickMatchBotFallbackTest {

    private fun idle() { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test
    fun nobodyWaitingGivesABotSeat() {
        val app = RuntimeEnvironment.getApplication() as SelriVioApplication
        SelriVioSDK.mInstance = SelriVioSDK(
            app, Client.CHECKERS, app.getString(R.string.web_client_id),
            app.getString(R.string.licensng_key_purchase), SelriVioClientCallback(app)
        )
        SignInHelper.guestLogin(app, object : SignInHelper.SignInCallback {
            override fun onSignInSuccess(isNewUser: Boolean) {}
            override fun onSignInFailure() {}
        })
        repeat(5) { idle() }
        // One process has one remote config; here each test has a new application, so the SDK's
        // cached config is pointed at the one this application set its defaults on.
        SDKRemoteConfigHelper::class.java.getDeclaredField("mFirebaseRemoteConfig")
            .apply { isAccessible = true }.set(SDKRemoteConfigHelper, RemoteConfigHolder.config)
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
