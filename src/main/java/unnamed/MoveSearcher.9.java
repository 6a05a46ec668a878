package unnamed;

import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Piece;
import com.selrivio.checkers.model.Player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;

/**
 * Search helper that evaluates candidate moves by playing them on the shared board and undoing
 * them. Every probe restores the board, its game result and hashKey before it returns, even when
 * it throws.
 */
public final class MoveSearcher {
    public static final int PIECE_TYPE_COUNT = Piece.values().length;

    public final Board2 board;
    public final SearchConfig config;
    public final Random random;
    public long[] hashKeysA;
    public long[] hashKeysB;
    public long[] bookHashes;
    public long hashKey;
    public long[] zobristKeys;
    public boolean useHashing;

    public int[] savedState;
    public final int[] scratch;

    public final int direction;
    public int searchDepth;
    public boolean searching;

    public int nodeCount;
    public int bestScore;
    public List bestMoveIndices;
    public Player currentPlayer;
    public boolean budgetExhausted;
    public int nodeCount2;
    public long startNanos;
    public int bestScore2;

    public final ArrayList moveHistory;

    public int[] moveScores;
    public static final List REASON_NAMES = ArrayUtils2.listOf(new String[]{"none", "missedThreat", "shot", "takesBait", "blindnessDouble", "exposedAttack", "wrongCapture", "kingOverreach", "rushToPromote", "unguarding", "slowTrap", "inFlowHang", "giveUp"});

    // Counts how often the position after the move already occurred; -1 for captures and promotion moves.
    public final int repetitionScore(final Move move, final Player player) {
        if (move.isCaptureMove() || distanceToPromotion(move, player) == 0) {
            return -1;
        }
        final GameResult localGameResult = this.board.gameResult;
        final ArrayList<Move> localArrayList = new ArrayList<>();
        final long savedHashKey = this.hashKey;
        // With hashing on, the snapshot from captureKeys is restored both before and after the
        // chain is applied, so that applyMove does not leave incremental hash state changed during
        // the probe.
        final int[] keys = this.useHashing ? this.captureKeys(move) : null;
        try {
            if (keys != null) {
                this.restoreSnapshot(keys);
            }
            Move subMove = move;
            // A multi-jump capture is a linked chain of moves. Every hop is applied and recorded
            // so that the finally block can undo all of them.
            while (subMove != null) {
                this.board.applyMove(subMove);
                localArrayList.add(subMove);
                subMove = subMove.getNextCapture();
            }
            if (keys != null) {
                this.restoreSnapshot(keys);
            }
            final Player opponent = player.opponentTurn();
            final int rows = this.board.rows;
            final Piece[][] cells = this.board.cells;
            final int cols = this.board.cols;
            long key = 0L;
            // side-to-move component of the hash
            if (opponent == Player.PLAYER_TWO) {
                // The side-to-move key sits one slot past the last square/piece slot. For example,
                // an 8x8 board with 4 piece types uses index 256.
                key = Zobrist.key(rows * cols * MoveSearcher.PIECE_TYPE_COUNT);
            }
            for (int i = 0; i < rows; ++i) {
                for (int j = 0; j < cols; ++j) {
                    final Piece piece = cells[i][j];
                    if (piece != Piece.EMPTY) {
                        // The index layout is square * PIECE_TYPE_COUNT + ordinal. It must match
                        // positionHash and drawPenalty, or the stored hashes will never match.
                        key ^= Zobrist.key(piece.ordinal() + (i * cols + j) * MoveSearcher.PIECE_TYPE_COUNT);
                    }
                }
            }
            final int countOccurrences = this.countOccurrences(key);
            return countOccurrences;
        } finally {
            // Moves are undone in reverse order of application, because each hop depends on the
            // board left by the one before it.
            for (int j = localArrayList.size() - 1; j >= 0; --j) {
                final Move undone = localArrayList.get(j);
                undone.getClass();
                this.board.undoMove(undone);
            }
            this.board.setGameResult(localGameResult);
            this.hashKey = savedHashKey;
        }
    }

