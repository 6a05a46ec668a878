/*
 * Drives the online dashboard's buttons and follows the activities they start for result. The
 * friends flow hands the picker's own intent back as an OK result and reads the next started
 * intent. The invitations flow builds the SDK host activity from the dashboard's intent. It then
 * waits for the Compose screen to show the empty-inbox text. Native graphics mode lets that
 * Compose content be drawn and its texts read.
 */
package com.selrivio.start

import android.app.Activity
import android.view.View
import com.selrivio.checkers.R
import com.selrivio.checkers.view.activity.DifficultySelectionActivity
import com.selrivio.checkers.view.activity.OnlineDashboardActivity
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The online dashboard's play with friends (the friends' variant picker, then the play-with-friends screen) and invitations. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnlineDashboardTest {
    @get:Rule val fresh = FreshApp()

    @Test
    fun playWithFriendsPicksAFriendsVariantThenOpensTheFriendsScreen() {
        val dashboard = Robolectric.buildActivity(OnlineDashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(R.id.ll_invite_game)!!.performClick()
        // The variant picker is started for result, and it carries the friends-create request code
        // as an extra.
        val picker = shadowOf(dashboard).nextStartedActivityForResult
        assertEquals(DifficultySelectionActivity::class.java.name, picker.intent.component!!.className)
        assertEquals(
            DifficultySelectionActivity.REQ_PLAY_FRIENDS_CREATE,
            picker.intent.getIntExtra(DifficultySelectionActivity.EXTRA_REQUEST_CODE, 0),
        )

        // Returning the picker's own intent with RESULT_OK is enough for the dashboard to move on
        // to the friends screen.
        shadowOf(dashboard).receiveResult(picker.intent, Activity.RESULT_OK, null)
        val friends = shadowOf(dashboard).nextStartedActivityForResult.intent
        assertEquals(SdkNavHostActivity::class.java.name, friends.component!!.className)
        // Only the route's "friends/" prefix is fixed, and whatever follows it is not checked.
        assertTrue(friends.getStringExtra(SdkNavHostActivity.EXTRA_START_ROUTE)!!.startsWith("friends/"))
    }

    /** The texts the Compose screens of [activity] show. */
    private fun texts(activity: Activity): List<String> = AppRunner.composeTexts(activity.window.decorView)

    /** Invitations under the first theme (the default): the inbox and its header are drawn. */
    @Test
    fun invitationsOpensTheInbox() {
        // The guest is signed in before the dashboard is built, so the dashboard starts with a
        // signed-in player.
        Steps.signInGuest()
        val dashboard = Robolectric.buildActivity(OnlineDashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(R.id.ll_check_invitations)!!.performClick()
        val intent = shadowOf(dashboard).nextStartedActivityForResult.intent
        // The host activity is built from the intent the dashboard started, so it opens on the
        // route the dashboard chose.
        val inbox = Robolectric.buildActivity(SdkNavHostActivity::class.java, intent).setup().get()
        val empty = dashboard.getString(R.string.no_invitations_yet)
        // The inbox text appears later. The loop idles in 200 ms steps with the inbox's decor view
        // until the empty-state string is among the Compose texts.
        Steps.idleUntil(Duration.ofMillis(200), inbox.window.decorView) { empty in texts(inbox) }
        // One more frame is drawn before the final check. If the check fails, its message lists
        // every text found.
        AppRunner.drawFrame(inbox.window.decorView)
        assertTrue(texts(inbox).toString(), empty in texts(inbox))
    }
}
