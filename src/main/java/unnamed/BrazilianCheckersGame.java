/*
 * Implements a checkers variant on a square grid whose size comes from the variant's selected
 * board size. It lays out the on-screen squares, seeds the starting position, generates legal
 * moves, and applies and reverses moves on the shared piece array from getCurrentPieces().
 * getLegalMoves first collects capture chains through collectManCaptures and collectKingCaptures,
 * which apply each hop to the board, recurse for continuations and then restore the board; only
 * afterwards does it add one-step man moves and king slides. makeMove/undoMove and
 * onMoveMade/onMoveUndone are matched pairs, and the Move given to an undo must be the one that
 * was applied, because the captured piece and the promotion flag are stored on it.
 * playerOnePieceCount, playerTwoPieceCount and movesWithoutCapture are kept in step with these
 * calls and feed the result and draw checks.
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

public final class BrazilianCheckersGame extends GameBoard {

    /**
     * When true, the capture collectors keep only the chains with the greatest capture length, and
     * getLegalMoves returns the captures alone once any exist; when false every capture is kept
     * and simple moves are added after them.
     */
    public final boolean maxCaptureRule;
    public int boardRows;
    public int boardCols;
    public int pieceCount;
    /**
     * Counts consecutive moves with no capture and no promotion; onMoveMade resets it to 0 or adds
     * one, onMoveUndone steps it back, and isDrawPosition compares it with the draw limits.
     */
    public int movesWithoutCapture;

    public BrazilianCheckersGame(int gameMode, boolean maxCaptureRule, BaseGamePlayActivity activity,
                          ViewGroup pieceLayer, ViewGroup hintLayer, GameData gameData) {
        super(gameMode, activity, pieceLayer, hintLayer, gameData);
        this.maxCaptureRule = maxCaptureRule;
        // These defaults are overwritten a few lines below before initBoard() runs, so the sizes
        // initBoard() sees come from GameVariant.
        this.boardRows = 8;
        this.boardCols = 8;
        this.pieceCount = 12;
        BoardSize boardSize = GameVariant.BRAZILIAN_CHECKERS.selectedBoardSize();
        this.boardRows = boardSize.rows();
        this.boardCols = boardSize.cols();
        this.pieceCount = GameVariant.BRAZILIAN_CHECKERS.initialPieceCount();
        // initBoard() runs last so that boardRows, boardCols and pieceCount already hold the
        // variant values.
        this.initBoard();
    }

    @Override
    public final void onBoardCreated() {
        float spacing = activity.getResources().getDimension(R.dimen.padding_5);
        View pieceLayout = pieceLayer;
        // Squares are sized from the shorter side so the whole grid fits; e.g. a 1000 x 800 layer
        // with 10 px spacing gives (800 - 20) / 8 = 97.5, truncated to 97, and offsets (1000 -
        // 776) / 2 = 112 and (800 - 776) / 2 = 12 that center the grid.
        float maxDimension = Math.min(pieceLayout.getWidth(), pieceLayout.getHeight());
        float usableSpace = maxDimension - (spacing * 2);
        squareSize = (int) (usableSpace / boardRows);
        float startX = (pieceLayout.getWidth() - (squareSize * boardRows)) / 2.0F;
        float startY = (pieceLayout.getHeight() - (squareSize * boardCols)) / 2.0F;
        Point topLeft = new Point(startX, startY);
        SquareColor color = SquareColor.BLACK;
        for (int row = 0; row < boardRows; row++) {
            for (int col = 0; col < boardCols; col++) {
                float posX = (topLeft.getX() + (col * squareSize));
                // Row 0 is placed at the bottom of the layer and the last row at the top, so row
                // indices grow upward on screen.
                float posY = topLeft.getY() + (((boardRows - row - 1) * squareSize));
                getSquares()[row][col] = new Square(new Point(posX, posY),
                        squareSize, color);
                getSquares()[row][col].setRow(row);
                getSquares()[row][col].setCol(col);
                // Flipping after every column and again at each row end makes (row, col) BLACK
                // exactly when row + col is even for an even column count; with 8 columns the
                // eight flips return the color to its row start, and the extra flip shifts the
                // next row by one.
                color = color.oppositeColor();
            }
            color = color.oppositeColor();
        }
    }

    @Override
    public final boolean isDrawPosition() {
        // In game mode 3 with a skill value of at least 25 a separate limit applies and
        // player one must not have fewer pieces than player two.
        boolean canBeDraw =
                (gameMode == 3 &&
                        opponentProfile.getSv() >= 25) ?
                        (movesWithoutCapture > drawMoveLimitNew) &&
                                playerOnePieceCount >= playerTwoPieceCount :
                        (movesWithoutCapture > drawMoveLimit);
        // A draw also needs a non-empty move list whose first entry is not a capture;
        // getLegalMoves puts every capture ahead of simple moves, so for a list it built this
        // means no capture is available. A null or empty list never counts as a draw.
        return (canBeDraw &&
                (availableMoves != null && availableMoves.size() > 0 &&
                        !availableMoves.get(0).isCaptureMove()));
    }

    @Override
    public final int getWinningPieceCount() {
        return 0;
    }

    /**
     * Searches for king captures along one diagonal, handling only the first piece it meets that
     * is not the player's own. For each empty landing square beyond that piece it temporarily
     * plays the capture, recurses from the landing square to build the continuation list, then
     * restores the board. Callers must use the returned list, because a longer chain replaces
     * current with a new list instead of clearing it.
     */
    public final ArrayList<Move> collectKingCaptures(Player player, int fromRow,
                                                  int fromCol, Direction direction,
                                                  ArrayList<Move> current) {
        int capturedRow = stepRow(player, fromRow, direction);
        int capturedCol = stepColumn(fromCol, direction);
        ArrayList<Direction> directions =
                getAllowedDirections(direction);
        // The loop ends at the edge or at one of the player's own pieces, returning current
        // unchanged; empty squares are skipped and the first other piece is the one to jump.
        while (capturedRow >= 0 && capturedRow < boardRows &&
                capturedCol >= 0 && capturedCol < boardCols &&
                !getCurrentPieces()[capturedRow][capturedCol].playerPiece(player)) {
            if (getCurrentPieces()[capturedRow][capturedCol] == Piece.EMPTY) {
                capturedRow = stepRow(player, capturedRow, direction);
                capturedCol = stepColumn(capturedCol, direction);
                continue;
            }

            // A piece directly behind the jumped one leaves the inner loop unentered, so nothing
            // is added for this direction.
            int toRow = stepRow(player, capturedRow, direction);
            int toCol = stepColumn(capturedCol, direction);
            while (toRow >= 0 && toRow < boardRows && toCol >= 0 &&
                    toCol < boardCols &&
                    getCurrentPieces()[toRow][toCol] == Piece.EMPTY) {
                Piece capturedPiece = getCurrentPieces()[capturedRow][capturedCol];

                //Move the piece
                getCurrentPieces()[toRow][toCol] = getCurrentPieces()[fromRow][fromCol];
                // The jumped piece is emptied while continuations are searched, so a later hop in
                // the same chain can pass over that square but can never capture it again.
                getCurrentPieces()[fromRow][fromCol] = Piece.EMPTY;
                getCurrentPieces()[capturedRow][capturedCol] = Piece.EMPTY;


                ArrayList<Move> nextItem = new ArrayList<>();
                for (Direction dir : directions) {
                    // Each direction's call receives the list from the previous one, so the
                    // longest-capture filtering applies across all directions tried from the
                    // landing square.
                    nextItem = collectKingCaptures(player, toRow, toCol, dir, nextItem);
                }
                Move item = new Move(fromRow, fromCol, toRow, toCol, capturedRow,
                        capturedCol, capturedPiece.king(), getCurrentPieces()[toRow][toCol].king(),
                        nextItem);

                // With maxCaptureRule on, equal lengths are appended, a longer item replaces the
                // list and a shorter one is dropped; e.g. if current holds chains of length 2, an
                // item of length 3 yields a list holding only that item, and an item of length 1
                // is ignored. With the rule off every item is appended.
                if (current.size() == 0 || item.getCaptureLength() == current.get(0).getCaptureLength() ||
                        !maxCaptureRule) {
                    current.add(item);
                } else {
                    if (current.get(0).getCaptureLength() < item.getCaptureLength()) {
                        current = MoveLists.singleList(item);
                    }
                }


                // Restoring in this order puts the jumped piece back and returns the king to its
                // start before the next landing square is tried.
                getCurrentPieces()[capturedRow][capturedCol] = capturedPiece;
                getCurrentPieces()[fromRow][fromCol] = getCurrentPieces()[toRow][toCol];
                getCurrentPieces()[toRow][toCol] = Piece.EMPTY;
                toRow = stepRow(player, toRow, direction);
                toCol = stepColumn(toCol, direction);
            }
            // Returning here limits the search to the first piece met on the diagonal.
            return current;
        }
        return current;
    }

    /**
     * Adds one plain move for each empty square along the diagonal until the edge or any piece;
     * -1, -1 are passed as captured coordinates, and the list is extended in place rather than
     * returned.
     */
    public final void addKingSlides(Player player, int fromRow, int fromCol, Direction direction,
                                 ArrayList<Move> current) {
        int toRow = stepRow(player, fromRow, direction);
        int toCol = stepColumn(fromCol, direction);
        while (toRow >= 0 && toRow < boardRows && toCol >= 0 &&
                toCol < boardCols &&
                getCurrentPieces()[toRow][toCol] == Piece.EMPTY) {
            current.add(new Move(fromRow, fromCol, toRow,
                    toCol, -1, -1,
                    false, false, new ArrayList<>()));
            toRow = stepRow(player, toRow, direction);
            toCol = stepColumn(toCol, direction);
        }
    }

    /**
     * Looks for a single short jump: the adjacent diagonal square must hold an opponent piece and
     * the square right behind it must be empty. The hop is applied temporarily, continuations are
     * gathered recursively with the same man rules, and the board is restored before the result is
     * merged into current by the same longest-capture rule as collectKingCaptures.
     */
    public final ArrayList<Move> collectManCaptures(Player player, int fromRow,
                                                 int fromCol, Direction direction,
                                                 ArrayList<Move> current) {
        int capturedRow = stepRow(player, fromRow, direction);
        int capturedCol = stepColumn(fromCol, direction);
        ArrayList<Direction> directions =
                getAllowedDirections(direction);
        Move item = null;
        if (capturedRow >= 0 && capturedRow < boardRows &&
                capturedCol >= 0 && capturedCol < boardCols &&
                getCurrentPieces()[capturedRow][capturedCol].playerPiece(player.opponentTurn())) {
            int toRow = stepRow(player, capturedRow, direction);
            int toCol = stepColumn(capturedCol, direction);
            if (toRow >= 0 && toRow < boardRows && toCol >= 0 &&
                    toCol < boardCols &&
                    getCurrentPieces()[toRow][toCol] == Piece.EMPTY) {
                Piece capturedPiece = getCurrentPieces()[capturedRow][capturedCol];


                //Move the piece
                getCurrentPieces()[toRow][toCol] = getCurrentPieces()[fromRow][fromCol];
                getCurrentPieces()[fromRow][fromCol] = Piece.EMPTY;
                getCurrentPieces()[capturedRow][capturedCol] = Piece.EMPTY;


                ArrayList<Move> nextItem = new ArrayList<>();
                for (Direction dir : directions) {
                    // No promotion is applied during this recursion, so a man reaching the last
                    // row mid-chain keeps being searched with the man rules.
                    nextItem = collectManCaptures(player, toRow, toCol, dir, nextItem);
                }



                // The moving-piece king flag is read from the landing square, where this method
                // has just placed the moved man.
                item = new Move(fromRow, fromCol, toRow, toCol, capturedRow,
                        capturedCol, capturedPiece.king(), getCurrentPieces()[toRow][toCol].king(),
                        nextItem);



                getCurrentPieces()[capturedRow][capturedCol] = capturedPiece;
                getCurrentPieces()[fromRow][fromCol] = getCurrentPieces()[toRow][toCol];
                getCurrentPieces()[toRow][toCol] = Piece.EMPTY;
            }
        }
        if (item != null) {
            if (current.size() == 0 || item.getCaptureLength() == current.get(0).getCaptureLength() ||
                    !maxCaptureRule) {
                current.add(item);
            } else {
                if (current.get(0).getCaptureLength() < item.getCaptureLength()) {
                    current = MoveLists.singleList(item);
                }
            }
        }
        return current;
    }

    @Override
    public final GameVariant getVariant() {
        return GameVariant.BRAZILIAN_CHECKERS;
    }

    @Override
    public final int getBoardSize() {
        return movesWithoutCapture;
    }

    public final ArrayList<Direction> getAllowedDirections(Direction direction) {
        // In game mode 3 below skill value 27 the reverse direction is searched as well
        boolean allDirections =
                (gameMode == 3 &&
                        opponentProfile.getSv() < 27);
        ArrayList<Direction> directions = new ArrayList<>();
        for (Direction dir : Direction.values()) {
            // Outside that case every Direction value except direction.oppositeDirection() is
            // returned, so a chain does not immediately reverse along the diagonal it came from.
            if (!allDirections) {
                if (direction.oppositeDirection() != dir) {
                    directions.add(dir);
                }
            } else
                directions.add(dir);
        }
        return directions;
    }

    @Override
    public final int getMoveCount() {
        return this.pieceCount;
    }

    @Override
    public final void onMoveMade(Move move) {
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            // The captured piece is stored on the move so that onMoveUndone or undoMove can put it
            // back.
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            // The mover's color decides whose count drops: a PLAYER_ONE piece on the landing
            // square costs player two a piece, anything else costs player one.
            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount--;
            } else {
                playerOnePieceCount--;
            }
        }

        // Promotion is applied only when MoveLists.getCaptureDepth reports 0 and the move has no
        // next capture; PLAYER_TWO men promote on row 0 and PLAYER_ONE men on row boardRows - 1.
        if (MoveLists.getCaptureDepth(move) == 0 && move.getNextCapture() == null) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                move.setJustKing(true);
            }
            if (move.getToRow() == boardRows - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                move.setJustKing(true);
            }
        }

        // A promotion resets the counter just like a capture; e.g. three quiet moves leave it at
        // 3, and a promoting move then sets it back to 0.
        if ((move.isCaptureMove() || move.isJustKing())) {
            movesWithoutCapture = 0;
        } else {
            movesWithoutCapture++;
        }


        // recordMove is called only after the board and counters are updated.
        recordMove(move, currentPlayer);
    }

    /**
     * Applies a move like onMoveMade but leaves movesWithoutCapture alone, skips recordMove,
     * checks only the capture depth before promoting, and ends the game when either side's piece
     * count reaches 0.
     */
    @Override
    public final void makeMove(Move move) {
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
        if (MoveLists.getCaptureDepth(move) == 0) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                move.setJustKing(true);
            }
            if (move.getToRow() == boardRows - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                move.setJustKing(true);
            }
        }
        // Player one's count is checked first, so if both counts are 0 the result is
        // PLAYER_TWO_WON.
        if (playerOnePieceCount == 0) {
            setResult(GameResult.PLAYER_TWO_WON);
        } else if (playerTwoPieceCount == 0) {
            setResult(GameResult.PLAYER_ONE_WON);
        }

    }

    @Override
    public final void reset() {
        // Only the counter and the result are reset; the piece array and piece counts are not
        // touched here.
        this.movesWithoutCapture = 0;
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public final int getCols() {
        return boardCols;
    }

    @Override
    public final ArrayList<Move> getLegalMoves(Player player) {
        // moves is reassigned after each collector call because a longer chain arrives as a new
        // list; passing each result into the next call lets a long chain found for one piece
        // discard shorter chains found earlier for other pieces.
        ArrayList<Move> moves = MoveLists.newMoveList(player);


        for (int row = 0; row < boardRows; row++) {
            for (int col = 0; col < boardCols; col++) {
                if (getCurrentPieces()[row][col].playerPiece(player)) {
                    // Men are scanned in all four directions, so they may capture backward as well
                    // as forward.
                    if (!getCurrentPieces()[row][col].king()) {
                        final ArrayList<Move> leftFwdList =
                                collectManCaptures(player, row, col,
                                        Direction.LEFT_FORWARD, moves);

                        final ArrayList<Move> rightFwdList =
                                collectManCaptures(player, row, col,
                                        Direction.RIGHT_FORWARD, leftFwdList);

                        final ArrayList<Move> leftBackList =
                                collectManCaptures(player, row, col,
                                        Direction.LEFT_BACKWARD, rightFwdList);

                        moves = collectManCaptures(player, row, col,
                                Direction.RIGHT_BACKWARD, leftBackList);
                    }
                }
            }
        }

        // Kings are searched in a second pass after all men, using the same running list.
        for (int row = 0; row < boardRows; row++) {
            for (int col = 0; col < boardCols; col++) {
                if (getCurrentPieces()[row][col].playerPiece(player)) {
                    if (getCurrentPieces()[row][col].king()) {
                        final ArrayList<Move> leftFwdList =
                                collectKingCaptures(player, row, col,
                                        Direction.LEFT_FORWARD, moves);

                        final ArrayList<Move> rightFwdList =
                                collectKingCaptures(player, row, col,
                                        Direction.RIGHT_FORWARD, leftFwdList);

                        final ArrayList<Move> leftBackList =
                                collectKingCaptures(player, row, col,
                                        Direction.LEFT_BACKWARD, rightFwdList);

                        moves = collectKingCaptures(player, row, col,
                                Direction.RIGHT_BACKWARD, leftBackList);
                    }
                }
            }
        }

        // With maxCaptureRule on, any capture makes simple moves illegal; with it off, the simple
        // moves below are appended after the captures.
        if (moves.size() > 0 && maxCaptureRule) {
            return moves;
        }


        for (int row = 0; row < boardRows; row++) {
            for (int col = 0; col < boardCols; col++) {
                if (getCurrentPieces()[row][col].playerPiece(player)) {
                    if (!getCurrentPieces()[row][col].king()) {
                        // Men step one square and only in the two forward directions; stepRow
                        // makes forward mean increasing rows for PLAYER_ONE and decreasing rows
                        // for PLAYER_TWO.
                        Direction direction = Direction.LEFT_FORWARD;
                        int toRow = stepRow(player, row, direction);
                        int toCol = stepColumn(col, direction);
                        if (toRow >= 0 && toRow < boardRows && toCol >= 0 &&
                                toCol < boardCols &&
                                getCurrentPieces()[toRow][toCol] == Piece.EMPTY) {
                            moves.add(new Move(row, col, toRow, toCol,
                                    -1, -1, false, false,
                                    new ArrayList<>()));
                        }
                        direction = Direction.RIGHT_FORWARD;
                        toRow = stepRow(player, row, direction);
                        toCol = stepColumn(col, direction);
                        if (toRow >= 0 && toRow < boardRows && toCol >= 0 &&
                                toCol < boardCols &&
                                getCurrentPieces()[toRow][toCol] == Piece.EMPTY) {
                            moves.add(new Move(row, col, toRow, toCol,
                                    -1, -1, false,
                                    false, new ArrayList<>()));
                        }
                    }
                }
            }
        }

        // Kings slide any distance in all four directions.
        for (int row = 0; row < boardRows; row++) {
            for (int col = 0; col < boardCols; col++) {
                if (getCurrentPieces()[row][col].playerPiece(player)) {
                    if (getCurrentPieces()[row][col].king()) {
                        addKingSlides(player, row, col,
                                Direction.LEFT_FORWARD, moves);
                        addKingSlides(player, row, col,
                                Direction.RIGHT_FORWARD, moves);
                        addKingSlides(player, row, col,
                                Direction.LEFT_BACKWARD, moves);
                        addKingSlides(player, row, col,
                                Direction.RIGHT_BACKWARD, moves);
                    }

                }
            }
        }

        return moves;
    }

    /**
     * Reverses makeMove with the same Move object: the piece goes back first so the color test
     * reads the piece at the origin, the stored captured piece is restored and cleared from the
     * move, and a piece this move promoted is turned back into a man.
     */
    @Override
    public final void undoMove(Move item) {
        getCurrentPieces()[item.getFromRow()][item.getFromCol()] = getCurrentPieces()[item.getToRow()][item.getToCol()];
        getCurrentPieces()[item.getToRow()][item.getToCol()] = Piece.EMPTY;
        if (item.isCaptureMove()) {
            getCurrentPieces()[item.getCapturedRow()][item.getCapturedCol()] = item.getCapturedPiece();
            item.setCapturedPiece(null);
            if (getCurrentPieces()[item.getFromRow()][item.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount++;
            } else {
                playerOnePieceCount++;
            }
        }
        // isJustKing is the only promotion record, so a king that was not promoted by this move
        // stays a king when the move is undone.
        if (item.isJustKing()) {
            if (item.getToRow() == 0 && getCurrentPieces()[item.getFromRow()][item.getFromCol()] == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[item.getFromRow()][item.getFromCol()] = Piece.PLAYER_TWO;
            }
            if (item.getToRow() == boardRows - 1 && getCurrentPieces()[item.getFromRow()][item.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[item.getFromRow()][item.getFromCol()] = Piece.PLAYER_ONE;
            }


        }
        // The result returns to IN_PROCESS so that a win set by makeMove is undone with the move.
        setResult(GameResult.IN_PROCESS);


    }

    /**
     * Mirrors undoMove and also steps movesWithoutCapture back by one for a quiet move.
     */
    @Override
    public final void onMoveUndone(Move item) {
        getCurrentPieces()[item.getFromRow()][item.getFromCol()] = getCurrentPieces()[item.getToRow()][item.getToCol()];
        getCurrentPieces()[item.getToRow()][item.getToCol()] = Piece.EMPTY;

        if (item.isCaptureMove()) {
            getCurrentPieces()[item.getCapturedRow()][item.getCapturedCol()] = item.getCapturedPiece();
            item.setCapturedPiece(null);
            if (getCurrentPieces()[item.getFromRow()][item.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount++;
            } else {
                playerOnePieceCount++;
            }
        }

        if (item.isJustKing()) {
            if (item.getToRow() == 0 && getCurrentPieces()[item.getFromRow()][item.getFromCol()] == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[item.getFromRow()][item.getFromCol()] = Piece.PLAYER_TWO;
            }
            if (item.getToRow() == boardRows - 1 && getCurrentPieces()[item.getFromRow()][item.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[item.getFromRow()][item.getFromCol()] = Piece.PLAYER_ONE;
            }


        }
        // The counter is decremented only for moves that incremented it in onMoveMade, and never
        // below 0; moves that reset it to 0 leave it unchanged here.
        if (!item.isCaptureMove() && !item.isJustKing() && movesWithoutCapture > 0) {
            movesWithoutCapture--;
        }
        setResult(GameResult.IN_PROCESS);


    }

    /**
     * Converts a player-relative direction into a row: forward is +1 for PLAYER_ONE and -1 for
     * PLAYER_TWO, backward the reverse; e.g. LEFT_FORWARD from row 2 gives 3 for PLAYER_ONE and 1
     * for PLAYER_TWO. The result can fall outside the board, so callers check bounds.
     */
    public static int stepRow(Player player, int row, Direction direction) {
        int stepRow = 0;
        if (player == Player.PLAYER_ONE) {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    stepRow = row + 1;
                    break;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    stepRow = row - 1;
                    break;
                default:
                    Assertions.fail();
                    break;
            }
        } else {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    stepRow = row - 1;
                    break;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    stepRow = row + 1;
                    break;
                default:
                    Assertions.fail();
                    break;
            }
        }
        return stepRow;
    }

    /**
     * Left and right are column directions that do not depend on the player: left is col - 1 and
     * right is col + 1 for both sides.
     */
    public static int stepColumn(int col, Direction direction) {
        int stepCol = 0;
        switch (direction) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                stepCol = col - 1;
                break;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                stepCol = col + 1;
                break;
            default:
                Assertions.fail();
                break;
        }
        return stepCol;
    }

    @Override
    public final int getRows() {
        return boardRows;
    }

    /**
     * Places the opening position on squares where row and col share parity, which onBoardCreated
     * colors BLACK: rows 0 to 2 get PLAYER_ONE and rows 5 upward get PLAYER_TWO, whatever
     * boardRows is, and every other cell is left as passed in. On an 8 x 8 board each filled row
     * has 4 such squares, giving 12 pieces per side.
     */
    @Override
    public final void renderPieces(Piece[][] initialPieces) {
        for (int row = 0; row < boardRows; row++) {
            for (int col = 0; col < boardCols; col++) {
                if (row % 2 == col % 2) {
                    if (row < 3) {
                        initialPieces[row][col] = Piece.PLAYER_ONE;
                    } else if (row > 4) {
                        initialPieces[row][col] = Piece.PLAYER_TWO;
                    }
                }
            }
        }
    }
}
