// Stand-in for the Play Games Services v2 SDK (play-services-games is not served): a local
// Play Games account that records the achievements the app unlocks and reports them back.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {}

    /** Nothing to set up for the local stand-in. */
    public static void initialize(Context context) {
    }
}
