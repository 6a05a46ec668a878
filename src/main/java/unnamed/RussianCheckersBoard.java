/*
 * Generates and applies Russian checkers moves on the grid returned by getCurrentPieces(), and
 * lays out square geometry for drawing. getLegalMoves gathers man captures, then king captures,
 * and adds quiet steps and king slides only when no capture was found or forceCapture is off. The
 * capture collectors play each jump on the shared grid, recurse for follow-up jumps into a Move's
 * sub-move list, and put every square back before returning. makeMove and onMoveMade apply a move
 * and crown men reaching the far row, while undoMove and onMoveUndone reverse one. quietMoveCount
 * counts moves without capture or crowning and feeds isDrawPosition.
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

/**
 * Board logic for the Russian checkers variant.
 */
public final class RussianCheckersBoard extends GameBoard {

    /**
     * When true, quiet moves are offered only if no capture exists, and king capture chains are
     * filtered by capture length.
     */
    public final boolean forceCapture;
    public int rowCount;
    public int colCount;
    public int pieceCount;
    /**
     * Consecutive moves with neither a capture nor a crowning; onMoveMade resets it to 0 on either
     * and otherwise adds one, and onMoveUndone steps it back but never below 0.
     */
    public int quietMoveCount;

    public RussianCheckersBoard(int mode, boolean forceCapture, BaseGamePlayActivity activity, ViewGroup pieceLayer, ViewGroup hintLayer, GameData gameData) {
        super(mode, activity, pieceLayer, hintLayer, gameData);
        this.forceCapture = forceCapture;
        rowCount = 8;
        colCount = 8;
        pieceCount = 12;
        GameVariant variant = GameVariant.RUSSIAN_CHECKERS;
        // Dimensions and starting piece count come from the variant's currently selected board
        // size, replacing the 8x8, 12-piece values set just above.
        BoardSize gameConstants = variant.selectedBoardSize();
        rowCount = gameConstants.rows();
        colCount = gameConstants.cols();
        pieceCount = variant.initialPieceCount();
        // initBoard is called last, after the dimensions and piece count hold the variant's
        // values.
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
        // Returns the variant's initial piece count, not a number of moves played.
        return pieceCount;
    }

    @Override
    public GameVariant getVariant() {
        return GameVariant.RUSSIAN_CHECKERS;
    }

