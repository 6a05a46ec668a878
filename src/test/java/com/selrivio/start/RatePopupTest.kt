/*
 * Opens the rate popup from the dashboard's settings overlay and follows its two buttons. Rating
 * launches the store page and removes the popup. Feedback reveals a text field whose contents are
 * uploaded to the Realtime Database. Buttons act only after their press animation ends, so each
 * tap is followed by drawn frames and looper time. The upload is confirmed by polling the
 * feedback_data node until a child carries a feedback value.
 */
package com.selrivio.start

import android.view.View
import android.widget.EditText
import com.google.firebase.database.FirebaseDatabase
import com.selrivio.checkers.R
import com.selrivio.checkers.view.activity.DashboardActivity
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
import org.robolectric.shadows.ShadowLooper
import unnamed.DashboardCallback
import unnamed.PrefUtils
import java.util.concurrent.TimeUnit

/** The settings' "Rate us" opens the rate popup: rating opens the store page, feedback is sent up. */
@RunWith(RobolectricTestRunner::class)
class RatePopupTest {
    @get:Rule val fresh = FreshApp()

    /** Clicks [view] and lets its press animation end (drawn frames) so its action runs. */
    private fun tap(dashboard: DashboardActivity, view: View) {
        view.performClick()
        // Ten rounds of one frame and 100 ms of looper time give the animation up to a second to
        // finish.
        repeat(10) {
            AppRunner.drawFrame(dashboard.window.decorView)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
    }

    private fun openRatePopup(dashboard: DashboardActivity): View {
        val overlay = dashboard.binding.overlayContainer
        // What the dashboard's settings button runs once its bounce ends.
        DashboardCallback(dashboard, 1).call()
        // The "Rate us" entry sits in the settings overlay, and the popup card is then looked up
        // in that same overlay.
        overlay.findViewById<View>(R.id.clRateUs)!!.performClick()
        ShadowLooper.idleMainLooper()
        return overlay.findViewById(R.id.cvRatePopup)!!
    }

    @Test
    fun rateUsOpensTheStorePageAndFeedbackIsSentUp() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val overlay = dashboard.binding.overlayContainer

        var card = openRatePopup(dashboard)
        assertTrue(card.isShown)
        // Opening the popup already marks the rating as given, before any button is pressed.
        assertTrue(PrefUtils.getBoolean(dashboard, "PREF_RATE_GIVEN"))
        tap(dashboard, overlay.findViewById<View>(R.id.tvRateUsCTA)!!)
        // The store page opens through a market URI built from the app's package name.
        assertEquals("market://details?id=" + dashboard.packageName,
            shadowOf(dashboard).nextStartedActivity.data.toString())
        // A null lookup shows that the card was removed from the overlay, not merely hidden.
        assertEquals(null, overlay.findViewById<View>(R.id.cvRatePopup))

        card = openRatePopup(dashboard)
        tap(dashboard, overlay.findViewById<View>(R.id.tvFeedbackUsCTA)!!)
        // The feedback button keeps the card open and reveals the feedback section inside it.
        assertTrue(card.findViewById<View>(R.id.clFeedback)!!.isShown)
        card.findViewById<EditText>(R.id.etFeedback)!!.setText("More variants please")
        tap(dashboard, overlay.findViewById<View>(R.id.tvFeedbackCTA)!!)
        assertEquals(null, overlay.findViewById<View>(R.id.cvRatePopup))

        // The upload runs on the app's thread pool.
        val feedback = FirebaseDatabase.getInstance().getReference("feedback_data")
        var sent = emptyList<Any?>()
        // Each round starts a fresh read and idles the main looper so the read's result is
        // available. The loop ends once any child holds a feedback value.
        Steps.idleUntil {
            val read = feedback.get()
            ShadowLooper.idleMainLooper()
            sent = read.result.children.map { it.child("feedback").value }
            sent.isNotEmpty()
        }
        assertEquals(listOf("More variants please"), sent)
    }
}
