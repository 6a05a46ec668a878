/*
 * Generates, applies and undoes checkers moves on the inherited board array for nine rule sets,
 * chosen by variantIndex as cases 0 to 7 plus a default branch. generateMoves scans the player's
 * pieces and gathers captures first, through recursive helpers that make a jump on the board,
 * recurse from the landing square to collect follow-up jumps into the Move, then put the three
 * squares back. Plain slides are added only when no capture was found or capture is optional.
 * applyMove and undoMove change the board and the two piece counts one Move at a time, storing the
 * captured piece and any crowning in the Move so that undoing in reverse order restores the
 * position. The row and column step helpers turn a Direction or Direction2 into coordinate
 * changes, where forward means increasing rows for PLAYER_ONE and decreasing rows for the other
 * player.
 */
package unnamed;

import com.selrivio.checkers.model.Direction;
import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Piece;
import com.selrivio.checkers.model.Player;

import java.util.ArrayList;

/**
 * The board, rows, cols, mandatoryCapture, playerOneCount, playerTwoCount and setResult used
 * throughout come from Board2. Squares are read as board[row][col], and every step helper below
 * returns a row or a column in that order. The search helpers change this shared board while they
 * run and put it back before they return, so the board should not be read by anything else during
 * a call to generateMoves.
 */
public final class AmericanCheckersBoard extends Board2 {

    /**
     * Selects the branch taken by setupBoard, generateMoves, applyMove and undoMove: 0 to 7 pick a
     * numbered case and any other value falls to the default branch. It is final and set once in a
     * constructor, so one board object keeps one rule set for its whole life.
     */
    public final int variantIndex;

    /**
     * Builds a board for variant 0, whose moves come from singleJump and one-square slides, paired
     * with GameVariant.AMERICAN_CHECKERS for the superclass.
     */
    public AmericanCheckersBoard(boolean mandatoryCapture) {
        // Assigned before the super call so the value is already in place if the superclass
        // constructor reaches an overridden method such as setupBoard, which switches on it.
        variantIndex = 0;
        super(GameVariant.AMERICAN_CHECKERS, mandatoryCapture);
    }

    /**
     * Nothing here checks that variantIndex and variant agree: the index alone decides the move
     * rules in this class, while the GameVariant is only passed on to the superclass, so callers
     * must pair them themselves.
     */
    public AmericanCheckersBoard(int variantIndex, GameVariant variant, boolean mandatoryCapture) {
        // Stored before super runs, for the same reason as in the other constructor.
        this.variantIndex = variantIndex;
        super(variant, mandatoryCapture);
    }

