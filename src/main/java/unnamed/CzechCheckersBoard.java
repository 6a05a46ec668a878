/*
 * Generates and applies moves for Czech checkers, using a Square layout and the inherited
 * getCurrentPieces() grid. getLegalMoves gathers man captures, then king captures, then simple
 * steps and slides. The capture collectors search multi-jump sequences by applying each jump to
 * the shared grid, recursing and restoring it. makeMove/undoMove and onMoveMade/onMoveUndone apply
 * and revert a Move on that grid and the piece counts, and must be paired, since undo reads the
 * captured piece stored by the apply.
 */
package unnamed;

import android.content.res.Resources;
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

/**
 * Board logic for the Czech checkers variant: men capture forward only, kings move and capture
 * along whole diagonals.
 */
public final class CzechCheckersBoard extends GameBoard {
    /**
     * When true, a found capture removes simple moves from getLegalMoves, and the capture
     * collectors filter their lists by capture length and by whether a king captures; when false
     * every found move is kept.
     */
    public final boolean mandatoryCapture;
    public int boardRows = 8;
    public int boardCols = 8;
    /**
     * Consecutive moves with neither capture nor promotion; onMoveMade resets it on either,
     * onMoveUndone steps it back, and isDrawPosition compares it with the draw limits.
     */
    public int movesWithoutCapture;
    public int initialPieceCount = 12;


    /**
     * Rows, columns and initial piece count come from the variant's selected board size and are
     * assigned before initBoard(), replacing the field defaults of 8, 8 and 12.
     */
    public CzechCheckersBoard( int gameMode, boolean mandatoryCapture, BaseGamePlayActivity activity, ViewGroup pieceLayout,
                               ViewGroup moveHintLayout, GameData savedGame) {
        super(gameMode,  activity, pieceLayout, moveHintLayout, savedGame);
  
        this.mandatoryCapture = mandatoryCapture;
        GameVariant variant = GameVariant.CZECH_CHECKERS;
        BoardSize boardSize = variant.selectedBoardSize();
        boardRows = boardSize.rows();
        boardCols = boardSize.cols();
        initialPieceCount = variant.initialPieceCount();
        initBoard();
    }

    /**
     * Left directions decrease and right directions increase the column for both players, so only
     * rows are mirrored by player; e.g. col 3 with RIGHT_BACKWARD gives 4.
     */
    public static int stepColumn(int col, Direction forwardDirection) {
        switch (forwardDirection) {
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
     * Forward raises the row for PLAYER_ONE and lowers it for the other player, matching
     * renderPieces, which puts PLAYER_ONE on the low rows; e.g. PLAYER_TWO at row 5 going
     * LEFT_FORWARD reaches row 4. Results can leave the board, so callers bound-check them.
     */
    public static int stepRow(Player player, int row, Direction forwardDirection) {
        if (player == Player.PLAYER_ONE) {
            switch(forwardDirection) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row - 1;
            }
        } else {
            switch (forwardDirection) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row + 1;
            }
        }
        Assertions.fail();
        return 0;
    }

    /**
     * The shorter side of the piece layer, minus padding at both ends, is split into boardRows
     * squares and the leftover is halved to centre the grid. Example: 1080x1600 with 10 px padding
     * gives side 1060, squareSize 132 (truncated from 132.5) and start point (12, 272).
     */
    @Override
    public void onBoardCreated() {
        Resources resources = activity.getResources();

        float padding = resources.getDimension(R.dimen.padding_5);

        View boardLayout = pieceLayer;
        float boardSideSize = (boardLayout.getWidth() < boardLayout.getHeight() ? boardLayout.getWidth():boardLayout.getHeight()) - (2f * padding);
        squareSize = (int) (boardSideSize / boardRows);
        Point startPoint = new Point((boardLayout.getWidth() - squareSize * boardRows) / 2f
                , (boardLayout.getHeight() - squareSize * boardCols) / 2f);
        SquareColor color = SquareColor.BLACK;
        for (int ri = 0; ri < boardRows; ri++) {
            for (int ci = 0; ci < boardCols; ci++) {
                // Row 0 is drawn at the bottom, since the y offset counts (boardRows - ri - 1)
                // squares down from the start point.
                Point square = new Point(startPoint.getX() + ci * squareSize, startPoint.getY() + (boardRows - ri - 1) * squareSize);
                getSquares()[ri][ci] = new Square(square, squareSize, color);
                SquareColor nextColumnColor = color.oppositeColor();
                color = nextColumnColor;
                getSquares()[ri][ci].setRow(ri);
                getSquares()[ri][ci].setCol(ci);
            }
            // With an even column count the per-column flips cancel over a row, so this flip
            // starts each row with the opposite colour; (0,0) is BLACK, so squares with equal row
            // and column parity are BLACK, the squares renderPieces fills.
            SquareColor nextRowColor = color.oppositeColor();
            color = nextRowColor;
        }

    }

