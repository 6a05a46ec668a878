/*
 * Generates and applies Turkish checkers moves on an orthogonal grid: men step or jump left, right
 * or forward, and kings slide and capture at any distance. getLegalMoves gathers captures for men,
 * then kings, into one list. Under the majority capture rule it returns only the longest chains;
 * otherwise it appends plain moves after them. Capture search plays each jump on currentPieces,
 * recurses for follow-ups and restores the squares. makeMove/undoMove and onMoveMade/onMoveUndone
 * apply and reverse single moves with piece counts and promotion; the latter pair also keeps a
 * quiet-move counter, read by isDrawPosition, whose saved values form a stack.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.selrivio.checkers.model.BoardSize;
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

public final class TurkishCheckersBoard extends GameBoard {
    /**
     * Grid size in squares; onBoardCreated draws row 0 at the bottom, PLAYER_ONE men promote on
     * row rows - 1 and PLAYER_TWO men on row 0.
     */
    public int rows;
    public int cols;
    public int initialPieceCount;
    /**
     * Moves since the last capture or promotion: onMoveMade resets it to 0 on either and otherwise
     * adds 1, and isDrawPosition compares it against the draw limits.
     */
    public int movesSinceCapture;
    /**
     * Stack of earlier movesSinceCapture values, one pushed by each onMoveMade and popped by
     * onMoveUndone; it is null until the first move and again after reset, so undos must come in
     * the reverse order of the moves made.
     */
    private ArrayList<Integer> movesSinceCaptureHistory;
    /**
     * When true, capture search keeps only the sequences of greatest capture length, and
     * getLegalMoves drops plain moves whenever any capture exists.
     */
    public final boolean majorityCaptureRule;

    public TurkishCheckersBoard(int i10, boolean z10, BaseGamePlayActivity baseGamePlayActivity, ViewGroup viewGroup, ViewGroup viewGroup2, GameData gameData) {
        super(i10, baseGamePlayActivity, viewGroup, viewGroup2, gameData);
        this.rows = 8;
        this.cols = 8;
        this.initialPieceCount = 16;
        this.majorityCaptureRule = z10;
        // The literal 8, 8 and 16 above are overwritten here from the variant's selected board
        // size and piece count, all before initBoard is called.
        GameVariant gameVariant = GameVariant.TURKISH_CHECKERS;
        BoardSize boardSizeSelectedBoardSize = gameVariant.selectedBoardSize();
        this.rows = boardSizeSelectedBoardSize.rows();
        this.cols = boardSizeSelectedBoardSize.cols();
        this.initialPieceCount = gameVariant.initialPieceCount();
        initBoard();
    }

    // Column step: LEFT and RIGHT change the column, FORWARD and BACKWARD keep it.
    public static int stepCol(int i10, Direction2 direction2) {
        int i11;
        // Branches on the ordinal, so the declaration order of Direction2 matters: ordinal 0 gives
        // column - 1, ordinal 1 gives column + 1, and ordinals 2 and 3 keep the column.
        int iOrdinal = direction2.ordinal();
        if (iOrdinal == 0) {
            i11 = i10 - 1;
        } else if (iOrdinal != 1) {
            if (iOrdinal == 2 || iOrdinal == 3) {
                i11 = i10;
            } else {
                Assertions.unreachable();
                i11 = 0;
            }
        } else {
            i11 = i10 + 1;
        }
        return i11;
    }

    // Row step: FORWARD and BACKWARD depend on the side of the player, LEFT and RIGHT keep the row.
    public static int stepRow(Player player, int i10, Direction2 direction2) {
        // PLAYER_ONE advances toward higher rows and PLAYER_TWO toward lower ones, matching their
        // promotion rows; from row 3, FORWARD gives row 4 for PLAYER_ONE and row 2 for PLAYER_TWO.
        if (player == Player.PLAYER_ONE) {
            int iOrdinal = direction2.ordinal();
            if (iOrdinal != 0 && iOrdinal != 1) {
                if (iOrdinal != 2) {
                    if (iOrdinal == 3) {
                        return i10 - 1;
                    }
                    Assertions.unreachable();
                    return 0;
                }
                return i10 + 1;
            }
        } else {
            int iOrdinal2 = direction2.ordinal();
            if (iOrdinal2 != 0 && iOrdinal2 != 1) {
                if (iOrdinal2 != 2) {
                    if (iOrdinal2 == 3) {
                        return i10 + 1;
                    }
                    Assertions.unreachable();
                    return 0;
                }
                return i10 - 1;
            }
        }
        // Ordinals 0 and 1 reach this return for either player and keep the row.
        return i10;
    }

    // Long-range king captures; the board is changed temporarily to follow each capture chain and restored afterwards.
    public final ArrayList collectMultiCaptures(Player player, int i10, int i11, Direction2 direction2, ArrayList moveList) {
        // Starts one square from the king and walks over empty squares; leaving the board or
        // meeting an own piece ends the search with moveList unchanged.
        int iStepRow = stepRow(player, i10, direction2);
        int iStepCol = stepCol(i11, direction2);
        while (true) {
            if (iStepRow >= this.rows || iStepRow < 0) {
                return moveList;
            }
            if (iStepCol >= this.cols || iStepCol < 0 || getCurrentPieces()[iStepRow][iStepCol].playerPiece(player)) {
                return moveList;
            }
            // The first non-empty square that is not the player's own holds the piece to capture.
            if (getCurrentPieces()[iStepRow][iStepCol] != Piece.EMPTY) {
                break;
            }
            iStepRow = stepRow(player, iStepRow, direction2);
            iStepCol = stepCol(iStepCol, direction2);
        }
        // Each empty square beyond the captured piece, up to the next occupied square or the edge,
        // is a separate landing choice that yields its own move.
        int iStepRow2 = stepRow(player, iStepRow, direction2);
        int iStepCol2 = stepCol(iStepCol, direction2);
        while (iStepRow2 < this.rows && iStepRow2 >= 0 && iStepCol2 < this.cols && iStepCol2 >= 0 && getCurrentPieces()[iStepRow2][iStepCol2] == Piece.EMPTY) {
            // Plays the jump on the live board, with the king moved to the landing square and the
            // origin and captured squares emptied, so the recursive calls find the captured square
            // empty and cannot take that piece twice.
            Piece piece = getCurrentPieces()[iStepRow][iStepCol];
            getCurrentPieces()[iStepRow2][iStepCol2] = getCurrentPieces()[i10][i11];
            Piece piece2 = Piece.EMPTY;
            getCurrentPieces()[i10][i11] = piece2;
            getCurrentPieces()[iStepRow][iStepCol] = piece2;
            ArrayList arrayList = new ArrayList();
            // Follow-up captures from the landing square, searched in all four directions, are
            // gathered into a fresh list that becomes this move's continuation list.
            ArrayList arrayListCollectMultiCaptures = collectMultiCaptures(player, iStepRow2, iStepCol2, Direction2.LEFT, arrayList);
            ArrayList arrayListCollectMultiCaptures2 = collectMultiCaptures(player, iStepRow2, iStepCol2, Direction2.RIGHT, arrayListCollectMultiCaptures);
            ArrayList arrayListCollectMultiCaptures3 = collectMultiCaptures(player, iStepRow2, iStepCol2, Direction2.FORWARD, arrayListCollectMultiCaptures2);
            ArrayList arrayListCollectMultiCaptures4 = collectMultiCaptures(player, iStepRow2, iStepCol2, Direction2.BACKWARD, arrayListCollectMultiCaptures3);
            Move move = new Move(i10, i11, iStepRow2, iStepCol2, iStepRow, iStepCol, piece.king(), getCurrentPieces()[iStepRow2][iStepCol2].king(), arrayListCollectMultiCaptures4);
            // With the majority rule, a chain shorter than the first kept entry is dropped, an
            // equal one is appended and a longer one replaces the whole list; kept lengths 2 and 2
            // plus a new 3 leave only the new move. Without the rule every chain is kept.
            if (moveList.size() == 0) {
                moveList.add(move);
            } else if (this.majorityCaptureRule) {
                if (move.getCaptureLength() == ((Move) moveList.get(0)).getCaptureLength()) {
                    moveList.add(move);
                } else if (((Move) moveList.get(0)).getCaptureLength() < move.getCaptureLength()) {
                    moveList = MoveLists.singleton(move);
                }
            } else {
                moveList.add(move);
            }
            // Restores the three squares before trying the next landing square, so the board
            // leaves this method as it came in.
            getCurrentPieces()[iStepRow][iStepCol] = piece;
            getCurrentPieces()[i10][i11] = getCurrentPieces()[iStepRow2][iStepCol2];
            getCurrentPieces()[iStepRow2][iStepCol2] = piece2;
            // moveList may have been replaced above, so later landing squares are compared against
            // the new best.
            iStepRow2 = stepRow(player, iStepRow2, direction2);
            iStepCol2 = stepCol(iStepCol2, direction2);
        }
        return moveList;
    }

    /**
     * Adds one plain move per empty square in a straight line from the king until the edge or any
     * piece; -1, -1 marks that nothing is captured and the continuation list is empty.
     */
    public final void addKingSlideMoves(Player player, int i10, int i11, Direction2 direction2, ArrayList moveList) {
        int iStepRow = stepRow(player, i10, direction2);
        int iStepCol = stepCol(i11, direction2);
        while (iStepRow < this.rows && iStepRow >= 0 && iStepCol < this.cols && iStepCol >= 0 && getCurrentPieces()[iStepRow][iStepCol] == Piece.EMPTY) {
            moveList.add(new Move(i10, i11, iStepRow, iStepCol, -1, -1, false, false, new ArrayList()));
            iStepRow = stepRow(player, iStepRow, direction2);
            iStepCol = stepCol(iStepCol, direction2);
        }
    }

    // Short-range captures of a man; the chain stops once the man reaches the promotion row.
    public final ArrayList collectSingleCaptures(Player player, int i10, int i11, Direction2 direction2, ArrayList moveList) {
        int iStepRow = stepRow(player, i10, direction2);
        int iStepCol = stepCol(i11, direction2);
        // Only an opponent piece directly adjacent can be captured, and only if the square just
        // beyond it is on the board and empty.
        if (iStepRow >= 0 && iStepRow < this.rows && iStepCol >= 0 && iStepCol < this.cols && getCurrentPieces()[iStepRow][iStepCol].playerPiece(player.opponentTurn())) {
            int iStepRow2 = stepRow(player, iStepRow, direction2);
            int iStepCol2 = stepCol(iStepCol, direction2);
            if (iStepRow2 >= 0 && iStepRow2 < this.rows && iStepCol2 >= 0 && iStepCol2 < this.cols && getCurrentPieces()[iStepRow2][iStepCol2] == Piece.EMPTY) {
                // Temporarily plays the jump on the live board so follow-up captures see the new
                // position.
                Piece piece = getCurrentPieces()[iStepRow][iStepCol];
                getCurrentPieces()[iStepRow2][iStepCol2] = getCurrentPieces()[i10][i11];
                Piece piece2 = Piece.EMPTY;
                getCurrentPieces()[i10][i11] = piece2;
                getCurrentPieces()[iStepRow][iStepCol] = piece2;
                ArrayList arrayList = new ArrayList();
                // A man that lands on its promotion row ends the chain there; otherwise
                // continuations are searched left, right and forward, never backward. A PLAYER_ONE
                // man landing on row rows - 1 therefore gets an empty continuation list.
                if ((iStepRow2 != 0 || getCurrentPieces()[iStepRow2][iStepCol2] != Piece.PLAYER_TWO) && (iStepRow2 != this.rows - 1 || getCurrentPieces()[iStepRow2][iStepCol2] != Piece.PLAYER_ONE)) {
                    arrayList = collectSingleCaptures(player, iStepRow2, iStepCol2, Direction2.LEFT, arrayList);
                    arrayList = collectSingleCaptures(player, iStepRow2, iStepCol2, Direction2.RIGHT, arrayList);
                    arrayList = collectSingleCaptures(player, iStepRow2, iStepCol2, Direction2.FORWARD, arrayList);
                }
                Move move = new Move(i10, i11, iStepRow2, iStepCol2, iStepRow, iStepCol, piece.king(), getCurrentPieces()[iStepRow2][iStepCol2].king(), arrayList);
                // The board is restored before the list is updated, so each return below leaves it
                // unchanged.
                getCurrentPieces()[iStepRow][iStepCol] = piece;
                getCurrentPieces()[i10][i11] = getCurrentPieces()[iStepRow2][iStepCol2];
                getCurrentPieces()[iStepRow2][iStepCol2] = piece2;
                // Same filter as for kings: an empty list takes the move, an equal length is
                // appended, a longer one returns a singleton, and under the majority rule a
                // shorter one is dropped and the list returned as it was.
                if (moveList.size() == 0) {
                    moveList.add(move);
                    return moveList;
                }
                if (this.majorityCaptureRule) {
                    if (move.getCaptureLength() == ((Move) moveList.get(0)).getCaptureLength()) {
                        moveList.add(move);
                        return moveList;
                    }
                    if (((Move) moveList.get(0)).getCaptureLength() < move.getCaptureLength()) {
                        return MoveLists.singleton(move);
                    }
                } else {
                    moveList.add(move);
                }
            }
        }
        return moveList;
    }

    @Override
    public int getBoardSize() {
        return this.movesSinceCapture;
    }

    @Override
    public GameVariant getVariant() {
        return GameVariant.TURKISH_CHECKERS;
    }

    @Override
    public int getMoveCount() {
        return this.initialPieceCount;
    }

    @Override
    public void onBoardCreated() {
        // Fits a square grid inside the piece layer minus padding on each side; a 1000 by 800
        // layer with 10 px padding gives (800 - 20) / 8 = 97.5, truncated to 97, and offsets (1000
        // - 776) / 2 = 112 and (800 - 776) / 2 = 12.
        float dimension = this.activity.getResources().getDimension(R.dimen.padding_5);
        View view = this.pieceLayer;
        float fMin = Math.min(view.getWidth(), view.getHeight()) - (dimension * 2.0f);
        int i10 = this.rows;
        this.squareSize = (int) (fMin / i10);
        float fWidth = (view.getWidth() - (this.squareSize * i10)) / 2.0f;
        float fHeight = (view.getHeight() - (this.squareSize * this.cols)) / 2.0f;
        Point point = new Point(fWidth, fHeight);
        SquareColor squareColor = SquareColor.WHITE;
        int i11 = 0;
        while (i11 < i10) {
            for (int i12 = 0; i12 < this.cols; i12++) {
                // Row 0 is placed at the bottom: its y is the top offset plus rows - 1 squares,
                // and each higher row sits one square further up.
                getSquares()[i11][i12] = new Square(new Point(point.getX() + (this.squareSize * i12), point.getY() + ((i10 - i11) - 1) * this.squareSize), this.squareSize, squareColor);
                Square square = getSquares()[i11][i12];
                square.getClass();
                square.setRow(i11);
                Square square2 = getSquares()[i11][i12];
                square2.getClass();
                square2.setCol(i12);
                // Colors alternate per square; with 8 columns, eight flips return to the row's
                // starting color, and the extra flip after the row makes the next row start on the
                // other color.
                squareColor = squareColor.oppositeColor();
            }
            squareColor = squareColor.oppositeColor();
            i11++;
        }
    }

    @Override
    public void onMoveMade(Move move) {
        move.getClass();
        // The piece is moved first, so the capturing side is read from the destination square
        // below.
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        Piece piece = Piece.EMPTY;
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = piece;
        if (move.isCaptureMove()) {
            // The captured piece is stored on the move for the undo methods to put back, and the
            // mover's opponent loses one from its count.
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = piece;
            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                this.playerTwoPieceCount--;
            } else {
                this.playerOnePieceCount--;
            }
        }
        // A man reaching its far row becomes a king and the move is flagged justKing, which the
        // undo methods check to demote it.
        if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
            move.setJustKing(true);
        }
        if (move.getToRow() == this.rows - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
            getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
            move.setJustKing(true);
        }
        if (this.movesSinceCaptureHistory == null) {
            this.movesSinceCaptureHistory = new ArrayList<>();
        }
        // The old counter is pushed before it changes, so onMoveUndone can pop it back; five quiet
        // moves then a capture give 0, and undoing that capture restores 5.
        this.movesSinceCaptureHistory.add(this.movesSinceCapture);
        if (move.isCaptureMove() || move.isJustKing()) {
            this.movesSinceCapture = 0;
        } else {
            this.movesSinceCapture++;
        }
        recordMove(move, this.currentPlayer);
    }

    @Override
    public boolean isDrawPosition() {
        // In game mode 3 against an opponent profile whose getSv() is at least 25, the
        // drawMoveLimitNew test applies and also requires PLAYER_ONE to have no fewer pieces than
        // PLAYER_TWO; this branch returns without reaching the general test.
        if (this.gameMode == 3) {
            PlayerProfile playerProfile = this.opponentProfile;
            playerProfile.getClass();
            if (playerProfile.getSv() >= 25) {
                // The counter must exceed the limit, so a limit of 20 is met only from the 21st
                // move without capture or promotion.
                if (this.movesSinceCapture > this.drawMoveLimitNew && this.playerOnePieceCount >= this.playerTwoPieceCount) {
                    ArrayList arrayList = this.availableMoves;
                    if (arrayList != null) {
                        arrayList.getClass();
                        if (arrayList.size() > 0) {
                            ArrayList arrayList2 = this.availableMoves;
                            arrayList2.getClass();
                            // getLegalMoves lists every capture ahead of plain moves, so for a
                            // list it built, a first entry that is not a capture means no capture
                            // is available; a null or empty list never gives a draw.
                            if (!((Move) arrayList2.get(0)).isCaptureMove()) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        }
        if (this.movesSinceCapture > this.drawMoveLimit) {
            ArrayList arrayList3 = this.availableMoves;
            if (arrayList3 != null) {
                arrayList3.getClass();
                if (arrayList3.size() > 0) {
                    ArrayList arrayList4 = this.availableMoves;
                    arrayList4.getClass();
                    if (!((Move) arrayList4.get(0)).isCaptureMove()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Applies a move like onMoveMade but leaves movesSinceCapture and its history alone and calls
     * no recordMove; instead it sets the result once either side has no pieces left.
     */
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
        if (this.playerOnePieceCount == 0) {
            setResult(GameResult.PLAYER_TWO_WON);
        } else if (this.playerTwoPieceCount == 0) {
            setResult(GameResult.PLAYER_ONE_WON);
        }
    }

    /**
     * Clears only the counter, its history and the result; pieces and piece counts stay as they
     * are.
     */
    @Override
    public void reset() {
        this.movesSinceCapture = 0;
        this.movesSinceCaptureHistory = null;
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public int getCols() {
        return this.cols;
    }

    @Override
    public ArrayList getLegalMoves(Player player) {
        // Men's captures are collected first, then kings', all into one list, so the majority rule
        // compares chains across every piece: a man's one-capture chain is dropped once a king's
        // three-capture chain is found.
        ArrayList arrayListQ = MoveLists.newList(player);
        for (int i10 = 0; i10 < this.rows; i10++) {
            for (int i11 = 0; i11 < this.cols; i11++) {
                if (getCurrentPieces()[i10][i11].playerPiece(player) && !getCurrentPieces()[i10][i11].king()) {
                    Direction2 direction2 = Direction2.FORWARD;
                    Direction2 direction22 = Direction2.RIGHT;
                    // Each call receives the list returned by the one before, since a call may
                    // return a new singleton instead of adding to the list passed in.
                    arrayListQ = collectSingleCaptures(player, i10, i11, direction2, collectSingleCaptures(player, i10, i11, direction22, collectSingleCaptures(player, i10, i11, Direction2.LEFT, arrayListQ)));
                }
            }
        }
        for (int i12 = 0; i12 < this.rows; i12++) {
            for (int i13 = 0; i13 < this.cols; i13++) {
                if (getCurrentPieces()[i12][i13].playerPiece(player) && getCurrentPieces()[i12][i13].king()) {
                    Direction2 direction23 = Direction2.FORWARD;
                    Direction2 direction24 = Direction2.RIGHT;
                    arrayListQ = collectMultiCaptures(player, i12, i13, Direction2.BACKWARD, collectMultiCaptures(player, i12, i13, direction23, collectMultiCaptures(player, i12, i13, direction24, collectMultiCaptures(player, i12, i13, Direction2.LEFT, arrayListQ))));
                }
            }
        }
        // With the majority rule, any capture makes capturing compulsory and plain moves are
        // skipped; without it, plain moves are appended after the captures.
        if (arrayListQ.size() != 0 && this.majorityCaptureRule) {
            return arrayListQ;
        }
        for (int i14 = 0; i14 < this.rows; i14++) {
            for (int i15 = 0; i15 < this.cols; i15++) {
                if (getCurrentPieces()[i14][i15].playerPiece(player) && !getCurrentPieces()[i14][i15].king()) {
                    // Men step one square left, right or forward onto an empty square; backward is
                    // never tried.
                    int iStepRow = stepRow(player, i14, Direction2.LEFT);
                    int iStepCol = stepCol(i15, Direction2.LEFT);
                    if (iStepRow >= 0 && iStepRow < this.rows && iStepCol >= 0 && iStepCol < this.cols && getCurrentPieces()[iStepRow][iStepCol] == Piece.EMPTY) {
                        arrayListQ.add(new Move(i14, i15, iStepRow, iStepCol, -1, -1, false, false, new ArrayList()));
                    }
                    int iStepRow2 = stepRow(player, i14, Direction2.RIGHT);
                    int iStepCol2 = stepCol(i15, Direction2.RIGHT);
                    if (iStepRow2 >= 0 && iStepRow2 < this.rows && iStepCol2 >= 0 && iStepCol2 < this.cols && getCurrentPieces()[iStepRow2][iStepCol2] == Piece.EMPTY) {
                        arrayListQ.add(new Move(i14, i15, iStepRow2, iStepCol2, -1, -1, false, false, new ArrayList()));
                    }
                    int iStepRow3 = stepRow(player, i14, Direction2.FORWARD);
                    int iStepCol3 = stepCol(i15, Direction2.FORWARD);
                    if (iStepRow3 >= 0 && iStepRow3 < this.rows && iStepCol3 >= 0 && iStepCol3 < this.cols && getCurrentPieces()[iStepRow3][iStepCol3] == Piece.EMPTY) {
                        arrayListQ.add(new Move(i14, i15, iStepRow3, iStepCol3, -1, -1, false, false, new ArrayList()));
                    }
                }
            }
        }
        // Kings add plain slides in all four directions, after every man's step.
        for (int i16 = 0; i16 < this.rows; i16++) {
            for (int i17 = 0; i17 < this.cols; i17++) {
                if (getCurrentPieces()[i16][i17].playerPiece(player) && getCurrentPieces()[i16][i17].king()) {
                    addKingSlideMoves(player, i16, i17, Direction2.LEFT, arrayListQ);
                    addKingSlideMoves(player, i16, i17, Direction2.RIGHT, arrayListQ);
                    addKingSlideMoves(player, i16, i17, Direction2.FORWARD, arrayListQ);
                    addKingSlideMoves(player, i16, i17, Direction2.BACKWARD, arrayListQ);
                }
            }
        }
        return arrayListQ;
    }

    /**
     * Reverses one applied move; the piece goes back first, so the side whose opponent regains a
     * piece is read from the origin square. It leaves movesSinceCapture alone, unlike
     * onMoveUndone.
     */
    @Override
    public void undoMove(Move move) {
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = getCurrentPieces()[move.getToRow()][move.getToCol()];
        getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            Piece[] pieceArr = getCurrentPieces()[move.getCapturedRow()];
            int capturedCol = move.getCapturedCol();
            Piece capturedPiece = move.getCapturedPiece();
            // Needs the captured piece stored when the move was applied; getClass throws
            // NullPointerException if it is null, as on a second undo of the same move, since it
            // is cleared just below.
            capturedPiece.getClass();
            pieceArr[capturedCol] = capturedPiece;
            move.setCapturedPiece(null);
            if (getCurrentPieces()[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                this.playerTwoPieceCount++;
            } else {
                this.playerOnePieceCount++;
            }
        }
        // A promoted piece turns back into a man only when the move ended on that side's promotion
        // row and the piece is the matching king.
        if (move.isJustKing()) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
            }
            if (move.getToRow() == this.rows - 1 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        // Any win set by makeMove is cleared.
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public int getRows() {
        return this.rows;
    }

    @Override
    public int getWinningPieceCount() {
        return 0;
    }

    /**
     * Same reversal as undoMove, plus it pops the counter saved by onMoveMade; undoing out of
     * order would give the counter another move's value.
     */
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
        // A null or empty history, as right after reset, leaves the counter unchanged.
        if (this.movesSinceCaptureHistory != null && !this.movesSinceCaptureHistory.isEmpty()) {
            this.movesSinceCapture = this.movesSinceCaptureHistory.remove(this.movesSinceCaptureHistory.size() - 1);
        }
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public void renderPieces(Piece[][] pieceArr) {
        // Puts PLAYER_ONE men on rows 1 and 2 and PLAYER_TWO men on rows 5 and 6, 16 per side with
        // 8 columns; other rows keep whatever the array already held.
        pieceArr.getClass();
        for (int i10 = 0; i10 < this.rows; i10++) {
            for (int i11 = 0; i11 < this.cols; i11++) {
                if (i10 == 1 || i10 == 2) {
                    pieceArr[i10][i11] = Piece.PLAYER_ONE;
                } else if (i10 == 5 || i10 == 6) {
                    pieceArr[i10][i11] = Piece.PLAYER_TWO;
                }
            }
        }
    }
}
