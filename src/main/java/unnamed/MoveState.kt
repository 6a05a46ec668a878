/*
 * The two turn states of an online game. next alternates between them: IDEAL gives AUTO_MOVE, and
 * AUTO_MOVE gives IDEAL.
 */
package unnamed

/**
 * The player's turn in an online game: IDEAL while nothing was played, AUTO_MOVE once the turn
 * ran out and a move is played for the player.
 */
enum class MoveState {
    IDEAL,
    AUTO_MOVE;

    fun next(): MoveState = if (this == IDEAL) AUTO_MOVE else IDEAL
}
