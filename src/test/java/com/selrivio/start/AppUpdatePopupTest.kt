package com.selrivio.start

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.selrivio.checkers.common.remoteconfig.RemoteConfigHelper
import com.selrivio.checkers.model.AppUpdateSection
import org.junit.After
import org.junit.Before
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

    // RemoteConfigHelper keeps the instance it read first in this JVM (an earlier test's), so the
    // values go on that instance, and its defaults are put back after.
    private lateinit var config: FirebaseRemoteConfig
    private lateinit var saved: Map<String, Any>

    @Before
    fun keep() {
        config = RemoteConfigHelper::class.java.getDeclaredMethod("getRemoteConfig")
            .apply { isAccessible = true }.invoke(RemoteConfigHelper) as FirebaseRemoteConfig
        saved = config.all.mapValues { it.value.asString() }
    }

    @After
    fun restore() {
        config.setDefaultsAsync(saved)
    }

    private fun showFor(section: AppUpdateSection, minVersions: String): Boolean {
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
        assertTrue(showFor(AppUpdateSection.MULTI_PLAYER, """{"3":69}"""))
        assertFalse(showFor(AppUpdateSection.SINGLE_PLAYER, """{"3":69}"""))
    }

    @Test
    fun theWholeAppMinimumCountsForEverySectionAndTheInstalledVersionIsEnough() {
        assertTrue(showFor(AppUpdateSection.PROFILE, """{"1":70}"""))
        assertFalse(showFor(AppUpdateSection.PROFILE, """{"1":68,"7":68}"""))
        assertFalse(showFor(AppUpdateSection.PROFILE, ""))
    }
}
