/*
 * Maps each way a game can end to a fixed numeric id and back, and turns a chat draw request into
 * the matching draw ending.
 */
package com.selrivio.sdk.entity;

import com.selrivio.sdk.utils.SDKConstants;

/**
 * How a game ended, stored and sent by its id.
 */
public enum SDKGameResultMethod {
    NORMAL(1),
    BLOCKED(2),
    OPPONENT_LEFT(3),
    PLAYER_LEFT(4),
    CONNECTION_ERROR(5),
    WIN_AGAINST_BOT(6),
    LOST_AGAINST_BOT(7),
    DRAW_THREEFOLD_REPETITION(8),
    DRAW_MAX_MOVES_WITHOUT_SUCCESS(9),
    CHESS_DRAW_NO_MATE(10),
    CHESS_PLAYER_ONE_STALEMATE(11),
    CHESS_PLAYER_TWO_STALEMATE(12);

    private final int id;

    SDKGameResultMethod(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }

    /**
     * The method with this id, or null for an unknown id.
     */
    public static SDKGameResultMethod valueOf(int id) {
        // A linear scan over all constants. The ids are unique, so the first match is the only
        // one. For example, 8 gives DRAW_THREEFOLD_REPETITION, while 0 or 13 fall through to null.
        for (SDKGameResultMethod method : values()) {
            if (method.id == id) {
                return method;
            }
        }
        return null;
    }

    /**
     * The draw a chat draw request asks for: a plain request is an agreed (normal) draw; null when
     * the message is no draw request.
     */
    public static SDKGameResultMethod drawMethod(String message) {
        if (message == null) {
            return null;
        }
        // Leading and trailing whitespace is dropped before the comparison, so a request padded
        // with spaces or a newline still matches. Otherwise the comparison is exact and
        // case-sensitive, and a near-miss spelling returns null.
        switch (message.trim()) {
            case SDKConstants.DRAW_REQUEST:
                return NORMAL;
            case SDKConstants.DRAW_REQUEST_THREEFOLD_REPETITION:
                return DRAW_THREEFOLD_REPETITION;
            case SDKConstants.DRAW_REQUEST_MOVES_WITHOUT_SUCCESS:
                return DRAW_MAX_MOVES_WITHOUT_SUCCESS;
            default:
                return null;
        }
    }
}
