package unnamed;

import com.selrivio.checkers.model.GameResult;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

// Компонент для анализа и перебора ходов на доске.
public final class MoveSearcher {
    public final int boardSize;
    public final Board board;
    public final Random random;
    public Player currentPlayer;
    public List bestMoveIndices;
    public int nodeCount;
    public long hashKey;
    public int[] moveScores;
    public final ArrayList moveHistory;
    public int bestScore;
    public int nodeCount2;
    public boolean useHashing;
    public int searchDepth;
    public int[] savedState;
    public int counter;

    // Функция оценки и приоритизации доступных ходов
    public final ArrayList rankMoves(Player player, ArrayList moves) {
        // Клетки, которые противник может побить своими взятиями
        HashSet threatened = new HashSet();
        // Captures the opponent has in the current position, before any candidate move; their
        // targets form the set of squares that were already under threat.
        ArrayList opponentCaptures = collectCaptureChains(player.opponentTurn());
        for (Object capture : opponentCaptures) {
            IterableExt.addAllTo(collectCaptureTargets((Move) capture), threatened);
        }
        ArrayList replies = new ArrayList(CollectionSizes.sizeOrDefault(moves, 10));
        Iterator moveIterator = moves.iterator();

        while (moveIterator.hasNext()) {
            Move move = (Move) moveIterator.next();
            GameResult savedResult = board.gameResult;
            ArrayList applied = new ArrayList();
            long savedHash = this.hashKey;
            // Keys are taken before the move is applied and used both before and after applying
            // it, so the hash snapshot brackets the whole chain.
            int[] keys = this.useHashing ? this.captureKeys(move) : null;
            int[] reply = new int[5];
            try {
                if (keys != null) {
                    this.restoreSnapshot(keys);
                }
                // Применяем всю цепочку взятий хода
                for (Move step = move; step != null; step = step.getNextCapture()) {
                    board.applyMove(step);
                    applied.add(step);
                }
                if (keys != null) {
                    this.restoreSnapshot(keys);
                }

                // Walks to the last step of the chain so the landing square is where the piece
                // finally stops, not the first jump.
                Move last = move;
                while (true) {
                    Move next = last.getNextCapture();
                    if (next == null) {
                        break;
                    }
                    last = next;
                }
                // Square index in row-major order, e.g. row 2, column 3 on an 8-column board gives
                // 2*8+3 = 19; it must match the encoding used by collectCaptureTargets.
                int landing = last.getToRow() * board.columns + last.getToCol();

                Integer ownBest = null;
                for (Object own : collectCaptureChains(player)) {
                    int value = captureValue((Move) own);
                    if (ownBest == null || ownBest < value) {
                        ownBest = value;
                    }
                }
                // With no capture of our own available the counter value is 0, never null.
                reply[4] = ownBest != null ? ownBest : 0;

                // Ищем самый выгодный ответ противника
                ArrayList opponentMoves = collectCaptureChains(player.opponentTurn());
                // Starts at 0, so an opponent reply only counts if it gains strictly more than our
                // best counter-capture.
                int bestGain = 0;
                for (Object candidate : opponentMoves) {
                    Move opponentMove = (Move) candidate;
                    int opponentValue = captureValue(opponentMove);
                    GameResult opponentResult = board.gameResult;
                    ArrayList opponentApplied = new ArrayList();
                    long opponentHash = this.hashKey;
                    int[] opponentKeys = this.useHashing ? this.captureKeys(opponentMove) : null;
                    int counterValue;
                    try {
                        if (opponentKeys != null) {
                            this.restoreSnapshot(opponentKeys);
                        }
                        for (Move step = opponentMove; step != null; step = step.getNextCapture()) {
                            board.applyMove(step);
                            opponentApplied.add(step);
                        }
                        if (opponentKeys != null) {
                            this.restoreSnapshot(opponentKeys);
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
                        board.restoreResult(opponentResult);
                        this.hashKey = opponentHash;
                    }

                    // Net gain of the opponent reply: what it takes minus the best we can take
                    // back after it.
                    int gain = opponentValue - counterValue;
                    if (gain > bestGain) {
                        ArrayList targets = collectCaptureTargets(opponentMove);
                        reply[0] = gain;
                        reply[1] = opponentValue;
                        // 1 when the opponent's best reply captures the piece that just moved.
                        reply[2] = targets.contains(landing) ? 1 : 0;
                        // True also when targets is empty, since the loop never clears the flag.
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
                board.restoreResult(savedResult);
                this.hashKey = savedHash;
            }

            replies.add(reply);
        }
        int count = moves.size();
        int[] netValues = new int[count];

        for (int i = 0; i < count; ++i) {
            // Net value of a move is what it captures minus the opponent's best gain in reply;
            // replies and moves share indices, so both lists must stay the same length and order.
            netValues[i] = captureValue((Move) moves.get(i)) - ((int[]) replies.get(i))[0];
        }

        IndexRange indices = IndexRanges.indicesOf(moves);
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
        // When no capture move exists the best capture net defaults to 0.
        int bestCaptureNet = bestNet != null ? bestNet : 0;

        boolean[] trapped = new boolean[moves.size()];
        boolean[] exposed = new boolean[moves.size()];

        int total = moves.size();
        for (int i = 0; i < total; ++i) {
            // Only quiet moves that leave no profitable opponent reply are tested for traps and
            // exposure; others keep false in both arrays.
            if (!((Move) moves.get(i)).isCaptureMove() && ((int[]) replies.get(i))[0] <= 0) {
                Move move = (Move) moves.get(i);
                boolean forced = false;
                if (board.deepCheck) {
                    Player opponent = player.opponentTurn();
                    GameResult savedResult = board.gameResult;
                    ArrayList applied = new ArrayList();
                    long savedHash = this.hashKey;
                    int[] keys = this.useHashing ? this.captureKeys(move) : null;
                    try {
                        if (keys != null) {
                            this.restoreSnapshot(keys);
                        }
                        for (Move step = move; step != null; step = step.getNextCapture()) {
                            board.applyMove(step);
                            applied.add(step);
                        }
                        if (keys != null) {
                            this.restoreSnapshot(keys);
                        }

                        // Есть ли у противника тихий ход, после которого любое наше взятие проигрывает
                        ArrayList opponentMoves = MoveGenerator.legalMoves(board, opponent);
                        for (Object candidate : opponentMoves) {
                            Move opponentMove = (Move) candidate;
                            if (opponentMove.isCaptureMove()) {
                                continue;
                            }
                            GameResult opponentResult = board.gameResult;
                            ArrayList opponentApplied = new ArrayList();
                            long opponentHash = this.hashKey;
                            int[] opponentKeys = this.useHashing ? this.captureKeys(opponentMove) : null;
                            boolean allLose;
                            try {
                                if (opponentKeys != null) {
                                    this.restoreSnapshot(opponentKeys);
                                }
                                for (Move step = opponentMove; step != null; step = step.getNextCapture()) {
                                    board.applyMove(step);
                                    opponentApplied.add(step);
                                }
                                if (opponentKeys != null) {
                                    this.restoreSnapshot(opponentKeys);
                                }

                                ArrayList ownMoves = MoveGenerator.legalMoves(board, player);
                                // An empty move list does not count as all-losing.
                                allLose = !ownMoves.isEmpty();
                                for (Object ownCandidate : ownMoves) {
                                    Move ownMove = (Move) ownCandidate;
                                    // Any quiet option means we are not forced into a losing
                                    // capture.
                                    if (!ownMove.isCaptureMove()) {
                                        allLose = false;
                                        break;
                                    }
                                    GameResult ownResult = board.gameResult;
                                    ArrayList ownApplied = new ArrayList();
                                    long ownHash = this.hashKey;
                                    int[] ownKeys = this.useHashing ? this.captureKeys(ownMove) : null;
                                    boolean punished = false;
                                    try {
                                        if (ownKeys != null) {
                                            this.restoreSnapshot(ownKeys);
                                        }
                                        for (Move step = ownMove; step != null; step = step.getNextCapture()) {
                                            board.applyMove(step);
                                            ownApplied.add(step);
                                        }
                                        if (ownKeys != null) {
                                            this.restoreSnapshot(ownKeys);
                                        }

                                        for (Object recapture : collectCaptureChains(opponent)) {
                                            Move recaptureMove = (Move) recapture;
                                            int recaptureValue = captureValue(recaptureMove);
                                            // Recaptures worth less than 2 are ignored.
                                            if (recaptureValue < 2) {
                                                continue;
                                            }
                                            int balance = recaptureValue - captureValue(ownMove);
                                            GameResult recaptureResult = board.gameResult;
                                            ArrayList recaptureApplied = new ArrayList();
                                            long recaptureHash = this.hashKey;
                                            int[] recaptureKeys = this.useHashing ? this.captureKeys(recaptureMove) : null;
                                            int ownBestValue;
                                            try {
                                                if (recaptureKeys != null) {
                                                    this.restoreSnapshot(recaptureKeys);
                                                }
                                                for (Move step = recaptureMove; step != null; step = step.getNextCapture()) {
                                                    board.applyMove(step);
                                                    recaptureApplied.add(step);
                                                }
                                                if (recaptureKeys != null) {
                                                    this.restoreSnapshot(recaptureKeys);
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
                                                board.restoreResult(recaptureResult);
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
                                        board.restoreResult(ownResult);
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
                                board.restoreResult(opponentResult);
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
                        board.restoreResult(savedResult);
                        this.hashKey = savedHash;
                    }
                }

                trapped[i] = forced;
                // A trapped move is always treated as exposed as well.
                exposed[i] = forced || isSafeMove((Move) moves.get(i), player);
            }
        }

        IndexRange allIndices = IndexRanges.indicesOf(moves);
        Iterable indexIterable = (Iterable) allIndices;
        boolean hasQuietSafeMove = false;
        // The range is iterated through its primitive iterator; an empty collection skips the scan
        // and leaves the flag false.
        if (!(indexIterable instanceof Collection && ((Collection) indexIterable).isEmpty())) {
            Iterator indexIterator = allIndices.iterator();

            while (((IndexRangeIterator) indexIterator).hasNext) {
                int index = ((PrimitiveIntIterator) indexIterator).nextInt();
                // A quiet move counts as safe only when no opponent reply gains and it is not
                // exposed.
                if (!((Move) moves.get(index)).isCaptureMove() && (((int[]) replies.get(index))[0] <= 0 && !exposed[index])) {
                    hasQuietSafeMove = true;
                    break;
                }
            }
        }

        boolean hasAlternative;
        // An alternative exists if there is a safe quiet move, or otherwise any capture whose net
        // value is not negative.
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
            // Moves whose best opponent reply captures more than 2 get no entry at all.
            if (reply[1] <= 2) {
                int reason;

                if (((Move) moves.get(i)).isCaptureMove()) {
                    int net = netValues[i];
                    // Losing captures are reason 3 when a better capture or a safe quiet move
                    // exists; captures below the best net but not losing are reason 6.
                    if (net < 0 && (net < bestCaptureNet || hasQuietSafeMove)) {
                        reason = 3;
                    } else if (net < bestCaptureNet) {
                        reason = 6;
                    } else {
                        reason = 0;
                    }
                } else if (hasAlternative) {
                    if (reply[0] >= 1) {
                        if (reply[2] == 1 && reply[4] >= 1) {
                            // Reason 5 when the reply hits our landing square but both our
                            // counter-capture and the reply value are below 2; reason 4 otherwise.
                            if (reply[4] < 2 && reply[1] < 2) {
                                reason = 5;
                            } else {
                                reason = 4;
                            }
                        } else if (reply[2] != 1) {
                            // Reason 1 when all reply targets were already threatened before the
                            // move, reason 9 when the move creates a new threat.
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
                        // The piece type is read from the origin square, which holds the moving
                        // piece because all moves were undone above.
                        if (board.pieces[move.getFromRow()][move.getFromCol()].king()) {
                            // Kings landing within 2 of an enemy get reason 7; men within 2 of
                            // promotion get reason 8; other exposed moves get 10.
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
                    // The third slot is 1 for trapped moves and for moves whose opponent reply
                    // gains and captures at least 2.
                    int[] entry = new int[]{i, reason, 0};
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
}
