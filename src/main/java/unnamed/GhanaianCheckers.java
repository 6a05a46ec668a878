/*
 * Implements the rules of a draughts variant on a grid whose size and starting piece count come
 * from GameVariant.GHANAIAN_CHECKERS. It lays out the squares, places the men, generates legal
 * moves, applies and reverses them, and decides draws and wins. getLegalMoves gathers short jumps
 * for men and long-range captures for kings before plain steps and slides. Both capture searches
 * play each jump on the live board, recurse for follow-on jumps, then put the board back.
 * onMoveMade and onMoveUndone are the real-play pair that also keep noCaptureMoves and its
 * history, while makeMove and undoMove change only pieces, piece counts and the result.
 */
package unnamed;

import android.view.View;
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

public final class GhanaianCheckers extends GameBoard {
    /**
     * Grid height. Row 0 is drawn at the bottom and holds player one's starting men, and player
     * one's men are crowned on row rows - 1.
     */
    public int rows;
    public int cols;
    /**
     * Initial piece count from the variant, which getMoveCount reports.
     */
    public int pieceCount;
    /**
     * When true, plain moves are offered only if no capture exists, and captureMoves thins out
     * capture sequences of unequal length.
     */
    public final boolean mandatoryCapture;
    /**
     * Consecutive moves with neither a capture nor a promotion. onMoveMade resets it to 0 on
     * either, isDrawPosition compares it with the draw limits, and getBoardSize returns it.
     */
    public int noCaptureMoves;
    // Value of noCaptureMoves before each move made in real play, so undoing a move restores it.
    private final ArrayList<Integer> noCaptureHistory = new ArrayList<>();

    public GhanaianCheckers(int gameMode, boolean mandatoryCapture,
                            BaseGamePlayActivity activity, ViewGroup pieceLayer,
                            ViewGroup hintLayer, GameData gameData) {
        super(gameMode, activity, pieceLayer, hintLayer, gameData);

        this.mandatoryCapture = mandatoryCapture;
        rows = cols = 10;
        pieceCount = 20;

        // The variant's selected board size and initial piece count replace the 10 by 10, 20-piece
        // defaults just set, and all of them are in place before initBoard is called.
        GameVariant gameVariant = GameVariant.GHANAIAN_CHECKERS;
        BoardSize boardSize = gameVariant.selectedBoardSize();
        rows = boardSize.rows();
        cols = boardSize.cols();
        pieceCount = gameVariant.initialPieceCount();

        initBoard();
    }

