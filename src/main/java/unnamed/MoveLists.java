/*
 * Static helpers that the move generators and the bot share: empty and one-move list factories,
 * counts of a jump's immediate continuations, XOR keys of past positions for repetition checks,
 * and a toggle styling helper. The many one-line methods are aliases that each forward to a single
 * implementation. Behaviour therefore lives in newMoveList, listOf and pendingCaptureCount.
 */
package unnamed;

import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Player;

import com.selrivio.checkers.model.Piece;

import android.content.res.Resources;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small list helpers of the move generators, under the several names their callers use.
 */
public final class MoveLists {
    private MoveLists() {
    }

    /** A new, empty move list for the given side's generator. */
    public static ArrayList newMoveList(Player player) {
        return new ArrayList();
    }

    public static ArrayList newList(Player player) {
        return newMoveList(player);
    }

    public static ArrayList forPlayer(Player player) {
        return newMoveList(player);
    }

    /** A new list holding just this move; generators start over with it when it beats the list. */
    public static ArrayList listOf(Move move) {
        ArrayList list = new ArrayList();
        list.add(move);
        return list;
    }

    public static ArrayList of(Move move) {
        return listOf(move);
    }

    public static ArrayList singleList(Move move) {
        return listOf(move);
    }

    public static ArrayList singleMoveList(Move move) {
        return listOf(move);
    }

    public static ArrayList singleton(Move move) {
        return listOf(move);
    }

    public static ArrayList singletonList(Move move) {
        return listOf(move);
    }

    /** How many capture continuations still follow this jump (0 at the end of a chain). */
    public static int pendingCaptureCount(Move move) {
        ArrayList next = move.getPossibleCaptures();
        // Counts only the immediate branches, not the chain length. A jump with two possible
        // continuations gives 2 however far each branch goes, and a null or empty list gives 0.
        return next == null ? 0 : next.size();
    }

    public static int nextCaptureCount(Move move) {
        return pendingCaptureCount(move);
    }

    public static int nextJumpCount(Move move) {
        return pendingCaptureCount(move);
    }

    public static int captureDepth(Move move) {
        return pendingCaptureCount(move);
    }

    public static int getCaptureDepth(Move move) {
        return pendingCaptureCount(move);
    }

    public static int countCaptures(Move move) {
        return pendingCaptureCount(move);
    }

    /**
     * For each past position (piece ordinals row by row, as GameBoard.positionHistory gives them),
     * the key of the player's own pieces: the bot avoids going back to a layout it has had.
     */
    public static long[] positionKey(Player player, List<int[]> positions) {
        long[] keys = new long[positions.size()];
        // Position entries are Piece ordinals, mapped back through values(); an entry outside that
        // range throws.
        Piece[] pieces = Piece.values();
        for (int i = 0; i < keys.length; i++) {
            int[] position = positions.get(i);
            long key = 0L;
            for (int square = 0; square < position.length; square++) {
                Piece piece = pieces[position[square]];
                if (piece.playerPiece(player)) {
                    // Each square and piece pair has its own table index, square ×
                    // PIECE_TYPE_COUNT + ordinal; for example, square 5 with ordinal 2 gives 5 ×
                    // PIECE_TYPE_COUNT + 2. XOR makes the key independent of the order in which
                    // squares are visited.
                    key ^= MoveSearcher.zobristKey(square * MoveSearcher.PIECE_TYPE_COUNT + piece.ordinal());
                }
            }
            keys[i] = key;
        }
        return keys;
    }

    /**
     * The keys of the past positions with the side to move, the same keys the bot's search makes,
     * so it can tell a repetition. The last position is the current one, with the player to move;
     * the turns alternate going back.
     */
    public static long[] historyKeys(Player player, List<int[]> positions) {
        long[] keys = new long[positions.size()];
        Piece[] pieces = Piece.values();
        Player toMove = player;
        // Walks backwards from the newest position so the side to move is known at each step. With
        // three positions and PLAYER_ONE, indexes 2, 1 and 0 get PLAYER_ONE, PLAYER_TWO and
        // PLAYER_ONE.
        for (int i = keys.length - 1; i >= 0; i--) {
            int[] position = positions.get(i);
            // The side-to-move entry uses index position.length × PIECE_TYPE_COUNT, which lies
            // beyond every square and piece index while ordinals stay below PIECE_TYPE_COUNT. It
            // is mixed in only when PLAYER_TWO is to move.
            long key = toMove == Player.PLAYER_TWO ? MoveSearcher.zobristKey(position.length * MoveSearcher.PIECE_TYPE_COUNT) : 0L;
            for (int square = 0; square < position.length; square++) {
                Piece piece = pieces[position[square]];
                // Empty squares add nothing, so the key depends only on the occupied squares.
                if (piece != Piece.EMPTY) {
                    key ^= MoveSearcher.zobristKey(square * MoveSearcher.PIECE_TYPE_COUNT + piece.ordinal());
                }
            }
            keys[i] = key;
            toMove = toMove.opponentTurn();
        }
        return keys;
    }

    /** A mandatory-capture on/off toggle of the difficulty screen takes the theme's item text colour. */
    public static void styleToggle(Theme theme, Resources resources, TextView view) {
        // itemTextColor gives a colour resource id, which is resolved here through Resources.
        view.setTextColor(resources.getColor(theme.itemTextColor()));
    }
}
