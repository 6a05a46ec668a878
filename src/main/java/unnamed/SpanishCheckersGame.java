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
import com.selrivio.sdk.entity.PlayerProfile;

import java.util.ArrayList;
import java.util.Objects;

// Board setup and move rules for Spanish checkers.
public final class SpanishCheckersGame extends GameBoard {

    /**
     * Read by the move generators and board setup; the constructor overwrites the default 8 with
     * the variant's selected board size.
     */
    public int colCount;
    /**
     * When true, only the longest captures are legal and quiet moves are dropped whenever any
     * capture exists.
     */
    public final boolean captureMaximumRequired;
    public int initialPieces;
    public int rowCount;
    /**
     * Moves since the last capture or promotion; compared against the draw move limits and reset
     * to zero by reset().
     */
    public int quietMoveCount;

    // Quiet move counts saved by onMoveMade, restored by onMoveUndone in reverse order.
    private final ArrayList<Integer> quietMoveHistory = new ArrayList<>();

    public SpanishCheckersGame(int toGet, boolean captureMax, BaseGamePlayActivity activity,
                        ViewGroup pieceLayout, ViewGroup hintLayout, GameData data) {
        super(toGet, activity, pieceLayout, hintLayout, data);
        this.captureMaximumRequired = captureMax;
        rowCount = 8;
        colCount = 8;
        // These defaults are replaced a few lines below by the variant's values, before initBoard
        // runs.
        initialPieces = 12;

        final GameVariant variant = GameVariant.SPANISH_CHECKERS;

        final BoardSize size = variant.selectedBoardSize();
        rowCount = size.rows();
        colCount = size.cols();

        initialPieces = variant.initialPieceCount();
        // Called last so the board is built with the variant's row, column and piece counts rather
        // than the defaults.
        initBoard();
    }

