/*
 * Holds one checkers game: the live position, square views, turn, piece counts, move history and
 * result, plus the hint and piece views drawn over the board. initBoard must run before anything
 * else, because it allocates the grids, calls onBoardCreated and then restores a saved GameData or
 * renders a fresh position. advanceTurn passes the turn, settles the result from piece counts,
 * legal moves or the draw test, and calls onGameFinished, which submits an online result at most
 * once. recordMove builds moveHistory, and buildBoardSnapshots replays it into one encoded
 * position per turn.
 */
package unnamed

import com.selrivio.checkers.common.remoteconfig.RemoteConfigDefaults
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.selrivio.checkers.R
import com.selrivio.checkers.model.GameData
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Move
import com.selrivio.checkers.model.PendingOnlineMatch
import com.selrivio.checkers.model.Piece
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.model.Square
import com.selrivio.checkers.model.SquareColor
import com.selrivio.checkers.model.product.Board
import com.selrivio.checkers.model.product.PieceSet
import com.selrivio.checkers.view.activity.BaseGamePlayActivity
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.entity.OnlineMatchResult
import com.selrivio.sdk.entity.PlayerProfile
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.entity.SDKGameResultMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * gameMode changes behaviour in three places: mode 1 tracks the capture streak and skips
 * onGameFinished on a draw, mode 2 shows the opponent's last turn whichever player is to move, and
 * mode 3 clears the pending online match before submitting.
 */
