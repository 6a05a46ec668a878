package unnamed;

import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Piece;
import com.selrivio.checkers.model.Player;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Picks one move for the side to play. It may return a scripted, random or search-based choice
 * depending on the SearchConfig chances, and it keeps per-game counters such as searchDepth,
 * leafCount and bestIndex across calls.
 */
public final class MoveSearcher {
    public int searchDepth;
    public int leafCount;
    public boolean aggressiveMode;
    public long hashKey;
    public boolean useHashing;
    public int nodeCount;
    public int bestScore;
    public boolean budgetExhausted;
    public boolean forcedFlag;
    public int moveCount;
    public int lastScore2;
    public int nodeCount2;
    public long startNanos;
    public int bestScore2;
    public final Board2 board;
    public final SearchConfig config;
    public final Random random;
    public List bestMoveIndices;
    public final ArrayList moveHistory;
    public final ArrayList moveLists;
    public int currentDepth;
    public Player currentPlayer;
    public boolean searching;
    public final Stopwatch profile;
    public final int kingValue;
    public final int[] savedState;
    public final int direction;
    public long[] hashKeysA;
    public long[] hashKeysB;
    public int[] moveScores;
    public int alphaLimit;
    public int bestIndex;
    public int forcedTurn;
    public long[] hashKeysC;
    public int counter;
    public long[] hashKeysD;
    public int[] cachedMoves;
    public int[] stateBuffer;
    public final boolean randomTies;

