package com.selrivio.checkers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.model.Piece;
import com.selrivio.checkers.model.product.Board;
import com.selrivio.checkers.model.product.PieceSet;

import unnamed.Assertions;
import unnamed.Board2;
import unnamed.MoveGeometry;
import unnamed.PieceKind;
import unnamed.Stopwatch;

/**
 * Non-interactive mini board that shows the starting arrangement of a variant,
 * drawn with the user's selected board and piece theme (Board.selectedBoardType /
 * PieceSet.selectedPieceType). setVariant() swaps which 2-D array of Pieces
 * onDraw() renders; onMeasure forces a square view.
 */
public final class RulesBoardPreviewView extends View {

    public Piece[][] board = new Piece[0][0];
    public Drawable lightSquare, darkSquare;
    public Drawable lightPiece, darkPiece, lightKing, darkKing;

    /**
     * Swaps which squares are drawn with the dark drawable; set per variant in
     * setVariant().
     */
    public boolean flipped;

    public RulesBoardPreviewView(Context context) {
        // Passing 6 sets bit 2, so the two-argument constructor's attrs path is skipped; a null
        // attrs is dropped either way.
        this(context, null, 6);
    }

    public RulesBoardPreviewView(Context context, AttributeSet attrs) {
        // Mask 4 leaves bit 2 clear, so attrs from the layout reach View.
        this(context, attrs, 4);
    }

    // Bit 2 of defaultsMask drops attrs; the default style is always 0.
    public RulesBoardPreviewView(Context context, AttributeSet attrs, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
    }

    /**
     * Displays the initial arrangement for {@code variant}: builds an empty grid
     * of the variant's size, lets the board model place the starting pieces, and
     * reloads the selected board/piece theme drawables.
     */
    public final void setVariant(GameVariant variant) {
        // The grid is rebuilt from the variant's own row and column counts, so the board may be
        // non-square and non-8x8.
        Board2 refillBoard = Board2.create(variant);
        int rows = refillBoard.rows;
        Piece[][] emptyBoard = new Piece[rows][];
        for (int row = 0; row < rows; row++) {
            int columns = refillBoard.cols;
            Piece[] rowPieces = new Piece[columns];
            for (int col = 0; col < columns; col++) {
                // Every cell starts as Piece.EMPTY rather than null, so onDraw's switch never sees
                // a null element.
                rowPieces[col] = Piece.EMPTY;
            }
            emptyBoard[row] = rowPieces;
        }
        // board must be assigned before setupBoard, and it is read back from the board afterwards
        // rather than from emptyBoard.
        refillBoard.board = emptyBoard;
        refillBoard.setupBoard(emptyBoard);
        refillBoard.setResult(GameResult.IN_PROCESS);
        board = refillBoard.board;
        Stopwatch board1 = Stopwatch.Companion.forVariant(variant);
        // Orthogonal connectivity also flips the checker pattern, as does an explicit colour swap.
        flipped = board1.swapSquareColors || board1.geometry == MoveGeometry.ORTHOGONAL;

        Board board = Board.Companion.selectedBoardType();
        PieceSet pieces = PieceSet.Companion.selectedPieceType();
        // Drawables are reloaded on every call, so a theme change shows the next time a variant is
        // set.
        lightSquare = getResources().getDrawable(board.lightSquare());
        darkSquare = getResources().getDrawable(board.darkSquare());
        lightPiece = getResources().getDrawable(pieces.lightPiece());
        darkPiece = getResources().getDrawable(pieces.darkPiece());
        lightKing = getResources().getDrawable(pieces.lightKing());
        darkKing = getResources().getDrawable(pieces.darkKing());
        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is ignored: the view is always as tall as it is wide.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rows = board.length;
        // Before setVariant the board is 0x0, so nothing is drawn and board[0] is never read.
        if (rows == 0) return;
        int cols = board[0].length;

        // Cell size comes from width alone; with onMeasure's square size and more rows than
        // columns, the top rows fall outside the view.
        float cell = (float) getWidth() / cols;
        // Pieces fill 80% of a cell, centred: a 100px cell gives an 80px piece inset 10px on each
        // side.
        float pieceSize = cell * 8f / 10f;
        float pieceInset = (cell - pieceSize) / 2f;

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                float x = col * cell;
                // Row 0 is the bottom row of the board, so flip the draw y so
                // that bottom row is actually displayed at the bottom.
                float y = (rows - 1 - row) * cell;

                // With flipped false, cells where row+col is even are dark, so the bottom-left
                // square (0,0) is dark; flipped inverts every cell.
                boolean darkCell = ((row + col) % 2 == 0) != flipped;
                Drawable squareDrawable = darkCell ? darkSquare : lightSquare;
                if (squareDrawable != null) {
                    squareDrawable.setBounds((int) x, (int) y, (int) (x + cell), (int) (y + cell));
                    squareDrawable.draw(canvas);
                }

                PieceKind kind;
                switch (board[row][col]) {
                    case PLAYER_ONE: kind = PieceKind.LIGHT_MAN; break;
                    case PLAYER_TWO: kind = PieceKind.DARK_MAN; break;
                    case PLAYER_ONE_KING: kind = PieceKind.LIGHT_KING; break;
                    case PLAYER_TWO_KING: kind = PieceKind.DARK_KING; break;
                    default: kind = PieceKind.NONE; break;
                }

                Drawable piece;
                switch (kind) {
                    case LIGHT_MAN: piece = lightPiece; break;
                    case DARK_MAN: piece = darkPiece; break;
                    case LIGHT_KING: piece = lightKing; break;
                    case DARK_KING: piece = darkKing; break;
                    case NONE: piece = null; break;
                    // Every PieceKind mapped above is handled, so this branch only fires if
                    // PieceKind gains a value; it stops drawing the rest of the board.
                    default: Assertions.unreachable(); return;
                }
                if (piece != null) {
                    piece.setBounds((int) (x + pieceInset), (int) (y + pieceInset),
                            (int) (x + pieceInset + pieceSize), (int) (y + pieceInset + pieceSize));
                    piece.draw(canvas);
                }
            }
        }
    }
}
