package unnamed;

import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Piece;
import com.selrivio.checkers.model.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class MoveSearcher {

    public static final List PHASE_WEIGHTS = ArrayUtils2.listOf(new Integer[]{0, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 0, 0});
    public static final List SET_LIST = ArrayUtils2.listOf(new Set[]{SetFactory.setOf(7), SetFactory.setOf(1), ArrayUtils.toSet(new Integer[]{10, 8})});
    public static final Map VARIANT_LIMITS = Collections.singletonMap(GameVariant.THAI_CHECKERS, 230);
    public static final int PIECE_TYPE_COUNT = Piece.values().length;
    public static final List REASON_NAMES = ArrayUtils2.listOf(new String[]{"none", "missedThreat", "shot", "takesBait", "blindnessDouble", "exposedAttack", "wrongCapture", "kingOverreach", "rushToPromote", "unguarding", "slowTrap", "inFlowHang", "giveUp"});
    public final SearchConfig config;
    public final Random random;
    public final int boardSize;
    public final int[] scratch;
    public final boolean kingRuleEnabled;
    public final int direction;
    public long[] hashKeysA;
    public long[] hashKeysB;
    public long[] bookHashes;
    public int[] moveScores;
    public long hashKey;
    public int counter;
    public long[] keyHistory;
    public int[] killerMoves;
    public int[] historyScores;
    public int[] cachedMoves;
    public final Board2 board;
    public boolean useHashing;
    public final Stopwatch profile;
    public int bestScore;
    public int currentDepth;
    public int bestIndex;
    public int nodeLimit;
    public int lastScore;
    public int captureLimit;
    public int alphaLimit;
    public List bestMoveIndices;
    public Player currentPlayer;
    public int forcedTurn;
    public int[] indexTable;
    public boolean hasRules;
    public int nodeCount;
    public long startNanos;
    public int nodeCount2;
    public int bestScore2;
    public int lastScore2;
    public boolean searching;
    public boolean forcedFlag;
    public boolean pendingCaptures;
    public final ArrayList moveHistory;
    public final ArrayList bestMoves;
    public boolean budgetExhausted;
    public long[] zobristKeys;
    public int moveCount;

    public MoveSearcher(Board2 board, SearchConfig config, Random random) {
        GameVariant variant = board.variant;
        this.board = board;
        this.config = config;
        this.random = random;
        this.bestMoveIndices = Defaults2.EMPTY_LIST;
        this.moveHistory = new ArrayList();
        this.bestMoves = new ArrayList();
        this.currentDepth = config.depth;
        this.currentPlayer = Player.NONE;
        this.searching = true;
        RulesProvider provider = Stopwatch.provider;
        Stopwatch variantProfile = config.useProfile ? provider.forVariant(variant) : null;
        this.profile = variantProfile;
        // Default node/score limit of 190 is used when no profile is enabled or no rule below
        // matches; a per-config override wins over the built-in table, which wins over the
        // profile's own setting.
        int limit = 190;
        if (variantProfile != null) {
            // limits are looked up for the base variant
            GameVariant parent = variant.parentVariant();
            if (parent != null) {
                variant = parent;
            }
            Integer override = (Integer) config.variantOverrides.get(variant);
            if (override != null) {
                limit = override.intValue();
            } else {

                Integer builtInLimit = (Integer) VARIANT_LIMITS.get(variant);
                if (builtInLimit != null) {
                    limit = builtInLimit.intValue();
                } else {

                    Stopwatch baseProfile = provider.forVariant(variant);
                    if (baseProfile.usesConfigLimit) {
                        limit = config.defaultLimit;
                    } else if (!baseProfile.isStandard) {
                        limit = 210;
                    }
                }
            }
        }
        this.boardSize = limit;
        this.scratch = new int[board.rows * board.cols];
        this.direction = config.inverted ? -1 : 1;
        this.hashKeysA = new long[0];
        this.hashKeysB = new long[0];
        this.bookHashes = new long[0];
        this.moveScores = new int[0];
        this.alphaLimit = Integer.MAX_VALUE;
        this.bestIndex = -1;
        this.forcedTurn = -1;
        this.zobristKeys = new long[0];
        this.counter = 1;
        this.keyHistory = new long[0];
        this.killerMoves = new int[0];
        this.historyScores = new int[0];
        this.cachedMoves = new int[0];
        this.indexTable = new int[0];
        // The king rule needs a profile, a non-inverted config and a positive level; any one
        // missing turns it off.
        this.kingRuleEnabled = this.profile != null && !config.inverted && config.kingRuleLevel > 0;
    }

    /** Adds the square at (row, col) to the buffer unless it is off the board or already present. */
    public static final void addUniqueSquare(MoveSearcher searcher, IndexBuffer buffer, int[] squares, int row, int col) {
        // Only negative coordinates are rejected here; upper bounds are not checked, so callers
        // must pass row < rows and col < cols. Duplicates are found by a linear scan of the first
        // buffer.size entries.
        if (row >= 0 && col >= 0) {
            int square = searcher.board.cols * row + col;
            int count = buffer.size;
            for (int k = 0; k < count; k++) {
                if (squares[k] == square) {
                    return;
                }
            }
            squares[buffer.size++] = square;
        }
    }

    /**
     * Counts capture steps along the chain, including the first move. Example: a triple jump gives
     * 3, a quiet move gives 0.
     */
    public static int captureValue(Move move) {
        int captureValue = 0;
        Move nextCapture = move;
        while (nextCapture != null) {
            if (nextCapture.isCaptureMove()) {
                captureValue++;
            }
            nextCapture = nextCapture.getNextCapture();
        }
        return captureValue;
    }

    public final int searchRoot(Player player, ArrayList moves, List moveIndices, int searchDepth) {
        try {
            Board2 board = this.board;
            Player opponent = player.opponentTurn();
            // The first index is the fallback answer when no move sets a new best, so moveIndices
            // must not be empty.
            int bestIdx = ((Number) fv0.X0(moveIndices)).intValue();
            ArrayList bestMoves = this.bestMoves;
            bestMoves.clear();
            int runAlpha = -1000000;
            int iter = 0;
            Iterator<Integer> iterator = moveIndices.iterator();
            while (iterator.hasNext()) {
                int nextIter = iter + 1;
                int idx = ((Number)iterator.next()).intValue();
                checkLimits();
                int orderBonus = this.moveScores[idx];
                int narrowAlpha = runAlpha + orderBonus;
                Move move = (Move)moves.get(idx);
                int savedNodeCount = nodeCount2;
                try {
                    GameResult savedState = board.result;
                    ArrayList moveChain = new ArrayList();
                    long savedHash = this.hashKey;
                    int[] rootSnapshot = this.useHashing ? captureKeys(move) : null;
                    int rootScore;
                    try {
                        if (rootSnapshot != null) {
                            restoreSnapshot(rootSnapshot);
                        }
                        for (Move chainMove = move; chainMove != null; chainMove = chainMove.getNextCapture()) {
                            board.apply(chainMove);
                            moveChain.add(chainMove);
                        }
                        if (rootSnapshot != null) {
                            restoreSnapshot(rootSnapshot);
                        }
                        boolean isQuiet = !move.isCaptureMove() && !move.isJustKing();
                        // Quiet moves extend the run counted in nodeCount2; a capture or a move
                        // that only kings resets it to 0. The old value is put back after each
                        // move.
                        this.nodeCount2 = isQuiet ? savedNodeCount + 1 : 0;
                        // first move gets a full window, the others a null window with a re-search on fail-high
                        rootScore = !(iter == 0) ? -negamax(opponent, searchDepth - 1, -narrowAlpha, -narrowAlpha + 1, 1) : -negamax(opponent, searchDepth - 1, -1000000, 1000000, 1);
                        // Only a fail-high on a later move is re-searched; the first move already
                        // used the full window, and a fail-low keeps its bound, which is enough to
                        // reject it.
                        if (rootScore >= narrowAlpha && iter != 0) {
                            rootScore = -negamax(opponent, searchDepth - 1, -1000000, -narrowAlpha + 1, 1);
                        }
                    } finally {
                        // Capture steps are undone in reverse order of application, so each undo
                        // sees the board exactly as its apply left it.
                        int it2 = moveChain.size() - 1;
                        if (it2 >= 0) {
                            while (true) {
                                int i2 = it2 - 1;
                                Object undone = moveChain.get(it2);
                                board.undo((Move)undone);
                                if (i2 >= 0) {
                                    it2 = i2;
                                    continue;
                                }
                                break;
                            }
                        }

                        // Result and hash are restored after the undo loop even when the search
                        // throws, keeping the shared board and key consistent for the next move.
                        board.setResult(savedState);
                        this.hashKey = savedHash;
                    }

                    this.nodeCount2 = savedNodeCount;
                    // The ordering bonus is taken back off before comparing, so moves are ranked
                    // on search score alone. Example: rootScore 120 with bonus 20 compares as 100.
                    int cmp = rootScore - orderBonus;
                    // Equal scores are collected so every tied best index stays in bestMoves; a
                    // strictly better score clears the list. The first move always seeds runAlpha
                    // and bestIdx.
                    if (!(iter == 0) && cmp <= runAlpha) {
                        if (cmp == runAlpha) {
                            bestMoves.add(Integer.valueOf(idx));
                        }
                    } else {
                        bestMoves.clear();
                        bestMoves.add(Integer.valueOf(idx));
                        runAlpha = cmp;
                        bestIdx = idx;
                    }
                    iter = nextIter;
                } finally {
                    nodeCount2 = savedNodeCount;
                }
            }
            this.bestScore2 = runAlpha;
            return bestIdx;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * A move starting on a king square returns Integer.MAX_VALUE, so kings never rank as close to
     * promotion. Otherwise the distance is measured from the final landing row of the chain,
     * toward the last row for PLAYER_ONE and toward row 0 for the other side. Example: rows 8,
     * landing on row 5 gives 2 for PLAYER_ONE.
     */
    public final int distanceToPromotion(Move move, Player player) {
        Board2 board = this.board;
        if ((board.cells)[move.getFromRow()][move.getFromCol()].king()) {
            return Integer.MAX_VALUE;
        }
        Move last = move;
        while (true) {
            Move next = last.getNextCapture();
            if (next == null) {
                if (player == Player.PLAYER_ONE) {
                    return board.rows - 1 - last.getToRow();
                }
                return last.getToRow();
            }
            last = next;
        }
    }

    public final int alphaBeta(Player player, int depth, int alpha, int beta, int ply, int quietDepth) {
        try {
            checkLimits();
            this.nodeCount++;
            Integer terminal = scoreTerminal(player, ply);
            if (terminal != null) {
                return terminal.intValue();
            }
            Board2 board = this.board;
            ArrayList allMoves = board.legalMoves(player);
            if (allMoves.isEmpty()) {
                // No legal moves is a loss, scored against ply so a loss further away scores
                // higher than a nearer one (ply 3 gives 3 - 1000000). direction flips the sign
                // when config.inverted is set.
                return (ply - 1000000) * direction;
            }
            // At depth 0 the search continues only while quietDepth is left, and then looks at
            // captures alone; when both run out, the static evaluation is returned.
            if (depth > 0 || quietDepth > 0) {
                int best;
                if (depth <= 0) {
                    // quiescence: only captures are searched
                    ArrayList captures = new ArrayList();
                    for (Object element : allMoves) {
                        Move candidate = (Move)element;
                        if (candidate.isCaptureMove()) {
                            captures.add(element);
                        }
                    }
                    if (captures.isEmpty()) {
                        return evaluatePosition(player);
                    }
                    // Stand-pat is only allowed when capturing is optional. Under mandatory
                    // capture the side must take, so best starts at the floor and only capture
                    // lines count.
                    if (!board.mandatoryCapture) {
                        int standPat = evaluatePosition(player);
                        if (standPat >= beta) {
                            return standPat;
                        }
                        alpha = Math.max(alpha, standPat);
                        best = standPat;
                    } else {
                        best = -1000000;
                    }
                    ArrayList expanded = new ArrayList();
                    for (Object capture : captures) {
                        CollectionUtil.addAll(Zobrist.expand((Move)capture, new BudgetCheckRef(0, this, MoveSearcher.class, "checkBudget", "checkBudget()V", 0, 4)), expanded);
                    }
                    allMoves = expanded;
                } else {
                    ArrayList expanded = new ArrayList();
                    for (Object element : allMoves) {
                        CollectionUtil.addAll(Zobrist.expand((Move)element, new BudgetCheckRef(0, this, MoveSearcher.class, "checkBudget", "checkBudget()V", 0, 3)), expanded);
                    }
                    allMoves = expanded;
                    best = -1000000;
                }
                // Moves are visited in the order given by MoveComparator, which affects how early
                // cutoffs happen.
                for (Move move2 : (List<Move>) fv0.v1(allMoves, new MoveComparator(8))) {
                    int savedNodeCount = nodeCount2;
                    try {
                        GameResult savedState = board.result;
                        ArrayList moveChain = new ArrayList();
                        long savedHash = hashKey;
                        int[] rootSnapshot = !useHashing ? null : captureKeys(move2);
                        int score;
                        try {
                            if (rootSnapshot != null) {
                                restoreSnapshot(rootSnapshot);
                            }
                            for (Move step = move2; step != null; step = step.getNextCapture()) {
                                board.apply(step);
                                moveChain.add(step);
                            }
                            if (rootSnapshot != null) {
                                restoreSnapshot(rootSnapshot);
                            }
                            nodeCount2 = (!move2.isCaptureMove() && !move2.isJustKing()) ? savedNodeCount + 1 : 0;
                            // quietDepth is spent only inside quiescence (depth <= 0), so the main
                            // search keeps the full quiescence budget for its leaves.
                            score = -alphaBeta(player.opponentTurn(), depth - 1, -beta, -alpha, ply + 1, depth <= 0 ? quietDepth - 1 : quietDepth);
                        } finally {
                            int it2 = moveChain.size() - 1;
                            if (it2 >= 0) {
                                while (true) {
                                    int i2 = it2 - 1;
                                    Object undone = moveChain.get(it2);
                                    board.undo((Move)undone);
                                    if (i2 >= 0) {
                                        it2 = i2;
                                        continue;
                                    }
                                    break;
                                }
                            }
                            board.setResult(savedState);
                            hashKey = savedHash;
                        }

                        best = Math.max(best, score);
                        alpha = Math.max(alpha, score);
                        // Beta cutoff: returns the best found so far, which may lie above beta
                        // (fail-soft).
                        if (alpha >= beta) {
                            return best;
                        }
                    } finally {
                        nodeCount2 = savedNodeCount;
                    }
                }
                return best;
            }
            return evaluatePosition(player);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public final List filterMoves(Player player, ArrayList moves, ArrayList candidates) {
        boolean endgame = isEndgame();
        if (endgame) {
            ArrayList nonKingAdvances = new ArrayList();
            for (Object element : candidates) {
                int moveIdx = ((Number)element).intValue();
                if (!isKingAdvance((Move)moves.get(moveIdx), player)) {
                    nonKingAdvances.add(element);
                }
            }
            // King advances are dropped in the endgame only if some other candidate is left;
            // otherwise the list stays as it was.
            if (!nonKingAdvances.isEmpty()) {
                candidates = nonKingAdvances;
            }
        }
        ArrayList bestCaptures = new ArrayList();
        for (Object element : candidates) {
            if (isBestCapture((Move)moves.get(((Number)element).intValue()), player)) {
                bestCaptures.add(element);
            }
        }
        if (bestCaptures.isEmpty()) {
            return candidates;
        }
        // A side two or more pieces down in the endgame keeps only moves that are best captures or
        // captures at all.
        if (endgame && materialBalance(player) <= -2) {
            ArrayList result = new ArrayList();
            for (Object idxObj : candidates) {
                int moveIdx = ((Number)idxObj).intValue();
                if (bestCaptures.contains(moveIdx) || ((Move)moves.get(moveIdx)).isCaptureMove()) {
                    result.add(idxObj);
                }
            }
            return result;
        }
        // With probability mistakeChance, best captures are removed from the list, but only when
        // something else remains; this is how deliberate mistakes are made.
        if ((bestCaptures.size() < candidates.size()) && this.random.nextDouble() < this.config.mistakeChance) {
            ArrayList result = new ArrayList();
            for (Object idxObj : candidates) {
                int moveIdx = ((Number)idxObj).intValue();
                if (!bestCaptures.contains(moveIdx)) {
                    result.add(idxObj);
                }
            }
            return result;
        }
        return candidates;
    }
}
