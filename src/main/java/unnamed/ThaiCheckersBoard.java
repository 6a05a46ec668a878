/*
 * Plays Thai checkers on a GameBoard: lays out the square grid, places starting pieces, lists
 * legal moves, applies and reverses moves, and decides draws. getLegalMoves calls the collect
 * helpers, which follow capture chains by changing the shared getCurrentPieces grid for a moment
 * and putting it back before returning; nextRow and nextCol turn a Direction into board steps for
 * each player. Apply methods (onMoveMade, makeMove) and reverse methods (onMoveUndone, undoMove)
 * update the same grid and the two piece counters. A reverse needs the captured piece and the
 * justKing flag that the apply stored in the Move. movesSinceCapture feeds isDrawPosition.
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
import com.selrivio.sdk.entity.PlayerProfile;

import java.util.ArrayList;

public final class ThaiCheckersBoard extends GameBoard {
   /**
    * When true, plain moves and king slides are listed only if no capture exists; when false, they
    * are listed after the captures.
    */
   public final boolean captureRequired;
   /**
    * Starts at 8, but the constructor replaces it with the THAI_CHECKERS selected board size
    * before initBoard runs.
    */
   public int rows;
   public int cols;
   /**
    * Taken from the variant and returned by getMoveCount.
    */
   public int initialPieceCount;
   /**
    * Count of moves applied by onMoveMade with neither a capture nor a promotion; reset to 0 by
    * either of those and by reset, and returned by getBoardSize.
    */
   public int movesSinceCapture;

   /**
    * Rows, cols and the piece count are set before initBoard is called, so it already sees the
    * variant's values.
    */
   public ThaiCheckersBoard(int mode, boolean captureRequired, BaseGamePlayActivity activity, ViewGroup boardLayer, ViewGroup pieceLayer, GameData data) {
      super(mode, activity, boardLayer, pieceLayer, data);
      this.captureRequired = captureRequired;
      this.rows = 8;
      this.cols = 8;
      this.initialPieceCount = 8;
      GameVariant variant = GameVariant.THAI_CHECKERS;
      BoardSize size = variant.selectedBoardSize();
      this.rows = size.rows();
      this.cols = size.cols();
      this.initialPieceCount = variant.initialPieceCount();
      this.initBoard();
   }

   /**
    * The square side is the shorter layer side minus padding at both ends, divided by rows and
    * truncated. With a 1080x1920 layer and padding 10 it is (1080-20)/8 = 132.5, so 132. The
    * leftover space is split evenly: origin x = (1080-1056)/2 = 12 and y = (1920-1056)/2 = 432.
    */
   @Override
   public final void onBoardCreated() {
      float padding = this.activity.getResources().getDimension(R.dimen.padding_5);
      int width = this.pieceLayer.getWidth();
      int height = this.pieceLayer.getHeight();
      float boardLength;
      if (width < height) {
         boardLength = (float)this.pieceLayer.getWidth();
      } else {
         boardLength = (float)this.pieceLayer.getHeight();
      }

      boardLength -= 2.0F * padding;
      int rowCount = this.rows;
      this.squareSize = (int)(boardLength / (float)rowCount);
      width = this.pieceLayer.getWidth();
      float left = (float)(width - this.squareSize * rowCount);
      height = this.pieceLayer.getHeight();
      int size = this.squareSize;
      int colCount = this.cols;
      Point origin = new Point(left / 2.0F, (float)(height - size * colCount) / 2.0F);
      // oppositeColor is applied after every square and once more at the end of each row, which
      // shifts each row's starting color against the row below.
      SquareColor color = SquareColor.BLACK;

      for(int row = 0; row < rowCount; ++row) {
         for(int col = 0; col < colCount; ++col) {
            // row 0 is drawn at the bottom of the board
            this.getSquares()[row][col] = new Square(new Point(origin.getX() + (float)(this.squareSize * col), origin.getY() + (float)((rowCount - row - 1) * this.squareSize)), this.squareSize, color);
            Square square = this.getSquares()[row][col];
            square.setRow(row);
            square = this.getSquares()[row][col];
            square.setCol(col);
            color = color.oppositeColor();
         }

         color = color.oppositeColor();
      }

   }

   /**
    * Ends the game as a draw only after a long run of moves without progress, and only when the
    * first listed move is not a capture.
    */
   @Override
   public final boolean isDrawPosition() {
      // In mode 3, against a profile whose sv is 25 or more, this stricter rule decides alone. It
      // needs more than drawMoveLimitNew quiet moves, player one holding at least as many pieces
      // as player two, and a non-capture first move. Otherwise it returns false without checking
      // drawMoveLimit.
      if (this.gameMode == 3) {
         PlayerProfile profile = this.opponentProfile;
         if (profile.getSv() >= 25) {
            if (this.movesSinceCapture > this.drawMoveLimitNew && this.playerOnePieceCount >= this.playerTwoPieceCount) {
               ArrayList moves = this.availableMoves;
               if (moves != null && moves.size() > 0) {
                  moves = this.availableMoves;
                  if (!((Move)moves.get(0)).isCaptureMove()) {
                     return true;
                  }
               }
            }

            return false;
         }
      }

      // getLegalMoves lists captures first, so for such a list a non-capture at index 0 means no
      // capture is available. A null or empty list is never a draw.
      if (this.movesSinceCapture > this.drawMoveLimit) {
         ArrayList moves = this.availableMoves;
         if (moves != null && moves.size() > 0) {
            moves = this.availableMoves;
            if (!((Move)moves.get(0)).isCaptureMove()) {
               return true;
            }
         }
      }

      return false;
   }

   @Override
   public final int getWinningPieceCount() {
      return 0;
   }

   @Override
   public final GameVariant getVariant() {
      return GameVariant.THAI_CHECKERS;
   }

   /**
    * Returns the quiet-move counter, not a board dimension.
    */
   @Override
   public final int getBoardSize() {
      return this.movesSinceCapture;
   }

   @Override
   public final int getCols() {
      return this.cols;
   }

   @Override
   public final int getRows() {
      return this.rows;
   }

   @Override
   public final int getMoveCount() {
      return this.initialPieceCount;
   }

   /**
    * Applies a move in real play. It moves the piece, stores the captured piece in the move so an
    * undo can put it back, decrements the victim side's count, crowns a man on its last row with
    * justKing set, updates movesSinceCapture and records the move for currentPlayer. Unlike
    * makeMove it sets no winner.
    */
   @Override
   public final void onMoveMade(Move move) {
      this.getCurrentPieces()[move.getToRow()][move.getToCol()] = this.getCurrentPieces()[move.getFromRow()][move.getFromCol()];
      this.getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
      if (move.isCaptureMove()) {
         move.setCapturedPiece(this.getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
         this.getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
         // The victim's side follows from the mover: when a player-one piece captures, player
         // two's count drops.
         if (this.getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
            --this.playerTwoPieceCount;
         } else {
            --this.playerOnePieceCount;
         }
      }

      // Player two men are crowned on row 0 and player one men on row rows - 1, the rows their
      // forward direction in nextRow moves toward.
      if (move.getToRow() == 0 && this.getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
         this.getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
         move.setJustKing(true);
      }

      if (move.getToRow() == this.rows - 1 && this.getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
         this.getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
         move.setJustKing(true);
      }

      // A promotion counts as progress just like a capture: both reset the counter.
      if (!move.isCaptureMove() && !move.isJustKing()) {
         ++this.movesSinceCapture;
      } else {
         this.movesSinceCapture = 0;
      }

      this.recordMove(move, this.currentPlayer);
   }

   /**
    * Makes the same board and counter changes as onMoveMade, but leaves movesSinceCapture and the
    * move record untouched and instead sets a win as soon as either side's count reaches 0.
    */
   @Override
   public final void makeMove(Move move) {
      this.getCurrentPieces()[move.getToRow()][move.getToCol()] = this.getCurrentPieces()[move.getFromRow()][move.getFromCol()];
      this.getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.EMPTY;
      if (move.isCaptureMove()) {
         move.setCapturedPiece(this.getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()]);
         this.getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = Piece.EMPTY;
         if (this.getCurrentPieces()[move.getToRow()][move.getToCol()].playerPiece(Player.PLAYER_ONE)) {
            --this.playerTwoPieceCount;
         } else {
            --this.playerOnePieceCount;
         }
      }

      if (move.getToRow() == 0 && this.getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_TWO) {
         this.getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_TWO_KING;
         move.setJustKing(true);
      }

      if (move.getToRow() == this.rows - 1 && this.getCurrentPieces()[move.getToRow()][move.getToCol()] == Piece.PLAYER_ONE) {
         this.getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.PLAYER_ONE_KING;
         move.setJustKing(true);
      }

      if (this.playerOnePieceCount == 0) {
         this.setResult(GameResult.PLAYER_TWO_WON);
      } else if (this.playerTwoPieceCount == 0) {
         this.setResult(GameResult.PLAYER_ONE_WON);
      }
   }

   /**
    * Clears only the counter and the result; pieces and piece counts are left as they are.
    */
   @Override
   public final void reset() {
      this.movesSinceCapture = 0;
      this.setResult(GameResult.IN_PROCESS);
   }

   /**
    * Builds the list in a fixed order: man captures, king captures, then, when no capture was
    * found or capturing is optional, one-step man moves and king slides. A capture chain is one
    * entry whose continuations sit in its followUps list, not separate entries.
    */
   @Override
   public final ArrayList getLegalMoves(Player player) {
      ArrayList moves = MoveLists.newList(player);
      int row = 0;

      int rowCount;
      int col;
      for(rowCount = this.rows; row < rowCount; ++row) {
         for(col = 0; col < this.cols; ++col) {
            // Men capture only in their two forward directions.
            if (this.getCurrentPieces()[row][col].playerPiece(player) && !this.getCurrentPieces()[row][col].king()) {
               this.collectManCapture(player, row, col, Direction.LEFT_FORWARD, moves);
               this.collectManCapture(player, row, col, Direction.RIGHT_FORWARD, moves);
            }
         }
      }

      for(row = 0; row < rowCount; ++row) {
         for(col = 0; col < this.cols; ++col) {
            if (this.getCurrentPieces()[row][col].playerPiece(player) && this.getCurrentPieces()[row][col].king()) {
               this.collectKingCaptures(player, row, col, Direction.LEFT_FORWARD, moves);
               this.collectKingCaptures(player, row, col, Direction.RIGHT_FORWARD, moves);
               this.collectKingCaptures(player, row, col, Direction.LEFT_BACKWARD, moves);
               this.collectKingCaptures(player, row, col, Direction.RIGHT_BACKWARD, moves);
            }
         }
      }

      // plain moves are offered when nothing can be captured or capturing is optional
      if (moves.size() == 0 || !this.captureRequired) {
         for(row = 0; row < rowCount; ++row) {
            for(col = 0; col < this.cols; ++col) {
               if (this.getCurrentPieces()[row][col].playerPiece(player) && !this.getCurrentPieces()[row][col].king()) {
                  Direction leftForward = Direction.LEFT_FORWARD;
                  // A man steps one square diagonally forward onto an empty square on the board.
                  // For player one at row 2, col 3, LEFT_FORWARD targets (3, 2). Plain moves use
                  // -1 for the captured row and column.
                  int leftRow = nextRow(player, row, leftForward);
                  int leftCol = nextCol(col, leftForward);
                  if (leftRow >= 0 && leftRow < rowCount && leftCol >= 0 && leftCol < this.cols && this.getCurrentPieces()[leftRow][leftCol] == Piece.EMPTY) {
                     moves.add(new Move(row, col, leftRow, leftCol, -1, -1, false, false, new ArrayList<Move>()));
                  }

                  Direction rightForward = Direction.RIGHT_FORWARD;
                  int rightRow = nextRow(player, row, rightForward);
                  int rightCol = nextCol(col, rightForward);
                  if (rightRow >= 0 && rightRow < rowCount && rightCol >= 0 && rightCol < this.cols && this.getCurrentPieces()[rightRow][rightCol] == Piece.EMPTY) {
                     moves.add(new Move(row, col, rightRow, rightCol, -1, -1, false, false, new ArrayList<Move>()));
                  }
               }
            }
         }

         for(row = 0; row < rowCount; ++row) {
            for(col = 0; col < this.cols; ++col) {
               if (this.getCurrentPieces()[row][col].playerPiece(player) && this.getCurrentPieces()[row][col].king()) {
                  this.collectKingSlides(player, row, col, Direction.LEFT_FORWARD, moves);
                  this.collectKingSlides(player, row, col, Direction.RIGHT_FORWARD, moves);
                  this.collectKingSlides(player, row, col, Direction.LEFT_BACKWARD, moves);
                  this.collectKingSlides(player, row, col, Direction.RIGHT_BACKWARD, moves);
               }
            }
         }
      }

      return moves;
   }

   /**
    * Reverses a move applied by makeMove or onMoveMade. The piece goes back to its origin, the
    * stored captured piece is restored and then cleared from the move, and the victim side's count
    * goes back up. It reads the destination square and the stored piece, so the move must be the
    * most recent one still applied. movesSinceCapture is not restored.
    */
   @Override
   public final void undoMove(Move move) {
      this.getCurrentPieces()[move.getFromRow()][move.getFromCol()] = this.getCurrentPieces()[move.getToRow()][move.getToCol()];
      this.getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
      if (move.isCaptureMove()) {
         Piece capturedPiece = move.getCapturedPiece();
         this.getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = capturedPiece;
         move.setCapturedPiece((Piece)null);
         if (this.getCurrentPieces()[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
            ++this.playerTwoPieceCount;
         } else {
            ++this.playerOnePieceCount;
         }
      }

      // Only a move flagged justKing is demoted, so a piece that was already a king stays a king
      // when moved back.
      if (move.isJustKing()) {
         if (move.getToRow() == 0 && this.getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING) {
            this.getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
         }

         if (move.getToRow() == this.rows - 1 && this.getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING) {
            this.getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
         }
      }

      this.setResult(GameResult.IN_PROCESS);
   }

   /**
    * Takes the same steps as undoMove, so either reverse works after either apply.
    */
   @Override
   public final void onMoveUndone(Move move) {
      this.getCurrentPieces()[move.getFromRow()][move.getFromCol()] = this.getCurrentPieces()[move.getToRow()][move.getToCol()];
      this.getCurrentPieces()[move.getToRow()][move.getToCol()] = Piece.EMPTY;
      if (move.isCaptureMove()) {
         Piece capturedPiece = move.getCapturedPiece();
         this.getCurrentPieces()[move.getCapturedRow()][move.getCapturedCol()] = capturedPiece;
         move.setCapturedPiece((Piece)null);
         if (this.getCurrentPieces()[move.getFromRow()][move.getFromCol()].playerPiece(Player.PLAYER_ONE)) {
            ++this.playerTwoPieceCount;
         } else {
            ++this.playerOnePieceCount;
         }
      }

      if (move.isJustKing()) {
         if (move.getToRow() == 0 && this.getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_TWO_KING) {
            this.getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_TWO;
         }

         if (move.getToRow() == this.rows - 1 && this.getCurrentPieces()[move.getFromRow()][move.getFromCol()] == Piece.PLAYER_ONE_KING) {
            this.getCurrentPieces()[move.getFromRow()][move.getFromCol()] = Piece.PLAYER_ONE;
         }
      }

      this.setResult(GameResult.IN_PROCESS);
   }

   /**
    * Puts PLAYER_ONE men on rows 0 and 1 and PLAYER_TWO men on rows above 5, only on squares where
    * row and column have the same parity. Other squares are left as passed in. On an 8x8 board
    * that gives four men per row across two rows, 8 per side.
    */
   @Override
   public final void renderPieces(Piece[][] pieces) {
      int rowCount = this.rows;

      for(int row = 0; row < rowCount; ++row) {
         int colCount = this.cols;

         for(int col = 0; col < colCount; ++col) {
            if (row % 2 == col % 2) {
               if (row < 2) {
                  pieces[row][col] = Piece.PLAYER_ONE;
               } else if (row > 5) {
                  pieces[row][col] = Piece.PLAYER_TWO;
               }
            }
         }
      }

   }

   /**
    * Finds flying-king captures in one direction and returns the same list for chaining. It stops
    * without a move at the board edge or at its own piece. Any other non-empty square is treated
    * as an enemy to jump. For example, a player-one king at (2,2) going RIGHT_FORWARD passes empty
    * (3,3), meets an enemy at (4,4) and lands on (5,5) if that square is empty.
    */
   public final ArrayList collectKingCaptures(Player player, int row, int col, Direction direction, ArrayList moves) {
      int targetRow = nextRow(player, row, direction);
      int targetCol = nextCol(col, direction);

      // a king slides over empty squares up to the first occupied one
      while(true) {
         if (targetRow >= this.rows || targetRow < 0) {
            return moves;
         }

         if (targetCol >= this.cols || targetCol < 0 || this.getCurrentPieces()[targetRow][targetCol].playerPiece(player)) {
            return moves;
         }

         if (this.getCurrentPieces()[targetRow][targetCol] != Piece.EMPTY) {
            break;
         }

         targetRow = nextRow(player, targetRow, direction);
         targetCol = nextCol(targetCol, direction);
      }

      // The king can land only on the square right behind the jumped piece; farther empty squares
      // beyond it are not offered as landings.
      int landingRow = nextRow(player, targetRow, direction);
      int landingCol = nextCol(targetCol, direction);
      // The capture is applied on the grid while follow-ups are searched from the landing square
      // in all four directions. This keeps the jumped piece from being taken twice in one chain.
      // The grid is then restored so the caller sees the board unchanged.
      if (landingRow < this.rows && landingRow >= 0 && landingCol < this.cols && landingCol >= 0 && this.getCurrentPieces()[landingRow][landingCol] == Piece.EMPTY) {
         Piece capturedPiece = this.getCurrentPieces()[targetRow][targetCol];
         this.getCurrentPieces()[landingRow][landingCol] = this.getCurrentPieces()[row][col];
         this.getCurrentPieces()[row][col] = Piece.EMPTY;
         this.getCurrentPieces()[targetRow][targetCol] = Piece.EMPTY;
         ArrayList<Move> followUps = new ArrayList<>();
         this.collectKingCaptures(player, landingRow, landingCol, Direction.LEFT_FORWARD, followUps);
         this.collectKingCaptures(player, landingRow, landingCol, Direction.RIGHT_FORWARD, followUps);
         this.collectKingCaptures(player, landingRow, landingCol, Direction.LEFT_BACKWARD, followUps);
         this.collectKingCaptures(player, landingRow, landingCol, Direction.RIGHT_BACKWARD, followUps);
         moves.add(new Move(row, col, landingRow, landingCol, targetRow, targetCol, capturedPiece.king(), this.getCurrentPieces()[landingRow][landingCol].king(), followUps));
         // restore the board after exploring the capture chain
         this.getCurrentPieces()[targetRow][targetCol] = capturedPiece;
         this.getCurrentPieces()[row][col] = this.getCurrentPieces()[landingRow][landingCol];
         this.getCurrentPieces()[landingRow][landingCol] = Piece.EMPTY;
      }

      return moves;
   }

   /**
    * Adds one move for each empty square along the diagonal until the edge or any piece. A king
    * alone at (0,0) on an empty 8x8 board moving RIGHT_FORWARD for player one gets 7 moves, to
    * (1,1) through (7,7).
    */
   public final void collectKingSlides(Player player, int row, int col, Direction direction, ArrayList moves) {
      int targetRow = nextRow(player, row, direction);
      int targetCol = nextCol(col, direction);

      for(; targetRow < this.rows && targetRow >= 0 && targetCol < this.cols && targetCol >= 0 && this.getCurrentPieces()[targetRow][targetCol] == Piece.EMPTY; targetRow = nextRow(player, targetRow, direction), targetCol = nextCol(targetCol, direction)) {
         moves.add(new Move(row, col, targetRow, targetCol, -1, -1, false, false, new ArrayList<Move>()));
      }

   }

   /**
    * Adds at most one capture: the square next to the man must hold an opponent piece and the
    * square beyond it must be empty and on the board. Further jumps are searched forward only,
    * with the grid changed for a moment and then restored as in collectKingCaptures.
    */
   public final ArrayList collectManCapture(Player player, int row, int col, Direction direction, ArrayList moves) {
      int targetRow = nextRow(player, row, direction);
      int targetCol = nextCol(col, direction);
      Move move;
      if (targetRow >= 0 && targetRow < this.rows && targetCol >= 0 && targetCol < this.cols && this.getCurrentPieces()[targetRow][targetCol].playerPiece(player.opponentTurn())) {
         int landingRow = nextRow(player, targetRow, direction);
         int landingCol = nextCol(targetCol, direction);
         if (landingRow >= 0 && landingRow < this.rows && landingCol >= 0 && landingCol < this.cols && this.getCurrentPieces()[landingRow][landingCol] == Piece.EMPTY) {
            Piece capturedPiece = this.getCurrentPieces()[targetRow][targetCol];
            this.getCurrentPieces()[landingRow][landingCol] = this.getCurrentPieces()[row][col];
            this.getCurrentPieces()[row][col] = Piece.EMPTY;
            this.getCurrentPieces()[targetRow][targetCol] = Piece.EMPTY;
            ArrayList<Move> followUps = new ArrayList<>();
            // a man that reaches its promotion row ends the capture chain
            if ((landingRow != 0 || this.getCurrentPieces()[landingRow][landingCol] != Piece.PLAYER_TWO)
                    && (landingRow != this.rows - 1 || this.getCurrentPieces()[landingRow][landingCol] != Piece.PLAYER_ONE)) {
               this.collectManCapture(player, landingRow, landingCol, Direction.LEFT_FORWARD, followUps);
               this.collectManCapture(player, landingRow, landingCol, Direction.RIGHT_FORWARD, followUps);
            }

            move = new Move(row, col, landingRow, landingCol, targetRow, targetCol, capturedPiece.king(), this.getCurrentPieces()[landingRow][landingCol].king(), followUps);
            this.getCurrentPieces()[targetRow][targetCol] = capturedPiece;
            this.getCurrentPieces()[row][col] = this.getCurrentPieces()[landingRow][landingCol];
            this.getCurrentPieces()[landingRow][landingCol] = Piece.EMPTY;
         } else {
            move = null;
         }
      } else {
         move = null;
      }

      if (move != null) {
         moves.add(move);
      }

      return moves;
   }

   /**
    * Left is col - 1 and right is col + 1 for both players, so left and right are board columns,
    * not the mover's own view.
    */
   public static int nextCol(int col, Direction direction) {
      switch(direction) {
      case LEFT_FORWARD:
      case LEFT_BACKWARD:
         return col - 1;
      case RIGHT_FORWARD:
      case RIGHT_BACKWARD:
         return col + 1;
      default:
         Assertions.unreachable();
         return 0;
      }
   }

   /**
    * Forward is row + 1 for PLAYER_ONE and row - 1 for any other player; backward is the reverse.
    * For example, PLAYER_TWO at row 5 moving LEFT_FORWARD reaches row 4, and with nextCol reaches
    * column col - 1.
    */
   public static int nextRow(Player player, int row, Direction direction) {
      if (player == Player.PLAYER_ONE) {
         switch(direction) {
         case LEFT_FORWARD:
         case RIGHT_FORWARD:
            ++row;
            break;
         case LEFT_BACKWARD:
         case RIGHT_BACKWARD:
            --row;
            break;
         default:
            Assertions.unreachable();
            row = 0;
         }
      } else {
         switch(direction) {
         case LEFT_FORWARD:
         case RIGHT_FORWARD:
            --row;
            break;
         case LEFT_BACKWARD:
         case RIGHT_BACKWARD:
            ++row;
            break;
         default:
            Assertions.unreachable();
            row = 0;
         }
      }

      return row;
   }
}
