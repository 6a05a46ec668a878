/*
 * Robolectric tests drive FriendsActivity for a signed-in guest. Before each test, Marta's player
 * record is written, and every screen opened is torn down after the test. Helpers open the screen
 * and wait for its content. They also lay out lists at a fixed phone size so rows exist, and read
 * or click views by id. Asynchronous work is awaited through Steps.idleUntil, wrapped in
 * assertTrue so a timeout fails the test. Marta's side is played from the test itself through
 * InvitationRoomJoiner or SharedRoomGuest. Each flow is judged by the result intent the finishing
 * screen returns.
 */
package com.selrivio.sdk.client.multiplayer.friends

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.facebook.GraphRequest
import com.facebook.internal.FacebookInitProvider
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.sdk.client.multiplayer.friends.listing.FriendsActivity
import com.selrivio.sdk.client.multiplayer.invitation.inbox.InvitationRoomJoiner
import com.selrivio.sdk.client.multiplayer.invitation.inbox.InvitationRoomJoinerCallback
import com.selrivio.sdk.client.multiplayer.SharedRoomGuest
import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.entity.Friend
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The View friends screen (FriendsActivity) for a signed-in guest, with a second player "Marta"
 * in the game server's store: game friends, player search, recent players, shared and joined
 * rooms, Facebook friends.
 */
@RunWith(RobolectricTestRunner::class)
class FriendsScreenTest {

    @get:Rule val fresh = FreshApp()

    private val app get() = RuntimeEnvironment.getApplication()
    /** The guest signed in on the first use. */
    private val me by lazy { Steps.signInGuest().uid!! }
    private val marta = User.Builder().uid("u2").playerName("Marta").searchKey("marta").sdkVersion(116).playerType(2).build()
    /**
     * Every controller built by open is kept here so that closeTheScreens can destroy it.
     */
    private val opened = ArrayList<ActivityController<FriendsActivity>>()

    @Before
    fun martaPlaysToo() {
        // Written before any screen opens, so every list and search in the tests can find her.
        SDKRemoteDatabaseHelper.playerRecord("u2").set(marta)
    }

    /** The screen is closed (its rooms left, their timers stopped), so no later test meets them. */
    @After
    fun closeTheScreens() = opened.forEach { it.pause().stop().destroy() }

    /** The screen, once its page shows. */
    private fun open(tab: Int? = null, signedIn: Boolean = true): FriendsActivity {
        // Reading me triggers the lazy sign-in before the screen is built. With signedIn false, no
        // user exists when the screen starts.
        if (signedIn) check(me.isNotEmpty())
        val intent = Intent(app, FriendsActivity::class.java).putExtra(FriendsActivity.EXTRA_GAME_VARIANT, 1)
        // Without the extra, the screen picks its own default tab.
        if (tab != null) intent.putExtra(FriendsActivity.EXTRA_DEFAULT_TAB, tab)
        // Registered in opened before setup() runs.
        val activity = Robolectric.buildActivity(FriendsActivity::class.java, intent).also { opened += it }.setup().get()
        // Signed in, the page counts as shown once the fragment container has a child. Signed out,
        // the screen shows a login popup instead, so there is nothing to wait for.
        if (signedIn) until { activity.findViewById<ViewGroup>(R.id.fl_friends_container)!!.childCount > 0 }
        return activity
    }

    /**
     * idleUntil returns false when it gives up, and assertTrue turns that into a test failure
     * instead of a silent pass.
     */
    private fun until(done: () -> Boolean) = assertTrue(Steps.idleUntil(done = done))

    /** The rows a list shows, laid out as on a phone's screen. */
    private fun rows(activity: Activity, list: Int): List<View> {
        val rv = activity.findViewById<ViewGroup>(list)!!
        // A RecyclerView creates its row views only during layout. An exact 1080×1600 measure and
        // layout makes the visible rows its children; rows below that height are not returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1600)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Every row must contain tv_player, or the !! throws.
     */
    private fun names(activity: Activity, list: Int) =
        rows(activity, list).map { it.findViewById<TextView>(R.id.tv_player)!!.text.toString() }

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    /**
     * Always acts on the first row.
     */
    private fun clickRow(activity: Activity, list: Int, button: Int) = rows(activity, list)[0].findViewById<View>(button)!!.performClick()

    /**
     * A view that is absent counts as not shown rather than failing.
     */
    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id)?.visibility == View.VISIBLE

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    /**
     * True when my friends list has a document keyed by that uid. The until calls poll it after
     * actions that store or delete a friend.
     */
    private fun storedFriend(uid: String) =
        SDKRemoteDatabaseHelper.friendsListRecord(me).document(uid).get().result!!.exists()

