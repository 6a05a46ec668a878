/*
 * Generates, applies and reverts moves for the Canadian checkers variant, and lays out its squares
 * on a grid sized by the variant's selected board. getLegalMoves collects captures first: men
 * capture by single jumps, kings by flying jumps. Each capture chain is built recursively by
 * playing the jump on the shared piece array and then restoring it. When captureRequired is set,
 * only the longest chains survive, and quiet moves are skipped whenever any capture exists.
 * makeMove/undoMove and onMoveMade/onMoveUndone apply and revert a Move on the same array, keeping
 * the piece counts, promotions and the quiet-move counter that isDrawPosition reads.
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
import java.util.Iterator;

public final class CanadianCheckersGame extends GameBoard {
    /**
     * When true, captures are compulsory and only the longest capture sequences are kept; when
     * false, every capture is offered alongside the quiet moves.
     */
    public final boolean captureRequired;
    public int cols;
    /**
     * Moves since the last capture or promotion, counted by onMoveMade and onMoveUndone and
     * compared with the draw limits.
     */
    public int movesSinceCapture;
    /**
     * The variant's initial piece count; getMoveCount returns this value.
     */
    public int pieceCount;
    public int rows;

    public CanadianCheckersGame(int gameMode, boolean captureRequired, BaseGamePlayActivity activity, ViewGroup pieceLayer, ViewGroup hintLayer, GameData gameData) {
        super(gameMode, activity, pieceLayer, hintLayer, gameData);
        this.captureRequired = captureRequired;
        // These 12×12 and 30 defaults are overwritten by the variant's selected board and piece
        // count before initBoard runs.
        this.rows = 12;
        this.cols = 12;
        this.pieceCount = 30;
        GameVariant variant = GameVariant.CANADIAN_CHECKERS;
        BoardSize board = variant.selectedBoardSize();
        this.rows = board.rows();
        this.cols = board.cols();
        this.pieceCount = variant.initialPieceCount();
        initBoard();
    }

    /**
     * LEFT directions lower the column and RIGHT ones raise it for both players; for example,
     * nextCol(4, RIGHT_BACKWARD) is 5. Only the row axis depends on the player.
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
                // Any other Direction lands here; the return after Assertions.fail() is still
                // needed because a call doesn't end a code path for the compiler.
                Assertions.fail();
                return 0;
        }
    }

    /**
     * Forward means higher rows for PLAYER_ONE and lower rows for the other player, matching
     * promotion at row rows − 1 and row 0. For example, nextRow(PLAYER_TWO, 7, LEFT_FORWARD) is 6.
     */
    public static int nextRow(Player player, int row, Direction direction) {
        if (player == Player.PLAYER_ONE) {
            switch (direction) {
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
        }
        switch (direction) {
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

    /**
     * Fits a rows×rows grid into the smaller side of pieceLayer minus padding on both sides, then
     * centers it. Example: a 1000×1200 layer with 10 px padding gives 980 / 12 = 81.67, truncated
     * to a squareSize of 81. The grid is then 972 px, starting at x = (1000 − 972) / 2 = 14 and y
     * = (1200 − 972) / 2 = 114.
     */
    @Override
    public final void onBoardCreated() {
        float pad = this.activity.getResources().getDimension(R.dimen.padding_5);
        float width = this.pieceLayer.getWidth();
        View viewGroup = this.pieceLayer;
        float size = (width < ((float) viewGroup.getHeight()) ? this.pieceLayer.getWidth() : this.pieceLayer.getHeight()) - (pad * 2.0f);
        View viewGroup2 = this.pieceLayer;
        this.squareSize = (int) (size / ((float) this.rows));
        float startX = (((float) viewGroup2.getWidth()) - (((float) this.squareSize) * ((float) this.rows))) / 2.0f;
        float startY = (((float) viewGroup2.getHeight()) - (((float) this.squareSize) * ((float) this.cols))) / 2.0f;
        Point boardStart = new Point(startX, startY);
        SquareColor nextColor = SquareColor.BLACK;
        for (int r = 0; r < this.rows; r++) {
            for (int c = 0; c < this.cols; c++) {
                // Row 0 is drawn at the bottom because y grows with rows − r − 1: on 12 rows, row
                // 11 sits at startY and row 0 at startY plus 11 squares.
                getSquares()[r][c] = new Square(new Point(boardStart.getX() + (((float) c) * ((float) this.squareSize)), boardStart.getY() + (((float) (this.rows - r)) - 1.0f) * ((float) this.squareSize)), this.squareSize, nextColor);
                getSquares()[r][c].setRow(r);
                getSquares()[r][c].setCol(c);
                nextColor = nextColor.oppositeColor();
            }
            // With an even column count, the last square leaves nextColor equal to the row's first
            // color, so this extra flip starts each row on the other color. As a result, square
            // (r, c) is BLACK exactly when r + c is even.
            nextColor = nextColor.oppositeColor();
        }
    }

    /**
     * There are two regimes. Normally a draw needs more than drawMoveLimit quiet moves and a
     * non-empty move list whose first move is not a capture; with a limit of 20, a counter of 21
     * qualifies and 20 does not. In game mode 3, when opponentProfile.getSv() is at least 25, it
     * uses drawMoveLimitNew instead and also needs playerOnePieceCount to be at least
     * playerTwoPieceCount.
     */
    @Override
    public final boolean isDrawPosition() {
        if (this.gameMode != 3 || this.opponentProfile.getSv() < 25) {
            if (this.movesSinceCapture <= this.drawMoveLimit || this.availableMoves == null || this.availableMoves.size() <= 0 || ((Move) this.availableMoves.get(0)).isCaptureMove()) {
                return false;
            }
            return true;
        } else if (this.movesSinceCapture <= this.drawMoveLimitNew || this.playerOnePieceCount < this.playerTwoPieceCount || this.availableMoves == null || this.availableMoves.size() <= 0 || ((Move) this.availableMoves.get(0)).isCaptureMove()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int getWinningPieceCount() {
        return 0;
    }

    /**
     * Slides from (r1, c1) along direction over empty squares until it meets a piece. If that
     * piece belongs to the opponent, every empty square beyond it is a landing square. For each
     * landing square, the jump is played on the board and continuations from there are collected
     * recursively in the directions directionsFor allows. The Move is then built with those
     * continuations and the board is restored. The returned list may be a new one, so callers must
     * keep the return value.
     */
    public final ArrayList collectKingCaptures(Player player, int r1, int c1, Direction direction, ArrayList moveList) {
        boolean canJump;
        int r2 = nextRow(player, r1, direction);
        int c2 = nextCol(c1, direction);
        ArrayList directions = directionsFor(direction);
        while (true) {
            // The walk ends with no capture at the board edge or at the player's own piece; the
            // first non-empty square that isn't the player's is the one to jump.
            if (r2 < this.rows && r2 >= 0 && c2 < this.cols && c2 >= 0 && !getCurrentPieces()[r2][c2].playerPiece(player)) {
                if (getCurrentPieces()[r2][c2] != Piece.EMPTY) {
                    canJump = true;
                    break;
                }
                r2 = nextRow(player, r2, direction);
                c2 = nextCol(c2, direction);
            } else {
                canJump = false;
                break;
            }
        }
        if (!canJump) {
            return moveList;
        }
        int r4 = nextRow(player, r2, direction);
        int c4 = nextCol(c2, direction);
        ArrayList moveList2 = moveList;
        // A king may land on any empty square beyond the captured piece
        while (r4 < this.rows && r4 >= 0 && c4 < this.cols && c4 >= 0 && getCurrentPieces()[r4][c4] == Piece.EMPTY) {
            Piece captured = getCurrentPieces()[r2][c2];
            // Removing the jumped piece during the recursion stops a chain from capturing it
            // twice, and moving the king lets continuations start from the landing square.
            getCurrentPieces()[r4][c4] = getCurrentPieces()[r1][c1];
            getCurrentPieces()[r1][c1] = Piece.EMPTY;
            getCurrentPieces()[r2][c2] = Piece.EMPTY;
            ArrayList newList = new ArrayList();
            Iterator it = directions.iterator();
            while (it.hasNext()) {
                Direction dir = (Direction) it.next();
                newList = collectKingCaptures(player, r4, c4, dir, newList);
            }
            ArrayList captures = newList;
            Move move = new Move(r1, c1, r4, c4, r2, c2, captured.king(), getCurrentPieces()[r4][c4].king(), captures);
            // Merge rule shared with collectManCaptures. With captureRequired, a move of equal
            // capture length is added, a longer one replaces the whole list and a shorter one is
            // dropped. For example, if the list holds length-2 moves, a new length-3 move leaves a
            // one-element list, and a new length-1 move leaves the list unchanged. Without
            // captureRequired, every capture is added.
            if (moveList2.size() == 0 || move.getCaptureLength() == ((Move) moveList2.get(0)).getCaptureLength() || !this.captureRequired) {
                moveList2.add(move);
            } else if (((Move) moveList2.get(0)).getCaptureLength() < move.getCaptureLength()) {
                moveList2 = MoveLists.singletonList(move);
            }
            // Restores the three squares in reverse order so the board matches its state before
            // the jump; the next landing square is then tried from the original position.
            getCurrentPieces()[r2][c2] = captured;
            getCurrentPieces()[r1][c1] = getCurrentPieces()[r4][c4];
            getCurrentPieces()[r4][c4] = Piece.EMPTY;
            r4 = nextRow(player, r4, direction);
            c4 = nextCol(c4, direction);
        }
        return moveList2;
    }

    /**
     * Adds a quiet move for each empty square along the diagonal, up to the edge or the first
     * piece; -1, -1 marks that nothing is captured. Unlike the capture collectors, it appends to
     * moveList in place and returns nothing.
     */
    public final void collectKingMoves(Player player, int r1, int c1, Direction direction, ArrayList moveList) {
        int r2 = nextRow(player, r1, direction);
        int c2 = nextCol(c1, direction);
        while (r2 < this.rows && r2 >= 0 && c2 < this.cols && c2 >= 0 && getCurrentPieces()[r2][c2] == Piece.EMPTY) {
            moveList.add(new Move(r1, c1, r2, c2, -1, -1, false, false, new ArrayList<>()));
            r2 = nextRow(player, r2, direction);
            c2 = nextCol(c2, direction);
        }
    }

    /**
     * Single-jump capture for a man in any of the four directions, backward included: the adjacent
     * square must hold an opponent piece and the square beyond it must be empty. Continuations are
     * searched recursively with the piece still treated as a man, even when it lands on its
     * promotion row.
     */
    public final ArrayList collectManCaptures(Player player, int r1, int c1, Direction direction, ArrayList moveList) {
        ArrayList moveList2;
        int r2 = nextRow(player, r1, direction);
        int c2 = nextCol(c1, direction);
        ArrayList directions = directionsFor(direction);
        Move potentialJump = null;
        if (r2 >= 0 && r2 < this.rows && c2 >= 0 && c2 < this.cols && getCurrentPieces()[r2][c2].playerPiece(player.opponentTurn())) {
            int r4 = nextRow(player, r2, direction);
            int c4 = nextCol(c2, direction);
            if (r4 >= 0 && r4 < this.rows && c4 >= 0 && c4 < this.cols && getCurrentPieces()[r4][c4] == Piece.EMPTY) {
                Piece captured = getCurrentPieces()[r2][c2];
                // Plays the jump on the shared array only for the recursive search, and undoes it
                // right after the Move is built and before the list is merged.
                getCurrentPieces()[r4][c4] = getCurrentPieces()[r1][c1];
                getCurrentPieces()[r1][c1] = Piece.EMPTY;
                getCurrentPieces()[r2][c2] = Piece.EMPTY;
                ArrayList newMoveList = new ArrayList();
                Iterator it = directions.iterator();
                while (it.hasNext()) {
                    newMoveList = collectManCaptures(player, r4, c4, (Direction) it.next(), newMoveList);
                }
                moveList2 = moveList;
                potentialJump = new Move(r1, c1, r4, c4, r2, c2, captured.king(), getCurrentPieces()[r4][c4].king(), newMoveList);
                getCurrentPieces()[r2][c2] = captured;
                getCurrentPieces()[r1][c1] = getCurrentPieces()[r4][c4];
                getCurrentPieces()[r4][c4] = Piece.EMPTY;
            } else {
                moveList2 = moveList;
            }
        } else {
            moveList2 = moveList;
        }
        if (potentialJump == null) {
            return moveList2;
        }
        // Same length-based merge as in collectKingCaptures; when the new jump is shorter than the
        // moves already held, the list is returned untouched.
        if (moveList2.size() == 0 || potentialJump.getCaptureLength() == ((Move) moveList2.get(0)).getCaptureLength() || !this.captureRequired) {
            moveList2.add(potentialJump);
            return moveList2;
        } else if (((Move) moveList2.get(0)).getCaptureLength() < potentialJump.getCaptureLength()) {
            return MoveLists.singletonList(potentialJump);
        } else {
            return moveList2;
        }
    }

    @Override
    public final GameVariant getVariant() {
        return GameVariant.CANADIAN_CHECKERS;
    }

    /**
     * Returns movesSinceCapture, not a board dimension.
     */
    @Override
    public final int getBoardSize() {
        return this.movesSinceCapture;
    }

    // Directions to continue a capture in; the reverse of the last one is left out unless allowReverse
    public final ArrayList directionsFor(Direction exceptDirection) {
        // allowReverse holds only in game mode 3 when opponentProfile.getSv() is below 27;
        // otherwise each capture continuation skips exactly one direction.
        boolean allowReverse = this.gameMode == 3 && this.opponentProfile.getSv() < 27;
        ArrayList newList = new ArrayList();
        for (Direction dir : Direction.values()) {
            if (allowReverse || exceptDirection.oppositeDirection() != dir) {
                newList.add(dir);
            }
        }
        return newList;
    }

    @Override
    public final int getMoveCount() {
        return this.pieceCount;
    }

    /**
     * Applies a move in real play. It moves the piece, stores the captured piece on the Move and
     * removes it, promotes only when the move ends its chain, updates the quiet-move counter and
     * records the move for currentPlayer. Unlike makeMove, it never sets a game result.
     */
    @Override
    public final void onMoveMade(Move move) {
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            // The captured piece is kept on the Move so undoMove or onMoveUndone can put it back;
            // both require that same Move instance.
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            // The moved piece's owner decides whose count drops: a PLAYER_ONE piece landing means
            // the other side lost one.
            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                this.playerTwoPieceCount--;
            } else {
                this.playerOnePieceCount--;
            }
        }
        // A man landing on its promotion row is crowned only when both checks report no further
        // capture in this move; setJustKing lets the undo methods demote it later.
        if (MoveLists.countCaptures(move) == 0 && move.getNextCapture() == null) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                move.setJustKing(true);
            }
            if (move.getToRow() == this.rows - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                move.setJustKing(true);
            }
        }
        // A capture or a promotion resets the counter to 0 and any other move adds one; for
        // example, three quiet moves followed by a crowning give 1, 2, 3, 0.
        if (move.isCaptureMove() || move.isJustKing()) {
            this.movesSinceCapture = 0;
        } else {
            this.movesSinceCapture++;
        }
        recordMove(move, this.currentPlayer);
    }

    /**
     * Applies a move the same way as onMoveMade, but leaves movesSinceCapture and the move record
     * alone, and promotes whenever MoveLists.countCaptures is 0 without checking getNextCapture.
     * It also ends the game when a side's piece count reaches 0.
     */
    @Override
    public final void makeMove(Move move) {
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                this.playerTwoPieceCount--;
            } else {
                this.playerOnePieceCount--;
            }
        }
        if (MoveLists.countCaptures(move) == 0) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                move.setJustKing(true);
            }
            if (move.getToRow() == this.rows - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                move.setJustKing(true);
            }
        }
        // A single capture lowers only one side's count, so at most one of these branches can
        // newly fire per move.
        if (this.playerOnePieceCount == 0) {
            setResult(GameResult.PLAYER_TWO_WON);
        } else if (this.playerTwoPieceCount == 0) {
            setResult(GameResult.PLAYER_ONE_WON);
        }
    }

    /**
     * Clears only the counter and the result; the pieces and piece counts are left as they are.
     */
    @Override
    public final void reset() {
        this.movesSinceCapture = 0;
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public final int getCols() {
        return this.cols;
    }

    /**
     * All man captures are collected before king captures into one list, so the length filter
     * compares chains across every piece of the player. For example, with captureRequired, a man's
     * single jump is dropped once any king has a longer chain. Quiet moves are appended only when
     * captures are optional or none was found: men step one square forward and kings slide.
     */
    @Override
    public final ArrayList getLegalMoves(Player player) {
        ArrayList moveList = MoveLists.newMoveList(player);
        for (int r = 0; r < this.rows; r++) {
            for (int c = 0; c < this.cols; c++) {
                if (getCurrentPieces()[r][c].playerPiece(player) && !getCurrentPieces()[r][c].king()) {
                    moveList = collectManCaptures(player, r, c, Direction.LEFT_FORWARD, moveList);
                    moveList = collectManCaptures(player, r, c, Direction.RIGHT_FORWARD, moveList);
                    moveList = collectManCaptures(player, r, c, Direction.LEFT_BACKWARD, moveList);
                    moveList = collectManCaptures(player, r, c, Direction.RIGHT_BACKWARD, moveList);
                }
            }
        }
        for (int r2 = 0; r2 < this.rows; r2++) {
            for (int c2 = 0; c2 < this.cols; c2++) {
                if (getCurrentPieces()[r2][c2].playerPiece(player) && getCurrentPieces()[r2][c2].king()) {
                    moveList = collectKingCaptures(player, r2, c2, Direction.LEFT_FORWARD, moveList);
                    moveList = collectKingCaptures(player, r2, c2, Direction.RIGHT_FORWARD, moveList);
                    moveList = collectKingCaptures(player, r2, c2, Direction.LEFT_BACKWARD, moveList);
                    moveList = collectKingCaptures(player, r2, c2, Direction.RIGHT_BACKWARD, moveList);
                }
            }
        }
        // With mandatory capture, any capture found ends the search; otherwise captures and quiet
        // moves are returned together, captures first.
        if (moveList.size() != 0 && this.captureRequired) {
            return moveList;
        }
        for (int r3 = 0; r3 < this.rows; r3++) {
            for (int c3 = 0; c3 < this.cols; c3++) {
                if (getCurrentPieces()[r3][c3].playerPiece(player) && !getCurrentPieces()[r3][c3].king()) {
                    // Without a capture, men move only forward, although collectManCaptures lets
                    // them capture backward.
                    int r2Row = nextRow(player, r3, Direction.LEFT_FORWARD);
                    int r2Col = nextCol(c3, Direction.LEFT_FORWARD);
                    if (r2Row >= 0 && r2Row < this.rows && r2Col >= 0 && r2Col < this.cols && getCurrentPieces()[r2Row][r2Col] == Piece.EMPTY) {
                        moveList.add(new Move(r3, c3, r2Row, r2Col, -1, -1, false, false, new ArrayList()));
                    }
                    int r4Row = nextRow(player, r3, Direction.RIGHT_FORWARD);
                    int r4Col = nextCol(c3, Direction.RIGHT_FORWARD);
                    if (r4Row >= 0 && r4Row < this.rows && r4Col >= 0 && r4Col < this.cols && getCurrentPieces()[r4Row][r4Col] == Piece.EMPTY) {
                        moveList.add(new Move(r3, c3, r4Row, r4Col, -1, -1, false, false, new ArrayList()));
                    }
                }
            }
        }
        for (int r4 = 0; r4 < this.rows; r4++) {
            for (int c4 = 0; c4 < this.cols; c4++) {
                if (getCurrentPieces()[r4][c4].playerPiece(player) && getCurrentPieces()[r4][c4].king()) {
                    collectKingMoves(player, r4, c4, Direction.LEFT_FORWARD, moveList);
                    collectKingMoves(player, r4, c4, Direction.RIGHT_FORWARD, moveList);
                    collectKingMoves(player, r4, c4, Direction.LEFT_BACKWARD, moveList);
                    collectKingMoves(player, r4, c4, Direction.RIGHT_BACKWARD, moveList);
                }
            }
        }
        return moveList;
    }

    /**
     * Reverts makeMove using the same Move instance. It moves the piece back, restores and clears
     * the stored captured piece, gives the losing side its count back and demotes a piece that
     * this move crowned. It always resets the result to IN_PROCESS, so a finished game becomes
     * live again.
     */
    @Override
    public final void undoMove(Move move) {
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = getCurrentPieces()[move.getToRow()][move.getToCol()];
        getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
            move.setCapturedPiece(null);
            if (getCurrentPieces()[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                this.playerTwoPieceCount++;
            } else {
                this.playerOnePieceCount++;
            }
        }
        if (move.isJustKing()) {
            // The piece is already back on the from-square, so a crowning is detected from toRow
            // together with the king now standing there.
            if (move.getToRow() == 0 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
            }
            if (move.getToRow() == this.rows - 1 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        setResult(GameResult.IN_PROCESS);
    }

    /**
     * Same reversal as undoMove, used to revert onMoveMade, plus a step back of the quiet-move
     * counter.
     */
    @Override
    public final void onMoveUndone(Move move) {
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = getCurrentPieces()[move.getToRow()][move.getToCol()];
        getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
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
        // Only moves that onMoveMade counted up are counted down; the > 0 guard keeps the counter
        // from going negative, and undoing a capture or promotion leaves it unchanged.
        if (!move.isCaptureMove() && !move.isJustKing() && this.movesSinceCapture > 0) {
            this.movesSinceCapture--;
        }
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public final int getRows() {
        return this.rows;
    }

    /**
     * Fills the starting position on squares where r % 2 == c % 2, which are the BLACK squares
     * from onBoardCreated when the column count is even. PLAYER_ONE fills rows 0 to 4 and
     * PLAYER_TWO fills rows 7 and up, while rows 5 and 6 are left unset. On 12×12 that is 5 rows ×
     * 6 squares = 30 pieces per side, matching the default pieceCount; the bounds 5 and 6 are
     * fixed and do not follow rows.
     */
    @Override
    public final void renderPieces(Piece[][] pieces) {
        for (int r = 0; r < this.rows; r++) {
            for (int c = 0; c < this.cols; c++) {
                if (r % 2 == c % 2) {
                    if (r < 5) {
                        pieces[r][c] = Piece.PLAYER_ONE;
                    } else if (r > 6) {
                        pieces[r][c] = Piece.PLAYER_TWO;
                    }
                }
            }
        }
    }
}
