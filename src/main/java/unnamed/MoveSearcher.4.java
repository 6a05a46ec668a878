package unnamed;

import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class MoveSearcher {
    public static final List REASON_NAMES = ArrayUtils2.listOf(new String[]{"none", "missedThreat", "shot", "takesBait", "blindnessDouble", "exposedAttack", "wrongCapture", "kingOverreach", "rushToPromote", "unguarding", "slowTrap", "inFlowHang", "giveUp"});
    public long hashKey;
    public long[] hashKeysB;
    public long[] keyHistory;
    public long[] zobristKeys;
    public final int direction;
    public int[] moveScores;
    public int[] cachedMoves;
    public int[] historyScores;
    public int[] killerMoves;
    public int[] savedState;
    public final int[] scratch;
    public final Random random;
    public final ArrayList moveHistory;
    public final SearchConfig config;
    public final Board2 board;
    public final boolean useEndgameRule;
    public boolean hasRules;
    public boolean useHashing;
    public int nodeCount;
    public int nodeCount2;
    public int bestScore;
    public int bestScore2;
    public long startNanos;
    public int lastScore;
    public int currentDepth;
    public Player currentPlayer;
    public int leafCount;
    public boolean searching;
    public boolean budgetExhausted;

    public final int negamax(Player player, int depth, int alpha, int beta, int ply) {
        boolean reduceEnabled = this.config.lateMoveReduction;
        int key;
        int idx = 0;
        int s;
        long hash;
        // Repetition detection along the current search path
        if (this.config.repetitionCheck) {
            hash = positionHash(player);
            key = countOccurrences(hash);
            // A position not counted by countOccurrences is still a repetition if it appears
            // earlier on this search path; only every second ply is checked because only those
            // positions have the same side to move.
            if (key <= 0) {
                for (int i = ply - 2; i >= 0; i -= 2) {
                    if (hashKeysB[i] == hash) {
                        key = 1;
                        break;
                    }
                }
            }
            if (key > 0) {
                // A repetition is scored as a near-decisive loss for the root side when avoidance
                // is configured, or when it has occurred twice during a live search; otherwise it
                // carries a small penalty of 40.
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
            // Recorded after the check so deeper plies can find this position on the path.
            hashKeysB[ply] = hash;
        } else {
            hash = 0L;
        }
        // Draw by too many moves without a capture or king move
        if (useEndgameRule && nodeCount2 >= this.config.quietMoveLimit) {
            if (!this.config.conditionalQuietLimit) {
                if (searching) {
                    s = this.config.drawScore;
                } else {
                    s = this.config.drawScore;
                    // Outside a live search the draw score is capped at 40.
                    s = Math.min(s, 40);
                }
                s = scaleByPly(s);
                if (player == currentPlayer) {
                    return -s;
                }
                return s;
            }
            // With the conditional limit, only PLAYER_ONE past the limit and with no capture as
            // its first legal move is scored as a draw.
            if (player == Player.PLAYER_ONE && nodeCount2 > this.config.quietMoveLimit) {
                Move first = (Move) ListUtils.first(this.board.legalMoves(player));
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
            return alphaBeta(player, depth, alpha, beta, ply, this.config.quiescenceDepth);
        }
        checkLimits();
        ++nodeCount;
        Integer term = scoreTerminal(player, ply);
        if (term != null) return term;
        if (!this.config.repetitionCheck) hash = positionHash(player);
        // Transposition table probe
        s = (int)(hash ^ hash >>> 32);
        // keyHistory.length must be a power of two for this mask to spread indices over the whole
        // table.
        int idx2 = s & (keyHistory.length - 1);
        int hash2 = historyScores[idx2];
        int n = -1;
        if (hash2 != 0 && keyHistory[idx2] == hash) {
            // The stored word packs (best move index + 1) above bit 8, depth in bits 2..7 and a
            // bound flag in bits 0..1; subtracting 1 recovers the index, so a stored 0 means no
            // hash move.
            n = (hash2 >>> 8) - 1;
            // A stored score is reused only at exactly the same remaining depth; the hash move is
            // still used for ordering at any depth.
            if ((hash2 >>> 2 & 63) == depth) {
                key = killerMoves[idx2];
                // Mate-range scores are stored relative to this node and re-based by ply on read,
                // so a mate found via another path still counts distance from the root.
                if (key > 500000) key -= ply;
                else if (key < -500000) key += ply;
                int flag = hash2 & 3;
                // Flag 1 is an exact score, flag 2 a lower bound that can cut when it reaches
                // beta, flag 3 an upper bound that can cut when it stays at or below alpha.
                if (flag == 1 || (flag == 2 ? key >= beta : flag == 3 && key <= alpha)) return key;
            }
        }
        ArrayList moves = this.board.legalMoves(player);
        ArrayList allMoves = new ArrayList();
        for (Object o : moves) {
            Move move = (Move) o;
            CollectionUtil.addTo(Zobrist.expandCaptures(move, new BudgetCheckRef(0, this, MoveSearcher.class, "checkBudget", "checkBudget()V", 0, 1)), allMoves);
        }
        if (allMoves.isEmpty()) {
            // No legal moves is a loss; the ply term makes quicker losses score worse than slower
            // ones.
            return direction * (ply - 1000000);
        }
        label76:
        {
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
            // The hash move sorts first; captures follow, longer ones and those taking more kings
            // first, then the two killer slots, then history scores.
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
                    // History is split by side: the second player's entries are offset by
                    // columns*rows*rows*columns, one from-to pair table per side.
                    int scoreVal = savedState[h + ((player != Player.PLAYER_ONE) ? (this.board.columns * this.board.rows * this.board.rows * this.board.columns) : 0)];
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
        while (j < sz) {
            int k = j + 1;
            int bestSlot = j;
            for (int i = j + 1; i < sz; ++i) {
                int candidateIdx = arr[i];
                int bestIdx = arr[bestSlot];
                int candidateScore = scores[candidateIdx];
                int bestScore = scores[bestIdx];
                // Selection sort one step at a time, so a cutoff avoids sorting the rest; ties go
                // to the lower original index for determinism.
                if (candidateScore > bestScore || candidateScore == bestScore && candidateIdx < bestIdx) bestSlot = i;
            }
            int bestIdx2 = arr[bestSlot];
            int tmpVal = arr[bestSlot];
            arr[bestSlot] = arr[j];
            arr[j] = tmpVal;
            Move move = (Move) allMoves.get(bestIdx2);
            // Late quiet moves (fourth onward, at depth 3 or more, not killers or hash moves) are
            // probed at reduced depth.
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
                    if (keys != null) restoreSnapshot(keys);
                    Move cursor = move;
                    while (cursor != null) {
                        this.board.makeMove(cursor);
                        createdCaptures.add(cursor);
                        cursor = cursor.getNextCapture();
                    }
                    if (keys != null) restoreSnapshot(keys);
                    // The quiet-move counter resets on a capture or a king move and is restored
                    // after the child returns, including when an exception is thrown.
                    if (move.isCaptureMove() || move.isJustKing()) nodeCount2 = 0;
                    else ++nodeCount2;
                    // Principal variation search with optional reduced-depth probe
                    if (j == 0) {
                        value = -negamax(opp, depth - 1, -beta, -score2, ply + 1);
                    } else {
                        // Setting value above score2 forces the null-window search when no reduced
                        // probe runs.
                        value = score2 + 1;
                        if (reduce && !move.isJustKing()) {
                            value = -negamax(opp, depth - 2, -score2 - 1, -score2, ply + 1);
                        }
                        if (value > score2) value = -negamax(opp, depth - 1, -score2 - 1, -score2, ply + 1);
                        // A move that beats the null window inside (alpha, beta) is re-searched
                        // with the full window for an exact score.
                        if (value > score2 && value < beta) value = -negamax(opp, depth - 1, -beta, -score2, ply + 1);
                    }
                } finally {
                    // Undo the move sequence in reverse order
                    for (int ci = createdCaptures.size() - 1; ci >= 0; --ci) {
                        this.board.unmakeMove((Move) createdCaptures.get(ci));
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
                    if (!move.isCaptureMove()) {
                        int mi = moveIndex(move);
                        // The previous first killer shifts into the second slot only when the new
                        // move differs, so the two slots never hold the same move.
                        if (mi != cachedMoves[2 * ply]) {
                            cachedMoves[2 * ply + 1] = cachedMoves[2 * ply];
                            cachedMoves[2 * ply] = mi;
                        }
                        int hIdx = mi + ((player != Player.PLAYER_ONE) ? (this.board.columns * this.board.rows * this.board.rows * this.board.columns) : 0);
                        // History grows by depth squared, capped at 800000000 to stay below the
                        // killer scores used for ordering.
                        savedState[hIdx] = Math.min(savedState[hIdx] + depth * depth, 800000000);
                    }
                    break;
                }
                j = k;
            } catch (Throwable t) {
                nodeCount2 = savedNodes;
                throw t;
            }
        }
        // Transposition table store: bound flag, depth and best move index
        if (idx2 >= 0) {
            // An upper bound when nothing beat alpha, a lower bound on a beta cutoff, otherwise
            // exact.
            int boundFlags = score3 <= alpha ? 3 : (score3 >= beta ? 2 : 1);
            keyHistory[idx2] = hash;
            // Reverse of the ply adjustment applied when probing: scores beyond 500000 are shifted
            // by ply so the stored value is independent of root distance.
            killerMoves[idx2] = score3 > 500000 ? score3 + ply : (score3 < -500000 ? score3 - ply : score3);
            // Depth takes six bits here, so depths above 63 would spill into the move index field.
            historyScores[idx2] = (bestMoveIdx + 1) << 8 | depth << 2 | boundFlags;
        }
        return score3;
    }

}
