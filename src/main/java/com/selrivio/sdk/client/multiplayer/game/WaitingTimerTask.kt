/*
 * A TimerTask scheduled once by startWaitingTimer. It runs on the Timer's background thread,
 * clears the manager's waitingTimer so a later startWaitingTimer can arm again, and posts the
 * final check to the main thread, where the no-show is declared.
 */
package com.selrivio.sdk.client.multiplayer.game

import com.selrivio.sdk.utils.CustomThreadPoolExecutor
import com.selrivio.sdk.utils.SDKLoggingHelper
import java.util.TimerTask

/** Fires when the opponent has not become ready within the waiting time; declares a no-show. */
class WaitingTimerTask(private val manager: GamePlayManagerV5) : TimerTask() {
    override fun run() {
        try {
            // Skipped when the game already ended or the opponent became ready.
            if (manager.mCallback == null || manager.isOpponentReady) return
            manager.waitingTimer = null
            CustomThreadPoolExecutor.mainThreadExecutor.execute {
                // Checked again on the main thread, since presence may arrive in the meantime;
                // while offline no no-show is declared and the grace period decides instead.
                if (manager.isOnline && manager.mCallback != null && !manager.isOpponentReady) {
                    manager.declareNoShow()
                }
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException("GamePlayManagerV5", e)
        }
    }
}
