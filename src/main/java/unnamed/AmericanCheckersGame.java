/*
 * Implements American checkers on top of GameBoard: it lays out the square grid, places the
 * starting pieces, generates legal moves, and applies and reverts moves on the board array
 * returned by getCurrentPieces. Move generation walks each piece of a player and asks
 * getCaptureMove for jumps, which builds multi-jump chains by briefly playing each jump on the
 * board and then undoing it, and then adds one-step moves. getNextRow and getNextCol turn a
 * Direction into grid offsets, with PLAYER_ONE advancing toward higher rows and PLAYER_TWO toward
 * row 0. Applying a move stores the captured piece and promotion flag on the Move, so the matching
 * undo method must be called on that same Move, newest first. makeMove/undoMove and
 * onMoveMade/onMoveUndone are two such pairs; only the second pair also updates the quiet-move
 * counter.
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
import com.selrivio.sdk.entity.PlayerProfile;

import java.util.ArrayList;

public final class AmericanCheckersGame extends GameBoard {
    /**
     * When true, getLegalMoves makes captures compulsory and lists step moves only if no capture
     * exists; when false, step moves are listed alongside any captures.
     */
    public final boolean allowSimpleMoves;
    public int cols;
    /**
     * Counts consecutive moves applied through onMoveMade with no capture and no promotion;
     * isDrawPosition compares it against the draw limits, and getBoardSize reports it.
     */
    public int quietMoveCount;
    public int rows;
    /**
     * Starting piece count per side taken from the variant; getMoveCount returns this value.
     */
    public int pieceCount;

    /**
     * The literal 8, 8 and 12 are replaced straight away by the variant's selected board size and
     * initial piece count.
     */
    public AmericanCheckersGame(int type, boolean allowQuiet, BaseGamePlayActivity activity, ViewGroup pieceLayer, ViewGroup hintLayer, GameData gameData) {
        super(type, activity, pieceLayer, hintLayer, gameData);
        this.allowSimpleMoves = allowQuiet;
        this.rows = 8;
        this.cols = 8;
        this.pieceCount = 12;
        GameVariant variant = GameVariant.AMERICAN_CHECKERS;
        BoardSize boardSize = variant.selectedBoardSize();
        this.rows = boardSize.rows();
        this.cols = boardSize.cols();
        this.pieceCount = variant.initialPieceCount();
        // initBoard runs only after rows, cols and pieceCount hold the variant values, so anything
        // it reads from these fields sees them.
        initBoard();
    }

    /**
     * Column step is the same for both players: a LEFT direction gives col - 1 and a RIGHT
     * direction gives col + 1. For example, column 3 with RIGHT_BACKWARD gives 4. Any other value
     * hits Assertions.unreachable and falls back to 0.
     */
    public static int getNextCol(int i, Direction direction) {
        switch (direction) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return i - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return i + 1;
            default:
                Assertions.unreachable();
                return 0;
        }
    }

    /**
     * Forward means +1 row for PLAYER_ONE and -1 row for any other player, and backward is the
     * reverse. For example, PLAYER_ONE on row 2 moving LEFT_FORWARD reaches row 3, while
     * PLAYER_TWO on row 5 reaches row 4.
     */
    public static int getNextRow(Player player, int i, Direction direction) {
        if (player == Player.PLAYER_ONE) {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return i + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return i - 1;
                default:
                    Assertions.unreachable();
                    break;
            }
        } else {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return i - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return i + 1;
                default:
                    Assertions.unreachable();
                    break;
            }
        }
        return 0;
    }

    @Override
    public void onBoardCreated() {
        // Squares are sized to fit the smaller side of the piece layer less padding on both edges.
        // If padding_5 resolved to 10px on an 800x1000 layer with 8 rows, squareSize = (800 - 20)
        // / 8 = 97, and the grid is centred with offsets (800 - 776) / 2 = 12 and (1000 - 776) / 2
        // = 112.
        float dimension = this.activity.getResources().getDimension(R.dimen.padding_5);
        View viewGroup = this.pieceLayer;
        float width = viewGroup.getWidth() >= viewGroup.getHeight() ? viewGroup.getHeight() : viewGroup.getWidth();
        float f = dimension * 2.0f;
        int i = this.rows;
        this.squareSize = (int) ((width - f) / i);
        float width2 = (viewGroup.getWidth() - (this.squareSize * i)) / 2.0f;
        float height = (viewGroup.getHeight() - (this.squareSize * this.cols)) / 2.0f;
        Point point = new Point(width2, height);
        SquareColor squareColor = SquareColor.BLACK;
        for (int i2 = 0; i2 < i; i2++) {
            for (int i3 = 0; i3 < this.cols; i3++) {
                float x = (i3 * this.squareSize) + point.getX();
                // Row 0 is drawn at the bottom of the grid, because y grows as rows - row - 1
                // shrinks.
                float y = point.getY() + ((this.rows - i2) - 1) * this.squareSize;
                getSquares()[i2][i3] = new Square(new Point(x, y), this.squareSize, squareColor);
                Square square = getSquares()[i2][i3];
                square.getClass();
                square.setRow(i2);
                Square square2 = getSquares()[i2][i3];
                square2.getClass();
                square2.setCol(i3);
                // Each square takes the color after the previous one, and the row flips once more
                // below. With an even column count, this makes the next row start on the other
                // color, so square (0,0) is BLACK and (1,0) is not.
                squareColor = squareColor.oppositeColor();
            }
            squareColor = squareColor.oppositeColor();
        }
    }

    @Override
    public boolean isDrawPosition() {
        ArrayList<Move> arrayList;
        if (this.gameMode == 3) {
            PlayerProfile playerProfile = this.opponentProfile;
            playerProfile.getClass();
            if (playerProfile.getSv() >= 25) {
                // In gameMode 3 against an opponent whose getSv() is at least 25, this branch
                // always decides the result. It uses drawMoveLimitNew and also requires PLAYER_ONE
                // to have at least as many pieces as PLAYER_TWO.
                if (this.quietMoveCount <= this.drawMoveLimitNew || this.playerOnePieceCount < this.playerTwoPieceCount || (arrayList = this.availableMoves) == null) {
                    return false;
                }
                arrayList.getClass();
                if (arrayList.size() <= 0) {
                    return false;
                }
                ArrayList<Move> arrayList2 = this.availableMoves;
                arrayList2.getClass();
                if (arrayList2.get(0).isCaptureMove()) {
                    return false;
                }
                return true;
            }
        }
        // Default rule: if drawMoveLimit were 40, a counter of 41 with a quiet first move is a
        // draw, but a counter of 40 is not.
        if (this.quietMoveCount <= this.drawMoveLimit || (arrayList = this.availableMoves) == null) {
            return false;
        }
        arrayList.getClass();
        if (arrayList.size() <= 0) {
            return false;
        }
        ArrayList<Move> arrayList3 = this.availableMoves;
        arrayList3.getClass();
        if (arrayList3.get(0).isCaptureMove()) {
            return false;
        }
        return true;
    }

    @Override
    public int getWinningPieceCount() {
        return 0;
    }

    /**
     * Returns a jump from (i, i2) over an adjacent opponent piece in one direction, or null when
     * the neighbour or landing square is off the board, the neighbour is not the opponent's, or
     * the landing square is occupied. The returned Move carries every follow-up jump as a nested
     * list, so one call describes the whole tree of multi-jump chains.
     */
    public Move getCaptureMove(Player player, int i, int i2, Direction direction) {
        int nextRow = getNextRow(player, i, direction);
        int nextCol = getNextCol(i2, direction);
        if (nextRow >= 0 && nextRow < this.rows && nextCol >= 0 && nextCol < this.cols && getCurrentPieces()[nextRow][nextCol].playerPiece(player.opponentTurn())) {
            int nextRow2 = getNextRow(player, nextRow, direction);
            int nextCol2 = getNextCol(nextCol, direction);
            if (nextRow2 >= 0 && nextRow2 < this.rows && nextCol2 >= 0 && nextCol2 < this.cols && getCurrentPieces()[nextRow2][nextCol2] == Piece.EMPTY) {
                Piece piece = getCurrentPieces()[nextRow][nextCol];
                // The jump is played on the live board so the recursive calls see the captured
                // square empty and the mover on its landing square. This stops a chain from
                // jumping the same piece twice.
                getCurrentPieces()[nextRow2][nextCol2] = getCurrentPieces()[i][i2];
                getCurrentPieces()[i][i2] = Piece.EMPTY;
                getCurrentPieces()[nextRow][nextCol] = Piece.EMPTY;
                // A man that reaches the far row (row 0 for PLAYER_TWO, last row for PLAYER_ONE)
                // ends its chain there, so no continuations are searched.
                boolean z = (nextRow2 == 0 && getCurrentPieces()[nextRow2][nextCol2] == Piece.PLAYER_TWO) || (nextRow2 == this.rows - 1 && getCurrentPieces()[nextRow2][nextCol2] == Piece.PLAYER_ONE);
                ArrayList arrayList = new ArrayList();
                // Continuations follow the same direction rules as the first hop: both forward
                // diagonals always, and both backward diagonals only if the moving piece is a
                // king.
                if (!z) {
                    Move captureMove = getCaptureMove(player, nextRow2, nextCol2, Direction.LEFT_FORWARD);
                    if (captureMove != null) {
                        arrayList.add(captureMove);
                    }
                    Move captureMove2 = getCaptureMove(player, nextRow2, nextCol2, Direction.RIGHT_FORWARD);
                    if (captureMove2 != null) {
                        arrayList.add(captureMove2);
                    }
                    if (getCurrentPieces()[nextRow2][nextCol2].king()) {
                        Move captureMove3 = getCaptureMove(player, nextRow2, nextCol2, Direction.LEFT_BACKWARD);
                        if (captureMove3 != null) {
                            arrayList.add(captureMove3);
                        }
                        Move captureMove4 = getCaptureMove(player, nextRow2, nextCol2, Direction.RIGHT_BACKWARD);
                        if (captureMove4 != null) {
                            arrayList.add(captureMove4);
                        }
                    }
                }
                // The Move must be built before the board is restored, because it reads the king
                // flag of the piece still sitting on the landing square.
                Move move = new Move(i, i2, nextRow2, nextCol2, nextRow, nextCol, piece.king(), getCurrentPieces()[nextRow2][nextCol2].king(), arrayList);
                // Puts the captured piece and the mover back, and empties the landing square, so
                // the board leaves this method as it entered; each recursive call restores its own
                // hop first.
                getCurrentPieces()[nextRow][nextCol] = piece;
                getCurrentPieces()[i][i2] = getCurrentPieces()[nextRow2][nextCol2];
                getCurrentPieces()[nextRow2][nextCol2] = Piece.EMPTY;
                return move;
            }
        }
        return null;
    }

    @Override
    public GameVariant getVariant() {
        return GameVariant.AMERICAN_CHECKERS;
    }

    @Override
    public int getBoardSize() {
        return this.quietMoveCount;
    }

    @Override
    public int getMoveCount() {
        return this.pieceCount;
    }

    @Override
    public void onMoveMade(Move move) {
        move.getClass();
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        Piece piece = Piece.EMPTY;
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = piece;
        if (move.isCaptureMove()) {
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = piece;
            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                this.playerTwoPieceCount--;
            } else {
                this.playerOnePieceCount--;
            }
        }
        // Only an uncrowned PLAYER_TWO piece is matched, so a king landing on row 0 is not flagged
        // as just crowned.
        if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
            move.setJustKing(true);
        }
        if (move.getToRow() == this.rows - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
            move.setJustKing(true);
        }
        // Any capture or promotion resets the quiet-move counter to 0; every other move adds 1.
        if (move.isCaptureMove() || move.isJustKing()) {
            this.quietMoveCount = 0;
        } else {
            this.quietMoveCount++;
        }
        // Recorded under currentPlayer, which this method does not change.
        recordMove(move, this.currentPlayer);
    }

    @Override
    public void makeMove(Move move) {
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        Piece piece = Piece.EMPTY;
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = piece;
        if (move.isCaptureMove()) {
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = piece;
            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                this.playerTwoPieceCount--;
            } else {
                this.playerOnePieceCount--;
            }
        }
        if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
            move.setJustKing(true);
        }
        if (move.getToRow() == this.rows - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
            move.setJustKing(true);
        }
        // PLAYER_ONE's count is checked first, so if both counts were 0, PLAYER_TWO is declared
        // the winner.
        if (this.playerOnePieceCount == 0) {
            setResult(GameResult.PLAYER_TWO_WON);
        } else if (this.playerTwoPieceCount == 0) {
            setResult(GameResult.PLAYER_ONE_WON);
        }
    }

    @Override
    public void reset() {
        this.quietMoveCount = 0;
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public int getCols() {
        return this.cols;
    }

    @Override
    public ArrayList<Move> getLegalMoves(Player player) {
        ArrayList<Move> q = MoveLists.newMoveList(player);
        for (int i = 0; i < this.rows; i++) {
            for (int i2 = 0; i2 < this.cols; i2++) {
                if (getCurrentPieces()[i][i2].playerPiece(player)) {
                    Move captureMove = getCaptureMove(player, i, i2, Direction.LEFT_FORWARD);
                    if (captureMove != null) {
                        q.add(captureMove);
                    }
                    Move captureMove2 = getCaptureMove(player, i, i2, Direction.RIGHT_FORWARD);
                    if (captureMove2 != null) {
                        q.add(captureMove2);
                    }
                    if (getCurrentPieces()[i][i2].king()) {
                        Move captureMove3 = getCaptureMove(player, i, i2, Direction.LEFT_BACKWARD);
                        if (captureMove3 != null) {
                            q.add(captureMove3);
                        }
                        Move captureMove4 = getCaptureMove(player, i, i2, Direction.RIGHT_BACKWARD);
                        if (captureMove4 != null) {
                            q.add(captureMove4);
                        }
                    }
                }
            }
        }
        // With allowSimpleMoves true and at least one capture found, step moves are skipped. For
        // example, one available jump yields a one-element list, even if ten steps are possible.
        if (q.size() == 0 || !this.allowSimpleMoves) {
            for (int i3 = 0; i3 < this.rows; i3++) {
                for (int i4 = 0; i4 < this.cols; i4++) {
                    if (getCurrentPieces()[i3][i4].playerPiece(player)) {
                        int nextRow = getNextRow(player, i3, Direction.LEFT_FORWARD);
                        int nextCol = getNextCol(i4, Direction.LEFT_FORWARD);
                        if (nextRow >= 0 && nextRow < this.rows && nextCol >= 0 && nextCol < this.cols && getCurrentPieces()[nextRow][nextCol] == Piece.EMPTY) {
                            // Step moves use -1, -1 as the captured square, false for both king
                            // flags and an empty continuation list.
                            q.add(new Move(i3, i4, nextRow, nextCol, -1, -1, false, false, new ArrayList()));
                        }
                        int nextRow2 = getNextRow(player, i3, Direction.RIGHT_FORWARD);
                        int nextCol2 = getNextCol(i4, Direction.RIGHT_FORWARD);
                        if (nextRow2 >= 0 && nextRow2 < this.rows && nextCol2 >= 0 && nextCol2 < this.cols && getCurrentPieces()[nextRow2][nextCol2] == Piece.EMPTY) {
                            q.add(new Move(i3, i4, nextRow2, nextCol2, -1, -1, false, false, new ArrayList()));
                        }
                        if (getCurrentPieces()[i3][i4].king()) {
                            int nextRow3 = getNextRow(player, i3, Direction.LEFT_BACKWARD);
                            int nextCol3 = getNextCol(i4, Direction.LEFT_BACKWARD);
                            if (nextRow3 >= 0 && nextRow3 < this.rows && nextCol3 >= 0 && nextCol3 < this.cols && getCurrentPieces()[nextRow3][nextCol3] == Piece.EMPTY) {
                                q.add(new Move(i3, i4, nextRow3, nextCol3, -1, -1, false, false, new ArrayList()));
                            }
                            int nextRow4 = getNextRow(player, i3, Direction.RIGHT_BACKWARD);
                            int nextCol4 = getNextCol(i4, Direction.RIGHT_BACKWARD);
                            if (nextRow4 >= 0 && nextRow4 < this.rows && nextCol4 >= 0 && nextCol4 < this.cols && getCurrentPieces()[nextRow4][nextCol4] == Piece.EMPTY) {
                                q.add(new Move(i3, i4, nextRow4, nextCol4, -1, -1, false, false, new ArrayList()));
                            }
                        }
                    }
                }
            }
        }
        return q;
    }

    @Override
    public void undoMove(Move move) {
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = getCurrentPieces()[move.getToRow()][move.getToCol()];
        getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            // getCapturedPiece must have been set when the move was applied; undoing a capture
            // move that was never applied fails here on the null check.
            Piece[] pieceArr = getCurrentPieces()[move.getCapturedRow()];
            int capturedCol = move.getCapturedCol();
            Piece capturedPiece = move.getCapturedPiece();
            capturedPiece.getClass();
            pieceArr[capturedCol] = capturedPiece;
            // Clearing the stored piece lets the same Move object be applied again later.
            move.setCapturedPiece(null);
            if (getCurrentPieces()[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                this.playerTwoPieceCount++;
            } else {
                this.playerOnePieceCount++;
            }
        }
        // Demotion tests the target row from the Move but the piece now standing on the origin
        // square, since the piece has already been moved back.
        if (move.isJustKing()) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
            }
            if (move.getToRow() == this.rows - 1 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public void onMoveUndone(Move move) {
        move.getClass();
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = getCurrentPieces()[move.getToRow()][move.getToCol()];
        getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            Piece[] pieceArr = getCurrentPieces()[move.getCapturedRow()];
            int capturedCol = move.getCapturedCol();
            Piece capturedPiece = move.getCapturedPiece();
            capturedPiece.getClass();
            pieceArr[capturedCol] = capturedPiece;
            move.setCapturedPiece(null);
            if (getCurrentPieces()[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                this.playerTwoPieceCount++;
            } else {
                this.playerOnePieceCount++;
            }
        }
        if (move.isJustKing()) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
            }
            if (move.getToRow() == this.rows - 1 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        // Only a quiet move lowers the counter, and never below 0. After three quiet moves the
        // counter is 3, and undoing one gives 2; undoing a capture or promotion leaves the counter
        // as it is.
        if (!move.isCaptureMove() && !move.isJustKing() && this.quietMoveCount > 0) {
            this.quietMoveCount--;
        }
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public int getRows() {
        return this.rows;
    }

    @Override
    public void renderPieces(Piece[][] pieces) {
        pieces.getClass();
        for (int i = 0; i < this.rows; i++) {
            for (int i2 = 0; i2 < this.cols; i2++) {
                if (i % 2 == i2 % 2) {
                    if (i < 3) {
                        pieces[i][i2] = Piece.PLAYER_ONE;
                    } else if (i > 4) {
                        pieces[i][i2] = Piece.PLAYER_TWO;
                    }
                }
            }
        }
    }
}