    /**
     * Move generation for variant 7. Men capture forward only through menJumpForward, kings
     * capture through kingCaptureChainC, and slides come last. Neither capture helper compares
     * capture lengths, so every capture found is kept, whether short or long. With mandatory
     * capture on, any capture found suppresses all slides; with it off, slides are appended after
     * the captures in the same list.
     */
    private final ArrayList collectMoves(Player player) {
        // Starting list from MoveLists; the slide test further down checks the size of this list,
        // so whatever it holds on creation counts along with the captures added to it.
        ArrayList list = MoveLists.newMoveList(player);
        // men jumps
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (board[i][j].playerPiece(player)) {
                    if(!board[i][j].king()){
                        // Men try the two forward diagonals only; menJumpForward appends to the
                        // list it is given and returns it, so the assignment keeps the same list.
                        list = menJumpForward(player, i, j, Direction.LEFT_FORWARD, list);
                        list = menJumpForward(player, i, j, Direction.RIGHT_FORWARD, list);
                    }
                }
            }
        }
        // king captures
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (board[i][j].playerPiece(player)) {
                    if(board[i][j].king()){
                        // Kings try all four diagonals; this pass runs after every man has been
                        // tried, so king captures follow man captures in the list.
                        list = kingCaptureChainC(player, i, j, Direction.LEFT_FORWARD, list);
                        list = kingCaptureChainC(player, i, j, Direction.RIGHT_FORWARD, list);
                        list = kingCaptureChainC(player, i, j, Direction.LEFT_BACKWARD, list);
                        list = kingCaptureChainC(player, i, j, Direction.RIGHT_BACKWARD, list);
                    }
                }
            }
        }
        // add slides
        if (list.size() == 0 || !mandatoryCapture) {
            // Reached when the list is still empty or capture is optional. Example: with
            // mandatoryCapture true and one man jump found, this block is skipped and the player
            // must capture; with it false, slides are added beside that jump.
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    if (board[i][j].playerPiece(player)) {
                        if (!board[i][j].king()) {
                            // Example: a PLAYER_ONE man on (2,3) steps LEFT_FORWARD to (3,2),
                            // while a PLAYER_TWO man on (5,4) steps LEFT_FORWARD to (4,3), since
                            // forward lowers the row for that player.
                            int newRow = playerRowStepC(player, i, Direction.LEFT_FORWARD);
                            int newCol = stepColumnC(j, Direction.LEFT_FORWARD);
                            // The four bounds tests come before the array read, and && stops at
                            // the first false test, so no square off the board is ever indexed.
                            if (newRow >= 0 && newRow < rows && newCol >= 0 && newCol < cols
                                    && board[newRow][newCol] == Piece.EMPTY) {
                                // A slide records -1 for the captured row and column, false for
                                // both king flags and an empty follow-up list.
                                list.add(new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                            }
                            newRow = playerRowStepC(player, i, Direction.RIGHT_FORWARD);
                            newCol = stepColumnC(j, Direction.RIGHT_FORWARD);
                            if (newRow >= 0 && newRow < rows && newCol >= 0 && newCol < cols
                                    && board[newRow][newCol] == Piece.EMPTY) {
                                list.add(new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                            }
                        }
                    }
                }
            }
            // Kings are handled in a second pass and may slide any distance along each diagonal
            // through addKingSlidesC, which appends straight into list.
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    if (board[i][j].playerPiece(player)) {
                        if (board[i][j].king()) {
                            addKingSlidesC(player, i, j, Direction.LEFT_FORWARD, list);
                            addKingSlidesC(player, i, j, Direction.RIGHT_FORWARD, list);
                            addKingSlidesC(player, i, j, Direction.LEFT_BACKWARD, list);
                            addKingSlidesC(player, i, j, Direction.RIGHT_BACKWARD, list);
                        }
                    }
                }
            }
        }
        // The list holds captures first, then men's one-square slides, then kings' long slides.
        return list;
    }

    /**
     * Column step for a Direction2, by ordinal. Ordinal 0 subtracts 1 and ordinal 1 adds 1. Ordinals
     * 2 and 3 return c unchanged. For example, c = 4 gives 3, 5, 4 and 4. Any other ordinal
     * reports unreachable and returns 0.
     */
    public static int stepColumnByHeading(int c, Direction2 h) {
        // ordinals 0 and 1 move sideways, 2 and 3 keep the column
        int ordinal = h.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2 && ordinal != 3) {
                    Assertions.unreachable();
                    c = 0;
                }
                return c;
            }
            return c + 1;
        }
        return c - 1;
    }

    /**
     * Column step for a diagonal Direction: both LEFT directions lower the column and both RIGHT
     * directions raise it, for either player, since only the row step depends on who moves.
     * Example: c = 4 gives 3 for LEFT_BACKWARD and 5 for RIGHT_FORWARD. Paired with playerRowStepA
     * in singleJump and in variant 0 of generateMoves.
     */
    public static int stepColumnA(int c, Direction dir) {
        // A null Direction makes this enum switch throw NullPointerException before any case is
        // tried, as every enum switch does.
        switch (dir) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return c - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return c + 1;
            // Reached only by a Direction constant other than the four diagonals named above.
            default:
                Assertions.unreachable();
                return 0;
        }
    }

    /**
     * Same mapping as stepColumnA; paired with playerRowStepB in collectKingJumpsA, menJumpE,
     * addKingSlidesG and variant 6 of generateMoves.
     */
    public static int stepColumnB(int c, Direction dir) {
        switch (dir) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return c - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return c + 1;
            default:
                Assertions.unreachable();
                return 0;
        }

    }

    /**
     * Same mapping as stepColumnA; paired with playerRowStepC in collectMoves, menJumpForward,
     * kingCaptureChainC and addKingSlidesC, which together serve variant 7.
     */
    public static int stepColumnC(int c, Direction dir) {
        switch (dir) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return c - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return c + 1;
            default:
                Assertions.unreachable();
                return 0;
        }

    }

    /**
     * Same mapping as stepColumnA; paired with playerRowStepD in menJumpA, kingCaptureChainB,
     * addKingSlidesB and variant 1.
     */
    public static int stepColumnD(int c, Direction dir) {
        switch (dir) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return c - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return c + 1;
            default:
                Assertions.unreachable();
                return 0;
        }

    }

    /**
     * Same mapping as stepColumnA; paired with playerRowStepE in menJumpB, kingCaptureChainD,
     * addKingSlidesD and variant 2.
     */
    public static int stepColumnE(int c, Direction dir) {
        switch (dir) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return c - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return c + 1;
            default:
                Assertions.unreachable();
                return 0;
        }

    }

    /**
     * Same mapping as stepColumnA; paired with playerRowStepF in menCaptureChainA and the variant
     * 3 slides.
     */
    public static int stepColumnF(int c, Direction dir) {
        switch (dir) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return c - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return c + 1;
            default:
                Assertions.unreachable();
                return 0;
        }

    }

    /**
     * Same mapping as stepColumnA; paired with playerRowStepG in menJumpC, kingCaptureChainE,
     * addKingSlidesE and variant 4.
     */
    public static int stepColumnG(int c, Direction dir) {
        switch (dir) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return c - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return c + 1;
            default:
                Assertions.unreachable();
                return 0;
        }
    }

    /**
     * Same mapping as stepColumnA; paired with playerRowStepH in menJumpD, kingCaptureChainF,
     * addKingSlidesF and variant 5.
     */
    public static int stepColumnH(int c, Direction dir) {
        switch (dir) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                return c - 1;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                return c + 1;
            default:
                Assertions.unreachable();
                return 0;
        }
    }

    /**
     * Lists the Direction values in declaration order, leaving out the one that
     * dir.oppositeDirection() returns, so a follow-up jump may turn but does not head straight
     * back along the line it came in on. Used by menJumpA and kingCaptureChainB. A fresh raw
     * ArrayList is built on every call, so callers may keep it without sharing.
     */
    public static ArrayList directionsExceptOppositeA(Direction dir) {
        ArrayList newDirs = new ArrayList<>();
        for (Direction d : Direction.values()) {
            // Enum constants are single instances, so != compares identity correctly;
            // oppositeDirection is called once for each value.
            if (dir.oppositeDirection() != d) {
                newDirs.add(d);
            }
        }
        return newDirs;
    }

    /**
     * Same result as directionsExceptOppositeA; used by menJumpB and kingCaptureChainD.
     */
    public static ArrayList directionsExceptOppositeB(Direction dir) {
        ArrayList newDirs = new ArrayList<>();
        for (Direction d : Direction.values()) {
            if (dir.oppositeDirection() != d) {
                newDirs.add(d);
            }
        }
        return newDirs;
    }

    /**
     * Same result as directionsExceptOppositeA; used by menJumpC and kingCaptureChainE.
     */
    public static ArrayList directionsExceptOppositeC(Direction dir) {
        ArrayList newDirs = new ArrayList<>();
        for (Direction d : Direction.values()) {
            if (dir.oppositeDirection() != d) {
                newDirs.add(d);
            }
        }
        return newDirs;
    }

    /**
     * Same result as directionsExceptOppositeA; used by menJumpD and kingCaptureChainF.
     */
    public static ArrayList directionsExceptOppositeD(Direction dir) {
        ArrayList newDirs = new ArrayList<>();
        for (Direction d : Direction.values()) {
            if (dir.oppositeDirection() != d) {
                newDirs.add(d);
            }
        }
        return newDirs;
    }

    /**
     * Same result as directionsExceptOppositeA; used by collectKingJumpsA and menJumpE.
     */
    public static ArrayList directionsExceptOppositeE(Direction dir) {
        ArrayList newDirs = new ArrayList<>();
        for (Direction d : Direction.values()) {
            if (dir.oppositeDirection() != d) {
                newDirs.add(d);
            }
        }
        return newDirs;
    }

    /**
     * Row step for a Direction2. Forward depends on the player: ordinal 2 gives r + 1 for PLAYER_ONE
     * and r - 1 for the other player, and ordinal 3 is the reverse. For example, r = 3 for
     * PLAYER_ONE gives 3, 3, 4 and 2 for ordinals 0 to 3. Combined with stepColumnByHeading, a
     * step changes either the row or the column, never both.
     */
    public static int rowAfterHeading(Player player, int r, Direction2 h) {
        // ordinals 0 and 1 keep the row, 2 and 3 move along the player's forward axis
        if (player == Player.PLAYER_ONE) {
            int ordinal = h.ordinal();
            if (ordinal != 0 && ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        return r - 1;
                    }
                    // Reached only for a heading whose ordinal is above 3, for PLAYER_ONE.
                    Assertions.unreachable();
                    return 0;
                }
                return r + 1;
            }
        } else {
            int ordinal = h.ordinal();
            if (ordinal != 0 && ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        return r + 1;
                    }
                    // Same fallback for any other player.
                    Assertions.unreachable();
                    return 0;
                }
                return r - 1;
            }
        }
        return r;
    }

    /**
     * Row step for a diagonal Direction. For PLAYER_ONE both FORWARD directions raise the row and
     * both BACKWARD directions lower it; any other player gets the reverse, since only PLAYER_ONE
     * is tested. Example: r = 5 gives 6 for PLAYER_ONE with LEFT_FORWARD and 4 for PLAYER_TWO with
     * the same direction. Paired with stepColumnA in singleJump and variant 0.
     */
    public static int playerRowStepA(Player p, int r, Direction d) {
        if (p == Player.PLAYER_ONE) {
            // The switch has no default, so an unmatched constant leaves it without returning and
            // reaches the unreachable report after the if.
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r - 1;
            }
        } else {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r + 1;
            }
        }

        // Reached only when d is none of the four diagonals named in the switches.
        Assertions.unreachable();
        return 0;
    }

    /**
     * Same mapping as playerRowStepA; paired with stepColumnB.
     */
    public static int playerRowStepB(Player player, int r, Direction d) {
        if (player == Player.PLAYER_ONE) {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r - 1;
            }
        } else {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r + 1;
            }
        }
        Assertions.unreachable();
        return 0;
    }

    /**
     * Same mapping as playerRowStepA; paired with stepColumnC.
     */
    public static int playerRowStepC(Player player, int r, Direction d) {
        if (player == Player.PLAYER_ONE) {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r - 1;
            }
        } else {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r + 1;
            }
        }
        Assertions.unreachable();
        return 0;
    }

    /**
     * Same mapping as playerRowStepA; paired with stepColumnD.
     */
    public static int playerRowStepD(Player player, int r, Direction d) {
        if (player == Player.PLAYER_ONE) {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r - 1;
            }
        } else {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r + 1;
            }
        }
        Assertions.unreachable();
        return 0;
    }

    /**
     * Same mapping as playerRowStepA; paired with stepColumnE.
     */
    public static int playerRowStepE(Player player, int r, Direction d) {
        if (player == Player.PLAYER_ONE) {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r - 1;
            }
        } else {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r + 1;
            }
        }
        Assertions.unreachable();
        return 0;
    }

    /**
     * Same mapping as playerRowStepA; paired with stepColumnF.
     */
    public static int playerRowStepF(Player player, int r, Direction d) {
        if (player == Player.PLAYER_ONE) {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r - 1;
            }
        } else {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r + 1;
            }
        }
        Assertions.unreachable();
        return 0;
    }

    /**
     * Same mapping as playerRowStepA; paired with stepColumnG.
     */
    public static int playerRowStepG(Player player, int r, Direction d) {
        if (player == Player.PLAYER_ONE) {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r - 1;
            }
        } else {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r + 1;
            }
        }
        Assertions.unreachable();
        return 0;
    }

    /**
     * Same mapping as playerRowStepA; paired with stepColumnH.
     */
    public static int playerRowStepH(Player player, int r, Direction d) {
        if (player == Player.PLAYER_ONE) {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r + 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r - 1;
            }
        } else {
            switch (d) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    return r - 1;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    return r + 1;
            }
        }
        Assertions.unreachable();
        return 0;
    }

    /**
     * Collects flying-king captures along one diagonal; when capture is
     * required, only the longest chains are kept.
     */
    public ArrayList collectKingJumpsA(Player player, int row, int col,
            Direction d, ArrayList allMoves) {
        // The scan starts one square from the king along d and follows the line with
        // playerRowStepB and stepColumnB.
        int jumpR = playerRowStepB(player, row, d);
        int jumpC = stepColumnB(col, d);

        // Follow-up directions for every landing square, computed once because d does not change
        // inside this call.
        ArrayList dirs = directionsExceptOppositeE(d);

        // Walks the diagonal past empty squares until it leaves the board or meets one of the
        // player's own pieces; only the first opposing piece met is tried, because the loop breaks
        // after its landings. Example: a PLAYER_ONE king on (0,0) going RIGHT_FORWARD passes empty
        // (1,1), finds an opponent on (2,2) and tries landings from (3,3) onward.
        while (jumpR < this.rows && jumpR >= 0 && jumpC < this.cols && jumpC >= 0
                && !this.board[jumpR][jumpC].playerPiece(player)) {

            // An empty square does not stop the king, so the scan steps on to the next one.
            if (this.board[jumpR][jumpC] == Piece.EMPTY) {
                jumpR = playerRowStepB(player, jumpR, d);
                jumpC = stepColumnB(jumpC, d);
                continue;
            }

            // The first landing candidate is the square just behind the opposing piece; if it is
            // occupied or off the board, the inner loop never runs and nothing is captured along
            // this line.
            int landingRow = playerRowStepB(player, jumpR, d);
            int landingCol = stepColumnB(jumpC, d);

            // Each empty square behind the opposing piece becomes its own capture Move, and the
            // walk stops at the first occupied square or the edge. Example: with (3,3) and (4,4)
            // empty and (5,5) occupied, two Moves are produced.
            while (landingRow < this.rows && landingRow >= 0 && landingCol < this.cols && landingCol >= 0
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                // Kept before the square is cleared so it can be put back afterwards and so the
                // Move can record whether a king was taken.
                Piece storeCapturedPiece = this.board[jumpR][jumpC];
                // The jump is made on the board before recursing, so follow-up searches see the
                // king on its landing square, its start square empty and the captured piece gone;
                // that piece can then be neither captured again nor block the king.
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpR][jumpC] = Piece.EMPTY;

                // A fresh list for each landing square keeps each Move's follow-ups apart from
                // those of the other landings.
                ArrayList newChains = new ArrayList<>();
                for (Object nd : dirs) {
                    Direction nextDir = (Direction) nd;
                    // Each call returns the list to keep, which may be a replacement list, so it
                    // is assigned back before the next direction is tried.
                    newChains = collectKingJumpsA(player, landingRow, landingCol, nextDir, newChains);
                }

                // The seventh argument says whether the captured piece was a king; the eighth
                // reads the landing square, which holds the moving piece, so it says whether the
                // mover is a king.
                Move nextMove = new Move(row, col, landingRow, landingCol, jumpR, jumpC,
                        storeCapturedPiece.king(), this.board[landingRow][landingCol].king(), newChains);

                // With capture mandatory, a Move whose capture length differs from the first
                // stored Move replaces the whole list if longer and is dropped if shorter; equal
                // length, an empty list or optional capture simply append. Example: stored lengths
                // [2, 2] and a new length 3 give [3]; a new length 1 leaves [2, 2]; a new length 2
                // gives [2, 2, 2].
                if (allMoves.size() != 0 && nextMove.getCaptureLength() != ((Move) allMoves.get(0)).getCaptureLength()
                        && this.mandatoryCapture) {
                    if (((Move) allMoves.get(0)).getCaptureLength() < nextMove.getCaptureLength()) {
                        // allMoves now names a new list, so the remaining landings in this loop
                        // and the caller, through the return value, both continue with it; the
                        // list the caller passed in is no longer updated.
                        allMoves = MoveLists.listOf(nextMove);
                    }
                } else {
                    allMoves.add(nextMove);

                }

                // Undoes the temporary jump: captured piece back, mover back on its start square,
                // landing square empty, leaving the board exactly as it was on entry.
                this.board[jumpR][jumpC] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;

                // try the next landing square behind the same captured piece
                landingRow = playerRowStepB(player, landingRow, d);
                landingCol = stepColumnB(landingCol, d);

            }
            // Only the first opposing piece on the line is tried; a piece farther along is reached
            // only as a follow-up from some landing square.
            break;
        }
        // May differ from the list passed in, so every caller assigns the result.
        return allMoves;
    }

    /**
     * Slides a king along one Direction2 heading until the edge or the first occupied square,
     * adding one Move for each empty square passed. The heading helpers change only the row or
     * only the column, so the path is a straight line along a row or a column, never a diagonal.
     * Example: a king with two empty squares and then an occupied one along a heading gets two
     * Moves. Appends into moves in place.
     */
    public void addKingSlidesByHeading(Player player, int row, int col, Direction2 h, ArrayList moves) {
        int newRow = rowAfterHeading(player, row, h);
        int newCol = stepColumnByHeading(col, h);

        while (newRow < this.rows && newRow >= 0 && newCol < this.cols && newCol >= 0
                && this.board[newRow][newCol] == Piece.EMPTY) {
            moves.add(new Move(row, col, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
            newRow = rowAfterHeading(player, newRow, h);
            newCol = stepColumnByHeading(newCol, h);
        }
    }

    /**
     * Slides a king along one diagonal with the D step helpers, adding one Move for each empty
     * square until the edge or the first occupied square; occupied squares are not captured here.
     * Example: a PLAYER_ONE king on (3,3) going LEFT_FORWARD, with (4,2) and (5,1) empty and (6,0)
     * occupied, gets two Moves. Used by variant 1 and appends into moves in place.
     */
    public void addKingSlidesB(Player player, int row, int col, Direction d, ArrayList moves) {
        int newRow = playerRowStepD(player, row, d);
        int newCol = stepColumnD(col, d);

        while (newRow < this.rows && newRow >= 0 && newCol < this.cols && newCol >= 0
                && this.board[newRow][newCol] == Piece.EMPTY) {
            moves.add(new Move(row, col, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
            newRow = playerRowStepD(player, newRow, d);
            newCol = stepColumnD(newCol, d);
        }
    }

    /**
     * Same sliding as addKingSlidesB with the C step helpers; used by collectMoves for variant 7.
     */
    public void addKingSlidesC(Player player, int row, int col, Direction d, ArrayList moves) {
        int newRow = playerRowStepC(player, row, d);
        int newCol = stepColumnC(col, d);

        while (newRow < this.rows && newRow >= 0 && newCol < this.cols && newCol >= 0
                && this.board[newRow][newCol] == Piece.EMPTY) {
            moves.add(new Move(row, col, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
            newRow = playerRowStepC(player, newRow, d);
            newCol = stepColumnC(newCol, d);
        }
    }

    /**
     * Same sliding as addKingSlidesB with the E step helpers; used by variant 2.
     */
    public void addKingSlidesD(Player player, int row, int col, Direction d, ArrayList moves) {
        int newRow = playerRowStepE(player, row, d);
        int newCol = stepColumnE(col, d);

        while (newRow < this.rows && newRow >= 0 && newCol < this.cols && newCol >= 0
                && this.board[newRow][newCol] == Piece.EMPTY) {
            moves.add(new Move(row, col, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
            newRow = playerRowStepE(player, newRow, d);
            newCol = stepColumnE(newCol, d);
        }
    }

    /**
     * Same sliding as addKingSlidesB with the G step helpers; used by variant 4.
     */
    public void addKingSlidesE(Player player, int row, int col, Direction d, ArrayList moves) {
        int newRow = playerRowStepG(player, row, d);
        int newCol = stepColumnG(col, d);

        while (newRow < this.rows && newRow >= 0 && newCol < this.cols && newCol >= 0
                && this.board[newRow][newCol] == Piece.EMPTY) {
            moves.add(new Move(row, col, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
            newRow = playerRowStepG(player, newRow, d);
            newCol = stepColumnG(newCol, d);
        }
    }

    /**
     * Same sliding as addKingSlidesB with the H step helpers; used by variant 5.
     */
    public void addKingSlidesF(Player player, int row, int col, Direction d, ArrayList moves) {
        int newRow = playerRowStepH(player, row, d);
        int newCol = stepColumnH(col, d);

        while (newRow < this.rows && newRow >= 0 && newCol < this.cols && newCol >= 0
                && this.board[newRow][newCol] == Piece.EMPTY) {
            moves.add(new Move(row, col, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
            newRow = playerRowStepH(player, newRow, d);
            newCol = stepColumnH(newCol, d);
        }
    }

    /**
     * Same sliding as addKingSlidesB with the B step helpers; used by variant 6.
     */
    public void addKingSlidesG(Player player, int row, int col, Direction d, ArrayList moves) {
        int newRow = playerRowStepB(player, row, d);
        int newCol = stepColumnB(col, d);

        while (newRow < this.rows && newRow >= 0 && newCol < this.cols && newCol >= 0
                && this.board[newRow][newCol] == Piece.EMPTY) {

            moves.add(new Move(row, col, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
            newRow = playerRowStepB(player, newRow, d);
            newCol = stepColumnB(newCol, d);
        }
    }

    /**
     * Man capture along a Direction2, used by the default branch. The jump is orthogonal: two squares
     * along a row or along the forward column. Men continue sideways or forward but not backward,
     * and a chain stops on the crowning row.
     */
    public ArrayList menJumpByHeading(Player player, int row, int col, Direction2 h, ArrayList allMoves) {
        // Stays null unless both the jump square and the landing square qualify, in which case it
        // holds the one Move built below.
        Move mv = null;
        int jumpRow = rowAfterHeading(player, row, h);
        int jumpCol = stepColumnByHeading(col, h);

        // The square next to the man must be on the board and hold a piece of
        // player.opponentTurn(); an empty square or an own piece ends the search in this heading.
        if (jumpRow >= 0 && jumpRow < this.rows && jumpCol >= 0 && jumpCol < this.cols
                && this.board[jumpRow][jumpCol].playerPiece(player.opponentTurn())) {

            int landingRow = rowAfterHeading(player, jumpRow, h);
            int landingCol = stepColumnByHeading(jumpCol, h);

            // The landing square two steps away must be on the board and empty.
            if (landingRow >= 0 && landingRow < this.rows && landingCol >= 0 && landingCol < this.cols
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                // Saved before clearing so the board can be restored and the Move can record
                // whether a king was taken.
                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                ArrayList newChain = new ArrayList<>();

                // True when a PLAYER_TWO man lands on row 0 or a PLAYER_ONE man lands on the last
                // row; kings never match, since the test compares with the plain man pieces.
                // Example: with 8 rows, a PLAYER_ONE man landing on row 7 gets no follow-ups.
                boolean endKingRow = (landingRow == 0 && this.board[landingRow][landingCol] == Piece.PLAYER_TWO)
                        || (landingRow == this.rows - 1 && this.board[landingRow][landingCol] == Piece.PLAYER_ONE);

                // While endKingRow is false the man keeps jumping from its landing square, with
                // the captured piece already off the board.
                if (!endKingRow) {
                    newChain = menJumpByHeading(player, landingRow, landingCol, Direction2.LEFT, newChain);
                    newChain = menJumpByHeading(player, landingRow, landingCol, Direction2.RIGHT, newChain);
                    newChain = menJumpByHeading(player, landingRow, landingCol, Direction2.FORWARD, newChain);
                }

                // Built after the follow-ups so newChain can be handed to the Move; the last flag
                // reads the mover from its landing square.
                mv = new Move(row, col, landingRow, landingCol, jumpRow, jumpCol, storeCapturedPiece.king(),
                        this.board[landingRow][landingCol].king(), newChain);

                // Restores captured piece, mover and landing square so the caller sees the board
                // unchanged.
                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;

            }

        }
        if (mv != null) {

            // With capture mandatory and a non-empty list, equal capture length appends, a longer
            // length replaces the whole list and a shorter length drops the Move. Example: stored
            // length 1 and a new length 2 give a one-element list holding the new Move.
            if (allMoves.size() != 0 && this.mandatoryCapture) {
                if (mv.getCaptureLength() == ((Move) allMoves.get(0)).getCaptureLength()) {
                    allMoves.add(mv);
                } else if (((Move) allMoves.get(0)).getCaptureLength() < mv.getCaptureLength()) {
                    allMoves = MoveLists.listOf(mv);
                }
            } else {
                allMoves.add(mv);
            }
        }
        // May be a new list after a replacement, so callers assign the result.
        return allMoves;
    }

    /**
     * Collects the capture chains of a man in one direction; later jumps may
     * go in any direction except straight back.
     */
    public ArrayList menJumpA(Player player, int row, int col, Direction d, ArrayList allMoves) {
        // Null unless a capture is found in direction d.
        Move mv = null;
        int jumpRow = playerRowStepD(player, row, d);
        int jumpCol = stepColumnD(col, d);

        // Follow-ups may take any direction except the reverse of d, and no crowning test stops
        // the chain, so a man reaching its last row keeps jumping if it can.
        ArrayList dirs = directionsExceptOppositeA(d);

        // The diagonal neighbour must be on the board and hold a piece of player.opponentTurn().
        if (jumpRow >= 0 && jumpRow < this.rows && jumpCol >= 0 && jumpCol < this.cols
                && this.board[jumpRow][jumpCol].playerPiece(player.opponentTurn())) {

            int landingRow = playerRowStepD(player, jumpRow, d);
            int landingCol = stepColumnD(jumpCol, d);

            if (landingRow >= 0 && landingRow < this.rows && landingCol >= 0 && landingCol < this.cols
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                // Saved so it can be restored after the recursion and so the Move can note a
                // captured king.
                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                ArrayList newChain = new ArrayList<>();
                for (Object nd : dirs) {
                    Direction nextDir = (Direction) nd;
                    // Each follow-up direction receives the current list and may return a
                    // replacement under the same length rule, so the result is assigned back.
                    newChain = menJumpA(player, landingRow, landingCol, nextDir, newChain);
                }

                // The eighth argument reads the landing square, which holds the mover during the
                // search.
                mv = new Move(row, col, landingRow, landingCol, jumpRow, jumpCol, storeCapturedPiece.king(),
                        this.board[landingRow][landingCol].king(), newChain);

                // Undoes the temporary jump before the Move is filed, so the caller's board is
                // unchanged.
                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;

            }
        }
        if (mv != null) {

            // Same length rule as collectKingJumpsA: with capture mandatory, a differing length
            // replaces the list only when longer and is dropped when shorter, while equal length,
            // an empty list or optional capture append. Example: stored length 3 and a new length
            // 1 leave the list unchanged.
            if (allMoves.size() != 0 && mandatoryCapture && mv.getCaptureLength() != ((Move) allMoves.get(0)).getCaptureLength()) {
                if (((Move) allMoves.get(0)).getCaptureLength() < mv.getCaptureLength()) {
                    allMoves = MoveLists.listOf(mv);
                }
            } else {
                allMoves.add(mv);
            }
        }

        // Callers must keep the returned list, since it may have been replaced.
        return allMoves;

    }

    /**
     * Collects the forward-only capture chains of a man; a chain stops when
     * the man reaches its crowning row.
     */
    public ArrayList menJumpForward(Player player, int row, int col, Direction d, ArrayList allMoves) {
        // Null unless a forward capture is found in direction d.
        Move mv = null;
        int jumpRow = playerRowStepC(player, row, d);
        int jumpCol = stepColumnC(col, d);

        // Only an opposing piece on the forward diagonal can be jumped; every call in this class
        // passes LEFT_FORWARD or RIGHT_FORWARD.
        if (jumpRow >= 0 && jumpRow < this.rows && jumpCol >= 0 && jumpCol < this.cols
                && this.board[jumpRow][jumpCol].playerPiece(player.opponentTurn())) {

            int landingRow = playerRowStepC(player, jumpRow, d);
            int landingCol = stepColumnC(jumpCol, d);

            if (landingRow >= 0 && landingRow < this.rows && landingCol >= 0 && landingCol < this.cols
                    && (this.board[landingRow][landingCol] == Piece.EMPTY)) {

                // Saved for restoring and for the captured-king flag of the Move.
                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                ArrayList newChain = new ArrayList<>();

                // Ends the chain on the crowning row: a PLAYER_TWO man on row 0 or a PLAYER_ONE
                // man on the last row.
                boolean endKingRow = (landingRow == 0 && this.board[landingRow][landingCol] == Piece.PLAYER_TWO)
                        || (landingRow == this.rows - 1 && this.board[landingRow][landingCol] == Piece.PLAYER_ONE);

                if (!endKingRow) {
                    // Follow-ups try the two forward diagonals again, as collectMoves does for the
                    // first jump.
                    newChain = menJumpForward(player, landingRow, landingCol, Direction.LEFT_FORWARD, newChain);
                    newChain = menJumpForward(player, landingRow, landingCol, Direction.RIGHT_FORWARD, newChain);
                }

                // The Move carries its follow-up chains; the mover's king flag is read from the
                // landing square.
                mv = new Move(row, col, landingRow, landingCol, jumpRow, jumpCol, storeCapturedPiece.king(),
                        this.board[landingRow][landingCol].king(), newChain);

                // Restores the three squares before the Move is filed.
                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;

            }
        }
        // No length comparison is made, so every capture found is appended, whatever its chain
        // length and whatever mandatoryCapture holds.
        if (mv != null) {
            allMoves.add(mv);
        }

        return allMoves;

    }

    /**
     * Man capture search for variant 2: the same board steps as menJumpA with the E step helpers,
     * follow-ups in every direction except straight back and no crowning stop, but with no length
     * comparison, so every capture found in this direction is appended.
     */
    public ArrayList menJumpB(Player player, int row, int col, Direction d, ArrayList allMoves) {
        Move mv = null;
        int jumpRow = playerRowStepE(player, row, d);
        int jumpCol = stepColumnE(col, d);

        // Follow-up directions, computed once for this call.
        ArrayList dirs = directionsExceptOppositeB(d);

        if (jumpRow >= 0 && jumpRow < this.rows && jumpCol >= 0 && jumpCol < this.cols
                && this.board[jumpRow][jumpCol].playerPiece(player.opponentTurn())) {

            int landingRow = playerRowStepE(player, jumpRow, d);
            int landingCol = stepColumnE(jumpCol, d);

            if (landingRow >= 0 && landingRow < this.rows && landingCol >= 0 && landingCol < this.cols
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                // Saved for restoring and for the captured-king flag.
                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                ArrayList newChain = new ArrayList<>();
                for (Object nd : dirs) {
                    Direction nextDir = (Direction) nd;
                    // Follow-ups append into newChain, which becomes the Move's chain list.
                    newChain = menJumpB(player, landingRow, landingCol, nextDir, newChain);
                }
                mv = new Move(row, col, landingRow, landingCol, jumpRow, jumpCol, storeCapturedPiece.king(),
                        this.board[landingRow][landingCol].king(), newChain);

                // Restores the board before the Move is filed.
                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;

            }
        }
        // Appended unconditionally.
        if (mv != null) {
            allMoves.add(mv);
        }

        return allMoves;

    }

    /**
     * Variant 4 copy of menJumpB using the G step helpers and directionsExceptOppositeC; every
     * capture found is appended without length comparison.
     */
    public ArrayList menJumpC(Player player, int row, int col, Direction d, ArrayList allMoves) {
        Move mv = null;
        int jumpRow = playerRowStepG(player, row, d);
        int jumpCol = stepColumnG(col, d);

        ArrayList dirs = directionsExceptOppositeC(d);

        if (jumpRow >= 0 && jumpRow < this.rows && jumpCol >= 0 && jumpCol < this.cols
                && this.board[jumpRow][jumpCol].playerPiece(player.opponentTurn())) {

            int landingRow = playerRowStepG(player, jumpRow, d);
            int landingCol = stepColumnG(jumpCol, d);

            if (landingRow >= 0 && landingRow < this.rows && landingCol >= 0 && landingCol < this.cols
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                // Saved for restoring and for the captured-king flag.
                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                ArrayList newChain = new ArrayList<>();
                for (Object nd : dirs) {
                    Direction nextDir = (Direction) nd;
                    // Follow-ups use the same method, so the whole chain follows variant 4 rules.
                    newChain = menJumpC(player, landingRow, landingCol, nextDir, newChain);
                }
                mv = new Move(row, col, landingRow, landingCol, jumpRow, jumpCol, storeCapturedPiece.king(),
                        this.board[landingRow][landingCol].king(), newChain);

                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;

            }
        }
        // Appended unconditionally.
        if (mv != null) {
            allMoves.add(mv);
        }

        return allMoves;
    }

    /**
     * Variant 5 copy of menJumpB using the H step helpers and directionsExceptOppositeD; every
     * capture found is appended without length comparison.
     */
    public ArrayList menJumpD(Player player, int row, int col, Direction d, ArrayList allMoves) {
        Move mv = null;
        int jumpRow = playerRowStepH(player, row, d);
        int jumpCol = stepColumnH(col, d);

        ArrayList dirs = directionsExceptOppositeD(d);

        if (jumpRow >= 0 && jumpRow < this.rows && jumpCol >= 0 && jumpCol < this.cols
                && this.board[jumpRow][jumpCol].playerPiece(player.opponentTurn())) {

            int landingRow = playerRowStepH(player, jumpRow, d);
            int landingCol = stepColumnH(jumpCol, d);

            if (landingRow >= 0 && landingRow < this.rows && landingCol >= 0 && landingCol < this.cols
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                ArrayList newChain = new ArrayList<>();
                for (Object nd : dirs) {
                    Direction nextDir = (Direction) nd;
                    // Follow-ups use the same method, so the whole chain follows variant 5 rules.
                    newChain = menJumpD(player, landingRow, landingCol, nextDir, newChain);
                }
                mv = new Move(row, col, landingRow, landingCol, jumpRow, jumpCol, storeCapturedPiece.king(),
                        this.board[landingRow][landingCol].king(), newChain);

                // Puts the mover back before the captured piece; the three squares are distinct,
                // so this order leaves the same board as the order used in the other helpers.
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[landingRow][landingCol] = Piece.EMPTY;

            }
        }
        // Appended unconditionally.
        if (mv != null) {
            allMoves.add(mv);
        }

        return allMoves;
    }

    /**
     * Variant 6 man capture search: menJumpA's steps with the B step helpers and
     * directionsExceptOppositeE, keeping the same length rule when capture is mandatory.
     */
    public ArrayList menJumpE(Player player, int row, int col, Direction d, ArrayList allMoves) {
        Move mv = null;
        int jumpRow = playerRowStepB(player, row, d);
        int jumpCol = stepColumnB(col, d);

        ArrayList dirs = directionsExceptOppositeE(d);

        if (jumpRow >= 0 && jumpRow < this.rows && jumpCol >= 0 && jumpCol < this.cols
                && this.board[jumpRow][jumpCol].playerPiece(player.opponentTurn())) {

            int landingRow = playerRowStepB(player, jumpRow, d);
            int landingCol = stepColumnB(jumpCol, d);

            if (landingRow >= 0 && landingRow < this.rows && landingCol >= 0 && landingCol < this.cols
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                // Saved for restoring and for the captured-king flag.
                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                ArrayList newChain = new ArrayList<>();
                for (Object nd : dirs) {
                    Direction nextDir = (Direction) nd;
                    // Each follow-up direction may return a replacement list under the length rule
                    // below, so the result is assigned back.
                    newChain = menJumpE(player, landingRow, landingCol, nextDir, newChain);
                }

                mv = new Move(row, col, landingRow, landingCol, jumpRow, jumpCol, storeCapturedPiece.king(),
                        this.board[landingRow][landingCol].king(), newChain);

                // Restores the board before the Move is filed.
                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;

            }
        }
        if (mv != null) {
            // With capture mandatory, a differing length replaces the list when longer and is
            // dropped when shorter; anything else appends. Example: stored length 2 and a new
            // length 4 give a list of just the new Move.
            if (allMoves.size() != 0 && mandatoryCapture && mv.getCaptureLength() != ((Move) allMoves.get(0)).getCaptureLength()) {
                if (((Move) allMoves.get(0)).getCaptureLength() < mv.getCaptureLength()) {
                    allMoves = MoveLists.listOf(mv);
                }
            } else {
                allMoves.add(mv);
            }
        }

        // May be a replacement list, so callers assign the result.
        return allMoves;
    }

    /**
     * Builds a single jump with its follow-up jumps, or returns null when no
     * jump is possible in the given direction.
     */
    public Move singleJump(Player player, int row, int col, Direction d) {
        // Diagonal neighbour along d, with forward taken from the player's side.
        int jumpRow = playerRowStepA(player, row, d);
        int jumpCol = stepColumnA(col, d);

        // Needs an opposing piece on that square, on the board.
        if (jumpRow >= 0 && jumpRow < this.rows && jumpCol >= 0 && jumpCol < this.cols
                && this.board[jumpRow][jumpCol].playerPiece(player.opponentTurn())) {

            int landingRow = playerRowStepA(player, jumpRow, d);
            int landingCol = stepColumnA(jumpCol, d);

            if (landingRow >= 0 && landingRow < this.rows && landingCol >= 0 && landingCol < this.cols
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                // Saved for restoring and for the captured-king flag of the Move.
                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                // Crowning-row test as in menJumpForward; a man that reaches that row gets no
                // follow-ups.
                boolean endKingRow = (landingRow == 0 && this.board[landingRow][landingCol] == Piece.PLAYER_TWO)
                        || (landingRow == this.rows - 1 && this.board[landingRow][landingCol] == Piece.PLAYER_ONE);

                // Follow-ups come from separate calls that each return one Move or null, so no
                // list is replaced or pruned here.
                ArrayList<Move> newChains = new ArrayList<>();
                if (!endKingRow) {
                    // The two forward diagonals are tried for every piece.
                    Move newJump = singleJump(player, landingRow, landingCol, Direction.LEFT_FORWARD);
                    if (newJump != null) {
                        newChains.add(newJump);
                    }

                    newJump = singleJump(player, landingRow, landingCol, Direction.RIGHT_FORWARD);
                    if (newJump != null) {
                        newChains.add(newJump);
                    }
                    // Backward follow-ups only for a piece that is already a king; reading the
                    // landing square works because the mover sits there during the search.
                    if (this.board[landingRow][landingCol].king()){
                        newJump = singleJump(player, landingRow, landingCol, Direction.LEFT_BACKWARD);
                        if (newJump != null) {
                            newChains.add(newJump);
                        }

                        newJump = singleJump(player, landingRow, landingCol, Direction.RIGHT_BACKWARD);
                        if (newJump != null) {
                            newChains.add(newJump);
                        }
                    }

                }

                // Built after the follow-ups, with the mover's king flag read from the landing
                // square.
                Move nextSingleJump = new Move(row, col, landingRow, landingCol, jumpRow, jumpCol,
                        storeCapturedPiece.king(), this.board[landingRow][landingCol].king(), newChains);

                // Restores the board before returning, so the caller's scan sees the position
                // unchanged.
                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;

                return nextSingleJump;
            }
        }
        // Off the board, no opposing piece to jump, or the landing square is not empty.
        return null;
    }

    /**
     * Applies one Move step: moves the piece, removes the captured piece and lowers the opponent's
     * count, crowns, then checks the counts for a winner. Only the step's from, to and captured
     * squares are used, so follow-up jumps stored in the Move are not applied here and have to be
     * applied as Moves of their own. The variant decides whether crowning waits for the end of a
     * chain.
     */
    @Override
    public final void applyMove(Move mv) {
        switch (this.variantIndex) {
            // Variant 0 crowns a man as soon as it arrives on its last row.
            case 0 -> {
                // The mover is copied to the target first, so the ownership test below reads it on
                // the to-square.
                board[mv.getToRow()][mv.getToCol()] = board[mv.getFromRow()][mv.getFromCol()];
                board[mv.getFromRow()][mv.getFromCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    // The captured piece is stored in the Move before its square is cleared;
                    // undoMove reads it back from there.
                    mv.setCapturedPiece(board[mv.getCapturedRow()][mv.getCapturedCol()]);
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = Piece.EMPTY;
                    // The mover's owner decides which count drops: a PLAYER_ONE capture lowers
                    // playerTwoCount and any other mover lowers playerOneCount. Example: counts 12
                    // and 12 with PLAYER_ONE capturing give 12 and 11.
                    if (board[mv.getToRow()][mv.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount -= 1;
                    } else {
                        playerOneCount -= 1;
                    }
                }
                // A PLAYER_TWO man on row 0 is crowned; the equality test with the plain piece
                // leaves a king that moves there as it is. setJustKing lets undoMove turn it back.
                if (mv.getToRow() == 0 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_TWO) {
                    board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_TWO_KING;
                    mv.setJustKing(true);
                }
                // With 8 rows, a PLAYER_ONE man arriving on row 7 is crowned.
                if (mv.getToRow() == this.rows - 1 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_ONE) {
                    board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_ONE_KING;
                    mv.setJustKing(true);
                }
                // A count of zero ends the game; otherwise the result is left unchanged.
                if (playerOneCount == 0) {
                    setResult(GameResult.PLAYER_TWO_WON);
                } else if (playerTwoCount == 0) {
                    setResult(GameResult.PLAYER_ONE_WON);
                }

            }
            // Variant 1: same moving and capturing, but crowning first checks
            // MoveLists.nextJumpCount.
            case 1 -> {
                board[mv.getToRow()][mv.getToCol()] = board[mv.getFromRow()][mv.getFromCol()];
                board[mv.getFromRow()][mv.getFromCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    mv.setCapturedPiece(board[mv.getCapturedRow()][mv.getCapturedCol()]);
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = Piece.EMPTY;
                    if (board[mv.getToRow()][mv.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount -= 1;
                    } else {
                        playerOneCount -= 1;
                    }
                }
                // crown only when the capture chain ends here
                if (MoveLists.nextJumpCount(mv) == 0) {
                    if (mv.getToRow() == 0 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_TWO) {
                        board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_TWO_KING;
                        mv.setJustKing(true);
                    }
                    if (mv.getToRow() == this.rows - 1 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_ONE) {
                        board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_ONE_KING;
                        mv.setJustKing(true);
                    }
                }
                if (playerOneCount == 0) {
                    setResult(GameResult.PLAYER_TWO_WON);
                } else if (playerTwoCount == 0) {
                    setResult(GameResult.PLAYER_ONE_WON);
                }

            }
            // Variant 2: moving, capturing and crowning as in variant 1.
            case 2 -> {
                board[mv.getToRow()][mv.getToCol()] = board[mv.getFromRow()][mv.getFromCol()];
                board[mv.getFromRow()][mv.getFromCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    mv.setCapturedPiece(board[mv.getCapturedRow()][mv.getCapturedCol()]);
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = Piece.EMPTY;
                    if (board[mv.getToRow()][mv.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount -= 1;
                    } else {
                        playerOneCount -= 1;
                    }
                }
                if (MoveLists.nextJumpCount(mv) == 0) {
                    if (mv.getToRow() == 0 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_TWO) {
                        board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_TWO_KING;
                        mv.setJustKing(true);
                    }
                    if (mv.getToRow() == this.rows - 1 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_ONE) {
                        board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_ONE_KING;
                        mv.setJustKing(true);
                    }
                }
                if (playerOneCount == 1) {
                    setResult(GameResult.PLAYER_TWO_WON);
                } else if (playerTwoCount == 1) {
                    setResult(GameResult.PLAYER_ONE_WON);
                }
            }
            // Variant 3: crowns on arrival, as variant 0 does.
            case 3 -> {
                board[mv.getToRow()][mv.getToCol()] = board[mv.getFromRow()][mv.getFromCol()];
                board[mv.getFromRow()][mv.getFromCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    mv.setCapturedPiece(board[mv.getCapturedRow()][mv.getCapturedCol()]);
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = Piece.EMPTY;
                    if (board[mv.getToRow()][mv.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount -= 1;
                    } else {
                        playerOneCount -= 1;
                    }
                }
                if (mv.getToRow() == 0 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_TWO) {
                    board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_TWO_KING;
                    mv.setJustKing(true);
                }
                if (mv.getToRow() == this.rows - 1 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_ONE) {
                    board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_ONE_KING;
                    mv.setJustKing(true);
                }
                if (playerOneCount == 0) {
                    setResult(GameResult.PLAYER_TWO_WON);
                } else if (playerTwoCount == 0) {
                    setResult(GameResult.PLAYER_ONE_WON);
                }
            }
            // Variant 4: crowning checks MoveLists.nextJumpCount, as in variant 1.
            case 4 -> {
                board[mv.getToRow()][mv.getToCol()] = board[mv.getFromRow()][mv.getFromCol()];
                board[mv.getFromRow()][mv.getFromCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    mv.setCapturedPiece(board[mv.getCapturedRow()][mv.getCapturedCol()]);
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = Piece.EMPTY;
                    if (board[mv.getToRow()][mv.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount -= 1;
                    } else {
                        playerOneCount -= 1;
                    }
                }
                if (MoveLists.nextJumpCount(mv) == 0) {
                    if (mv.getToRow() == 0 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_TWO) {
                        board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_TWO_KING;
                        mv.setJustKing(true);
                    }
                    if (mv.getToRow() == this.rows - 1 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_ONE) {
                        board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_ONE_KING;
                        mv.setJustKing(true);
                    }
                }
                if (playerOneCount == 0) {
                    setResult(GameResult.PLAYER_TWO_WON);
                } else if (playerTwoCount == 0) {
                    setResult(GameResult.PLAYER_ONE_WON);
                }
            }
            // Variant 5: same steps as variant 4.
            case 5 -> {
                board[mv.getToRow()][mv.getToCol()] = board[mv.getFromRow()][mv.getFromCol()];
                board[mv.getFromRow()][mv.getFromCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    mv.setCapturedPiece(board[mv.getCapturedRow()][mv.getCapturedCol()]);
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = Piece.EMPTY;
                    if (board[mv.getToRow()][mv.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount -= 1;
                    } else {
                        playerOneCount -= 1;
                    }
                }
                if (MoveLists.nextJumpCount(mv) == 0) {
                    if (mv.getToRow() == 0 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_TWO) {
                        board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_TWO_KING;
                        mv.setJustKing(true);
                    }
                    if (mv.getToRow() == this.rows - 1 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_ONE) {
                        board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_ONE_KING;
                        mv.setJustKing(true);
                    }
                }
                if (playerOneCount == 0) {
                    setResult(GameResult.PLAYER_TWO_WON);
                } else if (playerTwoCount == 0) {
                    setResult(GameResult.PLAYER_ONE_WON);
                }
            }
            // Variant 6: same steps as variant 4.
            case 6 -> {
                board[mv.getToRow()][mv.getToCol()] = board[mv.getFromRow()][mv.getFromCol()];
                board[mv.getFromRow()][mv.getFromCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    mv.setCapturedPiece(board[mv.getCapturedRow()][mv.getCapturedCol()]);
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = Piece.EMPTY;
                    if (board[mv.getToRow()][mv.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount -= 1;
                    } else {
                        playerOneCount -= 1;
                    }
                }
                if (MoveLists.nextJumpCount(mv) == 0) {
                    if (mv.getToRow() == 0 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_TWO) {
                        board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_TWO_KING;
                        mv.setJustKing(true);
                    }
                    if (mv.getToRow() == this.rows - 1 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_ONE) {
                        board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_ONE_KING;
                        mv.setJustKing(true);
                    }
                }
                if (playerOneCount == 0) {
                    setResult(GameResult.PLAYER_TWO_WON);
                } else if (playerTwoCount == 0) {
                    setResult(GameResult.PLAYER_ONE_WON);
                }
            }
            // Variant 7: crowns on arrival, as variant 0 does.
            case 7 -> {
                board[mv.getToRow()][mv.getToCol()] = board[mv.getFromRow()][mv.getFromCol()];
                board[mv.getFromRow()][mv.getFromCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    mv.setCapturedPiece(board[mv.getCapturedRow()][mv.getCapturedCol()]);
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = Piece.EMPTY;
                    if (board[mv.getToRow()][mv.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount -= 1;
                    } else {
                        playerOneCount -= 1;
                    }
                }
                if (mv.getToRow() == 0 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_TWO) {
                    board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_TWO_KING;
                    mv.setJustKing(true);
                }
                if (mv.getToRow() == this.rows - 1 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_ONE) {
                    board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_ONE_KING;
                    mv.setJustKing(true);
                }
                if (playerOneCount == 0) {
                    setResult(GameResult.PLAYER_TWO_WON);
                } else if (playerTwoCount == 0) {
                    setResult(GameResult.PLAYER_ONE_WON);
                }
            }
            // Default branch, used for any variantIndex outside 0 to 7: crowns on arrival.
            default -> {
                board[mv.getToRow()][mv.getToCol()] = board[mv.getFromRow()][mv.getFromCol()];
                board[mv.getFromRow()][mv.getFromCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    mv.setCapturedPiece(board[mv.getCapturedRow()][mv.getCapturedCol()]);
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = Piece.EMPTY;
                    if (board[mv.getToRow()][mv.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount -= 1;
                    } else {
                        playerOneCount -= 1;
                    }
                }
                if (mv.getToRow() == 0 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_TWO) {
                    board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_TWO_KING;
                    mv.setJustKing(true);
                }
                if (mv.getToRow() == this.rows - 1 && board[mv.getToRow()][mv.getToCol()] == Piece.PLAYER_ONE) {
                    board[mv.getToRow()][mv.getToCol()] = Piece.PLAYER_ONE_KING;
                    mv.setJustKing(true);
                }
                if (playerOneCount == 0) {
                    setResult(GameResult.PLAYER_TWO_WON);
                } else if (playerTwoCount == 0) {
                    setResult(GameResult.PLAYER_ONE_WON);
                }
            }
        }
    }

    /**
     * Returns the Move list for player under variantIndex; each list holds first steps, with later
     * jumps stored inside each Move. Cases 1, 2, 4, 5 and 6 each pair a man capture helper, a king
     * capture helper and a slide helper sharing one set of step helpers, case 7 delegates to
     * collectMoves, and cases 0 and 3 use one capture helper for all pieces. The capture helpers
     * change the board while searching and restore it, so the position is the same on return.
     */
    @Override
    public final ArrayList generateMoves(Player player) {
        switch(this.variantIndex){
            // Variant 0: single jumps with singleJump for every piece, forward for all and also
            // backward for kings, then one-square slides. No capture lengths are compared, so
            // every capture found is offered, and with mandatory capture any capture blocks all
            // slides.
            case 0 -> {
                // men jumps
                ArrayList openMoves = MoveLists.newMoveList(player);
                for (int i = 0; i < this.rows; i++) {
                    for (int j = 0; j < this.cols; j++) {
                        if (board[i][j].playerPiece(player)) {

                            // Each call returns one Move with its follow-ups or null, so only
                            // non-null results are added.
                            Move singleJumpOption = singleJump(player, i, j, Direction.LEFT_FORWARD);
                            if (singleJumpOption != null) {
                                openMoves.add(singleJumpOption);
                            }
                            singleJumpOption = singleJump(player, i, j, Direction.RIGHT_FORWARD);
                            if (singleJumpOption != null) {
                                openMoves.add(singleJumpOption);
                            }
                            // Kings also try the two backward diagonals.
                            if (board[i][j].king()) {
                                singleJumpOption = singleJump(player, i, j, Direction.LEFT_BACKWARD);
                                if (singleJumpOption != null) {
                                    openMoves.add(singleJumpOption);
                                }
                                singleJumpOption = singleJump(player, i, j, Direction.RIGHT_BACKWARD);
                                if (singleJumpOption != null) {
                                    openMoves.add(singleJumpOption);
                                }

                            }

                        }
                    }
                }

                // add slides
                if (openMoves.size() == 0 || !this.mandatoryCapture) {
                    // Runs only when no capture was collected or capture is optional. Every piece
                    // tries one square forward on each side; kings also try one square backward,
                    // so kings in this variant move one square at a time.
                    for (int i = 0; i < this.rows; i++) {
                        for (int j = 0; j < this.cols; j++) {
                            if (board[i][j].playerPiece(player)) {

                                int newRow = playerRowStepA(player, i, Direction.LEFT_FORWARD);
                                int newCol = stepColumnA(j, Direction.LEFT_FORWARD);
                                if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                        && board[newRow][newCol] == Piece.EMPTY) {
                                    openMoves.add(new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                }
                                newRow = playerRowStepA(player, i, Direction.RIGHT_FORWARD);
                                newCol = stepColumnA(j, Direction.RIGHT_FORWARD);
                                if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                        && board[newRow][newCol] == Piece.EMPTY) {
                                    openMoves.add(new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                }
                                if (board[i][j].king()) {
                                    newRow = playerRowStepA(player, i, Direction.LEFT_BACKWARD);
                                    newCol = stepColumnA(j, Direction.LEFT_BACKWARD);
                                    if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                            && board[newRow][newCol] == Piece.EMPTY) {
                                        openMoves.add(new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                    }
                                    newRow = playerRowStepA(player, i, Direction.RIGHT_BACKWARD);
                                    newCol = stepColumnA(j, Direction.RIGHT_BACKWARD);
                                    if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                            && board[newRow][newCol] == Piece.EMPTY) {
                                        openMoves.add(new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                    }
                                }
                            }
                        }
                    }
                }
                return openMoves;
            }
            // Variant 1: men capture in all four diagonals through menJumpA, kings capture at
            // range through kingCaptureChainB, and both share one list, so the length rule lets a
            // longer chain of either kind replace shorter ones of the other. Men slide one square
            // forward; kings slide any distance.
            case 1 -> {
                ArrayList possibleBranches = MoveLists.newMoveList(player);
                for (int i = 0; i < this.rows; i++) {
                    for (int j = 0; j < this.cols; j++) {
                        if (board[i][j].playerPiece(player)) {
                            if (!board[i][j].king()) {
                                // Men may start a capture backward as well as forward here.
                                possibleBranches = menJumpA(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                possibleBranches = menJumpA(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                possibleBranches = menJumpA(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                possibleBranches = menJumpA(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                            }
                        }
                    }
                }

                // Second pass for kings, after all men, still on the same list.
                for (int i = 0; i < this.rows; i++) {
                    for (int j = 0; j < this.cols; j++) {
                        if (board[i][j].playerPiece(player)) {
                            if (board[i][j].king()) {
                                possibleBranches = kingCaptureChainB(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                possibleBranches = kingCaptureChainB(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                possibleBranches = kingCaptureChainB(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                possibleBranches = kingCaptureChainB(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                            }
                        }
                    }
                }

                // With capture mandatory, slides are added only when no capture is left in the
                // list.
                if (possibleBranches.size() == 0 || !this.mandatoryCapture) {
                    for (int i = 0; i < this.rows; i++) {
                        for (int j = 0; j < this.cols; j++) {
                            if (board[i][j].playerPiece(player)) {
                                if (!board[i][j].king()) {
                                    // Men step one square diagonally forward with the D step
                                    // helpers.
                                    int newRow = playerRowStepD(player, i, Direction.LEFT_FORWARD);
                                    int newCol = stepColumnD(j, Direction.LEFT_FORWARD);
                                    if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                            && board[newRow][newCol] == Piece.EMPTY) {
                                        possibleBranches.add(
                                                new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                    }
                                    newRow = playerRowStepD(player, i, Direction.RIGHT_FORWARD);
                                    newCol = stepColumnD(j, Direction.RIGHT_FORWARD);
                                    if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                            && board[newRow][newCol] == Piece.EMPTY) {
                                        possibleBranches.add(
                                                new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                    }

                                }
                            }
                        }
                    }

                    // Kings slide any distance along all four diagonals.
                    for (int i = 0; i < this.rows; i++) {
                        for (int j = 0; j < this.cols; j++) {
                            if (board[i][j].playerPiece(player)) {
                                if (board[i][j].king()) {
                                    addKingSlidesB(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                    addKingSlidesB(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                    addKingSlidesB(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                    addKingSlidesB(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                                }
                            }
                        }
                    }
                }
                return possibleBranches;
            }
            // Variant 2: men capture in all directions with menJumpB, which keeps every chain, and
            // kings with kingCaptureChainD, whose pruning stays inside each single call; slides
            // follow the variant 1 pattern with the E step helpers.
            case 2 -> {
                ArrayList possibleBranches = MoveLists.newMoveList(player);
                for (int i = 0; i < this.rows; i++) {
                    for (int j = 0; j < this.cols; j++) {
                        if (board[i][j].playerPiece(player)) {
                            if (!board[i][j].king()) {
                                // No length rule applies to these results.
                                possibleBranches = menJumpB(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                possibleBranches = menJumpB(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                possibleBranches = menJumpB(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                possibleBranches = menJumpB(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                            }
                        }
                    }
                }

                for (int i = 0; i < this.rows; i++) {
                    for (int j = 0; j < this.cols; j++) {
                        if (board[i][j].playerPiece(player)) {
                            if (board[i][j].king()) {
                                // Each call prunes only its own captures and then appends them to
                                // possibleBranches.
                                possibleBranches = kingCaptureChainD(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                possibleBranches = kingCaptureChainD(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                possibleBranches = kingCaptureChainD(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                possibleBranches = kingCaptureChainD(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                            }
                        }
                    }
                }

                // With capture mandatory, any capture found blocks slides.
                if (possibleBranches.size() == 0 || !this.mandatoryCapture) {
                    for (int i = 0; i < this.rows; i++) {
                        for (int j = 0; j < this.cols; j++) {
                            if (board[i][j].playerPiece(player)) {
                                if (!board[i][j].king()) {
                                    int newRow = playerRowStepE(player, i, Direction.LEFT_FORWARD);
                                    int newCol = stepColumnE(j, Direction.LEFT_FORWARD);
                                    if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                            && board[newRow][newCol] == Piece.EMPTY) {
                                        possibleBranches.add(
                                                new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                    }
                                    newRow = playerRowStepE(player, i, Direction.RIGHT_FORWARD);
                                    newCol = stepColumnE(j, Direction.RIGHT_FORWARD);
                                    if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                            && board[newRow][newCol] == Piece.EMPTY) {
                                        possibleBranches.add(
                                                new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                    }

                                }
                            }
                        }
                    }

                    for (int i = 0; i < this.rows; i++) {
                        for (int j = 0; j < this.cols; j++) {
                            if (board[i][j].playerPiece(player)) {
                                if (board[i][j].king()) {
                                    addKingSlidesD(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                    addKingSlidesD(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                    addKingSlidesD(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                    addKingSlidesD(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                                }
                            }
                        }
                    }
                }
                return possibleBranches;
            }
            // Variant 3: menCaptureChainA runs for every piece, forward for all and also backward
            // for kings, with one-square jumps and its own priority order; afterwards all pieces
            // may slide one square, kings also backward.
            case 3 -> {
                ArrayList possibleBranches = MoveLists.newMoveList(player);
                for (int i = 0; i < this.rows; i++) {
                    for (int j = 0; j < this.cols; j++) {
                        if (board[i][j].playerPiece(player)) {
                            possibleBranches = menCaptureChainA(player, i, j, Direction.LEFT_FORWARD,
                                    possibleBranches);
                            possibleBranches = menCaptureChainA(player, i, j, Direction.RIGHT_FORWARD,
                                    possibleBranches);

                            // Kings add the two backward diagonals to their first jump.
                            if (board[i][j].king()) {
                                possibleBranches = menCaptureChainA(player, i, j, Direction.LEFT_BACKWARD,
                                        possibleBranches);
                                possibleBranches = menCaptureChainA(player, i, j, Direction.RIGHT_BACKWARD,
                                        possibleBranches);
                            }
                        }
                    }
                }

                // With capture mandatory, any capture left after the priority rules blocks slides.
                if (possibleBranches.size() == 0 || !this.mandatoryCapture) {
                    for (int i = 0; i < this.rows; i++) {
                        for (int j = 0; j < this.cols; j++) {
                            if (board[i][j].playerPiece(player)) {

                                int newRow = playerRowStepF(player, i, Direction.LEFT_FORWARD);
                                int newCol = stepColumnF(j, Direction.LEFT_FORWARD);
                                if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                        && board[newRow][newCol] == Piece.EMPTY) {
                                    possibleBranches
                                            .add(new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                }

                                newRow = playerRowStepF(player, i, Direction.RIGHT_FORWARD);
                                newCol = stepColumnF(j, Direction.RIGHT_FORWARD);
                                if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                        && board[newRow][newCol] == Piece.EMPTY) {
                                    possibleBranches
                                            .add(new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                }
                                // Kings step one square backward too; this variant has no long
                                // king slides.
                                if (board[i][j].king()) {
                                    newRow = playerRowStepF(player, i, Direction.LEFT_BACKWARD);
                                    newCol = stepColumnF(j, Direction.LEFT_BACKWARD);
                                    if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                            && board[newRow][newCol] == Piece.EMPTY) {
                                        possibleBranches
                                                .add(new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                    }

                                    newRow = playerRowStepF(player, i, Direction.RIGHT_BACKWARD);
                                    newCol = stepColumnF(j, Direction.RIGHT_BACKWARD);
                                    if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                            && board[newRow][newCol] == Piece.EMPTY) {
                                        possibleBranches
                                                .add(new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                    }

                                }

                            }
                        }
                    }
                }
                return possibleBranches;

            }
            // Variant 4: menJumpC and kingCaptureChainE with the G step helpers, then slides in
            // the variant 1 pattern.
            case 4 -> {
                // men jumps
                ArrayList possibleBranches = MoveLists.newMoveList(player);
                for (int i = 0; i < this.rows; i++) {
                    for (int j = 0; j < this.cols; j++) {
                        if (board[i][j].playerPiece(player)) {
                            if (!board[i][j].king()) {
                                possibleBranches = menJumpC(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                possibleBranches = menJumpC(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                possibleBranches = menJumpC(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                possibleBranches = menJumpC(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                            }
                        }
                    }
                }

                for (int i = 0; i < this.rows; i++) {
                    for (int j = 0; j < this.cols; j++) {
                        if (board[i][j].playerPiece(player)) {
                            if (board[i][j].king()) {
                                possibleBranches = kingCaptureChainE(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                possibleBranches = kingCaptureChainE(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                possibleBranches = kingCaptureChainE(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                possibleBranches = kingCaptureChainE(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                            }
                        }
                    }
                }

                // With capture mandatory, any capture found blocks slides.
                if (possibleBranches.size() == 0 || !this.mandatoryCapture) {
                    for (int i = 0; i < this.rows; i++) {
                        for (int j = 0; j < this.cols; j++) {
                            if (board[i][j].playerPiece(player)) {
                                if (!board[i][j].king()) {
                                    int newRow = playerRowStepG(player, i, Direction.LEFT_FORWARD);
                                    int newCol = stepColumnG(j, Direction.LEFT_FORWARD);
                                    if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                            && board[newRow][newCol] == Piece.EMPTY) {
                                        possibleBranches.add(
                                                new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                    }
                                    newRow = playerRowStepG(player, i, Direction.RIGHT_FORWARD);
                                    newCol = stepColumnG(j, Direction.RIGHT_FORWARD);
                                    if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                            && board[newRow][newCol] == Piece.EMPTY) {
                                        possibleBranches.add(
                                                new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                    }

                                }
                            }
                        }
                    }
                    for (int i = 0; i < this.rows; i++) {
                        for (int j = 0; j < this.cols; j++) {
                            if (board[i][j].playerPiece(player)) {
                                if (board[i][j].king()) {
                                    addKingSlidesE(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                    addKingSlidesE(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                    addKingSlidesE(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                    addKingSlidesE(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                                }
                            }
                        }
                    }
                }
                return possibleBranches;

            }
            // Variant 5: menJumpD and kingCaptureChainF with the H step helpers, then slides in
            // the variant 1 pattern.
            case 5 -> {
                // men jumps
                ArrayList possibleBranches = MoveLists.newMoveList(player);
                for (int i = 0; i < this.rows; i++) {
                    for (int j = 0; j < this.cols; j++) {
                        if (board[i][j].playerPiece(player)) {
                            if (!board[i][j].king()) {
                                possibleBranches = menJumpD(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                possibleBranches = menJumpD(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                possibleBranches = menJumpD(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                possibleBranches = menJumpD(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                            }
                        }
                    }
                }

                for (int i = 0; i < this.rows; i++) {
                    for (int j = 0; j < this.cols; j++) {
                        if (board[i][j].playerPiece(player)) {
                            if (board[i][j].king()) {
                                possibleBranches = kingCaptureChainF(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                possibleBranches = kingCaptureChainF(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                possibleBranches = kingCaptureChainF(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                possibleBranches = kingCaptureChainF(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                            }
                        }
                    }
                }

                // With capture mandatory, any capture found blocks slides.
                if (possibleBranches.size() == 0 || !this.mandatoryCapture) {
                    for (int i = 0; i < this.rows; i++) {
                        for (int j = 0; j < this.cols; j++) {
                            if (board[i][j].playerPiece(player)) {
                                if (!board[i][j].king()) {
                                    int newRow = playerRowStepH(player, i, Direction.LEFT_FORWARD);
                                    int newCol = stepColumnH(j, Direction.LEFT_FORWARD);
                                    if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                            && board[newRow][newCol] == Piece.EMPTY) {
                                        possibleBranches.add(
                                                new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                    }
                                    newRow = playerRowStepH(player, i, Direction.RIGHT_FORWARD);
                                    newCol = stepColumnH(j, Direction.RIGHT_FORWARD);
                                    if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                            && board[newRow][newCol] == Piece.EMPTY) {
                                        possibleBranches.add(
                                                new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                    }

                                }
                            }
                        }
                    }
                    for (int i = 0; i < this.rows; i++) {
                        for (int j = 0; j < this.cols; j++) {
                            if (board[i][j].playerPiece(player)) {
                                if (board[i][j].king()) {
                                    addKingSlidesF(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                    addKingSlidesF(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                    addKingSlidesF(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                    addKingSlidesF(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                                }
                            }
                        }
                    }
                }
                return possibleBranches;

            }
            // Variant 6: menJumpE and collectKingJumpsA, both applying the length rule to the
            // shared list, then slides with the B step helpers.
            case 6 -> {
                // men jumps
                ArrayList possibleBranches = MoveLists.newMoveList(player);
                for (int i = 0; i < this.rows; i++) {
                    for (int j = 0; j < this.cols; j++) {
                        if (board[i][j].playerPiece(player)) {
                            if (!board[i][j].king()) {
                                possibleBranches = menJumpE(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                possibleBranches = menJumpE(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                possibleBranches = menJumpE(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                possibleBranches = menJumpE(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                            }
                        }
                    }
                }

                for (int i = 0; i < this.rows; i++) {
                    for (int j = 0; j < this.cols; j++) {
                        if (board[i][j].playerPiece(player)) {
                            if (board[i][j].king()) {
                                possibleBranches = collectKingJumpsA(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                possibleBranches = collectKingJumpsA(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                possibleBranches = collectKingJumpsA(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                possibleBranches = collectKingJumpsA(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                            }
                        }
                    }
                }

                // With capture mandatory, slides are added only if no capture is left in the list.
                if (possibleBranches.size() == 0 || !this.mandatoryCapture) {
                    for (int i = 0; i < this.rows; i++) {
                        for (int j = 0; j < this.cols; j++) {
                            if (board[i][j].playerPiece(player)) {
                                if (!board[i][j].king()) {
                                    int newRow = playerRowStepB(player, i, Direction.LEFT_FORWARD);
                                    int newCol = stepColumnB(j, Direction.LEFT_FORWARD);
                                    if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                            && board[newRow][newCol] == Piece.EMPTY) {
                                        possibleBranches.add(
                                                new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                    }
                                    newRow = playerRowStepB(player, i, Direction.RIGHT_FORWARD);
                                    newCol = stepColumnB(j, Direction.RIGHT_FORWARD);
                                    if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                            && board[newRow][newCol] == Piece.EMPTY) {
                                        possibleBranches.add(
                                                new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                    }

                                }
                            }
                        }
                    }
                    for (int i = 0; i < this.rows; i++) {
                        for (int j = 0; j < this.cols; j++) {
                            if (board[i][j].playerPiece(player)) {
                                if (board[i][j].king()) {
                                    addKingSlidesG(player, i, j, Direction.LEFT_FORWARD, possibleBranches);
                                    addKingSlidesG(player, i, j, Direction.RIGHT_FORWARD, possibleBranches);
                                    addKingSlidesG(player, i, j, Direction.LEFT_BACKWARD, possibleBranches);
                                    addKingSlidesG(player, i, j, Direction.RIGHT_BACKWARD, possibleBranches);
                                }
                            }
                        }
                    }
                }
                return possibleBranches;

            }
            // Variant 7 is handled whole by collectMoves.
            case 7 -> {
                return collectMoves(player);
            }
            // Default branch: pieces move along rows and columns through Direction2 headings
            // instead of diagonals. Men capture and slide left, right or forward; kings capture
            // and slide at range in all four headings.
            default -> {
                        ArrayList possibleBranches = MoveLists.newMoveList(player);
                        for (int i = 0; i < this.rows; i++) {
                            for (int j = 0; j < this.cols; j++) {
                                if (board[i][j].playerPiece(player)) {
                                    if (!board[i][j].king()) {
                                        // Men never start a capture with the BACKWARD heading.
                                        possibleBranches = menJumpByHeading(player, i, j, Direction2.LEFT, possibleBranches);
                                        possibleBranches = menJumpByHeading(player, i, j, Direction2.RIGHT, possibleBranches);
                                        possibleBranches = menJumpByHeading(player, i, j, Direction2.FORWARD, possibleBranches);
                                    }

                                }
                            }
                        }

                       for (int i = 0; i < this.rows; i++) {
                           for (int j = 0; j < this.cols; j++) {
                               if (board[i][j].playerPiece(player)) {
                                   if (board[i][j].king()) {
                                       // Kings try all four headings, after all men, on the same
                                       // list.
                                       possibleBranches = kingCaptureByHeading(player, i, j, Direction2.LEFT, possibleBranches);
                                       possibleBranches = kingCaptureByHeading(player, i, j, Direction2.RIGHT, possibleBranches);
                                       possibleBranches = kingCaptureByHeading(player, i, j, Direction2.FORWARD, possibleBranches);
                                       possibleBranches = kingCaptureByHeading(player, i, j, Direction2.BACKWARD, possibleBranches);
                                   }
                               }
                           }
                       }

                        // With capture mandatory, slides are added only if no capture is left in
                        // the list.
                        if (possibleBranches.size() == 0 || !this.mandatoryCapture) {
                            for (int i = 0; i < this.rows; i++) {
                                for (int j = 0; j < this.cols; j++) {
                                    if (board[i][j].playerPiece(player)) {
                                        if (!board[i][j].king()) {
                                            // Each of the three headings is tried for one square,
                                            // only onto an empty square on the board.
                                            int newRow = rowAfterHeading(player, i, Direction2.LEFT);
                                            int newCol = stepColumnByHeading(j, Direction2.LEFT);
                                            if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                                    && board[newRow][newCol] == Piece.EMPTY) {
                                                possibleBranches.add(
                                                        new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                            }
                                            newRow = rowAfterHeading(player, i, Direction2.RIGHT);
                                            newCol = stepColumnByHeading(j, Direction2.RIGHT);
                                            if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                                    && board[newRow][newCol] == Piece.EMPTY) {
                                                possibleBranches.add(
                                                        new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                            }
                                            newRow = rowAfterHeading(player, i, Direction2.FORWARD);
                                            newCol = stepColumnByHeading(j, Direction2.FORWARD);
                                            if (newRow >= 0 && newRow < this.rows && newCol >= 0 && newCol < this.cols
                                                    && board[newRow][newCol] == Piece.EMPTY) {
                                                possibleBranches.add(
                                                        new Move(i, j, newRow, newCol, -1, -1, false, false, new ArrayList<Move>()));
                                            }
                                        }
                                    }
                                }
                            }

                            // Kings slide any distance along rows and columns.
                            for (int i = 0; i < this.rows; i++) {
                                for (int j = 0; j < this.cols; j++) {
                                    if (board[i][j].playerPiece(player)) {
                                        if (board[i][j].king()) {
                                            addKingSlidesByHeading(player, i, j, Direction2.LEFT, possibleBranches);
                                            addKingSlidesByHeading(player, i, j, Direction2.RIGHT, possibleBranches);
                                            addKingSlidesByHeading(player, i, j, Direction2.FORWARD, possibleBranches);
                                            addKingSlidesByHeading(player, i, j, Direction2.BACKWARD, possibleBranches);
                                        }
                                    }
                                }
                            }

                        }
                        return possibleBranches;
                    }
        }
    }

    /**
     * Reverses applyMove for one Move: moves the piece back, restores the captured piece stored in
     * the Move, raises the opponent's count and turns a piece crowned by this Move back into a
     * man. Moves must be undone in the reverse of the order they were applied, since each branch
     * reads the board as that Move left it.
     */
    @Override
    public final void undoMove(Move mv) {

        // No case 0 is listed, so variant 0 takes the default branch, which performs the same
        // steps.
        switch(this.variantIndex) {
            case 1 -> {
                // The piece goes back first, so the tests below read it on its from-square.
                board[mv.getFromRow()][mv.getFromCol()] = board[mv.getToRow()][mv.getToCol()];
                board[mv.getToRow()][mv.getToCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    // Puts back the piece applyMove recorded, then clears it from the Move.
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = mv.getCapturedPiece();
                    mv.setCapturedPiece(null);
                    // Mirrors applyMove: a PLAYER_ONE mover gives playerTwoCount back and any
                    // other mover gives playerOneCount back.
                    if (board[mv.getFromRow()][mv.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount += 1;
                    } else {
                        playerOneCount += 1;
                    }
                }
                // Only a Move that applyMove marked as crowning is demoted, and only when its
                // target was the crowning row and the piece is the matching king. Example: with 8
                // rows, a PLAYER_ONE move to row 7 that crowned leaves a PLAYER_ONE man on the
                // from-square.
                if (mv.isJustKing()) {
                    if (mv.getToRow() == 0 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_TWO_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_TWO;
                    }
                    if (mv.getToRow() == this.rows - 1 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_ONE_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_ONE;
                    }
                }
                // Set on every undo, because the undone Move may be the one that ended the game.
                setResult(GameResult.IN_PROCESS);
            }
            // Variant 2: same steps as variant 1.
            case 2 -> {
                board[mv.getFromRow()][mv.getFromCol()] = board[mv.getToRow()][mv.getToCol()];
                board[mv.getToRow()][mv.getToCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = mv.getCapturedPiece();
                    mv.setCapturedPiece(null);
                    if (board[mv.getFromRow()][mv.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount += 1;
                    } else {
                        playerOneCount += 1;
                    }
                }
                if (mv.isJustKing()) {
                    if (mv.getToRow() == 0 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_TWO_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_TWO;
                    }
                    if (mv.getToRow() == this.rows - 1 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_ONE_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_ONE;
                    }
                }
                setResult(GameResult.IN_PROCESS);
            }
            // Variant 3: same steps as variant 1.
            case 3 -> {
                board[mv.getFromRow()][mv.getFromCol()] = board[mv.getToRow()][mv.getToCol()];
                board[mv.getToRow()][mv.getToCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = mv.getCapturedPiece();
                    mv.setCapturedPiece(null);
                    if (board[mv.getFromRow()][mv.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount += 1;
                    } else {
                        playerOneCount += 1;
                    }
                }
                if (mv.isJustKing()) {
                    if (mv.getToRow() == 0 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_TWO_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_TWO;
                    }
                    if (mv.getToRow() == this.rows - 1 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_ONE_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_ONE;
                    }
                }
                setResult(GameResult.IN_PROCESS);
            }
            // Variant 4: same steps as variant 1.
            case 4 -> {
                board[mv.getFromRow()][mv.getFromCol()] = board[mv.getToRow()][mv.getToCol()];
                board[mv.getToRow()][mv.getToCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = mv.getCapturedPiece();
                    mv.setCapturedPiece(null);
                    if (board[mv.getFromRow()][mv.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount += 1;
                    } else {
                        playerOneCount += 1;
                    }
                }
                if (mv.isJustKing()) {
                    if (mv.getToRow() == 0 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_TWO_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_TWO;
                    }
                    if (mv.getToRow() == this.rows - 1 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_ONE_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_ONE;
                    }
                }
                setResult(GameResult.IN_PROCESS);
            }
            // Variant 5: same steps as variant 1.
            case 5 -> {
                board[mv.getFromRow()][mv.getFromCol()] = board[mv.getToRow()][mv.getToCol()];
                board[mv.getToRow()][mv.getToCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = mv.getCapturedPiece();
                    mv.setCapturedPiece(null);
                    if (board[mv.getFromRow()][mv.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount += 1;
                    } else {
                        playerOneCount += 1;
                    }
                }
                if (mv.isJustKing()) {
                    if (mv.getToRow() == 0 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_TWO_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_TWO;
                    }
                    if (mv.getToRow() == this.rows - 1 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_ONE_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_ONE;
                    }
                }
                setResult(GameResult.IN_PROCESS);
            }
            // Variant 6: same steps as variant 1.
            case 6 -> {
                board[mv.getFromRow()][mv.getFromCol()] = board[mv.getToRow()][mv.getToCol()];
                board[mv.getToRow()][mv.getToCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = mv.getCapturedPiece();
                    mv.setCapturedPiece(null);
                    if (board[mv.getFromRow()][mv.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount += 1;
                    } else {
                        playerOneCount += 1;
                    }
                }
                if (mv.isJustKing()) {
                    if (mv.getToRow() == 0 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_TWO_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_TWO;
                    }
                    if (mv.getToRow() == this.rows - 1 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_ONE_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_ONE;
                    }
                }
                setResult(GameResult.IN_PROCESS);
            }
            // Variant 7: same steps as variant 1.
            case 7 -> {
                board[mv.getFromRow()][mv.getFromCol()] = board[mv.getToRow()][mv.getToCol()];
                board[mv.getToRow()][mv.getToCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = mv.getCapturedPiece();
                    mv.setCapturedPiece(null);
                    if (board[mv.getFromRow()][mv.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount += 1;
                    } else {
                        playerOneCount += 1;
                    }
                }
                if (mv.isJustKing()) {
                    if (mv.getToRow() == 0 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_TWO_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_TWO;
                    }
                    if (mv.getToRow() == this.rows - 1 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_ONE_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_ONE;
                    }
                }
                setResult(GameResult.IN_PROCESS);
            }
            // Default branch, also taken by variant 0: same steps as variant 1.
            default -> {
                board[mv.getFromRow()][mv.getFromCol()] = board[mv.getToRow()][mv.getToCol()];
                board[mv.getToRow()][mv.getToCol()] = Piece.EMPTY;

                if (mv.isCaptureMove()) {
                    board[mv.getCapturedRow()][mv.getCapturedCol()] = mv.getCapturedPiece();
                    mv.setCapturedPiece(null);
                    if (board[mv.getFromRow()][mv.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                        playerTwoCount += 1;
                    } else {
                        playerOneCount += 1;
                    }
                }
                if (mv.isJustKing()) {
                    if (mv.getToRow() == 0 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_TWO_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_TWO;
                    }
                    if (mv.getToRow() == this.rows - 1 && board[mv.getFromRow()][mv.getFromCol()] == Piece.PLAYER_ONE_KING) {
                        board[mv.getFromRow()][mv.getFromCol()] = Piece.PLAYER_ONE;
                    }
                }
                setResult(GameResult.IN_PROCESS);
            }
        }
    }

    /**
     * Places the starting pieces into the array passed in; the parameter shadows the inherited
     * field, so that array is the one written. Only squares that receive a piece are assigned, and
     * every other square keeps whatever the array already held. Loop bounds come from the
     * inherited rows and cols, so the array must be at least that large.
     */
    @Override
    public final void setupBoard(Piece[][] board) {
        switch (variantIndex) {
            // Variant 0: squares whose row and column have equal parity. On an 8 by 8 board rows 0
            // to 2 give PLAYER_ONE 12 men and rows 5 to 7 give PLAYER_TWO 12 men, with rows 3 and
            // 4 empty.
            case 0 -> {
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        if (i % 2 == j % 2) {
                            if (i < 3) {
                                board[i][j] = Piece.PLAYER_ONE;
                            } else if (i > 4) {
                                board[i][j] = Piece.PLAYER_TWO;
                            }
                        }
                    }
                }

            }
            // Variant 1: equal-parity squares, PLAYER_ONE on rows 0 to 4 and PLAYER_TWO on rows 7
            // and up, with rows 5 and 6 empty.
            case 1 -> {
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        if (i % 2 == j % 2) {
                            if (i < 5) {
                                board[i][j] = Piece.PLAYER_ONE;
                            } else if (i > 6) {
                                board[i][j] = Piece.PLAYER_TWO;
                            }
                        }
                    }
                }

            }
            // Variant 2: opposite-parity squares, PLAYER_ONE on rows 0 to 3 and PLAYER_TWO on rows
            // 6 and up. On a 10 by 10 board that is 20 men each, with rows 4 and 5 empty.
            case 2 -> {
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        if (i % 2 != j % 2) {
                            if (i < 4) {
                                board[i][j] = Piece.PLAYER_ONE;
                            } else if (i > 5) {
                                board[i][j] = Piece.PLAYER_TWO;
                            }
                        }
                    }
                }

            }
            // Variant 3: opposite-parity squares, so row 0 uses columns 1, 3, 5 and 7 on 8
            // columns; rows 0 to 2 and rows 5 and up give 12 men each on an 8 by 8 board.
            case 3 -> {
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        if (i % 2 != j % 2) {
                            if (i < 3) {
                                board[i][j] = Piece.PLAYER_ONE;
                            } else if (i > 4) {
                                board[i][j] = Piece.PLAYER_TWO;
                            }
                        }
                    }
                }

            }
            // Variant 4: same layout as variant 2.
            case 4 -> {
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        if (i % 2 != j % 2) {
                            if (i < 4) {
                                board[i][j] = Piece.PLAYER_ONE;
                            } else if (i > 5) {
                                board[i][j] = Piece.PLAYER_TWO;
                            }
                        }
                    }
                }

            }
            // Variant 5: same layout as variant 0.
            case 5 -> {
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        if (i % 2 == j % 2) {
                            if (i < 3) {
                                board[i][j] = Piece.PLAYER_ONE;
                            } else if (i > 4) {
                                board[i][j] = Piece.PLAYER_TWO;
                            }
                        }
                    }
                }

            }
            // Variant 6: opposite-parity squares, PLAYER_ONE on rows 0 to 4 and PLAYER_TWO on rows
            // 7 and up. On a 12 by 12 board that is 30 men each, with rows 5 and 6 empty.
            case 6 -> {
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        if (i % 2 != j % 2) {
                            if (i < 5) {
                                board[i][j] = Piece.PLAYER_ONE;
                            } else if (i > 6) {
                                board[i][j] = Piece.PLAYER_TWO;
                            }
                        }
                    }
                }
            }
            // Variant 7: equal-parity squares on rows 0 and 1 and on rows 6 and up; on an 8 by 8
            // board that is 8 men each, with rows 2 to 5 empty.
            case 7 -> {
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        if (i % 2 == j % 2) {
                            if (i < 2) {
                                board[i][j] = Piece.PLAYER_ONE;
                            } else if (i > 5) {
                                board[i][j] = Piece.PLAYER_TWO;
                            }

                        }
                    }
                }

            }
            // Default branch: every square of rows 1 and 2 for PLAYER_ONE and of rows 5 and 6 for
            // PLAYER_TWO, whatever its parity, matching the row-and-column movement of this
            // branch. With 8 columns that is 16 men each.
            default -> {
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        if (i == 1 || i == 2) {
                            board[i][j] = Piece.PLAYER_ONE;
                        } else if (i == 5 || i == 6) {
                            board[i][j] = Piece.PLAYER_TWO;
                        }
                    }
                }

            }
        }


    }

    /**
     * Short-range capture search for variant 3, used for men and kings alike: a piece jumps one
     * adjacent opposing piece, men forward only and kings also backward, and a man's chain ends on
     * its crowning row. With capture mandatory, the list keeps only the best Moves under a fixed
     * order of tests.
     */
    public ArrayList menCaptureChainA(Player player, int row, int col, Direction d, ArrayList allMoves) {
        Move mv = null;
        // Diagonal neighbour along d, with forward taken from the player's side.
        int jumpRow = playerRowStepF(player, row, d);
        int jumpCol = stepColumnF(col, d);

        // a man may not capture a king
        if (jumpRow >= 0 && jumpRow < this.rows && jumpCol >= 0 && jumpCol < this.cols
                && this.board[jumpRow][jumpCol].playerPiece(player.opponentTurn())
                && (!this.board[jumpRow][jumpCol].king() || this.board[row][col].king())) {

            int landingRow = playerRowStepF(player, jumpRow, d);
            int landingCol = stepColumnF(jumpCol, d);

            if (landingRow >= 0 && landingRow < this.rows && landingCol >= 0 && landingCol < this.cols
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                // Saved for restoring and for the captured-king flag that the tie-breaks compare.
                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                // Crowning-row test: a PLAYER_TWO man on row 0 or a PLAYER_ONE man on the last row
                // ends its chain.
                boolean endKingRow = (landingRow == 0 && this.board[landingRow][landingCol] == Piece.PLAYER_TWO)
                        || (landingRow == this.rows - 1 && this.board[landingRow][landingCol] == Piece.PLAYER_ONE);

                ArrayList newChain = new ArrayList<>();
                if (!endKingRow) {
                    newChain = menCaptureChainA(player, landingRow, landingCol, Direction.LEFT_FORWARD, newChain);
                    newChain = menCaptureChainA(player, landingRow, landingCol, Direction.RIGHT_FORWARD, newChain);
                    // Backward follow-ups only when the mover, read on its landing square, is a
                    // king.
                    if(this.board[landingRow][landingCol].king()){
                        newChain = menCaptureChainA(player, landingRow, landingCol, Direction.LEFT_BACKWARD, newChain);
                        newChain = menCaptureChainA(player, landingRow, landingCol, Direction.RIGHT_BACKWARD, newChain);
                    }
                }

                // The Move's king flags feed getCapturedKings and isCaptureByKing in the tests
                // below.
                mv = new Move(row, col, landingRow, landingCol, jumpRow, jumpCol, storeCapturedPiece.king(),
                        this.board[landingRow][landingCol].king(), newChain);

                // Restores the three squares before the Move is filed.
                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;

            }
        }
        if (mv != null) {
            // Order of tests with capture mandatory: longer capture length wins; at equal length a
            // capture by a king beats one by a man; then more captured kings win; then the smaller
            // captured-king position wins; a full tie appends. Example: a stored man capture of
            // length 2 and a new king capture of length 2 give a list holding only the king
            // capture.
            if (allMoves.size() != 0 && this.mandatoryCapture) {
                if (mv.getCaptureLength() == ((Move) allMoves.get(0)).getCaptureLength()) {
                    // A man capture meeting a stored king capture of equal length matches neither
                    // this branch nor the next, so it is dropped.
                    if (mv.isCaptureByKing() && !((Move) allMoves.get(0)).isCaptureByKing()) {
                        allMoves = MoveLists.listOf(mv);
                    } else if ((mv.isCaptureByKing() && ((Move) allMoves.get(0)).isCaptureByKing())
                            || (!mv.isCaptureByKing() && !((Move) allMoves.get(0)).isCaptureByKing())) {
                        // Same kind of mover on both sides: compare how many kings each captured.
                        if (mv.getCapturedKings() > ((Move) allMoves.get(0)).getCapturedKings()) {
                            allMoves = MoveLists.listOf(mv);
                        } else if (mv.getCapturedKings() == ((Move) allMoves.get(0)).getCapturedKings()) {
                            // Equal king counts: the smaller getCapturedKingPosition value wins
                            // and equal values append.
                            if (mv.getCapturedKingPosition() < ((Move) allMoves.get(0)).getCapturedKingPosition()) {
                                allMoves = MoveLists.listOf(mv);
                            } else if (mv.getCapturedKingPosition() == ((Move) allMoves.get(0)).getCapturedKingPosition()) {
                                allMoves.add(mv);
                            }
                        }
                    }
                } else if (((Move) allMoves.get(0)).getCaptureLength() < mv.getCaptureLength()) {

                    // Longer capture length replaces the list whatever the tie-break values.
                    allMoves = MoveLists.listOf(mv);
                }
            } else {
                allMoves.add(mv);
            }
        }

        // May be a replacement list, so callers assign the result.
        return allMoves;
    }

    /**
     * Long-range king capture along a Direction2, for the default branch. Each landing square
     * continues in all four headings, including straight back, because no heading is excluded. The
     * board itself keeps a chain finite, since each jump removes a piece.
     */
    public ArrayList kingCaptureByHeading(Player player, int row, int col, Direction2 h, ArrayList allMoves) {
        // The scan starts one square from the king along the heading.
        int jumpRow = rowAfterHeading(player, row, h);
        int jumpCol = stepColumnByHeading(col, h);

        // Walks past empty squares until the edge or an own piece; only the first opposing piece
        // is tried, because of the break below.
        while (jumpRow < this.rows && jumpRow >= 0 && jumpCol < this.cols && jumpCol >= 0
                && !this.board[jumpRow][jumpCol].playerPiece(player)) {

            if (this.board[jumpRow][jumpCol] == Piece.EMPTY) {
                jumpRow = rowAfterHeading(player, jumpRow, h);
                jumpCol = stepColumnByHeading(jumpCol, h);
                continue;
            }
            // First landing candidate is the square just behind the opposing piece.
            int landingRow = rowAfterHeading(player, jumpRow, h);
            int landingCol = stepColumnByHeading(jumpCol, h);

            // Each empty square behind the opposing piece, up to the next occupied square or the
            // edge, yields its own Move.
            while (landingRow < this.rows && landingRow >= 0 && landingCol < this.cols && landingCol >= 0
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                // Saved for restoring and for the captured-king flag.
                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                // A fresh list per landing square keeps each Move's follow-ups separate.
                ArrayList newChain = new ArrayList<>();
                newChain = kingCaptureByHeading(player, landingRow, landingCol, Direction2.LEFT, newChain);
                newChain = kingCaptureByHeading(player, landingRow, landingCol, Direction2.RIGHT, newChain);
                newChain = kingCaptureByHeading(player, landingRow, landingCol, Direction2.FORWARD, newChain);
                newChain = kingCaptureByHeading(player, landingRow, landingCol, Direction2.BACKWARD, newChain);

                // The eighth argument reads the mover from its landing square.
                Move nextMove = new Move(row, col, landingRow, landingCol, jumpRow, jumpCol,
                        storeCapturedPiece.king(), this.board[landingRow][landingCol].king(), newChain);

                // Same three-way rule as menJumpByHeading when capture is mandatory and the list
                // is not empty: equal length appends, longer replaces, shorter is dropped.
                if (allMoves.size() != 0 && mandatoryCapture) {
                    if (nextMove.getCaptureLength() == ((Move) allMoves.get(0)).getCaptureLength()) {
                        allMoves.add(nextMove);
                    } else if (((Move) allMoves.get(0)).getCaptureLength() < nextMove.getCaptureLength()) {
                        allMoves = MoveLists.listOf(nextMove);
                    }
                } else {
                    allMoves.add(nextMove);
                }

                // Restores the board before the next landing square is tried.
                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;

                landingRow = rowAfterHeading(player, landingRow, h);
                landingCol = stepColumnByHeading(landingCol, h);
            }
            // Only the first opposing piece on the line is tried.
            break;
        }
        return allMoves;
    }

    /**
     * Long-range king capture search for variant 1: the king may cross empty squares to the first
     * opposing piece on the diagonal and land on any empty square behind it, with follow-ups in
     * every direction except straight back. The length rule is applied against the list the caller
     * passes, so man captures and other kings' captures compete with these.
     */
    public ArrayList kingCaptureChainB(Player player, int row, int col, Direction d, ArrayList allMoves) {
        int jumpRow = playerRowStepD(player, row, d);
        int jumpCol = stepColumnD(col, d);

        // Follow-up directions, computed once for this call.
        ArrayList dirs = directionsExceptOppositeA(d);

        // Walks past empty squares until the edge or an own piece; the break below limits the
        // search to the first opposing piece.
        while (jumpRow < this.rows && jumpRow >= 0 && jumpCol < this.cols && jumpCol >= 0
                && !this.board[jumpRow][jumpCol].playerPiece(player)) {

            if (this.board[jumpRow][jumpCol] == Piece.EMPTY) {
                jumpRow = playerRowStepD(player, jumpRow, d);
                jumpCol = stepColumnD(jumpCol, d);
                continue;
            }
            int landingRow = playerRowStepD(player, jumpRow, d);
            int landingCol = stepColumnD(jumpCol, d);
            while (landingRow < this.rows && landingRow >= 0 && landingCol < this.cols && landingCol >= 0
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                // Saved for restoring and for the captured-king flag.
                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                ArrayList newChain = new ArrayList<>();
                for (Object nd : dirs) {
                    Direction nextDir = (Direction) nd;
                    // Each follow-up direction may return a replacement list, so the result is
                    // assigned back.
                    newChain = kingCaptureChainB(player, landingRow, landingCol, nextDir, newChain);
                }

                Move nextMove = new Move(row, col, landingRow, landingCol, jumpRow, jumpCol,
                        storeCapturedPiece.king(), this.board[landingRow][landingCol].king(), newChain);

                // With capture mandatory, a differing length replaces the list if longer and is
                // dropped if shorter; otherwise the Move is appended. Example: stored length 1 and
                // a new length 3 give a list of just the new Move.
                if (allMoves.size() != 0 && nextMove.getCaptureLength() != ((Move) allMoves.get(0)).getCaptureLength()
                        && mandatoryCapture) {
                    if (((Move) allMoves.get(0)).getCaptureLength() < nextMove.getCaptureLength()) {
                        allMoves = MoveLists.listOf(nextMove);
                    }
                } else {
                    allMoves.add(nextMove);
                }

                // Restores the board before the next landing square is tried.
                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;

                landingRow = playerRowStepD(player, landingRow, d);
                landingCol = stepColumnD(landingCol, d);
            }
            break;
        }
        // May be a replacement list, so callers assign the result.
        return allMoves;
    }

    /**
     * Collects king captures along one diagonal; only the square right behind
     * the captured piece is tried as a landing square.
     */
    public ArrayList kingCaptureChainC(Player player, int row, int col, Direction d, ArrayList allMoves) {
        int jumpRow = playerRowStepC(player, row, d);
        int jumpCol = stepColumnC(col, d);

        // Walks past empty squares until the edge or an own piece, so the king may approach the
        // opposing piece from a distance.
        while (jumpRow < this.rows && jumpRow >= 0 && jumpCol < this.cols && jumpCol >= 0
                && !this.board[jumpRow][jumpCol].playerPiece(player)) {

            if (this.board[jumpRow][jumpCol] == Piece.EMPTY) {
                jumpRow = playerRowStepC(player, jumpRow, d);
                jumpCol = stepColumnC(jumpCol, d);
                continue;
            }
            int landingRow = playerRowStepC(player, jumpRow, d);
            int landingCol = stepColumnC(jumpCol, d);

            // If the square behind is occupied or off the board, nothing is added for this line.
            if (landingRow < this.rows && landingRow >= 0 && landingCol < this.cols && landingCol >= 0
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                ArrayList newChain = new ArrayList<>();
                // Follow-ups scan all four diagonals, the reverse one included; going back, the
                // king passes over the now-empty captured square and its own vacated start square.
                newChain = kingCaptureChainC(player, landingRow, landingCol, Direction.LEFT_FORWARD, newChain);
                newChain = kingCaptureChainC(player, landingRow, landingCol, Direction.RIGHT_FORWARD, newChain);
                newChain = kingCaptureChainC(player, landingRow, landingCol, Direction.LEFT_BACKWARD, newChain);
                newChain = kingCaptureChainC(player, landingRow, landingCol, Direction.RIGHT_BACKWARD, newChain);

                // Appended without comparing capture lengths.
                allMoves.add(new Move(row, col, landingRow, landingCol, jumpRow, jumpCol,
                        storeCapturedPiece.king(), this.board[landingRow][landingCol].king(), newChain));

                // Restores the board before the scan ends.
                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;
            }
            break;
        }
        return allMoves;
    }

    /**
     * Collects flying-king captures along one diagonal into a separate list
     * and appends them to the given moves.
     */
    public ArrayList kingCaptureChainD(Player player, int row, int col, Direction d, ArrayList allMoves) {
        // Captures from this call collect here first and are pruned only among themselves before
        // being appended to allMoves.
        ArrayList possibleBranches = new ArrayList<>();
        int jumpRow = playerRowStepE(player, row, d);
        int jumpCol = stepColumnE(col, d);

        // Follow-up directions, computed once for this call.
        ArrayList dirs = directionsExceptOppositeB(d);

        while (jumpRow < this.rows && jumpRow >= 0 && jumpCol < this.cols && jumpCol >= 0
                && !this.board[jumpRow][jumpCol].playerPiece(player)) {

            if (this.board[jumpRow][jumpCol] == Piece.EMPTY) {
                jumpRow = playerRowStepE(player, jumpRow, d);
                jumpCol = stepColumnE(jumpCol, d);
                continue;
            }
            int landingRow = playerRowStepE(player, jumpRow, d);
            int landingCol = stepColumnE(jumpCol, d);

            while (landingRow < this.rows && landingRow >= 0 && landingCol < this.cols && landingCol >= 0
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                // Saved for restoring and for the captured-king flag.
                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                ArrayList newChain = new ArrayList<>();
                for (Object nd : dirs) {
                    Direction nextDir = (Direction) nd;
                    // Follow-ups recurse with their own local lists, so pruning happens separately
                    // at every level.
                    newChain = kingCaptureChainD(player, landingRow, landingCol, nextDir, newChain);
                }

                Move nextMove = new Move(row, col, landingRow, landingCol, jumpRow, jumpCol,
                        storeCapturedPiece.king(), this.board[landingRow][landingCol].king(), newChain);

                // a longer chain replaces single captures
                if (possibleBranches.size() != 0
                        && ((Move) possibleBranches.get(0)).getCaptureLength() != nextMove.getCaptureLength()
                        && mandatoryCapture) {
                    // With capture mandatory and a differing length, a list whose first Move has
                    // length 1 is replaced by the new Move; otherwise the new Move is appended if
                    // its length exceeds 1, or dropped. Example: [1] then 3 gives [3]; [3] then 1
                    // stays [3]; [3] then 2 gives [3, 2].
                    if (((Move) possibleBranches.get(0)).getCaptureLength() == 1) {
                        possibleBranches = MoveLists.listOf(nextMove);
                    } else if (nextMove.getCaptureLength() > 1) {
                        possibleBranches.add(nextMove);
                    }
                } else {
                    possibleBranches.add(nextMove);
                }

                // Restores the board before the next landing square is tried.
                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;

                landingRow = playerRowStepE(player, landingRow, d);
                landingCol = stepColumnE(landingCol, d);
            }
            break;
        }
        // Appended with no comparison against moves already in allMoves, so chains of different
        // lengths from separate calls sit side by side.
        allMoves.addAll(possibleBranches);
        return allMoves;
    }

    /**
     * Collects flying-king captures along one diagonal into a separate list
     * and appends them to the given moves.
     */
    public ArrayList kingCaptureChainE(Player player, int row, int col, Direction d, ArrayList allMoves) {
        // Local list pruned as in kingCaptureChainD, here for variant 4 with the G step helpers.
        ArrayList possibleBranches = new ArrayList<>();
        int jumpRow = playerRowStepG(player, row, d);
        int jumpCol = stepColumnG(col, d);

        ArrayList dirs = directionsExceptOppositeC(d);

        while (jumpRow < this.rows && jumpRow >= 0 && jumpCol < this.cols && jumpCol >= 0
                && !this.board[jumpRow][jumpCol].playerPiece(player)) {

            if (this.board[jumpRow][jumpCol] == Piece.EMPTY) {
                jumpRow = playerRowStepG(player, jumpRow, d);
                jumpCol = stepColumnG(jumpCol, d);
                continue;
            }
            int landingRow = playerRowStepG(player, jumpRow, d);
            int landingCol = stepColumnG(jumpCol, d);

            while (landingRow < this.rows && landingRow >= 0 && landingCol < this.cols && landingCol >= 0
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                ArrayList newChain = new ArrayList<>();
                for (Object nd : dirs) {
                    Direction nextDir = (Direction) nd;
                    newChain = kingCaptureChainE(player, landingRow, landingCol, nextDir, newChain);
                }

                Move nextMove = new Move(row, col, landingRow, landingCol, jumpRow, jumpCol,
                        storeCapturedPiece.king(), this.board[landingRow][landingCol].king(), newChain);

                if (possibleBranches.size() != 0
                        && ((Move) possibleBranches.get(0)).getCaptureLength() != nextMove.getCaptureLength()
                        && mandatoryCapture) {
                    // Same replacement test as kingCaptureChainD: a first Move of length 1 gives
                    // way, otherwise only lengths above 1 are appended.
                    if (((Move) possibleBranches.get(0)).getCaptureLength() == 1) {
                        possibleBranches = MoveLists.listOf(nextMove);
                    } else if (nextMove.getCaptureLength() > 1) {
                        possibleBranches.add(nextMove);
                    }
                } else {
                    possibleBranches.add(nextMove);
                }

                // Restores the board before the next landing square is tried.
                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;

                landingRow = playerRowStepG(player, landingRow, d);
                landingCol = stepColumnG(landingCol, d);
            }
            break;
        }
        // Appended to allMoves without comparing with its contents.
        allMoves.addAll(possibleBranches);
        return allMoves;
    }

    /**
     * Collects flying-king captures along one diagonal into a separate list
     * and appends them to the given moves.
     */
    public ArrayList kingCaptureChainF(Player player, int row, int col, Direction d, ArrayList allMoves) {
        // Local list pruned as in kingCaptureChainD, here for variant 5 with the H step helpers.
        ArrayList possibleBranches = new ArrayList<>();
        int jumpRow = playerRowStepH(player, row, d);
        int jumpCol = stepColumnH(col, d);

        ArrayList dirs = directionsExceptOppositeD(d);

        while (jumpRow < this.rows && jumpRow >= 0 && jumpCol < this.cols && jumpCol >= 0
                && !this.board[jumpRow][jumpCol].playerPiece(player)) {

            if (this.board[jumpRow][jumpCol] == Piece.EMPTY) {
                jumpRow = playerRowStepH(player, jumpRow, d);
                jumpCol = stepColumnH(jumpCol, d);
                continue;
            }

            int landingRow = playerRowStepH(player, jumpRow, d);
            int landingCol = stepColumnH(jumpCol, d);

            while (landingRow < this.rows && landingRow >= 0 && landingCol < this.cols && landingCol >= 0
                    && this.board[landingRow][landingCol] == Piece.EMPTY) {

                Piece storeCapturedPiece = this.board[jumpRow][jumpCol];
                this.board[landingRow][landingCol] = this.board[row][col];
                this.board[row][col] = Piece.EMPTY;
                this.board[jumpRow][jumpCol] = Piece.EMPTY;

                ArrayList newChain = new ArrayList<>();
                for (Object nd : dirs) {
                    Direction nextDir = (Direction) nd;
                    newChain = kingCaptureChainF(player, landingRow, landingCol, nextDir, newChain);
                }

                Move nextMove = new Move(row, col, landingRow, landingCol, jumpRow, jumpCol,
                        storeCapturedPiece.king(), this.board[landingRow][landingCol].king(), newChain);

                if (possibleBranches.size() != 0
                        && ((Move) possibleBranches.get(0)).getCaptureLength() != nextMove.getCaptureLength()
                        && mandatoryCapture) {
                    // Same replacement test as kingCaptureChainD: a first Move of length 1 gives
                    // way, otherwise only lengths above 1 are appended.
                    if (((Move) possibleBranches.get(0)).getCaptureLength() == 1) {
                        possibleBranches = MoveLists.listOf(nextMove);
                    } else if (nextMove.getCaptureLength() > 1) {
                        possibleBranches.add(nextMove);
                    }
                } else {
                    possibleBranches.add(nextMove);
                }

                // Restores the board before the next landing square is tried.
                this.board[jumpRow][jumpCol] = storeCapturedPiece;
                this.board[row][col] = this.board[landingRow][landingCol];
                this.board[landingRow][landingCol] = Piece.EMPTY;

                landingRow = playerRowStepH(player, landingRow, d);
                landingCol = stepColumnH(landingCol, d);
            }
            break;
        }
        // Appended to allMoves without comparing with its contents.
        allMoves.addAll(possibleBranches);
        return allMoves;
    }

}
