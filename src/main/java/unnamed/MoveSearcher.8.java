package unnamed;

import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Piece;
import com.selrivio.checkers.model.Player;

import java.util.ArrayList;

// Search helpers: capture-chain risk, exchange scoring and board heuristics such as
// corner distance and endgame detection.
public final class MoveSearcher {

    public final GameBoard board;
    public final EvalProfile profile;

    // Saved before and restored after every simulated move.
    public long hashKey;

    public final ArrayList moveHistory;

    public Player currentPlayer;

    // When set, simulated moves are wrapped in captureKeys/restoreSnapshot calls.
    public boolean useHashing;

    public boolean searching;
    public boolean budgetExhausted;

    public int bestScore;
    public final int boardSize;

    public int nodeCount;

    public int[] savedState;

    public int chainNodeCount;

    public int lastRawScore;

    public int moveCount;

    public final int[] scratch;

    // -----------------------------------------------------------------------------------------------------------------
    // TACTICAL EVALUATION HELPERS
    // -----------------------------------------------------------------------------------------------------------------

    /**
     * Rates how dangerous this move is for the given player by playing it and then every capture
     * chain the opponent can answer with, each scored by its value minus the best capture the
     * player has afterwards.
     *
     * <p><b>Returns</b>:</p>
     * <ul>
     *   <li><b>0</b> — no opponent chain comes out ahead.</li>
     *   <li><b>2</b> — the best opponent chain takes a king, is worth three or more, or its
     *        smaller gain goes unanswered (no recapture and no capture of our own; for a gain
     *        other than two, only when it takes the piece that just landed).</li>
     *   <li><b>1</b> — otherwise.</li>
     * </ul>
     */
    public final int classifyCapture(Move m, Player us) {
        // The result, hash and applied list are restored in the finally block, so the board is
        // left as it was even when a return or an exception leaves early.
        GameResult saved = board.result;
        long savedHash = hashKey;
        ArrayList applied = new ArrayList();

        // The snapshot is restored both before and after the chain is applied, so only the board
        // changes while the hashing keys stay as they were before the move.
        int[] savedState = useHashing ? captureKeys(m) : null;
        try {
            if (savedState != null) restoreSnapshot(savedState);
            Move cur = m;
            // Each hop of a multi-jump is applied and recorded, so the finally block can undo them
            // in reverse order.
            while (cur != null) { board.applyMove(cur); applied.add(cur); cur = cur.getNextCapture(); }
            if (savedState != null) restoreSnapshot(savedState);

            // Every capture chain the opponent can answer with.
            ArrayList oppMoves = board.legalMoves(us.opponentTurn());
            ArrayList oppCaptures0 = new ArrayList();
            for (Object o : oppMoves.toArray()) { Move mm = (Move) o; if (mm.isCaptureMove()) oppCaptures0.add(mm); }
            ArrayList chains = new ArrayList();
            for (Object root : oppCaptures0.toArray())
                CollectionUtil.appendAll(CaptureChains.expandChains((Move) root), chains);
            // Because bestGainVal starts at 0 and must be beaten strictly, a chain whose net is
            // zero or negative is never chosen, and then the method returns 0.
            Move bestGain = null; int bestGainVal = 0;
            int bestRecapPen = 0;   // our best recapture after the chosen chain

            for (Object o : chains.toArray()) {
                Move chain = (Move) o;
                GameResult saved2 = board.result;
                long h2 = hashKey;
                ArrayList tmp = new ArrayList();
                int[] s2 = useHashing ? captureKeys(chain) : null;
                int bestOppRecap;
                try {
                    if (s2 != null) restoreSnapshot(s2);
                    Move mm2 = chain;
                    while (mm2 != null) { board.applyMove(mm2); tmp.add(mm2); mm2 = mm2.getNextCapture(); }
                    if (s2 != null) restoreSnapshot(s2);
                    Integer best = null;
                    for (Object orr : CaptureChains.capturesFor(board, us).toArray())
                        if (((Move) orr).isCaptureMove()) {
                            int v = captureValue((Move) orr);
                            if (best == null || best < v) best = v;
                        }
                    bestOppRecap = best != null ? best : 0;
                } finally {
                    // Undoing in reverse order, then restoring the result and hash, brings the
                    // board back to the position after m before the next chain is tried.
                    for (int k = tmp.size() - 1; k >= 0; k--) board.undoMove((Move) tmp.get(k));
                    board.restoreState(saved2);
                    hashKey = h2;
                }
                // Net is the material the opponent wins minus our best capture in reply. For
                // example, a chain worth 4 answered by a capture worth 2 nets 2.
                int net = captureValue(chain) - bestOppRecap;
                if (net > bestGainVal) {
                    bestGain = chain; bestGainVal = net; bestRecapPen = bestOppRecap;
                } else if (net == bestGainVal && net > 0) {
                    // On a tie, prefer a chain that takes a king.
                    boolean takesKing = false;
                    for (Move cc = chain; cc != null; cc = cc.getNextCapture())
                        if (cc.isKingCaptured()) { takesKing = true; break; }
                    if (takesKing) { bestGain = chain; bestGainVal = net; bestRecapPen = bestOppRecap; }
                }
            }

            if (bestGain == null) return 0;

            // Losing a king always counts as serious.
            for (Move cc = bestGain; cc != null; cc = cc.getNextCapture())
                if (cc.isKingCaptured()) return 2;

            // The gain is the raw value of the chosen chain, not its net, so a recapture lowers
            // the rating only through bestRecapPen below.
            int bestGainV = captureValue(bestGain);

            if (bestGainV < 3) {
                // Whether we had a capture of our own: this move, or any capture still available.
                boolean hadCapture = m.isCaptureMove();
                if (!hadCapture) {
                    // The board still holds m here, so this looks at our captures in the position
                    // after the move.
                    for (Object mv : board.legalMoves(us)) {
                        if (((Move) mv).isCaptureMove()) {
                            hadCapture = true;
                            break;
                        }
                    }
                }
                if (bestGainV == 2) {
                    return !hadCapture && bestRecapPen <= 0 ? 2 : 1;
                }
                // Any other small gain only counts when it takes the piece that just landed.
                Move last = m;
                // This walks to the final hop of m, because a multi-jump lands on the last hop's
                // target square.
                for (Move next = last.getNextCapture(); next != null; next = last.getNextCapture()) last = next;
                boolean takesLanded = bestGain.getCapturedRow() == last.getToRow()
                        && bestGain.getCapturedCol() == last.getToCol();
                return !hadCapture && takesLanded && bestRecapPen <= 0 ? 2 : 1;
            }
            // A raw gain of three or more is rated 2 no matter whether we can answer it.
            return 2;
        } finally {
            for (int i = applied.size() - 1; i >= 0; i--) board.undoMove((Move) applied.get(i));
            board.restoreState(saved);
            hashKey = savedHash;
        }
    }

