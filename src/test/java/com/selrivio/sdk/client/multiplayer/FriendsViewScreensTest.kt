/*
 * Plays out friends' rooms between this device's guest and Ann, whose side runs in the same
 * process. Ann either shares a room or invites the guest. A screen on this side then joins,
 * declines or leaves, and the test checks the result intent, the match room cached for the game
 * screen, or the database record. Answers arrive both on other threads and on the main looper, so
 * every wait goes through settleUntil. Each test signs in first through signIn.
 */
package com.selrivio.sdk.client.multiplayer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.selrivio.checkers.view.activity.DashboardActivity
import com.selrivio.checkers.view.activity.LauncherActivity
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity
import com.selrivio.inappmarket.R
import com.selrivio.sdk.client.UserClient
import com.selrivio.inappmarket.ui.screen.invitationinbox.InvitationInboxScreen
import com.selrivio.inappmarket.ui.screen.joinroom.JoinRoomScreen
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.sdk.client.multiplayer.friends.inbox.InvitationInboxActivity
import com.selrivio.sdk.client.multiplayer.friends.room.create.InvitationRoomCreator
import com.selrivio.sdk.client.multiplayer.invitation.select.creator.InvitationRoomCreatorCallback
import com.selrivio.sdk.client.multiplayer.friends.room.join.JoinRoomActivity
import com.selrivio.sdk.client.multiplayer.invitation.sharedroom.SharedRoomActivity
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.start.AppRunner
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The View friends' room screens (shared room, room code, invitation inbox): this device's guest
 * and a friend, Ann, whose room creator is a second local client on the same database stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class FriendsViewScreensTest {

    @get:Rule val fresh = FreshApp()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Ann's uid, friend-ann, is also the invitation room id and the opponent uid the tests expect.
     */
    private val ann = PlayerInfo().apply { uid = "friend-ann"; playerName = "Ann"; sdkVersion = 1_000 }
    /**
     * signIn sets this before each test, because annInvitesMe and the decline test need the
     * guest's uid.
     */
    private lateinit var me: PlayerInfo

    /**
     * Runs the main looper until [done], a bounded number of tasks a turn, moving the clock on and
     * drawing the windows (Compose lays out on a draw); the stand-ins answer on other threads too.
     */
    private fun settleUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        var turns = 0
        // A wait gives up after at most 100 turns, about ten virtual seconds, and returns without
        // failing, so callers assert afterwards.
        while (!done() && turns++ < 100) {
            // Drawing each root lets the Compose screens lay out and show their state.
            AppRunner.roots().forEach { AppRunner.drawFrame(it) }
            ShadowSystemClock.advanceBy(Duration.ofMillis(100))
            var n = 0
            // At most 2000 queued tasks run per turn, so a task that keeps reposting itself cannot
            // stall the loop.
            while (!looper.isIdle && n++ < 2000) looper.runOneTask()
            // Sleeps in real time so answers posted from other threads can arrive.
            Thread.sleep(20)
        }
    }

    @Before
    fun signIn() {
        Steps.signInGuest()
        // The !! fails the setup at once if sign-in left no player info.
        me = UserClient.getPlayerInfo(1)!!
    }

    /** Ann shares a room; its 8-digit code, and the room once a friend has joined it. */
    private fun annSharesARoom(): Pair<String, () -> MatchRoom?> {
        val host = SharedRoomHost(ann)
        // Waits for Ann's room code to exist before any screen looks for it.
        settleUntil { host.code != null }
        // The lambda reads started when it is called, so a test can check it after the join.
        return host.code!! to { host.started }
    }

    /** Ann invites this device's player; the room once the player has joined it. */
    private fun annInvitesMe(): () -> MatchRoom? {
        // The callback writes this when the player joins, and the returned lambda reads its latest
        // value.
        var started: MatchRoom? = null
        InvitationRoomCreator(1, ann, me, object : InvitationRoomCreatorCallback {
            override fun onFail() {}
            override fun opponentJoined(matchRoom: MatchRoom) { started = matchRoom }
            override fun opponentOldApp(matchRoom: MatchRoom) {}
            override fun roomExpired() {}
        }).createRoom(-1)
        return { started }
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()

    /**
     * Checks a join screen's hand-off: finished with RESULT_OK, carrying the room id and match
     * type 2.
     */
    private fun assertGameStarted(screen: Activity, code: String, started: MatchRoom?) {
        assertTrue(screen.isFinishing)
        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(code, result.getStringExtra("match_room_id"))
        assertEquals(2, result.getIntExtra("match_type", 0))
        // Ann's side started the same game, and the room is the one the game screen reads.
        assertEquals(started!!.gameId, MultiPlayerDataCache.getInstance().getCurrentMatchRoom(app, code).gameId)
    }

    @Test
    fun aFriendOpeningASharedRoomWaitsThereUntilTheGameStarts() {
        val (code, started) = annSharesARoom()
        val screen = start(SharedRoomActivity::class.java, Intent().putExtra(SharedRoomActivity.EXTRA_MATCH_ROOM_ID, code))
        // Waits for the view to exist, since the screen may build its layout only after the room's
        // read answers.
        settleUntil { screen.findViewById<View>(R.id.tv_player_two) != null }
        // The waiting room shows the room's owner while the join goes on.
        assertEquals("Ann", screen.findViewById<TextView>(R.id.tv_player_two)!!.text.toString())
        settleUntil { screen.isFinishing }
        assertGameStarted(screen, code, started())
    }

    /** The texts the shown Compose views hold. */
    private fun texts(): List<String> = AppRunner.roots().flatMap(AppRunner::composeTexts)

    /**
     * A link tapped: the manifest takes it to the launcher, which goes on to the screen the link
     * names; what that screen starts.
     */
    private fun openLink(link: String): Intent {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Exactly one activity must resolve the view intent, and it must be the launcher.
        assertEquals(LauncherActivity::class.java.name, app.packageManager.queryIntentActivities(view, 0).single().activityInfo.name)
        val launcher = start(LauncherActivity::class.java, view)
        settleUntil { launcher.isFinishing }
        // The launcher's next started intent opens the dashboard, and the dashboard's own next
        // started intent is the one returned.
        val dashboard = start(DashboardActivity::class.java, shadowOf(launcher).nextStartedActivity)
        return shadowOf(dashboard).nextStartedActivity
    }

    @Test
    fun aRoomsLinkOpensTheSharedRoom() {
        val (code, started) = annSharesARoom()
        val room = openLink("https://checkers.boardgames.example/join?rid=$code")
        // The route must carry request code 9013, the room code and variant 1.
        assertEquals(JoinRoomScreen.routeFor(9013, code, 1), room.getStringExtra(SdkNavHostActivity.EXTRA_START_ROUTE))
        // Frames come as the clock moves, as on a device (the join's loader animates endlessly).
        ShadowChoreographer.setPaused(true)
        val screen = start(SdkNavHostActivity::class.java, room)
        // Waits until the join screen finishes, which it does after handing off to the game.
        settleUntil { screen.isFinishing }
        // With no screen waiting for its result, the join screen starts the game on Ann's room.
        val game = shadowOf(screen).nextStartedActivity
        // The next started activity must be the online game screen, opened on Ann's room code.
        assertEquals(OnlineGamePlayActivity::class.java.name, game.component!!.className)
        assertEquals(code, game.getStringExtra("match_room_id"))
        assertEquals(started()!!.gameId, MultiPlayerDataCache.getInstance().getCurrentMatchRoom(app, code).gameId)
    }

    @Test
    fun theInvitationsLinkOpensTheInbox() {
        val inbox = openLink("https://checkers.boardgames.example/onlineinvite")
        assertEquals(InvitationInboxScreen.routeFor(1, null), inbox.getStringExtra(SdkNavHostActivity.EXTRA_START_ROUTE))
        start(SdkNavHostActivity::class.java, inbox)
        val title = app.getString(R.string.sdk_invitations)
        // The inbox title appears only once the Compose screen has drawn.
        settleUntil { title in texts() }
        assertTrue(title in texts())
    }

    @Test
    fun aSharedRoomLeftWhileItLoadsIsNotJoined() {
        val (code, started) = annSharesARoom()
        // Only create() runs, so the activity is neither started nor resumed before back is
        // pressed.
        val screen = Robolectric.buildActivity(SharedRoomActivity::class.java,
            Intent(app, SharedRoomActivity::class.java).putExtra(SharedRoomActivity.EXTRA_MATCH_ROOM_ID, code)).create().get()
        // Back before the room's read answers: the answer that comes afterwards asks for no seat.
        screen.onBackPressed()
        // Since started stays null, this wait runs to its cap; the assertion then checks that no
        // join reached Ann.
        settleUntil { started() != null }
        assertNull(started())
    }

    @Test
    fun aSharedRoomThatIsGoneOrThePlayersOwnClosesWithoutAGame() {
        // No room exists under this code.
        val gone = start(SharedRoomActivity::class.java, Intent().putExtra(SharedRoomActivity.EXTRA_MATCH_ROOM_ID, "12345678"))
        settleUntil { gone.isFinishing }
        assertTrue(gone.isFinishing)
        // The closing result code is 102, both here and for the player's own room below.
        assertEquals(102, shadowOf(gone).resultCode)

        // A room owned by the guest, written straight into the shared-room node under its code.
        val own = MatchRoom(me, "87654321", "own-game", 1, null)
        SDKRemoteDatabaseHelper.getSharedMatchRoomRef("87654321").setValue(own)
        val mine = start(SharedRoomActivity::class.java, Intent().putExtra(SharedRoomActivity.EXTRA_MATCH_ROOM_ID, "87654321"))
        settleUntil { mine.isFinishing }
        assertTrue(mine.isFinishing)
        assertEquals(102, shadowOf(mine).resultCode)
    }

    @Test
    fun aRoomCodeTypedInTheJoinPopupJoinsTheRoomAndTheGameStarts() {
        val (code, started) = annSharesARoom()
        val screen = start(JoinRoomActivity::class.java, Intent().putExtra(JoinRoomActivity.EXTRA_REQUEST_CODE, 9013))
        val field = screen.findViewById<EditText>(R.id.et_enter_room_id)!!
        val join = screen.findViewById<View>(R.id.tv_join_room_cta)!!
        // Join waits for the whole 8-digit code; a ninth digit is not taken.
        field.setText(code.substring(0, 7))
        join.performClick()
        // With seven digits the click does nothing, so the screen stays open.
        assertFalse(screen.isFinishing)
        field.setText(code)
        field.append("9")
        // Typing a ninth digit leaves the field at the eight-digit code.
        assertEquals(code, field.text.toString())
        join.performClick()
        settleUntil { screen.isFinishing }
        assertGameStarted(screen, code, started())
        // The result must also name Ann as the opponent.
        assertEquals("friend-ann", shadowOf(screen).resultIntent.getStringExtra("opponent_uid"))
    }

    @Test
    fun aRoomCodeWithoutARoomClosesTheJoinScreenAsExpired() {
        val screen = start(JoinRoomActivity::class.java, Intent().putExtra(JoinRoomActivity.EXTRA_REQUEST_CODE, 9013))
        screen.findViewById<EditText>(R.id.et_enter_room_id)!!.setText("12345678")
        screen.findViewById<View>(R.id.tv_join_room_cta)!!.performClick()
        settleUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(102, shadowOf(screen).resultCode)
    }

    @Test
    fun anInvitationRoomIdJoinsTheInvitersRoom() {
        val started = annInvitesMe()
        // Request code 9014 with Ann's uid as the room id joins her invitation room rather than a
        // shared one.
        val screen = start(JoinRoomActivity::class.java, Intent()
            .putExtra(JoinRoomActivity.EXTRA_REQUEST_CODE, 9014)
            .putExtra(JoinRoomActivity.EXTRA_MATCH_ROOM_ID, "friend-ann")
            .putExtra(JoinRoomActivity.EXTRA_GAME_VARIANT, 1))
        settleUntil { screen.isFinishing }
        assertGameStarted(screen, "friend-ann", started())
    }

    private fun rows(inbox: Activity): List<View> {
        val list = inbox.findViewById<LinearLayout>(R.id.ll_invitations)!!
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun theInboxListsAnInvitationAndAcceptingItJoinsTheRoom() {
        annInvitesMe()
        val inbox = start(InvitationInboxActivity::class.java, Intent().putExtra(InvitationInboxActivity.EXTRA_GAME_VARIANT, 1))
        settleUntil { rows(inbox).isNotEmpty() }
        // Exactly one invitation must be listed, Ann's.
        val row = rows(inbox).single()
        assertEquals("Ann", row.findViewById<TextView>(R.id.tv_player)!!.text.toString())

        // Accept opens the join screen on the invitation's room; the match it hands back closes the
        // inbox with it, for the caller to start the game.
        row.findViewById<View>(R.id.tv_accept)!!.performClick()
        val join = shadowOf(inbox).nextStartedActivity
        assertEquals(SdkNavHostActivity::class.java.name, join.component!!.className)
        assertEquals(JoinRoomScreen.routeFor(9014, "friend-ann", 1), join.getStringExtra(SdkNavHostActivity.EXTRA_START_ROUTE))
        val match = Intent().putExtra("match_room_id", "friend-ann").putExtra("match_type", 2)
        // Hands the inbox the join screen's result the way the join screen would return it.
        shadowOf(inbox).receiveResult(join, Activity.RESULT_OK, match)
        assertTrue(inbox.isFinishing)
        assertEquals("friend-ann", shadowOf(inbox).resultIntent.getStringExtra("match_room_id"))
    }

    @Test
    fun aDeclinedInvitationLeavesTheInboxAndTheDatabase() {
        annInvitesMe()
        val inbox = start(InvitationInboxActivity::class.java, Intent().putExtra(InvitationInboxActivity.EXTRA_GAME_VARIANT, 1))
        settleUntil { rows(inbox).isNotEmpty() }
        rows(inbox).single().findViewById<View>(R.id.tv_decline)!!.performClick()
        // Declining the only row hides the list and shows the empty-inbox text.
        assertEquals(View.INVISIBLE, inbox.findViewById<View>(R.id.ll_invitations)!!.visibility)
        assertEquals(app.getString(R.string.no_invitations_yet), inbox.findViewById<TextView>(R.id.tv_no_invitations)!!.text.toString())
        // The value stays "unread" until the read answers; a null afterwards means the record was
        // deleted.
        var record: Any? = "unread"
        SDKRemoteDatabaseHelper.friendsMatchRoomRecord(1, me.uid, "friend-ann").get().addOnSuccessListener { record = it.value }
        settleUntil { record != "unread" }
        assertNull(record)
    }

    @Test
    fun anEmptyInboxWaitingForARematchNamesTheOpponent() {
        // Caching Ann's info lets the inbox find her name from the opponent uid.
        PlayWithFriendsCache.getInstance().addPlayerInfo(ann)
        val inbox = start(InvitationInboxActivity::class.java, Intent()
            .putExtra(InvitationInboxActivity.EXTRA_GAME_VARIANT, 1).putExtra("opponent_uid", "friend-ann"))
        settleUntil { inbox.findViewById<TextView>(R.id.tv_no_invitations)!!.text.isNotEmpty() }
        assertEquals(app.getString(R.string.no_invitations_yet_rematch, "Ann"), inbox.findViewById<TextView>(R.id.tv_no_invitations)!!.text.toString())
        // The spinner must stay shown while the inbox waits for the rematch invitation.
        assertEquals(View.VISIBLE, inbox.findViewById<View>(R.id.pb_loading)!!.visibility)
    }

    @Test
    fun anInboxDestroyedBeforeTheServerTimeArrivesStartsNoScan() {
        annInvitesMe()
        val controller = Robolectric.buildActivity(InvitationInboxActivity::class.java,
            Intent(app, InvitationInboxActivity::class.java).putExtra(InvitationInboxActivity.EXTRA_GAME_VARIANT, 1)).create()
        // Destroys the activity straight after create, before the server time could arrive.
        val inbox = controller.destroy().get()
        // The rows stay empty, so this wait runs to its cap before the check.
        settleUntil { rows(inbox).isNotEmpty() }
        assertTrue(rows(inbox).isEmpty())
    }
}
