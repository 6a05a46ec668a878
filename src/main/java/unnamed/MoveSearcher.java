/*
 * Picks a move for a checkers-style game by probing a shared Board2 in place. chooseMove(Player)
 * expands the legal moves into full capture chains. It may return a deliberately weaker ranked
 * move (rankMoves, pickWeightedMove) or a rule-based pick; otherwise it scores each move one ply
 * deep and deepens through search, searchRoot, negamax, alphaBeta and evaluatePosition. Each probe
 * applies a chain and updates hashKey with toggleHashSquares, then in a finally block undoes the
 * chain in reverse and restores the result and hash. checkLimits ends over-budget work by throwing
 * BudgetExceededException, which chooseMove and search catch; search sizes the tables negamax
 * uses.
 */
package unnamed;

import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Piece;
import com.selrivio.checkers.model.Player;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class MoveSearcher {

    /**
     * Weight per reason code, indexed by entry [1] of a rankMoves record in pickWeightedMove. Its
     * 13 values cover codes 0 to 12, and codes 0, 11 and 12 weigh 0, so a list holding only those
     * codes adds up to a total weight of 0.
     */
    public static final List PHASE_WEIGHTS = CollectionsKt.listOf(new Integer[]{0, 3, 3, 3, 3, 2, 2, 2, 2, 2, 1, 0, 0});
    /**
     * Reason-code groups that pickPriorityMove tries in this order: code 7 alone, then code 1,
     * then code 10 or 8. The first group matching any record wins.
     */
    public static final List SET_LIST = CollectionsKt.listOf(new Set[]{SetsKt.setOf(7), SetsKt.setOf(1), ArraysKt.toSet(new Integer[]{10, 8})});
    /**
     * King value used for THAI_CHECKERS (230) when the config has no override for that variant;
     * the constructor stores the chosen value in boardSize.
     */
    public static final Map VARIANT_LIMITS = Collections.singletonMap(GameVariant.THAI_CHECKERS, 230);
    /**
     * Slots per square in zobristKeys, counting every Piece constant including EMPTY. A piece on
     * flat square s uses key index s * PIECE_TYPE_COUNT + ordinal.
     */
    public static final int PIECE_TYPE_COUNT = Piece.values().length;
    /**
     * Label for each reason code 0 to 12 that rankMoves and the aggressive branch of chooseMove
     * write into entry [1] of a record.
     */
    public static final List REASON_NAMES = CollectionsKt.listOf(new String[]{"none", "missedThreat", "shot", "takesBait", "blindnessDouble", "exposedAttack", "wrongCapture", "kingOverreach", "rushToPromote", "unguarding", "slowTrap", "inFlowHang", "giveUp"});
    public final SearchConfig config;
    public final Random random;
    /**
     * Despite its name, the value of a king. evaluatePosition, the material checks in chooseMove
     * and the mop-up threshold multiply king counts by it, as they multiply men by 100.
     */
    public final int boardSize;
    /**
     * Flat square indices (row * cols + col) of the pieces the profile scan of evaluatePosition
     * visited. kingScore reads the first pieceCount entries, so the contents are current only
     * right after that scan.
     */
    public final int[] scratch;
    /**
     * Enables the quiet-ply draw in negamax. It is true only with a variant profile, a
     * non-inverted config and a kingRuleLevel above 0.
     */
    public final boolean kingRuleEnabled;
    /**
     * Sign applied to win, loss, no-move and evaluation scores: 1 normally, -1 when
     * config.inverted, which negates those scores throughout the search.
     */
    public final int direction;
    /**
     * Sorted game-history position hashes from storeHashKeys, which countOccurrences
     * binary-searches. While it is empty, canStopSearch and the repetition filter in chooseMove
     * skip their checks, and negamax finds no game-history repeats.
     */
    public long[] hashKeysA;
    /**
     * Position hash per ply of the line being searched, length currentDepth + 2. negamax writes
     * hashKeysB[ply] and looks back two plies at a time for the same side to move.
     */
    public long[] hashKeysB;
    /**
     * Hashes of one side's piece sets, matched by drawPenalty; while it is empty, every draw
     * penalty is 0.
     */
    public long[] bookHashes;
    /**
     * Draw penalty per root move index, filled by chooseMove before search. searchRoot raises the
     * bar a move must clear by it, and the bare-kings scoring subtracts it.
     */
    public int[] moveScores;
    /**
     * Incremental Zobrist hash of the pieces only, kept while useHashing is set. positionHash adds
     * the side-to-move key when it reads the hash.
     */
    public long hashKey;
    /**
     * Column step of the profile scan in evaluatePosition: 1 visits every square, 2 only the
     * squares of the colour stored in lastScore.
     */
    public int counter;
    /**
     * Transposition table in three parallel arrays of one power-of-two length. keyHistory holds
     * each slot's full 64-bit key, killerMoves the stored score, and historyScores the packed
     * entry ((best move + 1) << 8 | depth << 2 | bound flag), where 0 marks an empty slot.
     */
    public long[] keyHistory;
    public int[] killerMoves;
    public int[] historyScores;
    /**
     * Two killer moves per ply as moveIndex values, at 2 * ply and 2 * ply + 1. search fills the
     * array with -1, which no moveIndex equals.
     */
    public int[] cachedMoves;
    public final Board2 board;
    /**
     * Whether hashKey is kept up to date during move probes. chooseMove clears it on each call,
     * and search sets it when config.useZobrist is on.
     */
    public boolean useHashing;
    public final Stopwatch profile;
    /**
     * Depth of the last completed iteration (1 for the bare-kings scoring). chooseMove uses it to
     * know which moveHistory entries exist.
     */
    public int bestScore;
    /**
     * Deepest iteration search will run. chooseMove sets it from baseDepth, from the winning
     * bonus, or to 1 for a quick search, and search sizes the per-ply arrays from it.
     */
    public int currentDepth;
    /**
     * Total-ply count (lastScore2) at which the last deliberate pick was made, or -1 before any.
     * chooseMove measures the spacing between picks from it.
     */
    public int bestIndex;
    public int nodeLimit;
    /**
     * Colour parity (0 or 1) of the occupied squares, used as the starting column offset when
     * counter is 2.
     */
    public int lastScore;
    public int captureLimit;
    /**
     * Bound combined with the number of full moves since the last deliberate pick. It starts at
     * Integer.MAX_VALUE, where it leaves that count unchanged, and simple mode also needs it to be
     * at least 3 before it allows risky moves.
     */
    public int alphaLimit;
    /**
     * Root move indices tied for the best score after the last finished iteration; chooseMove
     * draws its result from this list.
     */
    public List bestMoveIndices;
    /**
     * Side to move at the root. Repetition and draw scores come back negative for this side
     * wherever they are reached.
     */
    public Player currentPlayer;
    /**
     * When 0 or more, used instead of moveCount for the forcing-ply threshold in chooseMove.
     */
    public int forcedTurn;
    // Deliberate mistakes of this game so far (searchDepth), those of a risky kind (leafCount),
    // and whether the bot, well ahead, plays them in its aggressive mode.
    public int searchDepth;
    public int leafCount;
    public boolean aggressiveMode;
    /**
     * Set by canStopSearch when some move would reach a position seen at least twice in the game
     * history.
     */
    public boolean strongMoveFound;
    /**
     * History-heuristic scores indexed by moveIndex. A second half, offset by squares squared,
     * serves any side other than PLAYER_ONE. search sizes it to 2 * squares² and zeroes it.
     */
    public int[] indexTable;
    /**
     * When true, chooseMove(Player, ArrayList) tries the king-approach rule whenever no listed
     * quiet move exists, not only in a king endgame or late in the game.
     */
    public boolean hasRules;
    /**
     * Nodes entered by negamax and alphaBeta during this chooseMove call; checkLimits compares it
     * with config.maxNodes.
     */
    public int nodeCount;
    /**
     * System.nanoTime() at the start of chooseMove; checkLimits measures the time limit from it.
     */
    public long startNanos;
    /**
     * Consecutive plies along the current line that are neither captures nor isJustKing moves. It
     * is seeded from moveCount, incremented or reset by each probe, and restored afterwards. The
     * quiet-ply draw, the back-rank penalty and the progress term read it.
     */
    public int nodeCount2;
    /**
     * Best root score from the last searchRoot, with the draw penalty removed; search compares
     * successive values to test for stability.
     */
    public int bestScore2;
    /**
     * Total plies of the game, set by setTotalPlies. It scales draw scores, damps estimateValue in
     * the opening and spaces deliberate picks apart.
     */
    public int lastScore2;
    /**
     * True for full-strength draw handling. Repeated positions and repeated piece sets can then
     * score 250000 instead of 40, and negamax leaves drawScore uncapped.
     */
    public boolean searching;
    /**
     * Set when chooseMove is called on a finished game and returns null.
     */
    public boolean forcedFlag;
    public boolean pendingCaptures;
    /**
     * Best-index list per iteration: entry 0 holds the one-ply ranking and entry d the result of
     * depth d. chooseMove may pick from an earlier entry.
     */
    public final ArrayList moveHistory;
    /**
     * Working list of root move indices tied at the running best score inside searchRoot.
     */
    public final ArrayList bestMoves;
    /**
     * Set when the budget ran out during move expansion or one-ply scoring, so that chooseMove
     * returned the first legal move.
     */
    public boolean budgetExhausted;
    /**
     * Zobrist keys: PIECE_TYPE_COUNT per square, plus one final key marking PLAYER_TWO to move.
     * search rebuilds them from zobristKey when the board size changes the count.
     */
    public long[] zobristKeys;
    /**
     * Quiet plies of the game so far, set by setQuietPlies. It seeds nodeCount2 and is compared
     * with quietPlyLimit and baseMoveCount.
     */
    public int moveCount;

    public MoveSearcher(Board2 board, SearchConfig config, Random random) {
        GameVariant variant = board.variant;
        this.board = board;
        this.config = config;
        this.random = random;
        this.bestMoveIndices = CollectionsKt.emptyList();
        this.moveHistory = new ArrayList();
        this.bestMoves = new ArrayList();
        this.currentDepth = config.baseDepth;
        this.currentPlayer = Player.NONE;
        this.searching = true;
        Stopwatch.Companion provider = Stopwatch.Companion;
        // A variant profile exists only when config.useProfile is on. Without one, the king value
        // stays 190, kingRuleEnabled is false and evaluatePosition uses its plain scoring.
        Stopwatch variantProfile = config.useProfile ? provider.forVariant(variant) : null;
        this.profile = variantProfile;
        // The king value is chosen in order: the config override for the base variant, then the
        // built-in VARIANT_LIMITS entry, then the base profile's flags (the config default, or 210
        // for a non-standard profile), else 190. For a variant whose base is THAI_CHECKERS and
        // which has no override, the value is 230.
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

                    // The profile is fetched again for the base variant, since its flags, not the
                    // original variant's, decide the fallback value.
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
        // One slot per square, enough for every piece the evaluation scan can record.
        this.scratch = new int[board.rows * board.cols];
        this.direction = config.inverted ? -1 : 1;
        // The table arrays start empty; search sizes them to the board and depth before it
        // searches.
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
        this.kingRuleEnabled = this.profile != null && !config.inverted && config.kingRuleLevel > 0;
    }

    /** Adds the square at (row, col) to the buffer unless it is off the board or already present. */
    public static final void addUniqueSquare(MoveSearcher searcher, IndexBuffer buffer, int[] squares, int row, int col) {
        // Only negative coordinates are rejected. The scan covers the filled prefix, so a square
        // shared by two links of a chain, such as the landing square of one jump and the origin of
        // the next, is stored once. A duplicate would be XORed twice by toggleHashSquares and
        // cancel out.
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
     * Counts the capture links along the chain: a triple jump gives 3, a quiet move 0, and a null
     * move 0.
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

    /**
     * One iteration of the root search: a principal variation search over moveIndices in the given
     * order. It returns the index of the first best move, leaves every move tied with it in
     * bestMoves and stores its score in bestScore2. Each move's draw penalty from moveScores is
     * subtracted from its score before the comparison.
     */
    public final int searchRoot(Player player, ArrayList moves, List moveIndices, int searchDepth) {
        try {
            Board2 board = this.board;
            Player opponent = player.opponentTurn();
            // The first listed index is the answer if nothing beats it; moveIndices must not be
            // empty.
            int bestIdx = ((Number) CollectionsKt.first(moveIndices)).intValue();
            ArrayList bestMoves = this.bestMoves;
            bestMoves.clear();
            int runAlpha = -1000000;
            int iter = 0;
            Iterator<Integer> iterator = moveIndices.iterator();
            while (iterator.hasNext()) {
                int nextIter = iter + 1;
                int idx = ((Number)iterator.next()).intValue();
                // A spent budget throws here. The exception leaves this method, and search keeps
                // the previous iteration's result.
                checkLimits();
                int orderBonus = this.moveScores[idx];
                // Because a move's score is compared after its penalty is subtracted, the bar for
                // the child search rises by the same amount: with runAlpha 120 and penalty 40, the
                // child must reach 160 to compete.
                int narrowAlpha = runAlpha + orderBonus;
                Move move = (Move)moves.get(idx);
                int savedNodeCount = nodeCount2;
                try {
                    GameResult savedState = board.result;
                    ArrayList moveChain = new ArrayList();
                    long savedHash = this.hashKey;
                    // Toggling the touched squares before and after playing the chain keeps
                    // hashKey incremental. The first pass removes the pieces standing there, the
                    // second adds those standing there afterwards. For a jump from (2,1) over
                    // (3,2) to (4,3) on 8 columns, the keys for squares 17 and 26 go out and the
                    // key for 35 comes in.
                    int[] rootSnapshot = this.useHashing ? captureKeys(move) : null;
                    int rootScore;
                    try {
                        if (rootSnapshot != null) {
                            toggleHashSquares(rootSnapshot);
                        }
                        for (Move chainMove = move; chainMove != null; chainMove = chainMove.getNextCapture()) {
                            board.applyMove(chainMove);
                            moveChain.add(chainMove);
                        }
                        if (rootSnapshot != null) {
                            toggleHashSquares(rootSnapshot);
                        }
                        // A quiet move that is not an isJustKing move extends the quiet-ply run;
                        // any other move restarts it at 0.
                        boolean isQuiet = !move.isCaptureMove() && !move.isJustKing();
                        this.nodeCount2 = isQuiet ? savedNodeCount + 1 : 0;
                        // first move gets a full window, the others a null window with a re-search on fail-high
                        rootScore = !(iter == 0) ? -negamax(opponent, searchDepth - 1, -narrowAlpha, -narrowAlpha + 1, 1) : -negamax(opponent, searchDepth - 1, -1000000, 1000000, 1);
                        // The null window (narrowAlpha - 1, narrowAlpha) only tells whether the
                        // move ties or beats the best. On that answer the move is searched again
                        // with the window open from narrowAlpha - 1 upward, so a tie gets an exact
                        // score and can join bestMoves.
                        if (rootScore >= narrowAlpha && iter != 0) {
                            rootScore = -negamax(opponent, searchDepth - 1, -1000000, -narrowAlpha + 1, 1);
                        }
                    } finally {
                        // Undo runs in reverse order of application and sits in finally, so the
                        // board is restored even when the budget exception passes through. The
                        // result and the hash are reset separately.
                        int it2 = moveChain.size() - 1;
                        if (it2 >= 0) {
                            while (true) {
                                int i2 = it2 - 1;
                                Object undone = moveChain.get(it2);
                                board.undoMove((Move)undone);
                                if (i2 >= 0) {
                                    it2 = i2;
                                    continue;
                                }
                                break;
                            }
                        }

                        board.setResult(savedState);
                        this.hashKey = savedHash;
                    }

                    this.nodeCount2 = savedNodeCount;
                    int cmp = rootScore - orderBonus;
                    // The first move always sets the best; a later equal score joins the tie list,
                    // and a higher one replaces it.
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
                    // Restores the counter on every path, including an exception thrown before the
                    // inner restore.
                    nodeCount2 = savedNodeCount;
                }
            }
            this.bestScore2 = runAlpha;
            return bestIdx;
        } catch (Throwable t) {
            // Checked exceptions are wrapped; unchecked ones pass through as they are.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Kings score Integer.MAX_VALUE, so they never count as promoting. For men the distance is
     * measured from the chain's final landing square: PLAYER_ONE promotes on row rows - 1 and the
     * other side on row 0. On 8 rows, a PLAYER_ONE man landing on row 5 gives 2; 0 means the move
     * reaches the promotion row.
     */
    public final int distanceToPromotion(Move move, Player player) {
        Board2 board = this.board;
        if ((board.board)[move.getFromRow()][move.getFromCol()].king()) {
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

    /**
     * Plain alpha-beta without the table. negamax uses it below depth 1 as a capture search, with
     * quietDepth limiting how many capture-only plies follow, and each node counts toward the
     * budget. Scores are from the side to move and fail soft: the best value found is returned
     * even past beta.
     */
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
                // Having no legal move loses, and adding ply makes nearer losses worse: at ply 3
                // the score is -999997 times direction.
                return (ply - 1000000) * direction;
            }
            // With both depths spent, the position is scored statically.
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
                    // A position without captures is quiet and is scored as it stands.
                    if (captures.isEmpty()) {
                        return evaluatePosition(player);
                    }
                    // Stand pat only where captures are optional. The side may then decline them,
                    // so the static score is a lower bound and can cut off at once. Under
                    // mandatory capture the side must take, so best starts at the loss floor.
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
                        // Each capture is expanded into its full chains. Passing checkLimits lets
                        // a long expansion stop when the budget is spent.
                        expanded.addAll(MoveUtils.expand((Move)capture, this::checkLimits));
                    }
                    allMoves = expanded;
                } else {
                    ArrayList expanded = new ArrayList();
                    for (Object element : allMoves) {
                        expanded.addAll(MoveUtils.expand((Move)element, this::checkLimits));
                    }
                    allMoves = expanded;
                    best = -1000000;
                }
                // Longest capture chains come first, for earlier cut-offs. sortedWith is stable,
                // so equal chains keep the generator's order.
                for (Move move2 : (List<Move>) CollectionsKt.sortedWith(allMoves, CAPTURES_FIRST)) {
                    int savedNodeCount = nodeCount2;
                    try {
                        GameResult savedState = board.result;
                        ArrayList moveChain = new ArrayList();
                        long savedHash = hashKey;
                        int[] rootSnapshot = !useHashing ? null : captureKeys(move2);
                        int score;
                        try {
                            if (rootSnapshot != null) {
                                toggleHashSquares(rootSnapshot);
                            }
                            for (Move step = move2; step != null; step = step.getNextCapture()) {
                                board.applyMove(step);
                                moveChain.add(step);
                            }
                            if (rootSnapshot != null) {
                                toggleHashSquares(rootSnapshot);
                            }
                            nodeCount2 = (!move2.isCaptureMove() && !move2.isJustKing()) ? savedNodeCount + 1 : 0;
                            // The capture-ply allowance shrinks only once depth is spent, so the
                            // full-width part does not use it up.
                            score = -alphaBeta(player.opponentTurn(), depth - 1, -beta, -alpha, ply + 1, depth <= 0 ? quietDepth - 1 : quietDepth);
                        } finally {
                            int it2 = moveChain.size() - 1;
                            if (it2 >= 0) {
                                while (true) {
                                    int i2 = it2 - 1;
                                    Object undone = moveChain.get(it2);
                                    board.undoMove((Move)undone);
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
                        // Cut-off: the opponent would avoid this node, so the remaining moves are
                        // skipped.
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

    /**
     * Narrows candidate move indices for the human-like mode. In an endgame it drops king retreats
     * unless that would drop them all. It then collects the candidates for which isBestCapture
     * holds; with none, the list stands. In a lost endgame (material -2 or worse) only those and
     * capture moves remain. Otherwise, with probability mistakeChance and when something else is
     * left, those are removed.
     */
    public final List filterMoves(Player player, ArrayList moves, ArrayList candidates) {
        boolean endgame = isEndgame();
        if (endgame) {
            ArrayList nonKingAdvances = new ArrayList();
            for (Object element : candidates) {
                int moveIdx = ((Number)element).intValue();
                if (!isKingRetreat((Move)moves.get(moveIdx), player)) {
                    nonKingAdvances.add(element);
                }
            }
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
        if (endgame && materialBalance(player) <= -2) {
            ArrayList result = new ArrayList();
            for (Object idxObj : candidates) {
                int moveIdx = ((Number)idxObj).intValue();
                // contains boxes moveIdx to an Integer, which equals the Integer elements taken
                // from candidates.
                if (bestCaptures.contains(moveIdx) || ((Move)moves.get(moveIdx)).isCaptureMove()) {
                    result.add(idxObj);
                }
            }
            return result;
        }
        // Removing every candidate would leave nothing to play, so the removal happens only when
        // other candidates remain.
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


    /** Captures first, the longer chains before the shorter ones; otherwise the generator's order. */
    private static final java.util.Comparator<Move> CAPTURES_FIRST =
            (a, b) -> Integer.compare(captureValue(b), captureValue(a));

    /** Fixed pseudo-random key of one (square, piece) slot; the slot after the last marks the side to move. */
    public static long zobristKey(int index) {
        // Mixes index + 1 with fixed multiply and xor-shift steps, so the keys are the same on
        // every run. The + 1 keeps index 0 from getting a zero key, since these steps map 0 to 0.
        long z = (index + 1) * 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    /** Forced-win play is a search setting. */
    private boolean isStopCheckEnabled() {
        return this.config.useForcedWins;
    }

    /**
     * Errors are thrown from here. Unchecked exceptions are returned as they are and checked ones
     * are wrapped, so callers write throw rethrowUnchecked(t) and every path ends in a throw.
     */
    private static RuntimeException rethrowUnchecked(Throwable t) {
        if (t instanceof Error) {
            throw (Error) t;
        }
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    // ---- from MoveSearcher.2.java ----

    public final Integer chooseMove(Player player, ArrayList moves) {
        // Rule-based pick used when canStopSearch allows it. It returns an index into moves, or
        // null when no rule applies. The rules run in order, each only if the previous ones found
        // nothing: material lead, listed quiet moves, king approach, king moves that close in,
        // then even exchanges.
        Board2 board = this.board;
        int colCount = board.cols;
        Piece[][] squares = board.board;
        int rowCount = board.rows;
        int myPieces = 0;
        int opPieces = 0;
        // Material here weighs a king 2 and a man 1; a strict lead switches to forcing play.
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < colCount; c++) {
                Piece piece = squares[r][c];
                if (piece != Piece.EMPTY) {
                    int pieceWeight = piece.king() ? 2 : 1;
                    if (piece.playerPiece(player)) {
                        myPieces += pieceWeight;
                    } else {
                        opPieces += pieceWeight;
                    }
                }
            }
        }

        // When ahead on material, prefer captures and promotions, taking the longest capture chain
        if (myPieces > opPieces) {
            ArrayList forcing = new ArrayList<>();
            Iterator iterator = CollectionsKt.getIndices(moves).iterator();
            while (iterator.hasNext()) {
                Object index = iterator.next();
                int i = ((Number) index).intValue();
                // Keeps captures and moves whose chain ends on the promotion row. A king's quiet
                // move never qualifies, because distanceToPromotion returns Integer.MAX_VALUE for
                // it.
                if (!((Move) moves.get(i)).isCaptureMove() && distanceToPromotion((Move) moves.get(i), player) != 0) {
                    continue;
                }
                forcing.add(index);
            }
            if (!forcing.isEmpty()) {
                Iterator forcingIt = forcing.iterator();
                Object best;
                if (!forcingIt.hasNext()) {
                    best = null;
                } else {
                    best = forcingIt.next();
                    // Picks the longest capture chain. A later chain must be strictly longer, so
                    // the first of equal chains wins and a list of promotions only returns its
                    // first entry.
                    if (forcingIt.hasNext()) {
                        int bestCaptures = captureValue((Move) moves.get(((Number) best).intValue()));
                        do {
                            Object next = forcingIt.next();
                            int captures = captureValue((Move) moves.get(((Number) next).intValue()));
                            if (bestCaptures < captures) {
                                best = next;
                                bestCaptures = captures;
                            }
                        } while (forcingIt.hasNext());
                    }
                }
                return (Integer) best;
            }
        }

        ArrayList captureClasses = new ArrayList<>(moves.size());
        int size = moves.size();
        for (int i = 0; i < size; i++) {
            // classifyCapture rates each move by the opponent's best reply chain: 0 for no gain, 1
            // for some gain, 2 for a serious one.
            captureClasses.add(Integer.valueOf(classifyCapture((Move) moves.get(i), player)));
        }

        ArrayList quietIndices = new ArrayList<>();
        Iterator iterator = CollectionsKt.getIndices(moves).iterator();
        while (iterator.hasNext()) {
            Object index = iterator.next();
            if (((Number) captureClasses.get(((Number) index).intValue())).intValue() == 0) {
                quietIndices.add(index);
            }
        }

        ArrayList safeIndices = new ArrayList<>();
        int quietCount = quietIndices.size();
        for (int i = 0; i < quietCount; i++) {
            Object index = quietIndices.get(i);
            // Quiet moves rated 0 are kept only when isSafeMove holds for them.
            if (isSafeMove((Move) moves.get(((Number) index).intValue()), player)) {
                safeIndices.add(index);
            }
        }

        List chosen;
        if (safeIndices.isEmpty()) {
            // The scan stops at the first man, so onlyKings means the board holds kings only, and
            // in that case the king counts are complete.
            boolean onlyKings = true;
            int myKings = 0;
            int opKings = 0;
            scan:
            for (Piece[] row : board.board) {
                for (Piece piece : row) {
                    if (piece != Piece.EMPTY) {
                        if (!piece.king()) {
                            onlyKings = false;
                            break scan;
                        }
                        if (piece.playerPiece(player)) {
                            myKings++;
                        } else {
                            opKings++;
                        }
                    }
                }
            }
            // The king endgame applies when the side has at least one king and no more kings than
            // the opponent.
            boolean kingEndgame = onlyKings && 1 <= myKings && myKings <= opKings;

            // Outside a king endgame, without hasRules and before baseMoveCount + 12 quiet plies,
            // no approach move is tried and the later rules decide.
            if (!kingEndgame && !hasRules && moveCount < config.baseMoveCount + 12) {
                chosen = safeIndices;
            } else {
                // Endgame with kings: move a king towards the enemy
                Piece[][] squares2 = board.board;
                ArrayList kingMoves = new ArrayList<>();
                Iterator kingIt = CollectionsKt.getIndices(moves).iterator();
                while (kingIt.hasNext()) {
                    Object index = kingIt.next();
                    int i = ((Number) index).intValue();
                    if (squares2[((Move) moves.get(i)).getFromRow()][((Move) moves.get(i)).getFromCol()].king()) {
                        kingMoves.add(index);
                    }
                }

                Number selected;
                if (kingMoves.isEmpty()) {
                    chosen = safeIndices;
                    selected = null;
                } else {
                    Player opponent = player.opponentTurn();
                    int[] landingDistances = new int[moves.size()];
                    boolean[] opponentCanCapture = new boolean[moves.size()];
                    ArrayList approaching = new ArrayList<>();
                    int kingCount = kingMoves.size();
                    for (int k = 0; k < kingCount; k++) {
                        int idx = ((Number) kingMoves.get(k)).intValue();
                        Move move = (Move) moves.get(idx);
                        // Chebyshev distance to the nearest enemy piece from the king's starting
                        // square.
                        int startDist = distanceToEnemy(player, move.getFromRow(), move.getFromCol());
                        Move tail = move;
                        Move next;
                        while ((next = tail.getNextCapture()) != null) {
                            tail = next;
                        }

                        GameResult savedResult = board.result;
                        ArrayList applied = new ArrayList<>();
                        long savedHash = hashKey;
                        int[] capKeys = useHashing ? captureKeys(move) : null;
                        int landingDist;
                        boolean canCapture;
                        try {
                            if (capKeys != null) {
                                toggleHashSquares(capKeys);
                            }
                            for (Move step = move; step != null; step = step.getNextCapture()) {
                                board.applyMove(step);
                                applied.add(step);
                            }
                            if (capKeys != null) {
                                toggleHashSquares(capKeys);
                            }
                            // Distance from the chain's final landing square, measured with the
                            // move played, so captured pieces no longer count.
                            landingDist = distanceToEnemy(player, tail.getToRow(), tail.getToCol());
                            ArrayList opponentMoves = board.legalMoves(opponent);
                            canCapture = false;
                            int replyCount = opponentMoves.size();
                            for (int j = 0; j < replyCount; j++) {
                                if (((Move) opponentMoves.get(j)).isCaptureMove()) {
                                    canCapture = true;
                                    break;
                                }
                            }
                        } finally {
                            for (int j = applied.size() - 1; j >= 0; j--) {
                                board.undoMove((Move) applied.get(j));
                            }
                            board.setResult(savedResult);
                            hashKey = savedHash;
                        }

                        landingDistances[idx] = landingDist;
                        opponentCanCapture[idx] = canCapture;
                        // Approaching means not moving farther away; an equal distance counts
                        // here.
                        if (landingDist <= startDist) {
                            approaching.add(Integer.valueOf(idx));
                        }
                    }

                    chosen = safeIndices;
                    ArrayList targets = new ArrayList<>();
                    int approachingCount = approaching.size();
                    for (int k = 0; k < approachingCount; k++) {
                        Object index = approaching.get(k);
                        // First preference: approach moves after which the opponent has a capture
                        // available.
                        if (opponentCanCapture[((Number) index).intValue()]) {
                            targets.add(index);
                        }
                    }
                    // Otherwise, approach moves that strictly reduce the distance.
                    if (targets.isEmpty()) {
                        targets = new ArrayList<>();
                        for (int k = 0; k < approachingCount; k++) {
                            Object index = approaching.get(k);
                            int idx = ((Number) index).intValue();
                            if (landingDistances[idx] < distanceToEnemy(player, ((Move) moves.get(idx)).getFromRow(),
                                    ((Move) moves.get(idx)).getFromCol())) {
                                targets.add(index);
                            }
                        }
                    }

                    if (!targets.isEmpty()) {
                        // Rank by landing distance first, draw penalty (capped at 999) second
                        Iterator targetIt = targets.iterator();
                        if (!targetIt.hasNext()) {
                            throw new NoSuchElementException();
                        }
                        int first = ((Number) targetIt.next()).intValue();
                        // Key = landing distance * 1000 + draw penalty capped at 999, so distance
                        // dominates: distance 2 with penalty 40 gives 2040 and beats distance 3
                        // with no penalty at 3000. The cap keeps the 250000 penalty from
                        // outweighing distance.
                        int firstAdv = landingDistances[first] * 1000;
                        int firstPenalty = drawPenalty((Move) moves.get(first), player);
                        int bestKey = firstAdv + (firstPenalty > 999 ? 999 : firstPenalty);
                        while (targetIt.hasNext()) {
                            int idx = ((Number) targetIt.next()).intValue();
                            int adv = landingDistances[idx] * 1000;
                            int secondary = drawPenalty((Move) moves.get(idx), player);
                            if (secondary > 999) {
                                secondary = 999;
                            }
                            int score = secondary + adv;
                            if (bestKey > score) {
                                bestKey = score;
                            }
                        }

                        ArrayList best = new ArrayList<>();
                        int targetCount = targets.size();
                        for (int k = 0; k < targetCount; k++) {
                            Object index = targets.get(k);
                            int idx = ((Number) index).intValue();
                            int adv = landingDistances[idx] * 1000;
                            int secondary = drawPenalty((Move) moves.get(idx), player);
                            if (secondary > 999) {
                                secondary = 999;
                            }
                            if (adv + secondary == bestKey) {
                                best.add(index);
                            }
                        }
                        // Ties on the smallest key are broken at random.
                        if (best.size() == 1) {
                            selected = (Integer) best.get(0);
                        } else {
                            selected = (Integer) best.get(random.nextInt(best.size()));
                        }
                    } else {
                        selected = null;
                    }
                }
                // With no target, chosen stays the empty list and the next rule runs.
                if (selected != null) {
                    chosen = CollectionsKt.listOf(selected.intValue());
                }
            }
        } else {
            chosen = safeIndices;
        }

        if (chosen.isEmpty()) {
            // Next come quiet moves for which kingCaptureImproves holds: king moves whose landing
            // square is closer to the enemy.
            ArrayList advancing = new ArrayList<>();
            chosen = advancing;
            for (int i = 0; i < quietCount; i++) {
                Object index = quietIndices.get(i);
                if (kingCaptureImproves((Move) moves.get(((Number) index).intValue()), player)) {
                    advancing.add(index);
                }
            }
        }

        if (chosen.isEmpty()) {
            // hasMen is true when the side still has a man anywhere on the board.
            boolean hasMen = false;
            men:
            for (Piece[] row : board.board) {
                for (Piece piece : row) {
                    if (!piece.king() && piece.playerPiece(player)) {
                        hasMen = true;
                        break men;
                    }
                }
            }

            // Even exchanges; while we still have men, skip those letting the opponent take a king
            ArrayList exchanges = new ArrayList<>();
            Iterator exchangeIt = CollectionsKt.getIndices(moves).iterator();
            while (exchangeIt.hasNext()) {
                Object index = exchangeIt.next();
                int idx = ((Number) index).intValue();
                // An even exchange here is a move rated 1 whose evaluateExchange value is exactly
                // 1.
                if (((Number) captureClasses.get(idx)).intValue() == 1 && evaluateExchange((Move) moves.get(idx), player) == 1) {
                    if (hasMen) {
                        Move move = (Move) moves.get(idx);
                        GameResult savedResult = board.result;
                        ArrayList applied = new ArrayList<>();
                        long savedHash = hashKey;
                        int[] capKeys = useHashing ? captureKeys(move) : null;
                        boolean losesKing;
                        try {
                            if (capKeys != null) {
                                toggleHashSquares(capKeys);
                            }
                            for (; move != null; move = move.getNextCapture()) {
                                board.applyMove(move);
                                applied.add(move);
                            }
                            if (capKeys != null) {
                                toggleHashSquares(capKeys);
                            }
                            // Every full reply chain is checked; one that captures a king excludes
                            // this exchange.
                            ArrayList opponentMoves = board.legalMoves(player.opponentTurn());
                            ArrayList replyCaptures = new ArrayList<>();
                            int replyCount = opponentMoves.size();
                            for (int j = 0; j < replyCount; j++) {
                                Object reply = opponentMoves.get(j);
                                if (((Move) reply).isCaptureMove()) {
                                    replyCaptures.add(reply);
                                }
                            }
                            ArrayList captureLines = new ArrayList<>();
                            int captureCount = replyCaptures.size();
                            for (int j = 0; j < captureCount; j++) {
                                captureLines.addAll(MoveUtils.expand((Move) replyCaptures.get(j)));
                            }
                            losesKing = false;
                            if (!captureLines.isEmpty()) {
                                int lineCount = captureLines.size();
                                lines:
                                for (int j = 0; j < lineCount; j++) {
                                    for (Move step = (Move) captureLines.get(j); step != null; step = step.getNextCapture()) {
                                        if (step.isKingCaptured()) {
                                            losesKing = true;
                                            break lines;
                                        }
                                    }
                                }
                            }
                        } finally {
                            for (int j = applied.size() - 1; j >= 0; j--) {
                                board.undoMove((Move) applied.get(j));
                            }
                            board.setResult(savedResult);
                            hashKey = savedHash;
                        }
                        if (losesKing) {
                            continue;
                        }
                    }
                    exchanges.add(index);
                }
            }
            // No rule applied; the caller falls back to its other ways of choosing.
            if (exchanges.isEmpty()) {
                return null;
            }

            // Score each exchange: 0 we capture again, 1 we can recapture, 2 defended square, 3 undefended or no reply
            ArrayList scores = new ArrayList<>(exchanges.size());
            int exchangeCount = exchanges.size();
            for (int k = 0; k < exchangeCount; k++) {
                Move move = (Move) moves.get(((Number) exchanges.get(k)).intValue());
                GameResult savedResult = board.result;
                ArrayList applied = new ArrayList<>();
                long savedHash = hashKey;
                int[] capKeys = useHashing ? captureKeys(move) : null;
                int score;
                try {
                    if (capKeys != null) {
                        toggleHashSquares(capKeys);
                    }
                    for (; move != null; move = move.getNextCapture()) {
                        board.applyMove(move);
                        applied.add(move);
                    }
                    if (capKeys != null) {
                        toggleHashSquares(capKeys);
                    }
                    scoring:
                    {
                        ArrayList ownMoves = board.legalMoves(player);
                        int ownCount = ownMoves.size();
                        for (int j = 0; j < ownCount; j++) {
                            if (((Move) ownMoves.get(j)).isCaptureMove()) {
                                score = 0;
                                break scoring;
                            }
                        }

                        ArrayList opponentMoves = board.legalMoves(player.opponentTurn());
                        ArrayList replyCaptures = new ArrayList<>();
                        int replyCount = opponentMoves.size();
                        for (int j = 0; j < replyCount; j++) {
                            Object reply = opponentMoves.get(j);
                            if (((Move) reply).isCaptureMove()) {
                                replyCaptures.add(reply);
                            }
                        }
                        ArrayList captureLines = new ArrayList<>();
                        int captureTotal = replyCaptures.size();
                        for (int j = 0; j < captureTotal; j++) {
                            captureLines.addAll(MoveUtils.expand((Move) replyCaptures.get(j)));
                        }
                        if (captureLines.isEmpty()) {
                            score = 3;
                            break scoring;
                        }

                        // longest is the highest capture count among the reply chains; only
                        // replies of that length are tested below.
                        Iterator lineIt = captureLines.iterator();
                        if (!lineIt.hasNext()) {
                            throw new NoSuchElementException();
                        }
                        int longest = captureValue((Move) lineIt.next());
                        while (lineIt.hasNext()) {
                            int captures = captureValue((Move) lineIt.next());
                            if (longest < captures) {
                                longest = captures;
                            }
                        }
                        ArrayList bestReplies = new ArrayList<>();
                        int lineCount = captureLines.size();
                        for (int j = 0; j < lineCount; j++) {
                            Object line = captureLines.get(j);
                            if (captureValue((Move) line) == longest) {
                                bestReplies.add(line);
                            }
                        }

                        // Each longest reply is played in turn; if we can capture again after it,
                        // the loop moves on to the next one.
                        if (!bestReplies.isEmpty()) {
                            int bestCount = bestReplies.size();
                            for (int j = 0; j < bestCount; j++) {
                                Move reply = (Move) bestReplies.get(j);
                                GameResult replyResult = board.result;
                                ArrayList replyApplied = new ArrayList<>();
                                long replyHash = hashKey;
                                int[] replyKeys = useHashing ? captureKeys(reply) : null;
                                boolean canRecapture;
                                try {
                                    if (replyKeys != null) {
                                        toggleHashSquares(replyKeys);
                                    }
                                    for (; reply != null; reply = reply.getNextCapture()) {
                                        board.applyMove(reply);
                                        replyApplied.add(reply);
                                    }
                                    if (replyKeys != null) {
                                        toggleHashSquares(replyKeys);
                                    }
                                    ArrayList answers = board.legalMoves(player);
                                    canRecapture = false;
                                    int answerCount = answers.size();
                                    for (int a = 0; a < answerCount; a++) {
                                        if (((Move) answers.get(a)).isCaptureMove()) {
                                            canRecapture = true;
                                            break;
                                        }
                                    }
                                } finally {
                                    for (int a = replyApplied.size() - 1; a >= 0; a--) {
                                        board.undoMove((Move) replyApplied.get(a));
                                    }
                                    board.setResult(replyResult);
                                    hashKey = replyHash;
                                }

                                // At the first longest reply we cannot answer with a capture,
                                // every longest reply is checked on the position after our move.
                                // If each first captured square has one of our pieces among its
                                // eight neighbours, the score is 2; otherwise it is 3.
                                if (!canRecapture) {
                                    // Check that every captured square has one of our pieces next to it
                                    Piece[][] squares2 = board.board;
                                    if (!bestReplies.isEmpty()) {
                                        defended:
                                        for (int a = 0; a < bestCount; a++) {
                                            Move captured = (Move) bestReplies.get(a);
                                            IntRange rowOffsets = new IntRange(-1, 1);
                                            if (rowOffsets.isEmpty()) {
                                                score = 3;
                                                break scoring;
                                            }
                                            Iterator rowIt = rowOffsets.iterator();
                                            while (rowIt.hasNext()) {
                                                int dr = ((IntIterator) rowIt).nextInt();
                                                IntRange colOffsets = new IntRange(-1, 1);
                                                if (!colOffsets.isEmpty()) {
                                                    Iterator colIt = colOffsets.iterator();
                                                    while (colIt.hasNext()) {
                                                        int dc = ((IntIterator) colIt).nextInt();
                                                        int row = captured.getCapturedRow() + dr;
                                                        int col = captured.getCapturedCol() + dc;
                                                        if ((dr != 0 || dc != 0) && row >= 0 && row < rowCount && col >= 0
                                                                && col < colCount && squares2[row][col].playerPiece(player)) {
                                                            continue defended;
                                                        }
                                                    }
                                                }
                                            }
                                            score = 3;
                                            break scoring;
                                        }
                                    }
                                    score = 2;
                                    break scoring;
                                }
                            }
                        }
                        // Reached only when a capture answer exists after every longest reply.
                        score = 1;
                    }
                } finally {
                    for (int j = applied.size() - 1; j >= 0; j--) {
                        board.undoMove((Move) applied.get(j));
                    }
                    board.setResult(savedResult);
                    hashKey = savedHash;
                }
                scores.add(Integer.valueOf(score));
            }

            // Lowest score wins, and ties stay in the list for the random draw below.
            Comparable minScore = (Comparable) java.util.Collections.min(scores);
            int min = ((Number) minScore).intValue();
            ArrayList lowest = new ArrayList<>();
            chosen = lowest;
            for (int k = 0; k < exchangeCount; k++) {
                Object index = exchanges.get(k);
                if (((Number) scores.get(k)).intValue() == min) {
                    lowest.add(index);
                }
            }
        }
        // chosen is non-empty here: each empty case above either fills it or returns null.
        return (Integer) (chosen.size() == 1 ? chosen.get(0) : chosen.get(random.nextInt(chosen.size())));
    }

    // ---- from MoveSearcher.3.java ----

    public final boolean canStopSearch(final Player player, final ArrayList moves) {
        // Decides whether the rule-based pick may replace the search, and refreshes
        // strongMoveFound on the way. With game history loaded, it returns true when some move
        // reaches a position seen twice or more, or when every move reaches one seen at least
        // once. Captures and promotions rate -1, so one of them among the moves blocks the second
        // case. Otherwise it returns true once moveCount reaches quietPlyLimit.
        this.strongMoveFound = false;
        if (!this.isStopCheckEnabled()) return false;

        if (this.hashKeysA.length != 0) {
            final ArrayList ratings = new ArrayList(moves.size());
            for (Object move : moves) {
                ratings.add(Integer.valueOf(this.repetitionScore((Move) move, player)));
            }

            boolean strong = false;
            for (Object rating : ratings) {
                if (((Number) rating).intValue() >= 2) {
                    strong = true;
                    break;
                }
            }
            this.strongMoveFound = strong;

            boolean allPositive = true;
            if (!strong) {
                for (Object rating : ratings) {
                    if (((Number) rating).intValue() <= 0) {
                        allPositive = false;
                        break;
                    }
                }
            }

            if (allPositive) return true;
        }

        return this.moveCount >= this.config.quietPlyLimit;
    }

    /**
     * Maps the board's result to a score for player, or null while the game goes on. Result
     * ordinal 3 scores as a win for PLAYER_ONE, ordinal 4 as a win for PLAYER_TWO, and ordinal 2
     * as a draw worth 0. With PLAYER_ONE to move at ply 2 and ordinal 3, the score is 999998 times
     * direction.
     */
    public final Integer scoreTerminal(final Player player, final int ply) {
        final GameResult result = this.board.result;
        final int direction = this.direction;
        // Nearer wins score higher than distant ones
        switch (result.ordinal()) {
            case 3:
                return direction * (player == Player.PLAYER_ONE ? 1000000 - ply : ply - 1000000);
            case 4:
                return direction * (player == Player.PLAYER_TWO ? 1000000 - ply : ply - 1000000);
            case 2:
                return 0;
            default:
                return null;
        }
    }

    /**
     * Squares touched by a move chain: origins, targets and captured squares, each once.
     */
    public final int[] captureKeys(Move move) {
        // Counting the links first gives an upper bound for the array size.
        int count = 0;
        for (Move current = move; current != null; current = current.getNextCapture()) {
            ++count;
        }

        // Each link adds at most three squares (origin, target, captured). Duplicates are skipped,
        // so the array is trimmed to buffer.size at the end.
        final int[] keys = new int[count * 3];
        final IndexBuffer buffer = new IndexBuffer();

        for (; move != null; move = move.getNextCapture()) {
            addUniqueSquare(this, buffer, keys, move.getFromRow(), move.getFromCol());
            addUniqueSquare(this, buffer, keys, move.getToRow(), move.getToCol());

            // Captured coordinates are read only for capture links.
            if (move.isCaptureMove()) addUniqueSquare(this, buffer, keys, move.getCapturedRow(), move.getCapturedCol());
        }

        return Arrays.copyOf(keys, buffer.size);
    }

    /**
     * True if some opponent reply leaves every own move with an exchange balance of at least 1.
     * The board and hash are restored afterwards.
     */
    public final boolean isSafeMove(final Move move, final Player player) {
        final Board2 board = this.board;
        final GameResult initialResult = board.result;
        final ArrayList undoList = new ArrayList();
        final long hash = this.hashKey;

        try {
            // The move is played here with its hash update, and then every opponent reply is tried
            // in turn on top of it.
            final int[] snapshot = this.useHashing ? this.captureKeys(move) : null;

            if (snapshot != null) this.toggleHashSquares(snapshot);

            for (Move current = move; current != null; current = current.getNextCapture()) {
                board.applyMove(current);
                undoList.add(current);
            }

            if (snapshot != null) this.toggleHashSquares(snapshot);

            final ArrayList opponentMoves = board.legalMoves(player.opponentTurn());

            for (Object item : opponentMoves) {
                final Move response = (Move) item;
                final GameResult responseResult = board.result;
                final ArrayList responseUndo = new ArrayList();
                final long responseHash = this.hashKey;

                final int[] localSnapshot = this.useHashing ? this.captureKeys(response) : null;

                try {
                    if (localSnapshot != null) this.toggleHashSquares(localSnapshot);

                    for (Move responsePart = response; responsePart != null; responsePart = responsePart.getNextCapture()) {
                        board.applyMove(responsePart);
                        responseUndo.add(responsePart);
                    }

                    if (localSnapshot != null) this.toggleHashSquares(localSnapshot);

                    final ArrayList replies = board.legalMoves(player);
                    boolean localSafe = true;

                    for (Object replyItem : replies) {
                        final Move reply = (Move) replyItem;
                        // One of our replies fails when the opponent's best net gain after it,
                        // minus what that reply captures itself, is below 1. A reply capturing 1
                        // that lets the opponent net 2 gives 1 and passes; one capturing 2 against
                        // a net 2 gives 0 and fails.
                        if (evaluateExchange(reply, player) - captureValue(reply) < 1) {
                            localSafe = false;
                            break;
                        }
                    }

                    // The first opponent reply that passes for all of our replies ends the search
                    // with true; if we have no reply at all, it passes as well. Returning inside
                    // try still runs both finally blocks, so the board is restored.
                    if (localSafe) return true;
                } finally {
                    for (int idx = responseUndo.size() - 1; idx >= 0; idx--) {
                        board.undoMove((Move) responseUndo.get(idx));
                    }

                    board.setResult(responseResult);
                    this.hashKey = responseHash;
                }
            }

            // False when no opponent reply passes, including when the opponent has no move.
            return false;
        } finally {
            for (int idx = undoList.size() - 1; idx >= 0; idx--) {
                board.undoMove((Move) undoList.get(idx));
            }

            board.setResult(initialResult);
            this.hashKey = hash;
        }
    }

    /**
     * Multiplies draw and progress scores by a factor that rises linearly with the game's total
     * plies (lastScore2): 1.0 up to 80 plies and 2.0 from 200. At 140 plies the factor is 1.5, so
     * 40 becomes 60; the cast truncates toward zero.
     */
    public final int scaleByPly(final int score) {
        if (!this.config.scaleLateGame) return score;

        final int ply = this.lastScore2;
        final double scale;
        if (ply <= 80) scale = 1.0;
        else if (ply >= 200) scale = 2.0;
        else scale = 1.0 + (ply - 80) * 1.0 / 120.0;

        return (int) (score * scale);
    }

    /**
     * Picks a category (entry [1]) weighted by PHASE_WEIGHTS, then a random entry of that category.
     */
    public final int[] pickWeightedMove(final ArrayList moves) {
        final ArrayList typeList = new ArrayList(moves.size());
        for (Object move : moves) {
            typeList.add(Integer.valueOf(((int[]) move)[1]));
        }

        // Distinct codes in first-seen order, since Kotlin's toSet keeps insertion order. Each
        // code is weighed once, however many records carry it.
        final Iterable types = (Iterable) CollectionsKt.toList(CollectionsKt.toSet(typeList));
        int totalWeight = 0;
        for (Object type : types) {
            totalWeight += ((Number) PHASE_WEIGHTS.get(((Number) type).intValue())).intValue();
        }

        // Walks the cumulative weights. With codes 1 and 10 present the total is 3 + 1 = 4: a draw
        // of 0 to 2 picks code 1 and a draw of 3 picks code 10. Random.nextInt rejects a total of
        // 0, so the list must hold a code of positive weight.
        int remaining = this.random.nextInt(totalWeight);
        for (Object type : types) {
            remaining -= ((Number) PHASE_WEIGHTS.get(((Number) type).intValue())).intValue();
            if (remaining < 0) {
                final int targetType = ((Number) type).intValue();

                final ArrayList filtered = new ArrayList();
                final Iterator iterator = moves.iterator();
                while (iterator.hasNext()) {
                    final Object move = iterator.next();
                    if (((int[]) move)[1] == targetType) filtered.add(move);
                }

                // Within the chosen code, every record is equally likely.
                final int index = this.random.nextInt(filtered.size());
                return (int[]) filtered.get(index);
            }
        }

        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    /**
     * Stores a sorted copy so that countOccurrences can binary-search it; later changes to the
     * caller's array have no effect.
     */
    public final void storeHashKeys(final long[] keys) {
        final long[] storedKeys = Arrays.copyOf(keys, keys.length);
        if (storedKeys.length > 1) Arrays.sort(storedKeys);

        this.hashKeysA = storedKeys;
    }

    /**
     * Sets the game's quiet-ply count, which chooseMove copies into nodeCount2; negative counts
     * are rejected.
     */
    public final void setQuietPlies(final int quietPlies) {
        if (quietPlies >= 0) {
            this.moveCount = quietPlies;
            return;
        }

        throw new IllegalArgumentException("Quiet plies are a count: " + quietPlies);
    }

    /**
     * Sets the game's total plies, read as lastScore2; negative counts are rejected.
     */
    public final void setTotalPlies(final int plies) {
        if (plies >= 0) {
            this.lastScore2 = plies;
            return;
        }

        throw new IllegalArgumentException("Total plies are a count: " + plies);
    }

    /**
     * XORs the Zobrist keys of the pieces on the given squares into the hash.
     */
    public final void toggleHashSquares(final int[] squares) {
        final Board2 board = this.board;
        final Piece[][] cells = board.board;
        final int columns = board.cols;

        for (int square : squares) {
            // Squares are flat indices: row = square / columns, col = square % columns. Empty
            // squares add nothing, so toggling before and after a move swaps the old pieces for
            // the new ones. zobristKeys must already be sized for the board, as search ensures.
            final Piece piece = cells[square / columns][square % columns];
            if (piece != Piece.EMPTY) {
                this.hashKey = this.zobristKeys[piece.ordinal() + square * PIECE_TYPE_COUNT] ^ this.hashKey;
            }
        }
    }

    /**
     * Iterative deepening over the root moves; stops early once the best move and its score
     * have stayed stable for the configured number of iterations.
     */
    public final void search(final Player player, final ArrayList moves, final ArrayList scores) {
        final SearchConfig config = this.config;
        final int stabilityWindow = config.stabilityWindow;
        final Map stabilityStartDepths = config.stabilityStartDepths;

        final Board2 board = this.board;
        final int rows = board.rows;
        final int columns = board.cols;
        final int squareCount = columns * rows;
        final int expectedSize = PIECE_TYPE_COUNT * squareCount + 1;
        // Keys depend only on their index, so the table is rebuilt only when the board size
        // changes the count: k piece types on 64 squares need 64k + 1 keys.
        if (this.zobristKeys.length != expectedSize) {
            final long[] keys = new long[expectedSize];
            for (int i = 0; i < expectedSize; i++) {
                keys[i] = zobristKey(i);
            }

            this.zobristKeys = keys;
        }

        // negamax writes per-ply slots up to ply currentDepth, so two spare slots cover the
        // deepest ply; the killer table holds two entries per ply.
        final int plySlots = this.currentDepth + 2;
        final int killerSize = plySlots * 2;
        if (this.cachedMoves.length != killerSize) this.cachedMoves = new int[killerSize];

        if (this.hashKeysB.length != plySlots) {
            this.hashKeysB = new long[plySlots];
        }

        this.useHashing = false;
        if (config.useZobrist) {
            // Computed while useHashing is still false, so positionHash builds it from the board
            // instead of returning the stale hashKey. PLAYER_ONE gives the hash without the side
            // key, which is the form hashKey holds.
            this.hashKey = this.positionHash(Player.PLAYER_ONE);
            this.useHashing = true;
        }

        int stride = 1;
        final Stopwatch rules = this.profile;
        // On diagonal boards where every piece stands on squares of one colour, the evaluation
        // only needs to scan that colour. The loop stops at the first piece of the other parity;
        // an empty board leaves firstParity at -1, stored as 0.
        if (config.detectParity && (rules != null ? rules.geometry : null) == MoveGeometry.DIAGONAL) {
            final Piece[][] pieces = board.board;
            int firstParity = -1;
            boolean mixed = false;

            mainLoop:
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < columns; col++) {
                    if (pieces[row][col] != Piece.EMPTY) {
                        final int parity = row + col & 1;
                        if (firstParity < 0) {
                            firstParity = parity;
                        } else if (firstParity != parity) {
                            mixed = true;
                            break mainLoop;
                        }
                    }
                }
            }

            if (!mixed) {
                this.lastScore = Math.max(firstParity, 0);
                stride = 2;
            }
        }

        this.counter = stride;

        // The root position opens the path, so negamax can detect a return to it.
        if (config.trackPathHashes) {
            this.hashKeysB[0] = this.positionHash(player);
        }

        this.currentPlayer = player;
        // The quiet-ply run starts from the game's current count.
        this.nodeCount2 = this.moveCount;

        // Killers are cleared for each search; -1 never equals a moveIndex.
        Arrays.fill(this.cachedMoves, 0, this.cachedMoves.length, -1);

        final int historySize = squareCount * 2 * squareCount;
        if (this.indexTable.length != historySize) {
            this.indexTable = new int[historySize];
        } else {
            Arrays.fill(this.indexTable, 0, this.indexTable.length, 0);
        }

        int tableSize;
        // Smallest power of two at or above tableSizeHint, kept between 4096 and 262144: a hint of
        // 10000 gives 16384. The power of two lets negamax index the table with hash & (length -
        // 1).
        for (tableSize = 4096; tableSize < config.tableSizeHint && tableSize < 262144; tableSize <<= 1) {}

        if (this.keyHistory.length != tableSize) {
            this.keyHistory = new long[tableSize];
            this.killerMoves = new int[tableSize];
            this.historyScores = new int[tableSize];
        } else {
            // Only the keys and packed entries are cleared. A stale score in killerMoves is never
            // read, because a packed entry of 0 marks its slot empty.
            Arrays.fill(this.keyHistory, 0, this.keyHistory.length, 0L);
            Arrays.fill(this.historyScores, 0, this.historyScores.length, 0);
        }

        // First index holding the highest score
        final Iterator indexIterator = CollectionsKt.getIndices(scores).iterator();
        // Finds the first index with the highest one-ply score. scores must not be empty, or the
        // unboxing below fails.
        Object best;
        if (!indexIterator.hasNext()) {
            best = null;
        } else {
            best = indexIterator.next();
            if (indexIterator.hasNext()) {
                int bestValue = ((Number) scores.get(((Number) best).intValue())).intValue();
                do {
                    final Object candidate = indexIterator.next();
                    final int value = ((Number) scores.get(((Number) candidate).intValue())).intValue();
                    if (bestValue < value) {
                        best = candidate;
                        bestValue = value;
                    }
                } while (indexIterator.hasNext());
            }
        }

        final int initialBest = ((Number) best).intValue();

        // Root order for depth 1: descending one-ply score, with equal scores in index order
        // because the sort is stable.
        List orderedIndices = CollectionsKt.sortedWith(CollectionsKt.getIndices(scores), (a, b) -> Integer.compare(((Number) scores.get((Integer) b)).intValue(), ((Number) scores.get((Integer) a)).intValue()));

        final ArrayList bestIndices = new ArrayList();
        for (Object idx : (Iterable) orderedIndices) {
            if (((Number) scores.get(((Number) idx).intValue())).intValue() == ((Number) scores.get(initialBest)).intValue()) {
                bestIndices.add(idx);
            }
        }

        this.bestMoveIndices = bestIndices;
        final ArrayList moveHistory = this.moveHistory;
        moveHistory.clear();
        moveHistory.add(this.bestMoveIndices);

        final ArrayList baseIndices = new ArrayList();
        final ArrayList baseScores = new ArrayList();

        // Iteration at which the stability test starts, looked up by row count. Boards without an
        // entry use the entry for 8, which must exist, or getValue throws.
        final Integer mappedValue = (Integer) stabilityStartDepths.get(rows);
        final int iterationLimit = mappedValue != null
                ? mappedValue.intValue()
                : ((Number) MapsKt.getValue(stabilityStartDepths, Integer.valueOf(8))).intValue();

        final int depthLimit = this.currentDepth;
        if (1 <= depthLimit) {
            int depth = 1;
            while (true) {
                final int bestOffset;
                try {
                    // On a spent budget the search stops, leaving the previous iteration's
                    // bestMoveIndices, bestScore and moveHistory intact.
                    bestOffset = this.searchRoot(player, moves, orderedIndices, depth);
                } catch (BudgetExceededException budgetExceeded) {
                    return;
                }

                // moveHistory entry depth now holds this iteration's ties, which is the index
                // chooseMove uses for shallower picks.
                moveHistory.add(this.bestMoveIndices = CollectionsKt.toList(this.bestMoves));
                this.bestScore = depth;

                // Move the iteration's best move out of the rest of the order
                final Collection shift = (Collection) CollectionsKt.listOf(bestOffset);
                final ArrayList reduced = new ArrayList();
                for (Object remainingIndex : (Iterable) orderedIndices) {
                    if (((Number) remainingIndex).intValue() != bestOffset) {
                        reduced.add(remainingIndex);
                    }
                }
                // The best move goes first in the next iteration's order; the others keep their
                // relative order.
                orderedIndices = CollectionsKt.plus(shift, reduced);

                stability:
                {
                    // Results are recorded only below the final depth, since the last iteration
                    // ends the loop anyway.
                    if (stabilityWindow > 0 && depth < this.currentDepth) {
                        baseIndices.add(Integer.valueOf(bestOffset));
                        baseScores.add(Integer.valueOf(this.bestScore2));
                        if (depth >= iterationLimit) {
                            if (baseIndices.size() != baseScores.size()) {
                                throw new IllegalStateException("One value per iteration: " + baseIndices.size() + " moves, "
                                        + baseScores.size() + " values");
                            }

                            // Stops when the last stabilityWindow iterations all chose the move of
                            // the first of them and no score changed by more than 50 from one to
                            // the next. With a window of 3, moves [4, 4, 4] with scores [100, 130,
                            // 170] stop the search; scores [100, 130, 190] do not.
                            if (stabilityWindow > 0 && baseIndices.size() >= stabilityWindow) {
                                final int start = baseIndices.size() - stabilityWindow;
                                final int end = baseIndices.size();
                                for (int idx = start + 1; idx < end; idx++) {
                                    if (((Number) baseIndices.get(idx)).intValue() != ((Number) baseIndices.get(start)).intValue()
                                            || Math.abs(((Number) baseScores.get(idx)).intValue()
                                            - ((Number) baseScores.get(idx - 1)).intValue()) > 50) {
                                        break stability;
                                    }
                                }

                                return;
                            }
                        }
                    }
                }

                if (depth == depthLimit) {
                    return;
                }

                depth++;
            }
        }
    }

    // ---- from MoveSearcher.4.java ----

    public final int negamax(Player player, int depth, int alpha, int beta, int ply) {
        // Main search node: repetition and quiet-ply draws, then a transposition-table probe,
        // ordered moves searched with principal variation search and late move reduction, and
        // finally a table store. It returns the score for player, and below depth 1 it hands over
        // to the capture search in alphaBeta.
        boolean reduceEnabled = this.config.lateMoveReduction;
        int key;
        int idx = 0;
        int s;
        long hash;
        // Repetition detection along the current search path
        if (this.config.repetitionCheck) {
            hash = positionHash(player);
            // Looks the position up in the game history first; failing that, it looks back along
            // the search path two plies at a time, at the plies where the same side was to move.
            key = countOccurrences(hash);
            if (key <= 0) {
                for (int i = ply - 2; i >= 0; i -= 2) {
                    if (hashKeysB[i] == hash) {
                        key = 1;
                        break;
                    }
                }
            }
            if (key > 0) {
                // A repeat scores 250000 when repetition is to be avoided, or when the position
                // occurred at least twice in the game and searching is set; otherwise it scores
                // 40. The sign makes it count against the root side either way.
                if (this.config.avoidRepetition || (key >= 2 && this.searching)) {
                    s = 250000;
                    if (player == currentPlayer) {
                        return -s;
                    }
                    return s;
                }
                s = 40;
                if (player == currentPlayer) {
                    return -s;
                }
                return s;
            }
            // Recorded only when the node is not a repeat, so the path holds the line's distinct
            // positions.
            hashKeysB[ply] = hash;
        } else {
            hash = 0L;
        }
        // Draw by too many moves without a capture or king move
        if (kingRuleEnabled && nodeCount2 >= this.config.quietMoveLimit) {
            // Unconditional version: every node past the limit is a draw scored drawScore, capped
            // at 40 outside full-strength mode, scaled by game length and negated at the root
            // side's nodes.
            if (!this.config.conditionalQuietLimit) {
                if (searching) {
                    s = this.config.drawScore;
                } else {
                    s = this.config.drawScore;
                    s = Math.min(s, 40);
                }
                s = scaleByPly(s);
                if (player == currentPlayer) {
                    return -s;
                }
                return s;
            }
            // Conditional version: applies only with PLAYER_ONE to move, strictly past the limit,
            // and only when its first legal move is not a capture.
            if (player == Player.PLAYER_ONE && nodeCount2 > this.config.quietMoveLimit) {
                Move first = (Move) CollectionsKt.firstOrNull(this.board.legalMoves(player));
                if (first != null && !first.isCaptureMove()) {
                    if (searching) {
                        s = this.config.drawScore;
                    } else {
                        s = this.config.drawScore;
                        s = Math.min(s, 40);
                    }
                    s = scaleByPly(s);
                    if (player == currentPlayer) {
                        return -s;
                    }
                    return s;
                }
            }
        }
        if (depth <= 0) {
            // The capture search gets a fresh allowance from quiescenceDepth.
            return alphaBeta(player, depth, alpha, beta, ply, this.config.quiescenceDepth);
        }
        checkLimits();
        ++nodeCount;
        Integer term = scoreTerminal(player, ply);
        if (term != null) return term;
        // Without the repetition check, the hash has not been computed yet.
        if (!this.config.repetitionCheck) hash = positionHash(player);
        // Transposition table probe
        s = (int)(hash ^ hash >>> 32);
        int idx2 = s & (keyHistory.length - 1);
        int hash2 = historyScores[idx2];
        int n = -1;
        if (hash2 != 0 && keyHistory[idx2] == hash) {
            // n is the stored best move's position in allMoves, or -1, and the ordering below puts
            // that move first. This relies on legalMoves and expand producing the same list for
            // the same position.
            n = (hash2 >>> 8) - 1;
            // Scores are reused only when stored for exactly this depth. The depth is kept in six
            // bits, so depths of 64 and up would wrap.
            if ((hash2 >>> 2 & 63) == depth) {
                key = killerMoves[idx2];
                // Win and loss scores are stored relative to the node and turned back into
                // root-relative scores by ply: a win stored as 999997 and read at ply 4 becomes
                // 999993.
                if (key > 500000) key -= ply;
                else if (key < -500000) key += ply;
                int flag = hash2 & 3;
                // Flag 1 is exact; flag 2 is a lower bound, usable when it reaches beta; flag 3 is
                // an upper bound, usable when it is at or below alpha.
                if (flag == 1 || (flag == 2 ? key >= beta : flag == 3 && key <= alpha)) return key;
            }
        }
        ArrayList moves = this.board.legalMoves(player);
        ArrayList allMoves = new ArrayList();
        for (Object o : moves) {
            Move move = (Move) o;
            allMoves.addAll(MoveUtils.expand(move, this::checkLimits));
        }
        if (allMoves.isEmpty()) {
            // Having no move loses, and later losses score higher.
            return direction * (ply - 1000000);
        }
        label76:
        {
            // idx becomes 1 when captures are optional and at least one exists; with
            // noReductionWhenCapturing set, that disables reductions at this node.
            if (reduceEnabled && !this.board.mandatoryCapture && !allMoves.isEmpty()) {
                int i = allMoves.size();
                for (int j = 0; j < i; ++j) {
                    Object obj = allMoves.get(j);
                    if (((Move)obj).isCaptureMove()) {
                        idx = 1;
                        break label76;
                    }
                }
            }
        }
        // Move ordering: hash move, captures, killer moves, then history
        int moveCount = allMoves.size();
        int[] scores = new int[moveCount];
        for (int i = 0; i < moveCount; ++i) {
            Move move = (Move) allMoves.get(i);
            int score;
            // A capture ranks at 1e9 plus 100 per piece taken and 40 per king taken. The two
            // killers rank at 900000000 and 899999999, and history scores are capped at 800000000,
            // so they always rank below the killers.
            if (i == n) {
                score = Integer.MAX_VALUE;
            } else if (move.isCaptureMove()) {
                score = 1000000000 + move.getCaptureLength() * 100 + move.getCapturedKings() * 40;
            } else {
                int h = moveIndex(move);
                if (h == cachedMoves[2 * ply]) {
                    score = 900000000;
                } else if (h == cachedMoves[2 * ply + 1]) {
                    score = 899999999;
                } else {
                    // Any side other than PLAYER_ONE uses the second half of indexTable, offset by
                    // squares squared.
                    int scoreVal = indexTable[h + ((player != Player.PLAYER_ONE) ? (this.board.cols * this.board.rows * this.board.rows * this.board.cols) : 0)];
                    score = scoreVal;
                }
            }
            scores[i] = score;
        }
        int sz = allMoves.size();
        int[] arr = new int[sz];
        for (int i = 0; i < sz; ++i) {
            arr[i] = i;
        }
        Player opp = player.opponentTurn();
        int score2 = alpha;
        int j = 0;
        int bestMoveIdx = 0;
        int score3 = -1000000;
        // A lazy selection sort: each step brings the best remaining move to slot j, with ties
        // going to the lower index, so a cut-off skips ordering the rest.
        while (j < sz) {
            int k = j + 1;
            int bestSlot = j;
            for (int i = j + 1; i < sz; ++i) {
                int candidateIdx = arr[i];
                int bestIdx = arr[bestSlot];
                int candidateScore = scores[candidateIdx];
                int bestScore = scores[bestIdx];
                if (candidateScore > bestScore || candidateScore == bestScore && candidateIdx < bestIdx) bestSlot = i;
            }
            int bestIdx2 = arr[bestSlot];
            int tmpVal = arr[bestSlot];
            arr[bestSlot] = arr[j];
            arr[j] = tmpVal;
            Move move = (Move) allMoves.get(bestIdx2);
            // Reductions apply only from the fourth move on, at depth 3 or more, and only to quiet
            // moves ordered by history rather than the table move or a killer.
            boolean reduce = reduceEnabled && j >= 3 && depth >= 3 && !move.isCaptureMove() && scores[bestIdx2] < 899999999;
            if (reduce) {
                if (idx != 0 && this.config.noReductionWhenCapturing) reduce = false;
            }
            int savedNodes = nodeCount2;
            try {
                GameResult savedResult = this.board.result;
                ArrayList createdCaptures = new ArrayList();
                long savedHash = this.hashKey;
                int[] keys = this.useHashing ? captureKeys(move) : null;
                int value;
                try {
                    if (keys != null) toggleHashSquares(keys);
                    Move cursor = move;
                    while (cursor != null) {
                        this.board.applyMove(cursor);
                        createdCaptures.add(cursor);
                        cursor = cursor.getNextCapture();
                    }
                    if (keys != null) toggleHashSquares(keys);
                    if (move.isCaptureMove() || move.isJustKing()) nodeCount2 = 0;
                    else ++nodeCount2;
                    // Principal variation search with optional reduced-depth probe
                    if (j == 0) {
                        value = -negamax(opp, depth - 1, -beta, -score2, ply + 1);
                    } else {
                        // Presetting value above score2 makes the full-depth null-window search
                        // run when no reduced probe was made.
                        value = score2 + 1;
                        if (reduce && !move.isJustKing()) {
                            // The reduced probe searches one ply shallower with a null window;
                            // only a move that beats score2 there is searched at full depth.
                            value = -negamax(opp, depth - 2, -score2 - 1, -score2, ply + 1);
                        }
                        if (value > score2) value = -negamax(opp, depth - 1, -score2 - 1, -score2, ply + 1);
                        // A null-window score strictly inside (score2, beta) is not exact, so the
                        // move is searched again with the full window.
                        if (value > score2 && value < beta) value = -negamax(opp, depth - 1, -beta, -score2, ply + 1);
                    }
                } finally {
                    // Undo the move sequence in reverse order
                    for (int ci = createdCaptures.size() - 1; ci >= 0; --ci) {
                        this.board.undoMove((Move) createdCaptures.get(ci));
                    }
                    this.board.setResult(savedResult);
                    this.hashKey = savedHash;
                }
                nodeCount2 = savedNodes;
                if (value > score3) {
                    score3 = value;
                    bestMoveIdx = bestIdx2;
                }
                if (value > score2) score2 = value;
                if (score2 >= beta) {
                    // A quiet cut-off move becomes the first killer at this ply, the old first
                    // moving to second, and its history score grows by depth squared: 16 at depth
                    // 4, capped at 800000000.
                    if (!move.isCaptureMove()) {
                        int mi = moveIndex(move);
                        if (mi != cachedMoves[2 * ply]) {
                            cachedMoves[2 * ply + 1] = cachedMoves[2 * ply];
                            cachedMoves[2 * ply] = mi;
                        }
                        int hIdx = mi + ((player != Player.PLAYER_ONE) ? (this.board.cols * this.board.rows * this.board.rows * this.board.cols) : 0);
                        indexTable[hIdx] = Math.min(indexTable[hIdx] + depth * depth, 800000000);
                    }
                    break;
                }
                j = k;
            } catch (Throwable t) {
                // Restores the quiet-ply count before the exception leaves the node.
                nodeCount2 = savedNodes;
                throw t;
            }
        }
        // Transposition table store: bound flag, depth and best move index
        if (idx2 >= 0) {
            // The bound uses the alpha the node was called with, not the raised score2. A best
            // score at or below it is an upper bound, one at or above beta a lower bound, and
            // anything else exact.
            int boundFlags = score3 <= alpha ? 3 : (score3 >= beta ? 2 : 1);
            keyHistory[idx2] = hash;
            // Win and loss scores are stored relative to this node by adding ply back, the inverse
            // of the probe's adjustment.
            killerMoves[idx2] = score3 > 500000 ? score3 + ply : (score3 < -500000 ? score3 - ply : score3);
            // bestMoveIdx + 1 and a flag of at least 1 make every stored entry non-zero.
            historyScores[idx2] = (bestMoveIdx + 1) << 8 | depth << 2 | boundFlags;
        }
        return score3;
    }

    // ---- from MoveSearcher.5.java ----
    // Компонент для анализа и перебора ходов на доске.

    // Функция оценки и приоритизации доступных ходов
    public final ArrayList rankMoves(Player player, ArrayList moves) {
        // Клетки, которые противник может побить своими взятиями
        HashSet threatened = new HashSet();
        // Squares the opponent could take before the move is played; reply[3] uses them to tell
        // old threats from new ones.
        ArrayList opponentCaptures = collectCaptureChains(player.opponentTurn());
        for (Object capture : opponentCaptures) {
            threatened.addAll(collectCaptureTargets((Move) capture));
        }
        ArrayList replies = new ArrayList(moves.size());
        Iterator moveIterator = moves.iterator();

        while (moveIterator.hasNext()) {
            Move move = (Move) moveIterator.next();
            GameResult savedResult = board.result;
            ArrayList applied = new ArrayList();
            long savedHash = this.hashKey;
            int[] keys = this.useHashing ? this.captureKeys(move) : null;
            // Per-move record: [0] the opponent's best net capture gain after the move (chain
            // value minus our best capture in answer), [1] that chain's capture count, [2] 1 if it
            // takes the piece that just moved, [3] 1 if every square it takes was already
            // threatened before the move, [4] our best capture chain right after the move.
            int[] reply = new int[5];
            try {
                if (keys != null) {
                    this.toggleHashSquares(keys);
                }
                // Применяем всю цепочку взятий хода
                for (Move step = move; step != null; step = step.getNextCapture()) {
                    board.applyMove(step);
                    applied.add(step);
                }
                if (keys != null) {
                    this.toggleHashSquares(keys);
                }

                Move last = move;
                while (true) {
                    Move next = last.getNextCapture();
                    if (next == null) {
                        break;
                    }
                    last = next;
                }
                // Flat index of the chain's final landing square, compared with the squares the
                // reply takes.
                int landing = last.getToRow() * board.cols + last.getToCol();

                Integer ownBest = null;
                for (Object own : collectCaptureChains(player)) {
                    int value = captureValue((Move) own);
                    if (ownBest == null || ownBest < value) {
                        ownBest = value;
                    }
                }
                reply[4] = ownBest != null ? ownBest : 0;

                // Ищем самый выгодный ответ противника
                ArrayList opponentMoves = collectCaptureChains(player.opponentTurn());
                // Only a gain above 0 is recorded, and a later chain must gain strictly more. With
                // no gaining reply, the record stays all zeros except [4].
                int bestGain = 0;
                for (Object candidate : opponentMoves) {
                    Move opponentMove = (Move) candidate;
                    int opponentValue = captureValue(opponentMove);
                    GameResult opponentResult = board.result;
                    ArrayList opponentApplied = new ArrayList();
                    long opponentHash = this.hashKey;
                    int[] opponentKeys = this.useHashing ? this.captureKeys(opponentMove) : null;
                    int counterValue;
                    try {
                        if (opponentKeys != null) {
                            this.toggleHashSquares(opponentKeys);
                        }
                        for (Move step = opponentMove; step != null; step = step.getNextCapture()) {
                            board.applyMove(step);
                            opponentApplied.add(step);
                        }
                        if (opponentKeys != null) {
                            this.toggleHashSquares(opponentKeys);
                        }
                        Integer counterBest = null;
                        for (Object own : collectCaptureChains(player)) {
                            int value = captureValue((Move) own);
                            if (counterBest == null || counterBest < value) {
                                counterBest = value;
                            }
                        }
                        counterValue = counterBest != null ? counterBest : 0;
                    } finally {
                        for (int k = opponentApplied.size() - 1; k >= 0; k--) {
                            board.undoMove((Move) opponentApplied.get(k));
                        }
                        board.setResult(opponentResult);
                        this.hashKey = opponentHash;
                    }

                    int gain = opponentValue - counterValue;
                    if (gain > bestGain) {
                        ArrayList targets = collectCaptureTargets(opponentMove);
                        reply[0] = gain;
                        reply[1] = opponentValue;
                        reply[2] = targets.contains(landing) ? 1 : 0;
                        boolean allThreatened = true;
                        for (Object target : targets) {
                            if (!threatened.contains(((Number) target).intValue())) {
                                allThreatened = false;
                                break;
                            }
                        }
                        reply[3] = allThreatened ? 1 : 0;
                        bestGain = gain;
                    }
                }
            } finally {
                for (int k = applied.size() - 1; k >= 0; k--) {
                    board.undoMove((Move) applied.get(k));
                }
                board.setResult(savedResult);
                this.hashKey = savedHash;
            }

            replies.add(reply);
        }
        int count = moves.size();
        int[] netValues = new int[count];

        for (int i = 0; i < count; ++i) {
            // Net value of each move: what it captures minus what the opponent wins back. A double
            // capture answered by a net gain of 1 nets 1.
            netValues[i] = captureValue((Move) moves.get(i)) - ((int[]) replies.get(i))[0];
        }

        IntRange indices = CollectionsKt.getIndices(moves);
        ArrayList captureIndices = new ArrayList();

        for (Object index : indices) {
            if (((Move) moves.get(((Number) index).intValue())).isCaptureMove()) {
                captureIndices.add(index);
            }
        }

        Integer bestNet = null;
        for (Object index : captureIndices) {
            int value = netValues[((Number) index).intValue()];
            if (bestNet == null || bestNet < value) {
                bestNet = value;
            }
        }
        // Best net value among the capture moves, or 0 when there are none.
        int bestCaptureNet = bestNet != null ? bestNet : 0;

        boolean[] trapped = new boolean[moves.size()];
        boolean[] exposed = new boolean[moves.size()];

        int total = moves.size();
        for (int i = 0; i < total; ++i) {
            // Trap test for quiet moves that give nothing away at once. Under mandatory capture,
            // it asks whether the opponent has a quiet reply that leaves us only captures, each
            // answered by a recapture of two or more pieces that nets at least 1 against our best
            // follow-up.
            if (!((Move) moves.get(i)).isCaptureMove() && ((int[]) replies.get(i))[0] <= 0) {
                Move move = (Move) moves.get(i);
                boolean forced = false;
                if (board.mandatoryCapture) {
                    Player opponent = player.opponentTurn();
                    GameResult savedResult = board.result;
                    ArrayList applied = new ArrayList();
                    long savedHash = this.hashKey;
                    int[] keys = this.useHashing ? this.captureKeys(move) : null;
                    try {
                        if (keys != null) {
                            this.toggleHashSquares(keys);
                        }
                        for (Move step = move; step != null; step = step.getNextCapture()) {
                            board.applyMove(step);
                            applied.add(step);
                        }
                        if (keys != null) {
                            this.toggleHashSquares(keys);
                        }

                        // Есть ли у противника тихий ход, после которого любое наше взятие проигрывает
                        ArrayList opponentMoves = board.legalMoves(opponent);
                        for (Object candidate : opponentMoves) {
                            Move opponentMove = (Move) candidate;
                            if (opponentMove.isCaptureMove()) {
                                continue;
                            }
                            GameResult opponentResult = board.result;
                            ArrayList opponentApplied = new ArrayList();
                            long opponentHash = this.hashKey;
                            int[] opponentKeys = this.useHashing ? this.captureKeys(opponentMove) : null;
                            boolean allLose;
                            try {
                                if (opponentKeys != null) {
                                    this.toggleHashSquares(opponentKeys);
                                }
                                for (Move step = opponentMove; step != null; step = step.getNextCapture()) {
                                    board.applyMove(step);
                                    opponentApplied.add(step);
                                }
                                if (opponentKeys != null) {
                                    this.toggleHashSquares(opponentKeys);
                                }

                                ArrayList ownMoves = board.legalMoves(player);
                                // A position where we have no move does not count as a trap, and
                                // the first quiet move of ours breaks it too.
                                allLose = !ownMoves.isEmpty();
                                for (Object ownCandidate : ownMoves) {
                                    Move ownMove = (Move) ownCandidate;
                                    if (!ownMove.isCaptureMove()) {
                                        allLose = false;
                                        break;
                                    }
                                    GameResult ownResult = board.result;
                                    ArrayList ownApplied = new ArrayList();
                                    long ownHash = this.hashKey;
                                    int[] ownKeys = this.useHashing ? this.captureKeys(ownMove) : null;
                                    boolean punished = false;
                                    try {
                                        if (ownKeys != null) {
                                            this.toggleHashSquares(ownKeys);
                                        }
                                        for (Move step = ownMove; step != null; step = step.getNextCapture()) {
                                            board.applyMove(step);
                                            ownApplied.add(step);
                                        }
                                        if (ownKeys != null) {
                                            this.toggleHashSquares(ownKeys);
                                        }

                                        for (Object recapture : collectCaptureChains(opponent)) {
                                            Move recaptureMove = (Move) recapture;
                                            int recaptureValue = captureValue(recaptureMove);
                                            if (recaptureValue < 2) {
                                                continue;
                                            }
                                            int balance = recaptureValue - captureValue(ownMove);
                                            GameResult recaptureResult = board.result;
                                            ArrayList recaptureApplied = new ArrayList();
                                            long recaptureHash = this.hashKey;
                                            int[] recaptureKeys = this.useHashing ? this.captureKeys(recaptureMove) : null;
                                            int ownBestValue;
                                            try {
                                                if (recaptureKeys != null) {
                                                    this.toggleHashSquares(recaptureKeys);
                                                }
                                                for (Move step = recaptureMove; step != null; step = step.getNextCapture()) {
                                                    board.applyMove(step);
                                                    recaptureApplied.add(step);
                                                }
                                                if (recaptureKeys != null) {
                                                    this.toggleHashSquares(recaptureKeys);
                                                }
                                                Integer ownBest = null;
                                                for (Object own : collectCaptureChains(player)) {
                                                    int value = captureValue((Move) own);
                                                    if (ownBest == null || ownBest < value) {
                                                        ownBest = value;
                                                    }
                                                }
                                                ownBestValue = ownBest != null ? ownBest : 0;
                                            } finally {
                                                for (int k = recaptureApplied.size() - 1; k >= 0; k--) {
                                                    board.undoMove((Move) recaptureApplied.get(k));
                                                }
                                                board.setResult(recaptureResult);
                                                this.hashKey = recaptureHash;
                                            }
                                            if (balance - ownBestValue >= 1) {
                                                punished = true;
                                                break;
                                            }
                                        }
                                    } finally {
                                        for (int k = ownApplied.size() - 1; k >= 0; k--) {
                                            board.undoMove((Move) ownApplied.get(k));
                                        }
                                        board.setResult(ownResult);
                                        this.hashKey = ownHash;
                                    }
                                    if (!punished) {
                                        allLose = false;
                                        break;
                                    }
                                }
                            } finally {
                                for (int k = opponentApplied.size() - 1; k >= 0; k--) {
                                    board.undoMove((Move) opponentApplied.get(k));
                                }
                                board.setResult(opponentResult);
                                this.hashKey = opponentHash;
                            }
                            if (allLose) {
                                forced = true;
                                break;
                            }
                        }
                    } finally {
                        for (int k = applied.size() - 1; k >= 0; k--) {
                            board.undoMove((Move) applied.get(k));
                        }
                        board.setResult(savedResult);
                        this.hashKey = savedHash;
                    }
                }

                trapped[i] = forced;
                // exposed also holds when isSafeMove finds an opponent reply after which every
                // move of ours concedes material.
                exposed[i] = forced || isSafeMove((Move) moves.get(i), player);
            }
        }

        IntRange allIndices = CollectionsKt.getIndices(moves);
        Iterable indexIterable = (Iterable) allIndices;
        boolean hasQuietSafeMove = false;
        if (!(indexIterable instanceof Collection && ((Collection) indexIterable).isEmpty())) {
            Iterator indexIterator = allIndices.iterator();

            while (indexIterator.hasNext()) {
                int index = ((IntIterator) indexIterator).nextInt();
                // A quiet move that neither gives material away nor is exposed. If one exists, a
                // losing capture is rated as taking bait.
                if (!((Move) moves.get(index)).isCaptureMove() && (((int[]) replies.get(index))[0] <= 0 && !exposed[index])) {
                    hasQuietSafeMove = true;
                    break;
                }
            }
        }

        boolean hasAlternative;
        // Mistake codes for quiet moves are given only when something better is available: such a
        // quiet move, or a capture that does not lose.
        if (hasQuietSafeMove) {
            hasAlternative = true;
        } else {
            hasAlternative = false;
            for (Object index : captureIndices) {
                if (netValues[((Number) index).intValue()] >= 0) {
                    hasAlternative = true;
                    break;
                }
            }
        }

        ArrayList result = new ArrayList();
        int size = moves.size();

        for (int i = 0; i < size; ++i) {
            int[] reply = (int[]) replies.get(i);
            // Moves whose worst reply takes more than two pieces are never listed, so no listed
            // mistake loses that much at once.
            if (reply[1] <= 2) {
                int reason;

                if (((Move) moves.get(i)).isCaptureMove()) {
                    int net = netValues[i];
                    // Capture codes: 3 when the capture loses material and either a better capture
                    // or a safe quiet move exists; 6 when it merely nets less than the best
                    // capture.
                    if (net < 0 && (net < bestCaptureNet || hasQuietSafeMove)) {
                        reason = 3;
                    } else if (net < bestCaptureNet) {
                        reason = 6;
                    } else {
                        reason = 0;
                    }
                } else if (hasAlternative) {
                    // Quiet moves that hand over material: if the reply takes the piece that just
                    // moved and we had a capture worth at least 1, code 5 for a single-for-single
                    // case and 4 otherwise. If the reply takes other pieces, code 1 when those
                    // were already under threat, else 9.
                    if (reply[0] >= 1) {
                        if (reply[2] == 1 && reply[4] >= 1) {
                            if (reply[4] < 2 && reply[1] < 2) {
                                reason = 5;
                            } else {
                                reason = 4;
                            }
                        } else if (reply[2] != 1) {
                            if (reply[3] == 1) {
                                reason = 1;
                            } else {
                                reason = 9;
                            }
                        } else {
                            reason = 0;
                        }
                    } else if (trapped[i]) {
                        reason = 2;
                    } else if (exposed[i]) {
                        Move move = (Move) moves.get(i);
                        Move last = move;

                        while (true) {
                            Move next = last.getNextCapture();
                            if (next == null) {
                                break;
                            }
                            last = next;
                        }
                        if (board.board[move.getFromRow()][move.getFromCol()].king()) {
                            if (distanceToEnemy(player, last.getToRow(), last.getToCol()) <= 2) {
                                reason = 7;
                            } else {
                                reason = 10;
                            }
                        } else if (distanceToPromotion(move, player) <= 2) {
                            reason = 8;
                        } else {
                            reason = 10;
                        }
                    } else {
                        reason = 0;
                    }
                } else {
                    reason = 0;
                }
                if (reason != 0) {
                    int[] entry = new int[]{i, reason, 0};
                    // entry[2] marks risky picks: a trap, or a reply that wins at least one net
                    // with a chain of two or more. chooseMove allows these only while leafCount is
                    // below 2.
                    if (reason == 2) {
                        entry[2] = 1;
                    } else if (reply[0] >= 1 && reply[1] >= 2) {
                        entry[2] = 1;
                    }

                    result.add(entry);
                }
            }
        }

        return result;
    }

    // ---- from MoveSearcher.6.java ----
    /**
     * Move searcher and position evaluator for checkers.
     */

    /** Returns the flat indices of the squares captured along a capture chain. */
    public final ArrayList collectCaptureTargets(Move move) {
        // One entry per capture link, in chain order, as row * cols + col.
        ArrayList targetHashes = new ArrayList();
        for (Move m = move; m != null; m = m.getNextCapture())
            if (m.isCaptureMove())
                targetHashes.add(m.getCapturedRow() * board.cols + m.getCapturedCol());
        return targetHashes;
    }

    /**
     * Throws BudgetExceededException if the node or time limit has been exceeded.
     */
    public final void checkLimits() {
        // nodeCount covers negamax and alphaBeta nodes. The time check converts elapsed
        // nanoseconds to milliseconds, and a limit of Long.MAX_VALUE skips it. It is also called
        // from move expansion, so long expansions stop too.
        if (nodeCount >= config.maxNodes)
            throw new BudgetExceededException();
        long timeoutMs = config.timeLimitMs;
        if (timeoutMs != Long.MAX_VALUE && (System.nanoTime() - startNanos) / 1_000_000L >= timeoutMs)
            throw new BudgetExceededException();
    }

    /**
     * Returns true if playing the king's whole capture chain brings it closer to the
     * enemy than it was on its starting square. Returns false for non-king pieces.
     * The board is restored afterwards.
     */
    public final boolean kingCaptureImproves(Move firstStep, Player player) {
        Board2 originalBoard = this.board;
        if (!originalBoard.board[firstStep.getFromRow()][firstStep.getFromCol()].king()) {
            return false;
        }

        // The distance before the move is taken on the current board and the distance after on the
        // board with the chain played, so captured enemies no longer count. Quiet king moves
        // qualify too: a move from distance 3 to 2 returns true.
        int currentDistance = distanceToEnemy(player, firstStep.getFromRow(), firstStep.getFromCol());
        Move fromMove = firstStep;
        Move toMove;
        while ((toMove = fromMove.getNextCapture()) != null) {
            fromMove = toMove;
        }

        GameResult gameResult = originalBoard.result;
        ArrayList appliedMoves = new ArrayList();
        long savedHash = this.hashKey;
        int[] snapshot = this.useHashing ? captureKeys(firstStep) : null;
        int distance;
        try {
            if (snapshot != null) {
                toggleHashSquares(snapshot);
            }

            while (firstStep != null) {
                originalBoard.applyMove(firstStep);
                appliedMoves.add(firstStep);
                firstStep = firstStep.getNextCapture();
            }
            if (snapshot != null) {
                toggleHashSquares(snapshot);
            }

            int lastToRow = fromMove.getToRow();
            distance = distanceToEnemy(player, lastToRow, fromMove.getToCol());
        } finally {
            for (int i = appliedMoves.size() - 1; i >= 0; --i) {
                Move move = (Move) appliedMoves.get(i);
                originalBoard.undoMove(move);
            }

            originalBoard.setResult(gameResult);
            this.hashKey = savedHash;
        }

        return distance < currentDistance;
    }

    /**
     * Collects the capture steps of every capture move available to {@code player}.
     */
    public final ArrayList collectCaptureChains(Player player) {

        // No budget callback is passed to expand, so these expansions do not check the limits.
        ArrayList moves = this.board.legalMoves(player);
        ArrayList captureMoves = new ArrayList();

        for (Object obj : moves) {
            Move move = (Move) obj;
            if (move.isCaptureMove()) {
                captureMoves.add(move);
            }
        }

        ArrayList steps = new ArrayList();
        for (Object obj : captureMoves) {
            Move move = (Move) obj;
            steps.addAll(MoveUtils.expand(move));
        }

        return steps;
    }

    /**
     * Estimates a weight from the game phase, the captures available to either
     * side and the mobility of {@code turnList}.
     */
    public final double estimateValue(Player player, ArrayList turnList) {
        // Chance factor for a deliberate pick. The base is 0.6, raised to about 0.9 when player
        // has a capture, plus 0.4 when the opponent has one, plus up to 0.3 for mobility beyond 2
        // moves (full at 10). Before ply 12 the whole value is scaled by 0.3. Six moves without
        // captures at ply 40 give 0.6 + 4 * 0.3 / 8 = 0.75.
        double weightFactor = this.lastScore2 / 2 < 6 ? 0.3 : 1.0;
        double value = 0.6;
        if (!turnList.isEmpty()) {
            for (Object obj : turnList) {
                Move move = (Move) obj;
                if (move.isCaptureMove()) {
                    value = 0.8999999999999999;
                    break;
                }
            }
        }

        ArrayList opponentTurns = this.board.legalMoves(player.opponentTurn());
        if (!opponentTurns.isEmpty()) {
            for (Object obj : opponentTurns) {
                Move move = (Move) obj;
                if (move.isCaptureMove()) {
                    value = value + 0.4;
                    break;
                }
            }
        }

        int mobility = RangesKt.coerceIn(turnList.size() - 2, 0, 8);
        value += mobility * 0.3 / 8.0;
        value *= weightFactor;
        return value;
    }

    /**
     * Picks a random entry of {@code turnList} whose target square lies in the first
     * priority set that matches any entry; null if none matches.
     */
    public final int[] pickPriorityMove(ArrayList turnList) {

        // fields[1] is the reason code; taking the groups in SET_LIST order makes code 7 win over
        // 1, and 1 win over 8 and 10.
        for (Object obj : SET_LIST) {
            Set set = (Set) obj;
            ArrayList matchList = new ArrayList();
            for (Object turnListObj : turnList) {
                int[] fields = (int[]) turnListObj;
                if (set.contains(fields[1])) {
                    matchList.add(turnListObj);
                }
            }
            if (!matchList.isEmpty()) {
                return (int[]) matchList.get(this.random.nextInt(matchList.size()));
            }
        }
        return null;
    }

    /**
     * Evaluates the board and returns a score from the perspective of {@code player}.
     * Positive values favour {@code player}; negative values favour the opponent.
     */
    public final int evaluatePosition(Player player) {
        int rows = this.board.rows;
        int cols = this.board.cols;
        int dir = this.direction;
        int score = 0;
        Stopwatch profile = this.profile;
        // Without a profile: men score 100, plus 3 per row advanced, plus their distance from the
        // nearer side edge; kings score 190 plus twice that distance. Men on their home row get
        // +5, and each friendly piece diagonally behind adds +3. A PLAYER_ONE man on row 3, column
        // 2 of an 8x8 board scores 100 + 9 + 2 = 111 before support.
        if (profile == null) {
            Piece[][] fieldVisitor = this.board.board;
            int p1Score = 0;
            int p2Score = 0;

            for (int row = 0; row < rows; ++row) {
                for (int col = 0; col < cols; ++col) {
                    Piece piece = fieldVisitor[row][col];
                    if (piece != Piece.EMPTY) {
                        Player owner = piece.playerPiece(Player.PLAYER_ONE) ? Player.PLAYER_ONE : Player.PLAYER_TWO;
                        int advancing = owner == Player.PLAYER_ONE ? row : rows - 1 - row;
                        int centrality = Math.min(col, cols - 1 - col);
                        int pts = piece.king() ? 190 + centrality * 2 : 100 + advancing * 3 + centrality;
                        if (!piece.king() && advancing == 0) {
                            pts += 5;
                        }

                        int neighbor = owner == Player.PLAYER_ONE ? row - 1 : row + 1;
                        if (neighbor >= 0 && neighbor < rows) {
                            if (col > 0 && fieldVisitor[neighbor][col - 1].playerPiece(owner)) {
                                pts += 3;
                            }

                            if (col + 1 < cols && fieldVisitor[neighbor][col + 1].playerPiece(owner)) {
                                pts += 3;
                            }
                        }

                        if (owner == Player.PLAYER_ONE) {
                            p1Score += pts;
                        } else {
                            p2Score += pts;
                        }
                    }
                }
            }

            // The difference is taken from player's side and multiplied by direction.
            score = dir * (player == Player.PLAYER_ONE ? p1Score - p2Score : p2Score - p1Score);
            return score;
        } else {
            // Orthogonal geometry counts support from the piece directly behind and from both side
            // neighbours, instead of from the two diagonals behind.
            boolean iron = profile.geometry == MoveGeometry.ORTHOGONAL;

            SearchConfig cfg = this.config;
            boolean minimal = cfg.minimalEval;
            int p1Score = 0;
            int p2Score = 0;
            int p1Men = 0;
            int p2Men = 0;
            int p1BackMen = 0;
            int p2BackMen = 0;
            int p1Kings = 0;
            int p2Kings = 0;
            int pieceCount = 0;
            int ap = cfg.mopUpEdgeWeight;
            int bg = cfg.mopUpWeight;
            int b3 = cfg.backRankPenalty;
            // minimalEval replaces the configured weights with fixed small ones and switches off
            // the extra terms below.
            int advancingWeight = minimal ? 3 : cfg.advanceWeight;
            int centerDoorBonus = minimal ? 0 : cfg.forwardHalfBonus;
            int kingCentralizationWeight = minimal ? 2 : cfg.kingCentralWeight;
            int kingCornerPenalty = minimal ? 0 : cfg.kingEdgePenalty;
            int centerLim = rows / 2;
            int maxRow = rows - 1;
            int maxCol = cols - 1;
            Piece[][] grid = this.board.board;
            int step = this.counter;

            for (int row = 0; row < rows; ++row) {
                // With a step of 2 only every other square of a row is visited.
                int col = step == 2 ? this.lastScore + row & 1 : 0;
                for (; col < cols; col += step) {
                    Piece piece = grid[row][col];
                    if (piece == Piece.EMPTY) {
                        continue;
                    }

                    Player owner = piece.playerPiece(Player.PLAYER_ONE) ? Player.PLAYER_ONE : Player.PLAYER_TWO;
                    // Records the piece's square for kingScore.
                    this.scratch[pieceCount++] = row * cols + col;
                    int advancing = owner == Player.PLAYER_ONE ? row : maxRow - row;
                    int centrality = Math.min(col, maxCol - col);
                    // Kings are worth boardSize, the variant's king value. Kings on any edge lose
                    // kingEdgePenalty, and men past the halfway row gain forwardHalfBonus.
                    int pts = piece.king() ? this.boardSize + centrality * kingCentralizationWeight : 100 + advancing * advancingWeight + centrality;
                    if (piece.king()) {
                        if (row == 0 || row == maxRow || col == 0 || col == maxCol) {
                            pts -= kingCornerPenalty;
                        }
                    } else {
                        if (advancing == 0) {
                            pts += 5;
                        }

                        if (advancing >= centerLim) {
                            pts += centerDoorBonus;
                        }

                        // Men on their first two rows count as back men for the penalty below.
                        if (advancing <= 1) {
                            if (owner == Player.PLAYER_ONE) {
                                ++p1BackMen;
                            } else {
                                ++p2BackMen;
                            }
                        }
                    }

                    int neighbor = owner == Player.PLAYER_ONE ? row - 1 : row + 1;
                    if (iron) {
                        if (neighbor >= 0 && neighbor < rows && grid[neighbor][col].playerPiece(owner)) {
                            pts += 3;
                        }

                        if (col > 0 && grid[row][col - 1].playerPiece(owner)) {
                            pts += 3;
                        }

                        if (col + 1 < cols && grid[row][col + 1].playerPiece(owner)) {
                            pts += 3;
                        }
                    } else if (neighbor >= 0 && neighbor < rows) {
                        if (col > 0 && grid[neighbor][col - 1].playerPiece(owner)) {
                            pts += 3;
                        }

                        if (col + 1 < cols && grid[neighbor][col + 1].playerPiece(owner)) {
                            pts += 3;
                        }
                    }

                    if (owner == Player.PLAYER_ONE) {
                        p1Score += pts;
                        if (piece.king()) {
                            ++p1Kings;
                        } else {
                            ++p1Men;
                        }
                    } else {
                        p2Score += pts;
                        if (piece.king()) {
                            ++p2Kings;
                        } else {
                            ++p2Men;
                        }
                    }
                }
            }

            // Each back man beyond two costs backRankPenalty once the quiet-ply run reaches 8 or
            // the opponent has 8 men or fewer: 5 back men with a penalty of 10 cost 30.
            if (!minimal && b3 > 0) {
                boolean ep = this.nodeCount2 >= 8;
                if (ep || p2Men <= 8) {
                    p1Score -= Math.max(0, p1BackMen - 2) * b3;
                }

                if (ep || p1Men <= 8) {
                    p2Score -= Math.max(0, p2BackMen - 2) * b3;
                }
            }

            int p1TotalCount = p1Men +
                    p1Kings;
            int p2TotalCount = p2Men +
                    p2Kings;
            score = p1Score - p2Score;
            // A side left with exactly lowPieceCount + 1 pieces loses 150.
            int sp = profile.lowPieceCount;
            if (sp > 0) {
                ++sp;
                if (p1TotalCount == sp) {
                    score -= 150;
                }

                if (p2TotalCount == sp) {
                    score += 150;
                }
            }

            int totalPieces = p1TotalCount + p2TotalCount;
            // Material share term: 5 pieces against 3 with materialRatioWeight 400 gives (5 - 3) *
            // 400 / 8 = 100 for PLAYER_ONE.
            if (totalPieces > 0) {
                int mobilityBias = (p1TotalCount - p2TotalCount) * cfg.materialRatioWeight / totalPieces;
                score += mobilityBias;
            }

            // Kings-only positions whose king counts are within one of each other are shrunk
            // toward 0 by drawishKingDivisor.
            if (profile.kingsOnlyDraw && p1Men == 0 && p2Men == 0 && p1Kings > 0 && p2Kings > 0 && Math.abs(p1Kings - p2Kings) <= 1) {
                score /= cfg.drawishKingDivisor;
            }

            int matScore = (p1Kings - p2Kings) * this.boardSize + (p1Men - p2Men) * 100;
            int goldenScore = matScore;
            // The mop-up term applies only with 8 pieces or fewer and a lead worth at least one
            // man.
            if (minimal || totalPieces > 8 || Math.abs(matScore) < 100) {
                goldenScore = 0;
            }

            // kingScore rewards the stronger side for chasing enemy pieces and for pushing enemy
            // kings away from the centre.
            if (goldenScore != 0 && (bg > 0 || ap > 0)) {
                Player goldenPlayer = goldenScore > 0 ? Player.PLAYER_ONE : Player.PLAYER_TWO;
                int bonus = this.kingScore(goldenPlayer, pieceCount);
                score += goldenScore > 0 ? bonus : -bonus;
            }

            // Trap term: with a lead worth two men and the weaker side down to 1 to 3 pieces, each
            // move it lacks below 30 adds 2 for the stronger side, so 10 moves give 40. The mop-up
            // term is added here if it was not added already.
            if (cfg.mobilityTrapEnabled && !minimal && Math.abs(matScore) >= 200) {
                boolean p1Stronger = matScore > 0;
                int weakerKings = p1Stronger ? p2TotalCount : p1TotalCount;
                if (1 <= weakerKings && weakerKings < 4) {
                    Player weakerPlayer = p1Stronger ? Player.PLAYER_TWO : Player.PLAYER_ONE;
                    ArrayList weakerMoves = this.board.legalMoves(weakerPlayer);
                    int mobility = Math.min(weakerMoves.size(), 30);
                    int trapBonus = (30 - mobility) * 2;
                    if (goldenScore == 0 && (bg > 0 || ap > 0)) {
                        trapBonus += this.kingScore(p1Stronger ? Player.PLAYER_ONE : Player.PLAYER_TWO, pieceCount);
                    }

                    score += p1Stronger ? trapBonus : -trapBonus;
                }
            }

            if (!minimal) {
                int ch = cfg.progressWeight;
                if (ch > 0 && this.currentPlayer != Player.NONE) {
                    // Progress term: each quiet ply beyond 12 costs the root side progressWeight,
                    // scaled by game length and capped at progressCap.
                    int extraJumps = this.nodeCount2 - 12;
                    if (extraJumps > 0) {
                        int bonus = Math.min(this.scaleByPly(ch * extraJumps), cfg.progressCap);
                        score += this.currentPlayer == Player.PLAYER_ONE ? -bonus : bonus;
                    }
                }
            }

            // The score is built from PLAYER_ONE's side, flipped for the other player, then
            // multiplied by direction.
            score = dir * (player == Player.PLAYER_ONE ? score : -score);
            return score;
        }
    }

    // ---- from MoveSearcher.7.java ----

    public final Move chooseMove(Player player) {
        // Entry point: returns the move to play, or null when the game is over or no move exists.
        // The human-like mode may first return a deliberately weaker move. After that come the
        // rule-based pick, simple mode, a purely random move, and finally the search, tried in
        // that order.
        SearchConfig cfg = this.config;
        double depth = cfg.shallowPickChance;
        double randomChance = cfg.randomMoveChance;
        double quickChance = cfg.quickSearchChance;
        double bestChance = cfg.bestMoveChance;
        boolean randomFlag = cfg.randomizeMoves;
        double searchChance = cfg.searchChance;
        double aggressiveScale = cfg.aggressiveScale;
        boolean useEval = cfg.humanLike;
        int minSearchLimit = cfg.baseDepth;
        // Player.NONE is rejected.
        if (player == Player.NONE) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Per-call state is reset here. useHashing stays off until search turns it on, so the
        // probes made before then skip the hash.
        this.nodeCount = 0;
        this.bestScore = 0;
        this.budgetExhausted = false;
        this.forcedFlag = false;
        this.currentDepth = minSearchLimit;
        this.searching = true;
        this.useHashing = false;
        this.counter = 1;
        this.currentPlayer = player;
        this.nodeCount2 = this.moveCount;
        if (this.board.result != GameResult.IN_PROCESS) {
            this.forcedFlag = true;
            return null;
        }

        this.startNanos = System.nanoTime();
        ArrayList moves = this.board.legalMoves(player);
        if (moves.isEmpty()) {
            return null;
        }
        // Fallback when the budget runs out: the first generated move, passed through
        // MoveUtils.normalize.
        Move fallbackMove = MoveUtils.normalize((Move) CollectionsKt.first(moves));

        ArrayList moveList;
        try {
            moveList = new ArrayList();
            int moveCountTotal = moves.size();
            for (int i = 0; i < moveCountTotal; i++) {
                // Every legal move is expanded into its full capture chains, so all indices from
                // here on refer to allMoves.
                moveList.addAll(MoveUtils.expand((Move) moves.get(i), this::checkLimits));
            }
        } catch (BudgetExceededException budgetError) {
            this.budgetExhausted = true;
            return fallbackMove;
        }

        // A single option is returned without further work.
        if (moveList.size() == 1) {
            return (Move) CollectionsKt.first(moveList);
        }

        ArrayList allMoves = moveList;
        Random rng = this.random;
        if (useEval) {
            int materialDiff = this.materialBalance(player);
            int depthAdj = cfg.blunderLimit;
            double forcingDepthScale = cfg.blunderScale;
            double minChance = cfg.minAggressiveChance;

            // Aggressive mode switches on at a material lead of 4 (two men in materialBalance
            // units) and off at 0 or less, keeping its state in between. Without aggressiveScale
            // or minAggressiveChance it stays off.
            if (aggressiveScale > 0.0 || minChance > 0.0) {
                if (materialDiff >= 4) {
                    this.aggressiveMode = true;
                } else if (materialDiff <= 0) {
                    this.aggressiveMode = false;
                }
            } else {
                this.aggressiveMode = false;
            }

            // Forcing play applies in an endgame that is not lost: always with alwaysForcing, else
            // once the forcing-ply threshold is reached or canStopSearch agrees.
            boolean isLosing = materialDiff <= -2;
            boolean isForcing = false;
            if (this.isEndgame() && !isLosing) {
                if (!cfg.alwaysForcing) {
                    int checkDepth = this.forcedTurn < 0 ? this.moveCount : this.forcedTurn;
                    isForcing = checkDepth >= cfg.forcingTurnThreshold || this.canStopSearch(player, allMoves);
                } else {
                    isForcing = true;
                }
            }

            Integer bestIdx;
            pick:
            if (this.aggressiveMode) {
                // Half-moves since the last deliberate pick; unlimited if none was made yet
                int effectiveDepth;
                if (this.bestIndex < 0) {
                    effectiveDepth = Integer.MAX_VALUE;
                } else {
                    // Full moves since the last deliberate pick: the difference in total plies,
                    // halved and kept at 0 or more.
                    effectiveDepth = (this.lastScore2 - this.bestIndex) / 2;
                    if (effectiveDepth < 0) {
                        effectiveDepth = 0;
                    }
                }

                // A pick needs at least two full moves since the last one and, unless forcing, a
                // roll below the larger of minAggressiveChance and the scaled estimateValue.
                if (Math.min(this.alphaLimit, effectiveDepth) >= 2 && (isForcing
                        || !(rng.nextDouble() >= Math.max(minChance, RangesKt.coerceIn(this.estimateValue(player, allMoves) * forcingDepthScale * aggressiveScale, 0.0, 1.0))))) {
                    ArrayList weights = this.rankMoves(player, allMoves);
                    int[] chosen = null;
                    if (!weights.isEmpty()) {
                        if (isForcing) {
                            chosen = this.pickPriorityMove(weights);
                        }
                        if (chosen == null) {
                            chosen = this.pickWeightedMove(weights);
                        }
                        this.bestIndex = this.lastScore2;
                        int flag = chosen[1];
                        bestIdx = chosen[0];
                    } else {
                        // With no ranked mistake, code 11 picks a random move rated 1 by
                        // classifyCapture. Failing that, code 12 picks a quiet move rated 0 that
                        // passes isSafeMove, or kingCaptureImproves if none passes it.
                        ArrayList scores = new ArrayList(allMoves.size());
                        for (int i = 0; i < allMoves.size(); i++) {
                            scores.add(this.classifyCapture((Move) allMoves.get(i), player));
                        }

                        Iterable<Integer> indices = CollectionsKt.getIndices(allMoves);
                        ArrayList group1 = new ArrayList();
                        Iterator<Integer> iterator = indices.iterator();
                        while (iterator.hasNext()) {
                            Integer idx = iterator.next();
                            if (((Number) scores.get(idx.intValue())).intValue() == 1) {
                                group1.add(idx);
                            }
                        }

                        if (!group1.isEmpty()) {
                            chosen = new int[]{((Number) group1.get(rng.nextInt(group1.size()))).intValue(), 11, 0};
                        } else {
                            Iterable<Integer> indices2 = CollectionsKt.getIndices(allMoves);
                            ArrayList group0 = new ArrayList();
                            Iterator<Integer> iterator1 = indices2.iterator();
                            while (iterator1.hasNext()) {
                                Integer idx = iterator1.next();
                                if (((Number) scores.get(idx.intValue())).intValue() == 0) {
                                    group0.add(idx);
                                }
                            }

                            ArrayList safeMoves = new ArrayList();
                            for (int j = 0; j < group0.size(); j++) {
                                Object entry = group0.get(j);
                                Move candidate = (Move) allMoves.get(((Number) entry).intValue());
                                if (this.isSafeMove(candidate, player)) {
                                    safeMoves.add(entry);
                                }
                            }

                            if (safeMoves.isEmpty()) {
                                safeMoves = new ArrayList();
                                for (int j = 0; j < group0.size(); j++) {
                                    Object entry = group0.get(j);
                                    Move candidate = (Move) allMoves.get(((Number) entry).intValue());
                                    if (this.kingCaptureImproves(candidate, player)) {
                                        safeMoves.add(entry);
                                    }
                                }
                            }

                            if (safeMoves.isEmpty()) {
                                chosen = null;
                            } else {
                                chosen = new int[]{((Number) safeMoves.get(rng.nextInt(safeMoves.size()))).intValue(), 12, 0};
                            }
                        }

                        if (chosen != null) {
                            this.bestIndex = this.lastScore2;
                            int flag = chosen[1];
                            bestIdx = chosen[0];
                        } else {
                            bestIdx = null;
                        }
                    }
                } else {
                    bestIdx = null;
                }
            } else {
                // Mistake budget: blunderLimit, raised by 2 when forcing; no pick is made once
                // searchDepth reaches it.
                int treeDepth = depthAdj;
                if (isForcing) {
                    treeDepth = depthAdj + 2;
                }

                if (this.searchDepth >= treeDepth) {
                    bestIdx = null;
                } else {
                    int effectiveDepth;
                    if (this.bestIndex < 0) {
                        effectiveDepth = Integer.MAX_VALUE;
                    } else {
                        effectiveDepth = (this.lastScore2 - this.bestIndex) / 2;
                        if (effectiveDepth < 0) {
                            effectiveDepth = 0;
                        }
                    }

                    // Mistakes are spaced at least minQuietTurns full moves apart.
                    if (Math.min(this.alphaLimit, effectiveDepth) < cfg.minQuietTurns) {
                        bestIdx = null;
                    } else {
                        // The roll is skipped when forcing, or when lateBlunders is on, no mistake
                        // has been made yet and the move number (plies / 2 + 1) is at least 8:
                        // from move 12 always, and at move 10 with chance 1/3. Otherwise the roll
                        // must come in below a threshold.
                        if (!isForcing && (!cfg.lateBlunders || this.searchDepth > 0 || this.bestIndex >= 0 || (!((effectiveDepth = this.lastScore2 / 2 + 1) >= 8) || !(effectiveDepth >= 12 || rng.nextDouble() < 1.0 / (13 - effectiveDepth))))) {
                            double roll = rng.nextDouble();
                            double threshold;
                            if (depthAdj <= 0) {
                                threshold = 0.0;
                            } else {
                                // The threshold shrinks as the budget is used: with blunderLimit 3
                                // and one mistake made the share is 2/3, so an estimate of 0.75
                                // with blunderScale 1 gives 0.5.
                                int remaining = depthAdj - this.searchDepth;
                                if (remaining < 0) {
                                    remaining = 0;
                                }

                                double share = (double) remaining / (double) depthAdj;
                                threshold = RangesKt.coerceIn(this.estimateValue(player, allMoves) * forcingDepthScale * share, 0.0, 1.0);
                            }
                            if (roll >= threshold) {
                                bestIdx = null;
                                break pick;
                            }
                        }

                        ArrayList moveScores2 = this.rankMoves(player, allMoves);
                        ArrayList allowed = new ArrayList();

                        for (int j = 0; j < moveScores2.size(); j++) {
                            Object entry = moveScores2.get(j);
                            int kind = ((int[]) entry)[2];
                            // Risky records pass only while fewer than two risky mistakes have
                            // been made.
                            if (kind == 0 || this.leafCount < 2) {
                                allowed.add(entry);
                            }
                        }

                        if (allowed.isEmpty()) {
                            bestIdx = null;
                        } else {
                            int[] chosen = null;
                            if (isForcing) {
                                chosen = this.pickPriorityMove(allowed);
                            }

                            if (chosen == null) {
                                chosen = this.pickWeightedMove(allowed);
                            }

                            ++this.searchDepth;
                            if (chosen[2] != 0) {
                                ++this.leafCount;
                            }

                            this.bestIndex = this.lastScore2;
                            int flag = chosen[1];
                            bestIdx = chosen[0];
                        }
                    }
                }
            }

            if (bestIdx != null) {
                return (Move) allMoves.get(bestIdx);
            }
        }

        // Rule-based pick when forced-win play is on and canStopSearch allows it; a null result
        // falls through to the next stage.
        if (cfg.useForcedWins && this.canStopSearch(player, allMoves)) {
            Integer forcedIdx = this.chooseMove(player, allMoves);
            if (forcedIdx != null) {
                return (Move) allMoves.get(forcedIdx);
            }
        }

        // Simple mode runs unless searchChance is 1 or more, or a roll under searchChance sends
        // the call on to the search.
        if (cfg.simpleMode && !(searchChance >= 1.0) && (!(searchChance > 0.0) || !(rng.nextDouble() < searchChance))) {
            int moveIndex;
            if (cfg.avoidLosses) {
                boolean useEvalFlag = cfg.humanLike;
                ArrayList scoresList2 = new ArrayList(allMoves.size());
                for (int i = 0; i < allMoves.size(); i++) {
                    scoresList2.add(this.classifyCapture((Move) allMoves.get(i), player));
                }

                // Moves rated 1 are allowed when the config permits sacrifices in human-like mode;
                // outside it, only while fewer than two mistakes have been made and alphaLimit is
                // 3 or more.
                boolean allowRisky = useEvalFlag ? cfg.allowSacrifices : this.searchDepth < 2 && this.alphaLimit >= 3;

                Iterable<Integer> candidateIndices = CollectionsKt.getIndices(allMoves);
                ArrayList candidates2 = new ArrayList();
                Iterator<Integer> candidateIter = candidateIndices.iterator();
                while (candidateIter.hasNext()) {
                    Integer scoreVal = candidateIter.next();
                    int scoreVal2 = ((Number) scoresList2.get(scoreVal.intValue())).intValue();
                    if (scoreVal2 == 0 || (allowRisky && scoreVal2 == 1)) {
                        candidates2.add(scoreVal);
                    }
                }

                List filtered = candidates2;
                if (useEvalFlag && !candidates2.isEmpty()) {
                    filtered = this.filterMoves(player, allMoves, candidates2);
                }

                // With no acceptable move, picks among those with the smallest evaluateExchange *
                // 4 + rating, so losses weigh four times the rating: exchange 0 with rating 2
                // (score 2) beats exchange 1 with rating 1 (score 5).
                if (filtered.isEmpty()) {
                    ArrayList scoresList4 = new ArrayList(allMoves.size());
                    for (int i = 0; i < allMoves.size(); i++) {
                        scoresList4.add(this.evaluateExchange((Move) allMoves.get(i), player));
                    }

                    Iterator<Integer> indexIter = CollectionsKt.getIndices(allMoves).iterator();
                    if (!indexIter.hasNext()) {
                        throw new NoSuchElementException();
                    } else {
                        int firstIdx = indexIter.next();
                        int compScore2 = ((Number) scoresList4.get(firstIdx)).intValue() * 4 + ((Number) scoresList2.get(firstIdx)).intValue();
                        while (indexIter.hasNext()) {
                            int nextIdx = indexIter.next();
                            int sampleScore = ((Number) scoresList4.get(nextIdx)).intValue() * 4 + ((Number) scoresList2.get(nextIdx)).intValue();
                            if (compScore2 > sampleScore) {
                                compScore2 = sampleScore;
                            }
                        }

                        Iterable<Integer> choiceIndices = CollectionsKt.getIndices(allMoves);
                        ArrayList finalChoices2 = new ArrayList();
                        Iterator<Integer> choiceIter = choiceIndices.iterator();

                        while (choiceIter.hasNext()) {
                            Integer idx = choiceIter.next();
                            int combined = ((Number) scoresList4.get(idx.intValue())).intValue() * 4 + ((Number) scoresList2.get(idx.intValue())).intValue();
                            if (combined == compScore2) {
                                finalChoices2.add(idx);
                            }
                        }

                        moveIndex = ((Number) finalChoices2.get(rng.nextInt(finalChoices2.size()))).intValue();
                        ((Number) scoresList2.get(moveIndex)).intValue();
                    }
                } else {
                    // With game history loaded, moves reaching a position seen twice or more are
                    // dropped, unless that would drop them all.
                    if (this.hashKeysA.length != 0) {
                        // Prefer moves that do not repeat a position too often
                        ArrayList fresh = new ArrayList();
                        Iterator<Integer> filteredIter = filtered.iterator();

                        while (filteredIter.hasNext()) {
                            Integer idx = filteredIter.next();
                            int repeats = this.repetitionScore((Move) allMoves.get(idx.intValue()), player);
                            if (repeats < 2) {
                                fresh.add(idx);
                            }
                        }

                        if (!fresh.isEmpty()) {
                            filtered = fresh;
                        }
                    }

                    moveIndex = ((Number) filtered.get(rng.nextInt(filtered.size()))).intValue();
                    int finalScoreVal = ((Number) scoresList2.get(moveIndex)).intValue();
                    // Outside the human-like mode, a move rated 1 counts as a mistake.
                    if (finalScoreVal == 1 && !useEvalFlag) {
                        ++this.searchDepth;
                    }
                }
            } else {
                moveIndex = rng.nextInt(allMoves.size());
            }

            return (Move) allMoves.get(moveIndex);
        }

        // The search path runs unless randomizeMoves is set and a roll reaches bestMoveChance; in
        // that case a uniformly random move is returned instead.
        if (!randomFlag || !(bestChance < 1.0) || !(rng.nextDouble() >= bestChance)) {
            // Plays each candidate on the board, scores the resulting position and takes it back
            ArrayList moveValues;
            try {
                moveValues = new ArrayList(allMoves.size());
                int candidateCount = allMoves.size();
                for (int moveIdx = 0; moveIdx < candidateCount; ++moveIdx) {
                    Move candidate = (Move) allMoves.get(moveIdx);
                    this.checkLimits();
                    int savedCounter = this.nodeCount2;
                    int popScore;
                    try {
                        GameResult savedResult = this.board.result;
                        ArrayList applied = new ArrayList();
                        long savedHash = this.hashKey;
                        int[] nextCapture = null;
                        if (this.useHashing) {
                            nextCapture = this.captureKeys(candidate);
                        }

                        try {
                            if (nextCapture != null) {
                                this.toggleHashSquares(nextCapture);
                            }

                            for (Move step = candidate; step != null; step = step.getNextCapture()) {
                                this.board.applyMove(step);
                                applied.add(step);
                            }

                            if (nextCapture != null) {
                                this.toggleHashSquares(nextCapture);
                            }

                            this.nodeCount2 = !candidate.isCaptureMove() && !candidate.isJustKing() ? savedCounter + 1 : 0;
                            // One-ply score of each move, used for the root ordering: a finished
                            // game scores through scoreTerminal at ply 1, an opponent without
                            // moves gives 999999 times direction, and anything else gets the
                            // static evaluation.
                            Integer terminal = this.scoreTerminal(player, 1);
                            popScore = terminal != null ? terminal.intValue()
                                    : this.board.legalMoves(player.opponentTurn()).isEmpty() ? this.direction * 999999 : this.evaluatePosition(player);
                        } finally {
                            for (int undoIdx = applied.size() - 1; undoIdx >= 0; --undoIdx) {
                                this.board.undoMove((Move) applied.get(undoIdx));
                            }

                            this.board.setResult(savedResult);
                            this.hashKey = savedHash;
                        }
                    } finally {
                        this.nodeCount2 = savedCounter;
                    }
                    moveValues.add(popScore);
                }
            } catch (BudgetExceededException budgetError) {
                this.budgetExhausted = true;
                return fallbackMove;
            }

            boolean moveScores3;
            // quickSearchChance can cut the search to depth 1, and within that case
            // randomMoveChance can return a random move outright.
            if (quickChance <= 0.0 || !(rng.nextDouble() < quickChance)) {
                moveScores3 = false;
            } else if (randomChance > 0.0 && rng.nextDouble() < randomChance) {
                return (Move) allMoves.get(rng.nextInt(allMoves.size()));
            } else {
                moveScores3 = true;
            }

            Double drawishChance = cfg.drawishChance;
            int kingWeight = this.boardSize;
            boolean deepSearch;
            // When set, drawishChance allows full-strength draw handling only in roughly level
            // positions (material difference below one man), and then only with that chance. When
            // it is null, full strength is always allowed.
            if (drawishChance != null) {
                double chance = drawishChance;
                if (chance <= 0.0) {
                    deepSearch = false;
                } else {
                    Piece[][] cells = this.board.board;
                    int whitePawns = 0;
                    int whiteKings = 0;
                    int blackPawns = 0;
                    int blackKings = 0;

                    for (Piece[] row : cells) {
                        for (Piece piece : row) {
                            if (piece != Piece.EMPTY) {
                                boolean isWhite = piece.playerPiece(Player.PLAYER_ONE);
                                if (piece.king()) {
                                    if (isWhite) {
                                        whiteKings = whiteKings + 1;
                                    } else {
                                        blackKings = blackKings + 1;
                                    }
                                } else if (isWhite) {
                                    whitePawns = whitePawns + 1;
                                } else {
                                    blackPawns = blackPawns + 1;
                                }
                            }
                        }
                    }

                    int balance = Math.abs((whiteKings - blackKings) * kingWeight + (whitePawns - blackPawns) * 100);
                    if (balance >= 100) {
                        deepSearch = false;
                    } else if (!(chance >= 1.0) && !(rng.nextDouble() < chance)) {
                        deepSearch = false;
                    } else {
                        deepSearch = true;
                    }
                }
            } else {
                deepSearch = true;
            }

            this.searching = deepSearch;
            int[] penalties = new int[allMoves.size()];

            for (int totalizer = 0; totalizer < penalties.length; ++totalizer) {
                penalties[totalizer] = this.drawPenalty((Move) allMoves.get(totalizer), player);
            }

            // Penalties are stored for searchRoot and, when any is non-zero, subtracted from the
            // one-ply scores.
            this.moveScores = penalties;

            boolean hasPenalty = false;
            for (int penalty : penalties) {
                if (penalty != 0) {
                    hasPenalty = true;
                    break;
                }
            }

            if (hasPenalty) {
                ArrayList finalChoices = new ArrayList(moveValues.size());

                for (int priority = 0; priority < moveValues.size(); ++priority) {
                    finalChoices.add(((Number) moveValues.get(priority)).intValue() - this.moveScores[priority]);
                }

                moveValues = finalChoices;
            }

            int preferredIdx = this.config.baseDepth;
            int searchDepth2 = this.config.winningDepthBonus;

            // winningDepthBonus deepens the search for the side ahead by at least one man with 8
            // pieces or fewer, up to depth 8 unless the base is already deeper: base 6 with bonus
            // 4 gives 8, while base 9 stays 9.
            if (searchDepth2 > 0 && !this.config.randomizeMoves) {
                Piece[][] countMaterial = this.board.board;

                int whiteMen = 0;
                int whiteKingsCount = 0;
                int blackMen = 0;
                int blackKingsCount = 0;

                for (Piece[] column : countMaterial) {
                    for (Piece piece : column) {
                        if (piece != Piece.EMPTY) {
                            boolean isPlayerOne = piece.playerPiece(Player.PLAYER_ONE);
                            if (piece.king()) {
                                if (isPlayerOne) {
                                    whiteKingsCount++;
                                } else {
                                    blackKingsCount++;
                                }
                            } else if (isPlayerOne) {
                                whiteMen++;
                            } else {
                                blackMen++;
                            }
                        }
                    }
                }

                int materialDiff = (whiteMen - blackMen) * 100 +
                        (whiteKingsCount - blackKingsCount) * kingWeight;

                int totalPiecesCount = whiteMen + whiteKingsCount + blackMen + blackKingsCount;

                if (totalPiecesCount > 8 || Math.abs(materialDiff) < 100) {
                    materialDiff = 0;
                }

                boolean aheadPlayerOne = materialDiff > 0;
                boolean aheadPlayerTwo = materialDiff < 0;

                if (player == Player.PLAYER_ONE) {
                    if (aheadPlayerOne) {
                        preferredIdx = Math.max(preferredIdx, Math.min(preferredIdx + searchDepth2, 8));
                    }
                } else if (aheadPlayerTwo) {
                    preferredIdx = Math.max(preferredIdx, Math.min(preferredIdx + searchDepth2, 8));
                }
            }

            this.currentDepth = preferredIdx;
            if (moveScores3) {
                this.currentDepth = 1;
            }

            // Only one king per side and no capture available to the mover
            boolean bareKings = false;
            // Applies only with kingEndgame set, in full-strength play and without randomisation;
            // the one-each test counts a PLAYER_ONE king against one king of the other side.
            if (this.config.kingEndgame && this.searching && !randomFlag) {
                Piece[][] filteredCandidates = this.board.board;
                int kings = 0;
                int totalToAdd = 0;
                boolean onlyKings = true;

                scan:
                for (Piece[] row : filteredCandidates) {
                    for (Piece piece : row) {
                        if (piece != Piece.EMPTY) {
                            if (!piece.king()) {
                                onlyKings = false;
                                break scan;
                            }

                            if (piece.playerPiece(Player.PLAYER_ONE)) {
                                kings++;
                            } else {
                                totalToAdd++;
                            }
                        }
                    }
                }

                if (onlyKings && kings == 1 && totalToAdd == 1) {
                    boolean foundCapture = false;

                    for (int i = 0; i < allMoves.size(); i++) {
                        if (((Move) allMoves.get(i)).isCaptureMove()) {
                            foundCapture = true;
                            break;
                        }
                    }

                    bareKings = !foundCapture;
                }
            }

            if (bareKings) {
                Player opp = player.opponentTurn();
                int size = allMoves.size();
                int[] scores = new int[size];

                for (int i = 0; i < size; i++) {
                    Move candidate = (Move) allMoves.get(i);
                    GameResult snapshotResult = this.board.result;
                    List captures = new ArrayList();
                    long hashSnapshot = this.hashKey;
                    int[] fallbackBuffer = null;

                    if (this.useHashing) {
                        fallbackBuffer = this.captureKeys(candidate);
                    }

                    Move current = candidate;
                    int simScore;

                    try {
                        if (fallbackBuffer != null) {
                            this.toggleHashSquares(fallbackBuffer);
                        }

                        while (current != null) {
                            this.board.applyMove(current);
                            captures.add(current);
                            current = current.getNextCapture();
                        }

                        if (fallbackBuffer != null) {
                            this.toggleHashSquares(fallbackBuffer);
                        }

                        List oppMoves = this.board.legalMoves(opp);
                        boolean hasCapture = false;

                        for (Object possibleCapture : oppMoves) {
                            if (((Move) possibleCapture).isCaptureMove()) {
                                hasCapture = true;
                                break;
                            }
                        }

                        // A reply capture scores -999999 here, the lowest value in this loop, so
                        // such a move is avoided.
                        if (hasCapture) {
                            simScore = -999999;
                        } else {
                            // Closer kings score higher
                            int rowIdx = 0;
                            int colIdx = 0;
                            int rowOpp = 0;
                            int colOpp = 0;

                            for (int rRow = 0; rRow < this.board.rows; rRow++) {
                                for (int rCol = 0; rCol < this.board.cols; rCol++) {
                                    Piece rowPiece = this.board.board[rRow][rCol];
                                    if (rowPiece != Piece.EMPTY) {
                                        if (rowPiece.playerPiece(Player.PLAYER_ONE)) {
                                            rowIdx = rRow;
                                            colIdx = rCol;
                                        } else {
                                            rowOpp = rRow;
                                            colOpp = rCol;
                                        }
                                    }
                                }
                            }

                            int rowDiff = rowIdx - rowOpp;
                            int colDiff = colIdx - colOpp;
                            // Otherwise the score is -6 per square of Chebyshev distance between
                            // the two kings, so kings 3 apart score -18.
                            simScore = -Math.max(Math.abs(rowDiff), Math.abs(colDiff)) * 6;
                        }
                    } finally {
                        for (int simIdx = captures.size() - 1; simIdx >= 0; --simIdx) {
                            Move simMove = (Move) captures.get(simIdx);
                            this.board.undoMove(simMove);
                        }

                        this.board.setResult(snapshotResult);
                        this.hashKey = hashSnapshot;
                    }

                    scores[i] = simScore - this.moveScores[i];
                }

                // Counts as one finished iteration; moveHistory then holds just these ties as
                // entry 0.
                this.bestScore = 1;
                Integer bestSimulated = null;
                if (size != 0) {
                    int maxScore = scores[0];
                    for (int candidateIdx = 1; candidateIdx < size; candidateIdx++) {
                        if (maxScore < scores[candidateIdx]) {
                            maxScore = scores[candidateIdx];
                        }
                    }
                    bestSimulated = maxScore;
                }

                int bestSimulatedValue = bestSimulated;
                ArrayList finalCandidates = new ArrayList();

                for (int deferredIdx = 0; deferredIdx < scores.length; deferredIdx++) {
                    if (scores[deferredIdx] == bestSimulatedValue) {
                        finalCandidates.add(deferredIdx);
                    }
                }

                this.bestMoveIndices = finalCandidates;
                this.moveHistory.clear();
                this.moveHistory.add(this.bestMoveIndices);
                ((Number) CollectionsKt.first(this.bestMoveIndices)).intValue();
            } else {
                this.search(player, allMoves, moveValues);
            }

            int historyDepth = this.currentDepth;
            int selectionStep = this.config.shallowDepth == null
                    ? minSearchLimit - 1
                    : this.config.shallowDepth;

            // Index of the shallower iteration a pick may come from. With shallowDepth unset it is
            // currentDepth - 1, for example 5 at depth 6. It is used only when an iteration deeper
            // than it has finished.
            int requiredLength = historyDepth - (minSearchLimit - selectionStep);

            // Sometimes take the result of a shallower iteration
            boolean usePrimarySelection;
            // Never on a quick search; otherwise with probability shallowPickChance.
            if (!moveScores3 && depth > 0.0 && rng.nextDouble() < depth && this.bestScore > requiredLength) {
                usePrimarySelection = true;
            } else {
                usePrimarySelection = false;
            }

            List selectionList;
            if (usePrimarySelection) {
                selectionList = (List) this.moveHistory.get(requiredLength);
            } else {
                selectionList = this.bestMoveIndices;
            }

            List displayList = selectionList;
            ArrayList finalChoices = new ArrayList(displayList.size());
            for (int primaryIdx : (Iterable<Integer>) displayList) {
                finalChoices.add((Move) allMoves.get(primaryIdx));
            }

            int chosenIndex;
            if (selectionList.size() == 1) {
                chosenIndex = ((Number) selectionList.get(0)).intValue();
            } else {
                chosenIndex = ((Number) selectionList.get(rng.nextInt(selectionList.size()))).intValue();
            }

            int finalMoveIndex = chosenIndex;
            if (usePrimarySelection) {
                this.bestMoveIndices.contains(finalMoveIndex);
            }

            if (useEval) {
                Move finalMove = (Move) allMoves.get(finalMoveIndex);
                if (!finalMove.isCaptureMove()) {
                    // In human-like mode, some quiet final moves are checked against the rated-0
                    // moves after filterMoves: those in a lost endgame, king retreats in an
                    // endgame, and moves for which isBestCapture holds. If such a move is not
                    // among them, a random one of them replaces it.
                    boolean endgame = this.isEndgame();
                    if (endgame && this.materialBalance(player) <= -2 ||
                            endgame && this.isKingRetreat(finalMove, player) ||
                            this.isBestCapture(finalMove, player)) {

                        Iterable<Integer> indices3 = CollectionsKt.getIndices(allMoves);
                        ArrayList zeroScoreMoves = new ArrayList();
                        Iterator<Integer> filterIter = indices3.iterator();
                        while (filterIter.hasNext()) {
                            Integer moveIdx = filterIter.next();
                            Move moveCandidate = (Move) allMoves.get(moveIdx.intValue());
                            int candidateScore = this.classifyCapture(moveCandidate, player);
                            if (candidateScore == 0) {
                                zeroScoreMoves.add(moveIdx);
                            }
                        }

                        if (!zeroScoreMoves.isEmpty()) {
                            List filteredMoves = this.filterMoves(player, allMoves, zeroScoreMoves);
                            if (!filteredMoves.contains(finalMoveIndex)) {
                                finalMoveIndex =
                                        ((Number) filteredMoves.get(rng.nextInt(filteredMoves.size()))).intValue();
                            }
                        }
                    }
                }
                return (Move) allMoves.get(finalMoveIndex);
            }

            return (Move) allMoves.get(finalMoveIndex);
        } else {
            return (Move) allMoves.get(rng.nextInt(allMoves.size()));
        }
    }

    // ---- from MoveSearcher.8.java ----
    // Search helpers: capture-chain risk, exchange scoring and board heuristics such as
    // corner distance and endgame detection.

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
        GameResult saved = board.result;
        long savedHash = hashKey;
        ArrayList applied = new ArrayList();

        int[] savedState = useHashing ? captureKeys(m) : null;
        try {
            if (savedState != null) toggleHashSquares(savedState);
            Move cur = m;
            while (cur != null) { board.applyMove(cur); applied.add(cur); cur = cur.getNextCapture(); }
            if (savedState != null) toggleHashSquares(savedState);

            // Every capture chain the opponent can answer with.
            ArrayList oppMoves = board.legalMoves(us.opponentTurn());
            ArrayList oppCaptures0 = new ArrayList();
            for (Object o : oppMoves.toArray()) { Move mm = (Move) o; if (mm.isCaptureMove()) oppCaptures0.add(mm); }
            ArrayList chains = new ArrayList();
            for (Object root : oppCaptures0.toArray())
                chains.addAll(MoveUtils.expand((Move) root));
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
                    if (s2 != null) toggleHashSquares(s2);
                    Move mm2 = chain;
                    while (mm2 != null) { board.applyMove(mm2); tmp.add(mm2); mm2 = mm2.getNextCapture(); }
                    if (s2 != null) toggleHashSquares(s2);
                    Integer best = null;
                    for (Object orr : collectCaptureChains(us).toArray())
                        if (((Move) orr).isCaptureMove()) {
                            int v = captureValue((Move) orr);
                            if (best == null || best < v) best = v;
                        }
                    bestOppRecap = best != null ? best : 0;
                } finally {
                    for (int k = tmp.size() - 1; k >= 0; k--) board.undoMove((Move) tmp.get(k));
                    board.setResult(saved2);
                    hashKey = h2;
                }
                // Net gain of this reply chain: its captures minus our best capture afterwards.
                // Only positive gains are kept.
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

            // No opponent chain comes out ahead.
            if (bestGain == null) return 0;

            // Losing a king always counts as serious.
            for (Move cc = bestGain; cc != null; cc = cc.getNextCapture())
                if (cc.isKingCaptured()) return 2;

            int bestGainV = captureValue(bestGain);

            if (bestGainV < 3) {
                // Whether we had a capture of our own: this move, or any capture still available.
                boolean hadCapture = m.isCaptureMove();
                if (!hadCapture) {
                    for (Object mv : board.legalMoves(us)) {
                        if (((Move) mv).isCaptureMove()) {
                            hadCapture = true;
                            break;
                        }
                    }
                }
                if (bestGainV == 2) {
                    // A two-piece gain is serious only when we had no capture and cannot capture
                    // after it.
                    return !hadCapture && bestRecapPen <= 0 ? 2 : 1;
                }
                // Any other small gain only counts when it takes the piece that just landed.
                Move last = m;
                // Walks to the last link of our move to find where our piece ended up.
                for (Move next = last.getNextCapture(); next != null; next = last.getNextCapture()) last = next;
                boolean takesLanded = bestGain.getCapturedRow() == last.getToRow()
                        && bestGain.getCapturedCol() == last.getToCol();
                return !hadCapture && takesLanded && bestRecapPen <= 0 ? 2 : 1;
            }
            return 2;
        } finally {
            for (int i = applied.size() - 1; i >= 0; i--) board.undoMove((Move) applied.get(i));
            board.setResult(saved);
            hashKey = savedHash;
        }
    }

    /**
     * Returns true if this is a non-capturing king move that takes the king farther from
     * the nearest enemy piece, or keeps that distance while moving from outside a corner
     * area into one.
     */
    public final boolean isKingRetreat(Move m, Player us) {
        // Both distances are measured on the current board. A king going from distance 2 to 3
        // retreats; so does one staying at 2 while entering a corner area from outside it.
        if (m.isCaptureMove()) return false;
        Piece fromP = board.board[m.getFromRow()][m.getFromCol()];
        if (!fromP.king()) return false;
        int distBefore = distanceToEnemy(us, m.getFromRow(), m.getFromCol());
        int distAfter  = distanceToEnemy(us, m.getToRow(), m.getToCol());
        return distAfter > distBefore
            || (distAfter >= distBefore && isEdgeSquare(m.getToRow(), m.getToCol())
                && (!isEdgeSquare(m.getFromRow(), m.getFromCol())));
    }

    /**
     * Returns true if the given square is within one square of both a horizontal
     * and a vertical edge of the board, i.e. near a corner.
     */
    public final boolean isEdgeSquare(int row, int col) {
        // On 8x8, (1, 0) and (6, 7) are near a corner, while (0, 3) is not.
        return Math.min(row, board.rows - 1 - row) <= 1
            && Math.min(col, board.cols - 1 - col) <= 1;
    }

    /**
     * True if at most eight pieces remain on the board, or if either side
     * has no men left.
     */
    public final boolean isEndgame() {
        // total counts the kings and men of both sides; one and two count men only.
        int total = 0, one = 0, two = 0;
        final Piece[][] g = board.board;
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
        return total <= 8 || one == 0 || two == 0;
    }

    /**
     * Static material balance for the given player (positive = advantage).
     * Kings = 3, men = 2.
     */
    public final int materialBalance(Player us) {
        // Two kings and a man against three men: 3 + 3 + 2 - 6 = 2.
        int sum = 0;
        for (Piece[] row : board.board)
            for (Piece p : row) {
                if (p == Piece.EMPTY) continue;
                int v = p.king() ? 3 : 2;
                sum += p.playerPiece(us) ? v : -v;
            }
        return sum;
    }

    /** Minimum Chebyshev distance from (row,col) to any piece not owned by the given player. */
    public final int distanceToEnemy(Player us, int row, int col) {
        final Piece[][] g = board.board;
        final int r = board.rows, c = board.cols;
        // Starts at max(rows, cols), which is also the result when no enemy piece is on the board;
        // the square itself counts if an enemy stands on it.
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
        GameResult saved = board.result;
        long savedHash = hashKey;

        // Moves applied to the board, undone in reverse order afterwards.
        ArrayList applied = new ArrayList();

        // Apply this move.
        int[] sEv = useHashing ? captureKeys(captureMove) : null;
        try {
            if (sEv != null) toggleHashSquares(sEv);
            Move cur = captureMove;
            while (cur != null) { board.applyMove(cur); applied.add(cur); cur = cur.getNextCapture(); }
            if (sEv != null) toggleHashSquares(sEv);

            // Find opponent's capture options from this new state.
            ArrayList oppMoves = board.legalMoves(player.opponentTurn());
            ArrayList oppCaptures = new ArrayList();
            for (Object o : oppMoves.toArray()) { Move mm = (Move) o; if (mm.isCaptureMove()) oppCaptures.add(mm); }

            // Expand each opponent capture move fully into its chain variations
            // so we evaluate deep capture sequences, not just the first jump.
            ArrayList allVariants = new ArrayList();
            for (Object o : oppCaptures.toArray()) {
                allVariants.addAll(MoveUtils.expand((Move) o));
            }

            // Evaluate each opponent variant and keep the one with the highest
            // net gain for the opponent (worst case for player).
            Integer worstOutcome = null; // null = no captures available

            for (Object o : allVariants.toArray()) {
                Move chain = (Move) o;

                // gain starts as the chain's capture count, and our best answer is subtracted from
                // it inside the probe.
                int gain = captureValue(chain);

                // Now simulate the variant and compute our best reply capture from it.
                int ourBestGain = 0;
                GameResult saved2 = board.result;
                long h2 = hashKey;
                ArrayList captures2 = new ArrayList();
                int[] s3 = useHashing ? captureKeys(chain) : null;
                try {
                    if (s3 != null) toggleHashSquares(s3);
                    Move mm = chain;
                    while (mm != null) { board.applyMove(mm); captures2.add(mm); mm = mm.getNextCapture(); }
                    if (s3 != null) toggleHashSquares(s3);
                    // Get our moves from this new position.
                    ArrayList ourMoves = collectCaptureChains(player);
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
                    gain = gain - ourBestGain;
                } finally {
                    for (int i = captures2.size() - 1; i >= 0; i--)
                        board.undoMove((Move) captures2.get(i));
                    board.setResult(saved2);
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
            // A negative worst case, where we win back more than we lose, counts as 0.
            return worstOutcome < 0 ? 0 : worstOutcome;
        } finally {
            for (int i = applied.size() - 1; i >= 0; i--) board.undoMove((Move) applied.get(i));
            board.setResult(saved);
            hashKey = savedHash;
        }
    }

    // ---- from MoveSearcher.9.java ----

    // Counts how often the position after the move already occurred; -1 for captures and promotion moves.
    public final int repetitionScore(final Move move, final Player player) {
        // Captures and moves reaching the promotion row return -1 without probing.
        if (move.isCaptureMove() || distanceToPromotion(move, player) == 0) {
            return -1;
        }
        final GameResult localGameResult = this.board.result;
        final ArrayList<Move> localArrayList = new ArrayList<>();
        final long savedHashKey = this.hashKey;
        final int[] keys = this.useHashing ? this.captureKeys(move) : null;
        try {
            if (keys != null) {
                this.toggleHashSquares(keys);
            }
            Move subMove = move;
            while (subMove != null) {
                this.board.applyMove(subMove);
                localArrayList.add(subMove);
                subMove = subMove.getNextCapture();
            }
            if (keys != null) {
                this.toggleHashSquares(keys);
            }
            final Player opponent = player.opponentTurn();
            final int rows = this.board.rows;
            final Piece[][] cells = this.board.board;
            final int cols = this.board.cols;
            long key = 0L;
            // side-to-move component of the hash
            if (opponent == Player.PLAYER_TWO) {
                // Built directly from zobristKey, the key equals positionHash(opponent) for the
                // position: the side key is the slot after the last square, the same key
                // zobristKeys ends with. The total is then compared with the game-history hashes.
                key = zobristKey(rows * cols * MoveSearcher.PIECE_TYPE_COUNT);
            }
            for (int i = 0; i < rows; ++i) {
                for (int j = 0; j < cols; ++j) {
                    final Piece piece = cells[i][j];
                    if (piece != Piece.EMPTY) {
                        key ^= zobristKey(piece.ordinal() + (i * cols + j) * MoveSearcher.PIECE_TYPE_COUNT);
                    }
                }
            }
            final int countOccurrences = this.countOccurrences(key);
            return countOccurrences;
        } finally {
            for (int j = localArrayList.size() - 1; j >= 0; --j) {
                final Move undone = localArrayList.get(j);
                undone.getClass();
                this.board.undoMove(undone);
            }
            this.board.setResult(localGameResult);
            this.hashKey = savedHashKey;
        }
    }

    // True when the opponent's best reply exchange after the move is worth exactly the move's own capture value.
    public final boolean isBestCapture(final Move move1, final Player player) {
        player.getClass();
        move1.getClass();
        final GameResult localGameResult = this.board.result;
        final ArrayList<Move> localArrayList = new ArrayList<>();
        final long savedHashKey = this.hashKey;
        final int[] keys = this.useHashing ? this.captureKeys(move1) : null;
        try {
            if (keys != null) {
                this.toggleHashSquares(keys);
            }
            Move move2 = move1;
            while (move2 != null) {
                this.board.applyMove(move2);
                localArrayList.add(move2);
                move2 = move2.getNextCapture();
            }
            if (keys != null) {
                this.toggleHashSquares(keys);
            }
            final ArrayList collectCaptureChains = this.collectCaptureChains(player.opponentTurn());
            // If the opponent has no capture after the move, the result is false.
            if (collectCaptureChains.isEmpty()) {
                return false;
            }
            final Iterator iterator = collectCaptureChains.iterator();
            if (!iterator.hasNext()) {
                throw new NoSuchElementException();
            }
            Move move3 = (Move) iterator.next();
            // n starts as the first chain's net gain (its captures minus our best answer) and
            // becomes the maximum over all chains.
            int n = captureValue(move3);
            final GameResult innerResult = this.board.result;
            final ArrayList<Move> innerMoves = new ArrayList<>();
            final long hashKey = this.hashKey;
            final int[] keys2 = this.useHashing ? this.captureKeys(move3) : null;
            int n2;
            try {
                if (keys2 != null) {
                    this.toggleHashSquares(keys2);
                }
                Move move4 = move3;
                while (move4 != null) {
                    this.board.applyMove(move4);
                    innerMoves.add(move4);
                    move4 = move4.getNextCapture();
                }
                if (keys2 != null) {
                    this.toggleHashSquares(keys2);
                }
                final Iterator<Move> iterator2 = this.collectCaptureChains(player).iterator();
                Integer n3;
                if (!iterator2.hasNext()) {
                    n3 = null;
                } else {
                    Object best = captureValue(iterator2.next());
                    while (iterator2.hasNext()) {
                        final Integer candidate = captureValue(iterator2.next());
                        if (((Comparable)best).compareTo((Object)candidate) < 0) {
                            best = candidate;
                        }
                    }
                    n3 = (Integer)best;
                }
                n2 = ((n3 != null) ? n3 : 0);
            } finally {
                for (int j = innerMoves.size() - 1; j >= 0; --j) {
                    final Move undone = innerMoves.get(j);
                    undone.getClass();
                    this.board.undoMove(undone);
                }
                this.board.setResult(innerResult);
                this.hashKey = hashKey;
            }
            n -= n2;
            while (iterator.hasNext()) {
                final Move move5 = (Move) iterator.next();
                final int n4 = captureValue(move5);
                final GameResult replyResult = this.board.result;
                final ArrayList<Move> replyMoves = new ArrayList<>();
                final long hashKey2 = this.hashKey;
                final int[] array = this.useHashing ? this.captureKeys(move5) : null;
                int n6;
                try {
                    if (array != null) {
                        this.toggleHashSquares(array);
                    }
                    Move move6 = move5;
                    while (move6 != null) {
                        this.board.applyMove(move6);
                        replyMoves.add(move6);
                        move6 = move6.getNextCapture();
                    }
                    if (array != null) {
                        this.toggleHashSquares(array);
                    }
                    final Iterator<Move> iterator4 = this.collectCaptureChains(player).iterator();
                    Integer n7;
                    if (!iterator4.hasNext()) {
                        n7 = null;
                    } else {
                        Object best2 = captureValue(iterator4.next());
                        while (iterator4.hasNext()) {
                            final Integer candidate2 = captureValue(iterator4.next());
                            if (((Comparable)best2).compareTo((Object)candidate2) < 0) {
                                best2 = candidate2;
                            }
                        }
                        n7 = (Integer)best2;
                    }
                    n6 = ((n7 != null) ? n7 : 0);
                } finally {
                    for (int j = replyMoves.size() - 1; j >= 0; --j) {
                        final Move undone = replyMoves.get(j);
                        undone.getClass();
                        this.board.undoMove(undone);
                    }
                    this.board.setResult(replyResult);
                    this.hashKey = hashKey2;
                }
                if (n < n4 - n6) {
                    n = n4 - n6;
                }
            }
            // For a quiet move this holds when the opponent's best net gain is exactly 0; for a
            // double capture, when it is exactly 2.
            return n == captureValue(move1);
        } finally {
            for (int i = localArrayList.size() - 1; i >= 0; --i) {
                final Move undone = localArrayList.get(i);
                undone.getClass();
                this.board.undoMove(undone);
            }
            this.board.setResult(localGameResult);
            this.hashKey = savedHashKey;
        }
    }

    public final int drawPenalty(final Move move, final Player player) {
        player.getClass();
        move.getClass();
        // Without stored piece-set hashes, the penalty is 0 and the move is not played.
        if (this.bookHashes.length == 0) {
            return 0;
        }
        final GameResult localGameResult = this.board.result;
        final ArrayList<Move> localArrayList = new ArrayList<>();
        final long savedHashKey = this.hashKey;
        final int[] keys = this.useHashing ? this.captureKeys(move) : null;
        long l = 0L;
        try {
            if (keys != null) {
                this.toggleHashSquares(keys);
            }
            Move move2 = move;
            while (move2 != null) {
                this.board.applyMove(move2);
                localArrayList.add(move2);
                move2 = move2.getNextCapture();
            }
            if (keys != null) {
                this.toggleHashSquares(keys);
            }
            player.getClass();
            // hash of the player's own pieces only
            if (player != Player.NONE) {
                // The hash covers only player's pieces, so it matches any earlier position with
                // the same own pieces, whatever the opponent has. The key indices follow the
                // zobristKeys layout.
                final Piece[][] cells = this.board.board;
                final int cols = this.board.cols;
                final int rows = this.board.rows;
                for (int i = 0; i < rows; ++i) {
                    for (int j = 0; j < cols; ++j) {
                        final Piece piece = cells[i][j];
                        if (piece.playerPiece(player)) {
                            l ^= zobristKey((i * cols + j) * MoveSearcher.PIECE_TYPE_COUNT + piece.ordinal());
                        }
                    }
                }
            } else {
                // Player.NONE is rejected.
                throw new IllegalArgumentException("Failed requirement.");
            }
        } finally {
            for (int k = localArrayList.size() - 1; k >= 0; --k) {
                final Move undone = localArrayList.get(k);
                undone.getClass();
                this.board.undoMove(undone);
            }
            this.board.setResult(localGameResult);
            this.hashKey = savedHashKey;
        }
        int n = 0;
        for (final long m : this.bookHashes) {
            if (m == l) {
                ++n;
            }
        }
        // Penalty by number of matches: none gives 0, one gives 40, and two or more give 250000 in
        // full-strength mode and 40 otherwise.
        if (n == 0) {
            return 0;
        }
        if (n != 1 && this.searching) {
            return 250000;
        }
        return 40;
    }

    // Number of entries equal to key in the sorted hash array.
    public final int countOccurrences(final long key) {
        // binarySearch lands somewhere inside a run of equal keys, so the run is widened in both
        // directions: in [3, 5, 5, 5, 9], a search for 5 yields 3. hashKeysA must be sorted, as
        // storeHashKeys makes it.
        int binarySearch = Arrays.binarySearch(this.hashKeysA, key);
        if (binarySearch < 0) {
            return 0;
        }
        int j;
        for (j = binarySearch; j > 0 && this.hashKeysA[j - 1] == key; --j) {}
        while (binarySearch < this.hashKeysA.length - 1 && this.hashKeysA[binarySearch + 1] == key) {
            ++binarySearch;
        }
        return binarySearch - j + 1;
    }

    // The last zobrist key marks PLAYER_TWO to move.
    public final long positionHash(final Player ordinal) {
        // Without incremental hashing the hash is rebuilt from the board. With it, hashKey already
        // holds the pieces and only the side key is added for PLAYER_TWO, so both forms give the
        // same value for the same position.
        if (!this.useHashing) {
            final Piece[][] cells = this.board.board;
            final int cols = this.board.cols;
            long n = 0L;
            if (ordinal == Player.PLAYER_TWO) {
                n = this.zobristKeys[this.zobristKeys.length - 1];
            }
            for (int i = 0; i < this.board.rows; ++i) {
                for (int j = 0; j < cols; ++j) {
                    final Piece piece = cells[i][j];
                    if (piece != Piece.EMPTY) {
                        n ^= this.zobristKeys[(i * cols + j) * MoveSearcher.PIECE_TYPE_COUNT + piece.ordinal()];
                    }
                }
            }
            return n;
        }
        if (ordinal == Player.PLAYER_TWO) {
            return this.hashKey ^ this.zobristKeys[this.zobristKeys.length - 1];
        }
        return this.hashKey;
    }

    // Weighs own kings' closeness to enemy pieces and enemy kings' distance from the centre.
    public final int kingScore(final Player player, final int n) {
        // Reads the n pieces that the evaluation scan recorded in scratch. Each enemy king adds
        // its distance from the centre in doubled coordinates: on 8x8, a corner gives max(7, 7) =
        // 7 and a centre square 1. Each own king adds max(rows, cols) - 1 minus its distance to
        // the nearest enemy piece, so a king next to an enemy on 8x8 adds 6.
        final Piece[][] cells = this.board.board;
        final int rows = this.board.rows;
        final int cols = this.board.cols;
        final int n2 = 0;
        final int n3 = Math.max(rows, cols) - 1;
        int n5;
        int n6;
        for (int i = n6 = (n5 = 0); i < n; ++i) {
            final int[] scratch = this.scratch;
            final int index = scratch[i];
            final int n7 = index / cols;
            final int n8 = index % cols;
            final Piece piece = cells[n7][n8];
            if (piece.king()) {
                if (!piece.playerPiece(player)) {
                    n5 += Math.max(Math.abs(n7 * 2 - (rows - 1)), Math.abs(n8 * 2 - (cols - 1)));
                } else {
                    int n9 = n3;
                    for (int j = n2; j < n; ++j) {
                        final int[] scratch2 = this.scratch;
                        final int index2 = scratch2[j];
                        final int n10 = index2 / cols;
                        final int n11 = index2 % cols;
                        final Piece piece2 = cells[n10][n11];
                        if (!piece2.playerPiece(player)) {
                            n9 = Math.min(n9, Math.max(Math.abs(n10 - n7), Math.abs(n11 - n8)));
                        }
                    }
                    n6 += n3 - n9;
                }
            }
        }
        // The centre term is halved to undo the doubled coordinates.
        return this.config.kingCenterWeight * n5 / 2 + this.config.kingChaseWeight * n6;
    }

    /**
     * Unique index per origin and target pair: from square * squares + to square, ranging over
     * squares squared. On 8x8, (2,1) to (3,2) gives 17 * 64 + 26 = 1114.
     */
    public final int moveIndex(final Move move) {
        final int fromRow = move.getFromRow();
        final Board2 board = this.board;
        return (fromRow * board.cols + move.getFromCol()) * board.rows * board.cols + move.getToRow() * board.cols + move.getToCol();
    }
}
