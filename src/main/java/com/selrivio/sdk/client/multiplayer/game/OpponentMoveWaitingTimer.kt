/*
 * CountDownTimer that runs the opponent's turn window and passes its end to the manager's
 * opponent-turn timeout.
 */
package com.selrivio.sdk.client.multiplayer.game

import android.os.CountDownTimer

class OpponentMoveWaitingTimer(
    millis: Long,
    private val manager: GamePlayManagerV5
) : CountDownTimer(millis, 1000L) {
    override fun onTick(millisUntilFinished: Long) = Unit
    override fun onFinish() = manager.onOpponentTurnTimeout()
}
