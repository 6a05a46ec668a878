/*
 * A TimerTask scheduled by enterReconnectGrace. It runs on the Timer's thread and moves its check
 * onto the main thread, where the manager's state is read and the game is ended.
 */
package com.selrivio.sdk.client.multiplayer.game

import com.selrivio.sdk.utils.CustomThreadPoolExecutor
import java.util.TimerTask

/** Fires when the reconnect grace period ends; gives up the game if still offline. */
class ReconnectGraceTimerTask(private val manager: GamePlayManagerV5) : TimerTask() {
    override fun run() {
        CustomThreadPoolExecutor.mainThreadExecutor.execute {
            // Checked again on the main thread, because the connection may have returned after the
            // task was scheduled.
            if (manager.mCallback != null && !manager.isOnline) {
                manager.hardNetworkLost()
            }
        }
    }
}
