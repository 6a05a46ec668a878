/*
 * Factory whose get reads a Context and a CoroutineScope from its two providers on every call and
 * passes them, with o1.a and a new k1 built around the context, to AppAnalytics.buildPager.
 */
package dramerex;

import android.content.Context;

import unnamed.AppAnalytics;
import unnamed.CoroutineScope;
import unnamed.Factory;
import unnamed.Provider;

public final class l1 implements Factory {
    public final Provider a;
    public final Provider b;

    public l1(w81 a, mg0 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final Object get() {
        Context context = (Context) this.a.get();
        CoroutineScope threadPool = (CoroutineScope) this.b.get();
        return AppAnalytics.buildPager(o1.a, threadPool, new k1(context));
    }
}