    /**
     * Only the first entry of availableMoves is tested, which is enough because getLegalMoves adds
     * captures before simple moves.
     */
    @Override
    public boolean isDrawPosition() {
        // In game mode 3 against a profile with getSv() of at least 25, drawMoveLimitNew is used
        // and player one must also have at least as many pieces as player two.
        if (gameMode == 3 && opponentProfile.getSv() >= 25) {
            if (movesWithoutCapture > drawMoveLimitNew && playerOnePieceCount >= playerTwoPieceCount) {
                ArrayList moves = availableMoves;
                return moves != null && moves.size() > 0 && !((Move) moves.get(0)).isCaptureMove();
            }
            return false;
        }
        if (movesWithoutCapture > drawMoveLimit) {
            ArrayList moves = availableMoves;
            return moves != null && moves.size() > 0 && !((Move) moves.get(0)).isCaptureMove();
        }
        return false;
    }

    @Override
    public int getWinningPieceCount() {
        return 0;
    }

    /**
     * Walks one diagonal past empty squares to the first non-own piece, then tries each empty
     * landing square beyond it, applying the jump, gathering follow-ups recursively and restoring
     * the grid. Callers must use the returned list, which may be moves with captures appended or,
     * under mandatory capture, a different list.
     */
    public ArrayList collectKingCaptures(Player player, int row, int col, Direction forwardDirection, ArrayList moves) {
        ArrayList myMoves = new ArrayList<>();
        // First square along the diagonal
        int midRow = stepRow(player, row, forwardDirection);
        int midCol = stepColumn(col, forwardDirection);

        // Turning back is allowed only in game mode 3 against a profile with sv below 27
        Direction BACK_DIRECTION = (gameMode == 3 && opponentProfile.getSv() < 27) ? null : forwardDirection.oppositeDirection();
        // Follow-up searches skip the direction pointing back along the diagonal just travelled;
        // when BACK_DIRECTION is null all four directions are searched.
        ArrayList<Direction> availableDirections = new ArrayList<>();
        for (Direction direction : Direction.values()) {
            if (BACK_DIRECTION == null || BACK_DIRECTION != direction) {
                availableDirections.add(direction);
            }
        }

        while (midRow < boardRows && midRow >= 0 && midCol < boardCols && midCol >= 0 && !getCurrentPieces()[midRow][midCol].playerPiece(player)) {
            if (getCurrentPieces()[midRow][midCol] != Piece.EMPTY) {
                // Found captured piece, find landing square
                int landRow = stepRow(player, midRow, forwardDirection);
                int landCol = stepColumn(midCol, forwardDirection);
                // Each empty square beyond the enemy is its own landing choice; e.g. a PLAYER_ONE
                // king at (0,0) going RIGHT_FORWARD, with (1,1) empty, an enemy on (2,2), (3,3)
                // and (4,4) empty and (5,5) occupied, yields two captures.
                while (landRow < boardRows && landRow >= 0 && landCol < boardCols && landCol >= 0 && getCurrentPieces()[landRow][landCol] == Piece.EMPTY) {
                    Piece captured = getCurrentPieces()[midRow][midCol];
                    Piece current = getCurrentPieces()[landRow][landCol];
                    // The jump is applied temporarily so the recursive search sees the captured
                    // piece gone and the king on its landing square; current is EMPTY here per the
                    // loop condition.
                    getCurrentPieces()[landRow][landCol] = getCurrentPieces()[row][col];
                    getCurrentPieces()[row][col] = Piece.EMPTY;
                    getCurrentPieces()[midRow][midCol] = Piece.EMPTY;
                    ArrayList followUpMoves = new ArrayList();
                    // Each recursive call may append to or replace followUpMoves, so its return
                    // value feeds the next direction's call.
                    for (Direction direction : availableDirections) {
                        followUpMoves = collectKingCaptures(player, landRow, landCol, (Direction) direction, followUpMoves);
                    }
                    Move move = new Move(row, col, landRow, landCol, midRow, midCol, captured.king(), getCurrentPieces()[landRow][landCol].king(), followUpMoves);

                    // Under mandatory capture, a move with the same capture length as the list's
                    // first move is added; when lengths differ and the first has length 1 the list
                    // becomes this move alone, otherwise the move is kept only if its length
                    // exceeds 1.
                    if (myMoves.size() == 0 || ((Move) myMoves.get(0)).getCaptureLength() == move.getCaptureLength() || !mandatoryCapture) {
                        myMoves.add(move);
                    } else {
                        if (((Move) myMoves.get(0)).getCaptureLength() == 1) {
                            myMoves = MoveLists.listOf(move);
                        } else {
                            if (move.getCaptureLength() > 1) {
                                myMoves.add(move);
                            }
                        }
                    }
                    // The moving piece is read back from the landing square before that square is
                    // reset to current, so the order of these three steps matters.
                    getCurrentPieces()[midRow][midCol] = captured;
                    getCurrentPieces()[row][col] = getCurrentPieces()[landRow][landCol];
                    getCurrentPieces()[landRow][landCol] = current;
                    landRow = stepRow(player, landRow, forwardDirection);
                    landCol = stepColumn(landCol, forwardDirection);
                }
                break;
            }
            // Keep looking for enemy piece
            midRow = stepRow(player, midRow, forwardDirection);
            midCol = stepColumn(midCol, forwardDirection);
        }
        // New captures are appended when the list is empty, already starts with a king capture, or
        // capture is not mandatory; otherwise the list holds man captures, which any king captures
        // found here replace.
        if (moves.size() == 0 || ((Move) moves.get(0)).isCaptureByKing() || !mandatoryCapture) {
            if(myMoves.size() > 0) {
                moves.addAll(myMoves);
            }
            return moves;
        }
        if(myMoves.size() > 0) {
            return myMoves;
        }
        return moves;
    }

