/*
 * Models a checkers board for five rule sets, picked by an int code that selects a branch in every
 * rule method, each branch using its own lettered set of helpers. The constructor stores the code
 * and hands Board2 a GameVariant. generateMoves builds candidate moves as trees of Move objects,
 * where each capture holds the captures that may follow it. To find those chains, every capture
 * search plays a jump on the shared board array, recurses from the landing square, then puts the
 * board back, so generation leaves the position as it found it. applyMove writes the captured
 * piece and a promotion flag into the Move and updates the piece counts and result. undoMove reads
 * those back, so a move must be undone with the same Move object, latest first.
 */
package unnamed;

import com.selrivio.checkers.model.Direction;
import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Piece;
import com.selrivio.checkers.model.Player;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * Works on state inherited from Board2: the board array indexed [row][col], rows, cols,
 * playerOneCount, playerTwoCount and the mandatoryCapture flag. Row 0 is PLAYER_TWO's promotion
 * row and rows - 1 is PLAYER_ONE's.
 */
public final class CheckersBoard extends Board2 {
    /**
     * Rule-set code chosen at construction. Branch 0 is mapped to BRAZILIAN_CHECKERS, 1 to CZECH,
     * 2 to INTERNATIONAL and 3 to RUSSIAN. Any other value, 4 included, runs the default branch,
     * which variantOf maps to SPANISH for 4 but to BRAZILIAN for anything else. In every branch
     * the int, not the GameVariant, picks the logic.
     */
    public final int variant;

    /**
     * Read on every call to the allowedDirections helpers. A true result would let a continuing
     * capture go in every direction; the lambda set in the constructor always gives false.
     */
    public final Function0<Boolean> kingRule;

    /**
     * mandatoryCapture goes to Board2 and is read later through the inherited field. variant must
     * hold one of the codes listed on the field.
     */
    public CheckersBoard(boolean mandatoryCapture, int variant) {
        // Set before super(): Board2's constructor lays out the pieces with setupBoard, which reads it.
        this.variant = variant;
        super(variantOf(variant), mandatoryCapture);
        // A capturing king may not turn back along the line it came by.
        this.kingRule = () -> Boolean.FALSE;
    }

    /**
     * Turns the int code into the GameVariant passed to Board2. 0 and any value outside 1 to 4
     * give BRAZILIAN_CHECKERS.
     */
    private static GameVariant variantOf(int variant) {
        switch (variant) {
            case 1:
                return GameVariant.CZECH_CHECKERS;
            case 2:
                return GameVariant.INTERNATIONAL_CHECKERS;
            case 3:
                return GameVariant.RUSSIAN_CHECKERS;
            case 4:
                return GameVariant.SPANISH_CHECKERS;
            default:
                return GameVariant.BRAZILIAN_CHECKERS;
        }
    }

