/*
 * Wraps an ad and its display listener in a Runnable so the listener callback can run later, for
 * example when posted to another thread; the kind fixed at construction picks which of two static
 * helpers receives them.
 */
package unnamed;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public final class DisplayAdRunnable implements Runnable {
    public final int kind;
    public final AppLovinAd ad;
    public final AppLovinAdDisplayListener listener;

    public DisplayAdRunnable(AppLovinAdDisplayListener appLovinAdDisplayListener, AppLovinAd appLovinAd, int i) {
        this.kind = i;
        this.listener = appLovinAdDisplayListener;
        this.ad = appLovinAd;
    }

    @Override
    public final void run() {
        // Only kind 0 goes to t; every other value, not just 1, falls through to u.
        switch (this.kind) {
            case 0:
                com.applovin.impl.x2.t(this.listener, this.ad);
                break;
            default:
                com.applovin.impl.x2.u(this.listener, this.ad);
                break;
        }
    }
}
