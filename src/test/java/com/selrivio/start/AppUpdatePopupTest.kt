/*
 * Checks when the update popup appears, using remote config defaults to set the minimum versions.
 * Each case writes a JSON map of minimum versions, builds a fresh activity with a hidden
 * container, and asks the popup helper about one section. The helper's return value must match the
 * container's visibility, so true always means the popup was actually made visible.
 */
package com.selrivio.start

import com.selrivio.testing.FreshApp
import org.junit.Rule
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selrivio.checkers.model.AppUpdateSection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.PopupHelper

/** The update popup shows for a part of the game whose configured minimum version is above the installed 68. */
@RunWith(RobolectricTestRunner::class)
class AppUpdatePopupTest {

    @get:Rule val fresh = FreshApp()

    private val config get() = FirebaseRemoteConfig.getInstance()

    private fun showFor(section: AppUpdateSection, minVersions: String): Boolean {
        // Defaults are set asynchronously, so the main looper is idled to let the map land before
        // the helper reads it.
        config.setDefaultsAsync(mapOf<String, Any>("min_supported_app_version_map" to minVersions))
        ShadowLooper.idleMainLooper()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).apply { visibility = View.GONE }
        activity.setContentView(container)
        val shown = PopupHelper.showAppUpdatePopup(section, activity, container)
        assertEquals(shown, container.visibility == View.VISIBLE)
        return shown
    }

    @Test
    fun aSectionAboveTheInstalledVersionShowsThePopup() {
        // Key "3" at 69 is above the installed 68 for MULTI_PLAYER but does not apply to
        // SINGLE_PLAYER, so only the first call shows the popup.
        assertTrue(showFor(AppUpdateSection.MULTI_PLAYER, """{"3":69}"""))
        assertFalse(showFor(AppUpdateSection.SINGLE_PLAYER, """{"3":69}"""))
    }

    @Test
    fun theWholeAppMinimumCountsForEverySectionAndTheInstalledVersionIsEnough() {
        assertTrue(showFor(AppUpdateSection.PROFILE, """{"1":70}"""))
        // 68 equals the installed version rather than exceeding it, so neither entry triggers the
        // popup. An empty map string shows nothing either.
        assertFalse(showFor(AppUpdateSection.PROFILE, """{"1":68,"7":68}"""))
        assertFalse(showFor(AppUpdateSection.PROFILE, ""))
    }
}