    /**
     * Returns null for Player.NONE, for a finished game, or when the side has no legal move.
     * Otherwise it returns an element of the expanded capture list, or the normalized first legal
     * move if the budget runs out.
     */
    public final Move chooseMove(Player player) {
        SearchConfig cfg = this.config;
        // This local is named depth but holds the chance of taking a shallower iteration's result
        // later on. It is not a search depth.
        double depth = cfg.shallowPickChance;
        double randomChance = cfg.randomMoveChance;
        double quickChance = cfg.quickSearchChance;
        double bestChance = cfg.bestMoveChance;
        boolean randomFlag = cfg.randomizeMoves;
        double searchChance = cfg.searchChance;
        double aggressiveScale = cfg.aggressiveScale;
        boolean useEval = cfg.humanLike;
        int minSearchLimit = cfg.baseDepth;
        if (player == Player.NONE) {
            Logger3.fail("Failed requirement.");
            return null;
        }
        // Per-call search state is reset here before any early return. This way a finished game or
        // a budget abort never leaves values from the previous call.
        this.nodeCount = 0;
        this.bestScore = 0;
        this.budgetExhausted = false;
        this.forcedFlag = false;
        this.currentDepth = minSearchLimit;
        this.searching = true;
        this.useHashing = false;
        this.counter = 1;
        this.currentPlayer = player;
        // nodeCount2 starts from the game's move counter. During simulation it becomes a
        // quiet-move counter: it is reset to 0 on captures or king promotions and grows by 1
        // otherwise.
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
        // This is computed before expansion so that a budget abort during expansion still has a
        // legal move to return.
        Move fallbackMove = CaptureChains.normalize((Move) CollectionHelpers.first(moves));

        ArrayList moveList;
        try {
            moveList = new ArrayList();
            int moveCountTotal = moves.size();
            for (int i = 0; i < moveCountTotal; i++) {
                // Each legal move may expand into several full capture chains. The budget callback
                // can throw BudgetExceededException in the middle of expansion.
                CollectionUtil.addAll(CaptureChains.expand((Move) moves.get(i), new BudgetCheckRef(0, this, MoveSearcher.class, "checkBudget", "checkBudget()V", 0, 2)), moveList);
            }
        } catch (BudgetExceededException budgetError) {
            this.budgetExhausted = true;
            return fallbackMove;
        }

        // With only one option there is nothing to choose, so all randomness and search are
        // skipped.
        if (moveList.size() == 1) {
            return (Move) CollectionHelpers.first(moveList);
        }

        ArrayList allMoves = moveList;
        Random rng = this.random;
        if (useEval) {
            int materialDiff = this.materialBalance(player);
            int depthAdj = cfg.blunderLimit;
            double forcingDepthScale = cfg.blunderScale;
            double minChance = cfg.minAggressiveChance;

            // Aggressive mode is hysteretic. It switches on at a material lead of 4 or more,
            // switches off at 0 or less, and keeps its previous value for leads of 1 to 3.
            if (aggressiveScale > 0.0 || minChance > 0.0) {
                if (materialDiff >= 4) {
                    this.aggressiveMode = true;
                } else if (materialDiff <= 0) {
                    this.aggressiveMode = false;
                }
            } else {
                this.aggressiveMode = false;
            }

            // A deficit of 2 or more suppresses forcing play, even in the endgame.
            boolean isLosing = materialDiff <= -2;
            boolean isForcing = false;
            if (this.isEndgame() && !isLosing) {
                if (!cfg.alwaysForcing) {
                    // A negative forcedTurn means no override, so the game's move counter is
                    // compared with the threshold instead.
                    int checkDepth = this.forcedTurn < 0 ? this.moveCount : this.forcedTurn;
                    isForcing = checkDepth >= cfg.forcingTurnThreshold || this.hasForcedWin(player, allMoves);
                } else {
                    isForcing = true;
                }
            }

            Integer bestIdx;
            // This label lets the blunder branch leave with bestIdx = null and fall through to the
            // normal search below.
            pick:
            if (this.aggressiveMode) {
                // Half-moves since the last deliberate pick; unlimited if none was made yet
                int effectiveDepth;
                if (this.bestIndex < 0) {
                    effectiveDepth = Integer.MAX_VALUE;
                } else {
                    // Plies since the last deliberate pick are halved into full turns. For
                    // example, lastScore2 = 30 and bestIndex = 24 give 3 turns. Negative gaps are
                    // clamped to 0.
                    effectiveDepth = (this.lastScore2 - this.bestIndex) / 2;
                    if (effectiveDepth < 0) {
                        effectiveDepth = 0;
                    }
                }

                // A deliberate pick needs at least 2 turns, counting both alphaLimit and the gap
                // since the last pick. Forcing positions then always qualify. Otherwise a roll
                // must fall below the larger of minChance and the scaled estimate, clamped to [0,
                // 1].
                if (Math.min(this.alphaLimit, effectiveDepth) >= 2 && (isForcing
                        || !(rng.nextDouble() >= Math.max(minChance, CollectionsUtil.coerceIn(this.estimateValue(player, allMoves) * forcingDepthScale * aggressiveScale, 0.0, 1.0))))) {
                    ArrayList weights = this.rankMoves(player, allMoves);
                    int[] chosen = null;
                    if (!weights.isEmpty()) {
                        if (isForcing) {
                            // In forcing positions a priority pick is tried first. Weighted
                            // sampling is used only when it yields nothing.
                            chosen = this.pickPriorityMove(weights);
                        }
                        if (chosen == null) {
                            chosen = this.pickWeightedMove(weights);
                        }
                        // This records the ply of this pick so that the next gap is measured from
                        // here.
                        this.bestIndex = this.lastScore2;
                        int flag = chosen[1];
                        bestIdx = chosen[0];
                    } else {
                        // No ranked candidates exist, so the code falls back to capture classes.
                        // Class 1 moves are preferred and marked with code 11. Otherwise class 0
                        // moves that pass isSafeMove are taken, then those that pass
                        // kingCaptureImproves, marked with code 12.
                        ArrayList scores = new ArrayList(ListUtil.sizeOrDefault(allMoves, 10));
                        for (int i = 0; i < allMoves.size(); i++) {
                            scores.add(this.classifyCapture((Move) allMoves.get(i), player));
                        }

                        Iterable<Integer> indices = CollectionsUtil.indices(allMoves);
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
                            Iterable<Integer> indices2 = CollectionsUtil.indices(allMoves);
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

                            // This second filter runs only when no class 0 move passes isSafeMove.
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
                // Forcing positions allow two more deliberate picks than the configured limit.
                int treeDepth = depthAdj;
                if (isForcing) {
                    treeDepth = depthAdj + 2;
                }

                // Once searchDepth reaches the allowed count, no more deliberate picks are made in
                // this game.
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

                    // Deliberate picks must be at least minQuietTurns turns apart.
                    if (Math.min(this.alphaLimit, effectiveDepth) < cfg.minQuietTurns) {
                        bestIdx = null;
                    } else {
                        // This gate is skipped for forcing positions. With lateBlunders enabled
                        // and no pick made yet, a late first pick can also bypass the roll. From
                        // turn 8 (lastScore2/2+1) the chance is 1/(13-turn), so turn 8 gives 1/5
                        // and turn 11 gives 1/2. At turn 12 or later the bypass is certain. Note
                        // that effectiveDepth is overwritten inside this condition.
                        if (!isForcing && (!cfg.lateBlunders || this.searchDepth > 0 || this.bestIndex >= 0 || (!((effectiveDepth = this.lastScore2 / 2 + 1) >= 8) || !(effectiveDepth >= 12 || rng.nextDouble() < 1.0 / (13 - effectiveDepth))))) {
                            double roll = rng.nextDouble();
                            double threshold;
                            if (depthAdj <= 0) {
                                threshold = 0.0;
                            } else {
                                // The roll threshold shrinks as picks are used up. For example,
                                // depthAdj = 4 with searchDepth = 1 gives share 0.75. A depthAdj
                                // of 0 or less makes the threshold 0, so this path always gives
                                // up.
                                int remaining = depthAdj - this.searchDepth;
                                if (remaining < 0) {
                                    remaining = 0;
                                }

                                double share = (double) remaining / (double) depthAdj;
                                threshold = CollectionsUtil.coerceIn(this.estimateValue(player, allMoves) * forcingDepthScale * share, 0.0, 1.0);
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
                            // Candidates whose kind is not 0 are allowed only while fewer than 2
                            // of them have been played.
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

                            // Both counters are per game. leafCount counts only picks whose kind
                            // is not 0, which feeds the limit applied above.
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

        // Forced wins override the stochastic paths below but are only checked when enabled.
        // scoreTerminal may still return null, in which case the code falls through.
        if (cfg.useForcedWins && this.hasForcedWin(player, allMoves)) {
            Integer forcedIdx = this.scoreTerminal(player, allMoves);
            if (forcedIdx != null) {
                return (Move) allMoves.get(forcedIdx);
            }
        }

        // Simple mode plays without search unless a searchChance roll succeeds. A searchChance of
        // 1.0 or more always searches, and 0 or less never does.
        if (cfg.simpleMode && !(searchChance >= 1.0) && (!(searchChance > 0.0) || !(rng.nextDouble() < searchChance))) {
            int moveIndex;
            if (cfg.avoidLosses) {
                boolean useEvalFlag = cfg.humanLike;
                ArrayList scoresList2 = new ArrayList(ListUtil.sizeOrDefault(allMoves, 10));
                for (int i = 0; i < allMoves.size(); i++) {
                    scoresList2.add(this.classifyCapture((Move) allMoves.get(i), player));
                }

                // When humanLike is off, class 1 moves are allowed only before the second
                // deliberate pick and when alphaLimit is at least 3.
                boolean allowRisky = useEvalFlag ? cfg.allowSacrifices : this.searchDepth < 2 && this.alphaLimit >= 3;

                Iterable<Integer> candidateIndices = CollectionsUtil.indices(allMoves);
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

                // If nothing is acceptable, the code takes the minimum of the combined key
                // exchange*4 + class and picks uniformly among ties. For example, exchange 1 with
                // class 2 gives 6.
                if (filtered.isEmpty()) {
                    ArrayList scoresList4 = new ArrayList(ListUtil.sizeOrDefault(allMoves, 10));
                    for (int i = 0; i < allMoves.size(); i++) {
                        scoresList4.add(this.evaluateExchange((Move) allMoves.get(i), player));
                    }

                    Iterator<Integer> indexIter = CollectionsUtil.indices(allMoves).iterator();
                    if (!indexIter.hasNext()) {
                        // This is unreachable in practice because allMoves has at least two
                        // entries here.
                        GameOverHandler.noSuchElement();
                        return null;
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

                        Iterable<Integer> choiceIndices = CollectionsUtil.indices(allMoves);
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
                    // A move whose resulting position would repeat 2 or more times is dropped, but
                    // only if some other move remains.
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
                    // A class 1 move taken without humanLike counts against the pick budget.
                    if (finalScoreVal == 1 && !useEvalFlag) {
                        ++this.searchDepth;
                    }
                }
            } else {
                moveIndex = rng.nextInt(allMoves.size());
            }

            return (Move) allMoves.get(moveIndex);
        }

        // If the random roll fails to confirm the best move under randomizeMoves, a uniformly
        // random move is played instead (the final else).
        if (!randomFlag || !(bestChance < 1.0) || !(rng.nextDouble() >= bestChance)) {
            // Plays each candidate on the board, scores the resulting position and takes it back
            ArrayList moveValues;
            try {
                moveValues = new ArrayList(ListUtil.sizeOrDefault(allMoves, 10));
                int candidateCount = allMoves.size();
                for (int moveIdx = 0; moveIdx < candidateCount; ++moveIdx) {
                    Move candidate = (Move) allMoves.get(moveIdx);
                    this.checkBudget();
                    // The counter is restored in the outer finally, even when the budget throws
                    // during evaluation.
                    int savedCounter = this.nodeCount2;
                    int popScore;
                    try {
                        GameResult savedResult = this.board.result;
                        ArrayList applied = new ArrayList();
                        long savedHash = this.hashKey;
                        int[] nextCapture = null;
                        // When hashing is on, the key snapshot is restored both before and after
                        // the chain is applied. This keeps the incremental hash consistent with
                        // the board.
                        if (this.useHashing) {
                            nextCapture = this.captureKeys(candidate);
                        }

                        try {
                            if (nextCapture != null) {
                                this.restoreSnapshot(nextCapture);
                            }

                            // Capture chains are linked through getNextCapture. Every step is
                            // recorded so that it can be undone.
                            for (Move step = candidate; step != null; step = step.getNextCapture()) {
                                this.board.apply(step);
                                applied.add(step);
                            }

                            if (nextCapture != null) {
                                this.restoreSnapshot(nextCapture);
                            }

                            // Captures and king moves reset the quiet-move counter, which the draw
                            // logic relies on.
                            this.nodeCount2 = !candidate.isCaptureMove() && !candidate.isJustKing() ? savedCounter + 1 : 0;
                            Integer terminal = this.terminalValue(player, 1);
                            // An opponent left without legal moves scores direction * 999999,
                            // which stands above any heuristic score.
                            popScore = terminal != null ? terminal.intValue()
                                    : this.board.legalMoves(player.opponentTurn()).isEmpty() ? this.direction * 999999 : this.evaluatePosition(player);
                        } finally {
                            // Undo runs in reverse application order. Result and hash are restored
                            // after undo because board.apply may change them.
                            for (int undoIdx = applied.size() - 1; undoIdx >= 0; --undoIdx) {
                                this.board.undo((Move) applied.get(undoIdx));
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
            // quickChance can trigger a depth-1 search, and within that a further randomChance can
            // pick a random move.
            if (quickChance <= 0.0 || !(rng.nextDouble() < quickChance)) {
                moveScores3 = false;
            } else if (randomChance > 0.0 && rng.nextDouble() < randomChance) {
                return (Move) allMoves.get(rng.nextInt(allMoves.size()));
            } else {
                moveScores3 = true;
            }

            Double drawishChance = cfg.drawishChance;
            int kingWeight = this.kingValue;
            boolean deepSearch;
            if (drawishChance != null) {
                double chance = drawishChance;
                if (chance <= 0.0) {
                    deepSearch = false;
                } else {
                    Piece[][] cells = this.board.cells;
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

                    // Material is counted from PLAYER_ONE's side with men worth 100 and kings
                    // worth kingValue. The deeper search is disabled when either side is a full
                    // man or more ahead. For example, 1 extra king with kingValue = 150 gives 150,
                    // which is 100 or more.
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

            // A null drawishChance always searches fully. Otherwise full search needs near-equal
            // material and a successful roll.
            this.searching = deepSearch;
            int[] penalties = new int[allMoves.size()];

            for (int totalizer = 0; totalizer < penalties.length; ++totalizer) {
                penalties[totalizer] = this.drawPenalty((Move) allMoves.get(totalizer), player);
            }

            this.moveScores = penalties;

            boolean hasPenalty = false;
            for (int penalty : penalties) {
                if (penalty != 0) {
                    hasPenalty = true;
                    break;
                }
            }

            // Draw penalties are subtracted from the evaluated scores only when at least one of
            // them is non-zero. This leaves moveValues unchanged otherwise.
            if (hasPenalty) {
                ArrayList finalChoices = new ArrayList(ListUtil.sizeOrDefault(moveValues, 10));

                for (int priority = 0; priority < moveValues.size(); ++priority) {
                    finalChoices.add(((Number) moveValues.get(priority)).intValue() - this.moveScores[priority]);
                }

                moveValues = finalChoices;
            }

            int preferredIdx = this.config.baseDepth;
            int searchDepth2 = this.config.winningDepthBonus;

            if (searchDepth2 > 0 && !this.config.randomizeMoves) {
                Piece[][] countMaterial = this.board.cells;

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

                // The depth bonus applies only with 8 or fewer pieces on the board and a lead of
                // at least one man. Even then, the depth is capped at 8 and never lowered.
                if (totalPiecesCount > 8 || Math.abs(materialDiff) < 100) {
                    materialDiff = 0;
                }

                boolean aheadPlayerOne = materialDiff > 0;
                boolean aheadPlayerTwo = materialDiff < 0;

                if (player == Player.PLAYER_ONE) {
                    if (aheadPlayerOne) {
                        // For example, a base depth of 6 with a bonus of 4 gives min(10, 8) = 8.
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
            // Bare-king play replaces the tree search with a one-ply distance heuristic.
            if (this.config.kingEndgame && this.searching && !randomFlag) {
                Piece[][] filteredCandidates = this.board.cells;
                int kings = 0;
                int totalToAdd = 0;
                boolean onlyKings = true;

                // The scan stops at the first man because onlyKings is then false.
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
                            this.restoreSnapshot(fallbackBuffer);
                        }

                        while (current != null) {
                            this.board.apply(current);
                            captures.add(current);
                            current = current.getNextCapture();
                        }

                        if (fallbackBuffer != null) {
                            this.restoreSnapshot(fallbackBuffer);
                        }

                        List oppMoves = this.board.legalMoves(opp);
                        boolean hasCapture = false;

                        for (Object possibleCapture : oppMoves) {
                            if (((Move) possibleCapture).isCaptureMove()) {
                                hasCapture = true;
                                break;
                            }
                        }

                        // A reply capture scores 999999 here, the highest value in this loop, so
                        // such a move is favoured.
                        if (hasCapture) {
                            simScore = 999999;
                        } else {
                            // Closer kings score higher
                            int rowIdx = 0;
                            int colIdx = 0;
                            int rowOpp = 0;
                            int colOpp = 0;

                            for (int rRow = 0; rRow < this.board.rows; rRow++) {
                                for (int rCol = 0; rCol < this.board.columns; rCol++) {
                                    Piece rowPiece = this.board.cells[rRow][rCol];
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
                            // The score is the negative Chebyshev distance times 6. For example,
                            // kings at (2,3) and (5,1) are 3 apart and score -18.
                            simScore = -Math.max(Math.abs(rowDiff), Math.abs(colDiff)) * 6;
                        }
                    } finally {
                        for (int simIdx = captures.size() - 1; simIdx >= 0; --simIdx) {
                            Move simMove = (Move) captures.get(simIdx);
                            this.board.undo(simMove);
                        }

                        this.board.setResult(snapshotResult);
                        this.hashKey = hashSnapshot;
                    }

                    // moveScores holds the draw penalties computed above for the same indices.
                    scores[i] = simScore - this.moveScores[i];
                }

                // Exactly one iteration is stored, so moveHistory index 0 holds the final result.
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

                // Unboxing is safe only because size is at least 2 on this path.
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
                ((Number) CollectionHelpers.first(this.bestMoveIndices)).intValue();
            } else {
                this.runSearch(player, allMoves, moveValues);
            }

            int historyDepth = this.currentDepth;
            int selectionStep = this.config.shallowDepth == null
                    ? minSearchLimit - 1
                    : this.config.shallowDepth;

            // requiredLength is an index into moveHistory. For example, with currentDepth 6,
            // baseDepth 6 and shallowDepth defaulting to 5, it is 5.
            int requiredLength = historyDepth - (minSearchLimit - selectionStep);

            // Sometimes take the result of a shallower iteration
            boolean usePrimarySelection;
            // bestScore must exceed requiredLength so that the moveHistory entry at that index
            // exists.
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
            ArrayList finalChoices = new ArrayList(ListUtil.sizeOrDefault(displayList, 10));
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

            // For humanLike play, a quiet final move is swapped for a class 0 move that passes
            // filterMoves when a guard fires: losing by 2 or more in the endgame, a king advance
            // in the endgame, or an isBestCapture hit. The swap happens only if the chosen move is
            // not already among those filtered moves.
            if (useEval) {
                Move finalMove = (Move) allMoves.get(finalMoveIndex);
                if (!finalMove.isCaptureMove()) {
                    boolean endgame = this.isEndgame();
                    if (endgame && this.materialBalance(player) <= -2 ||
                            endgame && this.isKingAdvance(finalMove, player) ||
                            this.isBestCapture(finalMove, player)) {

                        Iterable<Integer> indices3 = CollectionsUtil.indices(allMoves);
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
}
