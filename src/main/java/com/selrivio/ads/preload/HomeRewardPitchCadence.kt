/*
 * Decides once per call whether the home reward pitch should show, and keeps its fatigue state in
 * three int preferences: the last session it showed, how many shown sessions went by without
 * engagement, and the session a rest began (0 means not resting). Each call reads the remote
 * config, session count and gem balance. It ends an expired rest first, then asks
 * HomeRewardPitchPolicy for a decision and writes back what that decision implies. Calling
 * onEngaged clears the ignored count.
 */
package com.selrivio.ads.preload

import android.content.Context
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.SelriVioSDK

object HomeRewardPitchCadence {

    private const val PREF_PITCH_LAST_SHOWN_SESSION = "home_reward_pitch_last_shown_session"
    private const val PREF_PITCH_IGNORED_SESSIONS = "home_reward_pitch_ignored_sessions"
    private const val PREF_PITCH_REST_START_SESSION = "home_reward_pitch_rest_start_session"

    /**
     * Resetting the count here means fatigue only builds up over shown sessions that had no
     * engagement in between.
     */
    fun onEngaged(context: Context) {
        PrefDao.saveIntVal(context, PREF_PITCH_IGNORED_SESSIONS, 0)
    }

    fun shouldShowAndMark(context: Context): Boolean {
        val cfg = SDKRemoteConfigHelper.homeRewardPitchConfig()
        val sessionNum = SelriVioSDK.getInstance().clientCallback.sessionCount()
        val gems = SelriVioSDK.getInstance().getAvailableGems().toLong()
        var ignored = PrefDao.getIntValue(context, PREF_PITCH_IGNORED_SESSIONS)
        var restStart = PrefDao.getIntValue(context, PREF_PITCH_REST_START_SESSION)
        val policy = HomeRewardPitchPolicy
        // Example: a rest started at session 12 with fatigueRestSessions 3 ends at session 15.
        // Both counters are cleared before deciding, so session 15 can show again.
        if (policy.restOver(restStart, sessionNum, cfg.fatigueRestSessions)) {
            // Rest window complete. fresh campaign.
            PrefDao.saveIntVal(context, PREF_PITCH_REST_START_SESSION, 0)
            restStart = 0
            ignored = 0
            PrefDao.saveIntVal(context, PREF_PITCH_IGNORED_SESSIONS, 0)
        }
        val decision = policy.decide(cfg, sessionNum, gems, ignored, restStart)
        return when (decision) {
            HomeRewardPitchPolicy.PitchDecision.SHOW -> {
                // The guard counts each session only once, even when the pitch is checked several
                // times within it.
                if (PrefDao.getIntValue(context, PREF_PITCH_LAST_SHOWN_SESSION) != sessionNum) {
                    PrefDao.saveIntVal(context, PREF_PITCH_LAST_SHOWN_SESSION, sessionNum)
                    PrefDao.saveIntVal(context, PREF_PITCH_IGNORED_SESSIONS, ignored + 1)
                }
                true
            }

            HomeRewardPitchPolicy.PitchDecision.HIDE_START_REST -> {
                PrefDao.saveIntVal(context, PREF_PITCH_REST_START_SESSION, sessionNum)
                false
            }

            else -> false
        }
    }
}
