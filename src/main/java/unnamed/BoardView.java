/*
 * Custom View that paints a checkers board in two passes. First it draws one tile bitmap per
 * square, chosen by square colour. Then it draws border strips along the four edges of the grid.
 * The bitmaps for the selected board type are built once and cached in boardBitmaps, keyed by
 * board id, so redraws reuse them until the selection changes. Square positions and size come from
 * the GameBoard model, and touch events go straight to the hosting BaseGamePlayActivity.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.selrivio.checkers.model.Square;
import com.selrivio.checkers.model.SquareColor;
import com.selrivio.checkers.model.product.Board;
import com.selrivio.checkers.view.activity.BaseGamePlayActivity;
import com.selrivio.inappmarket.R;

import androidx.core.graphics.drawable.DrawableKt;

import kotlin.jvm.internal.Intrinsics;

public final class BoardView extends View {

    /**
     * Supplies the row and column counts, each square's start point and the squareSize used for
     * every rectangle drawn.
     */
    public final GameBoard board;

    /**
     * Holds the bitmaps and the board id they were built for. It stays null until the first draw.
     */
    public BoardBitmaps boardBitmaps;

    public Paint paint = new Paint();

    /**
     * The context must be a BaseGamePlayActivity, because onTouchEvent casts getContext() to that
     * type.
     */
    public BoardView(BaseGamePlayActivity context, GameBoard gameBoard) {
        super(context, null);
        board = gameBoard;
    }

    public final GameBoard getBoard() {
        return board;
    }

    public final Paint getPaint() {
        return paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Board selectedBoard = Board.Companion.selectedBoardType();
        BoardBitmaps bitmaps = boardBitmaps;
        // The cached bitmaps are reloaded whenever the selected board type changes.
        if (bitmaps == null || !Intrinsics.areEqual((String) bitmaps.id, selectedBoard.id())) {
            String id = selectedBoard.id();
            // Each loadBitmap call rasterises a drawable. Doing this only when the id changes
            // keeps onDraw from building six bitmaps on every frame.
            Bitmap darkSquare = loadBitmap(this, selectedBoard.darkSquare());
            Bitmap lightSquare = loadBitmap(this, selectedBoard.lightSquare());
            Bitmap verticalBorder = loadBitmap(this, selectedBoard.getBorderVertical());
            Bitmap verticalBorderShadow = loadBitmap(this, selectedBoard.getBorderVerticalShadow());
            Bitmap horizontalBorder = loadBitmap(this, selectedBoard.getBorderHorizontal());
            Bitmap horizontalBorderShadow = loadBitmap(this, selectedBoard.getBorderHorizontalShadow());
            bitmaps = new BoardBitmaps();
            bitmaps.id = id;
            bitmaps.darkTile = darkSquare;
            bitmaps.lightTile = lightSquare;
            bitmaps.borderVertical = verticalBorder;
            bitmaps.borderVerticalShadow = verticalBorderShadow;
            bitmaps.borderHorizontal = horizontalBorder;
            bitmaps.borderHorizontalShadow = horizontalBorderShadow;
            boardBitmaps = bitmaps;
        }
        Bitmap darkTile = (Bitmap) bitmaps.darkTile;
        Bitmap lightTile = (Bitmap) bitmaps.lightTile;
        Bitmap borderVertical = (Bitmap) bitmaps.borderVertical;
        Bitmap borderVerticalShadow = (Bitmap) bitmaps.borderVerticalShadow;
        Bitmap borderHorizontal = (Bitmap) bitmaps.borderHorizontal;
        Bitmap borderHorizontalShadow = (Bitmap) bitmaps.borderHorizontalShadow;
        GameBoard gameBoard = board;
        int rows = gameBoard.getRows();
        // Each tile is stretched into a squareSize-by-squareSize RectF at the square's start
        // point. For example, start (40,80) with size 50 gives the rectangle (40,80)-(90,130).
        for (int i = 0; i < rows; i++) {
            int columns = gameBoard.getCols();
            for (int j = 0; j < columns; j++) {
                GameBoard boardModel = (GameBoard) gameBoard;
                Square square = boardModel.getSquare(i, j);
                SquareColor squareColor = square.getSquareColor();
                // Only WHITE squares get the light tile, and every other colour uses the dark
                // tile.
                Bitmap bitmapTile = squareColor == SquareColor.WHITE ? lightTile : darkTile;
                canvas.drawBitmap(bitmapTile, null, new RectF(square.getStartPoint().getX(), square.getStartPoint().getY(), square.getStartPoint().getX() + boardModel.squareSize, square.getStartPoint().getY() + boardModel.squareSize), paint);
            }
        }
        // borderSpace is the thickness of each border strip, and borderWidth below is the
        // thickness of the shadow strip drawn against the squares.
        float borderSpace = getResources().getDimension(R.dimen.padding_5);
        int lastRow = gameBoard.getRows() - 1;
        GameBoard boardModel = (GameBoard) gameBoard;
        // Top edges come from the last-row squares and bottom edges from row 0, so the rectangles
        // are well formed only when the last row is drawn above row 0.
        Square startSquare = boardModel.getSquare(lastRow, 0);
        Square endSquare = boardModel.getSquare(gameBoard.getRows() - 1, gameBoard.getCols() - 1);
        Square startSquareMainLine = boardModel.getSquare(0, 0);
        Square endSquareMainLine = boardModel.getSquare(0, gameBoard.getCols() - 1);
        float borderWidth = getResources().getDimension(R.dimen.border_1);
        // The left strip runs from borderSpace left of column 0 to column 0's start x. Vertically
        // it reaches borderSpace beyond both the last row and row 0, which covers the corners.
        canvas.drawBitmap(borderVertical, null, new RectF(startSquare.getStartPoint().getX() - borderSpace, startSquare.getStartPoint().getY() - borderSpace, startSquareMainLine.getStartPoint().getX(), startSquareMainLine.getStartPoint().getY() + boardModel.squareSize + borderSpace), paint);
        // WOODEN boards get no shadow strips. Other boards add a borderWidth-thick shadow next to
        // the squares on each side.
        if (selectedBoard != Board.WOODEN) {
            canvas.drawBitmap(borderVerticalShadow, null, new RectF(startSquare.getStartPoint().getX() - borderWidth, startSquare.getStartPoint().getY() - borderWidth, startSquareMainLine.getStartPoint().getX(), startSquareMainLine.getStartPoint().getY() + boardModel.squareSize + borderWidth), paint);
        }
        // The right strip starts at the last column's right edge (start x + squareSize) and
        // extends borderSpace outward, with the same vertical reach as the left strip.
        canvas.drawBitmap(borderVertical, null, new RectF(endSquare.getStartPoint().getX() + boardModel.squareSize, endSquare.getStartPoint().getY() - borderSpace, endSquareMainLine.getStartPoint().getX() + boardModel.squareSize + borderSpace, endSquareMainLine.getStartPoint().getY() + boardModel.squareSize + borderSpace), paint);
        if (selectedBoard != Board.WOODEN) {
            canvas.drawBitmap(borderVerticalShadow, null, new RectF(endSquare.getStartPoint().getX() + boardModel.squareSize, endSquare.getStartPoint().getY() - borderWidth, endSquareMainLine.getStartPoint().getX() + boardModel.squareSize + borderWidth, endSquareMainLine.getStartPoint().getY() + boardModel.squareSize + borderWidth), paint);
        }
        // The top and bottom strips span only the squares' width, from column 0 to the last
        // column's right edge, because the vertical strips already fill the corners.
        canvas.drawBitmap(borderHorizontal, null, new RectF(startSquare.getStartPoint().getX(), startSquare.getStartPoint().getY() - borderSpace, endSquare.getStartPoint().getX() + boardModel.squareSize, endSquare.getStartPoint().getY()), paint);
        if (selectedBoard != Board.WOODEN) {
            canvas.drawBitmap(borderHorizontalShadow, null, new RectF(startSquare.getStartPoint().getX(), startSquare.getStartPoint().getY() - borderWidth, endSquare.getStartPoint().getX() + boardModel.squareSize, endSquare.getStartPoint().getY()), paint);
        }
        canvas.drawBitmap(borderHorizontal, null, new RectF(startSquareMainLine.getStartPoint().getX(), startSquareMainLine.getStartPoint().getY() + boardModel.squareSize, endSquareMainLine.getStartPoint().getX() + boardModel.squareSize, endSquareMainLine.getStartPoint().getY() + boardModel.squareSize + borderSpace), paint);
        if (selectedBoard != Board.WOODEN) {
            canvas.drawBitmap(borderHorizontalShadow, null, new RectF(startSquareMainLine.getStartPoint().getX(), startSquareMainLine.getStartPoint().getY() + boardModel.squareSize, endSquareMainLine.getStartPoint().getX() + boardModel.squareSize, endSquareMainLine.getStartPoint().getY() + boardModel.squareSize + borderWidth), paint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The activity's return value decides whether the event is consumed.
        return ((BaseGamePlayActivity) getContext()).onBoardTouch(event);
    }

    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * Rasterises the drawable at its intrinsic size, clamped to at least 1x1. Drawables without an
     * intrinsic size report -1, and a bitmap needs positive dimensions.
     */
    public static final Bitmap loadBitmap(BoardView boardView, int resId) {
        Drawable drawable = boardView.getResources().getDrawable(resId);
        return DrawableKt.toBitmap(drawable, Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), null);
    }

}
