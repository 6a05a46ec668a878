package com.ironsource.adqualitysdk.sdk.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ActionList extends Node {

    public final ArrayList<Step> items;

    public ActionList(ArrayList<Step> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return Text.format("5Q==\n", "3q7RMToOPxM=\n", new StringBuilder().append(StringFog.decrypt("", "")).append(TextUtils.join(StringFog.decrypt("", ""), items)));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;

        ActionList that = (ActionList) o;

        return items.equals(that.items);

    }

    @Override
    public int hashCode() {
        int result = ActionList.class.hashCode();
        result = 31 * result + items.hashCode();
        return result;
    }

    @Override
    public Result execute(Scope scope, Tracker tracker) {
        for (Step item : items) {
            // Extract named variable.
            NamedStep named = null;

            if (item instanceof NamedStep) {
                named = (NamedStep)item;
            }
            else if (item instanceof NamedStepWrapper) {
                named = ((NamedStepWrapper)item).named;
            }

            if (named != null) {
                List<String> names = Arrays.asList(named.name);

                if (names != null) {
                    for (String name : names) {
                        scope.variables.put(name, null);
                    }
                }
            }

            item.execute(scope, tracker);
        }

        return new Result(null);
    }
}
