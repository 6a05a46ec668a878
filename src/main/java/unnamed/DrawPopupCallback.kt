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
        // The tracking label says whether the popup came from an automatic draw.
        val trackType = if (autoDraw) "autoDraw" else "manual"

        when (action) {
            // action 0 carries on playing. Every other value accepts the draw.
            0 -> {
                activity.hidePopup()
                val vm = activity.viewModel
                // The view model is reset before the move is sent and before the turn is read
                // below.
                vm.reset()
                if (move != null) {
                    activity.sendGameMove(
                        JsonConverter().toJson(
                            OnlineGameData(move, false)
                        )
                    )
                }
                // The bot runs only when it has taken over and the opponent is to move.
                if (vm.currentTurn == Player.PLAYER_ONE) {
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
                if (move != null) {
                    activity.sendGameMove(
                        JsonConverter().toJson(
                            OnlineGameData(
                                move,
                                activity.viewModel.gameResult == GameResult.DRAW
                            )
                        )
                    )
                } else {
                    val vm = activity.viewModel
                    // A result that is already final is not overwritten with DRAW.
                    if (vm.gameResult == GameResult.IN_PROCESS) {
                        vm.applyResult(GameResult.DRAW)
                        vm.endGame()
                    }
                    activity.sendGameMove(
                        JsonConverter().toJson(
                            OnlineGameData(
                                activity.viewModel.movesFor(activity.viewModel.currentTurn)[0],
                                true
                            )
                        )
                    )
                }
                // Skipped when there is no gamePlayManager. finishGame still runs.
                activity.gamePlayManager?.setGameFinished(true)
                activity.finishGame("BGF_O")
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
