/*
 * Abstract position, with no view attached, that every checkers variant shares. create picks the
 * concrete board from the variant and from whether jumps are forced. loadFrom copies a live game's
 * grid so the bot can call applyMove and undoMove on its own arrays, and isTracking tells whether
 * that copy still equals the game's grid. countPieces recomputes playerOneCount and playerTwoCount
 * from the grid at construction and after each load.
 */
package unnamed;

import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Piece;
import com.selrivio.checkers.model.Player;

import java.util.ArrayList;

/**
 * Position of one game without any view: the pieces, the counts of both sides and the result. The
 * subclasses hold each variant's rules (move generation, applying and undoing a move, the starting
 * layout); the bot searches on a Board2 by applying and undoing moves in place.
 */
public abstract class Board2 {
    public final GameVariant variant;
    public final int rows;
    public final int cols;
    public final boolean mandatoryCapture;
    public Piece[][] board;
    public int playerOneCount;
    public int playerTwoCount;
    public GameResult result;

    public Board2(GameVariant variant, boolean mandatoryCapture) {
        this.variant = variant;
        this.mandatoryCapture = mandatoryCapture;
        this.rows = variant.selectedBoardSize().rows();
        this.cols = variant.selectedBoardSize().cols();
        this.board = new Piece[rows][cols];
        // Every square starts EMPTY, so setupBoard only has to place pieces.
        for (Piece[] row : board) {
            java.util.Arrays.fill(row, Piece.EMPTY);
        }
        // setupBoard runs from this constructor before subclass fields are initialised, so an
        // implementation can rely only on the board it is given and on the fields set above.
        setupBoard(board);
        countPieces();
        this.result = GameResult.IN_PROCESS;
    }

    /** Every variant's board: the optional-jump variants use their parent's rules without forced capture. */
    public static Board2 create(GameVariant variant) {
        // A variant with a parent is an optional-jump variant and takes its parent's rules with
        // mandatory set to false; a variant with no parent uses its own rules with forced capture.
        // For example, a variant whose parent is RUSSIAN_CHECKERS gives new CheckersBoard(false,
        // 3).
        GameVariant parent = variant.parentVariant();
        boolean mandatory = parent == null;
        GameVariant rules = mandatory ? variant : parent;
        switch (rules) {
            case BRAZILIAN_CHECKERS:
                return new CheckersBoard(mandatory, 0);
            case CZECH_CHECKERS:
                return new CheckersBoard(mandatory, 1);
            case INTERNATIONAL_CHECKERS:
                return new CheckersBoard(mandatory, 2);
            case RUSSIAN_CHECKERS:
                return new CheckersBoard(mandatory, 3);
            case SPANISH_CHECKERS:
                return new CheckersBoard(mandatory, 4);
            case CANADIAN_CHECKERS:
                // The American-style boards also receive the variant itself, not the variant whose
                // rules they use.
                return new AmericanCheckersBoard(1, variant, mandatory);
            case GHANAIAN_CHECKERS:
                return new AmericanCheckersBoard(2, variant, mandatory);
            case ITALIAN_CHECKERS:
                return new AmericanCheckersBoard(3, variant, mandatory);
            case NIGERIAN_CHECKERS:
                return new AmericanCheckersBoard(4, variant, mandatory);
            case POOL_CHECKERS:
                return new AmericanCheckersBoard(5, variant, mandatory);
            case SRILANKAN_CHECKERS:
                return new AmericanCheckersBoard(6, variant, mandatory);
            case THAI_CHECKERS:
                return new AmericanCheckersBoard(7, variant, mandatory);
            case TURKISH_CHECKERS:
                return new AmericanCheckersBoard(8, variant, mandatory);
            // Any rules variant not listed here gets the board of kind 0.
            default:
                return new AmericanCheckersBoard(0, variant, mandatory);
        }
    }

    /** Takes over the position of a game being played, for the bot to search on. */
    public void loadFrom(GameCallbacks game) {
        Piece[][] pieces = game.getPieces();
        for (int row = 0; row < rows; row++) {
            // Each row is cloned, so moves applied here during a search leave the game's grid
            // untouched; the game must hold at least rows rows.
            board[row] = pieces[row].clone();
        }
        countPieces();
        result = GameResult.IN_PROCESS;
    }

    /** True while this board still holds the game's position (the game has not moved on). */
    public boolean isTracking(GameCallbacks game) {
        // Compares square by square, so a move applied here but not yet undone, or a move made in
        // the game, makes this false.
        return java.util.Arrays.deepEquals(board, game.getPieces());
    }

    public abstract void setupBoard(Piece[][] board);

    public abstract ArrayList generateMoves(Player player);

    public abstract void applyMove(Move move);

    public abstract void undoMove(Move move);

    public ArrayList legalMoves(Player player) {
        return generateMoves(player);
    }

    public void setResult(GameResult result) {
        this.result = result;
    }

    public final void countPieces() {
        playerOneCount = 0;
        playerTwoCount = 0;
        for (Piece[] row : board) {
            for (Piece piece : row) {
                if (piece.playerPiece(Player.PLAYER_ONE)) {
                    playerOneCount++;
                } else if (piece.playerPiece(Player.PLAYER_TWO)) {
                    playerTwoCount++;
                }
            }
        }
    }
}
