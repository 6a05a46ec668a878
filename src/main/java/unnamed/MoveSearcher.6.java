package unnamed;

import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Piece;
import com.selrivio.checkers.model.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Move searcher and position evaluator for checkers.
 */
public final class MoveSearcher {

    /** Sets of target squares in priority order, used by pickPriorityMove(). */
    public static final List SET_LIST;

    public final Stopwatch profile;

    public final SearchConfig config;

    public final Board2 board;
    public int position;
    public final Random random;
    public int currentDepth;
    /** Column step used when scanning the board during evaluation. */
    public int counter;
    public int[] savedState;

    public boolean forcedFlag;
    public boolean budgetExhausted;
    /** Timestamp (nanos) from which the time limit is measured. */
    public long startNanos;
    public final ArrayList moveHistory;
    public final ArrayList bestMoves;
    public Player currentPlayer;
    public int lastScore;
    /** Compared against the configured node limit in checkLimits(). */
    public int nodeCount;
    public boolean useHashing;
    /** Base value of a king in the configured evaluation. */
    public final int boardSize;
    /** Factor applied to every evaluation score. */
    public final int direction;
    public long hashKey;
    public int lastScore2;
    public int nodeCount2;
    public int bestScore2;
    public long[] bookHashes;
    public List bestMoveIndices;
    /** Scratch buffer receiving the flat indices of occupied squares during evaluation. */
    public final int[] scratch;

    /** Returns the flat indices of the squares captured along a capture chain. */
    public final ArrayList collectCaptureTargets(Move move) {
        ArrayList targetHashes = new ArrayList();
        // Walks the chain from the first step through every follow-up capture; steps that are not
        // captures add nothing, so a plain move gives an empty list. Each entry is row * colCount
        // + col, e.g. row 3, col 4 on an 8-column board gives 28.
        for (Move m = move; m != null; m = m.getNextCapture())
            if (m.isCaptureMove())
                targetHashes.add(m.getCapturedRow() * board.colCount + m.getCapturedCol());
        return targetHashes;
    }

    /**
     * Throws BudgetExceededException if the node or time limit has been exceeded.
     */
    public final void checkLimits() {
        if (nodeCount >= config.maxNodes)
            throw new BudgetExceededException();
        long timeoutMs = config.timeLimitMs;
        // Long.MAX_VALUE disables the time check. Elapsed nanos are divided to whole milliseconds,
        // so the limit trips once the elapsed time reaches timeoutMs.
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
        // Only a king on the starting square qualifies; a man returns before any board state is
        // touched.
        if (!originalBoard.grid[firstStep.getFromRow()][firstStep.getFromCol()].king()) {
            return false;
        }

        int currentDistance = distanceToEnemy(player, firstStep.getFromRow(), firstStep.getFromCol());
        Move fromMove = firstStep;
        Move toMove;
        // Finds the last step of the chain, whose destination is where the king ends up after the
        // whole capture.
        while ((toMove = fromMove.getNextCapture()) != null) {
            fromMove = toMove;
        }

        GameResult gameResult = originalBoard.result;
        ArrayList appliedMoves = new ArrayList();
        // The hash key is saved here and put back in the finally block, so this probe leaves
        // hashing state as it found it.
        long savedHash = this.hashKey;
        int[] snapshot = this.useHashing ? captureKeys(firstStep) : null;
        int distance;
        try {
            if (snapshot != null) {
                restoreSnapshot(snapshot);
            }

            // Steps are applied in chain order and recorded so the finally block can undo exactly
            // the ones that succeeded, even if applyMove throws partway.
            while (firstStep != null) {
                originalBoard.applyMove(firstStep);
                appliedMoves.add(firstStep);
                firstStep = firstStep.getNextCapture();
            }
            if (snapshot != null) {
                restoreSnapshot(snapshot);
            }

            int lastToRow = fromMove.getToRow();
            distance = distanceToEnemy(player, lastToRow, fromMove.getToCol());
        } finally {
            // Undo runs in reverse order of application, since each step depends on the board left
            // by the previous one.
            for (int i = appliedMoves.size() - 1; i >= 0; --i) {
                Move move = (Move) appliedMoves.get(i);
                originalBoard.undoMove(move);
            }

            // applyMove may change the game result, so the result saved before the chain is
            // restored as well.
            originalBoard.setResult(gameResult);
            this.hashKey = savedHash;
        }

        // Strictly closer counts; an equal distance returns false.
        return distance < currentDistance;
    }

