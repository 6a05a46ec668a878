package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import unnamed.StringHelper;

public final class EventRecord {

    public final String name;

    public final String value;

    public final String type;

    public final int code;

    public final String extra;

    public EventRecord(String str, String str2, String str3, int i, String str4) {
        this.name = str;
        this.value = str2;
        this.type = str3;
        this.code = i;
        this.extra = str4;
    }

    public final String toString() {
        String text = StringBuilderUtil.finish("", "", new StringBuilder().append(this.name).append(StringFog.decrypt("", "")).append(this.value).append(StringFog.decrypt("", "")).append(this.type).append(StringFog.decrypt("", "")).append(this.code));
        if (this.extra != null) {
            return StringBuilderUtil.finish("", "", StringHelper.newBuilder(text).append(StringFog.decrypt("", "")).append(this.extra));
        }
        return text;
    }
}
