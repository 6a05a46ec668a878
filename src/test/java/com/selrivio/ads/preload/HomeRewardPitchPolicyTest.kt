/*
 * Tests HomeRewardPitchPolicy with the default HomeRewardPitchConfig. The first test checks which
 * gate decide reports first when several apply, and that zeroing two limits opens their gates. The
 * second test checks where restOver ends a rest.
 */
package com.selrivio.ads.preload

import com.selrivio.ads.preload.HomeRewardPitchPolicy.PitchDecision
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeRewardPitchPolicyTest {
    private val config = HomeRewardPitchConfig()

    @Test
    fun gatesApplyInTheirOrder() {
        // a running rest beats everything else
        assertEquals(PitchDecision.HIDE_RESTING, HomeRewardPitchPolicy.decide(config, 1, 5000, 9, 7))
        assertEquals(PitchDecision.HIDE_GRACE, HomeRewardPitchPolicy.decide(config, 3, 5000, 9, 0))
        assertEquals(PitchDecision.HIDE_HIGH_GEMS, HomeRewardPitchPolicy.decide(config, 4, 1000, 9, 0))
        assertEquals(PitchDecision.HIDE_START_REST, HomeRewardPitchPolicy.decide(config, 4, 999, 5, 0))
        assertEquals(PitchDecision.SHOW, HomeRewardPitchPolicy.decide(config, 4, 999, 4, 0))
        // zero turns the gems and fatigue gates off
        val open = config.copy(lowGemsMax = 0, fatigueIgnoredSessions = 0)
        // With lowGemsMax and fatigueIgnoredSessions both 0, even very large third and fourth
        // arguments give SHOW.
        assertEquals(PitchDecision.SHOW, HomeRewardPitchPolicy.decide(open, 4, 99999, 99, 0))
    }

    @Test
    fun restEndsAfterItsSessions() {
        assertFalse(HomeRewardPitchPolicy.restOver(10, 12, 3))
        // 13 - 10 = 3 reaches the length of 3, so the rest is over at exactly its length, not one
        // session after.
        assertTrue(HomeRewardPitchPolicy.restOver(10, 13, 3))
        // A start of 0 never counts as over, however far the current count has gone.
        assertFalse(HomeRewardPitchPolicy.restOver(0, 13, 3))
    }
}
