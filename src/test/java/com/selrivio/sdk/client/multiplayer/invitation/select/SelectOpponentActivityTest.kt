/*
 * Exercises the opponent picker under Robolectric for a signed-in guest, with a second player
 * already stored on the server. Each test opens the screen through `open`, drives it with clicks
 * followed by main-looper idling, and then checks the views, the signed-in user or the activity's
 * result. Before each test, `signInGuestBesideAnn` must run so that the guest uid and the second
 * player's record exist. After each test, `closeTheScreens` destroys every opened controller.
 */
package com.selrivio.sdk.client.multiplayer.invitation.select

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.facebook.AccessToken
import com.facebook.internal.FacebookInitProvider
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import com.selrivio.SelriVioSDK
import com.selrivio.sdk.R
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.multiplayer.invitation.inbox.InvitationRoomJoiner
import com.selrivio.sdk.client.multiplayer.invitation.inbox.InvitationRoomJoinerCallback
import com.selrivio.sdk.client.multiplayer.SharedRoomGuest
import com.selrivio.sdk.entity.Friend
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/**
 * The View opponent picker (SelectOpponentActivity) for a signed-in guest, with a second player
 * "Ann" in the game server's store: Facebook login, an invitation, a shareable room.
 */
@RunWith(RobolectricTestRunner::class)
class SelectOpponentActivityTest {

    @get:Rule val fresh = FreshApp()

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var guestUid: String
    /**
     * Built with the same player type, 2, that an unlinked guest keeps, as the cancelled-login
     * test checks.
     */
    private val ann = User.Builder().uid("ann").playerName("Ann").searchKey("ann").sdkVersion(116).playerType(2).build()

    /**
     * Runs the main looper eight times and sleeps 20 ms between passes, so work finished on other
     * threads can post its callbacks before the next pass.
     */
    private fun idle() = repeat(8) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Before
    fun signInGuestBesideAnn() {
        // Creates the Facebook content provider by hand, so its SDK setup runs before any login
        // button is pressed.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        // Kept so tests can check that logging in keeps the guest's uid rather than making a new
        // player.
        guestUid = Steps.signInGuest().uid!!
        // Stored under uid "ann", which the search, friend row and shared room all resolve.
        SDKRemoteDatabaseHelper.playerRecord("ann").set(ann)
    }

    /**
     * Records every controller `open` builds, so the teardown can pause, stop and destroy each
     * one.
     */
    private val opened = ArrayList<ActivityController<SelectOpponentActivity>>()

    private fun open(): SelectOpponentActivity {
        // Game variant 1 must match the variant the invitation joiner uses, or the two sides would
        // not meet.
        val intent = Intent(app, SelectOpponentActivity::class.java).putExtra(SelectOpponentActivity.EXTRA_GAME_VARIANT, 1)
        // `setup()` drives the activity through create, start and resume before the looper is
        // idled.
        return Robolectric.buildActivity(SelectOpponentActivity::class.java, intent).also { opened += it }.setup().get().also { idle() }
    }

    /** The screen is closed (its invitation room left), so no later test meets it. */
    @After
    fun closeTheScreens() = opened.forEach { it.pause().stop().destroy() }

    /**
     * The `!!` fails the test at once if the id is not in the current layout.
     */
    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick().also { idle() }

    private fun visibility(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.visibility

    /** The rows a list shows, laid out as on a phone's screen. */
    private fun rows(activity: Activity, list: Int): List<View> {
        // A recycler creates row views only once it is measured and laid out, so it is sized here
        // to exactly 1080 by 400 pixels.
        val rv = activity.findViewById<ViewGroup>(list)!!
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 400)
        // Only rows that fit the 400-pixel height exist as children.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun assertMatchedWithAnn(activity: Activity) {
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("ann", shadowOf(activity).resultIntent.getStringExtra("opponent_uid"))
        // The result must carry the opponent's uid and match type 3; a missing extra would read as
        // 0.
        assertEquals(3, shadowOf(activity).resultIntent.getIntExtra("match_type", 0))
    }

    @Test
    fun facebookLoginMakesTheGuestAFacebookAccountAndShowsItsFriends() {
        val activity = open()
        assertEquals(View.VISIBLE, visibility(activity, R.id.fb_login))

        click(activity, R.id.fb_login)
        // The guest's own player (same uid, progress kept) is now a permanent account with the
        // Facebook account linked to it.
        val user = SelriVioSDK.getInstance().getUser()!!
        assertEquals(guestUid, user.uid)
        assertEquals(3, user.playerType)
        // The linked Facebook id is the current access token's user id.
        assertEquals(AccessToken.getCurrentAccessToken()!!.userId, user.fid)
        assertTrue(FirebaseAuth.getInstance().currentUser!!.providerData.any { it.providerId == "facebook.com" })
        // The rebuilt screen lists the Facebook friends who play (none yet) instead of the button.
        assertEquals(View.GONE, visibility(activity, R.id.fb_login))
        assertEquals(View.VISIBLE, visibility(activity, R.id.tv_no_facebook_friends))
    }

