/*
 * Runs a draughts variant on GameBoard's shared piece grid. getLegalMoves builds the move list in
 * passes: man captures, then king captures, then man steps and king slides, but the last two only
 * when no capture was found or capture is optional. Capture search applies each capture to the
 * grid, recurses from the landing square to build the follow-up chain, then restores the grid, so
 * the grid is unchanged on return. makeMove/undoMove and onMoveMade/onMoveUndone apply and reverse
 * moves, piece counts and promotions; only the "on" pair keeps noCaptureMoves, which
 * isDrawPosition compares with a limit.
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
import java.util.Iterator;

public final class NigerianCheckersGame extends GameBoard{
    public int rows, cols;
    /**
     * When true, any capture suppresses quiet moves in getLegalMoves, and collectCaptures filters
     * landings by capture length; when false, every capture and quiet move is offered together.
     */
    public final boolean mandatoryCapture;
    public int initialPieceCount;
    /**
     * Consecutive moves with neither a capture nor a promotion: onMoveMade resets or increments
     * it, onMoveUndone steps it back without going below zero, and reset zeroes it.
     */
    public int noCaptureMoves;

    public NigerianCheckersGame(int mode, boolean mandatoryCapture, BaseGamePlayActivity activity, ViewGroup pieceLayer, ViewGroup maskLayer, GameData data){
        super(mode, activity, pieceLayer, maskLayer, data);
        this.mandatoryCapture = mandatoryCapture;
        rows = 10;
        cols = 10;
        initialPieceCount = 20;
        // The variant's selected board size and piece count replace the defaults set just above.
        final GameVariant variant = GameVariant.NIGERIAN_CHECKERS;
        final BoardSize boardSize = variant.selectedBoardSize();
        rows = boardSize.rows();
        cols = boardSize.cols();
        initialPieceCount = variant.initialPieceCount();
        initBoard();
    }

    /**
     * Player one's forward direction is increasing row and player two's is decreasing, so
     * PLAYER_TWO at row 5 moving LEFT_FORWARD lands on row 4 while PLAYER_ONE lands on row 6. Any
     * other direction calls Assertions.unreachable() and, if that returns, yields 0.
     */
    public static int  stepRow(Player player, int row, Direction dir){
        if(player == Player.PLAYER_ONE){
            switch (dir){
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    row = row + 1;
                    break;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    row = row - 1;
                    break;
                default:Assertions.unreachable();
                    return 0;
            }
        } else {
            switch (dir){
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    row = row - 1;
                    break;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    row = row + 1;
                    break;
                default:Assertions.unreachable();
                    return 0;
            }
        }
        return row;
    }

    /**
     * The column change does not depend on the player: LEFT directions subtract one and RIGHT
     * directions add one. Column 0 moving left gives -1, which callers reject with their bounds
     * checks.
     */
    public static int  stepColumn(int col, Direction dir){
        switch (dir){
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                col = col - 1;
                break;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                col = col + 1;
                break;
            default:Assertions.unreachable();
                return 0;
        }
        return col;
    }

    /**
     * With mandatory capture, finding any capture in the first two passes hides every quiet move.
     * Without it, captures and quiet moves share one list, captures first.
     */
    @Override
    public final ArrayList getLegalMoves(Player player) {
        ArrayList moveList = MoveLists.newMoveList(player);
        for(int row=0;row<rows;row++) {
            for (int col = 0; col < cols; col++) {
                final Piece current = getCurrentPieces()[row][col];
                if(!current.playerPiece(player)) continue;
                // Men look for captures in all four directions, backward included, although they
                // step only forward.
                if(!current.king()) {
                    moveList = collectManCaptures(player, row, col,
                            Direction.LEFT_FORWARD, moveList);
                    moveList = collectManCaptures(player, row, col,
                            Direction.RIGHT_FORWARD, moveList);
                    moveList = collectManCaptures(player, row, col,
                            Direction.LEFT_BACKWARD, moveList);
                    moveList = collectManCaptures(player, row, col,
                            Direction.RIGHT_BACKWARD, moveList);
                }
            }
        }
        // Kings use the flying capture search, which can jump a piece from any distance along a
        // diagonal.
        for(int row=0;row<rows;row++) {
            for (int col = 0; col < cols; col++) {
                final Piece current = getCurrentPieces()[row][col];
                if(!current.playerPiece(player)) continue;
                if(current.king()) {
                    collectCaptures(player, row, col, Direction.LEFT_FORWARD,
                            moveList);
                    collectCaptures(player, row, col, Direction.RIGHT_FORWARD,
                            moveList);
                    collectCaptures(player, row, col, Direction.LEFT_BACKWARD,
                            moveList);
                    collectCaptures(player, row, col, Direction.RIGHT_BACKWARD,
                            moveList);
                }
            }
        }
        if(moveList.size() == 0 || !mandatoryCapture) {
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    final Piece current = getCurrentPieces()[row][col];
                    if(!current.playerPiece(player)) continue;
                    if (!current.king()) {
                        // A man steps one square diagonally forward onto an empty square. A quiet
                        // Move carries -1,-1 as its captured square and an empty chain.
                        Direction dir = Direction.LEFT_FORWARD;
                        int column = stepColumn(col, dir);
                        int r = stepRow(player, row, dir);

                        // The bounds are checked before indexing the grid, so steps off the edge
                        // are skipped rather than raising an exception.
                        if (r < rows && r >= 0 && column < cols && column >= 0
                                && getCurrentPieces()[r][column] == Piece.EMPTY) {
                            moveList.add(new Move(row, col, r, column, -1, -1,
                                    false, false, new ArrayList()));
                        }
                        dir = Direction.RIGHT_FORWARD;
                        column = stepColumn(col, dir);
                        r = stepRow(player, row, dir);
                        if (r < rows && r >= 0 && column < cols && column >= 0
                                && getCurrentPieces()[r][column] == Piece.EMPTY) {
                            moveList.add(new Move(row, col, r, column, -1, -1,
                                    false, false, new ArrayList()));
                        }
                    }
                }
            }
            // Kings add one quiet move for every empty square they can slide to in each direction.
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    final Piece current = getCurrentPieces()[row][col];
                    if(!current.playerPiece(player)) continue;
                    if (current.king()) {
                        collectKingSlides(player, row, col, Direction.LEFT_FORWARD, moveList);
                        collectKingSlides(player, row, col, Direction.RIGHT_FORWARD, moveList);
                        collectKingSlides(player, row, col, Direction.LEFT_BACKWARD, moveList);
                        collectKingSlides(player, row, col, Direction.RIGHT_BACKWARD, moveList);
                    }
                }
            }
        }
        return moveList;
    }

    @Override
    public final GameVariant getVariant() {
        return GameVariant.NIGERIAN_CHECKERS;
    }

    @Override
    public final int getBoardSize() {
        return noCaptureMoves;
    }

    @Override
    public final int getRows() {
        return rows;
    }

    @Override
    public final int getCols() {
        return cols;
    }

    @Override
    public final int getMoveCount() {
        return initialPieceCount;
    }

    @Override
    public final int getWinningPieceCount() {
        return 0;
    }

    /**
     * Applies a move during play, records it for currentPlayer, and keeps noCaptureMoves current.
     */
    @Override
    public final void onMoveMade(Move move) {
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;

        // The mover's colour, read from the landing square, decides whose count falls: a
        // player-one piece landing means player two lost a piece.
        if (move.isCaptureMove()) {
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            if(getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount--;
            } else {
                playerOnePieceCount--;
            }
        }
        // Promotion happens only when MoveLists.pendingCaptureCount is zero and no next capture is
        // set, so a man that reaches the far row partway through a chain stays a man until the
        // chain ends.
        if (MoveLists.pendingCaptureCount(move) == 0 && move.getNextCapture() == null) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                move.setJustKing(true);
            }
            if (move.getToRow() == rows - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                move.setJustKing(true);
            }
        }

        // A capture or a promotion resets the counter to zero; any other move adds one, which
        // isDrawPosition later tests.
        if(move.isCaptureMove() || move.isJustKing()){
            noCaptureMoves = 0;
        } else {
            noCaptureMoves++;
        }
        recordMove(move,currentPlayer);
    }

    /**
     * Makes the same grid, count and promotion changes as onMoveMade, but it leaves noCaptureMoves
     * alone, records nothing, and checks only pendingCaptureCount before promoting. It then sets
     * the result when a side has no pieces left.
     */
    @Override
    public final void makeMove(Move move) {
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;

        if (move.isCaptureMove()) {
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            if(getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount--;
            } else {
                playerOnePieceCount--;
            }
        }
        if (MoveLists.pendingCaptureCount(move) == 0) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                move.setJustKing(true);
            }
            if (move.getToRow() == rows - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                move.setJustKing(true);
            }
        }
        // An empty side hands the win to the other side; otherwise the result is left as it was.
        if(playerOnePieceCount==0){
            setResult(GameResult.PLAYER_TWO_WON);
        } else if(playerTwoPieceCount==0){
            setResult(GameResult.PLAYER_ONE_WON);
        }
    }

    /**
     * Reverses onMoveMade. The counter is adjusted first, from the move's capture and king flags,
     * and is never taken below zero.
     */
    @Override
    public final void onMoveUndone(Move move) {
        if(!move.isCaptureMove() && !move.isJustKing() && noCaptureMoves > 0){
            noCaptureMoves--;
        }
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = getCurrentPieces()[move.getToRow()][move.getToCol()];
        getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
        // The captured piece is taken back from the Move and then cleared, so the same Move can be
        // applied again and store a fresh captured piece.
        if(move.isCaptureMove()){
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
            move.setCapturedPiece(null);
            // The piece now back on the from square belongs to the mover, so a player-one mover
            // restores one of player two's pieces.
            if(getCurrentPieces()[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount++;
            } else {
                playerOnePieceCount++;
            }
        }
        // Demotion mirrors the promotion rule: target row 0 turns a player-two king back into a
        // man, and the last row does the same for a player-one king. Only moves flagged by
        // setJustKing are affected.
        if(move.isJustKing()) {
            if(move.getToRow()==0 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING){
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
            }
            if(move.getToRow()==rows-1 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING){
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        // Any win set by makeMove is cleared once a move is taken back.
        setResult(GameResult.IN_PROCESS);
    }

    /**
     * Reverses makeMove; it matches onMoveUndone except that noCaptureMoves is left unchanged.
     */
    @Override
    public final void undoMove(Move move) {
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = getCurrentPieces()[move.getToRow()][move.getToCol()];
        getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
        if(move.isCaptureMove()){
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
            move.setCapturedPiece(null);
            if(getCurrentPieces()[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                playerTwoPieceCount++;
            } else {
                playerOnePieceCount++;
            }
        }
        if(move.isJustKing()) {
            if(move.getToRow()==0 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING){
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
            }
            if(move.getToRow()==rows-1 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING){
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        setResult(GameResult.IN_PROCESS);
    }

    /**
     * Fits a square board to the shorter side of pieceLayer, centres it, and creates a Square with
     * its row and column for every cell.
     */
    @Override
    public final void onBoardCreated() {
        final float padding = activity.getResources().getDimension(R.dimen.padding_5);
        // Example: width 1000, height 1400 and padding 10 give 980, so squareSize is 98 for 10
        // rows, startX is (1000-980)/2 = 10 and startY is (1400-980)/2 = 210.
        final float height =
                (pieceLayer.getWidth() < pieceLayer.getHeight()) ?
                        pieceLayer.getWidth() - (padding * 2) : pieceLayer.getHeight() - (padding * 2);
        squareSize = (int) (height / rows);
        final float boardWidth = rows * squareSize;
        final float boardHeight = cols * squareSize;
        final float startX = (float)(pieceLayer.getWidth()- boardWidth)/2;
        final float startY = (float)(pieceLayer.getHeight()- boardHeight)/2;
        final Point boardStartPoint = new Point(startX, startY);

        SquareColor squareColor = SquareColor.WHITE;

        for(int r=0;r<rows;r++){
            for(int c=0;c<cols;c++){
                // Row 0 is placed at the bottom of the board, because y is offset by rows - r - 1
                // squares.
                final Point point = new Point(boardStartPoint.getX()+(squareSize*c),
                        boardStartPoint.getY()+(squareSize*(rows-r-1)));
                getSquares()[r][c] = new Square(point, squareSize, squareColor);
                getSquares()[r][c].setRow(r);
                getSquares()[r][c].setCol(c);
                // The colour flips after each cell and once more at the end of each row. With an
                // even column count, the flips within a row bring the colour back to where it
                // started, so the extra flip makes neighbouring rows begin on opposite colours.
                squareColor = squareColor.oppositeColor();
            }
            squareColor = squareColor.oppositeColor();
        }
    }


    @Override
    public final void reset() {
        noCaptureMoves = 0;
        setResult(GameResult.IN_PROCESS);
    }

    /**
     * Places men only on squares where the row and column parity differ: rows 0 to 3 get player
     * one and rows 6 and up get player two, so (0,1) is filled and (0,0) is skipped. Rows 4 and 5
     * are left as given.
     */
    @Override
    public final void renderPieces(Piece[][] pieces) {
        for(int r=0;r<rows;r++){
            for(int c=0;c<cols;c++){
                if(r%2==c%2) continue;
                if(r<4){
                    pieces[r][c] = Piece.PLAYER_ONE;
                } else if(r>5) {
                    pieces[r][c] = Piece.PLAYER_TWO;
                }
            }
        }
    }

    /**
     * In gameMode 3 with opponentProfile.getSv() at 25 or more, the limit is drawMoveLimitNew, and
     * no draw is allowed while player one has fewer pieces than player two. In every other case
     * the limit is drawMoveLimit.
     */
    @Override
    public final boolean isDrawPosition() {
        final int minMoveCount;
        if(gameMode == 3){
            final int sv = opponentProfile.getSv();
            if(sv >= 25){
                if(playerOnePieceCount < playerTwoPieceCount) return false;
                minMoveCount = drawMoveLimitNew;
            } else {
                minMoveCount = drawMoveLimit;
            }
        } else {
            minMoveCount = drawMoveLimit;
        }
        // The counter must exceed the limit strictly, and availableMoves must be non-empty with a
        // non-capture first move; null or empty moves never give a draw.
        return  (noCaptureMoves > minMoveCount) &&
                (availableMoves != null && availableMoves.size() > 0 && !((Move) availableMoves.get(0)).isCaptureMove());
    }

    /**
     * Flying capture along dir: empty squares are passed over until the first square that is not
     * the player's own. If that square holds an opponent piece, each empty landing square beyond
     * it, up to the next piece or the edge, becomes a capture. An own piece or the edge ends the
     * search with nothing added.
     */
    public final ArrayList collectCaptures(Player player, int row,
                                        int col, Direction dir,ArrayList moveList) {
        ArrayList tempList = new ArrayList();
        int r = stepRow(player,row,dir), column = stepColumn(col,dir);
        final ArrayList moveDirections = allDirectionsFor(dir);
        while (r < rows && r >= 0 && column < cols && column >= 0
                && !getCurrentPieces()[r][column].playerPiece(player)) {
            if(getCurrentPieces()[r][column] == Piece.EMPTY) {
                r = stepRow(player, r, dir);
                column = stepColumn(column, dir);
                continue;
            }
            int r1 = stepRow(player, r, dir);
            int col1 = stepColumn(column, dir) ;
            while (r1<rows && r1>=0 && col1< cols && col1>=0){
                if (getCurrentPieces()[r1][col1] != Piece.EMPTY) {
                    break;
                }
                // Each landing is tried on the grid itself: the mover jumps and the captured piece
                // is removed, so the recursive search from the landing square cannot capture that
                // piece again.
                Piece capturedPiece = getCurrentPieces()[r][column];
                getCurrentPieces()[r1][col1] = getCurrentPieces()[row][col];
                getCurrentPieces()[row][col] = Piece.EMPTY;
                getCurrentPieces()[r][column] = Piece.EMPTY;
                ArrayList chain = new ArrayList();
                for (Iterator iterator = moveDirections.iterator(); iterator.hasNext();) {
                    Direction direction = (Direction) iterator.next();
                    chain = collectCaptures(player, r1, col1,
                            direction, chain);
                }

                // The Move stores the captured square, whether the captured piece was a king,
                // whether the mover is a king, and the follow-up chain.
                Move capture = new Move(row, col, r1, col1, r, column,
                        capturedPiece.king(), getCurrentPieces()[r1][col1].king(), chain);
                // Landings are filtered by getCaptureLength against the first kept capture. The
                // first capture, equal lengths, and any capture when capture is optional are
                // added. If the kept list holds length 1, a different length replaces it;
                // otherwise only captures longer than 1 are added. So kept [1] plus 3 gives [3],
                // kept [3] plus 1 drops the 1, and kept [3] plus 2 gives [3, 2].
                if (tempList.size() == 0 || ((Move) tempList.get(0)).getCaptureLength() == capture.getCaptureLength() || !mandatoryCapture)
                    tempList.add(capture);
                else if (((Move) tempList.get(0)).getCaptureLength() == 1)
                    tempList = MoveLists.listOf(capture);
                else if (capture.getCaptureLength() > 1)
                    tempList.add(capture);
                // The grid is restored before moving to the next landing square, so every landing
                // is tried from the original position.
                getCurrentPieces()[r][column] = capturedPiece;
                getCurrentPieces()[row][col] = getCurrentPieces()[r1][col1];
                getCurrentPieces()[r1][col1] = Piece.EMPTY;
                r1 = stepRow(player, r1, dir);
                col1 = stepColumn(col1,dir);
            }
            // Only the first opponent piece on the line can be jumped, so the scan stops after
            // trying its landings.
            break;
        }
        // moveList is changed in place and also returned, which lets the recursive calls build a
        // chain by reassigning it.
        moveList.addAll(tempList);
        return moveList;
    }

    /**
     * For a player-one king at (0,0) on an otherwise empty 10x10 grid, RIGHT_FORWARD adds nine
     * moves, (1,1) through (9,9). The slide stops before the first piece of either side.
     */
    public final void collectKingSlides(Player player, int sr, int sc, Direction direction, ArrayList list) {
        int r = stepRow(player, sr, direction);
        int c = stepColumn(sc, direction);
        // Slide until we hit the edge or a piece
        while (r < rows && r >= 0 && c < cols && c >= 0) {
            if (getCurrentPieces()[r][c] != Piece.EMPTY) break;
            Move m = new Move(sr, sc, r, c, -1, -1, false, false, new ArrayList<Move>());
            list.add(m);
            r = stepRow(player, r, direction);
            c = stepColumn(c, direction);
        }
    }

    /**
     * Man capture in dir: the adjacent square must hold a piece of player.opponentTurn() and the
     * square right behind it must be empty. Each call adds at most one Move, and its follow-ups
     * are searched recursively from the landing square.
     */
    public final ArrayList collectManCaptures(Player player, int row,
                                           int col, Direction dir,ArrayList moveList) {
        Move move = null;
        int r = stepRow(player,row,dir), column = stepColumn(col,dir);
        final ArrayList moveDirections = allDirectionsFor(dir);
        if (r >= 0 && r < rows && column >= 0 && column < cols
                && getCurrentPieces()[r][column].playerPiece(player.opponentTurn())) {
            int r1 = stepRow(player,r,dir);
            int col1 = stepColumn(column,dir);
            if (r1 >= 0 && r1 < rows && col1 >= 0 && col1 < cols
                    && getCurrentPieces()[r1][col1] == Piece.EMPTY) {
                // Applying the capture removes one opponent piece from the grid for the recursion,
                // so every level needs a piece not yet taken, and the chain search always ends.
                Piece capturedPiece = getCurrentPieces()[r][column];
                getCurrentPieces()[r1][col1] = getCurrentPieces()[row][col];
                getCurrentPieces()[row][col] = Piece.EMPTY;
                getCurrentPieces()[r][column] = Piece.EMPTY;
                ArrayList chain = new ArrayList();
                for (Iterator iterator = moveDirections.iterator(); iterator.hasNext();) {
                    Direction direction = (Direction) iterator.next();
                    chain = collectManCaptures(player, r1, col1, direction, chain);
                }
                // The mover's king flag is read from the landing square while the capture is still
                // applied; the grid is restored right after the Move is built.
                move = new Move(row, col, r1, col1, r, column,
                        capturedPiece.king(), getCurrentPieces()[r1][col1].king(), chain);
                getCurrentPieces()[r][column] = capturedPiece;
                getCurrentPieces()[row][col] = getCurrentPieces()[r1][col1];
                getCurrentPieces()[r1][col1] = Piece.EMPTY;

            }
        }
        if (move != null) moveList.add(move);
        return moveList;
    }

    /**
     * Follow-up captures may take every direction when gameMode is 3 and opponentProfile.getSv()
     * is below 27. Otherwise dir.oppositeDirection() is left out, so a chain cannot turn straight
     * back along the line it came from.
     */
    public final ArrayList allDirectionsFor(Direction dir) {
        boolean includeOpposite = gameMode == 3 && opponentProfile.getSv() < 27;
        ArrayList chainDirections = new ArrayList();
        for (Direction direction : Direction.values()) {
            if (includeOpposite || dir.oppositeDirection() != direction) {
                chainDirections.add(direction);
            }
        }

        return chainDirections;
    }
}
