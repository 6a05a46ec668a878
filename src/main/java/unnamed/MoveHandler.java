/*
 * Game callbacks for made and undone moves, resetting, and reading the board size and move count.
 */
package unnamed;

import com.selrivio.checkers.model.Move;

public interface MoveHandler extends GameCallbacks {

    void onMoveUndone(Move move);

    void onMoveMade(Move move);

    void reset();

    int getBoardSize();

    int getMoveCount();
}