    /**
     * Returns true if this is a non-capturing king move that takes the king farther from
     * the nearest enemy piece, or keeps that distance while moving from outside a corner
     * area into one.
     */
    public final boolean isKingRetreat(Move m, Player us) {
        if (m.isCaptureMove()) return false;
        Piece fromP = board.grid[m.getFromRow()][m.getFromCol()];
        // The from square holds the moving piece, so it is assumed to be non-empty.
        if (!fromP.king()) return false;
        int distBefore = distanceToEnemy(us, m.getFromRow(), m.getFromCol());
        int distAfter  = distanceToEnemy(us, m.getToRow(), m.getToCol());
        // Moving into a corner area counts as a retreat only when the distance does not shrink and
        // the king came from outside such an area.
        return distAfter > distBefore
            || (distAfter >= distBefore && isEdgeSquare(m.getToRow(), m.getToCol())
                && (!isEdgeSquare(m.getFromRow(), m.getFromCol())));
    }

    /**
     * Returns true if the given square is within one square of both a horizontal
     * and a vertical edge of the board, i.e. near a corner.
     */
    public final boolean isEdgeSquare(int row, int col) {
        // On an 8x8 board rows and columns 0, 1, 6 and 7 pass, so the four 2x2 corner blocks
        // qualify.
        return Math.min(row, board.rows - 1 - row) <= 1
            && Math.min(col, board.cols - 1 - col) <= 1;
    }

    /**
     * True if at most eight pieces remain on the board, or if either side
     * has no men left.
     */
    public final boolean isEndgame() {
        // Total counts every piece, kings included, while one and two count only men.
        int total = 0, one = 0, two = 0;
        final Piece[][] g = board.grid;
        final int r = board.rows, c = board.cols;
        for (int row = 0; row < r; row++)
            for (int col = 0; col < c; col++) {
                Piece p = g[row][col];
                if (p == Piece.EMPTY) continue;
                total++;
                if (!p.king()) {
                    if (p.playerPiece(Player.PLAYER_ONE)) one++;
                    else two++;
                }
            }
        // Two sides with three kings each and two men on one side make 8 pieces in total, which
        // counts as an endgame.
        return total <= 8 || one == 0 || two == 0;
    }

    /**
     * Static material balance for the given player (positive = advantage).
     * Kings = 3, men = 2.
     */
    public final int materialBalance(Player us) {
        int sum = 0;
        for (Piece[] row : board.grid)
            for (Piece p : row) {
                if (p == Piece.EMPTY) continue;
                // For example, two kings and one man against three men gives 3+3+2-6 = 2.
                int v = p.king() ? 3 : 2;
                sum += p.playerPiece(us) ? v : -v;
            }
        return sum;
    }