    /** Marta answers the invitation the screen sent her; the room once her game starts. */
    private fun martaJoins(): MatchRoom {
        var started: MatchRoom? = null
        // The invitation is addressed by my uid, so a room carrying only roomId = me is what Marta
        // joins.
        InvitationRoomJoiner(1, marta.buildPlayer(), object : InvitationRoomJoinerCallback {
            override fun onFail() {}
            override fun startGame(matchRoom: MatchRoom) { started = matchRoom }
        }).joinRoom(MatchRoom().apply { roomId = me })
        // Waits for startGame; a join that fails never sets started, and the wait times out.
        until { started != null }
        return started!!
    }

    @Test
    fun searchFindsMartaAndPlayingHerStoresHerAsAFriendAndStartsTheMatch() {
        val activity = open(tab = 0)
        // Tab 0 lists game friends. With none stored, its empty message shows first.
        until { shown(activity, R.id.tv_no_game_friends) }

        click(activity, R.id.tv_search)
        // A two-letter query gets the search-error toast, while the three-letter "Mar" below runs
        // the search.
        activity.findViewById<EditText>(R.id.et_search)!!.setText("ma")
        click(activity, R.id.tv_search_action)
        assertEquals(app.getString(R.string.sdk_search_error), ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.et_search)!!.setText("Mar")
        click(activity, R.id.tv_search_action)
        until { rows(activity, R.id.rv_search_result).isNotEmpty() }
        assertEquals(listOf("Marta"), names(activity, R.id.rv_search_result))

        clickRow(activity, R.id.rv_search_result, R.id.tv_play)
        // Pressing play on a search result first stores Marta as a friend, then shows her in the
        // player-two slot while the screen waits.
        until { storedFriend("u2") }
        assertEquals("Marta", text(activity, R.id.tv_player_two))

        martaJoins()
        // Marta's join ends the wait, and the screen finishes with her as the opponent.
        until { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("u2", shadowOf(activity).resultIntent.getStringExtra("opponent_uid"))
        assertEquals(3, shadowOf(activity).resultIntent.getIntExtra("match_type", 0))
    }

    @Test
    fun aPlayerNotSignedInSignsInAsAGuestFromItsPopupAndGetsTheFriendsList() {
        val activity = open(signedIn = false)
        // With no user, the screen's popup offers a guest sign-in.
        assertTrue(shown(activity, R.id.btnGuestLogin))
        click(activity, R.id.btnGuestLogin)
        // The recent-players list appears only once the friends page has loaded after the sign-in.
        until { activity.findViewById<View>(R.id.rv_recent_players) != null }
        assertTrue(SelriVioSDK.getInstance().isGuestUser())
    }

    @Test
    fun aSharedRoomGetsACodeAndStartsTheMatchWhenMartaJoinsWithIt() {
        val activity = open()
        // Creating a room fills tv_share_room with the heading followed by the room's code.
        click(activity, R.id.tv_create_room_action)
        val prefix = app.getString(R.string.private_room_heading_with_room_code)
        until { text(activity, R.id.tv_share_room)!!.startsWith(prefix) }
        // Removing the heading leaves only the code, which must be eight characters long.
        val code = text(activity, R.id.tv_share_room)!!.removePrefix(prefix)
        assertEquals(8, code.length)

        // Marta enters the code: she reads the room and asks to join it.
        val guest = SharedRoomGuest(code, marta.buildPlayer())
        // The screen shows the match found, then hands it on after a moment.
        assertTrue(Steps.idleUntil(step = Duration.ofMillis(100)) { guest.started != null && activity.isFinishing })
        // Marta's join is what finishes the screen. The result names her uid as the opponent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("u2", shadowOf(activity).resultIntent.getStringExtra("opponent_uid"))
    }

    @Test
    fun joinRoomOpensTheJoinScreenAndHandsItsMatchBackToTheCaller() {
        val activity = open()
        click(activity, R.id.tv_join_room_action)
        // The join screen is started for a result. Its request code is what the screen expects
        // back.
        val join = shadowOf(activity).nextStartedActivityForResult
        assertEquals(9013, join.requestCode)

        val match = Intent().putExtra("match_room_id", "r1").putExtra("match_type", 3)
        // The join screen's OK result is delivered directly. The friends screen finishes within
        // that call, with no idling, and passes the extras on.
        shadowOf(activity).receiveResult(join.intent, Activity.RESULT_OK, match)
        assertTrue(activity.isFinishing)
        assertEquals("r1", shadowOf(activity).resultIntent.getStringExtra("match_room_id"))
    }

    @Test
    fun gameFriendsListsTheStoredFriendsAndRemoveDeletesOne() {
        // Stored before the screen opens, so the game-friends tab loads her.
        SDKRemoteDatabaseHelper.friendsListRecord(me).document("u2").set(Friend("u2", 1L))
        val activity = open(tab = 0)
        until { rows(activity, R.id.rv_game_friends).isNotEmpty() }
        assertEquals(listOf("Marta"), names(activity, R.id.rv_game_friends))

        // Remove deletes the stored friend document, and the empty message replaces the list.
        clickRow(activity, R.id.rv_game_friends, R.id.iv_remove)
        until { shown(activity, R.id.tv_no_game_friends) }
        assertFalse(storedFriend("u2"))
    }

    @Test
    fun playingAGameFriendAsksWhoStartsAndTheMatchKeepsTheChoice() {
        SDKRemoteDatabaseHelper.friendsListRecord(me).document("u2").set(Friend("u2", 1L))
        val activity = open(tab = 0)
        until { rows(activity, R.id.rv_game_friends).isNotEmpty() }
        // Play on a game friend opens a popup that names the opponent by her player name.
        clickRow(activity, R.id.rv_game_friends, R.id.tv_play)
        assertEquals("Marta", text(activity, R.id.tvOpponent))

        click(activity, R.id.clOpponent)
        // Picking the opponent's card before confirming makes her move first, which shows up as
        // firstTurn 2 in the room she joins.
        click(activity, R.id.tvSelectTurnCta)
        assertEquals(2, martaJoins().firstTurn)
        until { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun recentPlayersListsTheLastOpponentAndAddFriendMakesHerAGameFriend() {
        // Inserted locally before open, so the list is already filled when open's wait ends, with
        // no extra until.
        PlayerDao.insertRecentPlayer(null, marta.buildPlayer().buildRecentPlayerInfo())
        val activity = open()
        assertEquals(listOf("Marta"), names(activity, R.id.rv_recent_players))

        clickRow(activity, R.id.rv_recent_players, R.id.tv_add_to_friends)
        until { storedFriend("u2") }
        click(activity, R.id.clGameFriendsTab)
        // The game-friends list view exists only after its tab is shown, so it is checked for null
        // before its rows are laid out.
        until { activity.findViewById<View>(R.id.rv_game_friends) != null && rows(activity, R.id.rv_game_friends).isNotEmpty() }
        assertEquals(listOf("Marta"), names(activity, R.id.rv_game_friends))
    }

    @Test
    fun aFacebookLoginFromItsPageShowsTheFacebookFriendsWhoPlay() {
        // The Facebook SDK's manifest provider, which a device starts with the process.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        // Registers a Facebook friend whose id matches the fid written on Marta's record just
        // below. That match is how she shows up among Facebook friends who play.
        GraphRequest.addFriend("fb-u2", "Marta F.", "")
        // apply changes this test's marta object and then stores it with the fid added.
        SDKRemoteDatabaseHelper.playerRecord("u2").set(marta.apply { fid = "fb-u2" })
        val activity = open(tab = 2)
        assertTrue(shown(activity, R.id.fb_login))

        click(activity, R.id.fb_login)
        until { activity.findViewById<View>(R.id.rv_fb_friends) != null && rows(activity, R.id.rv_fb_friends).isNotEmpty() }
        assertEquals(3, SelriVioSDK.getInstance().getUser()!!.playerType)
        assertEquals(listOf("Marta F."), names(activity, R.id.rv_fb_friends))

        clickRow(activity, R.id.rv_fb_friends, R.id.tv_play)
        until { text(activity, R.id.tvOpponent) != null }
        // The popup uses her game name, "Marta", while the Facebook row showed "Marta F.".
        assertEquals("Marta", text(activity, R.id.tvOpponent))
    }
}
