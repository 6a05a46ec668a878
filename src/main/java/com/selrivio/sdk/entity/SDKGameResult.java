/*
 * Results carry a stable int id, which valueOf(int) turns back into the constant.
 */
package com.selrivio.sdk.entity;

/**
 * The result of a finished game for the local player, stored and sent by its id.
 */
public enum SDKGameResult {
    WIN(1),
    LOSE(2),
    DRAW(3);

    private final int id;

    SDKGameResult(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }

    /**
     * The result with this id, or null for an unknown id.
     */
    public static SDKGameResult valueOf(int id) {
        // Linear search over the three constants; e.g. 3 gives DRAW, while 0 or 4 find no match
        // and fall through to null.
        for (SDKGameResult result : values()) {
            if (result.id == id) {
                return result;
            }
        }
        return null;
    }
}
