/*
 * Drives the legacy ProfileActivity and ProfileActivityV2 for a signed-in guest. open() builds
 * each screen, keeps its controller for teardown and waits until a caller-given condition shows it
 * has loaded. The tests go from sign-in or stats to the name edit, check that a short name is
 * refused, save a valid one and reopen a screen to see it stored.
 */
package com.selrivio.sdk.client.profile

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.model.GameVariant
import com.selrivio.inappmarket.R
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The View profile screens for a signed-in guest. */
@RunWith(RobolectricTestRunner::class)
class ProfileViewScreensTest {
    @get:Rule val fresh = FreshApp()

    private val sdk get() = SelriVioSDK.getInstance()
    /**
     * Every screen open() builds, so closeScreens can pause, stop and destroy each one after the
     * test.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    /**
     * Screens load their data asynchronously, so open() returns only once shown(activity) holds.
     */
    private fun <T : Activity> open(type: Class<T>, shown: (T) -> Boolean): T =
        Robolectric.buildActivity(type).also { opened += it }.setup().get().also { Steps.idleUntil { shown(it) } }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * True once any toast has been shown in this test.
     */
    private fun updatedToast() = ShadowToast.getTextOfLatestToast() != null

    @Test
    fun theEditFormAsksAGuestForGoogleThenSavesTheNameAndRefusesAShortOne() {
        Steps.signInGuest()
        // For a guest the screen shows btnGoogleLogin, and open() waits for it.
        val activity = open(ProfileActivity::class.java) { it.findViewById<View>(R.id.btnGoogleLogin) != null }
        // A guest gets the sign-in popup first (Play services' SignInButton hands its inner button's
        // click on); the Google account chooser answers it.
        activity.findViewById<ViewGroup>(R.id.btnGoogleLogin)!!.getChildAt(0).performClick()
        // The screen starts the Google account chooser for a result. The chooser is built from
        // that intent, and its result code and intent are handed back to the profile screen by
        // hand.
        val chooserIntent = shadowOf(activity).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(SignInHubActivity::class.java, chooserIntent.intent).setup().get()
        shadowOf(activity).receiveResult(chooserIntent.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        // The edit form with et_name replaces the sign-in button once the Google account is
        // linked, and the player is no longer a guest.
        Steps.idleUntil { activity.findViewById<View>(R.id.et_name) != null }
        assertTrue(!sdk.isGuestUser())

        val name = activity.findViewById<EditText>(R.id.et_name)!!
        assertEquals(sdk.getUser()!!.playerName, name.text.toString())
        name.setText("ab")
        // For "ab" the error is the minimum-length message with the configured minimum appended
        // directly, with no separator.
        assertEquals(activity.getString(R.string.sdk_min_length_error) + SDKRemoteConfigHelper.playerNameMinLength(),
            activity.text(R.id.tv_error))

        name.setText("Kingmaker7")
        activity.findViewById<View>(R.id.tv_submit)!!.performClick()
        Steps.idleUntil { activity.isFinishing }
        assertEquals(activity.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast())
        // Saving finishes the screen with result code 105 after the profile_updated toast.
        assertEquals(105, shadowOf(activity).resultCode)

        // A new screen shows the saved name, so the change was stored and is more than the old
        // form's text.
        val reopened = open(ProfileActivity::class.java) { it.findViewById<View>(R.id.et_name) != null }
        assertEquals("Kingmaker7", reopened.findViewById<EditText>(R.id.et_name)!!.text.toString())
    }

    @Test
    fun theProfileShowsTheGuestsNameAndStatsAndItsEditPopupSavesTheNameAndRefusesAShortOne() {
        Steps.signInGuest()
        // Two wins and one loss give 3 games, 2 wins and 2/3 ≈ 66.7%, which is shown rounded as
        // "67%".
        GameVariant.AMERICAN_CHECKERS.apply { increaseSinglePlayerWinCount(); increaseSinglePlayerWinCount(); increaseSinglePlayerLoseCount() }
        // The total reads "-" until the stats have loaded.
        val profile = open(ProfileActivityV2::class.java) { it.text(R.id.tvOfflineTotalGamesValue) != "-" }
        assertEquals(sdk.getUser()!!.playerName, profile.text(R.id.tvPlayerName))
        assertEquals("3", profile.text(R.id.tvOfflineTotalGamesValue))
        assertEquals("2", profile.text(R.id.tvOfflineWinsValue))
        assertEquals("67%", profile.text(R.id.tvOfflineWinPercentageValue))

        // A guest edits the profile from its header.
        profile.findViewById<View>(R.id.clProfileContent)!!.performClick()
        val name = profile.findViewById<EditText>(R.id.etPlayerName)!!
        name.setText("ab")
        assertEquals(profile.getString(R.string.sdk_min_length_error) + SDKRemoteConfigHelper.playerNameMinLength(),
            profile.text(R.id.tvNameError))

        name.setText("Queen8")
        profile.findViewById<View>(R.id.btnProceed)!!.performClick()
        // The save is asynchronous; the toast marks when it is done.
        Steps.idleUntil { updatedToast() }
        assertEquals(profile.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast())
        assertEquals("Queen8", profile.text(R.id.tvPlayerName))
        // A fresh screen shows the new name as well, so it was saved and not only drawn in the
        // header.
        assertEquals("Queen8", open(ProfileActivityV2::class.java) { true }.text(R.id.tvPlayerName))
    }
}
