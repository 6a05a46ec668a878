package com.selrivio.start

import android.app.Activity
import android.view.View
import com.selrivio.checkers.R
import com.selrivio.checkers.view.activity.DifficultySelectionActivity
import com.selrivio.checkers.view.activity.OnlineDashboardActivity
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.testing.FreshApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The online dashboard's play with friends: the friends' variant picker, then the play-with-friends screen. */
@RunWith(RobolectricTestRunner::class)
class OnlineDashboardTest {
    @get:Rule val fresh = FreshApp()

    @Test
    fun playWithFriendsPicksAFriendsVariantThenOpensTheFriendsScreen() {
        val dashboard = Robolectric.buildActivity(OnlineDashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(R.id.ll_invite_game)!!.performClick()
        val picker = shadowOf(dashboard).nextStartedActivityForResult
        assertEquals(DifficultySelectionActivity::class.java.name, picker.intent.component!!.className)
        assertEquals(
            DifficultySelectionActivity.REQ_PLAY_FRIENDS_CREATE,
            picker.intent.getIntExtra(DifficultySelectionActivity.EXTRA_REQUEST_CODE, 0),
        )

        shadowOf(dashboard).receiveResult(picker.intent, Activity.RESULT_OK, null)
        val friends = shadowOf(dashboard).nextStartedActivityForResult.intent
        assertEquals(SdkNavHostActivity::class.java.name, friends.component!!.className)
        assertTrue(friends.getStringExtra(SdkNavHostActivity.EXTRA_START_ROUTE)!!.startsWith("friends/"))
    }
}
