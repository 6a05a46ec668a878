package com.selrivio.sdk.client.profile

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.model.GameVariant
import com.selrivio.inappmarket.R
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.testing.FreshApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Issue 7: the View profile screens for a signed-in guest. */
@RunWith(RobolectricTestRunner::class)
class ProfileViewScreensTest {
    @get:Rule val fresh = FreshApp()

    private val app get() = RuntimeEnvironment.getApplication()
    private val sdk get() = SelriVioSDK.getInstance()

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }

    private fun guestSignIn() {
        var ok: Boolean? = null
        SignInHelper.guestLogin(app, object : SignInHelper.SignInCallback {
            override fun onSignInSuccess(isNewUser: Boolean) { ok = true }
            override fun onSignInFailure() { ok = false }
        })
        idle()
        assertEquals(true, ok)
    }

    private fun openEdit(): ProfileActivity =
        Robolectric.buildActivity(ProfileActivity::class.java).setup().get().also { idle() }

    @Test
    fun theEditFormAsksAGuestForGoogleThenSavesTheNameAndRefusesAShortOne() {
        guestSignIn()
        val activity = openEdit()
        // A guest gets the sign-in popup first; the Google account chooser answers it.
        // Play services' SignInButton hands its inner button's click on.
        activity.findViewById<ViewGroup>(R.id.btnGoogleLogin)!!.getChildAt(0).performClick()
        val chooserIntent = shadowOf(activity).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(SignInHubActivity::class.java, chooserIntent.intent).setup().get()
        shadowOf(activity).receiveResult(chooserIntent.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        idle()
        assertTrue(!sdk.isGuestUser())

        val name = activity.findViewById<EditText>(R.id.et_name)!!
        assertEquals(sdk.getUser()!!.playerName, name.text.toString())
        name.setText("ab")
        assertEquals(activity.getString(R.string.sdk_min_length_error) + SDKRemoteConfigHelper.playerNameMinLength(),
            activity.findViewById<TextView>(R.id.tv_error)!!.text.toString())

        name.setText("Kingmaker7")
        activity.findViewById<TextView>(R.id.tv_submit)!!.performClick()
        idle()
        assertEquals(activity.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast())
        assertEquals(105, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)

        assertEquals("Kingmaker7", openEdit().findViewById<EditText>(R.id.et_name)!!.text.toString())
    }

    private fun openProfile(): ProfileActivityV2 =
        Robolectric.buildActivity(ProfileActivityV2::class.java).setup().get().also { idle() }

    private fun ProfileActivityV2.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun theProfileShowsTheGuestsNameAndStatsAndItsEditPopupSavesTheNameAndRefusesAShortOne() {
        guestSignIn()
        GameVariant.AMERICAN_CHECKERS.apply { increaseSinglePlayerWinCount(); increaseSinglePlayerWinCount(); increaseSinglePlayerLoseCount() }
        val profile = openProfile()
        assertEquals(sdk.getUser()!!.playerName, profile.text(R.id.tvPlayerName))
        assertEquals("3", profile.text(R.id.tvOfflineTotalGamesValue))
        assertEquals("2", profile.text(R.id.tvOfflineWinsValue))
        assertEquals("67%", profile.text(R.id.tvOfflineWinPercentageValue))

        // A guest edits the profile from its header.
        profile.findViewById<View>(R.id.clProfileContent)!!.performClick()
        val name = profile.findViewById<EditText>(R.id.etPlayerName)!!
        name.setText("ab")
        assertEquals(profile.getString(R.string.sdk_min_length_error) + SDKRemoteConfigHelper.playerNameMinLength(), profile.text(R.id.tvNameError))

        name.setText("Queen8")
        profile.findViewById<View>(R.id.btnProceed)!!.performClick()
        idle()
        assertEquals(profile.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast())
        assertEquals("Queen8", profile.text(R.id.tvPlayerName))
        assertEquals("Queen8", openProfile().text(R.id.tvPlayerName))
    }
}
