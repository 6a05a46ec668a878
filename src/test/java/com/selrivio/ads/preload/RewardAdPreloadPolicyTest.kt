/*
 * Checks how RewardAdPreloadPolicy decides whether to preload a rewarded ad. skipReason returns
 * the reason a preload is skipped, or null to go ahead. Every case goes through the skip helper,
 * which fixes the clock at day 100. The assertions set the order of the gates: a disabled trigger
 * comes first, then being offline, then the unconditional triggers, then the session grace, and
 * last the need for a tap this session or a recent watch. watchedWithinWindow is tested on its own
 * at the edges of its window.
 */
package com.selrivio.ads.preload

import com.selrivio.ads.preload.RewardAdPreloadPolicy.MILLIS_PER_DAY
import com.selrivio.ads.preload.RewardPreloadSkipReason.GRACE
import com.selrivio.ads.preload.RewardPreloadSkipReason.NO_SIGNAL
import com.selrivio.ads.preload.RewardPreloadSkipReason.OFFLINE
import com.selrivio.ads.preload.RewardPreloadSkipReason.TRIGGER_OFF
import com.selrivio.ads.preload.RewardPreloadTrigger.DASHBOARD
import com.selrivio.ads.preload.RewardPreloadTrigger.GAME_PLAY
import com.selrivio.ads.preload.RewardPreloadTrigger.LAUNCH
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RewardAdPreloadPolicyTest {
    /**
     * The clock is 100 days in milliseconds, so the default lastWatched of 0 lies 100 days back,
     * outside any window used here.
     */
    private val now = 100 * MILLIS_PER_DAY

    /**
     * The defaults are the GAME_PLAY trigger, online, no tap and no watch, at session 5. They pass
     * every gate except the signal gate, so each assertion overrides only the argument it tests.
     */
    private fun skip(
        config: RewardAdPreloadConfig,
        trigger: RewardPreloadTrigger = GAME_PLAY,
        online: Boolean = true,
        tapped: Boolean = false,
        lastWatched: Long = 0L,
        session: Int = 5
    ) = RewardAdPreloadPolicy.skipReason(config, trigger, online, tapped, lastWatched, now, session)

    @Test
    fun gatesApplyInTheirOrder() {
        val config = RewardAdPreloadConfig(
            minSessions = 3,
            disabledTriggers = listOf(" Launch "),
            unconditionalTriggers = listOf("dashboard")
        )
        // a disabled trigger (matched trimmed, any case) beats being offline
        assertEquals(TRIGGER_OFF, skip(config, LAUNCH, online = false, tapped = true))
        // offline beats an unconditional trigger
        assertEquals(OFFLINE, skip(config, DASHBOARD, online = false))
        // DASHBOARD is unconditional, so it preloads at session 0 even though 0 is below
        // minSessions 3. This shows the grace gate comes after the unconditional check.
        assertNull(skip(config, DASHBOARD, session = 0))
        // Session 2 is below minSessions 3, so the result is GRACE even with a tap. The grace gate
        // is checked before the signals.
        assertEquals(GRACE, skip(config, session = 2, tapped = true))
        // With all defaults the call is online, past grace and on an ordinary trigger, but it has
        // no tap and lastWatched is 0, so the result is NO_SIGNAL.
        assertEquals(NO_SIGNAL, skip(config))
        // either signal opens the preload
        assertNull(skip(config, tapped = true))
        // A watch one day back falls inside the config's default window, so the call preloads
        // without a tap.
        assertNull(skip(config, lastWatched = now - MILLIS_PER_DAY))
        // with tiering off everything preloads
        assertNull(skip(config.copy(tieringEnabled = false), LAUNCH, online = false))
    }

    @Test
    fun signalsFollowTheirSwitches() {
        // Both switches are off here, so a tap does not count and a zero-day window rejects even a
        // watch one millisecond old.
        val noArm = RewardAdPreloadConfig(armTappedThisSession = false, watcherWindowDays = 0)
        assertEquals(NO_SIGNAL, skip(noArm, tapped = true, lastWatched = now - 1))
    }

    @Test
    fun watchWindowIncludesItsEdge() {
        // The window includes its edge: exactly 7 days back counts, but one millisecond more does
        // not. A time after now also counts, while 0 never does.
        assertTrue(RewardAdPreloadPolicy.watchedWithinWindow(now - 7 * MILLIS_PER_DAY, now, 7))
        assertFalse(RewardAdPreloadPolicy.watchedWithinWindow(now - 7 * MILLIS_PER_DAY - 1, now, 7))
        assertTrue(RewardAdPreloadPolicy.watchedWithinWindow(now + 5, now, 7))
        assertFalse(RewardAdPreloadPolicy.watchedWithinWindow(0L, now, 7))
    }
}
