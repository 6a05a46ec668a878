/*
 * Bridge handler that null-checks its bridge, reads argument 0 through ArgumentReader as an rz5
 * and null-checks that result, and then always throws ClassCastException, so it never returns a
 * value.
 */
package com.ironsource.adqualitysdk.sdk.core;

import java.util.ArrayList;

import unnamed.rz5;

public final class UnsupportedCallHandler implements BridgeHandler {
    public final ScriptBridge bridge;

    public UnsupportedCallHandler(ScriptBridge scriptBridge) {
        this.bridge = scriptBridge;
    }

    @Override
    public final Object handle(ArrayList arrayList, CallContext context) {
        this.bridge.getClass();
        // The first argument can never be used as required, so every call fails.
        ArgumentReader.read(arrayList, 0, rz5.class).getClass();
        throw new ClassCastException();
    }
}
