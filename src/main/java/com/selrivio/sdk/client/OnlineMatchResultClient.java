/*
 * Builds intents that open the match-results screen, with the game variant and a flag for showing
 * all variants as extras. The overloads without a variant read the default variant from the SDK
 * client singleton on each call, and those without the flag pass false. The stored context is used
 * only as the intent's package context.
 */
package com.selrivio.sdk.client;

import android.content.Context;
import android.content.Intent;

import com.selrivio.SelriVioSDK;
import com.selrivio.sdk.client.matchresult.OnlineMatchResultActivity;

public class OnlineMatchResultClient {
    private Context context;

    public OnlineMatchResultClient(Context context) {
        this.context = context;
    }
    public Intent getMatchResultsIntent() {
        return getMatchResultsIntent(SelriVioSDK.getInstance().getClient().defaultGameVariant(), false);
    }
    public Intent getMatchResultsIntent(boolean showAllVariants) {
        return getMatchResultsIntent(SelriVioSDK.getInstance().getClient().defaultGameVariant(), showAllVariants);
    }
    public Intent getMatchResultsIntent(final int variant) {
        return getMatchResultsIntent(variant, false);
    }
    
    public Intent getMatchResultsIntent(final int variant, boolean showAllVariants) {
        Intent intent = new Intent(context, OnlineMatchResultActivity.class);
        intent.putExtra("game_variant", variant);
        intent.putExtra("show_all_variants", showAllVariants);
        return intent;
    }
}