abstract class GameBoard(
    @JvmField val gameMode: Int,
    @JvmField val activity: BaseGamePlayActivity,
    @JvmField val pieceLayer: ViewGroup,
    @JvmField val hintLayer: ViewGroup,
    @JvmField val gameData: GameData?
) : MoveHandler {

    /**
     * Live position indexed [row][col]; reading it before initBoard throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pieces: Array<Array<Piece>>
    /**
     * Starts as all nulls in initBoard; every read uses !!, so a slot onBoardCreated leaves empty
     * throws NullPointerException when touched.
     */
    private lateinit var squares: Array<Array<Square?>>

    // Lazily loaded board and piece set themes
    val boardTheme = lazy { Board.selectedBoardType() }
    /**
     * Each lazy resolves on its first .value and keeps that theme for the life of this board.
     */
    val pieceSetTheme = lazy { PieceSet.selectedPieceType() }

    @JvmField var selectedRow = 0
    /**
     * Restored by counting saved pieces or set from getMoveCount for a new game; advanceTurn
     * compares both with getWinningPieceCount.
     */
    @JvmField var playerOnePieceCount: Int = 0
    @JvmField var playerTwoPieceCount: Int = 0
    /**
     * NONE until the first advanceTurn, which switches it to IN_PROCESS.
     */
    private var result: GameResult = GameResult.NONE

    /**
     * Restored from the first recorded turn; decides who moves on the first advanceTurn and which
     * pieces are drawn light.
     */
    @JvmField var firstPlayer = Player.NONE
    @JvmField var currentPlayer = Player.NONE
    /**
     * Set when the side to move has no legal moves, and on surrender.
     */
    @JvmField var noMovesLeft = false
    @JvmField var isPaused = false
    /**
     * Replaced with the current player's legal moves on each advanceTurn that reaches move
     * generation.
     */
    @JvmField var availableMoves = arrayListOf<Move>()
    @JvmField var moveCounter: Int = 0
    @JvmField var isLocked = false
    /**
     * Passed to PendingOnlineMatch.clearFor and sent with each leaderboard score.
     */
    @JvmField var matchId: String = ""
    /**
     * Set by the first onGameFinished that gets past its checks, so later calls return at once.
     */
    @JvmField var resultSubmitted = false

    // In mode 3 the finished result is only sent when the pending match
    // was cleared or this flag is off.
    @JvmField var keepMatchOpen: Boolean = false

    // Opponent profile used for the stored online match result, the
    // leaderboard submission and the match points.
    @JvmField var opponentProfile: PlayerProfile? = null

    /**
     * Width and height used by getSquareAt to test whether a touch falls inside a square.
     */
    @JvmField var squareSize: Int = 0

    /**
     * One entry per turn; the later hops of a multi-capture hang off nextCapture instead of adding
     * entries.
     */
    @JvmField var moveHistory = arrayListOf<Move>()
    /**
     * Separate grid filled by renderPieces in initBoard and drawn by addReviewPieceAt; moves never
     * change it.
     */
    lateinit var reviewPieces: Array<Array<Piece>>

    @JvmField var playerOneName = ""
    @JvmField var playerTwoName = ""

    @JvmField val hintList = arrayListOf<Move>()
    /**
     * Best player-one capture streak, loaded from shared preferences in init and saved again
     * whenever recordMove beats it.
     */
    @JvmField var maxCapturesInMove = 0
    @JvmField var consecutiveCaptures = 0

    @JvmField val drawMoveLimit = RemoteConfigHolder.getInt("draw_max_move_count")
    @JvmField val drawMoveLimitNew = RemoteConfigHolder.getInt("draw_max_move_count_new")

    /**
     * When either piece count equals this value, advanceTurn gives the win to the other player.
     */
    abstract fun getWinningPieceCount(): Int
    /**
     * Fills the given grid in place; buildBoardSnapshots treats what it writes as the starting
     * position.
     */
    abstract fun renderPieces(boardPieces: Array<Array<Piece>>)
    /**
     * advanceTurn consults this only when PLAYER_ONE is to move and still has legal moves.
     */
    abstract fun isDrawPosition():Boolean
    /**
     * Called after the grids are allocated and before any piece is rendered.
     */
    abstract fun onBoardCreated()

    init {
        // Runs at construction, before initBoard, so the activity's shared preferences must
        // already be usable.
        maxCapturesInMove = activity.getFromSharedPref("SP_MAX_CAP_PIECES_IN_MOVE", 0)
    }

    /**
     * Also true for NONE, before the first turn has started.
     */
    fun isNotInProgress() =
        result != GameResult.IN_PROCESS

    /**
     * Maps the variant's first-moving colour to a player; firstPlayer NONE takes the else branch.
     * Example: WHITE moves first and firstPlayer is PLAYER_TWO, so PLAYER_TWO is returned.
     */
    fun getPlayerForFirstMove(): Player {
        val color = getVariant().firstMove()
        return if (firstPlayer == Player.PLAYER_ONE) {
            if (color == SquareColor.WHITE) Player.PLAYER_ONE else Player.PLAYER_TWO
        } else {
            if (color == SquareColor.BLACK) Player.PLAYER_ONE else Player.PLAYER_TWO
        }
    }

    /**
     * Counts turns, not hops, because recordMove chains the hops of a capture into one entry.
     */
    fun countPlayerOneMoves() =
        moveHistory.count {
            it.player == Player.PLAYER_ONE
        }

    /**
     * Inflated without attaching; Square.addHintView adds it to the hint layer.
     */
    fun createHintView(@DrawableRes drawable: Int): View {
        val v = activity.layoutInflater.inflate(R.layout.move_hint_view, hintLayer, false)
        v.background = activity.resources.getDrawable(drawable)
        return v
    }

    /**
     * Rotates a move 180 degrees with (r, c) becoming (rows-1-r, cols-1-c); on 8x8, (2,1) to
     * (5,6). Non-captures keep -1 for the captured cell, and recursion mirrors the whole capture
     * chain.
     */
    fun mirrorMove(move: Move): Move {
        val m = if (move.isCaptureMove) {
            Move(
                getRows() - move.fromRow - 1, getCols() - move.fromCol - 1,
                getRows() - move.toRow - 1, getCols() - move.toCol - 1,
                getRows() - move.capturedRow - 1, getCols() - move.capturedCol - 1,
                move.isKingCaptured, move.isCaptureByKing,
                arrayListOf()
            )
        } else {
            Move(
                getRows() - move.fromRow - 1, getCols() - move.fromCol - 1,
                getRows() - move.toRow - 1, getCols() - move.toCol - 1,
                -1, -1,
                move.isKingCaptured, move.isCaptureByKing,
                arrayListOf()
            )
        }

        move.nextCapture?.let { next ->
            m.nextCapture = mirrorMove(next)
        }
        return m
    }

    /**
     * Only acts while the game is unfinished; it records PLAYER_ONE_WON, marks no moves left and
     * starts result submission.
     */
    fun surrender() {
        if (!result.isFinished()) {
            setResult(GameResult.PLAYER_ONE_WON)
            noMovesLeft = true
            onGameFinished()
        }
    }

    /**
     * resultSubmitted is set before the mode 3 check, so a call that returns there is never
     * retried. clearFor always runs in mode 3, and submission is skipped only when it returns
     * false while keepMatchOpen is on.
     */
    fun onGameFinished() {
        if (!result.isFinished() || resultSubmitted) return
        resultSubmitted = true
        if (gameMode == 3 &&
            !PendingOnlineMatch.clearFor(activity, matchId) && keepMatchOpen
        ) return
        // Launched in a new main-dispatcher scope, so this method returns before the repository
        // call completes.
        CoroutineScope(Dispatchers.Main).launch {
            activity.repository.submitOnlineMatchResult(
                activity,
                keepOpeningMarker = gameMode == 3 && keepMatchOpen
            )
        }
    }

    /**
     * isLight comes from piece.playerPiece for the player who moves first, so colours follow move
     * order rather than PLAYER_ONE or PLAYER_TWO; the image id must exist in the chosen layout or
     * the !! throws.
     */
    fun createPieceView(piece: Piece, pieceLayer: ViewGroup): View {
        val piecesType = pieceSetTheme.value
        val isLight = piece.playerPiece(getPlayerForFirstMove())
        val isKing = piece.king()
        val layout = when {
            isLight && isKing -> R.layout.white_king_piece
            isLight -> R.layout.white_piece
            isKing -> R.layout.black_king_piece
            else -> R.layout.black_piece
        }
        val view = activity.layoutInflater.inflate(layout, pieceLayer, false)
        val imageId = if (isLight) R.id.iv_white else R.id.iv_black
        val image = view.findViewById<ImageView>(imageId)!!
        val res = when {
            isLight && isKing -> piecesType.lightKing()
            isLight -> piecesType.lightPiece()
            isKing -> piecesType.darkKing()
            else -> piecesType.darkPiece()
        }
        image.setImageResource(res)
        return view
    }

    /**
     * Removes a whole turn, including its chained captures, and leaves pieces and views untouched;
     * returns null when history is empty.
     */
    fun undoLastMove(): Move? {
        return if (moveHistory.size > 0) {
            moveHistory.removeAt(moveHistory.lastIndex)
        } else null
    }

    /**
     * Only acts while the game is unfinished: records PLAYER_ONE_LEFT and starts result
     * submission.
     */
    fun leaveGame() {
        if (!result.isFinished()) {
            setResult(GameResult.PLAYER_ONE_LEFT)
            onGameFinished()
        }
    }

    /**
     * Always clears every hint; with showForward it then marks the start square and final landing
     * square of the latest turn not made by the player to move.
     */
    fun refreshHints(showForward: Boolean) {
        // Clear hint views
        for (i in 0 until getRows()) {
            for (j in 0 until getCols()) {
                val square = squares[i][j]!!
                square.removeHintView(hintLayer)
            }
        }
        hintLayer.removeAllViews()

        if (!showForward) return
        val player = currentPlayer
        val result = result
        val lastMovePlayer = when {
            moveHistory.size > 0 -> moveHistory.last().player
            else -> Player.NONE
        }
        // No marks when nobody is to move yet or when the player to move also made the latest
        // turn.
        if (player == Player.NONE || lastMovePlayer == player) return
        if (!result.isFinished() && (gameMode == 2 || player == Player.PLAYER_ONE)) {

            // Returns without drawing when lastTurnNotBy finds no such turn.
            val move = Move.lastTurnNotBy(moveHistory, currentPlayer) ?: return
            // The target comes from the last segment so a multi-capture is marked where the piece
            // finally landed.
            val lastSegment = move.lastSegment()
            val colors = boardTheme.value

            val _fromSquare = squares[move.fromRow][move.fromCol]!!
            val fromColor = colors.primaryColorOpponent()
            _fromSquare.addHintView(createHintView(fromColor), hintLayer, false)

            val _toSquare = squares[lastSegment.toRow][lastSegment.toCol]!!
            _toSquare.addHintView(createHintView(fromColor), hintLayer, false)
        }
    }
    /**
     * Yields moveHistory.size + 1 positions: the rendered start, then one after each turn.
     * Example: 3 turns give 4 snapshots.
     */
    fun buildBoardSnapshots(): ArrayList<IntArray> {
        val snapshots = ArrayList<IntArray>(moveHistory.size + 1)
        val board = Array(getRows()) { Array(getCols()) { Piece.EMPTY } }
        renderPieces(board)
        snapshots.add(encodeBoard(board))

        for (move in moveHistory) {
            var currentMove: Move? = move
            while (currentMove != null) {
                // Each hop moves the piece and empties its origin; a capture also empties the
                // captured cell.
                board[currentMove.toRow][currentMove.toCol] = board[currentMove.fromRow][currentMove.fromCol]
                board[currentMove.fromRow][currentMove.fromCol] = Piece.EMPTY

                if (currentMove.isCaptureMove) {
                    board[currentMove.capturedRow][currentMove.capturedCol] = Piece.EMPTY
                }

                // Promotion is checked only after the final hop, so a piece that passes the far
                // row mid-chain is not crowned; PLAYER_TWO crowns at row 0 and PLAYER_ONE at the
                // last row.
                if (currentMove.nextCapture == null) {
                    val piece = board[currentMove.toRow][currentMove.toCol]
                    when {
                        currentMove.toRow == 0 && piece == Piece.PLAYER_TWO -> {
                            board[currentMove.toRow][currentMove.toCol] = Piece.PLAYER_TWO_KING
                        }
                        currentMove.toRow == getRows() - 1 && piece == Piece.PLAYER_ONE -> {
                            board[currentMove.toRow][currentMove.toCol] = Piece.PLAYER_ONE_KING
                        }
                    }
                }
                currentMove = currentMove.nextCapture
            }
            snapshots.add(encodeBoard(board))
        }
        return snapshots
    }

    /**
     * Row-major enum ordinals, so reordering Piece changes the codes. Example: on 8x8, cell (2,3)
     * lands at index 2*8+3 = 19.
     */
    fun encodeBoard(board: Array<Array<Piece>>): IntArray {
        val encoded = IntArray(getRows() * getCols())
        for (r in 0 until getRows()) {
            for (c in 0 until getCols()) {
                encoded[r * getCols() + c] = board[r][c].ordinal
            }
        }
        return encoded
    }


    /**
     * Does nothing without an opponent profile; otherwise stores one row seeded with player one's
     * turn count and stamped with the current time.
     */
    fun submitOnlineMatchResult(
        sdkResult: SDKGameResult,
        points: Int,
        method: SDKGameResultMethod,
        playerScore: Int,
        opponentScore: Int
    ) {
        // Stores the finished match locally when an opponent profile is known
        opponentProfile?.let { opp ->
            val row = OnlineMatchResult.Builder(countPlayerOneMoves())
                .opponentPlayerName(opp.pn)
                .opponentPlayerUid(opp.uid)
                .opponentImg(opp.pi)
                .opponentAvatarId(opp.ai)
                .playerScore(playerScore)
                .opponentScore(opponentScore)
                .gameResult(sdkResult)
                .gameResultMethod(method)
                .pointsWon(points)
                .opponentTotalScore(opp.sc)
                .gameVariant(GameVariant.selectedGameVariant.id)
                .matchTime(Calendar.getInstance().timeInMillis)
                .build()
            PlayerDao.insertOnlineMatchResult(null, row)
        }
    }

    /**
     * Submits the final result to the leaderboard. A missing or blank
     * opponent uid is sent as null.
     */
    fun submitLeaderboardScore(
        result: GameResult,
        myPoints: Int,
        method: SDKGameResultMethod
    ) {
        // A uid that is blank or absent becomes null.
        val uid = opponentProfile?.uid?.takeIf { it.isNotBlank() }
        // Uses the opponent's pt here, while calculateMatchPoints uses sc.
        val opponentScore = opponentProfile?.pt ?: 0
        val variantId = GameVariant.selectedGameVariant.id
        when (result) {
            // A draw sends myPoints, or 10 when myPoints is zero or negative.
            GameResult.DRAW -> LeaderboardClient.submitScore(
                activity, variantId, if (myPoints > 0) myPoints else 10,
                SDKGameResult.DRAW, uid,
                opponentScore,
                matchId,
                method.id()
            )
            // PLAYER_TWO_LEFT and PLAYER_ONE_WON count as wins; every other result, NONE included,
            // is sent as a loss with 0 points.
            GameResult.PLAYER_TWO_LEFT, GameResult.PLAYER_ONE_WON -> LeaderboardClient.submitScore(
                activity, variantId, myPoints,
                SDKGameResult.WIN, uid,
                opponentScore,
                matchId,
                method.id()
            )
            else -> LeaderboardClient.submitScore(
                activity, variantId, 0,
                SDKGameResult.LOSE, uid,
                opponentScore,
                matchId,
                method.id()
            )
        }
    }

    /**
     * Stores the result unchecked and does not trigger onGameFinished.
     */
    fun setResult(result: GameResult) {
        this.result = result
    }

    /**
     * Throws NullPointerException for an unfilled slot and ArrayIndexOutOfBoundsException outside
     * the board.
     */
    fun getSquare(row: Int, col: Int): Square {
        return squares[row][col]!!
    }

    /**
     * Does nothing once the game is finished. The first call starts the game with firstPlayer;
     * later calls hand the turn to the opponent. Win by piece count is checked before moves are
     * generated; a player left with no legal moves loses.
     */
    fun advanceTurn() {
        val result = result
        if (result != GameResult.NONE && result != GameResult.IN_PROCESS)
            return

        currentPlayer = if (currentPlayer == Player.NONE) {
            setResult(GameResult.IN_PROCESS)
            firstPlayer
        } else {
            currentPlayer.opponentTurn()
        }

        if (playerOnePieceCount == getWinningPieceCount()) {
            setResult(GameResult.PLAYER_TWO_WON)
        } else if (playerTwoPieceCount == getWinningPieceCount()) {
            setResult(GameResult.PLAYER_ONE_WON)
        } else {
            availableMoves = getLegalMoves(currentPlayer)
            if (availableMoves.size == 0) {
                noMovesLeft = true
                if(currentPlayer == Player.PLAYER_ONE){
                    setResult(GameResult.PLAYER_TWO_WON)
                }else{
                    setResult(GameResult.PLAYER_ONE_WON)
                }
            }else if(currentPlayer == Player.PLAYER_ONE && isDrawPosition()){
                setResult(GameResult.DRAW)
            }
        }
        // Mode 1 draws are excluded here, so they never reach onGameFinished from this path.
        if (this.result.isFinished() && !(gameMode == 1
                    && this.result == GameResult.DRAW)
        ) {
            onGameFinished()
        }
    }

    /**
     * Returns the live array itself, so changes made through it change this board.
     */
    override fun getPieces(): Array<Array<Piece>> {
        return getCurrentPieces()
    }

    override fun getPlayerOnePieceCount(): Int {
        return playerOnePieceCount
    }

    override fun getPlayerTwoPieceCount(): Int {
        return playerTwoPieceCount
    }

    override fun getResult(): GameResult {
        return result
    }

    /**
     * The move is copied and tagged with the player. When the latest turn is by the same player,
     * the copy goes on the end of its nextCapture chain, so a multi-capture stays one history
     * entry.
     */
    fun recordMove(root: Move, player: Player) {
        val mTmp = Move(
            root.fromRow, root.fromCol, root.toRow, root.toCol,
            root.capturedRow, root.capturedCol, root.isJustKing,
            root.capturedPiece, player
        )
        val lastMove: Move? = if (moveHistory.size > 0) {
            moveHistory.last()
        } else null
        if (lastMove != null && lastMove.player == player) {
            var mLast = lastMove
            while (mLast?.nextCapture != null) {
                mLast = mLast.nextCapture
            }
            mLast?.nextCapture = mTmp
        } else {
            moveHistory.add(mTmp)
        }

        // In mode 1 each player-one capture hop extends the streak and anything else resets it.
        // Example: three hops give 3; if the best was 2, 3 is saved.
        if(gameMode == 1){
            if(player == Player.PLAYER_ONE && root.isCaptureMove){
                consecutiveCaptures += 1
                if(consecutiveCaptures > maxCapturesInMove){
                    activity.saveToSharedPref("SP_MAX_CAP_PIECES_IN_MOVE",consecutiveCaptures)
                    maxCapturesInMove = consecutiveCaptures
                }
            }else{
                consecutiveCaptures = 0
            }
        }
    }

    fun getCurrentPieces(): Array<Array<Piece>> {
        return pieces
    }

    fun getSquares(): Array<Array<Square?>> {
        return squares
    }

    /**
     * Adds a view without removing the old one; updateSquare removes it first.
     */
    fun addPieceAt(row: Int, col: Int) {
        val square = squares[row][col]!!
        val piece = getCurrentPieces()[row][col]
        val pieceView = createPieceView(piece, pieceLayer)
        square.addPiece(pieceView, pieceLayer)
    }

    /** True while a piece view is moving. */
    fun isAnimating(): Boolean =
        squares.any { row -> row.any { it?.piece?.animation?.let { a -> a.hasStarted() && !a.hasEnded() } == true } }

    /** The positions of the game so far, one per turn, the current one last. */
    fun positionHistory(): ArrayList<IntArray> = buildBoardSnapshots()

    /** Redraws the piece view of a square from the position (none when it is empty). */
    fun updateSquare(row: Int, col: Int) {
        // The old view is always removed, so an emptied square ends with no piece view.
        val square = squares[row][col]!!
        square.removePiece(pieceLayer)
        if (getCurrentPieces()[row][col] != Piece.EMPTY) {
            addPieceAt(row, col)
        }
    }

    /** Redraws the square of a captured piece, which the position has already emptied. */
    fun updateCaptureSquare(row: Int, col: Int) = updateSquare(row, col)

    /**
     * Same as addPieceAt but reads the review grid instead of the live one.
     */
    fun addReviewPieceAt(row: Int, col: Int) {
        val square = squares[row][col]!!
        val piece = reviewPieces[row][col]
        val pieceView = createPieceView(piece, pieceLayer)
        square.addPiece(pieceView, pieceLayer)
    }

    /**
     * refreshHints(true) runs first, so the opponent's latest turn stays marked under the
     * selectable-piece hints.
     */
    fun showSelectableMoves(moves: ArrayList<Move>) {
        refreshHints(true)
        if (moves.isNotEmpty()) {
            val colors = boardTheme.value
            for (m in moves) {
                val square = squares[m.fromRow][m.fromCol]!!
                val hintView = createHintView(colors.secondaryColor())
                square.addHintView(hintView, hintLayer)
            }
        }
    }

    /**
     * Clears without the opponent marks, then marks only the first hop's start and target.
     */
    fun showMoveHighlight(move: Move) {
        refreshHints(false)
        val colors = boardTheme.value
        val hintColor = colors.primaryColorOpponent()

        val fromSquare = squares[move.fromRow][move.fromCol]!!
        val fromHint = createHintView(hintColor)
        fromSquare.addHintView(fromHint, hintLayer)

        val toSquare = squares[move.toRow][move.toCol]!!
        val toHint = createHintView(hintColor)
        toSquare.addHintView(toHint, hintLayer)
    }

    /**
     * Adds a view for each non-empty cell and removes no existing views.
     */
    fun drawPieces(pieces: Array<Array<Piece>>) {
        for (x in 0 until getRows()) {
            for (y in 0 until getCols()) {
                if (pieces[x][y] != Piece.EMPTY) {
                    val sq = squares[x][y]!!
                    val pc = pieces[x][y]
                    val pcv = createPieceView(pc, pieceLayer)
                    sq.addPiece(pcv, pieceLayer)
                }
            }
        }
    }

    /**
     * Marks the selected square, then each reachable target of a move starting there; an existing
     * hint on a target is removed first, and captures use the opponent circle colour.
     */
    fun showNextMoveHints(moveList: ArrayList<Move>, row: Int, col: Int) {
        refreshHints(true)
        val colors = boardTheme.value
        val fromSquare = squares[row][col]!!
        val fromHint = createHintView(colors.primaryColor())
        fromSquare.addHintView(fromHint, hintLayer)
        for (m in moveList) {
            if (m.fromRow == row && m.fromCol == col) {
                val square = squares[m.toRow][m.toCol]!!
                square.removeHintView(hintLayer)
                square.addNextHintView(
                    createHintView(
                        if (m.isCaptureMove)
                            colors.hintCircleOpponent()
                        else
                            colors.hintCircle()
                    ), hintLayer
                )
            }
        }
    }

    /**
     * Allocation and onBoardCreated come before any rendering. A saved game adopts its pieces and
     * history, and an empty saved history throws on moveHistory[0].
     */
    fun initBoard() {
        pieces = Array(getRows()) { Array(getCols()) { Piece.EMPTY } }
        reviewPieces = Array(getRows()) { Array(getCols()) { Piece.EMPTY } }
        squares = Array(getRows()) { arrayOfNulls(getCols()) }
        onBoardCreated()
        val gameData = gameData
        if (gameData != null) {
            pieces = gameData.pieces
            moveHistory = gameData.moveHistory
            firstPlayer = moveHistory[0].player
            // Counts are added to the current values, which are 0 on a freshly built board.
            getCurrentPieces().forEach {
                it.forEach { piece ->
                    when (piece) {
                        Piece.PLAYER_ONE, Piece.PLAYER_ONE_KING -> playerOnePieceCount++
                        Piece.PLAYER_TWO, Piece.PLAYER_TWO_KING -> playerTwoPieceCount++
                        else -> {
                        }
                    }
                }
            }
            setResult(gameData.gameResult)
            renderPieces(reviewPieces)
            if (!result.isFinished()) {
                // Set to the latest mover so the next advanceTurn passes the turn to the opponent.
                currentPlayer = moveHistory.last().player
            }
        } else {
            renderPieces(getCurrentPieces())
            renderPieces(reviewPieces)
            // A new game takes both counts from getMoveCount.
            playerOnePieceCount = getMoveCount()
            playerTwoPieceCount = getMoveCount()
        }
    }

    /**
     * Reads x and y bounds from the diagonal squares [i][i], so every column must share x and
     * every row share y. Bounds are inclusive, and a touch on a shared edge takes the lower index;
     * returns null when either axis misses.
     */
    fun getSquareAt(event: MotionEvent): Square? {
        var col = -1
        var row = -1
        for (i in 0 until getRows()) {
            if (col == -1
                && event.x >= getSquares()[i][i]!!.startPoint.x
                && event.x <= getSquares()[i][i]!!.startPoint.x + squareSize
            ) {
                col = i
            }
            if (row == -1
                && event.y >= getSquares()[i][i]!!.startPoint.y
                && event.y <= getSquares()[i][i]!!.startPoint.y + squareSize
            ) {
                row = i
            }
        }
        return if (col != -1 && row != -1) {
            getSquares()[row][col]
        } else null
    }

    /**
     * A draw gives half the minimum by integer division; an unknown or non-positive opponent score
     * gives the minimum.
     */
    fun calculateMatchPoints(): Int {
        val draw = result == GameResult.DRAW
        val opponentScore = opponentProfile?.sc ?: 0L
        val min = RemoteConfigHolder.getInt("online_mode_min_points")
        if (draw) return min / 2
        if (opponentScore <= 0) return min

        val max = RemoteConfigHolder.getInt("online_mode_max_points")
        // Falls back to the default percentage when the config is missing or its value is not
        // positive.
        val percentage = RemoteConfigHolder.config
            ?.getValue("online_mode_percentage_opponent")?.asDouble()
            ?.takeIf { it > 0.0 }
            ?: RemoteConfigDefaults.getInt("online_mode_percentage_opponent").toDouble()

        if (percentage <= 0.0) return min

        // Takes the percentage and rounds up to a multiple of 100, then clamps. Example: score
        // 12345 at 10 gives 1234, then (1234+99)/100*100 = 1300.
        val rawPoints = ((opponentScore * percentage / 100.0).toInt() + 99) / 100 * 100
        return when {
            rawPoints > max -> max
            rawPoints < min -> min
            else -> rawPoints
        }
    }
}
