/*
 * One action class serves two callbacks, chosen by kind at construction; invoke forwards the
 * stored argument to the matching static helper and returns its result.
 */
package com.selrivio.ads;

import unnamed.Action;
import unnamed.InitializationStatus;

public final class DispatchingSupplier implements Action {
    public final int kind;
    public final Object arg;

    public DispatchingSupplier(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        // Kind 0 expects a String; every other kind expects an InitializationStatus, and a
        // mismatched argument throws ClassCastException.
        switch (kind) {
            case 0:
                return AdEnvironmentMonitor$resolve$2.resolveHostState((String) arg);
            default:
                return SelriVioAdManager$Companion$initAdMob$2.describeInitLatency((InitializationStatus) arg);
        }
    }
}
