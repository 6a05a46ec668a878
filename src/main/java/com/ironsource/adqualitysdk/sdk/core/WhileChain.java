package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class WhileChain extends Node {

    public final Step first;
    public final Node second;

    public WhileChain(Step first, Node second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return StringFog.decrypt("", "") + first +
                StringFog.decrypt("", "") + second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;

        WhileChain whileChain = (WhileChain) o;

        if (first != null ? !first.equals(whileChain.first) : whileChain.first != null)
            return false;
        return second != null ? second.equals(whileChain.second) : whileChain.second == null;
    }

    @Override
    public int hashCode() {
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }

    @Override
    public Result execute(Scope scope, Tracker tracker) {
        while (first.check(scope, tracker).passed()) {
            Result result = second.run(scope, tracker);

            if (result.stop) {
                break;
            }
            else if (result.returned) {
                return result;
            }
        }

        return new Result(null);
    }

    @Override
    public int depth() {
        return second.depth();
    }

    @Override
    public int cost(Scope scope) {
        return 0;
    }
}
