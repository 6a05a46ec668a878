package unnamed;

import android.media.SoundPool;
import android.view.animation.Animation;

import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Player;
import com.selrivio.checkers.model.SoundType;
import com.selrivio.checkers.model.Square;
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity;

/**
 * Callback for piece-movement animations.
 * <p>
 * When the animation starts, the move sound is played. When it ends, the piece is placed on the
 * board at {@code fromSquare} and its frame is removed from {@code toSquare}. After that either
 * {@code followUpMove} is applied, or the turn advances and, depending on the player of
 * {@code move}, the next turn starts or the next chained move is applied.
 */
public final class MoveAnimationListener implements Animation.AnimationListener {

    /**
     * All fields are fixed at construction; the end callback reads them once the animation
     * finishes.
     */
    public final SinglePlayerGamePlayActivity activity;
    public final Square fromSquare;
    public final Square toSquare;
    public final Move followUpMove;
    public final Move move;

    public MoveAnimationListener(
            SinglePlayerGamePlayActivity activity,
            Square fromSquare,
            Square toSquare,
            Move followUpMove,
            Move move) {
        this.activity = activity;
        this.fromSquare = fromSquare;
        this.toSquare = toSquare;
        this.followUpMove = followUpMove;
        this.move = move;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        SoundPool soundPool = SoundPlayer.soundPool;
        SoundPlayer.play(SoundType.MOVE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        SinglePlayerGamePlayActivity a = activity;

        a.board.addPieceAt(
                fromSquare.getRow(),
                fromSquare.getCol());
        toSquare.removePiece(a.board.pieceLayer);
        // A follow-up move is applied before the turn advances, so the turn changes once per whole
        // sequence, not once per step.
        if (followUpMove != null) {
            a.applyMoveSequence(followUpMove);
        } else {
            a.board.advanceTurn();
            // After a PLAYER_ONE move the hint overlay fades in and undo ends, then whichever side
            // now holds the turn starts.
            if (move.getPlayer() == Player.PLAYER_ONE) {
                a.fadeInHintOverlay();
                a.undoInProgress = false;
                // The turn has already advanced above, so this reads the side that moves next.
                if (a.board.currentPlayer == Player.PLAYER_ONE)
                    a.startPlayerTurn();
                else
                    a.startComputerTurn();
            } else {
                // Otherwise each finished animation takes the next move from undoLastMove, and
                // undoInProgress stays set until that returns null.
                Move chained = a.board.undoLastMove();
                if (chained != null) {
                    a.applyMoveSequence(chained);
                } else {
                    a.undoInProgress = false;
                    if (a.board.currentPlayer == Player.PLAYER_ONE)
                        a.startPlayerTurn();
                    else
                        a.startComputerTurn();
                }
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