    // returns the column one step along the given direction
    public static int stepColumn(int oldCol, Direction direction) {
        // Column change does not depend on the player, because both sides share the same left and
        // right.
        switch (direction) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD: {
                return oldCol - 1;
            }
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD: {
                return oldCol + 1;
            }
            default: {
                Assertions.unreachable();
            }
        }
        // Reached only if Assertions.unreachable returns; any direction outside the four diagonals
        // yields column 0.
        return 0;
    }

    // returns the row one step along the given direction; "forward" depends on the player
    public static int stepRow(Player turnValue, int oldRow, Direction direction) {
        // Player one moves toward higher rows and player two toward lower rows, so "forward" flips
        // sign between them.
        if (turnValue == Player.PLAYER_ONE) {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD: {
                    return oldRow + 1;
                }
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD: {
                    return oldRow - 1;
                }
                default: {
                    Assertions.unreachable();
                }
            }
        } else {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD: {
                    return oldRow - 1;
                }
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD: {
                    return oldRow + 1;
                }
                default: {
                    Assertions.unreachable();
                }
            }
        }
        // Like stepColumn, reached only if Assertions.unreachable returns.
        return 0;
    }

    // method which sets up a grid of Square objects upon creation of the board.
    @Override
    public final void onBoardCreated() {
        // The square size is the shorter side of the layout, less the padding on both sides, divided by the row count.
        // The offsets center the board inside the layout.
        float dimenChecker = activity.getResources().getDimension(R.dimen.padding_5);
        float dimenHorizontalOffset, dimenVerticalOffset;
        // The board is square, so the shorter side of the layout limits its size.
        float squaresWidth = pieceLayer.getWidth() < pieceLayer.getHeight() ? pieceLayer.getWidth() : pieceLayer.getHeight();
        squaresWidth = squaresWidth - (2 * dimenChecker);
        // Integer truncation can leave a few pixels unused; for example a 500 px side with 5 px
        // padding gives 490 / 8 = 61 px squares, 488 px in all.
        squareSize = (int) (squaresWidth / rowCount);
        int squaresWidthTotal = (int) (squareSize * rowCount);
        // Centering uses the truncated total so leftover pixels are split evenly on both sides.
        dimenHorizontalOffset = (float) ((pieceLayer.getWidth() - squaresWidthTotal) / 2.0);
        dimenVerticalOffset = (float) ((pieceLayer.getHeight() - (squareSize * colCount)) / 2.0);

        // initializes the offset
        Point offsetIndicator = new Point(dimenHorizontalOffset, dimenVerticalOffset);
        Point temp;

        SquareColor squareColor = SquareColor.WHITE;
        // Colour is toggled after every square and again after every row; with an even column
        // count this makes rows alternate their starting colour.
        for (int sqRow = 0; sqRow < rowCount; ++sqRow) {
            for (int sqCol = 0; sqCol < colCount; ++sqCol) {
                // Initializes a new Square with proper center, lengths, and color in a "backwards fashion"
                // starting from the bottom row (or the lower left corner) with row increasing up the board
                temp = new Point(offsetIndicator.getX() + (squareSize * (sqCol)),
                        offsetIndicator.getY() + (squareSize * (rowCount - sqRow - 1)));
                // Row 0 sits at the bottom of the screen: its y offset is (rowCount - 1) squares
                // down from the top.
                getSquares()[sqRow][sqCol] = new Square(temp, squareSize, squareColor);
                getSquares()[sqRow][sqCol].setRow(sqRow);
                getSquares()[sqRow][sqCol].setCol(sqCol);
                // swaps horizontal colors to draw a checker board
                squareColor = squareColor.oppositeColor();
            }
            // swap vertical colors to draw a checker board
            squareColor = squareColor.oppositeColor();
        }
    }

    @Override
    public final boolean isDrawPosition() {
        // in game mode 3 from profile level 25 on, the other move limit applies and player one must not be behind
        if ( gameMode == 3){
            final PlayerProfile player = opponentProfile;
            // From profile level 25 on, the separate limit drawMoveLimitNew applies and player one
            // must not have fewer pieces.
            if (player.getSv() >= 25){
                // A position where the first available move is a capture is never a draw, even
                // past the limit.
                return drawMoveLimitNew < quietMoveCount && playerOnePieceCount >= playerTwoPieceCount && availableMoves != null && availableMoves.size() > 0 && !((Move) availableMoves.get(0)).isCaptureMove();
            }
        }
        // Also false while availableMoves is null or empty.
        return drawMoveLimit < quietMoveCount && availableMoves != null && availableMoves.size() > 0 && !((Move) availableMoves.get(0)).isCaptureMove();
    }

    @Override
    public final int getWinningPieceCount() {
        return 0;
    }

    // Adds the captures a king at (fromRow, fromCol) can make in the given direction to list and returns the list.
    // With maximum capture enforced only the longest captures (then those taking the most kings) are kept.
    public final ArrayList collectKingCaptures(Player currPlayer, int fromRow, int fromCol, Direction direction,
                                          ArrayList list){
        // when set, follow-up captures may also run back along the opposite direction
        final boolean computerRuleBetter;
        if ( gameMode == 3){
            final PlayerProfile player = opponentProfile;
            // Below profile level 27 in game mode 3, follow-up captures may also run back along
            // the direction just travelled.
            computerRuleBetter = player.getSv() < 27;
        }else{
            computerRuleBetter = false;
        }
        // allowedDirections contains the directions searched for follow-up captures
        ArrayList<Direction> allowedDirections;
        allowedDirections = new ArrayList<>();
        for ( final Direction dir : Direction.values()){
            // Otherwise the direction leading back the way the king came is excluded from
            // follow-up searches.
            if ( computerRuleBetter || direction.oppositeDirection() != dir  ){
                allowedDirections.add(dir);
            }
        }
        // we will first find the indices of the square which is the enemy piece we might want to jump.
        // *skipRow* and *skipCol* denote its indices
        int skipRow = stepRow(currPlayer, fromRow, direction);
        int skipCol = stepColumn(fromCol, direction);
        // walk along the diagonal until the first occupied square
        while (skipRow < rowCount && skipRow >= 0 && skipCol < colCount && skipCol >= 0) {
            // an own piece blocks the diagonal
            if (getCurrentPieces()[skipRow][skipCol].playerPiece(currPlayer)) {
                // Own piece on the diagonal: no capture this way, list returned unchanged.
                return list;
            }
            // an opponent piece: try every empty landing square beyond it
            else if (getCurrentPieces()[skipRow][skipCol] != Piece.EMPTY) {
                // Every empty square beyond the jumped piece is a separate landing choice, each
                // yielding its own move.
                int landingRow = stepRow(currPlayer, skipRow, direction);
                int landingCol = stepColumn(skipCol, direction);
                // stay on the board and land only on empty squares
                while (landingRow < rowCount && landingRow >= 0 && landingCol < colCount && landingCol >= 0 &&
                        getCurrentPieces()[landingRow][landingCol] == Piece.EMPTY) {
                    // capturedPiece grabs the square that we just jumped over
                    Piece capturedPiece = getCurrentPieces()[skipRow][skipCol];
                    // move the king to the landing square
                    getCurrentPieces()[landingRow][landingCol] = getCurrentPieces()[fromRow][fromCol];
                    // vacate the starting square
                    getCurrentPieces()[fromRow][fromCol] = Piece.EMPTY;
                    // remove the captured piece
                    getCurrentPieces()[skipRow][skipCol] = Piece.EMPTY;
                    // follow-up captures from the landing square
                    ArrayList<Move> innerMoves = new ArrayList<>();
                    for ( final Direction direction1 : allowedDirections){
                        // The recursion edits the shared board, so the board must be fully
                        // restored before the next landing square is tried.
                        innerMoves = collectKingCaptures(currPlayer, landingRow, landingCol, direction1, innerMoves);
                    }
                    // Built after the recursion so innerMoves holds the follow-up captures from
                    // this landing square.
                    final Move thisMove = new Move(fromRow, fromCol, landingRow, landingCol, skipRow, skipCol, capturedPiece.king(), getCurrentPieces()[landingRow][landingCol].king(), innerMoves);
                    // no comparison needed when the list is empty or maximum capture is not enforced
                    if (list.size() == 0 || !captureMaximumRequired) {
                        list.add(thisMove);
                    }
                    // otherwise keep only the longest captures, preferring more captured kings
                    else {
                        if (thisMove.getCaptureLength() == ((Move) list.get(0)).getCaptureLength()) {
                            if (thisMove.getCapturedKings() > ((Move) list.get(0)).getCapturedKings()) {
                                // The list is replaced rather than cleared, so the caller must use
                                // the returned list, not the one passed in.
                                list = MoveLists.singleMoveList(thisMove);
                            } else {
                                // equally good captures are all kept
                                if (thisMove.getCapturedKings() == ((Move) list.get(0)).getCapturedKings()) {
                                    list.add(thisMove);
                                }
                            }
                        } else {
                            if (((Move) list.get(0)).getCaptureLength() < thisMove.getCaptureLength()) {
                                list = MoveLists.singleMoveList(thisMove);
                            }
                        }
                    }
                    // undo the trial capture
                    getCurrentPieces()[skipRow][skipCol] = capturedPiece;
                    getCurrentPieces()[fromRow][fromCol] = getCurrentPieces()[landingRow][landingCol];
                    getCurrentPieces()[landingRow][landingCol] = Piece.EMPTY;
                    // continue looking for the new landing position
                    landingRow = stepRow(currPlayer, landingRow, direction);
                    landingCol = stepColumn(landingCol, direction);
                }
                // Only the first opponent piece on the diagonal can be jumped; scanning stops
                // there.
                return list;
            }
            // we continue to look for the piece that we might want to jump onto
            skipRow = stepRow(currPlayer, skipRow, direction);
            skipCol = stepColumn(skipCol, direction);
        }
        return list;
    }

    // Adds every quiet king move in the given direction, up to the first occupied square or the board edge.
    public final void addKingQuietMoves(Player player, int fromRow, int fromCol, Direction direction,
                                   ArrayList to){
        int toRow = stepRow(player, fromRow, direction);
        int toCol = stepColumn(fromCol, direction);
        while (toRow < rowCount && toRow >= 0 &&
                toCol < colCount && toCol >= 0 &&
                getCurrentPieces()[toRow][toCol] == Piece.EMPTY) {
            // Row and column -1 mark a move that captures nothing.
            to.add(new Move(fromRow, fromCol, toRow, toCol, -1, -1, false, false, new ArrayList<Move>()));
            toRow = stepRow(player, toRow, direction);
            toCol = stepColumn(toCol, direction);
        }
    }

    // Adds the capture a man can make in the given direction, with its recursive follow-up captures, to list.
    public final ArrayList collectManCaptures(Player turnValue, int curRow, int curCol, Direction direction,
                                         ArrayList list){
        // removedRow and removedCol will eventually contain the indices of the enemy piece
        // in the "direction direction" which we might want to jump
        int removedRow = stepRow(turnValue, curRow, direction);
        int removedCol = stepColumn(curCol, direction);
        // the jumped square must be on the board and hold an opponent piece
        if (removedRow < 0 || removedRow >= rowCount ||
                removedCol < 0 || removedCol >= colCount ||
                !getCurrentPieces()[removedRow][removedCol].playerPiece(turnValue.opponentTurn())) {
            // Empty squares and own pieces both fail the opponent test here, so neither can be
            // jumped.
            return list;
        }
        // we'll find the indices of where we're gonna land
        int toRow = stepRow(turnValue, removedRow, direction);
        int toCol = stepColumn(removedCol, direction);
        // the landing square must be on the board and empty
        if ((toRow >= 0 && toRow < rowCount && toCol >= 0 && toCol < colCount) &&
                getCurrentPieces()[toRow][toCol] == Piece.EMPTY) {

            final Piece jumpedPiece = getCurrentPieces()[removedRow][removedCol];
            // move the piece to the new position
            getCurrentPieces()[toRow][toCol] = getCurrentPieces()[curRow][curCol];
            // makes the old position empty
            getCurrentPieces()[curRow][curCol] = Piece.EMPTY;
            // remove the captured piece
            getCurrentPieces()[removedRow][removedCol] = Piece.EMPTY;
            // Defines a new list again for generating all possible move sequences in the future
            ArrayList<Move> recurMoves;
            recurMoves = new ArrayList<>();
            // a man that lands on its promotion row stops capturing
            if (   (! (toRow == 0 && getCurrentPieces()[toRow][toCol] == Piece.PLAYER_TWO)
                                   && ! (toRow == rowCount - 1 && getCurrentPieces()[toRow][toCol] == Piece.PLAYER_ONE)) ) {
                // Men continue capturing only forward; backward follow-ups are never searched.
                recurMoves = collectManCaptures(turnValue, toRow, toCol, Direction.LEFT_FORWARD, recurMoves);
                recurMoves = collectManCaptures(turnValue, toRow, toCol, Direction.RIGHT_FORWARD, recurMoves);
            }
            // the capture with its follow-up captures
            final Move thisRun = new Move(curRow, curCol, toRow, toCol, removedRow, removedCol,
                    jumpedPiece.king(), getCurrentPieces()[toRow][toCol].king(), recurMoves);
            // Same pruning as for kings: longer captures win, and at equal length the one taking
            // more kings wins.
            if (list.size() == 0 || !captureMaximumRequired) {
                list.add(thisRun);
            }
            // evaluate it stronger or not
            else {
                if (thisRun.getCaptureLength() == ((Move) list.get(0)).getCaptureLength()) {
                    if (thisRun.getCapturedKings() > ((Move) list.get(0)).getCapturedKings()) {
                        // The replacement list drops every shorter or less valuable capture
                        // gathered so far.
                        list = MoveLists.singleMoveList(thisRun);
                    } else if (thisRun.getCapturedKings() == ((Move) list.get(0)).getCapturedKings()) {
                        list.add(thisRun);
                    }
                } else {
                    if (((Move) list.get(0)).getCaptureLength() < thisRun.getCaptureLength())
                        list = MoveLists.singleMoveList(thisRun);
                }
            }
            // Undo the move that we just did and return the positions back to how before it was
            getCurrentPieces()[removedRow][removedCol] = jumpedPiece;
            // Board restored so the caller's iteration sees the original position.
            getCurrentPieces()[curRow][curCol] = getCurrentPieces()[toRow][toCol];
            getCurrentPieces()[toRow][toCol] = Piece.EMPTY;
        }
        return list;
    }

    @Override
    public final GameVariant getVariant() {
        return GameVariant.SPANISH_CHECKERS;
    }

    @Override
    public final int getBoardSize() {
        // getBoardSize returns the quiet move count and getMoveCount the initial piece count.
        return quietMoveCount;
    }

    @Override
    public final int getMoveCount() {
        return initialPieces;
    }

    // Applies the move to the board and records it
    @Override
    public final void onMoveMade(Move move) {
        // We move the piece from it's location to the new location, and the position the piece was formerly at becomes empty
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
        // checks to see if a captureMove occured and if it did, the captured piece gets removed from the board.
        if (move.isCaptureMove()) {
            // The captured piece is stored on the move so the undo methods can put it back; they
            // require it to be non-null.
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            // The side that moved decides which count drops: a player one piece capturing lowers
            // player two's count.
            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE))
                playerTwoPieceCount--;
            else
                playerOnePieceCount--;
        }
        // A man reaching the far row becomes a king
        if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
            move.setJustKing(true);
        }
        if (move.getToRow() == rowCount - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
            move.setJustKing(true);
        }
        // A capture or promotion resets the quiet move count, any other move increments it
        quietMoveHistory.add(quietMoveCount);
        if (move.isCaptureMove() || move.isJustKing())
            quietMoveCount = 0;
        else
            ++quietMoveCount;
        recordMove(move, currentPlayer);
    }

    @Override
    public final void makeMove(Move move) {
        // We move the piece from it's location to the new location, and the position the piece was formerly at becomes empty
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
        // checks to see if a captureMove occured and if it did, the captured piece gets removed from the board.
        if (move.isCaptureMove()) {
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE))
                playerTwoPieceCount--;
            else
                playerOnePieceCount--;
        }
        // A man reaching the far row becomes a king
        if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
            move.setJustKing(true);
        }
        if (move.getToRow() == rowCount - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
            move.setJustKing(true);
        }

        // A side without pieces loses
        if (playerOnePieceCount == 0) {
            setResult(GameResult.PLAYER_TWO_WON);
        } else if (playerTwoPieceCount == 0) {
            setResult(GameResult.PLAYER_ONE_WON);
        }
    }

    // this method is intended to reset all game related variables to their starting values
    @Override
    public final void reset() {
        quietMoveCount = 0;
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public final int getCols(){
        return colCount;
    }

    // Generates all moves for the given player
    @Override
    public final ArrayList getLegalMoves(Player turnValue) {
        // Captures are gathered first so that with maximum capture enforced they can suppress
        // every quiet move.
        ArrayList retArray = MoveLists.newMoveList(turnValue);

        /* For every piece in the board, if the piece belongs to the player specified by turnValue's color, then:
         * (1) If the piece is a normal checker, collect captures for the 2 diagonals in front of the player
         * (2) If the piece is a king, collect captures for all diagonals
         */
        for (int row = 0; row < rowCount; ++row) {
            for (int col = 0; col < colCount; ++col) {
                // normal checkers
                if (getCurrentPieces()[row][col].playerPiece(turnValue) && !getCurrentPieces()[row][col].king()) {
                    // Men are scanned before kings; both searches feed the same list, so the
                    // maximum-capture comparison spans all pieces.
                    retArray = collectManCaptures(turnValue, row, col, Direction.LEFT_FORWARD, retArray);
                    retArray = collectManCaptures(turnValue, row, col, Direction.RIGHT_FORWARD, retArray);
                }
            }
        }

        for (int row = 0; row < rowCount; ++row) {
            for (int col = 0; col < colCount; ++col) {
                // kings
                if (getCurrentPieces()[row][col].playerPiece(turnValue) && getCurrentPieces()[row][col].king()) {
                    retArray = collectKingCaptures(turnValue, row, col, Direction.LEFT_FORWARD, retArray);
                    retArray = collectKingCaptures(turnValue, row, col, Direction.RIGHT_FORWARD, retArray);
                    retArray = collectKingCaptures(turnValue, row, col, Direction.LEFT_BACKWARD, retArray);
                    retArray = collectKingCaptures(turnValue, row, col, Direction.RIGHT_BACKWARD, retArray);
                }
            }
        }

        /** If no captures were available or maximum capture is not enforced, the quiet moves are added to retArray
         */
        if (retArray.size() == 0 || !captureMaximumRequired) {
            for (int row = 0; row < rowCount; ++row) {
                for (int col = 0; col < colCount; ++col) {
                    // normal checkers
                    if (getCurrentPieces()[row][col].playerPiece(turnValue) && !getCurrentPieces()[row][col].king()) {
                        // Men make quiet moves only one step forward diagonally.
                        int toRow = stepRow(turnValue, row, Direction.LEFT_FORWARD);
                        int toCol = stepColumn(col, Direction.LEFT_FORWARD);
                        if (toRow >= 0 && toRow < rowCount && toCol >= 0 && toCol < colCount &&
                                getCurrentPieces()[toRow][toCol] == Piece.EMPTY)
                            retArray.add(new Move(row, col, toRow, toCol, -1, -1, false, false, new ArrayList<Move>()));

                        toRow = stepRow(turnValue, row, Direction.RIGHT_FORWARD);
                        toCol = stepColumn(col, Direction.RIGHT_FORWARD);
                        if (toRow >= 0 && toRow < rowCount && toCol >= 0 && toCol < colCount &&
                                getCurrentPieces()[toRow][toCol] == Piece.EMPTY)
                            retArray.add(new Move(row, col, toRow, toCol, -1, -1, false, false, new ArrayList<Move>()));

                    }
                }
            }

            for (int row = 0; row < rowCount; ++row) {
                for (int col = 0; col < colCount; ++col) {
                    // kings
                    if (getCurrentPieces()[row][col].playerPiece(turnValue) && getCurrentPieces()[row][col].king()) {
                        addKingQuietMoves(turnValue, row, col, Direction.LEFT_FORWARD, retArray);
                        addKingQuietMoves(turnValue, row, col, Direction.RIGHT_FORWARD, retArray);
                        addKingQuietMoves(turnValue, row, col, Direction.LEFT_BACKWARD, retArray);
                        addKingQuietMoves(turnValue, row, col, Direction.RIGHT_BACKWARD, retArray);
                    }
                }
            }
        }

        return retArray;
    }

    // Method that restores a board back to it's prior state before a move occured.
    @Override
    public final void undoMove(Move undoThis) {
        // The piece is taken from the destination square, so it still holds its promoted form
        // until the demotion below.
        getCurrentPieces()[undoThis.getFromRow()][undoThis.getFromCol()] = getCurrentPieces()[undoThis.getToRow()][undoThis.getToCol()];
        getCurrentPieces()[undoThis.getToRow()][undoThis.getToCol()] = Piece.EMPTY;
        if (undoThis.isCaptureMove()) {
            // Fails if the move was never applied, because the captured piece is saved only when
            // the move is made.
            getCurrentPieces()[undoThis.getCapturedRow()][undoThis.getCapturedCol()] = Objects.requireNonNull(undoThis.getCapturedPiece());
            undoThis.setCapturedPiece(null);
            // The piece back on its start square tells whose count to restore.
            if (getCurrentPieces()[undoThis.getFromRow()][undoThis.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount++;
            } else {
                playerOnePieceCount++;
            }
        }

        if (undoThis.isJustKing()) {
            // Demotion needs both the recorded promotion flag and a king of the side that crowns
            // on that row.
            if (undoThis.getToRow() == 0 && getCurrentPieces()[undoThis.getFromRow()][undoThis.getFromCol()] == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[undoThis.getFromRow()][undoThis.getFromCol()] = Piece.PLAYER_TWO;
            }
            if (undoThis.getToRow() == rowCount - 1 && getCurrentPieces()[undoThis.getFromRow()][undoThis.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[undoThis.getFromRow()][undoThis.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        // Any result set when the move was applied is cleared.
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public final void onMoveUndone(Move undoThis) {
        // Mirrors undoMove, including the demotion and the result reset, and restores the quiet move count.
        if (!quietMoveHistory.isEmpty())
            quietMoveCount = quietMoveHistory.remove(quietMoveHistory.size() - 1);
        getCurrentPieces()[undoThis.getFromRow()][undoThis.getFromCol()] = getCurrentPieces()[undoThis.getToRow()][undoThis.getToCol()];
        getCurrentPieces()[undoThis.getToRow()][undoThis.getToCol()] = Piece.EMPTY;
        if (undoThis.isCaptureMove()) {
            getCurrentPieces()[undoThis.getCapturedRow()][undoThis.getCapturedCol()] = Objects.requireNonNull(undoThis.getCapturedPiece());
            undoThis.setCapturedPiece(null);
            if (getCurrentPieces()[undoThis.getFromRow()][undoThis.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount++;
            } else {
                playerOnePieceCount++;
            }
        }

        if (undoThis.isJustKing()) {
            if (undoThis.getToRow() == 0 && getCurrentPieces()[undoThis.getFromRow()][undoThis.getFromCol()] == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[undoThis.getFromRow()][undoThis.getFromCol()] = Piece.PLAYER_TWO;
            }
            if (undoThis.getToRow() == rowCount - 1 && getCurrentPieces()[undoThis.getFromRow()][undoThis.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[undoThis.getFromRow()][undoThis.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public final int getRows() {
        return rowCount;
    }

    // Places the initial men on the board
    @Override
    public final void renderPieces(Piece[][] plMatrix) {
        // Men go on the squares whose row and column parity differ: rows 0-2 for player one, rows above 4 for player two
        for (int row = 0; row < rowCount; ++row) {
            for (int col = 0; col < colCount; ++col) {
                // Squares where row and column share parity stay empty, so men sit only on one
                // colour of square.
                if (row % 2 == col % 2) continue;
                // With 8 rows, rows 3 and 4 stay empty; rowCount is not used in these row limits.
                if (row < 3)
                    plMatrix[row][col] = Piece.PLAYER_ONE;
                else if (row > 4)
                    plMatrix[row][col] = Piece.PLAYER_TWO;
            }
        }
    }

}
