/*
 * Checks the in-app review flow against a fake review manager and the SDK's game callback. The
 * first case stores a win count in shared preferences and initialises the client for a screen. It
 * then expects exactly one successful show for that preparation. The second case calls the
 * callback's condition check directly with two timestamps and a varying win count. Both cases read
 * the same win-count preference key.
 */
package com.selrivio.start

import android.app.Activity
import com.google.android.play.core.review.testing.FakeReviewManager
import com.selrivio.SelriVioSDK
import com.selrivio.sdk.client.InAppReviewClient
import com.selrivio.testing.FreshApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.PrefUtils

/** The in-app review is asked for when the game's conditions are met, and shown once per preparation. */
@RunWith(RobolectricTestRunner::class)
class InAppReviewTest {
    @get:Rule val fresh = FreshApp()

    // The SDK and its game callback are made once per process, with the first test's application.
    private val app get() = SelriVioSDK.getInstance().appContext

    @Test
    fun aWinStreakPreparesTheReviewWhichIsShownOnce() {
        PrefUtils.putInt(app, 3, "PREF_AM_CONS_WIN_COUNT")
        val client = InAppReviewClient.getInstance()
        // The fake is set before init because init starts the preparation that the later show
        // consumes.
        client.reviewManager = FakeReviewManager(app)
        client.init("Dashboard")
        // Preparation finishes through main-looper tasks, so the looper is idled before checking
        // it.
        ShadowLooper.idleMainLooper()
        assertTrue(client.isInitialised())
        // The label joins the screen name with the tag that the conditions return, here "Co0" for
        // a streak of three.
        assertEquals("Dashboard_Co0", client.eligibilityLabel())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(client.show(activity, "Dashboard"))
        // The second show finds the preparation already used and returns false.
        assertFalse(client.show(activity, "Dashboard"))
    }

    @Test
    fun reviewConditionsWaitForPlayAndSpaceThePromptsOut() {
        val conditions = SelriVioSDK.getInstance().clientCallback
        PrefUtils.putInt(app, 0, "PREF_AM_CONS_WIN_COUNT")
        // With no recorded wins the request is refused even though both timestamps are zero.
        assertFalse(conditions.canRequestInAppReview(0, 0).first)

        PrefUtils.putInt(app, 3, "PREF_AM_CONS_WIN_COUNT")
        assertEquals(true to "Co0", conditions.canRequestInAppReview(0, 0))
        val yesterday = System.currentTimeMillis() - 24 * 60 * 60 * 1000L
        // A timestamp one day old in either argument blocks the request, while sixty days old in
        // both lets it through.
        assertFalse(conditions.canRequestInAppReview(yesterday, 0).first)
        assertFalse(conditions.canRequestInAppReview(0, yesterday).first)
        val twoMonthsAgo = System.currentTimeMillis() - 60 * 24 * 60 * 60 * 1000L
        assertTrue(conditions.canRequestInAppReview(twoMonthsAgo, twoMonthsAgo).first)
    }
}
