/*
 * Holds the rules and board geometry for a Sri Lankan checkers variant, with the board sized from
 * the variant's selected board size. Legal-move generation reads and temporarily rewrites the
 * shared getCurrentPieces() grid: capture search plays each jump, recurses for continuations and
 * restores the grid before returning. makeMove/undoMove and onMoveMade/onMoveUndone are paired
 * appliers and reversers that keep playerOnePieceCount and playerTwoPieceCount in step with
 * captures. onMoveMade also drives the noCaptureMoves counter that isDrawPosition reads. Promotion
 * happens only at the end of a capture chain and is reversed through the move's justKing flag.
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

public final class SriLankanCheckersGame extends GameBoard {

    /**
     * The defaults of 12 by 12 and 30 pieces are overwritten by the constructor from the variant's
     * settings.
     */
    public int rows = 12;
    public int cols = 12;
    public int initialPieceCount = 30;
    /**
     * Counts plain moves since the last capture or promotion; onMoveMade sets it to 0 on either,
     * and reset() clears it.
     */
    public int noCaptureMoves;
    /**
     * When true, only captures are offered if any exist, and among those only captures of the
     * greatest capture length are kept.
     */
    public final boolean mandatoryCapture;

    public SriLankanCheckersGame(int gameMode, boolean mandatoryCapture,
                          BaseGamePlayActivity activity, ViewGroup ssv, ViewGroup hintView,
                          GameData gameData) {
        super(gameMode, activity, ssv, hintView, gameData);
        this.mandatoryCapture = mandatoryCapture;

        GameVariant variant = GameVariant.SRILANKAN_CHECKERS;
        BoardSize boardSize = variant.selectedBoardSize();

        rows = boardSize.rows();
        cols = boardSize.cols();
        initialPieceCount = variant.initialPieceCount();

        // Called last, once rows, cols and initialPieceCount hold the variant's values.
        initBoard();
    }

    @Override
    public final void onBoardCreated() {
        float paddingSquareView = activity.getResources().getDimension(R.dimen.padding_5);
        int w = this.pieceLayer.getWidth() < this.pieceLayer.getHeight() ?
                this.pieceLayer.getWidth() : this.pieceLayer.getHeight();
        // The square size fits rows squares into the smaller side of pieceLayer, less padding at
        // both ends. For example, a 1000×1200 layer with 10px padding gives (1000−20)/12 = 81, and
        // the board is centred with offsets (1000−972)/2 = 14 and (1200−972)/2 = 114.
        squareSize = (int) ((w - paddingSquareView * 2) / rows);
        Point topLeft = new Point((this.pieceLayer.getWidth() - squareSize * rows) / 2f,
                (this.pieceLayer.getHeight() - squareSize * cols) / 2f);
        SquareColor squareColor = SquareColor.WHITE;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Row 0 is placed at the bottom: its y offset is (rows − 1) × squareSize below the
                // top-left corner.
                getSquares()[i][j] = new Square(
                        new Point(topLeft.getX() + j * squareSize, topLeft.getY() + (rows - i - 1) * squareSize),
                        squareSize, squareColor);
                getSquares()[i][j].setRow(i);
                getSquares()[i][j].setCol(j);
                squareColor = squareColor.oppositeColor();
            }
            // With an even column count, the per-square flips bring the colour back to the row's
            // starting colour. This extra flip therefore makes each row start on the opposite
            // colour, which produces the checker pattern.
            squareColor = squareColor.oppositeColor();
        }
    }

    @Override
    public final int getBoardSize() {
        // Returns the no-capture counter, not a board dimension.
        return noCaptureMoves;
    }

    @Override
    public final boolean isDrawPosition() {
        // game mode 3 with profile version 25 or newer uses its own draw limit
        if (gameMode == 3 && opponentProfile.getSv() >= 25) {
            // Under this rule, a draw also requires player one to hold at least as many pieces as
            // player two.
            return noCaptureMoves > drawMoveLimitNew && playerOnePieceCount >= playerTwoPieceCount
                    && availableMoves != null && availableMoves.size() > 0
                    && !((Move) availableMoves.get(0)).isCaptureMove();
        }
        // Only the first available move is checked. Captures are generated before plain moves, so
        // a non-capture in slot 0 means no capture is available.
        if (noCaptureMoves > drawMoveLimit) {
            return availableMoves != null && availableMoves.size() > 0 && (!((Move) availableMoves.get(0)).isCaptureMove());
        }
        return false;
    }

    @Override
    public final int getWinningPieceCount() {
        return 0;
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
    public final GameVariant getVariant() {
        return GameVariant.SRILANKAN_CHECKERS;
    }

    @Override
    public final void makeMove(Move move) {
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            // The captured piece is saved on the move so that undo can put it back.
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            // The mover's owner decides whose count drops; for example, a capture by a player one
            // piece lowers playerTwoPieceCount.
            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                --playerTwoPieceCount;
            } else {
                --playerOnePieceCount;
            }
        }


        // Promotion is checked only when MoveLists.captureDepth is 0 and no follow-on capture is
        // chained, so a man reaching the far row in mid-chain is not crowned.
        if (MoveLists.captureDepth(move) == 0 && move.getNextCapture() == null) {
            // Player two promotes on row 0 and player one on row rows − 1; setJustKing lets undo
            // demote the piece later.
            if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                move.setJustKing(true);
            }

            if (move.getToRow() == rows - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                move.setJustKing(true);
            }
        }
        // A side reaching zero pieces ends the game here; onMoveMade has no such check.
        if (playerOnePieceCount == 0) {
            setResult(GameResult.PLAYER_TWO_WON);
        } else if (playerTwoPieceCount == 0) {
            setResult(GameResult.PLAYER_ONE_WON);
        }
    }

    @Override
    public final void undoMove(Move move) {
        // Moves the piece back from the destination square; restoring the capture and incrementing
        // the count mirror makeMove.
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = getCurrentPieces()[move.getToRow()][move.getToCol()];
        getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
            move.setCapturedPiece(null);
            if (getCurrentPieces()[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                ++playerTwoPieceCount;
            } else {
                ++playerOnePieceCount;
            }
        }

        // Demotion inspects the piece already moved back to the from square, but keys the edge
        // check on the move's destination row.
        if (move.isJustKing()) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;

            }

            if (move.getToRow() == rows - 1 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        // Any undo reopens the game, replacing a result that makeMove may have set.
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public final int getMoveCount() {
        // Returns the starting piece count per side, not a tally of moves made.
        return initialPieceCount;
    }

    @Override
    public final void renderPieces(Piece[][] pieces) {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Pieces go on squares where row and column parity differ. Rows 0–4 get player one
                // and rows above 6 get player two, so a 12×12 board gets 5 × 6 = 30 per side and
                // rows 5–6 stay empty. Squares not assigned here keep whatever the passed array
                // held.
                if (i % 2 != j % 2) {
                    if (i < 5) {
                        pieces[i][j] = Piece.PLAYER_ONE;
                    } else if (i > 6) {
                        pieces[i][j] = Piece.PLAYER_TWO;
                    }
                }
            }
        }
    }

    @Override
    public final void onMoveUndone(Move move) {
        // Performs the same reversal as undoMove, including setting the result back to IN_PROCESS;
        // noCaptureMoves is not rolled back here.
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = getCurrentPieces()[move.getToRow()][move.getToCol()];
        getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = move.getCapturedPiece();
            move.setCapturedPiece(null);
            if (getCurrentPieces()[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
                ++playerTwoPieceCount;
            } else {
                ++playerOnePieceCount;
            }
        }

        if (move.isJustKing()) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;

            }

            if (move.getToRow() == rows - 1 && getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING) {
                getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
            }
        }
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public final void onMoveMade(Move move) {
        getCurrentPieces()[move.getToRow()][move.getToCol()] = getCurrentPieces()[move.getFromRow()][move.getFromCol()];
        getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
        if (move.isCaptureMove()) {
            move.setCapturedPiece(getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
            getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
            if (getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
                --playerTwoPieceCount;
            } else {
                --playerOnePieceCount;
            }
        }

        if (MoveLists.captureDepth(move) == 0 && move.getNextCapture() == null) {
            if (move.getToRow() == 0 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
                move.setJustKing(true);
            }

            if (move.getToRow() == rows - 1 && getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
                getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
                move.setJustKing(true);
            }
        }
        // Three plain moves followed by a capture leave the counter at 1, 2, 3, then 0; a
        // promotion also resets it.
        if (!move.isCaptureMove() && !move.isJustKing()) {
            noCaptureMoves++;
        } else {
            noCaptureMoves = 0;
        }

        // Records the move under currentPlayer after the board has been updated.
        recordMove(move, currentPlayer);
    }

    @Override
    public final void reset() {
        // Clears only the draw counter and the result; the pieces and the piece counts are left as
        // they are.
        noCaptureMoves = 0;
        setResult(GameResult.IN_PROCESS);
    }

    @Override
    public final ArrayList getLegalMoves(Player player) {
        // Men's captures are gathered first, then kings' captures, and both come before any plain
        // move; isDrawPosition relies on this order. Each collect call may return a fresh list
        // when a longer capture replaces shorter ones, which is why its result is reassigned.
        ArrayList moves = MoveLists.newMoveList(player);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (getCurrentPieces()[r][c].playerPiece(player)) {
                    if (!getCurrentPieces()[r][c].king()) {
                        moves = collectManCaptures(player, r, c, Direction.LEFT_FORWARD, moves);
                        moves = collectManCaptures(player, r, c, Direction.RIGHT_FORWARD, moves);
                        moves = collectManCaptures(player, r, c, Direction.LEFT_BACKWARD, moves);
                        moves = collectManCaptures(player, r, c, Direction.RIGHT_BACKWARD, moves);
                    }
                }
            }
        }
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (getCurrentPieces()[r][c].playerPiece(player)) {
                    if (getCurrentPieces()[r][c].king()) {
                        moves = collectKingCaptures(player, r, c, Direction.LEFT_FORWARD, moves);
                        moves = collectKingCaptures(player, r, c, Direction.RIGHT_FORWARD, moves);
                        moves = collectKingCaptures(player, r, c, Direction.LEFT_BACKWARD, moves);
                        moves = collectKingCaptures(player, r, c, Direction.RIGHT_BACKWARD, moves);
                    }
                }
            }
        }

        // Plain moves are added when no capture was found, or whenever captures are not mandatory.
        // Men step one square forward only, while kings slide any distance in every direction.
        if (moves.size() == 0 || !mandatoryCapture) {
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (getCurrentPieces()[r][c].playerPiece(player)) {
                        if (!getCurrentPieces()[r][c].king()) {
                            int nextRow = nextRow(player, r, Direction.LEFT_FORWARD);
                            int nextCol = nextCol(c, Direction.LEFT_FORWARD);
                            if (nextRow >= 0 && nextRow < rows && nextCol >= 0 && nextCol < cols
                                    && getCurrentPieces()[nextRow][nextCol] == Piece.EMPTY) {
                                moves.add(new Move(r, c, nextRow, nextCol, -1, -1, false, false, new ArrayList<Move>()));
                            }

                            nextRow = nextRow(player, r, Direction.RIGHT_FORWARD);
                            nextCol = nextCol(c, Direction.RIGHT_FORWARD);
                            if (nextRow >= 0 && nextRow < rows && nextCol >= 0 && nextCol < cols
                                    && getCurrentPieces()[nextRow][nextCol] == Piece.EMPTY) {
                                moves.add(new Move(r, c, nextRow, nextCol, -1, -1, false, false, new ArrayList<Move>()));
                            }
                        }
                    }
                }
            }
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (getCurrentPieces()[r][c].playerPiece(player) && getCurrentPieces()[r][c].king()) {
                        addKingSlides(player, r, c, Direction.LEFT_FORWARD, moves);
                        addKingSlides(player, r, c, Direction.RIGHT_FORWARD, moves);
                        addKingSlides(player, r, c, Direction.LEFT_BACKWARD, moves);
                        addKingSlides(player, r, c, Direction.RIGHT_BACKWARD, moves);
                    }
                }
            }
        }
        return moves;
    }

    /**
     * Adds one move per empty square along dir, stopping at the edge or at the first occupied
     * square, so a sliding king never passes over a piece.
     */
    public final void addKingSlides(Player player, int r, int c, Direction dir, ArrayList list) {
        int row = nextRow(player, r, dir);
        int col = nextCol(c, dir);
        while (row < rows && row >= 0 && col < cols && col >= 0 && getCurrentPieces()[row][col] == Piece.EMPTY) {
            list.add(new Move(r, c, row, col, -1, -1, false, false, new ArrayList<Move>()));
            row = nextRow(player, row, dir);
            col = nextCol(col, dir);
        }
    }

    public final ArrayList collectManCaptures(Player player, int r, int c, Direction dir, ArrayList list) {
        // Looks for a man's jump in dir over an adjacent opponent piece onto an empty square
        // beyond it; every continuation from the landing square is built by recursion.
        int nextRow = nextRow(player, r, dir);
        int nextCol = nextCol(c, dir);
        Move subMove = null;
        // Continuations exclude the reverse of dir, except in game mode 3 against profiles whose
        // version is below 27.
        ArrayList asm = allowedDirections(dir);
        if (nextRow >= 0 && nextRow < rows && nextCol >= 0 && nextCol < cols) {
            if (getCurrentPieces()[nextRow][nextCol].playerPiece(player.opponentTurn())) {
                int jumpRow = nextRow(player, nextRow, dir);
                int jumpCol = nextCol(nextCol, dir);
                if (jumpRow >= 0 && jumpRow < rows && jumpCol >= 0 && jumpCol < cols &&
                        getCurrentPieces()[jumpRow][jumpCol] == Piece.EMPTY) {
                    Piece capturedPiece = getCurrentPieces()[nextRow][nextCol];
                    // The jump is played on the shared grid so the recursive search sees the
                    // captured piece gone and the mover on its landing square; the three writes
                    // after the Move is built undo it exactly.
                    getCurrentPieces()[jumpRow][jumpCol] = getCurrentPieces()[r][c];
                    getCurrentPieces()[r][c] = Piece.EMPTY;
                    getCurrentPieces()[nextRow][nextCol] = Piece.EMPTY;
                    ArrayList moveList = new ArrayList<Move>();
                    for (Direction di : (ArrayList<Direction>) asm) {
                        moveList = collectManCaptures(player, jumpRow, jumpCol, di, moveList);
                    }
                    subMove = new Move(r, c, jumpRow, jumpCol, nextRow, nextCol,
                            capturedPiece.king(), getCurrentPieces()[jumpRow][jumpCol].king(), moveList);
                    getCurrentPieces()[nextRow][nextCol] = capturedPiece;
                    getCurrentPieces()[r][c] = getCurrentPieces()[jumpRow][jumpCol];
                    getCurrentPieces()[jumpRow][jumpCol] = Piece.EMPTY;
                }
            }
        }
        if (subMove != null) {
            // Length rule: an equal-length capture is appended, a longer one replaces the list
            // with a singleton, and a shorter one is dropped. Without mandatoryCapture everything
            // is appended. For example, a list of two length-1 captures plus a new length-2
            // capture becomes just the new capture.
            if (list.size() == 0 || subMove.getCaptureLength() == ((Move) list.get(0)).getCaptureLength() || !mandatoryCapture) {
                list.add(subMove);
            } else {
                if (((Move) list.get(0)).getCaptureLength() < subMove.getCaptureLength()) {
                    return MoveLists.singletonList(subMove);
                }
            }
        }
        return list;
    }

    public final ArrayList collectKingCaptures(Player player, int r, int c, Direction dir, ArrayList list) {
        // A king capture along dir skips empty squares, stops at an own piece or the edge, and
        // takes the first other piece it meets. Every empty square beyond that piece, up to the
        // next occupied one, is explored as a separate landing.
        int nextRow = nextRow(player, r, dir);
        int nextCol = nextCol(c, dir);
        Move subMove = null;
        ArrayList asm = allowedDirections(dir);
        boolean captureFound = false;
        int capturedRow = 0;
        int capturedCol = 0;
        Piece capturedPiece = null;
        while (nextRow < rows && nextRow >= 0 && nextCol < cols && nextCol >= 0
                && !getCurrentPieces()[nextRow][nextCol].playerPiece(player)) {
            // A non-empty square reached here is not the mover's own, since the loop halts on
            // those, so it becomes the captured square.
            if (getCurrentPieces()[nextRow][nextCol] != Piece.EMPTY) {
                capturedRow = nextRow;
                capturedCol = nextCol;

                nextRow = nextRow(player, nextRow, dir);
                nextCol = nextCol(nextCol, dir);
                captureFound = true;
                break;
            }
            nextRow = nextRow(player, nextRow, dir);
            nextCol = nextCol(nextCol, dir);
        }
        if (captureFound) {
            // If the square right after the captured piece is occupied, this loop never runs and
            // no capture is added.
            while (nextRow < rows && nextRow >= 0 && nextCol < cols && nextCol >= 0
                    && getCurrentPieces()[nextRow][nextCol] == Piece.EMPTY) {
                capturedPiece = getCurrentPieces()[capturedRow][capturedCol];
                getCurrentPieces()[nextRow][nextCol] = getCurrentPieces()[r][c];
                getCurrentPieces()[r][c] = Piece.EMPTY;
                getCurrentPieces()[capturedRow][capturedCol] = Piece.EMPTY;
                ArrayList moveList = new ArrayList<Move>();
                for (Direction di : (ArrayList<Direction>) asm) {
                    moveList = collectKingCaptures(player, nextRow, nextCol, di, moveList);
                }
                subMove = new Move(r, c, nextRow, nextCol, capturedRow, capturedCol,
                        capturedPiece.king(), getCurrentPieces()[nextRow][nextCol].king(), moveList);
                // Applies the same length filter as for men, once per landing square. The list may
                // be replaced inside the loop, so later landings are compared against the new
                // leader.
                if (list.size() == 0 || subMove.getCaptureLength() == ((Move) list.get(0)).getCaptureLength() ||
                        !mandatoryCapture) {
                    list.add(subMove);
                } else {
                    if (((Move) list.get(0)).getCaptureLength() < subMove.getCaptureLength()) {
                        list = MoveLists.singletonList(subMove);
                    }
                }
                // The grid is restored before stepping to the next landing square, so each landing
                // is explored from the original position.
                getCurrentPieces()[capturedRow][capturedCol] = capturedPiece;
                getCurrentPieces()[r][c] = getCurrentPieces()[nextRow][nextCol];
                getCurrentPieces()[nextRow][nextCol] = Piece.EMPTY;
                nextRow = nextRow(player, nextRow, dir);
                nextCol = nextCol(nextCol, dir);

            }
        }
        return list;
    }

    public final ArrayList allowedDirections(Direction dir) {
        // For game mode 3 against a profile whose version is below 27, the reverse direction is
        // also allowed.
        boolean oppositeCheck = gameMode == 3 && opponentProfile.getSv() < 27;
        Direction direction;
        ArrayList allowedDirections = new ArrayList();
        for (Direction value : Direction.values()) {
            direction = value;
            // The oppositeDirection() of dir is excluded, so a continuation cannot immediately
            // head back the way it came.
            if (oppositeCheck || (dir.oppositeDirection() != direction)) {
                allowedDirections.add(direction);
            }
        }
        return allowedDirections;
    }

    /**
     * Forward points toward the opponent: row + 1 for player one and row − 1 for player two. For
     * example, player two at row 7 moving LEFT_FORWARD goes to row 6. Kings use the same mapping,
     * with the backward directions covering the other two diagonals.
     */
    public static int nextRow(Player player, int r, Direction dir) {
        int nextRow = 0;
        if (player == Player.PLAYER_ONE) {
            switch (dir) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    nextRow = r + 1;
                    break;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    nextRow = r - 1;
                    break;
                default:
                    Assertions.unreachable();
                    break;
            }
        } else {
            switch (dir) {
                case LEFT_FORWARD:
                case RIGHT_FORWARD:
                    nextRow = r - 1;
                    break;
                case LEFT_BACKWARD:
                case RIGHT_BACKWARD:
                    nextRow = r + 1;
                    break;
                default:
                    Assertions.unreachable();
                    break;
            }
        }
        return nextRow;
    }

    /**
     * The column change does not depend on the player: LEFT_* subtracts one and RIGHT_* adds one.
     */
    public static int nextCol(int c, Direction dir) {
        int nextCol = 0;
        switch (dir) {
            case LEFT_FORWARD:
            case LEFT_BACKWARD:
                nextCol = c - 1;
                break;
            case RIGHT_FORWARD:
            case RIGHT_BACKWARD:
                nextCol = c + 1;
                break;
            default:
                Assertions.unreachable();
                break;
        }
        return nextCol;
    }
}