    /**
     * Collects the capture steps of every capture move available to {@code player}.
     */
    public final ArrayList collectCaptureChains(Player player) {

        ArrayList moves = this.board.legalMoves(player);
        ArrayList captureMoves = new ArrayList();

        for (Object obj : moves) {
            Move move = (Move) obj;
            // Only capture moves are expanded; a player with no captures gets an empty list.
            if (move.isCaptureMove()) {
                captureMoves.add(move);
            }
        }

        ArrayList steps = new ArrayList();
        for (Object obj : captureMoves) {
            Move move = (Move) obj;
            CollectionUtil.addAll(Zobrist.captureSteps(move), steps);
        }

        return steps;
    }

    /**
     * Estimates a weight from the game phase, the captures available to either
     * side and the mobility of {@code turnList}.
     */
    public final double estimateValue(Player player, ArrayList turnList) {
        // lastScore2 / 2 uses integer division, so values below 12 scale the whole weight down to
        // 0.3 of its size.
        double weightFactor = this.lastScore2 / 2 < 6 ? 0.3 : 1.0;
        double value = 0.6;
        if (!turnList.isEmpty()) {
            for (Object obj : turnList) {
                Move move = (Move) obj;
                if (move.isCaptureMove()) {
                    // Any capture available in turnList raises the base from 0.6 to about 0.9;
                    // only the first one found matters.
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
                    // An opponent capture adds 0.4 once, regardless of how many exist.
                    value = value + 0.4;
                    break;
                }
            }
        }

        // Mobility counts moves beyond two, capped at 8: e.g. 6 moves give 4, adding 4 * 0.3 / 8 =
        // 0.15. The largest value before scaling is 0.9 + 0.4 + 0.3 = 1.6.
        int mobility = ArrayUtils2.clamp(turnList.size() - 2, 0, 8);
        value += mobility * 0.3 / 8.0;
        value *= weightFactor;
        return value;
    }

