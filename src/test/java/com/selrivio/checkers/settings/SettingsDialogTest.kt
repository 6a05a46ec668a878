/*
 * Builds the settings popup into a plain FrameLayout inside a bare ComponentActivity. Its rows are
 * then clicked, and the test checks what each click leaves behind in preferences, in the global
 * theme and among the container's views. The looper is idled after render and after every click
 * that rebuilds the popup. Only once the looper has run are the rebuilt views found in parent,
 * which is why later lookups go through parent rather than the old binding.
 */
package com.selrivio.checkers.settings

import androidx.activity.ComponentActivity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.checkers.R
import com.selrivio.checkers.model.SettingStatus
import com.selrivio.checkers.model.SettingType
import com.selrivio.testing.FreshApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.ActivityCallbackTarget
import unnamed.PrefUtils
import unnamed.SettingsDialog
import unnamed.Theme

/** The settings popup keeps what its rows change (sound off, the other theme) and opens the board picker. */
@RunWith(RobolectricTestRunner::class)
class SettingsDialogTest {
    @get:Rule val fresh = FreshApp()

    @Test
    fun soundRowTurnsSoundOffAndThemeTileSwitchesTheTheme() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        Theme.setTheme(Theme.THEME_1)
        val dialog = SettingsDialog(activity, parent, object : ActivityCallbackTarget {
            override fun onClose() {}
        }, 4)
        // render runs after THEME_1 has been set, so the later click on the second tile is a real
        // change. The callback's onClose does nothing because no step closes the popup.
        dialog.render(false)
        ShadowLooper.idleMainLooper()

        dialog.binding.rowSound.performClick()
        // The sound preference is read with ON as its default, so reading OFF shows that the click
        // stored a value.
        assertEquals(SettingStatus.OFF.id(), PrefUtils.getInt(activity, SettingType.SOUND.description(), SettingStatus.ON.id()))

        dialog.binding.ivTheme2.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Theme.THEME_2, Theme.current())
        // The popup is built again under the new theme: its second tile carries the tick.
        assertEquals(View.VISIBLE, parent.findViewById<View>(R.id.ivTheme2Selected)!!.visibility)

        // The board row opens the picker in the same container, listing the boards.
        parent.findViewById<View>(R.id.tvSelectedBoardName)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(parent.findViewById<RecyclerView>(R.id.rvProducts))
        // rowSound no longer being found shows that the picker replaced the settings popup rather
        // than opening above it.
        assertNull(parent.findViewById<View>(R.id.rowSound))
    }
}