    /**
     * Appends one non-capture move per empty square along the diagonal until the edge or an
     * occupied square, with -1 capture coordinates; toRow advances in the body and toCol in the
     * header, one step each per iteration.
     */
    public void addKingSlides(Player player, int row, int col, Direction forwardDirection, ArrayList moves) {
        int toRow = stepRow(player, row, forwardDirection);
        for (int toCol = stepColumn(col, forwardDirection); toRow < boardRows && toRow >= 0 && toCol < boardCols && toCol >= 0 && getCurrentPieces()[toRow][toCol] == Piece.EMPTY;
             toCol = stepColumn(toCol, forwardDirection)) {
            int capturedRow = -1;
            int capturedCol = -1;
            boolean capturedKing = false;
            boolean becameKing = false;
            ArrayList followUpMoves = new ArrayList<Move>();
            moves.add(new Move(row, col, toRow, toCol, capturedRow, capturedCol, capturedKing, becameKing, followUpMoves));
            toRow = stepRow(player, toRow, forwardDirection);
        }

    }

    /**
     * A man jump needs an opponent piece on the adjacent square and an empty on-board square
     * beyond it. Example: a PLAYER_ONE man at (2,1) going LEFT_FORWARD lands at (4,-1), off the
     * board, so moves comes back unchanged.
     */
    public ArrayList collectManCaptures(Player player, int row, int col, Direction forwardDirection, ArrayList moves) {
        int midRow = stepRow(player, row, forwardDirection);
        int midCol = stepColumn(col, forwardDirection);


        // Adjacent square must be within the board
        if (midRow < 0 || midRow >= boardRows || midCol < 0 || midCol >= boardCols) {
            return moves;
        }
        if (!getCurrentPieces()[midRow][midCol].playerPiece(player.opponentTurn())) {
            return moves;
        }

        int toRow = stepRow(player, midRow, forwardDirection);
        int toCol = stepColumn(midCol, forwardDirection);

        Move move = null;
        if((toRow >= 0 && toRow < boardRows) &&(toCol >= 0 && toCol < boardCols) &&  getCurrentPieces()[toRow][toCol] == Piece.EMPTY) {
            Piece captured = getCurrentPieces()[midRow][midCol];
            Piece current = getCurrentPieces()[toRow][toCol];
            getCurrentPieces()[toRow][toCol] = getCurrentPieces()[row][col];
            getCurrentPieces()[row][col] = Piece.EMPTY;
            getCurrentPieces()[midRow][midCol] = Piece.EMPTY;

            ArrayList myMoves = new ArrayList();

            // Promotion is detected by a plain man on row 0 for PLAYER_TWO or on the last row for
            // PLAYER_ONE; continuation jumps, like the first, go only in the two forward
            // directions.
            if ((toRow != 0 || getCurrentPieces()[toRow][toCol] != Piece.PLAYER_TWO) && (toRow != boardRows - 1 || getCurrentPieces()[toRow][toCol] != Piece.PLAYER_ONE)) {
                // Keep jumping unless the man has just reached the promotion row
                myMoves = collectManCaptures(player, toRow, toCol, Direction.LEFT_FORWARD, myMoves);
                myMoves = collectManCaptures(player, toRow, toCol, Direction.RIGHT_FORWARD, myMoves);
            }

            move = new Move(row, col, toRow, toCol, midRow, midCol, captured.king(), getCurrentPieces()[toRow][toCol].king(), myMoves);

            getCurrentPieces()[midRow][midCol] = captured;
            getCurrentPieces()[row][col] = getCurrentPieces()[toRow][toCol];
            getCurrentPieces()[toRow][toCol] = current;
        }
        if (move == null) {
            return moves;
        }

        // Under mandatory capture a man capture is dropped when the list already starts with a
        // king capture.
        if (moves.size() == 0 || !((Move) moves.get(0)).isCaptureByKing() || !mandatoryCapture) {
            moves.add(move);
        }
        return moves;
    }