    /**
     * Picks a random entry of {@code turnList} whose target square lies in the first
     * priority set that matches any entry; null if none matches.
     */
    public final int[] pickPriorityMove(ArrayList turnList) {

        // Sets are tried in list order; a match in an earlier set wins even if later sets match
        // more entries.
        for (Object obj : SET_LIST) {
            Set set = (Set) obj;
            ArrayList matchList = new ArrayList();
            for (Object turnListObj : turnList) {
                int[] fields = (int[]) turnListObj;
                // fields[1] is the value looked up in each set; entries are expected to be int
                // arrays with at least two elements.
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
        int rows = this.board.rowCount;
        int cols = this.board.colCount;
        int dir = this.direction;
        int score = 0;
        Stopwatch profile = this.profile;
        // Without a profile a fixed evaluation is used; the configurable weights, end-game terms
        // and board scan step below are not applied.
        if (profile == null) {
            Piece[][] fieldVisitor = this.board.grid;
            int p1Score = 0;
            int p2Score = 0;

            for (int row = 0; row < rows; ++row) {
                for (int col = 0; col < cols; ++col) {
                    Piece piece = fieldVisitor[row][col];
                    if (piece != Piece.EMPTY) {
                        Player owner = piece.playerPiece(Player.PLAYER_ONE) ? Player.PLAYER_ONE : Player.PLAYER_TWO;
                        // advancing counts rows travelled from each side's own back rank:
                        // PLAYER_ONE from row 0 upward, PLAYER_TWO from the last row downward.
                        int advancing = owner == Player.PLAYER_ONE ? row : rows - 1 - row;
                        int centrality = Math.min(col, cols - 1 - col);
                        // Example for a man with advancing 2 and centrality 1: 100 + 6 + 1 = 107.
                        // A king in column 0 scores 190.
                        int pts = piece.king() ? 190 + centrality * 2 : 100 + advancing * 3 + centrality;
                        if (!piece.king() && advancing == 0) {
                            pts += 5;
                        }

                        // The supporting neighbour row lies one row back toward the owner's own
                        // side; each diagonal friend there adds 3.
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

            // The difference is taken from the side of the given player and then multiplied by
            // direction.
            score = dir * (player == Player.PLAYER_ONE ? p1Score - p2Score : p2Score - p1Score);
            return score;
        } else {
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
            int advancingWeight = minimal ? 3 : cfg.advanceWeight;
            int centerDoorBonus = minimal ? 0 : cfg.forwardHalfBonus;
            int kingCentralizationWeight = minimal ? 2 : cfg.kingCentralWeight;
            int kingCornerPenalty = minimal ? 0 : cfg.kingEdgePenalty;
            int centerLim = rows / 2;
            int maxRow = rows - 1;
            int maxCol = cols - 1;
            Piece[][] grid = this.board.grid;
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
                    // scratch gets one entry per visited piece, so it must hold at least as many
                    // entries as pieces that can be on the board; pieceCount is passed to
                    // kingScore below.
                    this.scratch[pieceCount++] = row * cols + col;
                    int advancing = owner == Player.PLAYER_ONE ? row : maxRow - row;
                    int centrality = Math.min(col, maxCol - col);
                    // A king's base comes from boardSize rather than the fixed 190 used without a
                    // profile.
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

                        if (advancing <= 1) {
                            if (owner == Player.PLAYER_ONE) {
                                ++p1BackMen;
                            } else {
                                ++p2BackMen;
                            }
                        }
                    }

                    int neighbor = owner == Player.PLAYER_ONE ? row - 1 : row + 1;
                    // On orthogonal geometry support is counted directly behind and on both sides
                    // in the same row, instead of on the two diagonals behind.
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

            if (!minimal && b3 > 0) {
                // Back-rank men beyond two are penalised once nodeCount2 reaches 8 or the opposing
                // side is down to 8 men or fewer.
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
            int sp = profile.lowPieceCount;
            if (sp > 0) {
                // A side whose total piece count equals lowPieceCount + 1 gets a 150-point penalty
                // applied to its side of the score.
                ++sp;
                if (p1TotalCount == sp) {
                    score -= 150;
                }

                if (p2TotalCount == sp) {
                    score += 150;
                }
            }

            int totalPieces = p1TotalCount + p2TotalCount;
            if (totalPieces > 0) {
                // Integer division truncates toward zero, e.g. 5 vs 3 pieces with weight 40 gives
                // 2 * 40 / 8 = 10.
                int mobilityBias = (p1TotalCount - p2TotalCount) * cfg.materialRatioWeight / totalPieces;
                score += mobilityBias;
            }

            if (profile.kingsOnlyDraw && p1Men == 0 && p2Men == 0 && p1Kings > 0 && p2Kings > 0 && Math.abs(p1Kings - p2Kings) <= 1) {
                // With kings only and counts within one of each other, the score is shrunk toward
                // a draw; drawishKingDivisor must not be zero.
                score /= cfg.drawishKingDivisor;
            }

            int matScore = (p1Kings - p2Kings) * this.boardSize + (p1Men - p2Men) * 100;
            int goldenScore = matScore;
            // The mop-up bonus applies only with 8 or fewer pieces in total and a material lead of
            // at least one man.
            if (minimal || totalPieces > 8 || Math.abs(matScore) < 100) {
                goldenScore = 0;
            }

            if (goldenScore != 0 && (bg > 0 || ap > 0)) {
                Player goldenPlayer = goldenScore > 0 ? Player.PLAYER_ONE : Player.PLAYER_TWO;
                int bonus = this.kingScore(goldenPlayer, pieceCount);
                score += goldenScore > 0 ? bonus : -bonus;
            }

            if (cfg.mobilityTrapEnabled && !minimal && Math.abs(matScore) >= 200) {
                boolean p1Stronger = matScore > 0;
                int weakerKings = p1Stronger ? p2TotalCount : p1TotalCount;
                // The trap bonus rewards restricting a weaker side that has 1 to 3 pieces: each
                // legal move under 30 is worth 2 points, e.g. 5 moves give 50.
                if (1 <= weakerKings && weakerKings < 4) {
                    Player weakerPlayer = p1Stronger ? Player.PLAYER_TWO : Player.PLAYER_ONE;
                    ArrayList weakerMoves = this.board.legalMoves(weakerPlayer);
                    int mobility = Math.min(weakerMoves.size(), 30);
                    int trapBonus = (30 - mobility) * 2;
                    // kingScore is added here only when the mop-up bonus above was not already
                    // applied, so it never counts twice.
                    if (goldenScore == 0 && (bg > 0 || ap > 0)) {
                        trapBonus += this.kingScore(p1Stronger ? Player.PLAYER_ONE : Player.PLAYER_TWO, pieceCount);
                    }

                    score += p1Stronger ? trapBonus : -trapBonus;
                }
            }

            if (!minimal) {
                int ch = cfg.progressWeight;
                if (ch > 0 && this.currentPlayer != Player.NONE) {
                    // Beyond 12 in nodeCount2 the side to move is penalised, scaled by ply and
                    // capped at progressCap.
                    int extraJumps = this.nodeCount2 - 12;
                    if (extraJumps > 0) {
                        int bonus = Math.min(this.scaleByPly(ch * extraJumps), cfg.progressCap);
                        score += this.currentPlayer == Player.PLAYER_ONE ? -bonus : bonus;
                    }
                }
            }

            // The final score is negated for PLAYER_TWO and multiplied by direction, as in the
            // profile-free branch.
            score = dir * (player == Player.PLAYER_ONE ? score : -score);
            return score;
        }
    }
}
