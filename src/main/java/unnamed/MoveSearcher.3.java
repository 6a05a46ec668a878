package unnamed;

import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Piece;
import com.selrivio.checkers.model.Player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class MoveSearcher {

    public static final int PIECE_TYPE_COUNT = Piece.values().length;

    public static final List PHASE_WEIGHTS;

    public long hashKey;

    public boolean useHashing;

    public int squareParity;

    public boolean strongMoveFound;

    public int completedDepth;

    public boolean searching;

    public int quietPlies;

    public int totalPlies;

    public int rootQuietPlies;

    public int bestScore;

    public final GameBoard board;

    public final SearchConfig config;

    public final Random random;

    public List bestMoveIndices;

    public final ArrayList moveHistory;

    public final ArrayList bestMoves;

    public int maxDepth;

    public Player currentPlayer;

    public boolean budgetExhausted;

    public final VariantRules rules;

    public final int[] scratch;

    public final int direction;

    public long[] storedHashes;

    public long[] pathHashes;

    public int[] moveScores;

    public int nodeCount;

    public int alphaLimit;

    public long[] zobristKeys;

    // 1 normally, 2 when every piece stands on squares of one colour
    public int squareStride;

    public long[] ttKeys;

    public int[] ttValues;

    public int[] ttDepths;

    public int[] killerMoves;

    public int[] historyScores;

    /**
     * Returns true when the root search may stop early. Every move is rated first; if any rating
     * is 2 or more, strongMoveFound is set and only the quiet-ply limit decides. If no move
     * reaches 2 but every rating is above 0, it stops at once. With no stored hashes, only the
     * quiet-ply limit applies.
     */
    public final boolean canStopSearch(final Player player, final ArrayList moves) {
        // Reset on every call so a flag left by an earlier position never survives into this one.
        this.strongMoveFound = false;
        if (!this.isStopCheckEnabled()) return false;

        if (this.storedHashes.length != 0) {
            final ArrayList ratings = new ArrayList(IterableUtils.sizeOrDefault(moves, 10));
            for (Object move : moves) {
                ratings.add(Integer.valueOf(this.rateMove((Move) move, player)));
            }

            boolean strong = false;
            for (Object rating : ratings) {
                if (((Number) rating).intValue() >= 2) {
                    strong = true;
                    break;
                }
            }
            this.strongMoveFound = strong;

            // Starts true, so a strong move skips this scan and still reaches the early return
            // below.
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

        // Fallback: stop once the count of quiet plies reaches the configured limit.
        return this.quietPlies >= this.config.quietPlyLimit;
    }

    /**
     * Returns null while the game is undecided so callers can tell "not terminal" apart from a
     * draw scored 0.
     */
    public final Integer scoreTerminal(final Player player, final int ply) {
        final GameResult result = this.board.result;
        final int direction = this.direction;
        // Nearer wins score higher than distant ones
        switch (result.ordinal()) {
            case 3:
                // A win scores 1000000 minus the ply, so a win at ply 3 scores 999997 and beats
                // one at ply 7, which scores 999993. Losses mirror this, and the result is
                // multiplied by the searcher's direction.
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
        // First pass counts the links so the key array can be sized before it is filled.
        int count = 0;
        for (Move current = move; current != null; current = current.getNextCapture()) {
            ++count;
        }

        // Each link adds at most three squares (origin, target, captured). Duplicates are skipped,
        // so the array is trimmed to buffer.count at the end.
        final int[] keys = new int[count * 3];
        final IndexBuffer buffer = new IndexBuffer();

        for (; move != null; move = move.getNextCapture()) {
            addUnique(this, buffer, keys, move.getFromRow(), move.getFromCol());
            addUnique(this, buffer, keys, move.getToRow(), move.getToCol());

            if (move.isCaptureMove()) addUnique(this, buffer, keys, move.getCapturedRow(), move.getCapturedCol());
        }

        return Arrays.copyOf(keys, buffer.count);
    }

    /**
     * True if some opponent reply leaves every own move with an exchange balance of at least 1.
     * The board and hash are restored afterwards.
     */
    public final boolean isSafeMove(final Move move, final Player player) {
        final GameBoard board = this.board;
        final GameResult initialResult = board.result;
        final ArrayList undoList = new ArrayList();
        final long hash = this.hashKey;

        try {
            // Keys are taken before the move is played, so the first toggle removes the old
            // occupants from the hash and the second adds the new ones over the same squares.
            final int[] snapshot = this.useHashing ? this.captureKeys(move) : null;

            if (snapshot != null) this.toggleHashSquares(snapshot);

            for (Move current = move; current != null; current = current.getNextCapture()) {
                board.applyMove(current);
                undoList.add(current);
            }

            // Second XOR over the same squares, now showing the pieces after the move.
            if (snapshot != null) this.toggleHashSquares(snapshot);

            // Each opponent reply is tried in turn; the first reply that leaves this player only
            // well-balanced moves ends the search with true.
            final ArrayList opponentMoves = BoardUtils.legalMoves(board, player.opponentTurn());

            for (Object item : opponentMoves) {
                final Move response = (Move) item;
                // Per-reply snapshot of result and hash, restored in the finally block so the next
                // reply starts from the position after the move.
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

                    final ArrayList replies = BoardUtils.legalMoves(board, player);
                    boolean localSafe = true;

                    for (Object replyItem : replies) {
                        final Move reply = (Move) replyItem;
                        // A reply counts as safe only if its exchange balance, minus what it
                        // captures directly, is at least 1.
                        if (evaluateExchange(reply, player) - captureValue(reply) < 1) {
                            localSafe = false;
                            break;
                        }
                    }

                    if (localSafe) return true;
                } finally {
                    // Undo runs in reverse order of application, because a multi-capture chain
                    // must be unwound from its last hop.
                    for (int idx = responseUndo.size() - 1; idx >= 0; idx--) {
                        board.undoMove((Move) responseUndo.get(idx));
                    }

                    board.setResult(responseResult);
                    this.hashKey = responseHash;
                }
            }

            return false;
        } finally {
            // Restores the board, result and hash even when a return or an exception leaves the
            // loop early.
            for (int idx = undoList.size() - 1; idx >= 0; idx--) {
                board.undoMove((Move) undoList.get(idx));
            }

            board.setResult(initialResult);
            this.hashKey = hash;
        }
    }

    /**
     * Scales the score linearly with game length: ×1.0 up to ply 80, ×2.0 from ply 200 on. At ply
     * 140 the scale is 1 + 60/120 = 1.5, so 100 becomes 150. The cast truncates toward zero.
     */
    public final int scaleByPly(final int score) {
        if (!this.config.scaleLateGame) return score;

        final int ply = this.totalPlies;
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
        final ArrayList typeList = new ArrayList(IterableUtils.sizeOrDefault(moves, 10));
        for (Object move : moves) {
            typeList.add(Integer.valueOf(((int[]) move)[1]));
        }

        // Duplicate categories are removed so each category's weight is counted once, however many
        // moves share it.
        final Iterable types = (Iterable) ListUtils.toList(ListUtils.toSet(typeList));
        int totalWeight = 0;
        for (Object type : types) {
            totalWeight += ((Number) PHASE_WEIGHTS.get(((Number) type).intValue())).intValue();
        }

        // nextInt throws if totalWeight is 0, so moves must be non-empty and the weights of their
        // categories must sum to a positive value.
        int remaining = this.random.nextInt(totalWeight);
        for (Object type : types) {
            remaining -= ((Number) PHASE_WEIGHTS.get(((Number) type).intValue())).intValue();
            // Subtracting weights in order selects a category with probability weight/total. For
            // weights 3 and 1 and a draw of 2, the first category is chosen.
            if (remaining < 0) {
                final int targetType = ((Number) type).intValue();

                final ArrayList filtered = new ArrayList();
                final Iterator iterator = moves.iterator();
                while (iterator.hasNext()) {
                    final Object move = iterator.next();
                    if (((int[]) move)[1] == targetType) filtered.add(move);
                }

                final int index = this.random.nextInt(filtered.size());
                return (int[]) filtered.get(index);
            }
        }

        // Reached only if the weights change between the two loops; the draw is always below their
        // total.
        ElementErrors.noSuchElement("Collection contains no element matching the predicate.");
        return null;
    }

    public final void storeHashKeys(final long[] keys) {
        // A sorted copy, so later changes to the caller's array do not affect the stored keys.
        final long[] storedKeys = Arrays.copyOf(keys, keys.length);
        if (storedKeys.length > 1) Arrays.sort(storedKeys);

        this.storedHashes = storedKeys;
    }

    public final void setQuietPlies(final int quietPlies) {
        if (quietPlies >= 0) {
            this.quietPlies = quietPlies;
            return;
        }

        Checks.fail(StringFormat.withValue(quietPlies, "Quiet plies are a count: "));
    }

    public final void setTotalPlies(final int plies) {
        if (plies >= 0) {
            this.totalPlies = plies;
            return;
        }

        Checks.fail(StringFormat.withValue(plies, "Total plies are a count: "));
    }

    /**
     * XORs the Zobrist keys of the pieces on the given squares into the hash.
     */
    public final void toggleHashSquares(final int[] squares) {
        final GameBoard board = this.board;
        final Piece[][] cells = board.cells;
        final int columns = board.columns;

        for (int square : squares) {
            // Squares are numbered row-major: square = row * columns + col.
            final Piece piece = cells[square / columns][square % columns];
            if (piece != Piece.EMPTY) {
                // One key per piece type per square, at ordinal + square * PIECE_TYPE_COUNT; XOR
                // toggles the piece in or out of the hash.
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

        final GameBoard board = this.board;
        final int rows = board.rows;
        final int columns = board.columns;
        final int squareCount = columns * rows;
        // The extra slot after the per-square keys sits outside the range toggleHashSquares
        // indexes.
        final int expectedSize = PIECE_TYPE_COUNT * squareCount + 1;
        if (this.zobristKeys.length != expectedSize) {
            final long[] keys = new long[expectedSize];
            for (int i = 0; i < expectedSize; i++) {
                keys[i] = BoardUtils.zobristKey(i);
            }

            this.zobristKeys = keys;
        }

        // Two spare ply slots beyond maxDepth; killer moves keep two entries per ply.
        final int plySlots = this.maxDepth + 2;
        final int killerSize = plySlots * 2;
        if (this.killerMoves.length != killerSize) this.killerMoves = new int[killerSize];

        if (this.pathHashes.length != plySlots) {
            this.pathHashes = new long[plySlots];
        }

        this.useHashing = false;
        if (config.useZobrist) {
            // The root hash is built with PLAYER_ONE whichever side moves; pathHashes[0] below
            // uses the real side.
            this.hashKey = this.positionHash(Player.PLAYER_ONE);
            this.useHashing = true;
        }

        int stride = 1;
        final VariantRules rules = this.rules;
        if (config.detectParity && (rules != null ? rules.movement : null) == MovementType.DIAGONAL) {
            final Piece[][] pieces = board.cells;
            int firstParity = -1;
            boolean mixed = false;

            mainLoop:
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < columns; col++) {
                    if (pieces[row][col] != Piece.EMPTY) {
                        // & binds looser than +, so this is the colour of square (row + col) & 1.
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
                // If every piece is on one colour, only that colour needs visiting, so squares
                // step by 2. On an empty board firstParity stays -1, and this clamps it to 0.
                this.squareParity = Math.max(firstParity, 0);
                stride = 2;
            }
        }

        this.squareStride = stride;

        if (config.trackPathHashes) {
            this.pathHashes[0] = this.positionHash(player);
        }

        this.currentPlayer = player;
        this.rootQuietPlies = this.quietPlies;

        // -1 marks an empty killer slot, since 0 can be a real move index.
        Arrays.fill(this.killerMoves, 0, this.killerMoves.length, -1);

        // One history entry per from-square, per one of two values, per to-square.
        final int historySize = squareCount * 2 * squareCount;
        if (this.historyScores.length != historySize) {
            this.historyScores = new int[historySize];
        } else {
            Arrays.fill(this.historyScores, 0, this.historyScores.length, 0);
        }

        int tableSize;
        // Table size is the smallest power of two from 4096 that reaches the size hint, capped at
        // 262144.
        for (tableSize = 4096; tableSize < config.tableSizeHint && tableSize < 262144; tableSize <<= 1) {}

        if (this.ttKeys.length != tableSize) {
            this.ttKeys = new long[tableSize];
            this.ttValues = new int[tableSize];
            this.ttDepths = new int[tableSize];
        } else {
            // ttValues is not cleared; a zeroed key and depth mark each slot as unused.
            Arrays.fill(this.ttKeys, 0, this.ttKeys.length, 0L);
            Arrays.fill(this.ttDepths, 0, this.ttDepths.length, 0);
        }

        // First index holding the highest score
        final Iterator indexIterator = Lists.indices(scores).iterator();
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

        // Throws if scores is empty, so at least one root move is required.
        final int initialBest = ((Number) best).intValue();

        List orderedIndices = ListUtils.sortedWith(Lists.indices(scores), new IndexComparator(scores, 0));

        final ArrayList bestIndices = new ArrayList();
        for (Object idx : (Iterable) orderedIndices) {
            // All indices that tie the top score are kept, in the comparator's order.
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

        // Iterations needed before stability checks begin depend on the board's row count; an
        // 8-row entry is the required fallback.
        final Integer mappedValue = (Integer) stabilityStartDepths.get(rows);
        final int iterationLimit = mappedValue != null
                ? mappedValue.intValue()
                : ((Number) MapUtils.getRequired(Integer.valueOf(8), stabilityStartDepths)).intValue();

        final int depthLimit = this.maxDepth;
        if (1 <= depthLimit) {
            int depth = 1;
            while (true) {
                final int bestOffset;
                try {
                    bestOffset = this.searchRoot(player, moves, orderedIndices, depth);
                } catch (BudgetExceededException budgetExceeded) {
                    // When the budget runs out mid-iteration, the results of the last completed
                    // depth stay in effect.
                    return;
                }

                moveHistory.add(this.bestMoveIndices = ListUtils.toList(this.bestMoves));
                this.completedDepth = depth;

                // Move the iteration's best move out of the rest of the order
                final Collection shift = (Collection) Lists.listOf(bestOffset);
                final ArrayList reduced = new ArrayList();
                for (Object remainingIndex : (Iterable) orderedIndices) {
                    if (((Number) remainingIndex).intValue() != bestOffset) {
                        reduced.add(remainingIndex);
                    }
                }
                orderedIndices = ListUtils.concat(reduced, shift);

                stability:
                {
                    // The final depth is never cut short; it ends the loop anyway.
                    if (stabilityWindow > 0 && depth < this.maxDepth) {
                        baseIndices.add(Integer.valueOf(bestOffset));
                        baseScores.add(Integer.valueOf(this.bestScore));
                        if (depth >= iterationLimit) {
                            if (baseIndices.size() != baseScores.size()) {
                                Checks.fail(MessageText.join(
                                        baseIndices.size(),
                                        baseScores.size(),
                                        "One value per iteration: ",
                                        " moves, ",
                                        " values"));
                                return;
                            }

                            if (stabilityWindow > 0 && baseIndices.size() >= stabilityWindow) {
                                final int start = baseIndices.size() - stabilityWindow;
                                final int end = baseIndices.size();
                                for (int idx = start + 1; idx < end; idx++) {
                                    // Stable means every iteration in the window picked the same
                                    // move, and each score moved by at most 50 from the one
                                    // before.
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
}
