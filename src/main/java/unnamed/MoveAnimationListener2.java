/*
 * Animation listener whose integer mode picks the behavior. Modes 0 to 3 play a move, capture or
 * king sound when a piece animation starts. When it ends, they refresh the source square, remove
 * the piece view from the destination square, and then either chain the next animation or finish
 * the move. Any other mode ends a fragment view transition and logs through FragmentManager. Host,
 * source, destination and move are cast to the types the mode expects, so each constructor call
 * must pair a mode with matching objects.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentManager;

import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.SoundType;
import com.selrivio.checkers.model.Square;
import com.selrivio.checkers.view.activity.BaseGamePlayActivity;

public final class MoveAnimationListener2 implements Animation.AnimationListener {
    // Selects which animation this listener serves; the default mode is a fragment operation animation.
    public final int mode;
    /**
     * In mode 0 a null move ends the turn on animation end; modes 2 and 3 call methods on it when
     * the animation starts, so they need a non-null move.
     */
    public final Object move;
    public final Object host;
    public final Object source;
    public final Object destination;

    private final void handleAnimation(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0: {
                SoundPlayer.play(SoundType.MOVE);
                return;
            }
            case 1: {
                SoundPlayer.play(SoundType.CAPTURE_PIECE);
                return;
            }
            case 2: {
                if (((Move) move).isJustKing()) {
                    SoundPlayer.play(SoundType.KING);
                } else {
                    SoundPlayer.play(SoundType.MOVE);
                }
                return;
            }
            case 3: {
                // King is checked first, so a move for which isJustKing is true plays the king
                // sound even if it is also a capture.
                if (((Move) move).isJustKing()) {
                    SoundPlayer.play(SoundType.KING);
                } else if (((Move) move).isCaptureMove()) {
                    SoundPlayer.play(SoundType.CAPTURE_PIECE);
                } else {
                    SoundPlayer.play(SoundType.MOVE);
                }
                return;
            }
            default: {
                // Level 2 is Log.VERBOSE, matching the Log.v call below.
                if (FragmentManager.isLoggingEnabled(2)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Animation from operation ");
                    Object operation = this.host;
                    sb.append(operation);
                    sb.append(" has reached onAnimationStart.");
                    Log.v("FragmentManager", sb.toString());
                }
                return;
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0: {
                BaseGamePlayActivity baseGamePlayActivity = (BaseGamePlayActivity) this.host;
                GameBoard gameBoard = baseGamePlayActivity.board;
                Square square = (Square) source;
                gameBoard.updateSquare(square.getRow(), square.getCol());
                ((Square) destination).removePiece(baseGamePlayActivity.board.pieceLayer);
                Move move = (Move) this.move;
                // A non-null move is chained into animateMove with 350L; null ends the turn
                // through onMoveFinished.
                if (move == null) {
                    baseGamePlayActivity.onMoveFinished();
                } else {
                    baseGamePlayActivity.animateMove(move, 350L);
                }
                return;
            }
            case 1: {
                BaseGamePlayActivity activity = (BaseGamePlayActivity) this.host;
                GameBoard gameBoard = activity.board;
                Square square = (Square) source;
                // Capture modes refresh the source square with updateCaptureSquare instead of
                // updateSquare.
                gameBoard.updateCaptureSquare(square.getRow(), square.getCol());
                ((Square) destination).removePiece(activity.board.pieceLayer);
                Move move = (Move) this.move;
                // Modes 1 and 2 hand the capture's next stage to the UI thread queue.
                activity.runOnUiThread(() -> activity.animateCapture(move, 0L));
                return;
            }
            case 2: {
                BaseGamePlayActivity activity = (BaseGamePlayActivity) this.host;
                GameBoard gameBoard = activity.board;
                Square square = (Square) source;
                gameBoard.updateCaptureSquare(square.getRow(), square.getCol());
                ((Square) destination).removePiece(activity.board.pieceLayer);
                Move move = (Move) this.move;
                // Mode 2 ends exactly like mode 1; they differ only in the start sound.
                activity.runOnUiThread(() -> activity.animateCapture(move, 0L));
                return;
            }
            case 3: {
                BaseGamePlayActivity activity = (BaseGamePlayActivity) this.host;
                GameBoard gameBoard = activity.board;
                Square square = (Square) source;
                // Mode 3 walks a capture chain: each finished hop either starts the move's next
                // capture or finishes the turn.
                gameBoard.updateSquare(square.getRow(), square.getCol());
                ((Square) destination).removePiece(activity.board.pieceLayer);
                Move move = (Move) this.move;
                // getNextCapture is called twice; the chain stops when it returns null.
                if (move.getNextCapture() != null) {
                    Move nextCapture = move.getNextCapture();
                    activity.animateCapture(nextCapture, 350L);
                } else {
                    activity.onMoveFinished();
                }
                return;
            }
            default: {
                ((ViewGroup) source).post(() -> ((ViewGroup) source).endViewTransition((View) destination));
                if (FragmentManager.isLoggingEnabled(2)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Animation from operation ");
                    Object operation = host;
                    sb.append(operation);
                    sb.append(" has ended.");
                    Log.v("FragmentManager", sb.toString());
                }
                return;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No mode reacts to repeats.
        switch (this.mode) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                return;
            }
            default:
                return;
        }
    }

    /**
     * Fragment constructor: arguments are stored by position, the first becoming host (the
     * operation named in logs), the second source (the container ViewGroup) and the third
     * destination (the View whose transition ends).
     */
    public MoveAnimationListener2(Object mSourceSquare, Object mDestSquare, Object fragment, Object move, int n) {
        this.mode = n;
        this.host = mSourceSquare;
        this.source = mDestSquare;
        this.destination = fragment;
        this.move = move;
    }

    /**
     * Game constructor for modes 0 to 3: host is the activity, source the square refreshed on end,
     * destination the square whose piece view is removed.
     */
    public MoveAnimationListener2(Move move, BaseGamePlayActivity baseGamePlayActivity, Square square, Square square2, int n) {
        this.mode = n;
        this.move = move;
        this.host = baseGamePlayActivity;
        this.source = square;
        this.destination = square2;
    }
}
