/*
 * Implements international-checkers rules on a board whose size comes from the variant. It lays
 * out square geometry, places the starting men, generates legal moves, and applies or reverts them
 * on the superclass's piece grid. getLegalMoves drives collectManCaptures and collectKingCaptures,
 * which try each capture by editing the grid temporarily and restore it before returning.
 * makeMove/undoMove and onMoveMade/onMoveUndone are pairs: each undo expects the board exactly as
 * its matching make left it. quietMoveCount is incremented only by onMoveMade and feeds the draw
 * test in isDrawPosition.
 */
package unnamed;

import android.view.ViewGroup;

import com.selrivio.checkers.model.BoardSize;
import com.selrivio.checkers.model.Direction;
import com.selrivio.checkers.model.GameData;
import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Piece;
import com.selrivio.checkers.model.Player;
import com.selrivio.checkers.model.Point;
import com.selrivio.checkers.model.Square;
import com.selrivio.checkers.model.SquareColor;
import com.selrivio.checkers.view.activity.BaseGamePlayActivity;
import com.selrivio.inappmarket.R;

import java.util.ArrayList;

public final  class InternationalCheckersGame extends GameBoard {
    /**
     * These board dimensions are read back through getRows() and getCols(). The constructor
     * overwrites them from the variant's selected board size.
     */
    public int rowCount;
    public int colCount;
    /**
     * Holds the starting pieces per side from the variant; getMoveCount() returns this value.
     */
    public int initialPieceCount;
    /**
     * Counts consecutive moves with neither a capture nor a promotion. onMoveMade resets it to 0
     * on either event, isDrawPosition compares it with the draw limits, and getBoardSize() returns
     * it.
     */
    public int quietMoveCount;

    /**
     * When true, captures are mandatory and only the longest capture sequences are kept. When
     * false, every capture and every plain move is offered.
     */
    public final boolean forcedCapture;

    public InternationalCheckersGame(int gameMode, boolean forcedCapture,
                                     BaseGamePlayActivity activity, ViewGroup pieceLayer, ViewGroup piecesOnMoveLayer,
                                     GameData gameData) {
        super(gameMode, activity, pieceLayer, piecesOnMoveLayer, gameData);
        this.forcedCapture = forcedCapture;

        rowCount = 10;
        colCount = 10;
        initialPieceCount = 20;

        GameVariant gameVariant = GameVariant.INTERNATIONAL_CHECKERS;

        BoardSize boardSize = gameVariant.selectedBoardSize();
        rowCount = boardSize.rows();
        colCount = boardSize.cols();
        initialPieceCount = gameVariant.initialPieceCount();

        // Runs after the dimensions and piece count are assigned, so getRows(), getCols() and
        // getMoveCount() already return the variant's values if initBoard() reads them.
        initBoard();
    }

    @Override
    public int getRows() {
        return rowCount;
    }

    @Override
    public int getCols() {
        return colCount;
    }

    @Override
    public int getMoveCount() {
        return initialPieceCount;
    }

    @Override
    public int getBoardSize() {
        return quietMoveCount;
    }

    @Override
    public int getWinningPieceCount() {
        return 0;
    }

    @Override
    public boolean isDrawPosition() {
        boolean morePiecesOrSame = playerOnePieceCount >= playerTwoPieceCount;

        if (gameMode == 3) {
            // With gameMode 3 and getSv() of 25 or more, a stricter rule applies and never falls
            // through to the general one. The quiet-move count must exceed drawMoveLimitNew,
            // player one must not be behind in pieces, and the first available move must not be a
            // capture.
            if (opponentProfile.getSv() >= 25) {
                boolean canMoveWithoutCaptureCheckers = availableMoves != null
                        && availableMoves.size() > 0
                        && !availableMoves.get(0).isCaptureMove();
                if (quietMoveCount > drawMoveLimitNew && morePiecesOrSame && canMoveWithoutCaptureCheckers)
                    return true;

                return false;
            }
        }

        // Under the general rule, the quiet-move count must be strictly above drawMoveLimit, so
        // reaching the limit exactly is not yet a draw. Only the first available move is
        // inspected, and a null or empty list never yields a draw.
        boolean canMoveWithoutCaptureCheckers = availableMoves != null
                && availableMoves.size() > 0
                && !availableMoves.get(0).isCaptureMove();

        if (quietMoveCount > drawMoveLimit && canMoveWithoutCaptureCheckers)
            return true;

        return false;
    }

