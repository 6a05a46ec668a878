/*
 * Implements pool checkers on top of GameBoard: it lays out the square grid, places the starting
 * men, lists legal moves, applies and reverses moves, and decides draws. getLegalMoves finds jumps
 * first, through collectManCaptures and collectKingCaptures, and adds plain steps and king slides
 * only when no jump exists or captureForced is false. The capture search recurses through chains
 * by changing getCurrentPieces() for a moment and restoring it after each branch, so the board is
 * back as it was when the search returns. onMoveMade and onMoveUndone handle played moves and also
 * keep quietMoves, which isDrawPosition reads; makeMove and undoMove make the same board changes
 * but leave that counter alone. stepRow and stepColumn turn a Direction into grid steps, with
 * forward pointing up the rows for PLAYER_ONE and down for the other player.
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

public final class PoolCheckersGame extends GameBoard {

    /**
     * When true, a man or king with a jump available gets no plain moves, and collectKingCaptures
     * trims its branches by capture length; when false, jumps and plain moves are listed together.
     */
    public final boolean captureForced;
    /**
     * rows, cols and pieceCount start at 8, 8 and 12, but the constructor replaces them with the
     * POOL_CHECKERS board size and piece count.
     */
    public int rows = 8;
    public int cols = 8;
    public int pieceCount = 12;
    /**
     * Counts moves in a row with neither a capture nor a crowning. onMoveMade sets it back to 0 or
     * adds 1, onMoveUndone takes 1 off, reset clears it, and isDrawPosition compares it with the
     * draw limits.
     */
    public int quietMoves;

    public PoolCheckersGame(int gameMode,
                            boolean captureForced,
                            BaseGamePlayActivity activity,
                            ViewGroup pieceLayer,
                            ViewGroup hintLayer,
                            GameData gameData) {
        super(gameMode, activity, pieceLayer, hintLayer, gameData);
        this.captureForced = captureForced;
        GameVariant variant = GameVariant.POOL_CHECKERS;
        BoardSize boardSize = variant.selectedBoardSize();
        this.rows = boardSize.rows();
        this.cols = boardSize.cols();
        pieceCount = variant.initialPieceCount();
        // initBoard runs last, so rows, cols and pieceCount already hold the variant's values when
        // it is called.
        initBoard();
    }

    @Override
    public final void onBoardCreated() {
        // The board fills the shorter side of pieceLayer less padding on both sides. For example,
        // a 1080x1600 layer with 10px padding gives 1060/8 = 132 (truncated), then startX = (1080
        // - 1056)/2 = 12 and startY = (1600 - 1056)/2 = 272, which centres the grid.
        float padding = activity.getResources().getDimension(R.dimen.padding_5);
        float boardWidth = pieceLayer.getWidth() < pieceLayer.getHeight()
                ? pieceLayer.getWidth() : pieceLayer.getHeight();
        boardWidth -= padding * 2;
        squareSize = (int) (boardWidth / rows);

        float startX = (pieceLayer.getWidth() - (squareSize * rows)) / 2.0f;
        float startY = (pieceLayer.getHeight() - (squareSize * cols)) / 2.0f;
        Point topLeftPoint = new Point(startX, startY);

        SquareColor currentColor = SquareColor.BLACK;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Row 0 is drawn at the bottom of the screen, because y grows with rows - i - 1,
                // and columns run left to right.
                getSquares()[i][j] =
                        new Square(new Point(topLeftPoint.getX() + j * squareSize,
                                topLeftPoint.getY() + (rows - i - 1) * squareSize),
                                squareSize, currentColor);
                getSquares()[i][j].setRow(i);
                getSquares()[i][j].setCol(j);
                // Square[0][0] is BLACK and the colour flips after each square. The extra flip at
                // the end of each row means that, with an even cols, square (i, j) is BLACK
                // exactly when i and j have the same parity.
                currentColor = currentColor.oppositeColor();
            }
            currentColor = currentColor.oppositeColor();
        }
    }

    @Override
    public final boolean isDrawPosition() {
        // In mode 3, when getSv() is 25 or more, the stricter rule uses drawMoveLimitNew and also
        // needs player one to have at least as many pieces as player two.
        if (gameMode == 3) {
            if (opponentProfile.getSv() >= 25) {
                return quietMoves > drawMoveLimitNew &&
                        playerOnePieceCount >= playerTwoPieceCount &&
                        (availableMoves != null && availableMoves.size() > 0 &&
                                !((Move) availableMoves.get(0)).isCaptureMove());
            }
        }
        // Both rules need quietMoves to go past the limit, and the first listed move must not be a
        // capture. With a limit of 40, quietMoves has to reach 41, and an empty or null
        // availableMoves never counts as a draw.
        return quietMoves > drawMoveLimit && (availableMoves != null &&
                availableMoves.size() > 0 && !((Move) availableMoves.get(0)).isCaptureMove());
    }

    @Override
    public final ArrayList getLegalMoves(Player player) {
        ArrayList moveSet = MoveLists.newMoveList(player);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Men search for jumps in all four diagonals, backward ones included. Their plain
                // steps further down are forward only.
                if (getCurrentPieces()[i][j].playerPiece(player) &&
                        !getCurrentPieces()[i][j].king()) {
                    collectManCaptures(player, i, j, Direction.LEFT_FORWARD, moveSet);
                    collectManCaptures(player, i, j, Direction.RIGHT_FORWARD, moveSet);
                    collectManCaptures(player, i, j, Direction.LEFT_BACKWARD, moveSet);
                    collectManCaptures(player, i, j, Direction.RIGHT_BACKWARD, moveSet);
                }
            }
        }
        // now go through all kings
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (getCurrentPieces()[i][j].playerPiece(player) &&
                        getCurrentPieces()[i][j].king()) {
                    collectKingCaptures(player, i, j, Direction.LEFT_FORWARD, moveSet);
                    collectKingCaptures(player, i, j, Direction.RIGHT_FORWARD, moveSet);
                    collectKingCaptures(player, i, j, Direction.LEFT_BACKWARD, moveSet);
                    collectKingCaptures(player, i, j, Direction.RIGHT_BACKWARD, moveSet);
                }
            }
        }
        // If there is no capture or capture is not forced then go through all
        // non capture moves
        if (moveSet.size() == 0 || !captureForced) {
            // iterate through all pieces and find moves for simple pieces except kings
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    if (getCurrentPieces()[i][j].playerPiece(player) &&
                            !getCurrentPieces()[i][j].king()) {
                        // stepRow is relative to the player. A PLAYER_ONE man at (2,1) going
                        // LEFT_FORWARD lands on (3,0), while a PLAYER_TWO man at (5,2) going
                        // LEFT_FORWARD lands on (4,1).
                        int r = stepRow(player, i, Direction.LEFT_FORWARD);
                        int c = stepColumn(j, Direction.LEFT_FORWARD);
                        if (r >= 0 && r < rows && c >= 0 && c < cols) {
                            if (getCurrentPieces()[r][c] == Piece.EMPTY) {
                                // A plain move uses -1, -1 as its captured square and has an empty
                                // continuation list.
                                moveSet.add(new Move(i, j, r, c,
                                        -1, -1, false, false, new ArrayList()));
                            }
                        }
                        r = stepRow(player, i, Direction.RIGHT_FORWARD);
                        c = stepColumn(j, Direction.RIGHT_FORWARD);
                        if (r >= 0 && r < rows && c >= 0 && c < cols) {
                            if (getCurrentPieces()[r][c] == Piece.EMPTY) {
                                moveSet.add(
                                        new Move(i, j, r, c, -1, -1, false,
                                                false, new ArrayList()));
                            }
                        }
                    }
                }
            }
            // iterate through all kings and find non capture moves
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    if (getCurrentPieces()[i][j].playerPiece(player) &&
                            getCurrentPieces()[i][j].king()) {
                        collectKingSlides(player, i, j,
                                Direction.LEFT_FORWARD, moveSet);
                        collectKingSlides(player, i, j,
                                Direction.RIGHT_FORWARD, moveSet);
                        collectKingSlides(player, i, j,
                                Direction.LEFT_BACKWARD, moveSet);
                        collectKingSlides(player, i, j,
                                Direction.RIGHT_BACKWARD, moveSet);
                    }
                }
            }

        }
        return moveSet;
    }

    @Override
    public final void onMoveMade(Move move) {
        // fill target square with current piece and leave
        // a blank in current position
        getCurrentPieces()[move.getToRow()][move.getToCol()] =
                getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        // The from-square is cleared after the copy, so a move whose target equals its source
        // would leave the square empty.
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            // The captured piece is stored on the Move before its square is cleared, because
            // onMoveUndone and undoMove put it back from there.
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            // The owner of the piece now on the target square decides the loser: a PLAYER_ONE
            // mover costs player two a piece, and any other mover costs player one.
            if (getCurrentPieces()[move.getToRow()][move.getToCol()]
                    .playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount -= 1;
            } else {
                playerOnePieceCount -= 1;
            }
        }
        // check for king
        if (MoveLists.pendingCaptureCount(move) == 0 && move.getNextCapture() == null) {
            // PLAYER_TWO men crown on row 0 and PLAYER_ONE men crown on row rows - 1, which is the
            // far side for each given stepRow's forward direction.
            if (move.getToRow() == 0 &&
                        getCurrentPieces()[move.getToRow()][move.getToCol()] ==
                                                            Piece.PLAYER_TWO) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                move.setJustKing(true);
            }
            if (move.getToRow() == rows - 1 &&
                        getCurrentPieces()[move.getToRow()][move.getToCol()] ==
                                                        Piece.PLAYER_ONE) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                move.setJustKing(true);
            }
        }
        // A capture or a crowning sets the quiet-move count back to 0, and any other move adds 1.
        if (move.isCaptureMove() || move.isJustKing()) {
            quietMoves = 0;
        } else {
            quietMoves += 1;
        }
        recordMove(move, currentPlayer);
    }

    /**
     * Makes the same board, count and crowning changes as onMoveMade, but does not touch
     * quietMoves or call recordMove. It also sets the result once either side has no pieces left.
     */
    @Override
    public final void makeMove(Move move) {
        // fill target square with current piece and leave
        // a blank in current position
        getCurrentPieces()[move.getToRow()][move.getToCol()] =
                getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            if (getCurrentPieces()[move.getToRow()][move.getToCol()]
                    .playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount -= 1;
            } else {
                playerOnePieceCount -= 1;
            }
        }
        // check for king
        if (MoveLists.pendingCaptureCount(move) == 0) {
            if (move.getToRow() == 0 &&
                    getCurrentPieces()[move.getToRow()][move.getToCol()] ==
                            Piece.PLAYER_TWO) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                move.setJustKing(true);
            }
            if (move.getToRow() == rows - 1 &&
                    getCurrentPieces()[move.getToRow()][move.getToCol()] ==
                            Piece.PLAYER_ONE) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                move.setJustKing(true);
            }
        }
        if (playerOnePieceCount == 0) {
            setResult(GameResult.PLAYER_TWO_WON);
        } else if (playerTwoPieceCount == 0) {
            setResult(GameResult.PLAYER_ONE_WON);
        }
    }

    /**
     * Reverses makeMove and must be given the same Move object, since the captured piece and the
     * justKing flag come from it. The result always goes back to IN_PROCESS.
     */
    @Override
    public final void undoMove(Move move) {
        // The piece goes back first, because the count check below reads the owner from the
        // restored from-square.
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] =
                getCurrentPieces()[move.getToRow()][move.getToCol()];
        getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] =
                    move.getCapturedPiece();
            // The stored captured piece is cleared after it goes back on the board, so the Move no
            // longer holds it.
            move.setCapturedPiece(null);
            if (getCurrentPieces()[move.getFromRow()][move.getFromCol()]
                    .playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount += 1;
            } else {
                playerOnePieceCount += 1;
            }
        }

        // A crowned piece is demoted only if it reached its crowning row: row 0 for
        // PLAYER_TWO_KING and rows - 1 for PLAYER_ONE_KING.
        if (move.isJustKing()) {
            //if the player just got his king then make change
            // the king to his man again
            if (move.getToRow() == 0 &&
                    getCurrentPieces()[move.getFromRow()][move.getFromCol()] ==
                            Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
            }
            if ((move.getToRow()) == rows - 1 &&
                    getCurrentPieces()[move.getFromRow()][move.getFromCol()] ==
                            Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        setResult(GameResult.IN_PROCESS);
    }

    /**
     * Mirrors undoMove for played moves and also steps quietMoves back.
     */
    @Override
    public final void onMoveUndone(Move move) {
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] =
                getCurrentPieces()[move.getToRow()][move.getToCol()];
        getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] =
                    move.getCapturedPiece();
            move.setCapturedPiece(null);
            if (getCurrentPieces()[move.getFromRow()][move.getFromCol()]
                    .playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount += 1;
            } else {
                playerOnePieceCount += 1;
            }
        }

        if (move.isJustKing()) {
            //if the player just got his king then make change
            // the king to his man again
            if (move.getToRow() == 0 &&
                    getCurrentPieces()[move.getFromRow()][move.getFromCol()] ==
                            Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
            }
            if ((move.getToRow()) == rows - 1 &&
                    getCurrentPieces()[move.getFromRow()][move.getFromCol()] ==
                            Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        // Only a quiet move lowers the counter, and never below 0. Undoing a capture or a crowning
        // leaves the counter at whatever it holds now.
        if (!move.isCaptureMove() && !move.isJustKing() && quietMoves > 0) {
            quietMoves -= 1;
        }
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public final void reset() {
        // Only the counter and the result are reset here; the pieces on the board are not touched.
        quietMoves = 0;
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public final GameVariant getVariant() {
        return GameVariant.POOL_CHECKERS;
    }

    @Override
    public final int getWinningPieceCount() {
        return 0;
    }

    @Override
    public final int getRows() {
        return cols;
    }

    @Override
    public final int getCols() {
        return rows;
    }

    @Override
    public final int getMoveCount() {
        return pieceCount;
    }

    @Override
    public final int getBoardSize() {
        return quietMoves;
    }

    @Override
    public final void renderPieces(Piece[][] pieces) {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Men go only on squares where row and column have the same parity, the same
                // squares onMoveCreated colours BLACK. Rows 0-2 get PLAYER_ONE men and rows 5 and
                // up get PLAYER_TWO men. On 8x8 that is 4 per row x 3 rows = 12 per side, and rows
                // 3-4 and every other cell keep whatever the caller passed in.
                if ((i % 2) == (j % 2)) {
                    if (i < 3) {
                        pieces[i][j] = Piece.PLAYER_ONE;
                    } else if (i > 4) {
                        pieces[i][j] = Piece.PLAYER_TWO;
                    }
                }
            }
        }
    }

    /**
     * A king walks one step at a time along direction and adds a plain move for each empty square.
     * It stops at the edge or at the first occupied square. A PLAYER_ONE king at (3,3) going
     * RIGHT_FORWARD with (4,4) and (5,5) empty and (6,6) taken adds two moves.
     */
    public final void collectKingSlides(Player player,
                                   int startingRow,
                                   int startingCol,
                                   Direction direction, ArrayList moveSet) {
        int r = stepRow(player, startingRow, direction);
        int c = stepColumn(startingCol, direction);
        while (r < rows && r >= 0 && c < cols && c >= 0 &&
                getCurrentPieces()[r][c] == Piece.EMPTY) {
            moveSet.add(new Move(startingRow, startingCol, r, c,
                    -1, -1, false, false, new ArrayList()));
            r = stepRow(player, r, direction);
            c = stepColumn(c, direction);
        }
    }

    /**
     * A king slides over empty squares until it meets a piece. An own piece or the edge ends the
     * search with no capture. The first opponent piece can be jumped onto any empty square beyond
     * it, and the break means no piece further along this direction is tried.
     */
    public final ArrayList collectKingCaptures(Player player, int startingRow,
                                          int startingColumn,
                                          Direction direction,
                                          ArrayList moveSet) {
        // Branches for this one direction are collected in newSet before being added to moveSet,
        // so the length filter below only compares landings behind the same captured piece.
        ArrayList newSet = new ArrayList();
        int pieceRow = stepRow(player, startingRow, direction);
        int pieceColumn = stepColumn(startingColumn, direction);
        ArrayList allowedDirections = getAllowedDirections(direction);
        while (pieceRow < rows && pieceRow >= 0 && pieceColumn < cols && pieceColumn >= 0 &&
                !getCurrentPieces()[pieceRow][pieceColumn].playerPiece(player)) {
            if (getCurrentPieces()[pieceRow][pieceColumn] == Piece.EMPTY) {
                // if there is no piece then move further
                pieceRow = stepRow(player, pieceRow, direction);
                pieceColumn = stepColumn(pieceColumn, direction);
            } else {
                // if there is a piece then it is a capture move
                // try all capture moves
                int r = stepRow(player, pieceRow, direction);
                int c = stepColumn(pieceColumn, direction);
                // The landing loop needs the square right behind the captured piece to be empty,
                // so two pieces next to each other along the line give no capture.
                while (r < rows && r >= 0 && c < cols && c >= 0
                        && getCurrentPieces()[r][c] == Piece.EMPTY) {
                    // capture the opponent piece
                    Piece capturedPiece = getCurrentPieces()[pieceRow][pieceColumn];
                    // The capture is applied to the shared board for a moment. This keeps the same
                    // piece from being jumped twice and frees the start square for the rest of the
                    // chain; the same board changes are undone in reverse below.
                    getCurrentPieces()[r][c] = getCurrentPieces()[startingRow][startingColumn];
                    getCurrentPieces()[startingRow][startingColumn] = Piece.EMPTY;
                    getCurrentPieces()[pieceRow][pieceColumn] = Piece.EMPTY;
                    ArrayList capturedSet = new ArrayList();
                    for (Object direction1 : allowedDirections) {
                        // Each allowed direction adds its follow-on jumps from the landing square
                        // into capturedSet, which the Move keeps as its continuations.
                        capturedSet = collectKingCaptures(player, r, c, (Direction) direction1,
                                capturedSet);
                    }
                    Move m = new Move(startingRow, startingColumn, r, c,
                            pieceRow, pieceColumn,
                            capturedPiece.king(), getCurrentPieces()[r][c].king(), capturedSet);
                    // With captureForced, suppose landings give lengths 1, 2 and 3 in that order.
                    // The 1 is kept first; the 2 replaces the list because the first entry has
                    // length 1; the 3 is added because it is above 1 while the first entry is 2. A
                    // later length-1 landing would then be dropped.
                    if (newSet.size() == 0 || ((Move) newSet.get(0)).getCaptureLength() == m.getCaptureLength() ||
                            !captureForced) {
                        newSet.add(m);
                    } else {
                        // if captureForced then we need to decide which
                        // branch should survive
                        if (((Move) newSet.get(0)).getCaptureLength() == 1) {
                            newSet = MoveLists.singleMoveList(m);
                        } else if (m.getCaptureLength() > 1) {
                            newSet.add(m);
                        }
                    }
                    // go back the state of board to what it was before
                    getCurrentPieces()[pieceRow][pieceColumn] = capturedPiece;
                    getCurrentPieces()[startingRow][startingColumn] =
                            getCurrentPieces()[r][c];
                    getCurrentPieces()[r][c] = Piece.EMPTY;
                    r = stepRow(player, r, direction);
                    c = stepColumn(c, direction);
                }
                break;
            }
        }
        moveSet.addAll(newSet);
        return moveSet;
    }

    // Directions to continue a capture chain in; turning straight back is excluded
    // unless the opponent profile is older than version 27 in mode 3
    public final ArrayList getAllowedDirections(Direction direction) {
        boolean allowBackward = false;
        if (gameMode == 3) {
            if (opponentProfile.getSv() < 27) {
                allowBackward = true;
            }
        }
        ArrayList allowedDirections = new ArrayList();
        // The list is built fresh on each call. Because the piece already jumped has been removed,
        // a chain never jumps the same piece twice.
        for (Direction currentDirection : Direction.values()) {
            if (allowBackward || direction.oppositeDirection() != currentDirection) {
                allowedDirections.add(currentDirection);
            }
        }
        return allowedDirections;
    }

    /**
     * A man jumps only an opponent piece right next to it, onto the empty square just beyond, and
     * then recurses from there as a man. At most one Move per direction is added. For example, a
     * PLAYER_ONE man at (2,2) going RIGHT_FORWARD over (3,3) lands on (4,4).
     */
    public final ArrayList collectManCaptures(Player player, int startingRow,
            int startingColumn, Direction direction, ArrayList moveSet) {
        int pieceRow = stepRow(player, startingRow, direction);
        int pieceColumn = stepColumn(startingColumn, direction);
        ArrayList allowedDirections = getAllowedDirections(direction);
        Move m = null;
        if (pieceRow >= 0 && pieceRow < rows && pieceColumn >= 0 &&
                pieceColumn < cols &&
                getCurrentPieces()[pieceRow][pieceColumn]
                        .playerPiece(player.opponentTurn())) {
            int r = stepRow(player, pieceRow, direction);
            int c = stepColumn(pieceColumn, direction);
            if (r >= 0 && r < rows && c >= 0 && c < cols
                    && getCurrentPieces()[r][c] == Piece.EMPTY) {
                Piece capturedPiece = getCurrentPieces()[pieceRow][pieceColumn];
                // Same change-and-restore pattern as the king search: the board is changed only
                // while the continuations are collected, and then set back.
                getCurrentPieces()[r][c] = getCurrentPieces()[startingRow][startingColumn];
                getCurrentPieces()[startingRow][startingColumn] = Piece.EMPTY;
                getCurrentPieces()[pieceRow][pieceColumn] = Piece.EMPTY;
                ArrayList capturedSet = new ArrayList();
                for (Object direction1 : allowedDirections) {
                    capturedSet = collectManCaptures(player, r, c, (Direction) direction1,
                            capturedSet);
                }
                m = new Move(startingRow, startingColumn,
                        r, c, pieceRow, pieceColumn,
                        capturedPiece.king(), getCurrentPieces()[r][c].king(),
                        capturedSet);
                // go back to the state of board it was in before
                getCurrentPieces()[startingRow][startingColumn] =
                        getCurrentPieces()[r][c];
                getCurrentPieces()[pieceRow][pieceColumn] = capturedPiece;
                getCurrentPieces()[r][c] = Piece.EMPTY;
            }
        }
        if (m != null) {
            moveSet.add(m);
        }
        return moveSet;
    }

    /**
     * Left moves one column down and right moves one column up, whatever the player. The result
     * can be -1 or cols, so every caller checks the bounds.
     */
    public static int stepColumn(int startingColumn, Direction direction) {
        int pieceColumn = 0;
        switch (direction) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                pieceColumn = startingColumn - 1;
                break;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                pieceColumn = startingColumn + 1;
                break;
            default:
                Assertions.unreachable();
        }
        return pieceColumn;
    }

    /**
     * Forward adds 1 to the row for PLAYER_ONE, whose men start on rows 0-2. Any other player
     * moves forward by subtracting 1. Backward is the reverse in each case.
     */
    public static int stepRow(Player player,
                               int startingRow,
                               Direction direction) {
        int pieceRow = 0;
        if (player == Player.PLAYER_ONE) {
                switch (direction) {
                    case LEFT_FORWARD:
                    case RIGHT_FORWARD:
                        pieceRow = startingRow + 1;
                        break;
                    case LEFT_BACKWARD:
                    case RIGHT_BACKWARD:
                        pieceRow = startingRow - 1;
                        break;
                    default:
                        Assertions.unreachable();
                }
        } else {
                switch (direction) {
                    case LEFT_FORWARD:
                    case RIGHT_FORWARD:
                        pieceRow = startingRow - 1;
                        break;
                    case LEFT_BACKWARD:
                    case RIGHT_BACKWARD:
                        pieceRow = startingRow + 1;
                        break;
                    default:
                        Assertions.unreachable();
                }
        }
        return pieceRow;
    }

}