    /**
     * Column half of a diagonal step for the case 0 helpers. LEFT moves to col - 1 and RIGHT to
     * col + 1 for both players, so only the row half depends on the side. For example, col 3 with
     * RIGHT_BACKWARD gives 4. Bounds are not checked here; callers test the result against 0 and
     * cols.
     */
    public static int stepColumnA(int col, Direction direction) {
        switch (direction) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return col - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return col + 1;
        }
        // A Direction outside the four cases reaches Assertions.unreachable. The switch has no
        // default, so the compiler needs the return below it.
        Assertions.unreachable();
        return 0;
    }

    /**
     * Same arithmetic as stepColumnA. It serves the default branch: captureChainE,
     * kingCaptureChainE, kingSlideC and the plain steps there.
     */
    public static int stepColumnB(int col, Direction direction) {
        switch (direction) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return col - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return col + 1;
        }
        Assertions.unreachable();
        return 0;
    }

    /**
     * Same arithmetic as stepColumnA. It serves the case 1 branch: captureChainB,
     * kingCaptureChainB, kingSlideE and the plain steps there.
     */
    public static int stepColumnC(int col, Direction direction) {
        switch (direction) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return col - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return col + 1;
        }
        Assertions.unreachable();
        return 0;
    }

    /**
     * Same arithmetic as stepColumnA. It serves the case 2 branch: captureChainC,
     * kingCaptureChainC, kingSlideA and the plain steps there.
     */
    public static int stepColumnD(int col, Direction direction) {
        switch (direction) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return col - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return col + 1;
        }
        Assertions.unreachable();
        return 0;
    }

    /**
     * Same arithmetic as stepColumnA. It serves the case 3 branch: captureChainD,
     * kingCaptureChainD, kingSlideB and the plain steps there.
     */
    public static int stepColumnE(int col, Direction direction) {
        switch (direction) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return col - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return col + 1;
        }
        Assertions.unreachable();
        return 0;
    }

    /**
     * Fills pieces with the opening layout of the current code. PLAYER_ONE takes the low rows and
     * PLAYER_TWO the high rows. Squares that match no rule are not written here.
     */
    @Override
    public final void setupBoard(Piece[][] pieces) {
        int cols = this.cols;
        int rows = this.rows;
        // this.variant is already set here because the constructor assigns it before super().
        switch (this.variant) {
            case 0:
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        // Uses only squares whose row and column have the same parity, such as
                        // (0,0), (0,2) and (1,1).
                        if (i % 2 == j % 2) {
                            // Rows 0 to 2 get PLAYER_ONE and rows from 5 up get PLAYER_TWO. On 8
                            // rows this leaves rows 3 and 4 empty, with 12 men a side.
                            if (i < 3) pieces[i][j] = Piece.PLAYER_ONE;
                            else if (i > 4)
                                pieces[i][j] = Piece.PLAYER_TWO;
                        }
                    }
                }
                break;
            // Same layout as case 0.
            case 1:
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        if (i % 2 == j % 2) {
                            if (i < 3) pieces[i][j] = Piece.PLAYER_ONE;
                            else if (i > 4)
                                pieces[i][j] = Piece.PLAYER_TWO;
                        }
                    }
                }
                break;
            case 2:
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        if (i % 2 == j % 2) {
                            // This code fills four rows a side: rows 0 to 3, and rows 6 and up. On
                            // 10 rows that leaves rows 4 and 5 empty, with 20 men a side.
                            if (i < 4)
                                pieces[i][j] = Piece.PLAYER_ONE;
                            else if (i > 5)
                                pieces[i][j] = Piece.PLAYER_TWO;
                        }
                    }
                }
                break;
            // Same layout as case 0.
            case 3:
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        if (i % 2 == j % 2) {
                            if (i < 3) pieces[i][j] = Piece.PLAYER_ONE;
                            else if (i > 4)
                                pieces[i][j] = Piece.PLAYER_TWO;
                        }
                    }
                }
                break;
            default:
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        // The default branch uses the opposite parity, such as (0,1) and (1,0), so
                        // its pattern is shifted one column from the other branches.
                        if (i % 2 != j % 2) {
                            if (i < 3) pieces[i][j] = Piece.PLAYER_ONE;
                            else if (i > 4)
                                pieces[i][j] = Piece.PLAYER_TWO;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Plays one Move node on the board. It records what undoMove needs on the Move, adjusts the
     * counts and sets a result when one side has no pieces left.
     */
    @Override
    public final void applyMove(Move move) {
        switch (this.variant) {
            case 0:
                // Moves the piece first. Both the count update and the promotion test read the
                // piece at the destination afterwards.
                board[move.getToRow()][move.getToCol()] = board[move.getFromRow()][
                        move.getFromCol()];
                board[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
                if (move.isCaptureMove()) {
                    // Stores the captured piece on the Move before clearing its square; undoMove
                    // puts it back from there.
                    move.setCapturedPiece(board[move.getCapturedRow()][move.getCapturedCol()]);
                    board[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
                    // The side that lost a piece is found from the mover now on the destination
                    // square. A PLAYER_ONE mover lowers playerTwoCount; any other mover lowers
                    // playerOneCount.
                    if (board[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE))
                        playerTwoCount--;
                    else
                        playerOneCount--;
                }
                // In this code, promotion waits until MoveLists.pendingCaptureCount returns zero
                // for the move. A man passing the last row mid-chain is therefore not crowned by
                // this node.
                if (MoveLists.pendingCaptureCount(move) == 0) {
                    // Only a plain PLAYER_TWO man reaching row 0 is crowned, and the Move is
                    // flagged so undoMove can demote it.
                    if (move.getToRow() == 0 && board[move.getToRow()][
                            move.getToCol()] == Piece.PLAYER_TWO) {
                        board[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                        move.setJustKing(true);
                    }
                    // Same rule for a plain PLAYER_ONE man reaching rows - 1. For example, on 8
                    // rows a man landing on row 7 becomes PLAYER_ONE_KING.
                    if (move.getToRow() == rows - 1 && board[move.getToRow()][
                            move.getToCol()] == Piece.PLAYER_ONE) {
                        board[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                        move.setJustKing(true);
                    }
                }
                // A count reaching zero ends the game for the other side. Nothing else here sets a
                // result, and a game that is still running keeps the value it had.
                if (playerOneCount == 0) {
                    setResult(GameResult.PLAYER_TWO_WON);
                } else if (playerTwoCount == 0) {
                    setResult(GameResult.PLAYER_ONE_WON);
                }
                break;
            // Case 1 moves and captures as case 0 does, but promotes whenever a man lands on its
            // last row, with no check for pending captures.
            case 1:
                board[move.getToRow()][move.getToCol()] = board[move.getFromRow()][
                        move.getFromCol()];
                board[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
                if (move.isCaptureMove()) {
                    move.setCapturedPiece(board[move.getCapturedRow()][move.getCapturedCol()]);
                    board[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
                    if (board[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE))
                        playerTwoCount--;
                    else
                        playerOneCount--;
                }
                if (move.getToRow() == 0 && board[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
                    board[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                    move.setJustKing(true);
                }
                if (move.getToRow() == rows - 1 && board[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
                    board[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                    move.setJustKing(true);
                }
                if (playerOneCount == 0) {
                    setResult(GameResult.PLAYER_TWO_WON);
                } else if (playerTwoCount == 0) {
                    setResult(GameResult.PLAYER_ONE_WON);
                }
                break;
            // Case 2 moves and captures as case 0 does.
            case 2:
                board[move.getToRow()][move.getToCol()] = board[move.getFromRow()][
                        move.getFromCol()];
                board[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
                if (move.isCaptureMove()) {
                    move.setCapturedPiece(board[move.getCapturedRow()][move.getCapturedCol()]);
                    board[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
                    if (board[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE))
                        playerTwoCount--;
                    else
                        playerOneCount--;
                }
                // This code crowns only when no captures remain pending and the Move has no next
                // capture.
                if (MoveLists.pendingCaptureCount(move) == 0 && move.getNextCapture() == null) {
                    if (move.getToRow() == 0 && board[move.getToRow()][
                            move.getToCol()] == Piece.PLAYER_TWO) {
                        board[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                        move.setJustKing(true);
                    }
                    if (move.getToRow() == rows - 1 && board[move.getToRow()][
                            move.getToCol()] == Piece.PLAYER_ONE) {
                        board[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                        move.setJustKing(true);
                    }
                }
                if (playerOneCount == 0) {
                    setResult(GameResult.PLAYER_TWO_WON);
                } else if (playerTwoCount == 0) {
                    setResult(GameResult.PLAYER_ONE_WON);
                }
                break;
            // Case 3 moves, captures and promotes exactly as case 1 does.
            case 3:
                board[move.getToRow()][move.getToCol()] = board[move.getFromRow()][
                        move.getFromCol()];
                board[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
                if (move.isCaptureMove()) {
                    move.setCapturedPiece(board[move.getCapturedRow()][move.getCapturedCol()]);
                    board[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
                    if (board[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE))
                        playerTwoCount--;
                    else
                        playerOneCount--;
                }
                if (move.getToRow() == 0 && board[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
                    board[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                    move.setJustKing(true);
                }
                if (move.getToRow() == rows - 1 && board[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
                    board[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                    move.setJustKing(true);
                }
                if (playerOneCount == 0) {
                    setResult(GameResult.PLAYER_TWO_WON);
                } else if (playerTwoCount == 0) {
                    setResult(GameResult.PLAYER_ONE_WON);
                }
                break;
            // The default branch moves, captures and promotes exactly as case 1 does.
            default:
                board[move.getToRow()][move.getToCol()] = board[move.getFromRow()][
                        move.getFromCol()];
                board[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
                if (move.isCaptureMove()) {
                    move.setCapturedPiece(board[move.getCapturedRow()][move.getCapturedCol()]);
                    board[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
                    if (board[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE))
                        playerTwoCount--;
                    else
                        playerOneCount--;
                }
                if (move.getToRow() == 0 && board[move.getToRow()][
                        move.getToCol()] == Piece.PLAYER_TWO) {
                    board[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                    move.setJustKing(true);
                }
                if (move.getToRow() == rows - 1 && board[move.getToRow()][
                        move.getToCol()] == Piece.PLAYER_ONE) {
                    board[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                    move.setJustKing(true);
                }
                if (playerOneCount == 0) {
                    setResult(GameResult.PLAYER_TWO_WON);
                } else if (playerTwoCount == 0) {
                    setResult(GameResult.PLAYER_ONE_WON);
                }
                break;
        }
    }

    /**
     * Reverses applyMove for the same Move object. It relies on the captured piece and the
     * promotion flag that applyMove stored there.
     */
    @Override
    public final void undoMove(Move move) {
        switch (this.variant) {
            case 0:
                // Puts the piece back first, because the count restore and the demotion both read
                // the start square.
                board[move.getFromRow()][move.getFromCol()] = board[move.getToRow()][
                        move.getToCol()];
                board[move.getToRow()][move.getToCol()] = Piece.EMPTY;
                if (move.isCaptureMove()) {
                    // Restores the captured piece from the Move, then clears the stored copy.
                    board[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
                    move.setCapturedPiece(null);
                    // Mirrors applyMove. A PLAYER_ONE mover gives back one to playerTwoCount; any
                    // other mover gives one back to playerOneCount.
                    if (board[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE))
                        playerTwoCount++;
                    else
                        playerOneCount++;
                }
                // Demotes only if the flag is set and the piece now on the start square is a king
                // of the side whose promotion row is the destination. For example, PLAYER_ONE
                // moves from (6,1) to (7,0) on 8 rows; the PLAYER_ONE_KING returns to (6,1) as
                // PLAYER_ONE.
                if (move.isJustKing()) {
                    if (move.getToRow() == 0 && board[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING)
                        board[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
                    if (move.getToRow() == rows - 1 && board[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING)
                        board[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
                }
                // Resets the result on every undo, which assumes the position before the move had
                // no finished result.
                setResult(GameResult.IN_PROCESS);
                break;
            // Same reversal as case 0.
            case 1:
                board[move.getFromRow()][move.getFromCol()] = board[move.getToRow()][
                        move.getToCol()];
                board[move.getToRow()][move.getToCol()] = Piece.EMPTY;
                if (move.isCaptureMove()) {
                    board[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
                    move.setCapturedPiece(null);
                    if (board[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE))
                        playerTwoCount++;
                    else
                        playerOneCount++;
                }
                if (move.isJustKing()) {
                    if (move.getToRow() == 0 && board[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING)
                        board[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
                    if (move.getToRow() == rows - 1 && board[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING)
                        board[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
                }
                setResult(GameResult.IN_PROCESS);
                break;
            // Same reversal as case 0.
            case 2:
                board[move.getFromRow()][move.getFromCol()] = board[move.getToRow()][
                        move.getToCol()];
                board[move.getToRow()][move.getToCol()] = Piece.EMPTY;
                if (move.isCaptureMove()) {
                    board[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
                    move.setCapturedPiece(null);
                    if (board[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE))
                        playerTwoCount++;
                    else
                        playerOneCount++;
                }
                if (move.isJustKing()) {
                    if (move.getToRow() == 0 && board[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING)
                        board[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
                    if (move.getToRow() == rows - 1 && board[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING)
                        board[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
                }
                setResult(GameResult.IN_PROCESS);
                break;
            // Same reversal as case 0.
            case 3:
                board[move.getFromRow()][move.getFromCol()] = board[move.getToRow()][
                        move.getToCol()];
                board[move.getToRow()][move.getToCol()] = Piece.EMPTY;
                if (move.isCaptureMove()) {
                    board[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
                    move.setCapturedPiece(null);
                    if (board[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE))
                        playerTwoCount++;
                    else
                        playerOneCount++;
                }
                if (move.isJustKing()) {
                    if (move.getToRow() == 0 && board[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING)
                        board[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
                    if (move.getToRow() == rows - 1 && board[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING)
                        board[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
                }
                setResult(GameResult.IN_PROCESS);
                break;
            // Same reversal as case 0.
            default:
                board[move.getFromRow()][move.getFromCol()] = board[move.getToRow()][
                        move.getToCol()];
                board[move.getToRow()][move.getToCol()] = Piece.EMPTY;
                if (move.isCaptureMove()) {
                    board[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
                    move.setCapturedPiece(null);
                    if (board[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE))
                        playerTwoCount++;
                    else
                        playerOneCount++;
                }
                if (move.isJustKing()) {
                    if (move.getToRow() == 0 && board[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING)
                        board[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
                    if (move.getToRow() == rows - 1 && board[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING)
                        board[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
                }
                setResult(GameResult.IN_PROCESS);
                break;
        }
    }

    /**
     * Builds the candidate move list for player. Man captures are collected first, then king
     * captures, and plain moves are added only if there is no capture or capture is optional. The
     * capture helpers may return a different list from the one passed in, so their result is
     * always reassigned to moves.
     */
    @Override
    public final ArrayList generateMoves(Player player) {
        // Copies the fields into locals so the nested loops read them once.
        boolean mandatoryCapture = this.mandatoryCapture;
        int cols = this.cols;
        int rows = this.rows;
        switch (this.variant) {
            // Case 0: men capture in all four diagonal directions, kings capture and slide along
            // whole diagonals, and longer captures replace shorter ones under mandatory capture.
            case 0: {
                // Each branch starts from the list MoveLists.newMoveList makes for the player.
                ArrayList moves = MoveLists.newMoveList(player);
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        // Men are scanned before kings. The king helpers then compare their
                        // captures against the head of a list that may already hold men's
                        // captures.
                        if (board[row][col].playerPiece(player)
                                && !board[row][col].king()) {
                            moves = captureChainA(player, row, col, Direction.LEFT_FORWARD, moves);
                            moves = captureChainA(player, row, col, Direction.RIGHT_FORWARD, moves);
                            moves = captureChainA(player, row, col, Direction.LEFT_BACKWARD, moves);
                            moves = captureChainA(player, row, col, Direction.RIGHT_BACKWARD, moves);
                        }
                    }
                }
                // King captures go through the same length rule, so a longer king chain can
                // displace men's captures, and a shorter one is dropped.
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        if (board[row][col].playerPiece(player)
                                && board[row][col].king()) {
                            moves = kingCaptureChainA(player, row, col, Direction.LEFT_FORWARD, moves);
                            moves = kingCaptureChainA(player, row, col, Direction.RIGHT_FORWARD, moves);
                            moves = kingCaptureChainA(player, row, col, Direction.LEFT_BACKWARD, moves);
                            moves = kingCaptureChainA(player, row, col, Direction.RIGHT_BACKWARD, moves);
                        }
                    }
                }
                // Plain moves come in only when no capture was found or capture is not mandatory.
                // If capture is optional, captures and plain moves share one list.
                if (moves.size() == 0 || !mandatoryCapture) {
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < cols; col++) {
                            if (board[row][col].playerPiece(player)
                                    && !board[row][col].king()) {
                                int newRow;
                                int newCol;
                                // A man steps one square along each forward diagonal. For
                                // PLAYER_ONE at (2,3), LEFT_FORWARD gives (3,2).
                                newRow = stepRowA(player, row, Direction.LEFT_FORWARD);
                                newCol = stepColumnA(
                                        col, Direction.LEFT_FORWARD);
                                // The target must be on the board and empty. A plain Move has -1
                                // for the captured square, false for both king flags and an empty
                                // follow-up list.
                                if (newRow >= 0 && newRow < rows
                                        && newCol >= 0
                                        && newCol < cols
                                        && board[newRow][newCol] == Piece.EMPTY)
                                    moves.add(
                                            new Move(
                                                    row,
                                                    col,
                                                    newRow,
                                                    newCol,
                                                    -1,
                                                    -1,
                                                    false,
                                                    false,
                                                    new ArrayList()));
                                // Same bounds and emptiness test for the other forward diagonal.
                                newRow = stepRowA(player, row, Direction.RIGHT_FORWARD);
                                newCol = stepColumnA(
                                        col, Direction.RIGHT_FORWARD);
                                if (newRow >= 0 && newRow < rows
                                        && newCol >= 0
                                        && newCol < cols
                                        && board[newRow][newCol] == Piece.EMPTY)
                                    moves.add(
                                            new Move(
                                                    row,
                                                    col,
                                                    newRow,
                                                    newCol,
                                                    -1,
                                                    -1,
                                                    false,
                                                    false,
                                                    new ArrayList()));
                            }
                        }
                    }
                    // Kings may move to every empty square along each of the four diagonals.
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < cols; col++) {
                            if (board[row][col].playerPiece(player)
                                    && board[row][col].king()) {
                                kingSlideD(player, row, col, Direction.LEFT_FORWARD, moves);
                                kingSlideD(player, row, col, Direction.RIGHT_FORWARD, moves);
                                kingSlideD(player, row, col, Direction.LEFT_BACKWARD, moves);
                                kingSlideD(player, row, col, Direction.RIGHT_BACKWARD, moves);
                            }
                        }
                    }
                }
                // Returns whichever list the capture helpers left in moves, which need not be the
                // one created at the start of the branch.
                return moves;
            }
            // Case 1: men capture only forward, kings use kingCaptureChainB, which lets king
            // captures take over from men's captures, and kings slide with kingSlideE.
            case 1: {
                ArrayList moves = MoveLists.newMoveList(player);
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        if (board[row][col].playerPiece(player)
                                && !board[row][col].king()) {
                            // Only the two forward diagonals are searched, so a man cannot capture
                            // backward under this code.
                            moves = captureChainB(player, row, col, Direction.LEFT_FORWARD, moves);
                            moves = captureChainB(player, row, col, Direction.RIGHT_FORWARD, moves);
                        }
                    }
                }
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        if (board[row][col].playerPiece(player)
                                && board[row][col].king()) {
                            // King captures run after the men. With mandatory capture,
                            // kingCaptureChainB replaces a list led by men's captures with the
                            // king's captures whenever it finds any.
                            moves = kingCaptureChainB(player, row, col, Direction.LEFT_FORWARD, moves);
                            moves = kingCaptureChainB(player, row, col, Direction.RIGHT_FORWARD, moves);
                            moves = kingCaptureChainB(player, row, col, Direction.LEFT_BACKWARD, moves);
                            moves = kingCaptureChainB(player, row, col, Direction.RIGHT_BACKWARD, moves);
                        }
                    }
                }
                // The plain-move stage has the same shape in every branch; only the step helpers
                // differ.
                if (moves.size() == 0 || !mandatoryCapture) {
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < cols; col++) {
                            if (board[row][col].playerPiece(player)
                                    && !board[row][col].king()) {
                                int newRow;
                                int newCol;
                                // Uses the C step helpers, as every other part of this branch
                                // does.
                                newRow = stepRowC(player, row, Direction.LEFT_FORWARD);
                                newCol = stepColumnC(
                                        col, Direction.LEFT_FORWARD);
                                if (newRow >= 0 && newRow < rows
                                        && newCol >= 0
                                        && newCol < cols
                                        && board[newRow][newCol] == Piece.EMPTY)
                                    moves.add(
                                            new Move(
                                                    row,
                                                    col,
                                                    newRow,
                                                    newCol,
                                                    -1,
                                                    -1,
                                                    false,
                                                    false,
                                                    new ArrayList()));
                                newRow = stepRowC(player, row, Direction.RIGHT_FORWARD);
                                newCol = stepColumnC(
                                        col, Direction.RIGHT_FORWARD);
                                if (newRow >= 0 && newRow < rows
                                        && newCol >= 0
                                        && newCol < cols
                                        && board[newRow][newCol] == Piece.EMPTY)
                                    moves.add(
                                            new Move(
                                                    row,
                                                    col,
                                                    newRow,
                                                    newCol,
                                                    -1,
                                                    -1,
                                                    false,
                                                    false,
                                                    new ArrayList()));
                            }
                        }
                    }
                    // Kings slide with kingSlideE, which steps with the C helpers.
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < cols; col++) {
                            if (board[row][col].playerPiece(player)
                                    && board[row][col].king()) {
                                kingSlideE(player, row, col, Direction.LEFT_FORWARD, moves);
                                kingSlideE(player, row, col, Direction.RIGHT_FORWARD, moves);
                                kingSlideE(player, row, col, Direction.LEFT_BACKWARD, moves);
                                kingSlideE(player, row, col, Direction.RIGHT_BACKWARD, moves);
                            }
                        }
                    }
                }
                return moves;
            }
            // Case 2: men capture in all four directions, and men and kings both keep only the
            // longest captures when capture is mandatory.
            case 2: {
                ArrayList moves = MoveLists.newMoveList(player);
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        if (board[row][col].playerPiece(player)
                                && !board[row][col].king()) {
                            // captureChainC applies the same length rule as captureChainA.
                            moves = captureChainC(player, row, col, Direction.LEFT_FORWARD, moves);
                            moves = captureChainC(player, row, col, Direction.RIGHT_FORWARD, moves);
                            moves = captureChainC(player, row, col, Direction.LEFT_BACKWARD, moves);
                            moves = captureChainC(player, row, col, Direction.RIGHT_BACKWARD, moves);
                        }
                    }
                }
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        if (board[row][col].playerPiece(player)
                                && board[row][col].king()) {
                            // kingCaptureChainC compares each king capture against the head of the
                            // shared list. A longer king chain replaces men's shorter chains.
                            moves = kingCaptureChainC(player, row, col, Direction.LEFT_FORWARD, moves);
                            moves = kingCaptureChainC(player, row, col, Direction.RIGHT_FORWARD, moves);
                            moves = kingCaptureChainC(player, row, col, Direction.LEFT_BACKWARD, moves);
                            moves = kingCaptureChainC(player, row, col, Direction.RIGHT_BACKWARD, moves);
                        }
                    }
                }
                if (moves.size() == 0 || !mandatoryCapture) {
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < cols; col++) {
                            if (board[row][col].playerPiece(player)
                                    && !board[row][col].king()) {
                                int newRow;
                                int newCol;
                                // Uses the D step helpers, as every other part of this branch
                                // does.
                                newRow = stepRowD(player, row, Direction.LEFT_FORWARD);
                                newCol = stepColumnD(
                                        col, Direction.LEFT_FORWARD);
                                if (newRow >= 0 && newRow < rows
                                        && newCol >= 0
                                        && newCol < cols
                                        && board[newRow][newCol] == Piece.EMPTY)
                                    moves.add(
                                            new Move(
                                                    row,
                                                    col,
                                                    newRow,
                                                    newCol,
                                                    -1,
                                                    -1,
                                                    false,
                                                    false,
                                                    new ArrayList()));
                                newRow = stepRowD(player, row, Direction.RIGHT_FORWARD);
                                newCol = stepColumnD(
                                        col, Direction.RIGHT_FORWARD);
                                if (newRow >= 0 && newRow < rows
                                        && newCol >= 0
                                        && newCol < cols
                                        && board[newRow][newCol] == Piece.EMPTY)
                                    moves.add(
                                            new Move(
                                                    row,
                                                    col,
                                                    newRow,
                                                    newCol,
                                                    -1,
                                                    -1,
                                                    false,
                                                    false,
                                                    new ArrayList()));
                            }
                        }
                    }
                    // Kings slide with kingSlideA, which steps with the D helpers.
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < cols; col++) {
                            if (board[row][col].playerPiece(player)
                                    && board[row][col].king()) {
                                kingSlideA(player, row, col, Direction.LEFT_FORWARD, moves);
                                kingSlideA(player, row, col, Direction.RIGHT_FORWARD, moves);
                                kingSlideA(player, row, col, Direction.LEFT_BACKWARD, moves);
                                kingSlideA(player, row, col, Direction.RIGHT_BACKWARD, moves);
                            }
                        }
                    }
                }
                return moves;
            }
            // Case 3: men capture in all four directions and may be crowned partway through a
            // chain. Captures are added with no length filter, so every legal capture is offered.
            case 3: {
                ArrayList moves = MoveLists.newMoveList(player);
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        if (board[row][col].playerPiece(player)
                                && !board[row][col].king()) {
                            // captureChainD appends every capture it finds, and switches to king
                            // search when a man lands on its last row mid-chain.
                            moves = captureChainD(player, row, col, Direction.LEFT_FORWARD, moves);
                            moves = captureChainD(player, row, col, Direction.RIGHT_FORWARD, moves);
                            moves = captureChainD(player, row, col, Direction.LEFT_BACKWARD, moves);
                            moves = captureChainD(player, row, col, Direction.RIGHT_BACKWARD, moves);
                        }
                    }
                }
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        if (board[row][col].playerPiece(player)
                                && board[row][col].king()) {
                            // kingCaptureChainD appends its captures to the list unconditionally,
                            // so men's and kings' captures sit together.
                            moves = kingCaptureChainD(player, row, col, Direction.LEFT_FORWARD, moves);
                            moves = kingCaptureChainD(player, row, col, Direction.RIGHT_FORWARD, moves);
                            moves = kingCaptureChainD(player, row, col, Direction.LEFT_BACKWARD, moves);
                            moves = kingCaptureChainD(player, row, col, Direction.RIGHT_BACKWARD, moves);
                        }
                    }
                }
                if (moves.size() == 0 || !mandatoryCapture) {
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < cols; col++) {
                            if (board[row][col].playerPiece(player)
                                    && !board[row][col].king()) {
                                int newRow;
                                int newCol;
                                // Uses the E step helpers, as every other part of this branch
                                // does.
                                newRow = stepRowE(player, row, Direction.LEFT_FORWARD);
                                newCol = stepColumnE(
                                        col, Direction.LEFT_FORWARD);
                                if (newRow >= 0 && newRow < rows
                                        && newCol >= 0
                                        && newCol < cols
                                        && board[newRow][newCol] == Piece.EMPTY)
                                    moves.add(
                                            new Move(
                                                    row,
                                                    col,
                                                    newRow,
                                                    newCol,
                                                    -1,
                                                    -1,
                                                    false,
                                                    false,
                                                    new ArrayList()));
                                newRow = stepRowE(player, row, Direction.RIGHT_FORWARD);
                                newCol = stepColumnE(
                                        col, Direction.RIGHT_FORWARD);
                                if (newRow >= 0 && newRow < rows
                                        && newCol >= 0
                                        && newCol < cols
                                        && board[newRow][newCol] == Piece.EMPTY)
                                    moves.add(
                                            new Move(
                                                    row,
                                                    col,
                                                    newRow,
                                                    newCol,
                                                    -1,
                                                    -1,
                                                    false,
                                                    false,
                                                    new ArrayList()));
                            }
                        }
                    }
                    // Kings slide with kingSlideB, which steps with the E helpers.
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < cols; col++) {
                            if (board[row][col].playerPiece(player)
                                    && board[row][col].king()) {
                                kingSlideB(player, row, col, Direction.LEFT_FORWARD, moves);
                                kingSlideB(player, row, col, Direction.RIGHT_FORWARD, moves);
                                kingSlideB(player, row, col, Direction.LEFT_BACKWARD, moves);
                                kingSlideB(player, row, col, Direction.RIGHT_BACKWARD, moves);
                            }
                        }
                    }
                }
                return moves;
            }
            // Default branch: men capture only forward. Men and kings keep the longest captures,
            // with ties broken by the number of captured kings.
            default: {
                ArrayList moves = MoveLists.newMoveList(player);
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        if (board[row][col].playerPiece(player)
                                && !board[row][col].king()) {
                            // Only forward captures are searched for men in this branch.
                            moves = captureChainE(player, row, col, Direction.LEFT_FORWARD, moves);
                            moves = captureChainE(player, row, col, Direction.RIGHT_FORWARD, moves);
                        }
                    }
                }
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        if (board[row][col].playerPiece(player)
                                && board[row][col].king()) {
                            // kingCaptureChainE weighs king captures against whatever leads the
                            // list, men's captures included, by length and then by captured kings.
                            moves = kingCaptureChainE(player, row, col, Direction.LEFT_FORWARD, moves);
                            moves = kingCaptureChainE(player, row, col, Direction.RIGHT_FORWARD, moves);
                            moves = kingCaptureChainE(player, row, col, Direction.LEFT_BACKWARD, moves);
                            moves = kingCaptureChainE(player, row, col, Direction.RIGHT_BACKWARD, moves);
                        }
                    }
                }
                if (moves.size() == 0 || !mandatoryCapture) {
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < cols; col++) {
                            if (board[row][col].playerPiece(player)
                                    && !board[row][col].king()) {
                                int newRow;
                                int newCol;
                                // Uses the B step helpers, as every other part of this branch
                                // does.
                                newRow = stepRowB(player, row, Direction.LEFT_FORWARD);
                                newCol = stepColumnB(
                                        col, Direction.LEFT_FORWARD);
                                if (newRow >= 0 && newRow < rows
                                        && newCol >= 0
                                        && newCol < cols
                                        && board[newRow][newCol] == Piece.EMPTY)
                                    moves.add(
                                            new Move(
                                                    row,
                                                    col,
                                                    newRow,
                                                    newCol,
                                                    -1,
                                                    -1,
                                                    false,
                                                    false,
                                                    new ArrayList()));
                                newRow = stepRowB(player, row, Direction.RIGHT_FORWARD);
                                newCol = stepColumnB(
                                        col, Direction.RIGHT_FORWARD);
                                if (newRow >= 0 && newRow < rows
                                        && newCol >= 0
                                        && newCol < cols
                                        && board[newRow][newCol] == Piece.EMPTY)
                                    moves.add(
                                            new Move(
                                                    row,
                                                    col,
                                                    newRow,
                                                    newCol,
                                                    -1,
                                                    -1,
                                                    false,
                                                    false,
                                                    new ArrayList()));
                            }
                        }
                    }
                    // Kings slide with kingSlideC, which steps with the B helpers.
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < cols; col++) {
                            if (board[row][col].playerPiece(player)
                                    && board[row][col].king()) {
                                kingSlideC(player, row, col, Direction.LEFT_FORWARD, moves);
                                kingSlideC(player, row, col, Direction.RIGHT_FORWARD, moves);
                                kingSlideC(player, row, col, Direction.LEFT_BACKWARD, moves);
                                kingSlideC(player, row, col, Direction.RIGHT_BACKWARD, moves);
                            }
                        }
                    }
                }
                return moves;
            }
        }

    }

    /**
     * Case 0 man capture. It tries one jump from (row, col) in direction, recursively collects the
     * jumps that may follow from the landing square, and merges the resulting Move into moves.
     * When a replacement is chosen it returns a different list.
     */
    public ArrayList captureChainA(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        // Stays null unless a jump is possible, and only a non-null result is merged.
        Move tempMove = null;
        int newRow = stepRowA(player, row, direction);
        int newCol = stepColumnA(col, direction);
        // Follow-up jumps may go any way except straight back along direction, because kingRule
        // returns false.
        ArrayList allowedDirections = allowedDirectionsA(direction);
        // The square being jumped must be on the board. PLAYER_ONE at (2,2) going RIGHT_FORWARD
        // looks at (3,3).
        if (newRow >= 0 && newRow < this.rows && newCol >= 0 &&
                newCol < this.cols) {
            // Only an opponent piece can be jumped; an empty square or an own piece ends the
            // search in this direction.
            if (board[newRow][newCol].playerPiece(player.opponentTurn())) {
                int newRow2 = stepRowA(player, newRow, direction);
                int newCol2 = stepColumnA(newCol, direction);
                if (newRow2 >= 0 && newRow2 < this.rows && newCol2 >= 0 &&
                        newCol2 < this.cols) {
                    // The landing square one step beyond, (4,4) in the example, must be on the
                    // board and empty.
                    if (board[newRow2][newCol2] == Piece.EMPTY) {
                        // Keeps the jumped piece so the board can be restored after the recursive
                        // search.
                        Piece tempCaptured;
                        tempCaptured = board[newRow][newCol];
                        // Plays the jump on the board so the recursive calls see the captured
                        // piece gone and the man on its landing square. Without this, a chain
                        // could jump the same piece twice.
                        board[newRow2][newCol2] = board[row][col];
                        board[row][col] = Piece.EMPTY;
                        board[newRow][newCol] = Piece.EMPTY;
                        // Follow-up captures form their own list, which becomes the children of
                        // this Move.
                        ArrayList newMoves = new ArrayList();
                        for (Object obj : allowedDirections) {
                            Direction allowedDirection = (Direction) obj;
                            // The same length rule applies inside the recursion, so each level
                            // keeps only its longest continuations when capture is mandatory.
                            newMoves = captureChainA(player, newRow2, newCol2, allowedDirection, newMoves);
                        }
                        // The two booleans record whether the captured piece and the piece on the
                        // landing square are kings. Here the mover is never promoted mid-chain, so
                        // the second is the man's own state.
                        tempMove = new Move(row, col, newRow2, newCol2,
                                newRow, newCol, tempCaptured.king(), board[newRow2][newCol2].king(),
                                newMoves);
                        // Undoes the trial jump in reverse order, leaving the board exactly as on
                        // entry.
                        board[newRow][newCol] = tempCaptured;
                        board[row][col] = board[newRow2][newCol2];
                        board[newRow2][newCol2] = Piece.EMPTY;
                    }
                }
            }
        }
        // Merge rule under mandatory capture: a Move whose capture length differs from the list
        // head either replaces the whole list, if longer, or is dropped. Equal lengths are
        // appended. For example, a head of length 1 and a new Move of length 3 give a one-element
        // list; a new length of 1 against a head of 2 is discarded.
        if (tempMove != null) {
            if (moves.size() != 0 && tempMove.getCaptureLength() !=
                    ((Move) moves.get(0)).getCaptureLength()
                    && mandatoryCapture) {
                // Assumes all entries share the head's length, which this rule maintains as long
                // as every addition goes through it.
                if (((Move) moves.get(0)).getCaptureLength() <
                        tempMove.getCaptureLength()) {
                    moves = MoveLists.listOf(tempMove);
                }
            } else {
                // Also reached when the list is empty or capture is optional, in which case every
                // capture is kept.
                moves.add(tempMove);
            }
        }
        return moves;
    }

    /**
     * Case 1 man capture. It jumps only forward, continues only forward, and stops the chain as
     * soon as the man lands on its promotion row.
     */
    public ArrayList captureChainB(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        Move tempMove = null;
        // Steps with the C helpers, matching the rest of the case 1 branch.
        int newRow = stepRowC(player, row, direction);
        int newCol = stepColumnC(col, direction);
        if (newRow >= 0 && newRow < this.rows && newCol >= 0 &&
                newCol < this.cols) {
            // Only an opponent piece can be jumped, and only with an empty landing square beyond
            // it.
            if (board[newRow][newCol].playerPiece(player.opponentTurn())) {
                int newRow2 = stepRowC(player, newRow, direction);
                int newCol2 = stepColumnC(newCol, direction);
                if (newRow2 >= 0 && newRow2 < this.rows && newCol2 >= 0 &&
                        newCol2 < this.cols) {
                    if (board[newRow2][newCol2] == Piece.EMPTY) {
                        Piece tempCaptured;
                        tempCaptured = board[newRow][newCol];
                        // Plays the trial jump so the recursion sees the updated position, and
                        // undoes it after the Move is built.
                        board[newRow2][newCol2] = board[row][col];
                        board[row][col] = Piece.EMPTY;
                        board[newRow][newCol] = Piece.EMPTY;
                        ArrayList newMoves = new ArrayList();
                        // Landing on the promotion row ends the chain: a PLAYER_TWO man on row 0
                        // or a PLAYER_ONE man on rows - 1 gets no follow-up search, so the Move
                        // has no children.
                        if (newRow2 != 0 || board[newRow2][newCol2] !=
                                Piece.PLAYER_TWO) {
                            if (newRow2 != this.rows - 1 || board[newRow2][newCol2] !=
                                    Piece.PLAYER_ONE) {
                                // Continuations stay on the two forward diagonals, as in
                                // generateMoves for this branch.
                                newMoves = captureChainB(player, newRow2, newCol2,
                                        Direction.LEFT_FORWARD, newMoves);
                                newMoves = captureChainB(player, newRow2, newCol2,
                                        Direction.RIGHT_FORWARD, newMoves);
                            }
                        }
                        // The Move is built while the board still shows the jump, so its king
                        // flags come from the current pieces.
                        tempMove = new Move(row, col, newRow2, newCol2,
                                newRow, newCol, tempCaptured.king(), board[newRow2][newCol2].king(),
                                newMoves);
                        board[newRow][newCol] = tempCaptured;
                        board[row][col] = board[newRow2][newCol2];
                        board[newRow2][newCol2] = Piece.EMPTY;
                    }
                }
            }
        }
        // There is no length comparison here; every man capture is appended, unless mandatory
        // capture is on and the list is led by a king capture.
        if (tempMove != null) {
            if (moves.size() != 0 &&
                    ((Move) moves.get(0)).isCaptureByKing() && mandatoryCapture) {
                // a list led by a king capture is left unchanged
            } else
                moves.add(tempMove);
        }
        return moves;
    }

    /**
     * Case 2 man capture. It follows the same steps and the same longest-capture merge as
     * captureChainA, but uses the D step helpers and allowedDirectionsB.
     */
    public ArrayList captureChainC(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        Move tempMove = null;
        int newRow = stepRowD(player, row, direction);
        int newCol = stepColumnD(col, direction);
        // Follow-ups may go in every direction except straight back.
        ArrayList allowedDirections = allowedDirectionsB(direction);
        if (newRow >= 0 && newRow < this.rows && newCol >= 0 &&
                newCol < this.cols) {
            // Requires an opponent piece next to the man and an empty, on-board square beyond it.
            if (board[newRow][newCol].playerPiece(player.opponentTurn())) {
                int newRow2 = stepRowD(player, newRow, direction);
                int newCol2 = stepColumnD(newCol, direction);
                if (newRow2 >= 0 && newRow2 < this.rows && newCol2 >= 0 &&
                        newCol2 < this.cols) {
                    if (board[newRow2][newCol2] == Piece.EMPTY) {
                        Piece tempCaptured;
                        tempCaptured = board[newRow][newCol];
                        // Plays the trial jump for the recursive search and undoes it after the
                        // Move is built.
                        board[newRow2][newCol2] = board[row][col];
                        board[row][col] = Piece.EMPTY;
                        board[newRow][newCol] = Piece.EMPTY;
                        ArrayList newMoves = new ArrayList();
                        for (Object obj : allowedDirections) {
                            Direction allowedDirection = (Direction) obj;
                            // Recursion keeps only the longest continuations at each level when
                            // capture is mandatory.
                            newMoves = captureChainC(player, newRow2, newCol2,
                                    allowedDirection, newMoves);
                        }
                        tempMove = new Move(row, col, newRow2, newCol2,
                                newRow, newCol, tempCaptured.king(), board[newRow2][newCol2].king(),
                                newMoves);
                        board[newRow][newCol] = tempCaptured;
                        board[row][col] = board[newRow2][newCol2];
                        board[newRow2][newCol2] = Piece.EMPTY;
                    }
                }
            }
        }
        // Under mandatory capture, a longer chain replaces the list, a shorter one is dropped, and
        // equal lengths are appended.
        if (tempMove != null) {
            if (moves.size() != 0 && tempMove.getCaptureLength() !=
                    ((Move) moves.get(0)).getCaptureLength()
                    && mandatoryCapture) {
                if (((Move) moves.get(0)).getCaptureLength() <
                        tempMove.getCaptureLength()) {
                    moves = MoveLists.listOf(tempMove);
                }
            } else {
                moves.add(tempMove);
            }
        }
        return moves;
    }

    /**
     * Case 3 man capture. It appends every legal jump with no length filter. When a jump ends on
     * the man's last row, the chain goes on with king rules from there.
     */
    public ArrayList captureChainD(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        Move tempMove = null;
        // Steps with the E helpers, matching the rest of the case 3 branch.
        int newRow = stepRowE(player, row, direction);
        int newCol = stepColumnE(col, direction);
        // Continuations may go in any direction except back along direction.
        ArrayList allowedDirections = allowedDirectionsC(direction);
        if (newRow >= 0 && newRow < this.rows && newCol >= 0 &&
                newCol < this.cols) {
            // Requires an opponent piece next to the man and an empty, on-board square beyond it.
            if (board[newRow][newCol].playerPiece(player.opponentTurn())) {
                int newRow2 = stepRowE(player, newRow, direction);
                int newCol2 = stepColumnE(newCol, direction);
                if (newRow2 >= 0 && newRow2 < this.rows && newCol2 >= 0 &&
                        newCol2 < this.cols) {
                    if (board[newRow2][newCol2] == Piece.EMPTY) {
                        Piece tempCaptured;
                        tempCaptured = board[newRow][newCol];
                        // Plays the trial jump; both branches below restore the start square and
                        // the shared tail restores the rest.
                        board[newRow2][newCol2] = board[row][col];
                        board[row][col] = Piece.EMPTY;
                        board[newRow][newCol] = Piece.EMPTY;
                        ArrayList<Move> newMoves = new ArrayList();
                        // True unless the man has just reached its own promotion row: row 0 for
                        // PLAYER_TWO, rows - 1 for PLAYER_ONE.
                        if ((newRow2 != 0 || board[newRow2][newCol2] !=
                                Piece.PLAYER_TWO)
                                && (newRow2 != this.rows - 1 || board[newRow2][newCol2] !=
                                Piece.PLAYER_ONE)) {
                            for (Object obj : allowedDirections) {
                                Direction allowedDirection = (Direction) obj;
                                // The result is not reassigned. This relies on captureChainD
                                // always adding into the list it is given and returning that same
                                // list.
                                captureChainD(player, newRow2, newCol2,
                                        allowedDirection, newMoves);
                            }
                            tempMove = new Move(row, col, newRow2, newCol2,
                                    newRow, newCol, tempCaptured.king(), board[newRow2][newCol2].king(),
                                    newMoves);
                            // Puts the man back on its start square. The jumped piece and the
                            // landing square are restored after the branch.
                            board[row][col] = board[newRow2][newCol2];
                        } else {
                            // reached the last row mid-capture: the chain continues as a king
                            Piece reachedPiece = board[newRow2][newCol2];
                            // Crowns the piece on the board only for the king search, so the
                            // follow-ups are flying-king captures. The Move built next records the
                            // capturing piece as a king.
                            board[newRow2][newCol2] = reachedPiece.kingPiece();
                            for (Object obj : allowedDirections) {
                                Direction allowedDirection = (Direction) obj;
                                // As in the other branch, this relies on kingCaptureChainD adding
                                // into newMoves in place.
                                kingCaptureChainD(player, newRow2, newCol2,
                                        allowedDirection, newMoves);
                            }
                            tempMove = new Move(row, col, newRow2, newCol2,
                                    newRow, newCol, tempCaptured.king(), board[newRow2][newCol2].king(),
                                    newMoves);
                            // Restores the uncrowned man on the start square, so the trial
                            // crowning does not survive generation.
                            board[row][col] = reachedPiece;
                        }
                        board[newRow][newCol] = tempCaptured;
                        board[newRow2][newCol2] = Piece.EMPTY;
                    }
                }
            }
        }
        // All captures are kept regardless of length or captured kings.
        if (tempMove != null)
            moves.add(tempMove);
        return moves;
    }

    /**
     * Default-branch man capture. It jumps only forward and stops a chain on the promotion row.
     * Under mandatory capture it keeps the longest chains and, among equal lengths, those taking
     * the most kings.
     */
    public ArrayList captureChainE(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        Move tempMove = null;
        // Steps with the B helpers, matching the rest of the default branch.
        int newRow = stepRowB(player, row, direction);
        int newCol = stepColumnB(col, direction);
        if (newRow >= 0 && newRow < this.rows && newCol >= 0 &&
                newCol < this.cols) {
            // Requires an opponent piece next to the man and an empty, on-board square beyond it.
            if (board[newRow][newCol].playerPiece(player.opponentTurn())) {
                int newRow2 = stepRowB(player, newRow, direction);
                int newCol2 = stepColumnB(newCol, direction);
                if (newRow2 >= 0 && newRow2 < this.rows && newCol2 >= 0 &&
                        newCol2 < this.cols) {
                    if (board[newRow2][newCol2] == Piece.EMPTY) {
                        Piece tempCaptured;
                        tempCaptured = board[newRow][newCol];
                        // Plays the trial jump for the recursive search and undoes it after the
                        // Move is built.
                        board[newRow2][newCol2] = board[row][col];
                        board[row][col] = Piece.EMPTY;
                        board[newRow][newCol] = Piece.EMPTY;
                        ArrayList newMoves = new ArrayList();
                        // A man landing on its promotion row gets no follow-ups, so its chain ends
                        // there.
                        if (newRow2 != 0 || board[newRow2][newCol2] !=
                                Piece.PLAYER_TWO) {
                            if (newRow2 != this.rows - 1 || board[newRow2][newCol2] !=
                                    Piece.PLAYER_ONE) {
                                // Continuations stay on the two forward diagonals, and the
                                // recursion applies the same ranking at each level.
                                newMoves = captureChainE(player, newRow2, newCol2,
                                        Direction.LEFT_FORWARD, newMoves);
                                newMoves = captureChainE(player, newRow2, newCol2,
                                        Direction.RIGHT_FORWARD, newMoves);
                            }
                        }
                        tempMove = new Move(row, col, newRow2, newCol2,
                                newRow, newCol, tempCaptured.king(), board[newRow2][newCol2].king(),
                                newMoves);
                        board[newRow][newCol] = tempCaptured;
                        board[row][col] = board[newRow2][newCol2];
                        board[newRow2][newCol2] = Piece.EMPTY;
                    }
                }
            }
        }
        if (tempMove != null) {
            // Ranking under mandatory capture against the list head. For example, with a head of
            // length 2 taking 0 kings, a new Move of length 2 taking 1 king replaces the list. A
            // new length 2 taking 0 kings is appended. A new length 1 is dropped.
            if (moves.size() != 0 && mandatoryCapture) {
                if (tempMove.getCaptureLength() ==
                        ((Move) moves.get(0)).getCaptureLength()) {
                    // Equal length: more captured kings wins outright, and fewer captured kings is
                    // discarded.
                    if (tempMove.getCapturedKings() >
                            ((Move) moves.get(0)).getCapturedKings()) {
                        moves = MoveLists.listOf(tempMove);
                    } else if (tempMove.getCapturedKings() ==
                            ((Move) moves.get(0)).getCapturedKings()) {
                        moves.add(tempMove);
                    }
                } else if (((Move) moves.get(0)).getCaptureLength() <
                        tempMove.getCaptureLength()) {
                    // A strictly longer chain replaces the whole list whatever its king count.
                    moves = MoveLists.listOf(tempMove);
                }
            } else {
                // With an empty list or optional capture, every capture is kept.
                moves.add(tempMove);
            }
        }
        return moves;
    }

    /**
     * Case 0 king capture. The king slides along direction to the first opponent piece, then tries
     * every empty square beyond it as a landing square. Each landing gets its own Move with
     * recursively found follow-ups, merged into moves by the longest-capture rule.
     */
    public ArrayList kingCaptureChainA(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        Move tempMove;
        ArrayList colMoves;
        int newRow = stepRowA(player, row, direction);
        int newCol = stepColumnA(col, direction);
        // Despite its name, colMoves holds the directions follow-ups may take: every direction but
        // the reverse of direction.
        colMoves = allowedDirectionsA(direction);
        // Walks the diagonal from the square next to the king to the edge.
        while (newRow < rows && newRow >= 0 && newCol < this.cols && newCol >= 0) {
            // An own piece blocks the line, so there is no capture this way.
            if (board[newRow][newCol].playerPiece(player)) {
                break;
            }
            // The first non-empty square that is not an own piece is the piece to capture. Only
            // one piece per line is considered, because the outer loop breaks after it.
            if (board[newRow][newCol] != Piece.EMPTY) {
                int newRow2 = stepRowA(player, newRow, direction);
                int newCol2 = stepColumnA(newCol, direction);
                // Each empty square beyond the captured piece is a possible landing. The scan
                // stops at the first occupied square, so two pieces in a row cannot be jumped.
                while (newRow2 < rows && newRow2 >= 0 && newCol2 < this.cols && newCol2 >= 0) {
                    if (board[newRow2][newCol2] != Piece.EMPTY) {
                        break;
                    }
                    Piece tempCaptured;
                    tempCaptured = board[newRow][newCol];
                    // Plays the trial capture from the king's original square to this landing
                    // square so the recursion sees the new position.
                    board[newRow2][newCol2] = board[row][col];
                    board[row][col] = Piece.EMPTY;
                    board[newRow][newCol] = Piece.EMPTY;
                    ArrayList<Move> newMoves = new ArrayList();
                    // Follow-ups are searched from the landing square in every direction but back,
                    // each call merging into newMoves.
                    for (Object obj : colMoves) {
                        Direction allowedDirection = (Direction) obj;
                        newMoves = kingCaptureChainA(player, newRow2, newCol2,
                                allowedDirection, newMoves);
                    }
                    tempMove = new Move(row, col, newRow2, newCol2,
                            newRow, newCol, tempCaptured.king(), board[newRow2][newCol2].king(),
                            newMoves);
                    // Same merge as captureChainA, applied per landing square. moves may be
                    // replaced by a new list mid-loop, and later landings merge into the
                    // replacement.
                    if (moves.size() != 0) {
                        if (tempMove.getCaptureLength() !=
                                ((Move) moves.get(0)).getCaptureLength()
                                && mandatoryCapture) {
                            if (((Move) moves.get(0)).getCaptureLength() <
                                    tempMove.getCaptureLength()) {
                                moves = MoveLists.listOf(tempMove);
                            }
                        } else {
                            moves.add(tempMove);
                        }
                    } else {
                        moves.add(tempMove);
                    }
                    // Restores the board before trying the next landing square further along the
                    // line.
                    board[newRow][newCol] = tempCaptured;
                    board[row][col] = board[newRow2][newCol2];
                    board[newRow2][newCol2] = Piece.EMPTY;
                    // Advances the landing square by one diagonal step.
                    newRow2 = stepRowA(player, newRow2, direction);
                    newCol2 = stepColumnA(newCol2, direction);
                }
                // After handling the first capturable piece, the line is finished.
                break;
            }
            // Skips over empty squares until a piece or the edge is met.
            newRow = stepRowA(player, newRow, direction);
            newCol = stepColumnA(newCol, direction);
        }
        return moves;
    }

    /**
     * Case 1 king capture. It finds flying-king jumps as kingCaptureChainA does, collecting them
     * first in colMoves. When capture is mandatory, those king captures then take priority over
     * men's captures already in moves.
     */
    public ArrayList kingCaptureChainB(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        Move tempMove;
        // Holds this call's king captures before they are merged into moves.
        ArrayList<Move> colMoves = new ArrayList();
        int newRow = stepRowC(player, row, direction);
        int newCol = stepColumnC(col, direction);
        // Follow-ups may go in every direction except back along direction.
        ArrayList allowedDirections = allowedDirectionsB(direction);
        while (newRow < rows && newRow >= 0 && newCol < this.cols && newCol >= 0) {
            if (board[newRow][newCol].playerPiece(player)) {
                break;
            }
            // Empty squares are skipped until the king meets a piece or the edge.
            if (board[newRow][newCol] == Piece.EMPTY) {
                newRow = stepRowC(player, newRow, direction);
                newCol = stepColumnC(newCol, direction);
                continue;
            }
            // Tries every empty landing square beyond the first opponent piece, stopping at the
            // first occupied square.
            int newRow2 = stepRowC(player, newRow, direction);
            int newCol2 = stepColumnC(newCol, direction);
            while (newRow2 < this.rows && newRow2 >= 0 && newCol2 < this.cols && newCol2 >= 0) {
                if (board[newRow2][newCol2] != Piece.EMPTY) {
                    break;
                }
                Piece tempCaptured;
                tempCaptured = board[newRow][newCol];
                // Plays the trial capture so the recursion sees the position after it, and undoes
                // it afterwards.
                board[newRow2][newCol2] = board[row][col];
                board[row][col] = Piece.EMPTY;
                board[newRow][newCol] = Piece.EMPTY;
                ArrayList<Move> newMoves = new ArrayList();
                for (Object obj : allowedDirections) {
                    Direction allowedDirection = (Direction) obj;
                    newMoves = kingCaptureChainB(player, newRow2, newCol2,
                            allowedDirection, newMoves);
                }
                tempMove = new Move(row, col, newRow2, newCol2,
                        newRow, newCol, tempCaptured.king(), board[newRow2][newCol2].king(),
                        newMoves);
                // Merge into colMoves under mandatory capture when lengths differ. A head of
                // length 1 is replaced by the new Move. Otherwise a new Move longer than 1 is
                // appended. For example, [1] plus 3 gives [3], then adding 2 gives [3, 2], while
                // adding 1 to [3] drops it.
                if (colMoves.size() != 0 &&
                        ((Move) colMoves.get(0)).getCaptureLength() !=
                                tempMove.getCaptureLength() && mandatoryCapture) {
                    if (((Move) colMoves.get(0)).getCaptureLength() ==
                            1) {
                        colMoves = MoveLists.listOf(tempMove);
                    } else if (tempMove.getCaptureLength() > 1) {
                        colMoves.add(tempMove);
                    }
                } else {
                    // Equal lengths, an empty colMoves or optional capture: the Move is simply
                    // appended.
                    colMoves.add(tempMove);
                }
                board[newRow][newCol] = tempCaptured;
                board[row][col] = board[newRow2][newCol2];
                board[newRow2][newCol2] = Piece.EMPTY;
                newRow2 = stepRowC(player, newRow2, direction);
                newCol2 = stepColumnC(newCol2, direction);
            }
            // Only the first opponent piece on the line is considered.
            break;
        }
        // If capture is mandatory and moves is led by a capture not made by a king, a non-empty
        // colMoves replaces moves entirely, discarding the men's captures. Otherwise the king
        // captures are appended.
        if (moves.size() != 0 &&
                !((Move) moves.get(0)).isCaptureByKing() && mandatoryCapture) {
            if (colMoves.size() > 0) {
                moves = colMoves;
            }
        } else {
            moves.addAll(colMoves);
        }
        return moves;
    }

    /**
     * Case 2 king capture. It has the same structure and longest-capture merge as
     * kingCaptureChainA, using the D step helpers and allowedDirectionsB.
     */
    public ArrayList kingCaptureChainC(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        Move tempMove;
        ArrayList colMoves;
        int newRow = stepRowD(player, row, direction);
        int newCol = stepColumnD(col, direction);
        // As in kingCaptureChainA, colMoves holds the allowed follow-up directions, not moves.
        colMoves = allowedDirectionsB(direction);
        while (newRow < rows && newRow >= 0 && newCol < this.cols && newCol >= 0) {
            if (board[newRow][newCol].playerPiece(player)) {
                break;
            }
            // Handles the first non-empty, non-own square as the piece to capture, then stops
            // scanning the line.
            if (board[newRow][newCol] != Piece.EMPTY) {
                int newRow2 = stepRowD(player, newRow, direction);
                int newCol2 = stepColumnD(newCol, direction);
                // Each empty square beyond that piece, up to the first occupied square or the
                // edge, is a separate landing.
                while (newRow2 < rows && newRow2 >= 0 && newCol2 < this.cols && newCol2 >= 0) {
                    if (board[newRow2][newCol2] != Piece.EMPTY) {
                        break;
                    }
                    Piece tempCaptured;
                    tempCaptured = board[newRow][newCol];
                    // Plays the trial capture for the recursive search and restores it before the
                    // next landing.
                    board[newRow2][newCol2] = board[row][col];
                    board[row][col] = Piece.EMPTY;
                    board[newRow][newCol] = Piece.EMPTY;
                    ArrayList<Move> newMoves = new ArrayList();
                    for (Object obj : colMoves) {
                        Direction allowedDirection = (Direction) obj;
                        newMoves = kingCaptureChainC(player, newRow2, newCol2,
                                allowedDirection, newMoves);
                    }
                    tempMove = new Move(row, col, newRow2, newCol2,
                            newRow, newCol, tempCaptured.king(), board[newRow2][newCol2].king(),
                            newMoves);
                    // Each landing's Move is merged straight into moves. A longer chain replaces
                    // the list, a shorter one is dropped and equal lengths are appended when
                    // capture is mandatory.
                    if (moves.size() != 0) {
                        if (tempMove.getCaptureLength() !=
                                ((Move) moves.get(0)).getCaptureLength()
                                && mandatoryCapture) {
                            if (((Move) moves.get(0)).getCaptureLength() <
                                    tempMove.getCaptureLength()) {
                                moves = MoveLists.listOf(tempMove);
                            }
                        } else {
                            moves.add(tempMove);
                        }
                    } else {
                        moves.add(tempMove);
                    }
                    board[newRow][newCol] = tempCaptured;
                    board[row][col] = board[newRow2][newCol2];
                    board[newRow2][newCol2] = Piece.EMPTY;
                    newRow2 = stepRowD(player, newRow2, direction);
                    newCol2 = stepColumnD(newCol2, direction);
                }
                break;
            }
            newRow = stepRowD(player, newRow, direction);
            newCol = stepColumnD(newCol, direction);
        }
        return moves;
    }

    /**
     * Case 3 king capture. It finds flying-king jumps, filters them within colMoves, and appends
     * them all to moves, so men's and kings' captures are kept together.
     */
    public ArrayList kingCaptureChainD(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        ArrayList colMoves = new ArrayList();
        int newRow = stepRowE(player, row, direction);
        int newCol = stepColumnE(col, direction);
        // Follow-ups may go in every direction except back along direction.
        ArrayList allowedDirections = allowedDirectionsC(direction);
        while (newRow < rows && newRow >= 0 && newCol < this.cols && newCol >= 0) {
            if (board[newRow][newCol].playerPiece(player)) {
                break;
            }
            // Empty squares are skipped until the king meets a piece or the edge.
            if (board[newRow][newCol] == Piece.EMPTY) {
                newRow = stepRowE(player, newRow, direction);
                newCol = stepColumnE(newCol, direction);
                continue;
            }
            // Tries every empty landing square beyond the first opponent piece, stopping at the
            // first occupied one.
            int newRow2 = stepRowE(player, newRow, direction);
            int newCol2 = stepColumnE(newCol, direction);
            while (newRow2 < this.rows && newRow2 >= 0 && newCol2 < this.cols && newCol2 >= 0) {
                if (board[newRow2][newCol2] != Piece.EMPTY) {
                    break;
                }
                Piece tempCaptured;
                tempCaptured = board[newRow][newCol];
                // Plays the trial capture so the recursion sees the position after it, and undoes
                // it afterwards.
                board[newRow2][newCol2] = board[row][col];
                board[row][col] = Piece.EMPTY;
                board[newRow][newCol] = Piece.EMPTY;
                ArrayList<Move> newMoves = new ArrayList();
                for (Object obj : allowedDirections) {
                    Direction allowedDirection = (Direction) obj;
                    // The return value is ignored. This works because kingCaptureChainD always
                    // appends into the list passed in and returns it.
                    kingCaptureChainD(player, newRow2, newCol2,
                            allowedDirection, newMoves);
                }
                Move testMove = new Move(row, col, newRow2, newCol2,
                        newRow, newCol, tempCaptured.king(), board[newRow2][newCol2].king(),
                        newMoves);
                // The same filter as in kingCaptureChainB: a length-1 head is replaced by a longer
                // Move, and otherwise only Moves longer than 1 are added when lengths differ.
                if (colMoves.size() != 0 &&
                        ((Move) colMoves.get(0)).getCaptureLength() !=
                                testMove.getCaptureLength() && mandatoryCapture) {
                    if (((Move) colMoves.get(0)).getCaptureLength() ==
                            1) {
                        colMoves = MoveLists.listOf(testMove);
                    } else if (testMove.getCaptureLength() > 1) {
                        colMoves.add(testMove);
                    }
                } else {
                    colMoves.add(testMove);
                }
                board[newRow][newCol] = tempCaptured;
                board[row][col] = board[newRow2][newCol2];
                board[newRow2][newCol2] = Piece.EMPTY;
                newRow2 = stepRowE(player, newRow2, direction);
                newCol2 = stepColumnE(newCol2, direction);
            }
            // Only the first opponent piece on the line is considered.
            break;
        }
        // Always appends into the caller's list and returns that list, which the ignored-return
        // calls above depend on.
        moves.addAll(colMoves);
        return moves;
    }

    /**
     * Default-branch king capture. It finds flying-king jumps and ranks each against the list head
     * by capture length and then by captured kings, the same way captureChainE does.
     */
    public ArrayList kingCaptureChainE(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        Move tempMove;
        int newRow = stepRowB(player, row, direction);
        int newCol = stepColumnB(col, direction);
        // Follow-ups may go in every direction except back along direction.
        ArrayList allowedDirections = allowedDirectionsA(direction);
        while (newRow < rows && newRow >= 0 && newCol < this.cols && newCol >= 0) {
            if (board[newRow][newCol].playerPiece(player)) {
                break;
            }
            // The first non-empty, non-own square is the piece to capture; after it, the line is
            // finished.
            if (board[newRow][newCol] != Piece.EMPTY) {
                int newRow2 = stepRowB(player, newRow, direction);
                int newCol2 = stepColumnB(newCol, direction);
                // Each empty square beyond that piece, up to the first occupied square or the
                // edge, gives a separate Move.
                while (newRow2 < rows && newRow2 >= 0 && newCol2 < this.cols && newCol2 >= 0) {
                    if (board[newRow2][newCol2] != Piece.EMPTY) {
                        break;
                    }
                    Piece tempCaptured;
                    tempCaptured = board[newRow][newCol];
                    // Plays the trial capture for the recursive search and restores it before the
                    // next landing.
                    board[newRow2][newCol2] = board[row][col];
                    board[row][col] = Piece.EMPTY;
                    board[newRow][newCol] = Piece.EMPTY;
                    ArrayList<Move> newMoves = new ArrayList();
                    for (Object obj : allowedDirections) {
                        Direction allowedDirection = (Direction) obj;
                        newMoves = kingCaptureChainE(player, newRow2, newCol2,
                                allowedDirection, newMoves);
                    }
                    tempMove = new Move(row, col, newRow2, newCol2,
                            newRow, newCol, tempCaptured.king(), board[newRow2][newCol2].king(),
                            newMoves);
                    // Under mandatory capture, an equal-length Move with more captured kings
                    // replaces the list and one with the same number is appended. A longer Move
                    // replaces the list, and anything else is dropped. For example, with a head of
                    // length 2 taking 1 king, a new length 2 taking 0 kings is discarded.
                    if (moves.size() != 0 && mandatoryCapture) {
                        if (tempMove.getCaptureLength() ==
                                ((Move) moves.get(0)).getCaptureLength()) {
                            if (tempMove.getCapturedKings() >
                                    ((Move) moves.get(0)).getCapturedKings()) {
                                moves = MoveLists.listOf(tempMove);
                            } else if (tempMove.getCapturedKings() ==
                                    ((Move) moves.get(0)).getCapturedKings()) {
                                moves.add(tempMove);
                            }
                        } else if (((Move) moves.get(0)).getCaptureLength() <
                                tempMove.getCaptureLength()) {
                            moves = MoveLists.listOf(tempMove);
                        }
                    } else {
                        moves.add(tempMove);
                    }
                    board[newRow][newCol] = tempCaptured;
                    board[row][col] = board[newRow2][newCol2];
                    board[newRow2][newCol2] = Piece.EMPTY;
                    newRow2 = stepRowB(player, newRow2, direction);
                    newCol2 = stepColumnB(newCol2, direction);
                }
                break;
            }
            newRow = stepRowB(player, newRow, direction);
            newCol = stepColumnB(newCol, direction);
        }
        return moves;
    }

    /**
     * Adds a plain king move for every empty square along direction, stopping at the first piece
     * or the board edge. Used by the case 2 branch, it steps with the D helpers and adds to moves
     * in place.
     */
    public void kingSlideA(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        int newRow = stepRowD(player, row, direction);
        int newCol = stepColumnD(col, direction);
        while (newRow < this.rows && newRow >= 0 && newCol < this.cols && newCol >= 0) {
            // Any piece, own or opponent, ends the slide; captures are found by the capture
            // helpers instead. From (0,0) going forward for PLAYER_ONE, empty (1,1) and (2,2),
            // then a piece on (3,3), give two moves.
            if (board[newRow][newCol] != Piece.EMPTY) {
                break;
            }
            moves.add(new Move(row, col, newRow, newCol, -1, -1, false, false, new ArrayList()));
            newRow = stepRowD(player, newRow, direction);
            newCol = stepColumnD(newCol, direction);
        }
    }

    /**
     * Same sliding walk as kingSlideA, stepping with the E helpers for the case 3 branch.
     */
    public void kingSlideB(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        int newRow = stepRowE(player, row, direction);
        int newCol = stepColumnE(col, direction);
        while (newRow < this.rows && newRow >= 0 && newCol < this.cols && newCol >= 0) {
            if (board[newRow][newCol] != Piece.EMPTY) {
                break;
            }
            moves.add(new Move(row, col, newRow, newCol, -1, -1, false, false, new ArrayList()));
            newRow = stepRowE(player, newRow, direction);
            newCol = stepColumnE(newCol, direction);
        }
    }

    /**
     * Same sliding walk as kingSlideA, stepping with the B helpers for the default branch.
     */
    public void kingSlideC(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        int newRow = stepRowB(player, row, direction);
        int newCol = stepColumnB(col, direction);
        while (newRow < this.rows && newRow >= 0 && newCol < this.cols && newCol >= 0) {
            if (board[newRow][newCol] != Piece.EMPTY) {
                break;
            }
            moves.add(new Move(row, col, newRow, newCol, -1, -1, false, false, new ArrayList()));
            newRow = stepRowB(player, newRow, direction);
            newCol = stepColumnB(newCol, direction);
        }
    }

    /**
     * Same sliding walk as kingSlideA, stepping with the A helpers for the case 0 branch.
     */
    public void kingSlideD(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        int newRow = stepRowA(player, row, direction);
        int newCol = stepColumnA(col, direction);
        while (newRow < this.rows && newRow >= 0 && newCol < this.cols && newCol >= 0) {
            if (board[newRow][newCol] != Piece.EMPTY) {
                break;
            }
            moves.add(new Move(row, col, newRow, newCol, -1, -1, false, false, new ArrayList()));
            newRow = stepRowA(player, newRow, direction);
            newCol = stepColumnA(newCol, direction);
        }
    }

    /**
     * Same sliding walk as kingSlideA, stepping with the C helpers for the case 1 branch.
     */
    public void kingSlideE(
            Player player,
            int row,
            int col,
            Direction direction,
            ArrayList moves) {
        int newRow = stepRowC(player, row, direction);
        int newCol = stepColumnC(col, direction);
        while (newRow < this.rows && newRow >= 0 && newCol < this.cols && newCol >= 0) {
            if (board[newRow][newCol] != Piece.EMPTY) {
                break;
            }
            moves.add(new Move(row, col, newRow, newCol, -1, -1, false, false, new ArrayList()));
            newRow = stepRowC(player, newRow, direction);
            newCol = stepColumnC(newCol, direction);
        }
    }

    /**
     * Lists the directions a continuing capture may take after moving along direction. Because
     * kingRule returns false, this is every Direction except direction.oppositeDirection(). Used
     * by captureChainA, kingCaptureChainA and kingCaptureChainE.
     */
    public ArrayList allowedDirectionsA(Direction direction) {
        // Read on each call rather than once, so whatever kingRule returns at that moment decides
        // the filter.
        boolean noRestriction = (Boolean) kingRule.invoke();
        ArrayList<Direction> allowedDirections = new ArrayList();
        for (Direction direction1 : Direction.values()) {
            // For example, after moving LEFT_FORWARD, the list leaves out the direction that
            // oppositeDirection returns for it.
            if (noRestriction ||
                    direction.oppositeDirection() != direction1) {
                allowedDirections.add(direction1);
            }
        }
        return allowedDirections;
    }

    /**
     * Same filter as allowedDirectionsA; used by captureChainC, kingCaptureChainB and
     * kingCaptureChainC.
     */
    public ArrayList allowedDirectionsB(Direction direction) {
        boolean noRestriction = (Boolean) kingRule.invoke();
        ArrayList<Direction> allowedDirections = new ArrayList();
        for (Direction direction1 : Direction.values()) {
            if (noRestriction ||
                    direction.oppositeDirection() != direction1) {
                allowedDirections.add(direction1);
            }
        }
        return allowedDirections;
    }

    /**
     * Same filter as allowedDirectionsA; used by captureChainD and kingCaptureChainD.
     */
    public ArrayList allowedDirectionsC(Direction direction) {
        boolean noRestriction = (Boolean) kingRule.invoke();
        ArrayList<Direction> allowedDirections = new ArrayList();
        for (Direction direction1 : Direction.values()) {
            if (noRestriction ||
                    direction.oppositeDirection() != direction1) {
                allowedDirections.add(direction1);
            }
        }
        return allowedDirections;
    }

    /**
     * Row half of a diagonal step, used by the case 0 branch. Forward is toward the player's
     * promotion row: PLAYER_ONE goes up to rows - 1 and every other player goes down to row 0. For
     * example, PLAYER_TWO on row 5 going LEFT_FORWARD reaches row 4. The result may fall outside
     * the board, and callers test it.
     */
    public static int stepRowA(
            Player player,
            int row,
            Direction direction) {
        // PLAYER_ONE starts on the low rows in setupBoard, so its forward step adds 1.
        if (player == Player.PLAYER_ONE) {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row - 1;
            }
            // A Direction outside the four cases reaches Assertions.unreachable; the shared return
            // after the if is what the compiler requires.
            Assertions.unreachable();
        } else {
            // Any player other than PLAYER_ONE moves forward by subtracting 1.
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row + 1;
            }
            Assertions.unreachable();
        }
        return 0;
    }

    /**
     * Same arithmetic as stepRowA, used by the default branch's helpers.
     */
    public static int stepRowB(
            Player player,
            int row,
            Direction direction) {
        if (player == Player.PLAYER_ONE) {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row - 1;
            }
            Assertions.unreachable();
        } else {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row + 1;
            }
            Assertions.unreachable();
        }
        return 0;
    }

    /**
     * Same arithmetic as stepRowA, used by the case 1 branch's helpers.
     */
    public static int stepRowC(
            Player player,
            int row,
            Direction direction) {
        if (player == Player.PLAYER_ONE) {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row - 1;
            }
            Assertions.unreachable();
        } else {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row + 1;
            }
            Assertions.unreachable();
        }
        return 0;
    }

    /**
     * Same arithmetic as stepRowA, used by the case 2 branch's helpers.
     */
    public static int stepRowD(
            Player player,
            int row,
            Direction direction) {
        if (player == Player.PLAYER_ONE) {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row - 1;
            }
            Assertions.unreachable();
        } else {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row + 1;
            }
            Assertions.unreachable();
        }
        return 0;
    }

    /**
     * Same arithmetic as stepRowA, used by the case 3 branch's helpers.
     */
    public static int stepRowE(
            Player player,
            int row,
            Direction direction) {
        if (player == Player.PLAYER_ONE) {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row - 1;
            }
            Assertions.unreachable();
        } else {
            switch (direction) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return row - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return row + 1;
            }
            Assertions.unreachable();
        }
        return 0;
    }
}