    /** Minimum Chebyshev distance from (row,col) to any piece not owned by the given player. */
    public final int distanceToEnemy(Player us, int row, int col) {
        final Piece[][] g = board.grid;
        final int r = board.rows, c = board.cols;
        // With no enemy piece on the board the result is max(rows, cols), which is 8 on an 8x8
        // board. That is larger than any real distance there, at most 7.
        int minDist = Math.max(r, c);
        for (int ri = 0; ri < r; ri++)
            for (int ci = 0; ci < c; ci++) {
                Piece p = g[ri][ci];
                if (p == Piece.EMPTY || p.playerPiece(us)) continue;   // skip empty & friendly squares
                int dr = Math.abs(ri - row), dc = Math.abs(ci - col);
                int dist = Math.max(dr, dc);   // Chebyshev distance (allows diagonal)
                if (dist < minDist) minDist = dist;
            }
        return minDist;
    }

    /**
     * Plays {@code captureMove} and returns the best net material the opponent can win
     * with a capture chain in reply: the chain's value minus the best capture
     * {@code player} has afterwards.
     *
     * @param captureMove The move to play first.
     * @param player      The player making that move.
     * @return The opponent's best net gain, never negative; 0 if the opponent has no capture.
     */
    public final int evaluateExchange(Move captureMove, Player player) {
        // As in classifyCapture, all board, result and hash changes are undone in the finally
        // block.
        GameResult saved = board.result;
        long savedHash = hashKey;

        // Moves applied to the board, undone in reverse order afterwards.
        ArrayList applied = new ArrayList();

        // Apply this move.
        int[] sEv = useHashing ? captureKeys(captureMove) : null;
        try {
            if (sEv != null) restoreSnapshot(sEv);
            Move cur = captureMove;
            while (cur != null) { board.applyMove(cur); applied.add(cur); cur = cur.getNextCapture(); }
            if (sEv != null) restoreSnapshot(sEv);

            // Find opponent's capture options from this new state.
            ArrayList oppMoves = board.legalMoves(player.opponentTurn());
            ArrayList oppCaptures = new ArrayList();
            for (Object o : oppMoves.toArray()) { Move mm = (Move) o; if (mm.isCaptureMove()) oppCaptures.add(mm); }

            // Expand each opponent capture move fully into its chain variations
            // so we evaluate deep capture sequences, not just the first jump.
            ArrayList allVariants = new ArrayList();
            for (Object o : oppCaptures.toArray()) {
                CollectionUtil.appendAll(CaptureChains.expandChains((Move) o), allVariants);
            }

            // Evaluate each opponent variant and keep the one with the highest
            // net gain for the opponent (worst case for player).
            Integer worstOutcome = null; // null = no captures available

            for (Object o : allVariants.toArray()) {
                Move chain = (Move) o;

                // Gain starts as the chain's raw value and becomes net once our best reply is
                // subtracted.
                int gain = captureValue(chain);

                // Now simulate the variant and compute our best reply capture from it.
                int ourBestGain = 0;
                GameResult saved2 = board.result;
                long h2 = hashKey;
                ArrayList captures2 = new ArrayList();
                int[] s3 = useHashing ? captureKeys(chain) : null;
                try {
                    if (s3 != null) restoreSnapshot(s3);
                    Move mm = chain;
                    while (mm != null) { board.applyMove(mm); captures2.add(mm); mm = mm.getNextCapture(); }
                    if (s3 != null) restoreSnapshot(s3);
                    // Get our moves from this new position.
                    ArrayList ourMoves = CaptureChains.capturesFor(board, player);
                    ArrayList ourCaptures = new ArrayList();
                    for (Object o3 : ourMoves.toArray()) {
                        if (((Move) o3).isCaptureMove()) ourCaptures.add(o3);
                    }
                    // Our best follow-up capture, 0 if there is none.
                    Integer follow = null;
                    for (Object o3 : ourCaptures.toArray()) {
                        int v = captureValue((Move) o3);
                        if (follow == null || follow < v) follow = v;
                    }
                    ourBestGain = follow != null ? follow : 0;
                    // The net can be negative when our reply wins back more than the chain took.
                    gain = gain - ourBestGain;
                } finally {
                    for (int i = captures2.size() - 1; i >= 0; i--)
                        board.undoMove((Move) captures2.get(i));
                    board.restoreState(saved2);
                    hashKey = h2;
                }

                // Track the worst-case net gain across all opponent choices.
                if (worstOutcome == null || worstOutcome < gain) {
                    worstOutcome = gain;
                }
            }

            // No opponent captures at all: nothing to lose.
            if (worstOutcome == null) {
                return 0;
            }
            // A negative best net means every exchange favours the player, and it is clamped to 0.
            return worstOutcome < 0 ? 0 : worstOutcome;
        } finally {
            for (int i = applied.size() - 1; i >= 0; i--) board.undoMove((Move) applied.get(i));
            board.restoreState(saved);
            hashKey = savedHash;
        }
    }

}