    @Test
    fun theDevicesFacebookAccountLogsInAgainAfterASignOutAsTheSamePlayer() {
        // The first login links a Facebook account to this guest's uid.
        click(open(), R.id.fb_login)
        // The sign-out wipes the app's data; the device's Facebook account stays.
        UserClient.signOut(app); Steps.idleUntil { SelriVioSDK.getInstance().getUser() == null }
        // A new guest signs in after the wipe; the next login must find the earlier player
        // instead.
        Steps.signInGuest()
        click(open(), R.id.fb_login)
        // Passes only if the login resolves the device's Facebook account to the first guest's
        // uid, not the new guest's.
        assertEquals(guestUid, SelriVioSDK.getInstance().getUser()!!.uid)
    }

    @Test
    fun aCancelledFacebookLoginKeepsTheGuestAndOffersTheButtonAgain() {
        val activity = open()
        // Reset in `finally` so a failing click cannot leave later tests with cancelled logins.
        LoginManager.cancelLogin = true
        try {
            click(activity, R.id.fb_login)
        } finally {
            LoginManager.cancelLogin = false
        }
        // Type 2 is the guest type; a completed login would have made it 3.
        assertEquals(2, SelriVioSDK.getInstance().getUser()!!.playerType)
        assertNull(AccessToken.getCurrentAccessToken())
        assertEquals(View.VISIBLE, visibility(activity, R.id.fb_login))
        // The spinner is hidden, so the screen is not stuck waiting for the login.
        assertEquals(View.INVISIBLE, visibility(activity, R.id.pb_fb_login_loading))
    }

    @Test
    fun playingAGameFriendInvitesHerAndTheMatchStartsWhenSheJoins() {
        // Written before the screen opens, so its friend list loads this friend on start.
        SDKRemoteDatabaseHelper.friendsListRecord(guestUid).document("ann").set(Friend("ann", 1L))
        val activity = open()
        rows(activity, R.id.rv_game_friends)[0].findViewById<View>(R.id.tv_play)!!.performClick()
        idle()
        assertEquals("Ann", activity.findViewById<TextView>(R.id.tv_player_two)!!.text.toString())

        // Ann's client answers the invitation the screen's room creator wrote for her.
        var started: MatchRoom? = null
        InvitationRoomJoiner(1, ann.buildPlayer(), object : InvitationRoomJoinerCallback {
            override fun onFail() {}
            override fun startGame(matchRoom: MatchRoom) { started = matchRoom }
        }).joinRoom(MatchRoom().apply { roomId = guestUid })
        idle()
        assertTrue(started != null)
        assertMatchedWithAnn(activity)
    }

    @Test
    fun aSearchInTheReopenedSearchFindsAnnAgain() {
        val activity = open()
        // The second pass checks that closing the search and opening it again still returns
        // results.
        repeat(2) {
            click(activity, R.id.tv_search)
            activity.findViewById<EditText>(R.id.et_search)!!.setText("ann")
            click(activity, R.id.tv_search_action)
            val found = rows(activity, R.id.rv_search_result).map { it.findViewById<TextView>(R.id.tv_player)!!.text.toString() }
            assertEquals(listOf("Ann"), found)
            click(activity, R.id.iv_close_search)
        }
    }

    @Test
    fun aSharedRoomCodeLetsAnnJoinAndStartsTheMatch() {
        val activity = open()
        click(activity, R.id.tv_create_room_action)
        // The room code is the last eight characters of the share text, and all of them must be
        // digits.
        val code = activity.findViewById<TextView>(R.id.tv_share_room)!!.text.toString().takeLast(8)
        assertTrue(code.all { it.isDigit() })

        // Ann enters the code: her joiner asks for the seat, the screen's creator gives it to her.
        val guest = SharedRoomGuest(code, ann.buildPlayer())
        idle()
        idle()
        assertEquals(code, guest.started!!.roomId)
        assertMatchedWithAnn(activity)
    }

    @Test
    fun backFromASharedRoomRemovesTheRoom() {
        val activity = open()
        click(activity, R.id.tv_create_room_action)
        val code = activity.findViewById<TextView>(R.id.tv_share_room)!!.text.toString().takeLast(8)
        activity.onBackPressed()
        idle()
        // A non-null starting value tells a read that found no room, where it becomes null, apart
        // from a listener that never ran.
        var room: Any? = "unread"
        SDKRemoteDatabaseHelper.getSharedMatchRoomRef(code).get().addOnSuccessListener { room = it.value }
        idle()
        assertNull(room)
    }
}
