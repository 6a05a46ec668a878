package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import unnamed.HashHelper;

public final class CacheWriteTask extends SafeRunnable {
    public final CacheCallback callback;
    public final CacheEntry source;

    public CacheWriteTask(CacheEntry cacheEntry, CacheCallback cacheCallback) {
        this.source = cacheEntry;
        this.callback = cacheCallback;
    }

    @Override
    public final void run() {
        CacheEntry source = this.source;
        CacheHolder holder = source.holder;
        String key = HashHelper.join(source.basePath, StringFog.decrypt("", ""), new StringBuilder());
        CacheStore store = holder.store;
        int result = 0;
        try {
            result = store.backend.readInt(key);
        } catch (Throwable ignored) {}
        TaskRunner.executeOnMain(new CacheResultTask(this, result));
    }
}
