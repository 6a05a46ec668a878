package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class EqualityMatcher extends ComparisonExpression {
    public EqualityMatcher(Expression left, Expression right) {
        super(left, right);
    }

    @Override
    public final String getLabel() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final boolean matchStrings(String first, String second) {
        return first.equals(second);
    }

    @Override
    public final boolean matchReferences(Object first, Object second) {
        return first == second;
    }

    @Override
    public final boolean matchZero(int value) {
        return value == 0;
    }
}