    @Override
    public void renderPieces(Piece[][] pieces) {
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < colCount; c++) {
                // A square is playable when row and column share parity, e.g. (0,0), (0,2), (1,1);
                // on 8x8, PLAYER_ONE fills rows 0 to 2 and PLAYER_TWO rows 5 to 7, 4 squares per
                // row, 12 pieces each, and every other cell is left as passed in.
                if (r % 2 == c % 2) {
                    if (r < 3) {
                        pieces[r][c] = Piece.PLAYER_ONE;
                    } else if (r > 4) {
                        pieces[r][c] = Piece.PLAYER_TWO;
                    }
                }
            }
        }
    }

    @Override
    public void onBoardCreated() {
        float padding = activity.getResources().getDimension(R.dimen.padding_5);
        // Squares fit the smaller side of the layer less padding on both sides; e.g. a 1080x1500
        // layer with padding 10 gives drawWidth 1060, squareSize 132 after truncation, offsetX
        // (1080-1056)/2 = 12 and offsetY (1500-1056)/2 = 222, centering the board.
        float drawWidth = (pieceLayer.getWidth() < pieceLayer.getHeight() ? pieceLayer.getWidth() : pieceLayer.getHeight()) - padding * 2;
        squareSize = (int) (drawWidth / rowCount);
        float offsetX = (pieceLayer.getWidth() - squareSize * rowCount) / 2f;
        float offsetY = (pieceLayer.getHeight() - squareSize * colCount) / 2f;
        Point offsets = new Point(offsetX, offsetY);
        SquareColor color = SquareColor.BLACK;
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < colCount; c++) {
                // The y coordinate uses rowCount - r - 1, so row 0 is drawn at the bottom and the
                // last row at the top.
                Square square = new Square(new Point(offsets.getX() + squareSize * c,
                        offsets.getY() + squareSize * (rowCount - r - 1)), squareSize, color);
                getSquares()[r][c] = square;
                square.setRow(r);
                square.setCol(c);
                color = color.oppositeColor();
            }
            // With an even column count the color is back to its start after a row, so this extra
            // flip makes each row begin with the opposite color, giving the checkered pattern.
            color = color.oppositeColor();
        }
    }

    @Override
    public ArrayList getLegalMoves(Player player) {
        // Captures are gathered first so the size check below can tell whether any capture exists.
        ArrayList moves = MoveLists.forPlayer(player);
        // Find captures
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < colCount; c++) {
                // This pass handles men only, skipping kings, and each man tries all four
                // diagonals because men may capture backward.
                if (!getCurrentPieces()[r][c].playerPiece(player) || getCurrentPieces()[r][c].king()) {
                    continue;
                }
                collectManCaptures(player, r, c, Direction.LEFT_FORWARD, moves);
                collectManCaptures(player, r, c, Direction.RIGHT_FORWARD, moves);
                collectManCaptures(player, r, c, Direction.LEFT_BACKWARD, moves);
                collectManCaptures(player, r, c, Direction.RIGHT_BACKWARD, moves);
            }
        }
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < colCount; c++) {
                if (!getCurrentPieces()[r][c].playerPiece(player) || !getCurrentPieces()[r][c].king()) {
                    continue;
                }
                collectKingCaptures(player, r, c, Direction.LEFT_FORWARD, moves);
                collectKingCaptures(player, r, c, Direction.RIGHT_FORWARD, moves);
                collectKingCaptures(player, r, c, Direction.LEFT_BACKWARD, moves);
                collectKingCaptures(player, r, c, Direction.RIGHT_BACKWARD, moves);
            }
        }
        // Example: with forceCapture on and one capture found, only captures are returned; with it
        // off, quiet moves are appended after the captures.
        if (moves.size() == 0 || !forceCapture) {
            for (int r = 0; r < rowCount; r++) {
                for (int c = 0; c < colCount; c++) {
                    if (!getCurrentPieces()[r][c].playerPiece(player) || getCurrentPieces()[r][c].king()) {
                        continue;
                    }
                    // Men step one square along the two forward diagonals onto an empty in-bounds
                    // square; the -1 capture coordinates mark a non-capture.
                    int newRow = stepRow(player, r, Direction.LEFT_FORWARD);
                    int newCol = stepColumn(c, Direction.LEFT_FORWARD);
                    if (newRow >= 0 && newRow < rowCount && newCol >= 0 && newCol < colCount
                            && getCurrentPieces()[newRow][newCol] == Piece.EMPTY) {
                        moves.add(new Move(r, c, newRow, newCol, -1, -1,
                                false, false, new ArrayList()));
                    }
                    newRow = stepRow(player, r, Direction.RIGHT_FORWARD);
                    newCol = stepColumn(c, Direction.RIGHT_FORWARD);
                    if (newRow >= 0 && newRow < rowCount && newCol >= 0 && newCol < colCount
                            && getCurrentPieces()[newRow][newCol] == Piece.EMPTY) {
                        moves.add(new Move(r, c, newRow, newCol, -1, -1,
                                false, false, new ArrayList()));
                    }
                }
            }
            for (int r = 0; r < rowCount; r++) {
                for (int c = 0; c < colCount; c++) {
                    if (!getCurrentPieces()[r][c].playerPiece(player) || !getCurrentPieces()[r][c].king()) {
                        continue;
                    }
                    // Kings slide any distance along all four diagonals.
                    collectKingQuietMoves(player, r, c, Direction.LEFT_FORWARD, moves);
                    collectKingQuietMoves(player, r, c, Direction.RIGHT_FORWARD, moves);
                    collectKingQuietMoves(player, r, c, Direction.LEFT_BACKWARD, moves);
                    collectKingQuietMoves(player, r, c, Direction.RIGHT_BACKWARD, moves);
                }
            }
        }

        return moves;
    }

    /**
     * Adds one quiet Move per empty square along the diagonal, stopping at the edge or the first
     * occupied square; e.g. a PLAYER_ONE king at (2,2) going RIGHT_FORWARD with (5,5) occupied
     * yields (3,3) and (4,4).
     */
    public final void collectKingQuietMoves(Player player, int r, int c, Direction direction, ArrayList moves) {
        int newRow = stepRow(player, r, direction);
        int newCol = stepColumn(c, direction);
        while (newRow < rowCount && newRow >= 0 && newCol < colCount && newCol >= 0) {
            if (getCurrentPieces()[newRow][newCol] != Piece.EMPTY) {
                break;
            }
            moves.add(new Move(r, c, newRow, newCol, -1, -1,
                    false, false, new ArrayList()));
            newRow = stepRow(player, newRow, direction);
            newCol = stepColumn(newCol, direction);
        }
    }

    /**
     * Scans the diagonal for the first non-empty square: an own piece ends the scan, and an
     * opponent piece is jumped only if at least one empty square follows it. The collected list is
     * always added to moves and moves is returned, so recursive calls fill a fresh sub-move list.
     */
    public final ArrayList collectKingCaptures(Player player, int r, int c, Direction direction, ArrayList moves) {
        ArrayList moveList = new ArrayList();
        int newRow = stepRow(player, r, direction);
        int newCol = stepColumn(c, direction);
        // Follow-up directions exclude turning straight back unless directionsFor allows it.
        ArrayList<Direction> directions = directionsFor(direction);
        while (newRow < rowCount && newRow >= 0 && newCol < colCount && newCol >= 0) {
            if (getCurrentPieces()[newRow][newCol].playerPiece(player)) {
                break;
            }
            if (getCurrentPieces()[newRow][newCol] == Piece.EMPTY) {
                newRow = stepRow(player, newRow, direction);
                newCol = stepColumn(newCol, direction);
                continue;
            }
            // A king may land on any empty square behind the captured piece
            int landing = stepRow(player, newRow, direction);
            int deep = stepColumn(newCol, direction);
            while (landing < rowCount && landing >= 0 && deep < colCount && deep >= 0
                    && getCurrentPieces()[landing][deep] == Piece.EMPTY) {
                Piece captured = getCurrentPieces()[newRow][newCol];
                // The jump is played on the shared grid before recursing so follow-up searches see
                // the captured piece gone and the king on its landing square; the three
                // assignments after the Move is built restore all three squares.
                getCurrentPieces()[landing][deep] = getCurrentPieces()[r][c];
                getCurrentPieces()[r][c] = Piece.EMPTY;
                getCurrentPieces()[newRow][newCol] = Piece.EMPTY;
                ArrayList subMoves = new ArrayList();
                for (Direction dir : directions) {
                    collectKingCaptures(player, landing, deep, dir, subMoves);
                }
                // The Move records the jumped square and whether the jumped piece was a king; its
                // sub-moves hold every follow-up capture from this landing.
                Move move = new Move(r, c, landing, deep,
                        newRow, newCol, captured.king(),
                        getCurrentPieces()[landing][deep].king(), subMoves);
                // With forceCapture, landings of different getCaptureLength compete: kept moves of
                // length 1 are replaced by a longer new move, and when kept moves are longer the
                // new one is added only if it exceeds 1. Example: landing A length 1, landing B
                // length 3 gives [B]; a later landing C of length 1 is dropped.
                if (moveList.size() != 0 && ((Move) moveList.get(0)).getCaptureLength() != move.getCaptureLength() && forceCapture) {
                    if (((Move) moveList.get(0)).getCaptureLength() == 1) {
                        moveList = MoveLists.of(move);
                    } else if (move.getCaptureLength() > 1) {
                        moveList.add(move);
                    }
                } else {
                    moveList.add(move);
                }
                getCurrentPieces()[newRow][newCol] = captured;
                getCurrentPieces()[r][c] = getCurrentPieces()[landing][deep];
                getCurrentPieces()[landing][deep] = Piece.EMPTY;
                // Advances to the next landing square beyond the captured piece; the loop ends at
                // the edge or the first occupied square.
                landing = stepRow(player, landing, direction);
                deep = stepColumn(deep, direction);
            }
            // Only the first opponent piece on the line can be jumped; the scan never looks past
            // it, whether or not a landing existed.
            break;
        }
        moves.addAll(moveList);
        return moves;
    }

    /**
     * Adds at most one Move: the jump over an adjacent opponent piece onto the empty square
     * directly behind it, with follow-up jumps as sub-moves; out-of-bounds, non-opponent or
     * blocked squares add nothing.
     */
    public final ArrayList collectManCaptures(Player player, int r, int c, Direction dir, ArrayList moves) {
        Move move = null;
        int newRow = stepRow(player, r, dir);
        int newCol = stepColumn(c, dir);
        ArrayList<Direction> directions = directionsFor(dir);

        if (newRow >= 0 && newRow < rowCount && newCol >= 0 && newCol < colCount && getCurrentPieces()[newRow][newCol].playerPiece(player.opponentTurn())) {
            int doubleJumpRow = stepRow(player, newRow, dir);
            int doubleJumpCol = stepColumn(newCol, dir);
            if (doubleJumpRow < 0 || doubleJumpRow >= rowCount || doubleJumpCol < 0 || doubleJumpCol >= colCount || getCurrentPieces()[doubleJumpRow][doubleJumpCol] != Piece.EMPTY) {
                return moves;
            }

            // As with kings, the jump is played on the grid before the recursive search and undone
            // afterwards, so the board is unchanged when the method returns.
            Piece captured = getCurrentPieces()[newRow][newCol];
            getCurrentPieces()[doubleJumpRow][doubleJumpCol] = getCurrentPieces()[r][c];
            getCurrentPieces()[r][c] = Piece.EMPTY;
            getCurrentPieces()[newRow][newCol] = Piece.EMPTY;
            ArrayList subMoves = new ArrayList();
            /**
             * A man that jumps onto the last row
             * is crowned and continues
             * the capture chain as a king.
             */
            if ((doubleJumpRow == 0 && getCurrentPieces()[doubleJumpRow][doubleJumpCol] == Piece.PLAYER_TWO)
                    || (doubleJumpRow == rowCount - 1 && getCurrentPieces()[doubleJumpRow][doubleJumpCol] == Piece.PLAYER_ONE)) {
                // The uncrowned man is kept so the origin can be restored as a man after the chain
                // is searched as a king.
                Piece piece = getCurrentPieces()[doubleJumpRow][doubleJumpCol];
                getCurrentPieces()[doubleJumpRow][doubleJumpCol] = piece.kingPiece();
                for (Direction direcion : directions) {
                    collectKingCaptures(player, doubleJumpRow, doubleJumpCol, direcion, subMoves);
                }
                move = new Move(r, c, doubleJumpRow, doubleJumpCol,
                        newRow, newCol, captured.king(),
                        getCurrentPieces()[doubleJumpRow][doubleJumpCol].king(), subMoves);
                // Restores the man, not the king, to the origin; the king left on the landing
                // square is cleared below.
                getCurrentPieces()[r][c] = piece;
            } else {
                for (Direction direction : directions) {
                    collectManCaptures(player, doubleJumpRow, doubleJumpCol, direction, subMoves);
                }
                move = new Move(r, c, doubleJumpRow, doubleJumpCol,
                        newRow, newCol, captured.king(),
                        getCurrentPieces()[doubleJumpRow][doubleJumpCol].king(), subMoves);
                // Moves the man back to its origin; the landing square is emptied after the
                // captured piece is put back.
                getCurrentPieces()[r][c] = getCurrentPieces()[doubleJumpRow][doubleJumpCol];
            }

            getCurrentPieces()[newRow][newCol] = captured;
            getCurrentPieces()[doubleJumpRow][doubleJumpCol] = Piece.EMPTY;
        }
        if (move != null) {
            moves.add(move);
        }
        return moves;
    }

    /**
     * Column changes by -1 for the left diagonals and +1 for the right ones, whichever player
     * moves.
     */
    public static int stepColumn(int col, Direction dir) {
        switch (dir) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return col - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return col + 1;
            default:
                Assertions.fail();
                return 0;
        }
    }

    /**
     * Forward means increasing row for PLAYER_ONE, which starts on the low rows, and decreasing
     * row for any other player; e.g. PLAYER_TWO at row 5 moving LEFT_FORWARD reaches row 4.
     * Unhandled directions call Assertions.fail and return 0.
     */
    public static int stepRow(Player player, int row, Direction dir) {
        if (player == Player.PLAYER_ONE) {
            switch (dir) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row - 1;
                default:
                    Assertions.fail();
                    return 0;
            }
        } else {
            switch (dir) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row + 1;
                default:
                    Assertions.fail();
                    return 0;
            }
        }
    }

    // Directions a capture chain may continue in; turning straight back is excluded unless allowCaptureBack
    public final ArrayList directionsFor(Direction dir) {
        // Turning back is allowed only when gameMode is 3 and the opponent profile's getSv() is
        // below 27; otherwise every Direction value except dir.oppositeDirection() is returned.
        boolean allowCaptureBack = gameMode == 3 && opponentProfile.getSv() < 27;
        ArrayList<Direction> directions = new ArrayList<>();
        for (Direction d : Direction.values()) {
            if (!allowCaptureBack && dir.oppositeDirection() == d) {
                continue;
            }
            directions.add(d);
        }
        return directions;
    }

    @Override
    public void undoMove(Move move) {
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] =
                getCurrentPieces()[move.getToRow()][move.getToCol()];
        getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            // Relies on makeMove or onMoveMade having stored the captured piece in the Move; it is
            // cleared so a later replay stores it again.
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
            move.setCapturedPiece(null);
            // The moved piece's owner decides whose count rises: a PLAYER_ONE piece means a
            // PLAYER_TWO piece was captured.
            if (getCurrentPieces()[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount++;
            } else {
                playerOnePieceCount++;
            }
        }

        if (move.isJustKing()) {
            // Demotion checks the origin square, where the piece now sits, against the row it had
            // reached.
            if (move.getToRow() == 0 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
            }
            if (move.getToRow() == rowCount - 1 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public void onMoveUndone(Move move) {
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] =
                getCurrentPieces()[move.getToRow()][move.getToCol()];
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
        if (!move.isCaptureMove() && !move.isJustKing() && quietMoveCount > 0) {
            quietMoveCount--;
        }
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public void onMoveMade(Move move) {
        getCurrentPieces()[move.getToRow()][move.getToCol()] =
                getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            // The captured piece is saved in the Move before its square is cleared so undo can
            // restore it.
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount--;
            } else {
                playerOnePieceCount--;
            }
        }

        // PLAYER_TWO men crown on row 0 and PLAYER_ONE men on the last row; setJustKing lets undo
        // demote them again.
        if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
            move.setJustKing(true);
        }
        if (move.getToRow() == rowCount - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
            move.setJustKing(true);
        }
        // Example: three quiet moves bring quietMoveCount to 3, and a capture then sets it back to
        // 0.
        if (move.isCaptureMove() || move.isJustKing()) {
            quietMoveCount = 0;
        } else {
            quietMoveCount++;
        }
        recordMove(move, currentPlayer);
    }

    @Override
    public void makeMove(Move move) {
        getCurrentPieces()[move.getToRow()][move.getToCol()] =
                getCurrentPieces()[move.getFromRow()][move.getFromCol()];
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

        if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
            move.setJustKing(true);
        }
        if (move.getToRow() == rowCount - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
            move.setJustKing(true);
        }

        // PLAYER_ONE's count is checked first, so if both were 0 the result would be
        // PLAYER_TWO_WON.
        if (playerOnePieceCount == 0) {
            setResult(GameResult.PLAYER_TWO_WON);
        } else if (playerTwoPieceCount == 0) {
            setResult(GameResult.PLAYER_ONE_WON);
        }
    }

    @Override
    public int getBoardSize() {
        return quietMoveCount;
    }

    @Override
    public void reset() {
        // Only the quiet-move counter and result are reset; the pieces are not touched.
        quietMoveCount = 0;
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public int getWinningPieceCount() {
        return 0;
    }

    @Override
    public boolean isDrawPosition() {
        // In gameMode 3 with an opponent getSv() of 25 or more, a draw needs quietMoveCount above
        // drawMoveLimitNew and PLAYER_ONE holding at least as many pieces as PLAYER_TWO; otherwise
        // exceeding drawMoveLimit suffices. Both rules also need a non-empty availableMoves whose
        // first entry, the only one checked, is not a capture.
        if (gameMode == 3 && opponentProfile.getSv() >= 25) {
            return quietMoveCount > drawMoveLimitNew
                    && playerOnePieceCount >= playerTwoPieceCount
                    && availableMoves != null && availableMoves.size() > 0
                    && !((Move) availableMoves.get(0)).isCaptureMove();
        }
        return quietMoveCount > drawMoveLimit
                && availableMoves != null && availableMoves.size() > 0
                && !((Move) availableMoves.get(0)).isCaptureMove();
    }
}