    // True when the opponent's best reply exchange after the move is worth exactly the move's own capture value.
    public final boolean isBestCapture(final Move move1, final Player player) {
        player.getClass();
        move1.getClass();
        final GameResult localGameResult = this.board.gameResult;
        final ArrayList<Move> localArrayList = new ArrayList<>();
        final long savedHashKey = this.hashKey;
        final int[] keys = this.useHashing ? this.captureKeys(move1) : null;
        try {
            if (keys != null) {
                this.restoreSnapshot(keys);
            }
            Move move2 = move1;
            while (move2 != null) {
                this.board.applyMove(move2);
                localArrayList.add(move2);
                move2 = move2.getNextCapture();
            }
            if (keys != null) {
                this.restoreSnapshot(keys);
            }
            // Runs a two-ply exchange. For each opponent capture reply, it subtracts the best
            // recapture still open to the player and keeps the maximum net gain.
            final ArrayList collectCaptureChains = this.collectCaptureChains(player.opponentTurn());
            if (collectCaptureChains.isEmpty()) {
                // If the opponent has no capture reply, the result is false even when the move
                // itself captured.
                return false;
            }
            final Iterator iterator = collectCaptureChains.iterator();
            if (!iterator.hasNext()) {
                // This cannot be reached, because the list was checked as non-empty just above.
                throw new NoSuchElementException();
            }
            Move move3 = (Move) iterator.next();
            int n = captureValue(move3);
            final GameResult innerResult = this.board.gameResult;
            final ArrayList<Move> innerMoves = new ArrayList<>();
            final long hashKey = this.hashKey;
            final int[] keys2 = this.useHashing ? this.captureKeys(move3) : null;
            int n2;
            try {
                if (keys2 != null) {
                    this.restoreSnapshot(keys2);
                }
                Move move4 = move3;
                while (move4 != null) {
                    this.board.applyMove(move4);
                    innerMoves.add(move4);
                    move4 = move4.getNextCapture();
                }
                if (keys2 != null) {
                    this.restoreSnapshot(keys2);
                }
                final Iterator<Move> iterator2 = this.collectCaptureChains(player).iterator();
                Integer n3;
                if (!iterator2.hasNext()) {
                    n3 = null;
                } else {
                    // This is a max over capture values. When there is no recapture, the value is
                    // 0, so the reply counts at its full value.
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
                this.board.setGameResult(innerResult);
                this.hashKey = hashKey;
            }
            // This seeds the running maximum with the first reply's net value. For example, a
            // reply worth 2 against a best recapture of 1 gives 1.
            n -= n2;
            while (iterator.hasNext()) {
                final Move move5 = (Move) iterator.next();
                final int n4 = captureValue(move5);
                final GameResult replyResult = this.board.gameResult;
                final ArrayList<Move> replyMoves = new ArrayList<>();
                final long hashKey2 = this.hashKey;
                final int[] array = this.useHashing ? this.captureKeys(move5) : null;
                int n6;
                try {
                    if (array != null) {
                        this.restoreSnapshot(array);
                    }
                    Move move6 = move5;
                    while (move6 != null) {
                        this.board.applyMove(move6);
                        replyMoves.add(move6);
                        move6 = move6.getNextCapture();
                    }
                    if (array != null) {
                        this.restoreSnapshot(array);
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
                    this.board.setGameResult(replyResult);
                    this.hashKey = hashKey2;
                }
                if (n < n4 - n6) {
                    n = n4 - n6;
                }
            }
            // The comparison is an exact equality. The opponent's best net exchange must equal the
            // capture value of move1 itself.
            return n == captureValue(move1);
        } finally {
            for (int i = localArrayList.size() - 1; i >= 0; --i) {
                final Move undone = localArrayList.get(i);
                undone.getClass();
                this.board.undoMove(undone);
            }
            this.board.setGameResult(localGameResult);
            this.hashKey = savedHashKey;
        }
    }

    /**
     * Returns a penalty when the player's own piece layout after the move matches entries in
     * bookHashes. The result is 0 for no match, 40 for a single match, and 250000 for repeated
     * matches while searching.
     */
    public final int drawPenalty(final Move move, final Player player) {
        player.getClass();
        move.getClass();
        // When bookHashes is empty, the method skips all board probing.
        if (this.bookHashes.length == 0) {
            return 0;
        }
        final GameResult localGameResult = this.board.gameResult;
        final ArrayList<Move> localArrayList = new ArrayList<>();
        final long savedHashKey = this.hashKey;
        final int[] keys = this.useHashing ? this.captureKeys(move) : null;
        long l = 0L;
        try {
            if (keys != null) {
                this.restoreSnapshot(keys);
            }
            Move move2 = move;
            while (move2 != null) {
                this.board.applyMove(move2);
                localArrayList.add(move2);
                move2 = move2.getNextCapture();
            }
            if (keys != null) {
                this.restoreSnapshot(keys);
            }
            player.getClass();
            // hash of the player's own pieces only
            if (player != Player.NONE) {
                final Piece[][] cells = this.board.cells;
                final int cols = this.board.cols;
                final int rows = this.board.rows;
                for (int i = 0; i < rows; ++i) {
                    for (int j = 0; j < cols; ++j) {
                        final Piece piece = cells[i][j];
                        if (piece.playerPiece(player)) {
                            l ^= Zobrist.key((i * cols + j) * MoveSearcher.PIECE_TYPE_COUNT + piece.ordinal());
                        }
                    }
                }
            } else {
                // Player.NONE is rejected. The loop over bookHashes below still runs with a hash
                // of 0.
                Logger3.fail("Failed requirement.");
            }
        } finally {
            for (int k = localArrayList.size() - 1; k >= 0; --k) {
                final Move undone = localArrayList.get(k);
                undone.getClass();
                this.board.undoMove(undone);
            }
            this.board.setGameResult(localGameResult);
            this.hashKey = savedHashKey;
        }
        int n = 0;
        for (final long m : this.bookHashes) {
            if (m == l) {
                ++n;
            }
        }
        if (n == 0) {
            return 0;
        }
        // Outside a search, repeated matches get the same mild penalty as a single match.
        if (n != 1 && this.searching) {
            return 250000;
        }
        return 40;
    }

    // Number of entries equal to key in the sorted hash array.
    public final int countOccurrences(final long key) {
        int binarySearch = Arrays.binarySearch(this.hashKeysA, key);
        if (binarySearch < 0) {
            return 0;
        }
        int j;
        // This walks left and right from the found hit to the ends of the run of equal keys. For
        // example, keys [3,5,5,5,9] with key 5 give 3.
        for (j = binarySearch; j > 0 && this.hashKeysA[j - 1] == key; --j) {}
        while (binarySearch < this.hashKeysA.length - 1 && this.hashKeysA[binarySearch + 1] == key) {
            ++binarySearch;
        }
        return binarySearch - j + 1;
    }

    // The last zobrist key marks PLAYER_TWO to move.
    public final long positionHash(final Player ordinal) {
        if (!this.useHashing) {
            final Piece[][] cells = this.board.cells;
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
        final Piece[][] cells = this.board.cells;
        final int rows = this.board.rows;
        final int cols = this.board.cols;
        final int n2 = 0;
        // This is the largest possible Chebyshev distance on the board, used as the starting value
        // for the nearest-enemy search.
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
                    // This is twice the Chebyshev distance from the board centre, which keeps it
                    // an integer on even-sized boards. For example, row 0 on an 8-row board gives
                    // |0-7| = 7.
                    n5 += Math.max(Math.abs(n7 * 2 - (rows - 1)), Math.abs(n8 * 2 - (cols - 1)));
                } else {
                    int n9 = n3;
                    for (int j = n2; j < n; ++j) {
                        final int[] scratch2 = this.scratch;
                        final int index2 = scratch2[j];
                        final int n10 = index2 / cols;
                        final int n11 = index2 % cols;
                        final Piece piece2 = cells[n10][n11];
                        // The distance is measured to any non-player piece in scratch. If the
                        // scratch entries cover only occupied squares, this means enemy pieces
                        // only.
                        if (!piece2.playerPiece(player)) {
                            n9 = Math.min(n9, Math.max(Math.abs(n10 - n7), Math.abs(n11 - n8)));
                        }
                    }
                    // A closer enemy gives a larger chase term. Distance 1 on an 8x8 board adds 6.
                    n6 += n3 - n9;
                }
            }
        }
        // The centre sum is passed with divisor 2, which undoes the doubling above. The chase term
        // is passed pre-weighted.
        return Hashing.mulDivAdd(this.config.kingCenterWeight, n5, 2, this.config.kingChaseWeight * n6);
    }

    /**
     * Encodes the from-square and to-square as from * (rows * cols) + to. This is unique for
     * squares inside the board. On 8x8 it ranges from 0 to 4095.
     */
    public final int moveIndex(final Move move) {
        final int fromRow = move.getFromRow();
        final Board2 board = this.board;
        return (fromRow * board.cols + move.getFromCol()) * board.rows * board.cols + move.getToRow() * board.cols + move.getToCol();
    }
}