    @Override
    public void onBoardCreated() {
        final float padding = activity.getResources().getDimension(R.dimen.padding_5);

        // Squares are sized from the shorter side minus padding on both edges, truncated to whole
        // pixels. For example, a 1000x1200 layer with 5 px padding gives (1000 - 10) / 10 = 99.
        int layoutDimension = Math.min(pieceLayer.getWidth(), pieceLayer.getHeight());
        squareSize = (int) ((layoutDimension - (padding * 2)) / rowCount);
        float startXPadding;
        float startYPadding;

        // The leftover space is split evenly to center the grid. With the numbers above, x starts
        // at (1000 - 990) / 2 = 5 and y at (1200 - 990) / 2 = 105.
        startXPadding = (pieceLayer.getWidth() - (squareSize * rowCount)) / 2f;

        startYPadding = (pieceLayer.getHeight() - (squareSize * colCount)) / 2f;

        Point startPoint = new Point(startXPadding, startYPadding);

        // The color flips after every column and once more at each row end. With an even column
        // count, a square is BLACK exactly when row + col is even, and these are the squares
        // renderPieces fills.
        SquareColor squareColor = SquareColor.BLACK;
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < colCount; col++) {
                // Row 0 is drawn at the bottom: its y offset is rowCount - 1 squares below the top
                // edge, so higher rows appear higher on screen.
                getSquares()[row][col] = new Square(new Point(startPoint.getX() + col * squareSize,
                        startPoint.getY() + (rowCount - row - 1) * squareSize), squareSize, squareColor);
                getSquares()[row][col].setRow(row);
                getSquares()[row][col].setCol(col);

                squareColor = squareColor.oppositeColor();
            }
            squareColor = squareColor.oppositeColor();
        }
    }

    @Override
    public void renderPieces(Piece[][] newPieces) {
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                // Pieces go only on squares where row and column share parity. Rows 0-3 get player
                // one and rows 6 and up get player two, leaving rows 4 and 5 empty. On 10 columns
                // that is 5 squares per row, so 4 x 5 = 20 per side. Other cells of newPieces are
                // not written.
                if (i % 2 == j % 2) {
                    if (i < 4) newPieces[i][j] = Piece.PLAYER_ONE;
                    else if (i > 5) newPieces[i][j] = Piece.PLAYER_TWO;
                }
            }
        }
    }

    @Override
    public void onMoveMade(Move move) {
        // The piece moves first, so the destination cell identifies the mover for the piece-count
        // update below.
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;

        if (move.isCaptureMove()) {
            // The captured piece is kept on the move so the undo can put it back.
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            // If the mover belongs to player one, player two lost a piece; otherwise player one
            // did.
            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount--;
            } else {
                playerOnePieceCount--;
            }
        }

        // Promotion happens only when the move has no continuation capture, so a man crossing the
        // far row mid-chain stays a man. Player two promotes on row 0 and player one on the last
        // row, matching stepRow's forward directions.
        if (MoveLists.nextCaptureCount(move) == 0) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                move.setJustKing(true);
            }

            if (move.getToRow() == rowCount - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                move.setJustKing(true);
            }
        }

        // A capture or promotion resets the counter. For example, three plain moves leave it at 3,
        // and a following capture sets it back to 0.
        if (!move.isCaptureMove() && !move.isJustKing()) {
            quietMoveCount++;
        } else {
            quietMoveCount = 0;
        }

        recordMove(move, currentPlayer);
    }

    @Override
    public void makeMove(Move move) {
        // Makes the same board update as onMoveMade, but leaves quietMoveCount alone and records
        // nothing. Instead it sets the game result when a side runs out of pieces.
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;

        if (move.isCaptureMove()) {
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount--;
            } else {
                playerOnePieceCount--;
            }
        }

        // Besides a zero continuation count, promotion here also requires getNextCapture() to be
        // null.
        if (MoveLists.nextCaptureCount(move) == 0 && move.getNextCapture() == null) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                move.setJustKing(true);
            }

            if (move.getToRow() == rowCount - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                move.setJustKing(true);
            }
        }

        // A side reduced to zero pieces decides the result; otherwise the result is left as it
        // was.
        if (playerOnePieceCount == 0) {
            setResult(GameResult.PLAYER_TWO_WON);
        } else if (playerTwoPieceCount == 0) {
            setResult(GameResult.PLAYER_ONE_WON);
        }
    }

    @Override
    public void undoMove(Move move) {
        // Expects the board exactly as makeMove left it: the piece on the destination is taken to
        // be the mover and returned to the origin.
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = getCurrentPieces()[move.getToRow()][move.getToCol()];
        getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;

        if (move.isCaptureMove()) {
            // Restores the piece saved by the make call and clears it from the move, so the same
            // Move can be applied again.
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
            move.setCapturedPiece(null);
            // The mover is back on the origin, so its owner decides which side regains the piece.
            if (getCurrentPieces()[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount++;
            } else {
                playerOnePieceCount++;
            }
        }

        // Demotes only a king on the promotion row of its own side. The justKing flag itself stays
        // set on the move.
        if (move.isJustKing()) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
            }

            if (move.getToRow() == rowCount - 1 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }

        // Any result set by makeMove is cleared unconditionally.
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public void onMoveUndone(Move move) {
        // Reverts onMoveMade the same way undoMove reverts makeMove, and also steps the quiet-move
        // counter back.
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = getCurrentPieces()[move.getToRow()][move.getToCol()];
        getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;

        if (move.isCaptureMove()) {
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
            move.setCapturedPiece(null);
            if (getCurrentPieces()[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount++;
            } else {
                playerOnePieceCount++;
            }
        }

        if (move.isJustKing()) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
            }

            if (move.getToRow() == rowCount - 1 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }

        // Only a quiet move decrements the counter, and never below 0. Undoing a capture or
        // promotion leaves the counter at its current value rather than the count it had before.
        if (!move.isCaptureMove() && !move.isJustKing() && quietMoveCount > 0) {
            quietMoveCount--;
        }
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public void reset() {
        // Only the quiet-move counter and the result are reset here; piece counts and the grid are
        // not touched.
        quietMoveCount = 0;

        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public GameVariant getVariant() {
        return GameVariant.INTERNATIONAL_CHECKERS;
    }

    // Directions a capture chain may continue in; the reverse of the last direction
    // is left out unless all directions are allowed.
    public ArrayList<Direction> directionsFor(Direction direction) {
        // A chain may turn straight back only in gameMode 3 with getSv() below 27. Otherwise three
        // of the four directions are returned.
        boolean allowAllDirections = gameMode == 3
                && opponentProfile.getSv() < 27;

        ArrayList<Direction> result = new ArrayList<>();
        for (Direction d : Direction.values()) {
            if (!allowAllDirections && direction.oppositeDirection() == d) continue;
            result.add(d);
        }
        return result;
    }

    /**
     * Adds every capture a king at (row, col) can make along direction, each with its continuation
     * captures nested inside. It returns the list to use afterwards, which may be a new list when
     * forcedCapture finds a longer capture. The grid is edited while searching and restored before
     * returning.
     */
    public ArrayList<Move> collectKingCaptures(Player player, int row, int col,
                                               Direction direction,
                                               ArrayList<Move> moves) {
        int r = stepRow(player, row, direction);
        int c = stepCol(col, direction);
        ArrayList<Direction> children = directionsFor(direction);

        // Slides over empty squares. The loop ends out of bounds, on an own piece, or, via the
        // break, on the first other piece, which becomes the candidate to capture.
        while (r < rowCount && r >= 0 && c < colCount && c >= 0
                && !getCurrentPieces()[r][c].playerPiece(player)) {
            if (getCurrentPieces()[r][c] != Piece.EMPTY) break;
            r = stepRow(player, r, direction);
            c = stepCol(c, direction);
        }

        // If the slide left the board or hit an own piece, there is nothing to capture and the
        // list comes back unchanged.
        if (r >= rowCount || r < 0 || c >= colCount || c < 0
                || getCurrentPieces()[r][c].playerPiece(player)) return moves;

        int cr = r;
        int cc = c;
        Piece cp = getCurrentPieces()[r][c];

        // Each empty square beyond the captured piece is a possible landing. A second piece
        // directly behind it leaves no landing and so no move.
        int next_r = stepRow(player, r, direction);
        int next_c = stepCol(c, direction);

        ArrayList<Move> results = moves;

        while (next_r < rowCount && next_r >= 0 && next_c < colCount && next_c >= 0
                && getCurrentPieces()[next_r][next_c] == Piece.EMPTY) {
            // Before recursing, the king is lifted off its origin and the captured piece removed.
            // A continuation then cannot jump the same piece again, and the vacated origin does
            // not block it.
            Piece temp = getCurrentPieces()[cr][cc];
            getCurrentPieces()[next_r][next_c] = getCurrentPieces()[row][col];
            getCurrentPieces()[row][col] = Piece.EMPTY;
            getCurrentPieces()[cr][cc] = Piece.EMPTY;

            ArrayList<Move> nextCaptures = new ArrayList<>();
            for (Direction d : children) {
                nextCaptures = collectKingCaptures(player, next_r, next_c, d, nextCaptures);
            }

            // The two booleans are the king status of the captured piece and of the piece now on
            // the landing square.
            Move m = new Move(row, col, next_r, next_c, cr, cc, cp.king(),
                    getCurrentPieces()[next_r][next_c].king(), nextCaptures);

            // With forcedCapture, only captures of the current longest length survive. If the list
            // holds length-2 captures, a length-3 capture replaces them with a new one-item list,
            // and a length-1 capture is dropped. Equal lengths, or forcedCapture off, simply
            // append.
            if (results.size() != 0 && m.getCaptureLength() != results.get(0).getCaptureLength()
                    && forcedCapture) {
                if (results.get(0).getCaptureLength() < m.getCaptureLength()) {
                    results = MoveLists.of(m);
                }
            } else {
                results.add(m);
            }

            // Undoes the temporary edit before trying the next landing, so each landing sees the
            // original grid.
            getCurrentPieces()[cr][cc] = temp;
            getCurrentPieces()[row][col] = getCurrentPieces()[next_r][next_c];
            getCurrentPieces()[next_r][next_c] = Piece.EMPTY;

            next_r = stepRow(player, next_r, direction);
            next_c = stepCol(next_c, direction);
        }

        return results;
    }

    /**
     * Appends one plain move for each empty square a king can slide to along direction, stopping
     * at the edge or the first occupied square, with -1, -1 as the capture square.
     */
    public void collectKingMoves(Player player, int row, int col,
                                 Direction direction, ArrayList<Move> moves) {
        int r = stepRow(player, row, direction);
        int c = stepCol(col, direction);
        while (r < rowCount && r >= 0 && c < colCount && c >= 0
                && getCurrentPieces()[r][c] == Piece.EMPTY) {
            moves.add(new Move(row, col, r, c, -1, -1, false, false, new ArrayList<>()));
            r = stepRow(player, r, direction);
            c = stepCol(c, direction);
        }
    }

    /**
     * Adds the single-jump capture a man at (row, col) can make in direction, with continuations
     * found recursively. It returns the list to use afterwards: either a new list or the input.
     */
    public ArrayList<Move> collectManCaptures(Player player, int row, int col,
                                              Direction direction,
                                              ArrayList<Move> moves) {
        int r = stepRow(player, row, direction);
        int c = stepCol(col, direction);
        ArrayList<Direction> children = directionsFor(direction);

        Move m = null;
        // A man captures only an adjacent opponent piece with an empty square right behind it.
        // Backward captures happen too, because getLegalMoves tries all four directions.
        if (r >= 0 && r < rowCount && c >= 0 && c < colCount
                && getCurrentPieces()[r][c].playerPiece(player.opponentTurn())) {
            int next_r = stepRow(player, r, direction);
            int next_c = stepCol(c, direction);

            if (next_r >= 0 && next_r < rowCount && next_c >= 0 && next_c < colCount
                    && getCurrentPieces()[next_r][next_c] == Piece.EMPTY) {
                Piece cp = getCurrentPieces()[r][c];

                // The board is changed for the recursion and put back right after the Move is
                // built, so the grid is unchanged on return.
                getCurrentPieces()[next_r][next_c] = getCurrentPieces()[row][col];
                getCurrentPieces()[row][col] = Piece.EMPTY;
                getCurrentPieces()[r][c] = Piece.EMPTY;

                ArrayList<Move> nextCaptures = new ArrayList<>();
                for (Direction d : children) {
                    // Continuations use the man rules even when the jump reaches the far row.
                    nextCaptures = collectManCaptures(player, next_r, next_c, d, nextCaptures);
                }

                m = new Move(row, col, next_r, next_c, r, c,
                        cp.king(), getCurrentPieces()[next_r][next_c].king(), nextCaptures);

                getCurrentPieces()[r][c] = cp;
                getCurrentPieces()[row][col] = getCurrentPieces()[next_r][next_c];
                getCurrentPieces()[next_r][next_c] = Piece.EMPTY;
            }
        }

        if (m == null) return moves;

        // Applies the same longest-capture merge as for kings, but returns the new one-item list
        // or the old list instead of assigning it.
        if (moves.size() != 0 && m.getCaptureLength() != moves.get(0).getCaptureLength()
                && forcedCapture) {
            if (moves.get(0).getCaptureLength() < m.getCaptureLength()) {
                return MoveLists.of(m);
            }
            return moves;
        }

        moves.add(m);
        return moves;
    }

    /**
     * Forward means higher rows for player one and lower rows for player two, so each side's
     * forward leads to its promotion row. For example, player two at row 6 moving LEFT_FORWARD
     * goes to row 5.
     */
    public static int stepRow(Player player, int row, Direction direction) {
        if (player == Player.PLAYER_ONE) {
            switch (direction) {
                case LEFT_FORWARD: case RIGHT_FORWARD: return row + 1;
                case LEFT_BACKWARD: case RIGHT_BACKWARD: return row - 1;
            }
        } else {
            switch (direction) {
                case LEFT_FORWARD: case RIGHT_FORWARD: return row - 1;
                case LEFT_BACKWARD: case RIGHT_BACKWARD: return row + 1;
            }
        }
        // Reached only for a direction outside the four handled cases; 0 is returned after the
        // call.
        Assertions.noWhenBranchMatched();
        return 0;
    }

    /**
     * Column steps do not depend on the player: LEFT lowers the column and RIGHT raises it.
     */
    public static int stepCol(int col, Direction direction) {
        switch (direction) {
            case LEFT_FORWARD: case LEFT_BACKWARD: return col - 1;
            case RIGHT_FORWARD: case RIGHT_BACKWARD: return col + 1;
        }
        Assertions.noWhenBranchMatched();
        return 0;
    }

    /**
     * Collects man captures, then king captures, then plain moves, so captures come before plain
     * moves in the list. The longest-capture filter spans both capture passes because the same
     * list is threaded through them. Plain moves are added only when the list is still empty or
     * forcedCapture is off.
     */
    @Override
    public ArrayList<Move> getLegalMoves(Player player) {
        ArrayList<Move> moves = MoveLists.newList(player);

        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < colCount; col++) {
                if (getCurrentPieces()[row][col].playerPiece(player)) {
                    if (!getCurrentPieces()[row][col].king()) {
                        // Each call may return a different list, so the result must be reassigned.
                        moves = collectManCaptures(player, row, col, Direction.LEFT_FORWARD, moves);
                        moves = collectManCaptures(player, row, col, Direction.RIGHT_FORWARD, moves);
                        moves = collectManCaptures(player, row, col, Direction.LEFT_BACKWARD, moves);
                        moves = collectManCaptures(player, row, col, Direction.RIGHT_BACKWARD, moves);
                    }
                }
            }
        }

        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < colCount; col++) {
                if (getCurrentPieces()[row][col].playerPiece(player)) {
                    if (getCurrentPieces()[row][col].king()) {
                        moves = collectKingCaptures(player, row, col, Direction.LEFT_FORWARD, moves);
                        moves = collectKingCaptures(player, row, col, Direction.RIGHT_FORWARD, moves);
                        moves = collectKingCaptures(player, row, col, Direction.LEFT_BACKWARD, moves);
                        moves = collectKingCaptures(player, row, col, Direction.RIGHT_BACKWARD, moves);
                    }
                }
            }
        }

        // With forcedCapture on, any capture suppresses plain moves. For example, a man able to
        // take one piece and a king able to take two leave only the king's two-piece captures.
        if (moves.size() == 0 || !forcedCapture) {
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < colCount; col++) {
                    if (getCurrentPieces()[row][col].playerPiece(player)) {
                        if (!getCurrentPieces()[row][col].king()) {
                            // Men step only forward, one square diagonally, to an empty in-bounds
                            // square.
                            int r = stepRow(player, row, Direction.LEFT_FORWARD);
                            int c = stepCol(col, Direction.LEFT_FORWARD);

                            if (r >= 0 && r < rowCount && c >= 0 && c < colCount
                                    && getCurrentPieces()[r][c] == Piece.EMPTY)
                                moves.add(new Move(row, col, r, c, -1, -1, false, false, new ArrayList<>()));

                            r = stepRow(player, row, Direction.RIGHT_FORWARD);
                            c = stepCol(col, Direction.RIGHT_FORWARD);

                            if (r >= 0 && r < rowCount && c >= 0 && c < colCount
                                    && getCurrentPieces()[r][c] == Piece.EMPTY)
                                moves.add(new Move(row, col, r, c, -1, -1, false, false, new ArrayList<>()));
                        }
                    }
                }
            }

            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < colCount; col++) {
                    if (getCurrentPieces()[row][col].playerPiece(player)) {
                        if (getCurrentPieces()[row][col].king()) {
                            // Kings slide in all four directions, and collectKingMoves appends to
                            // moves directly.
                            collectKingMoves(player, row, col, Direction.LEFT_FORWARD, moves);
                            collectKingMoves(player, row, col, Direction.RIGHT_FORWARD, moves);
                            collectKingMoves(player, row, col, Direction.LEFT_BACKWARD, moves);
                            collectKingMoves(player, row, col, Direction.RIGHT_BACKWARD, moves);
                        }
                    }
                }
            }
        }

        return moves;
    }
}
