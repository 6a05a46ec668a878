package unnamed;

import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Piece;
import com.selrivio.checkers.model.Player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;

/**
 * Picks one move for the side to play from a precomputed legal-move list, working through fallback
 * tiers: forcing moves when ahead on material, then safe quiet moves, a king-endgame approach,
 * safe advancing moves, and finally even exchanges. Results are indices into the given list, and
 * the board is always restored after each trial application.
 */
public final class MoveSearcher {
    public int nodeCount;
    public boolean aggressiveMode;
    public long hashKey;
    public boolean useHashing;
    public boolean hasRules;
    public int searchDepth;
    public int bestScore;
    public boolean stopRequested;
    public boolean timeExpired;
    public int moveCount;
    public int maxDepth;
    public final Board2 board;
    public final GameSettings config;
    public final Random random;
    public final ArrayList moveHistory;
    public Player currentPlayer;
    public final int tableSize;
    public final int[] scratch;
    public long[] hashHistory;
    public int[] killerMoves;
    public int killerCount;
    public int[] snapshotKeys;

    /**
     * Returns an index into moves, or null when no tier yields a candidate (for example, no even
     * exchange is acceptable). An empty moves list reaches the final random pick with an empty
     * list, and random.nextInt(0) throws.
     */
    public final Integer chooseMove(Player player, ArrayList moves) {
        Board2 board = this.board;
        int colCount = board.colCount;
        Piece[][] squares = board.squares;
        int rowCount = board.rowCount;
        int myPieces = 0;
        int opPieces = 0;
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < colCount; c++) {
                Piece piece = squares[r][c];
                if (piece != Piece.EMPTY) {
                    // Material counts kings double, so one king against two men is level (2 vs 2)
                    // and this tier is skipped.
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
            Iterator iterator = CollectionsUtil.indices(moves).iterator();
            while (((IntStepIterator) iterator).hasNext) {
                Object index = ((IntValueIterator) iterator).next();
                int i = ((Number) index).intValue();
                // A move qualifies if it captures or if distanceToPromotion returns 0 for it;
                // every other move is skipped.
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
                    if (forcingIt.hasNext()) {
                        // Among qualifying moves, the one with the most captures wins; on ties the
                        // earliest in list order is kept, because only a strictly larger count
                        // replaces it.
                        int bestCaptures = captureCount((Move) moves.get(((Number) best).intValue()));
                        do {
                            Object next = forcingIt.next();
                            int captures = captureCount((Move) moves.get(((Number) next).intValue()));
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

        // Holds one classification per move, aligned with the moves indices. Only values 0 (quiet)
        // and 1 (even exchange) are acted on below.
        ArrayList captureClasses = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(moves, 10));
        int size = moves.size();
        for (int i = 0; i < size; i++) {
            captureClasses.add(Integer.valueOf(classifyCapture((Move) moves.get(i), player)));
        }

        ArrayList quietIndices = new ArrayList<>();
        Iterator iterator = CollectionsUtil.indices(moves).iterator();
        while (((IntStepIterator) iterator).hasNext) {
            Object index = ((IntValueIterator) iterator).next();
            if (((Number) captureClasses.get(((Number) index).intValue())).intValue() == 0) {
                quietIndices.add(index);
            }
        }

        ArrayList safeIndices = new ArrayList<>();
        int quietCount = quietIndices.size();
        for (int i = 0; i < quietCount; i++) {
            Object index = quietIndices.get(i);
            if (isSafeMove((Move) moves.get(((Number) index).intValue()), player)) {
                safeIndices.add(index);
            }
        }

        List chosen;
        if (safeIndices.isEmpty()) {
            boolean onlyKings = true;
            int myKings = 0;
            int opKings = 0;
            scan:
            for (Piece[] row : board.squares) {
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
            // The king endgame applies only when no men remain on the board, we have at least one
            // king, and the opponent has at least as many kings as we do.
            boolean kingEndgame = onlyKings && 1 <= myKings && myKings <= opKings;

            // Outside that endgame, the king-approach logic still runs once hasRules is set or the
            // move count reaches baseMoveCount + 12; before that, the empty safe list simply falls
            // through to the advancing tier.
            if (!kingEndgame && !hasRules && moveCount < config.baseMoveCount + 12) {
                chosen = safeIndices;
            } else {
                // Endgame with kings: move a king towards the enemy
                Piece[][] squares2 = board.squares;
                ArrayList kingMoves = new ArrayList<>();
                Iterator kingIt = CollectionsUtil.indices(moves).iterator();
                while (((IntStepIterator) kingIt).hasNext) {
                    Object index = ((IntValueIterator) kingIt).next();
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
                        // Distance before the move; a king move is kept only if its landing square
                        // is no farther from the enemy than this.
                        int startDist = distanceToEnemy(player, move.getFromRow(), move.getFromCol());
                        // For a multi-jump, the landing square is the last link of the
                        // getNextCapture chain.
                        Move tail = move;
                        Move next;
                        while ((next = tail.getNextCapture()) != null) {
                            tail = next;
                        }

                        GameResult savedResult = board.result;
                        ArrayList applied = new ArrayList<>();
                        // Trial application: every step of the chain is applied, then undone in
                        // reverse in the finally block, with result and hashKey restored, so the
                        // board is unchanged even if legalMoves throws.
                        long savedHash = hashKey;
                        int[] capKeys = useHashing ? captureKeys(move) : null;
                        int landingDist;
                        boolean canCapture;
                        try {
                            if (capKeys != null) {
                                // The snapshot is restored both before and after applying the
                                // chain, wrapping the trial moves on both sides.
                                restoreSnapshot(capKeys);
                            }
                            for (Move step = move; step != null; step = step.getNextCapture()) {
                                board.applyMove(step);
                                applied.add(step);
                            }
                            if (capKeys != null) {
                                restoreSnapshot(capKeys);
                            }
                            landingDist = distanceToEnemy(player, tail.getToRow(), tail.getToCol());
                            // Records only whether the opponent has any capture after this king
                            // move; such moves are preferred as targets below.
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
                        if (landingDist <= startDist) {
                            approaching.add(Integer.valueOf(idx));
                        }
                    }

                    chosen = safeIndices;
                    ArrayList targets = new ArrayList<>();
                    int approachingCount = approaching.size();
                    for (int k = 0; k < approachingCount; k++) {
                        Object index = approaching.get(k);
                        if (opponentCanCapture[((Number) index).intValue()]) {
                            targets.add(index);
                        }
                    }
                    // If no approaching move invites a capture, fall back to moves that strictly
                    // reduce the distance; moves that merely keep it equal are dropped here.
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
                            // Unreachable because targets was checked non-empty just above.
                            GameOverHandler.noElements();
                            return null;
                        }
                        int first = ((Number) targetIt.next()).intValue();
                        // Composite key = landingDistance * 1000 + min(drawPenalty, 999). Capping
                        // at 999 keeps distance dominant: distance 2 with penalty 5000 scores
                        // 2999, which still beats distance 3 with penalty 0 (3000). Lower is
                        // better.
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

                        // Every target matching the minimum key is collected so ties are broken at
                        // random.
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
                        if (best.size() == 1) {
                            selected = (Integer) best.get(0);
                        } else {
                            selected = (Integer) best.get(random.nextInt(best.size()));
                        }
                    } else {
                        selected = null;
                    }
                }
                // When no target is selected, chosen stays as the empty safeIndices list and falls
                // through to the advancing tier.
                if (selected != null) {
                    chosen = CollectionsUtil.listOf(selected.intValue());
                }
            }
        } else {
            chosen = safeIndices;
        }

        if (chosen.isEmpty()) {
            ArrayList advancing = new ArrayList<>();
            chosen = advancing;
            for (int i = 0; i < quietCount; i++) {
                Object index = quietIndices.get(i);
                if (advancesSafely((Move) moves.get(((Number) index).intValue()), player)) {
                    advancing.add(index);
                }
            }
        }

        if (chosen.isEmpty()) {
            // Checks whether we still own any man. This decides whether exchanges that let the
            // opponent capture a king are rejected.
            boolean hasMen = false;
            men:
            for (Piece[] row : board.squares) {
                for (Piece piece : row) {
                    if (!piece.king() && piece.playerPiece(player)) {
                        hasMen = true;
                        break men;
                    }
                }
            }

            // Even exchanges; while we still have men, skip those letting the opponent take a king
            ArrayList exchanges = new ArrayList<>();
            Iterator exchangeIt = CollectionsUtil.indices(moves).iterator();
            while (((IntStepIterator) exchangeIt).hasNext) {
                Object index = ((IntValueIterator) exchangeIt).next();
                int idx = ((Number) index).intValue();
                // Only class-1 captures whose evaluateExchange result is 1 are considered as
                // exchanges.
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
                                restoreSnapshot(capKeys);
                            }
                            for (; move != null; move = move.getNextCapture()) {
                                board.applyMove(move);
                                applied.add(move);
                            }
                            if (capKeys != null) {
                                restoreSnapshot(capKeys);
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
                            int captureCount = replyCaptures.size();
                            for (int j = 0; j < captureCount; j++) {
                                // Each opponent capture is expanded into its full capture lines,
                                // so a king taken on any later jump is also detected.
                                CollectionAdditions.addAll(CaptureSequences.expand((Move) replyCaptures.get(j)), captureLines);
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
            if (exchanges.isEmpty()) {
                // No acceptable exchange leaves the caller with null.
                return null;
            }

            // Score each exchange: 0 we capture again, 1 we can recapture, 2 defended square, 3 undefended or no reply
            ArrayList scores = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(exchanges, 10));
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
                        restoreSnapshot(capKeys);
                    }
                    for (; move != null; move = move.getNextCapture()) {
                        board.applyMove(move);
                        applied.add(move);
                    }
                    if (capKeys != null) {
                        restoreSnapshot(capKeys);
                    }
                    scoring:
                    {
                        // Score 0: after our exchange we still have a capture available ourselves.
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
                            CollectionAdditions.addAll(CaptureSequences.expand((Move) replyCaptures.get(j)), captureLines);
                        }
                        // Score 3: the opponent has no capture reply at all.
                        if (captureLines.isEmpty()) {
                            score = 3;
                            break scoring;
                        }

                        Iterator lineIt = captureLines.iterator();
                        if (!lineIt.hasNext()) {
                            throw new NoSuchElementException();
                        }
                        // Only the opponent's longest capture lines are treated as their likely
                        // reply.
                        int longest = captureCount((Move) lineIt.next());
                        while (lineIt.hasNext()) {
                            int captures = captureCount((Move) lineIt.next());
                            if (longest < captures) {
                                longest = captures;
                            }
                        }
                        ArrayList bestReplies = new ArrayList<>();
                        int lineCount = captureLines.size();
                        for (int j = 0; j < lineCount; j++) {
                            Object line = captureLines.get(j);
                            if (captureCount((Move) line) == longest) {
                                bestReplies.add(line);
                            }
                        }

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
                                        restoreSnapshot(replyKeys);
                                    }
                                    for (; reply != null; reply = reply.getNextCapture()) {
                                        board.applyMove(reply);
                                        replyApplied.add(reply);
                                    }
                                    if (replyKeys != null) {
                                        restoreSnapshot(replyKeys);
                                    }
                                    // After the opponent's longest reply, any capture of ours
                                    // means a recapture, so the loop moves on to the next reply.
                                    // If every reply allows one, the score is 1.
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

                                // The first reply we cannot recapture decides the result: score 2
                                // if every best reply's captured square has one of our pieces
                                // among its eight neighbours, otherwise 3.
                                if (!canRecapture) {
                                    // Check that every captured square has one of our pieces next to it
                                    Piece[][] squares2 = board.squares;
                                    if (!bestReplies.isEmpty()) {
                                        defended:
                                        for (int a = 0; a < bestCount; a++) {
                                            Move captured = (Move) bestReplies.get(a);
                                            IntSteps rowOffsets = new IntStepRange(-1, 1, 1);
                                            // The -1..1 range is never empty, so this branch does
                                            // not run in practice.
                                            if (rowOffsets instanceof Collection && ((Collection) rowOffsets).isEmpty()) {
                                                score = 3;
                                                break scoring;
                                            }
                                            Iterator rowIt = rowOffsets.iterator();
                                            while (((IntStepIterator) rowIt).hasNext) {
                                                int dr = ((IntValueIterator) rowIt).nextInt();
                                                IntSteps colOffsets = new IntStepRange(-1, 1, 1);
                                                if (!(colOffsets instanceof Collection) || !((Collection) colOffsets).isEmpty()) {
                                                    Iterator colIt = colOffsets.iterator();
                                                    while (((IntStepIterator) colIt).hasNext) {
                                                        int dc = ((IntValueIterator) colIt).nextInt();
                                                        int row = captured.getCapturedRow() + dr;
                                                        int col = captured.getCapturedCol() + dc;
                                                        // The captured square itself (dr = dc = 0) is
                                                        // excluded, and bounds are checked before indexing.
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

            // scores has one entry per exchange, and exchanges was checked non-empty above, so the
            // minimum is non-null.
            Comparable minScore = MinUtil.minOrNull(scores);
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
        // A single candidate is returned directly; otherwise one is picked uniformly from the
        // chosen list.
        return (Integer) (chosen.size() == 1 ? chosen.get(0) : chosen.get(random.nextInt(chosen.size())));
    }
}
