/*
 * Bridge handler that null-checks its owning bridge, then reads call argument 0 through
 * ArgumentReader as a pz5 and returns that object's getResponseInfo().
 */
package com.ironsource.adqualitysdk.sdk.core;

import java.util.ArrayList;

import unnamed.pz5;

public final class AdResponseInfoHandler implements BridgeHandler {
    public final ScriptBridge bridge;

    public AdResponseInfoHandler(ScriptBridge scriptBridge) {
        this.bridge = scriptBridge;
    }

    @Override
    public final Object handle(ArrayList arrayList, CallContext context) {
        this.bridge.getClass();
        return ((pz5) ArgumentReader.read(arrayList, 0, pz5.class)).getResponseInfo();
    }
}
