/*
 * Bridge handler that null-checks its owning bridge, then reads call argument 0 through
 * ArgumentReader as a ug3 and returns that object's getResponseInfo().
 */
package com.ironsource.adqualitysdk.sdk.core;

import java.util.ArrayList;

import unnamed.ug3;

public final class BannerResponseInfoHandler implements BridgeHandler {
    public final ScriptBridge bridge;

    public BannerResponseInfoHandler(ScriptBridge scriptBridge) {
        this.bridge = scriptBridge;
    }

    @Override
    public final Object handle(ArrayList arrayList, CallContext context) {
        this.bridge.getClass();
        return ((ug3) ArgumentReader.read(arrayList, 0, ug3.class)).getResponseInfo();
    }
}