    @Override
    public GameVariant getVariant() {
        return GameVariant.CZECH_CHECKERS;
    }

    @Override
    public int getBoardSize() {
        return movesWithoutCapture;
    }

    @Override
    public int getMoveCount() {
        return initialPieceCount;
    }

    @Override
    public int getRows() {
        return boardRows;
    }

    /**
     * On squares with equal row and column parity, rows 0 to 2 get PLAYER_ONE men and rows above 4
     * get PLAYER_TWO men, 12 each on 8x8; other cells are left as they are.
     */
    @Override
    public void renderPieces(Piece[][] pieces) {
        for (int rowIndex = 0; rowIndex < boardRows; rowIndex++) {
            for (int colIndex = 0; colIndex < boardCols; colIndex++) {
                if (rowIndex % 2 == colIndex % 2) {
                    if (rowIndex < 3) {
                        pieces[rowIndex][colIndex] = Piece.PLAYER_ONE;
                    } else {
                        if (rowIndex > 4) {
                            pieces[rowIndex][colIndex] = Piece.PLAYER_TWO;
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getCols() {
        return boardCols;
    }

    /**
     * The captured piece is saved in the move for undo, and the owner of the moving piece decides
     * whose count drops. A man reaching its far row is promoted and marked justKing; capture or
     * promotion resets movesWithoutCapture, anything else increments it.
     */
    @Override
    public void onMoveMade ( Move move) {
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
        if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
            move.setJustKing(true);
        }
        if (move.getToRow() == boardRows - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
            move.setJustKing(true);
        }
        if (move.isCaptureMove() || move.isJustKing()) {
            movesWithoutCapture = 0;
        } else {
            movesWithoutCapture++;
        }
        recordMove(move, currentPlayer);
    }


    /**
     * Same board changes as onMoveMade, but the counter and history are untouched; instead a side
     * left with 0 pieces loses.
     */
    @Override
    public void makeMove( Move move ) {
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
        if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
            move.setJustKing(true);
        }
        if (move.getToRow() == boardRows - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
            move.setJustKing(true);
        }
        if (playerOnePieceCount == 0) {
            setResult(GameResult.PLAYER_TWO_WON);
        } else {
            if (playerTwoPieceCount == 0) {
                setResult(GameResult.PLAYER_ONE_WON);
            }
        }
    }

    /**
     * Only the counter and result are reset; the grid and piece counts stay as they are.
     */
    @Override
    public void reset() {
        movesWithoutCapture = 0;
        setResult(GameResult.IN_PROCESS);
    }

    /**
     * Because king captures may replace man captures, moves is reassigned from every collector
     * call; simple moves are added only when capture is not mandatory or none was found.
     */
    @Override
    public ArrayList getLegalMoves(Player lastPlayer) {
        ArrayList moves = MoveLists.newMoveList(lastPlayer);
        for (int rowIndex = 0; rowIndex < boardRows; rowIndex++) {
            for (int colIndex = 0; colIndex < boardCols; colIndex++) {
                if (getCurrentPieces()[rowIndex][colIndex].playerPiece(lastPlayer) && !getCurrentPieces()[rowIndex][colIndex].king()) {
                    moves = collectManCaptures(lastPlayer, rowIndex, colIndex, Direction.LEFT_FORWARD, moves);
                    moves = collectManCaptures(lastPlayer, rowIndex, colIndex, Direction.RIGHT_FORWARD, moves);
                }
            }
        }
        for (int rowIndex = 0; rowIndex < boardRows; rowIndex++) {
            for (int colIndex = 0; colIndex < boardCols; colIndex++) {
                if (!getCurrentPieces()[rowIndex][colIndex].playerPiece(lastPlayer) || !getCurrentPieces()[rowIndex][colIndex].king()) {
                    continue;
                }
                moves = collectKingCaptures(lastPlayer, rowIndex, colIndex, Direction.LEFT_FORWARD, moves);
                moves = collectKingCaptures(lastPlayer, rowIndex, colIndex, Direction.RIGHT_FORWARD, moves);
                moves = collectKingCaptures(lastPlayer, rowIndex, colIndex, Direction.LEFT_BACKWARD, moves);
                moves = collectKingCaptures(lastPlayer, rowIndex, colIndex, Direction.RIGHT_BACKWARD, moves);
            }
        }
        if (moves.size() != 0 && mandatoryCapture) {
            return moves;
        }
        for (int rowIndex = 0; rowIndex < boardRows; rowIndex++) {
            for (int colIndex = 0; colIndex < boardCols; colIndex++) {
                if (!getCurrentPieces()[rowIndex][colIndex].playerPiece(lastPlayer) || getCurrentPieces()[rowIndex][colIndex].king()) {
                    continue;
                }

                int toRow = stepRow(lastPlayer, rowIndex, Direction.LEFT_FORWARD);
                int toCol = stepColumn(colIndex, Direction.LEFT_FORWARD);
                int capturedRow, capturedCol;
                boolean capturedKing, becameKing;
                ArrayList followUpMoves;
                if (toRow >= 0 && toRow < boardRows && toCol >= 0 && toCol < boardCols && getCurrentPieces()[toRow][toCol] == Piece.EMPTY) {
                    capturedRow = -1;
                    capturedCol = -1;
                    capturedKing = false;
                    becameKing = false;
                    followUpMoves = new ArrayList<Move>();
                    moves.add(new Move(rowIndex, colIndex, toRow, toCol, capturedRow, capturedCol, capturedKing, becameKing, followUpMoves));
                }

                toRow = stepRow(lastPlayer, rowIndex, Direction.RIGHT_FORWARD);
                toCol = stepColumn(colIndex, Direction.RIGHT_FORWARD);
                if (toRow >= 0 && toRow < boardRows && toCol >= 0 && toCol < boardCols && getCurrentPieces()[toRow][toCol] == Piece.EMPTY) {
                    capturedRow = -1;
                    capturedCol = -1;
                    capturedKing = false;
                    becameKing = false;
                    followUpMoves = new ArrayList<Move>();
                    moves.add(new Move(rowIndex, colIndex, toRow, toCol, capturedRow, capturedCol, capturedKing, becameKing, followUpMoves));
                }
            }
        }
        for (int rowIndex = 0; rowIndex < boardRows; rowIndex++) {
            for (int colIndex = 0; colIndex < boardCols; colIndex++) {
                if (!getCurrentPieces()[rowIndex][colIndex].playerPiece(lastPlayer) || !getCurrentPieces()[rowIndex][colIndex].king()) {
                    continue;
                }
                addKingSlides(lastPlayer, rowIndex, colIndex, Direction.LEFT_FORWARD, moves);
                addKingSlides(lastPlayer, rowIndex, colIndex, Direction.RIGHT_FORWARD, moves);
                addKingSlides(lastPlayer, rowIndex, colIndex, Direction.LEFT_BACKWARD, moves);
                addKingSlides(lastPlayer, rowIndex, colIndex, Direction.RIGHT_BACKWARD, moves);
            }
        }
        return moves;
    }

    /**
     * The stored captured piece is restored and then set to null on the move, so each apply must
     * be undone exactly once; a piece promoted by this move is checked on the origin square and
     * turned back into a man.
     */
    @Override
    public void undoMove(Move move) {
            getCurrentPieces()[move.getFromRow()][move.getFromCol()] = getCurrentPieces()[move.getToRow()][move.getToCol()];
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
            if(move.isCaptureMove()) {
                getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
                move.setCapturedPiece(null);
                if(getCurrentPieces()[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                    playerTwoPieceCount++;
                } else {
                    playerOnePieceCount++;
                }
            }

            if(move.isJustKing()) {
                if(move.getToRow() == 0 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING) {
                    getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
                }

                if(move.getToRow() == boardRows - 1 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING) {
                    getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
                }
            }
            setResult(GameResult.IN_PROCESS);
    }

    /**
     * Same reversal as undoMove, and also steps movesWithoutCapture back for moves that neither
     * captured nor promoted, never below 0.
     */
    @Override
    public void onMoveUndone(Move move) {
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
            if (move.getToRow() == boardRows - 1 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        if (!move.isCaptureMove() && !move.isJustKing() && movesWithoutCapture > 0) {
            movesWithoutCapture--;
        }
        setResult(GameResult.IN_PROCESS);
    }

}
