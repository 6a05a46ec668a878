package com.selrivio.sdk.client.multiplayer.quickmatch.v2

import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.utils.CustomThreadPoolExecutor

import java.util.TimerTask

/** Failsafe deadline: declares "no players" if the search is still active without a delivered match. */
class ArmDeadlineTask(private val client: MatchmakingV2Client) : TimerTask() {
    override fun run() {
        CustomThreadPoolExecutor.mainThreadExecutor.execute {
            // The timer fires off the main thread; state is checked on the main thread so a match
            // delivered meanwhile stops the timeout.
            if (!client.active || client.deliveredMatchId != null) return@execute
            SDKAnalyticsCommon.sendCustomEvent(
                "MatchmakingV2Timeout",
                "OnlineQuickMatch",
                "V2",
                "LocalDeadline"
            )
            // Timed out without a match: record how long this search waited.
            client.recordSearchWait()
            // Cancelling the task keeps this timer task from running again.
            this@ArmDeadlineTask.cancel()
            client.callback.onNoPlayers()
        }
    }
}
