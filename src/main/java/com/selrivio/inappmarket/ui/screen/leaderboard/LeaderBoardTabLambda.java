/*
 * Casts its argument to String and returns the result of fromRaw for that string.
 */
package com.selrivio.inappmarket.ui.screen.leaderboard;

import unnamed.FieldTransform;

public final class LeaderBoardTabLambda implements FieldTransform {
    @Override
    public final Object invoke(Object obj) {
        return LeaderBoardViewModel$loadTab$1.fromRaw((String) obj);
    }
}
