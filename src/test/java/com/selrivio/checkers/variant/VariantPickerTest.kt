/*
 * Opens the difficulty selection screen under Robolectric with a request code, then checks the
 * capture-rule ticks and the close button. It also checks that both variant lists fall back to the
 * client's default variant when remote config supplies a value they reject.
 */
package com.selrivio.checkers.variant

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.common.remoteconfig.RemoteConfigHelper
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.view.activity.DifficultySelectionActivity
import com.selrivio.testing.FreshApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The variant picker: the difficulty screen's capture rule, the dashboard's picker popup. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class VariantPickerTest {
    @get:Rule val fresh = FreshApp()

    private fun open(requestCode: Int): DifficultySelectionActivity {
        val intent = Intent().putExtra(DifficultySelectionActivity.EXTRA_REQUEST_CODE, requestCode)
        // Half a second of looper time lets the screen's posted work run before the test inspects
        // it.
        return Robolectric.buildActivity(DifficultySelectionActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
    }

    @Test
    fun onlyTheChosenCaptureRuleIsTicked() {
        val screen = open(DifficultySelectionActivity.REQ_SINGLE_PLAYER)
        // The single-player screen must start with the mandatory-jump-on tick shown and the off
        // tick hidden.
        assertTrue(screen.binding.ivMandatoryJumpOnSelected.isShown)
        assertFalse(screen.binding.ivMandatoryJumpOffSelected.isShown)
    }

    @Test
    fun thePickersCloseButtonClosesIt() {
        val picker = open(DifficultySelectionActivity.REQ_DASHBOARD)
        // The close button's id comes from the popup library's resources, not the game's.
        picker.findViewById<View>(com.selrivio.inappmarket.R.id.ivSelriVioPopupClose)!!.performClick()
        // Clicking close must finish the activity.
        assertTrue(picker.isFinishing)
    }

    @Test
    fun aMalformedOnlineVariantListFallsBackToTheDefaultVariant() {
        // The test puts the value only in as a remote-config default.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("online_variants_v2" to "1,2"))
        val fallback = listOf(GameVariant.valueOf(SelriVioSDK.getInstance().client.defaultGameVariant()))
        // Both lookups must reduce to the same one-element list.
        assertEquals(fallback, GameVariant.gameVariants(5))
        assertEquals(fallback, RemoteConfigHelper.onlineVariants)
    }
}
