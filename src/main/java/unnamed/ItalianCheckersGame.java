/*
 * Runs Italian checkers on the game screen. Move generation and the applying and undoing of moves
 * go to a lazily built AmericanCheckersBoard, which is pointed at this game's own piece array
 * before every use. The game side keeps what the rules board does not: the on-screen square
 * layout, the piece counts copied back after each change, and a quiet-move count for the draw
 * rule. Board dimensions and the starting piece count come from the variant's selected board size
 * at construction.
 */
package unnamed;

import android.view.ViewGroup;

import com.selrivio.checkers.model.BoardSize;
import com.selrivio.checkers.model.GameData;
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
 * Italian checkers on the game screen. The rules (men may not take kings, the capture that takes
 * the most and the most kings, kings move one square) are those of the bot's Italian board, which
 * works on this game's pieces.
 */
public final class ItalianCheckersGame extends GameBoard {
    public final boolean mandatoryCapture;
    public final int rows;
    public final int cols;
    public final int initialPieces;
    /** Moves since the last capture or promotion, for the draw rule. */
    public int quietMoveCount;
    /**
     * Built on first use by rules(), which also rebinds it to the current pieces. Read this field
     * only after calling rules().
     */
    private AmericanCheckersBoard rules;

    public ItalianCheckersGame(int gameMode, boolean mandatoryCapture, BaseGamePlayActivity activity,
                               ViewGroup pieceLayer, ViewGroup hintLayer, GameData gameData) {
        super(gameMode, activity, pieceLayer, hintLayer, gameData);
        this.mandatoryCapture = mandatoryCapture;
        GameVariant variant = GameVariant.ITALIAN_CHECKERS;
        BoardSize size = variant.selectedBoardSize();
        rows = size.rows();
        cols = size.cols();
        initialPieces = variant.initialPieceCount();
        // Runs last so the board it builds sees rows, cols and the other fields, which getRows and
        // getCols return.
        initBoard();
    }

    private AmericanCheckersBoard rules() {
        if (rules == null) {
            rules = new AmericanCheckersBoard(3, GameVariant.ITALIAN_CHECKERS, mandatoryCapture);
        }
        // The rules board plays on this game's own pieces.
        rules.board = getCurrentPieces();
        // Recounting after the rebind keeps playerOneCount and playerTwoCount in step with pieces
        // that changed outside the rules board.
        rules.countPieces();
        return rules;
    }

    @Override
    public void onBoardCreated() {
        float padding = activity.getResources().getDimension(R.dimen.padding_5);
        float side = Math.min(pieceLayer.getWidth(), pieceLayer.getHeight()) - 2 * padding;
        // The square size is the shorter side less the padding on both edges, divided by rows and
        // truncated. For example, a 1080 x 1500 layer with 10 px padding and 8 rows gives (1080 -
        // 20) / 8 = 132, and the offset (1080 - 1056) / 2 = 12 centres the board.
        squareSize = (int) (side / rows);
        Point offset = new Point((pieceLayer.getWidth() - squareSize * cols) / 2f, (pieceLayer.getHeight() - squareSize * rows) / 2f);
        // The pieces stand on the squares of unlike row and column parity, which are the dark ones.
        SquareColor color = SquareColor.WHITE;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                // Row 0 is drawn at the bottom: its y is the offset plus (rows - 1 - row) squares.
                Square square = new Square(new Point(offset.getX() + col * squareSize, offset.getY() + (rows - row - 1) * squareSize), squareSize, color);
                square.setRow(row);
                square.setCol(col);
                getSquares()[row][col] = square;
                color = color.oppositeColor();
            }
            // With an even column count, a row's flips end on the colour the row started with, so
            // this extra flip starts each row on the other colour.
            color = color.oppositeColor();
        }
    }

    @Override
    public void renderPieces(Piece[][] pieces) {
        rules();
        rules.setupBoard(pieces);
    }

    @Override
    public ArrayList<Move> getLegalMoves(Player player) {
        return rules().generateMoves(player);
    }

    @Override
    public void makeMove(Move move) {
        AmericanCheckersBoard board = rules();
        board.applyMove(move);
        playerOnePieceCount = board.playerOneCount;
        playerTwoPieceCount = board.playerTwoCount;
        // makeMove and undoMove also take the rules board's result, which onMoveMade and
        // onMoveUndone leave alone.
        setResult(board.result);
    }

    @Override
    public void undoMove(Move move) {
        AmericanCheckersBoard board = rules();
        board.undoMove(move);
        playerOnePieceCount = board.playerOneCount;
        playerTwoPieceCount = board.playerTwoCount;
        setResult(board.result);
    }

    @Override
    public void onMoveMade(Move move) {
        AmericanCheckersBoard board = rules();
        board.applyMove(move);
        playerOnePieceCount = board.playerOneCount;
        playerTwoPieceCount = board.playerTwoCount;
        // Captures and promotions reset the quiet count. For example, three plain moves then a
        // capture give 1, 2, 3, 0.
        if (move.isCaptureMove() || move.isJustKing()) {
            quietMoveCount = 0;
        } else {
            quietMoveCount++;
        }
        recordMove(move, currentPlayer);
    }

    @Override
    public void onMoveUndone(Move move) {
        AmericanCheckersBoard board = rules();
        board.undoMove(move);
        playerOnePieceCount = board.playerOneCount;
        playerTwoPieceCount = board.playerTwoCount;
        // Only a quiet move is taken off the count, and the count never drops below zero.
        if (!move.isCaptureMove() && !move.isJustKing() && quietMoveCount > 0) {
            quietMoveCount--;
        }
    }

    @Override
    public boolean isDrawPosition() {
        // A draw needs more quiet moves than drawMoveLimit, at least one available move, and a
        // first available move that is not a capture. With no moves listed it is never a draw.
        return quietMoveCount > drawMoveLimit && availableMoves != null && !availableMoves.isEmpty()
                && !availableMoves.get(0).isCaptureMove();
    }

    @Override
    public int getWinningPieceCount() {
        return 0;
    }

    @Override
    public void reset() {
        quietMoveCount = 0;
    }

    @Override
    public GameVariant getVariant() {
        return GameVariant.ITALIAN_CHECKERS;
    }

    @Override
    public int getRows() {
        return rows;
    }

    @Override
    public int getCols() {
        return cols;
    }

    @Override
    public int getBoardSize() {
        return quietMoveCount;
    }

    @Override
    public int getMoveCount() {
        return initialPieces;
    }
}
