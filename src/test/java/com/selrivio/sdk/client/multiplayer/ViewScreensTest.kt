/*
 * A Robolectric test opens the quick-match screen for a signed-in guest and plays the opposing
 * player itself through QuickMatchRoomJoiner. It loops until the screen finishes or 15 seconds of
 * wall time pass. Each pass runs the main looper and advances its clock, because both sides only
 * progress through posted work. When the joiner finds no room or asks to query again, joined is
 * cleared, so the next pass queries again. This covers a joiner that runs before the screen has
 * made its room.
 */
package com.selrivio.sdk.client.multiplayer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.selrivio.sdk.client.multiplayer.quickmatch.QuickMatchActivity
import com.selrivio.sdk.client.multiplayer.quickmatch.joiner.QuickMatchRoomJoiner
import com.selrivio.sdk.client.multiplayer.quickmatch.joiner.QuickMatchRoomJoinerCallback
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The SDK's View online screens, each started and doing its first job on the local game server. */
@RunWith(RobolectricTestRunner::class)
class ViewScreensTest {

    @get:Rule val fresh = FreshApp()

    /**
     * Runs the main looper's pending tasks, then sleeps 20 ms of real time so work finishing
     * outside that looper can post back before the next idle.
     */
    private fun idle() { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test
    fun quickMatchPairsWithASecondPlayerWhoJoinsItsRoom() {
        Steps.signInGuest()
        val intent = Intent(RuntimeEnvironment.getApplication(), QuickMatchActivity::class.java).putExtra("game_variant", 1)
        val activity = Robolectric.buildActivity(QuickMatchActivity::class.java, intent).setup().get()
        val second = PlayerInfo().apply { uid = "second-player"; playerName = "Second" }
        var joined = false
        // Wall-clock deadline. The looper's own clock advances separately, by 200 ms on each pass.
        val until = System.currentTimeMillis() + 15_000
        while (!activity.isFinishing && System.currentTimeMillis() < until) {
            if (!joined) {
                // Set before querying, so only one query is outstanding. Only noRoomsAvailable or
                // queryAgain clears it to allow a retry.
                joined = true
                // A second player's joiner looks for an open room (the one the screen made) and claims it.
                QuickMatchRoomJoiner(activity, 1, second, 0L, object : QuickMatchRoomJoinerCallback {
                    override fun onPlayerFound(matchRoom: MatchRoom) {}
                    override fun onMatchFound(matchRoom: MatchRoom) {}
                    override fun noRoomsAvailable() { joined = false }
                    override fun queryAgain() { joined = false }
                    override fun onFail() {}
                }, 1, 0).queryRooms()
            }
            idle()
            // Advancing the looper clock lets delayed tasks, such as timers, become due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The uid belongs to the player created above, which shows the screen paired with this
        // joiner and not with some other room.
        assertEquals("second-player", shadowOf(activity).resultIntent.getStringExtra("opponent_uid"))
    }
}