    /**
     * Left and right are fixed on the board for both players: both left directions give col - 1
     * and both right ones give col + 1. Only forward and backward depend on the player, in
     * nextRow.
     */
    public static int nextCol(int col, Direction direction) {
        switch (direction) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return col - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return col + 1;
            default:
                Assertions.unreachable();
                return 0;
        }
    }
    /**
     * Forward is relative to the mover, so LEFT_FORWARD from row 5 gives row 6 for PLAYER_ONE and
     * row 4 for PLAYER_TWO. No edge check is made here, so callers test the result against 0 and
     * rows.
     */
    public static int nextRow(Player player, int row,
                               Direction direction) {
        // forward means up the rows for player one and down the rows for player two
        if (player == Player.PLAYER_ONE) {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row - 1;
                default:
                    Assertions.unreachable();
            }
        } else {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row + 1;
                default:
                    Assertions.unreachable();
            }
        }
        return 0;
    }

    /**
     * Builds the Square grid from the piece layer's current pixel size, so the layer must already
     * be measured. A square's side is the shorter layer side, minus padding at both ends, divided
     * by rows: a 1080 by 1500 layer with 10 px padding and 10 rows gives (1080 - 20) / 10 = 106.
     */
    @Override
    public final void onBoardCreated() {
        float padding = activity.getResources().getDimension(R.dimen.padding_5);
        View pieceLayer = this.pieceLayer;
        float size = (pieceLayer.getWidth() < pieceLayer.getHeight() ?
                pieceLayer.getWidth() : pieceLayer.getHeight()) - padding * 2;
        squareSize = (int) (size / rows);

        // Centers the grid. With the numbers above, startX = (1080 - 1060) / 2 = 10 and startY =
        // (1500 - 1060) / 2 = 220.
        float startX = (pieceLayer.getWidth() - (rows * squareSize)) / 2f;
        float startY = (pieceLayer.getHeight() - (cols * squareSize)) / 2f;
        Point startPoint = new Point(startX, startY);

        SquareColor color = SquareColor.WHITE;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // The y axis is flipped so that row 0 sits at the bottom, matching player one
                // moving up the rows.
                Point point = new Point(startPoint.getX() + squareSize * col,
                        startPoint.getY() + squareSize * ((rows - row) - 1));
                getSquares()[row][col] = new Square(point, squareSize, color);
                getSquares()[row][col].setRow(row);
                getSquares()[row][col].setCol(col);
                color = color.oppositeColor();
            }
            // With an even column count, the per-square flips bring the color back to the row's
            // starting color, so this extra flip makes each row start with the other color: (0,0)
            // is white and (1,0) is not.
            color = color.oppositeColor();
        }
    }
    /**
     * A draw needs some available move, a first listed move that is not a capture, and
     * noCaptureMoves strictly above the limit. When gameMode is 3 and the opponent profile's getSv
     * value is at least 25, the limit is drawMoveLimitNew and player one must also hold at least
     * as many pieces as player two. Otherwise drawMoveLimit applies with no piece test. Since
     * getLegalMoves lists captures first, index 0 tells whether any capture exists.
     */
    @Override
    public final boolean isDrawPosition() {
        if (gameMode == 3
                && opponentProfile.getSv() >= 25) {
            if (noCaptureMoves > drawMoveLimitNew
                    && playerOnePieceCount >= playerTwoPieceCount
                    && availableMoves != null && availableMoves.size() > 0
                    && !availableMoves.get(0).isCaptureMove()) {
                return true;
            } else {
                return false;
            }
        }
        if (noCaptureMoves > drawMoveLimit && availableMoves != null
                && availableMoves.size() > 0
                && !availableMoves.get(0).isCaptureMove()) {
            return true;
        }
        return false;
    }

    /**
     * Matches makeMove, which declares the winner once a side is down to a single piece.
     */
    @Override
    public final int getWinningPieceCount() {
        return 1;
    }

    /**
     * Finds king captures along one diagonal, appends them to moves and returns that list. The
     * king flies over empty squares, jumps the first enemy piece it meets and may land on any
     * empty square beyond it. Each landing yields its own Move, carrying the follow-on captures
     * from there.
     */
    public final ArrayList<Move> captureMoves(Player player,
            int row, int col, Direction direction,
            ArrayList<Move> moves) {
        ArrayList<Move> captureMoves = new ArrayList<Move>();

        int nextRow = nextRow(player, row, direction);
        int nextCol = nextCol(col, direction);
        ArrayList<Direction> otherDirections = allDirectionsFor(direction);
        // a king slides over empty squares until it meets the first piece that is not its own
        while (nextRow < this.rows && nextRow >= 0 && nextCol < this.cols && nextCol >= 0
            && !(getCurrentPieces()[nextRow][nextCol]).playerPiece(player)) {

            if (getCurrentPieces()[nextRow][nextCol] == Piece.EMPTY) {
                nextRow = nextRow(player, nextRow, direction);
                nextCol = nextCol(nextCol, direction);
            } else {

                // Landings start right behind the enemy piece and continue while squares stay
                // empty and on the board, so a piece directly behind the enemy allows no capture.
                int afterCapturedRow = nextRow(player, nextRow, direction);
                int afterCapturedCol = nextCol(nextCol, direction);
                while (afterCapturedRow < this.rows && afterCapturedRow >= 0
                    && afterCapturedCol < this.cols && afterCapturedCol >= 0
                    && getCurrentPieces()[afterCapturedRow][afterCapturedCol] == Piece.EMPTY) {

                    // The jump is played on the live board so the recursive search cannot take the
                    // same piece twice and may cross the king's emptied start square. The board is
                    // restored before the next landing is tried.
                    Piece capturedPiece = getCurrentPieces()[nextRow][nextCol];
                    getCurrentPieces()[afterCapturedRow][afterCapturedCol]
                            = getCurrentPieces()[row][col];
                    getCurrentPieces()[row][col] = Piece.EMPTY;
                    getCurrentPieces()[nextRow][nextCol] = Piece.EMPTY;

                    ArrayList<Move> remainingCaptures = new ArrayList<Move>();
                    for (Direction other : otherDirections) {
                        remainingCaptures = captureMoves(player, afterCapturedRow,
                                afterCapturedCol, other, remainingCaptures);
                    }
                    Move move = new Move(row, col,
                            afterCapturedRow, afterCapturedCol,
                            nextRow, nextCol,
                            capturedPiece.king(),
                            getCurrentPieces()[afterCapturedRow][afterCapturedCol].king(),
                            remainingCaptures);

                    // With mandatory capture, this call keeps sequences of differing length
                    // selectively. If the list holds a length-1 capture and a length-3 one
                    // arrives, the list becomes just the new move. If it holds length 2 and length
                    // 1 arrives, the new move is dropped. If it holds length 2 and length 3
                    // arrives, both stay.
                    if (captureMoves.size() != 0 && captureMoves.get(0).getCaptureLength()
                            != move.getCaptureLength() && mandatoryCapture) {
                        if (captureMoves.get(0).getCaptureLength() == 1) {
                            captureMoves = MoveLists.singleMoveList(move);
                        } else if (move.getCaptureLength() > 1) {
                            captureMoves.add(move);
                        }
                    } else {
                        captureMoves.add(move);
                    }

                    // restore the board
                    getCurrentPieces()[nextRow][nextCol] = capturedPiece;
                    getCurrentPieces()[row][col] = getCurrentPieces()[afterCapturedRow]
                            [afterCapturedCol];
                    getCurrentPieces()[afterCapturedRow][afterCapturedCol] = Piece.EMPTY;

                    afterCapturedRow = nextRow(player, afterCapturedRow, direction);
                    afterCapturedCol = nextCol(afterCapturedCol, direction);
                }
                // Only the first non-own piece on the diagonal is tried, whether or not a landing
                // was found behind it.
                break;
            }
        }
        moves.addAll(captureMoves);
        return moves;
    }
    /**
     * Adds one plain move for each empty square along the diagonal, stopping at the edge or at the
     * first piece of either side. The -1 pair stands in the captured-square slots, as in every
     * plain move here.
     */
    public final void kingSlideMoves(Player player, int row, int col,
            Direction direction, ArrayList<Move> moves) {
        int nextRow = nextRow(player, row, direction);
        int nextCol = nextCol(col, direction);
        while (nextRow < this.rows && nextRow >= 0 && nextCol < this.cols && nextCol >= 0
               && getCurrentPieces()[nextRow][nextCol] == Piece.EMPTY) {
            Move move = new Move(row, col, nextRow, nextCol, -1, -1,
                    false, false, new ArrayList<Move>());
            moves.add(move);
            nextRow = nextRow(player, nextRow, direction);
            nextCol = nextCol(nextCol, direction);
        }
    }
    /**
     * Checks the single short jump a man can make in one direction. The adjacent square must hold
     * an opponent's piece, and the square beyond must be on the board and empty. If so, the jump
     * is played, follow-on jumps are gathered recursively, the board is restored and one Move is
     * appended. Otherwise moves comes back untouched.
     */
    public final ArrayList<Move> manCaptureMoves(Player player, int row, int col,
                                          Direction direction, ArrayList<Move> moves) {
        Move capture = null;
        int opponentRow = nextRow(player, row, direction);
        int opponentCol = nextCol(col, direction);
        ArrayList<Direction> otherDirections = allDirectionsFor(direction);
        if (opponentRow < 0 || opponentRow >= this.rows || opponentCol < 0 || opponentCol >= this.cols)
            return moves;
        if ((getCurrentPieces()[opponentRow][opponentCol]).playerPiece(player.opponentTurn())){
            int afterCapturedRow = nextRow(player, opponentRow, direction);
            int afterCapturedCol = nextCol(opponentCol, direction);
            if (afterCapturedRow < 0 || afterCapturedRow >= this.rows ||
                    afterCapturedCol < 0 || afterCapturedCol >= this.cols)
                return moves;
            if (getCurrentPieces()[afterCapturedRow][afterCapturedCol] != Piece.EMPTY)
                return moves;

            Piece capturedPiece = getCurrentPieces()[opponentRow][opponentCol];
            getCurrentPieces()[afterCapturedRow][afterCapturedCol]
                    = getCurrentPieces()[row][col];
            getCurrentPieces()[row][col] = Piece.EMPTY;
            getCurrentPieces()[opponentRow][opponentCol] = Piece.EMPTY;

            // The piece stays a man during the recursion, so a man that lands on its far row
            // mid-chain keeps capturing by man rules.
            ArrayList<Move> remainingCaptures = new ArrayList<>();
            for (Direction other : otherDirections) {
                remainingCaptures = manCaptureMoves(player, afterCapturedRow,
                        afterCapturedCol, other, remainingCaptures);
            }
            capture = new Move(row, col,
                    afterCapturedRow, afterCapturedCol,
                    opponentRow, opponentCol,
                    capturedPiece.king(),
                    getCurrentPieces()[afterCapturedRow][afterCapturedCol].king(),
                    remainingCaptures);

            // restore the board
            getCurrentPieces()[opponentRow][opponentCol] = capturedPiece;
            getCurrentPieces()[row][col] = getCurrentPieces()[afterCapturedRow][afterCapturedCol];
            getCurrentPieces()[afterCapturedRow][afterCapturedCol] = Piece.EMPTY;
        }
        if (capture == null) return moves;

        moves.add(capture);
        return moves;
    }

    @Override
    public final GameVariant getVariant() {
        return GameVariant.GHANAIAN_CHECKERS;
    }
    /**
     * Reports the current noCaptureMoves count.
     */
    @Override
    public final int getBoardSize() {
        return noCaptureMoves;
    }

    public final ArrayList<Direction> allDirectionsFor(Direction direction) {
        // Reversal is allowed only when gameMode is 3 and the opponent profile's getSv value is
        // below 27. In every other case the opposite of direction is dropped.
        boolean allowReverse = gameMode == 3
                && opponentProfile.getSv() < 27;
        ArrayList<Direction> directions = new ArrayList<>();
        for (Direction dir : Direction.values()) {
            // the way back is left out unless reversing is allowed
            if (allowReverse || direction.oppositeDirection() != dir) {
                directions.add(dir);
            }
        }
        return directions;
    }

    @Override
    public final int getMoveCount() {
        return pieceCount;
    }
    /**
     * Applies a move in real play. The piece is moved, any captured piece is stored in the Move so
     * undo can restore it, and the loss is charged to the side opposite the mover. A man ending on
     * its far row is crowned, noCaptureMoves is updated, and the move is recorded for the current
     * player.
     */
    @Override
    public final void onMoveMade(Move move) {
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()
                [move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;

        if (move.isCaptureMove()) {
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()]
                    [move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount--;
            } else {
                playerOnePieceCount--;
            }
        }
        // Crowning waits for the end of the sequence. It happens only when the move has a zero
        // follow-on capture count and no next capture set.
        if (!(MoveLists.nextCaptureCount(move) != 0 || move.getNextCapture() != null)) {
            // Player two crowns on row 0 and player one on row rows - 1, the far rows given how
            // nextRow moves each side.
            if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()]
                    [move.getToCol()] == Piece.PLAYER_TWO) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                move.setJustKing(true);
            }
            if (move.getToRow() == rows - 1 && getCurrentPieces()[move.getToRow()]
                    [move.getToCol()] == Piece.PLAYER_ONE) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                move.setJustKing(true);
            }
        }

        // A promotion resets the count just as a capture does. Only moves that do neither increase
        // it.
        noCaptureHistory.add(noCaptureMoves);
        if (!move.isCaptureMove() && !move.isJustKing()) {
            noCaptureMoves++;
        } else {
            noCaptureMoves = 0;
        }
        recordMove(move, currentPlayer);
    }
    /**
     * Makes the same board, capture and crowning changes as onMoveMade, but crowning checks only
     * the follow-on capture count. noCaptureMoves, its history and the move record are left alone.
     */
    @Override
    public final void makeMove(Move move) {
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()
                [move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;

        if (move.isCaptureMove()) {
            // The captured piece is read into the Move before its square is cleared, because
            // undoMove restores it from there.
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()]
                    [move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;

            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount--;
            } else {
                playerOnePieceCount--;
            }
        }

        if (MoveLists.nextCaptureCount(move) == 0) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()]
                    [move.getToCol()] == Piece.PLAYER_TWO) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                move.setJustKing(true);
            }
            if (move.getToRow() == rows - 1 && getCurrentPieces()[move.getToRow()]
                    [move.getToCol()] == Piece.PLAYER_ONE) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                move.setJustKing(true);
            }
        }

        // Player one's count is checked first, and a side left with one piece loses.
        if (playerOnePieceCount == 1) {
            setResult(GameResult.PLAYER_TWO_WON);
        } else if (playerTwoPieceCount == 1) {
            setResult(GameResult.PLAYER_ONE_WON);
        }
    }
    @Override
    public final void reset() {
        noCaptureMoves = 0;
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public final int getCols() {
        return cols;
    }

    /**
     * Builds the list in a fixed order: captures by men, then captures by kings, then, under the
     * rule below, forward steps for men and slides for kings. Men capture in all four directions
     * but step only forward.
     */
    @Override
    public final ArrayList<Move> getLegalMoves(Player player) {
        ArrayList<Move> moves = MoveLists.newMoveList(player);

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (getCurrentPieces()[row][col].playerPiece(player) && !getCurrentPieces()[row][col].king()) {
                    moves = manCaptureMoves(player, row, col, Direction.LEFT_FORWARD, moves);
                    moves = manCaptureMoves(player, row, col, Direction.RIGHT_FORWARD, moves);
                    moves = manCaptureMoves(player, row, col, Direction.LEFT_BACKWARD, moves);
                    moves = manCaptureMoves(player, row, col, Direction.RIGHT_BACKWARD, moves);
                }
            }
        }

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (getCurrentPieces()[row][col].playerPiece(player) && getCurrentPieces()[row][col].king()) {
                    moves = captureMoves(player, row, col, Direction.LEFT_FORWARD, moves);
                    moves = captureMoves(player, row, col, Direction.RIGHT_FORWARD, moves);
                    moves = captureMoves(player, row, col, Direction.LEFT_BACKWARD, moves);
                    moves = captureMoves(player, row, col, Direction.RIGHT_BACKWARD, moves);
                }
            }
        }

        // plain moves count only when there is no capture or capturing is optional
        if (moves.size() == 0 || !mandatoryCapture) {
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    if (getCurrentPieces()[row][col].playerPiece(player) && !getCurrentPieces()[row][col].king()) {

                        Direction direction = Direction.LEFT_FORWARD;
                        int nextRow = nextRow(player, row, direction);
                        int nextCol = nextCol(col, direction);
                        if (!(nextRow < 0 || nextRow >= this.rows || nextCol < 0 || nextCol >= this.cols) &&
                                getCurrentPieces()[nextRow][nextCol] == Piece.EMPTY) {
                            Move move = new Move(row, col, nextRow, nextCol, -1, -1,
                                    false, false, new ArrayList<Move>());
                            moves.add(move);
                        }

                        direction = Direction.RIGHT_FORWARD;
                        nextRow = nextRow(player, row, direction);
                        nextCol = nextCol(col, direction);
                        if (!(nextRow < 0 || nextRow >= this.rows || nextCol < 0 || nextCol >= this.cols) &&
                                getCurrentPieces()[nextRow][nextCol] == Piece.EMPTY) {
                            Move move = new Move(row, col, nextRow, nextCol, -1, -1,
                                    false, false, new ArrayList<Move>());
                            moves.add(move);
                        }
                    }
                }
            }

            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    if (getCurrentPieces()[row][col].playerPiece(player) && getCurrentPieces()[row][col].king()) {
                        kingSlideMoves(player, row, col, Direction.LEFT_FORWARD, moves);
                        kingSlideMoves(player, row, col, Direction.RIGHT_FORWARD, moves);
                        kingSlideMoves(player, row, col, Direction.LEFT_BACKWARD, moves);
                        kingSlideMoves(player, row, col, Direction.RIGHT_BACKWARD, moves);
                    }
                }
            }
        }
        return moves;
    }
    /**
     * Reverses makeMove. The piece goes back, the captured piece is restored from the Move and
     * cleared from it, and the loser's count grows again. The owner test reads the from square, so
     * the piece must be moved back first.
     */
    @Override
    public final void undoMove(Move move) {
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = getCurrentPieces()
                [move.getToRow()][move.getToCol()];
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
        // Demotion relies on justKing, which is set only when this move crowned the piece,
        // together with toRow lying on that player's far row.
        if (move.isJustKing()) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getFromRow()]
                    [move.getFromCol()] == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
            }
            if (move.getToRow() == rows - 1 && getCurrentPieces()[move.getFromRow()]
                    [move.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        setResult(GameResult.IN_PROCESS);
    }
    /**
     * Reverses onMoveMade the same way undoMove reverses makeMove, and also restores
     * noCaptureMoves.
     */
    @Override
    public final void onMoveUndone(Move move) {
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = getCurrentPieces()
                [move.getToRow()][move.getToCol()];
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
            if (move.getToRow() == 0 && getCurrentPieces()[move.getFromRow()][move.getFromCol()]
                    == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
            }
            if (move.getToRow() == rows - 1 && getCurrentPieces()[move.getFromRow()]
                    [move.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        // The saved value is popped when history exists. Without it, the count can only step back
        // by one for a quiet move, which cannot recover a value that a capture or promotion reset.
        if (!noCaptureHistory.isEmpty()) {
            noCaptureMoves = noCaptureHistory.remove(noCaptureHistory.size() - 1);
        } else if (noCaptureMoves > 0 && !move.isCaptureMove() && !move.isJustKing()) {
            noCaptureMoves--;
        }
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public final int getRows() {
        return rows;
    }

    /**
     * Places men only on squares whose row and column parity differ, such as (0,1) and (1,0). Rows
     * 0 to 3 get player one's men, rows from 6 up get player two's, and rows 4 and 5 are left as
     * they are. On a 10 by 10 board that is 4 rows of 5, or 20 men per side.
     */
    @Override
    public final void renderPieces(Piece[][] pieces) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                if (row % 2 == col % 2) {
                    continue;
                }
                if (row < 4) {
                    pieces[row][col] = Piece.PLAYER_ONE;
                } else if (row > 5) {
                    pieces[row][col] = Piece.PLAYER_TWO;
                }
            }
        }
    }
}
