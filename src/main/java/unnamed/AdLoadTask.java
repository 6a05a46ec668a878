/*
 * Holds an sdk object, an ad and a Context so that a call on the ad can be run later through any
 * Runnable executor. The mode chosen at construction decides which static method of
 * com.applovin.impl.sdk.n receives the three captured values.
 */
package unnamed;

import android.content.Context;

public final class AdLoadTask implements Runnable {
    public final int mode;
    public final com.applovin.impl.sdk.ad.b ad;
    public final com.applovin.impl.sdk.n sdk;
    public final Context context;

    @Override
    public final void run() {
        int mode = this.mode;
        Context context = this.context;
        com.applovin.impl.sdk.ad.b ad = this.ad;
        com.applovin.impl.sdk.n sdk = this.sdk;
        // Only mode 0 routes to n.a. Every other value, negative ones included, routes to n.b.
        switch (mode) {
            case 0:
                com.applovin.impl.sdk.n.a(sdk, ad, context);
                return;
            default:
                com.applovin.impl.sdk.n.b(sdk, ad, context);
                return;
        }
    }

    public AdLoadTask(com.applovin.impl.sdk.n sdk, com.applovin.impl.sdk.ad.b ad, Context context, int mode) {
        this.mode = mode;
        this.sdk = sdk;
        this.ad = ad;
        this.context = context;
    }
}
