/*
 * Gives search and screen code one view of any variant's board: its size, piece grid, per-side
 * counts and result. It also offers a move generator whose moves can be tried with makeMove and
 * taken back with undoMove.
 */
package unnamed;

import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Piece;
import com.selrivio.checkers.model.Player;

import java.util.ArrayList;

/** What every variant's game board answers: its position, its rules and its result. */
public interface GameCallbacks {
    GameVariant getVariant();

    int getRows();

    int getCols();

    Piece[][] getPieces();

    int getPlayerOnePieceCount();

    int getPlayerTwoPieceCount();

    GameResult getResult();

    /** The moves the player may make now: captures first, per the variant's capture rules. */
    ArrayList<Move> getLegalMoves(Player player);

    /** Plays a move on the position without recording it (a search step); ends the game when a side has no pieces left. */
    void makeMove(Move move);

    void undoMove(Move move);
}
