/*
 * Handles the two choices of a draw popup in an online game: action 0 continues play, and any
 * other action accepts the draw. Both paths hide the popup, may send a move to the opponent as
 * JSON, and log a tracking event tagged "autoDraw" or "manual" according to autoDraw.
 * activity.board must be non-null on both paths, or the !! throws.
 */
package unnamed

import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.Move
import com.selrivio.checkers.model.OnlineGameData
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity

class DrawPopupCallback(
    @JvmField val activity: OnlineGamePlayActivity,
    @JvmField val move: Move?,
    @JvmField val autoDraw: Boolean,
    @JvmField val action: Int
) : Callback {

    override fun call(vararg args: Any?) {
        val trackType = if (autoDraw) "autoDraw" else "manual"

        when (action) {
            0 -> {
                activity.hidePopup()
                val vm = activity.board!!
                // The board's hints are reset before the move is sent and before the turn is read
                // below.
                vm.refreshHints(false)
                // The pending move, if any, is sent with its draw flag false, so play simply
                // continues.
                if (move != null) {
                    activity.sendGameMove(
                        JsonConverter().toJson(
                            OnlineGameData(move, false)
                        )
                    )
                }
                // The turn read after the hint reset picks the indicator, and on the opponent's
                // turn the bot calculation starts only if botTakenOver is set.
                if (vm.currentPlayer == Player.PLAYER_ONE) {
                    activity.showOwnTurn()
                } else {
                    activity.showOpponentTurn()
                    if (activity.botTakenOver) activity.runBotCalculation()
                }
                activity.trackEvent(
                    "drawPopupPlayClicked",
                    "Draw",
                    "drawPopupPlayClicked",
                    trackType
                )
            }
            else -> {
                activity.hidePopup(false)
                // The move carries a draw flag that is true only when the board's result is
                // already DRAW.
                if (move != null) {
                    activity.sendGameMove(
                        JsonConverter().toJson(
                            OnlineGameData(
                                move,
                                activity.board!!.result == GameResult.DRAW
                            )
                        )
                    )
                } else {
                    // Without a move, the board is switched to DRAW and finished only while it is
                    // still IN_PROCESS. Then the current player's first legal move is sent flagged
                    // as a draw, which requires getLegalMoves to return a non-empty list.
                    val vm = activity.board!!
                    if (vm.result == GameResult.IN_PROCESS) {
                        vm.setResult(GameResult.DRAW)
                        vm.onGameFinished()
                    }
                    activity.sendGameMove(
                        JsonConverter().toJson(
                            OnlineGameData(
                                activity.board!!.getLegalMoves(activity.board!!.currentPlayer)[0],
                                true
                            )
                        )
                    )
                }
                // The game manager, when present, is marked finished before onGameOver runs.
                activity.gamePlayManager?.setGameFinished(true)
                activity.onGameOver("BGF_O")
                activity.trackEvent(
                    "drawPopupDrawClicked",
                    "Draw",
                    "drawPopupDrawClicked",
                    trackType
                )
            }
        }
    }
}
