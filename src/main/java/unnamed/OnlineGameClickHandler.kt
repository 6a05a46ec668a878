/*
 * Runs one of the online game screen's button actions each time the callback is called, chosen by
 * the action code fixed at construction; the call arguments are ignored. Code 0 closes the chat
 * and opens the emoji chat panel in the current theme's colours. Code 1 ends the game as a draw
 * and sends a final move. Code 2 forwards to a menu action. Code 3 shows the board. Any other code
 * either hides the popup and runs a menu action, or hides the board, depending on isBoardViewMode.
 * Every step works directly on the activity's state and helpers.
 */
package unnamed

import androidx.core.content.ContextCompat
import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.Move
import com.selrivio.checkers.model.OnlineGameData
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity
import com.selrivio.sdk.entity.EmojiChatDirection
import java.util.Objects

class OnlineGameClickHandler(val activity: OnlineGamePlayActivity, val action: Int) :
        Callback {
    override fun call(vararg arg: Any?) {
        when (action) {
            0 -> {
                val zero = activity
                val zeroValue = OnlineGamePlayActivity.ZERO_VALUE
                zero.closeChat()
                zero.trackEvent(
                    "EmojiChatOpened",
                    "Emoji",
                    "Open",
                    "EmojiChatOpened",
                )
                val themeConfig = Theme.current()
                // Because of the safe call, chatPanelView becomes null when gamePlayManager is
                // null.
                zero.chatPanelView =
                    zero.gamePlayManager?.openChat(
                        zero.binding.chatContainer,
                        ContextCompat.getColor(zero, themeConfig.backgroundColor()),
                        ContextCompat.getColor(zero, themeConfig.textColor()),
                        ContextCompat.getColor(zero, themeConfig.accentColor()),
                        zero.binding.chatAnchor,
                        EmojiChatDirection.ABOVE,
                        themeConfig.closeIcon(),
                    )
            }
            1 -> {
                val one = activity

                one.hidePopup(false)
                // Throws when board is null. The result changes to DRAW only while the game is
                // IN_PROCESS, so an existing result is kept, but the move is still sent and
                // onGameOver still runs.
                one.board!!.let { game ->
                    if (game.result == GameResult.IN_PROCESS) {
                        one.board!!.setResult(GameResult.DRAW)
                        one.board!!.onGameFinished()
                    }
                    // Sends the current player's first legal move with the flag true. With no
                    // legal moves it resends the last move from history, and requireNonNull throws
                    // if the history is empty.
                    val applicableMoves = one.board!!.getLegalMoves(one.board!!.currentPlayer)
                    if (applicableMoves.size > 0) {
                        one.sendGameMove(
                            JsonConverter()
                                .toJson(OnlineGameData(applicableMoves[0] as Move, true)),
                        )
                    } else {
                        one.sendGameMove(
                            JsonConverter()
                                .toJson(
                                    OnlineGameData(
                                        Objects.requireNonNull<Move>(one.board!!.moveHistory.lastOrNull()),
                                        true,
                                    ),
                                ),
                        )
                    }
                    // The manager is told the game is finished only when it exists; the event and
                    // onGameOver run either way.
                    one.gamePlayManager?.setGameFinished(true)
                    one.trackEvent(
                        "DrawAccepted",
                        "Draw",
                        "DrawAccepted",
                        "DrawAccepted",
                    )
                    one.onGameOver("BGF_O")
                }
            }
            2 -> {
                val two = activity
                two.trackEvent("OnlineGamePlayAgainClicked")
                two.handleMenuAction(8)
            }
            3 -> {
                val three = activity
                // Acts only outside board view, so tapping again while the board is shown does
                // nothing.
                if (!three.isBoardViewMode) {
                    three.trackEvent("OnlineGameViewBoardClicked")
                    three.pendingAdRequest.let { adRequest ->
                        three.showBoard(adRequest)
                    }
                }
            }
            else -> {
                val four = activity
                // Works as a toggle. Outside board view it hides the popup and runs a menu action.
                // Inside board view it hides the board, passing the same pendingAdRequest that
                // showBoard received.
                if (!four.isBoardViewMode) {
                    four.hidePopup()
                    four.handleMenuAction(2)
                    four.trackEvent("OnlineGameCloseClicked")
                } else {
                    four.pendingAdRequest.let { adRequest ->
                        four.hideBoard(adRequest)
                    }
                }
            }
        }
    }
}
