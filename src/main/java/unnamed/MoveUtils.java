/*
 * Flattens a move's capture tree. expand walks possibleCaptures depth first and builds, for every
 * leaf, a chain of copied jumps linked through nextCapture. normalize, toHintMove and captureDepth
 * build on that walk.
 */
package unnamed;

import com.selrivio.checkers.model.Move;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a generated move, whose capture continuations form a tree in possibleCaptures, into the
 * linear chains (linked through nextCapture) that are played on a board.
 */
public final class MoveUtils {
    private MoveUtils() {
    }

    /** Every complete chain of the move; a plain move or a single jump gives itself. */
    public static ArrayList<Move> expand(Move move) {
        return expand(move, null);
    }

    /** Same, running the budget check once per jump so a search can stop inside a long tree. */
    public static ArrayList<Move> expand(Move move, Runnable budget) {
        ArrayList<Move> chains = new ArrayList<>();
        List<Move> next = move.getPossibleCaptures();
        // A non-capture, or a capture with no continuations, is already a full chain and is
        // returned as it is.
        if (!move.isCaptureMove() || next == null || next.isEmpty()) {
            chains.add(move);
            return chains;
        }
        for (Move continuation : next) {
            if (budget != null) {
                budget.run();
            }
            // For example, a jump A with continuations B and C, where B continues to D, gives the
            // chains A-B-D and A-C.
            for (Move tail : expand(continuation, budget)) {
                chains.add(link(move, tail));
            }
        }
        return chains;
    }

    /** The first complete chain of the move. */
    public static Move normalize(Move move) {
        // expand always returns at least one chain, so get(0) always has an element.
        return expand(move).get(0);
    }

    /** Jumps on the longest path through the move's capture tree, this one included. */
    public static int captureDepth(Move move) {
        int deepest = 0;
        ArrayList<Move> next = move.getPossibleCaptures();
        if (next != null) {
            for (Move continuation : next) {
                deepest = Math.max(deepest, captureDepth(continuation));
            }
        }
        // A jump with no continuations counts 1; in the A-B-D example the depth is 3.
        return deepest + 1;
    }

    /** The chain a hint shows: the longest one of the move. */
    public static Move toHintMove(Move move) {
        Move best = null;
        for (Move chain : expand(move)) {
            // The strict comparison keeps the earliest chain among equally long ones.
            if (best == null || chain.getCaptureLength() > best.getCaptureLength()) {
                best = chain;
            }
        }
        return best;
    }

    private static Move link(Move jump, Move tail) {
        ArrayList<Move> rest = new ArrayList<>();
        rest.add(tail);
        // A fresh copy leaves the tree's own jump untouched and gives each chain its own links.
        // The last jump of a chain is the tree's own leaf object, not a copy.
        Move copy = new Move(jump.getFromRow(), jump.getFromCol(), jump.getToRow(), jump.getToCol(),
                jump.getCapturedRow(), jump.getCapturedCol(), jump.isKingCaptured(), jump.isCaptureByKing(), rest);
        copy.setNextCapture(tail);
        copy.setPlayer(jump.getPlayer());
        return copy;
    }
}
