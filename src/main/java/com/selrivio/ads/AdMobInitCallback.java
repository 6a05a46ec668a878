/*
 * Hands the initialization status, together with the string captured at construction, to a static
 * handler whenever onInit is called.
 */
package com.selrivio.ads;

import unnamed.InitializationStatus;
import unnamed.InitListener;

public final class AdMobInitCallback implements InitListener {
    public final String str;

    public AdMobInitCallback(String str) {
        this.str = str;
    }

    public final void onInit(InitializationStatus status) {
        SelriVioAdManager$Companion$initAdMob$2.onInitStatus(this.str, status);
    }
}
