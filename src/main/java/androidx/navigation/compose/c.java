/*
 * Turns a two-Float callback into a coroutine launch: invoke unboxes the first value and
 * null-checks the second without using it. It then launches a block that carries that value, the
 * nav state and the back stack entry.
 */
package androidx.navigation.compose;

import androidx.navigation.NavBackStackEntry;

import unnamed.BinaryFunction2;
import unnamed.BuildersKt;
import unnamed.CoroutineScope;
import unnamed.NavState;
import unnamed.Unit;

public final class c implements BinaryFunction2 {
    public final CoroutineScope a;
    public final NavState b;
    public final NavBackStackEntry c;

    public c(CoroutineScope coroutineScope, NavState navState, NavBackStackEntry navBackStackEntry) {
        this.a = coroutineScope;
        this.b = navState;
        this.c = navBackStackEntry;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        float f = (Float) obj;
        ((Float) obj2).getClass();
        NavHostKt$NavHost$29$1$1$1 block = new NavHostKt$NavHost$29$1$1$1(f, this.b, this.c, null);
        // Mask 3 keeps the default context and start mode, and the call returns without waiting
        // for the block, so invoke always answers Unit at once.
        BuildersKt.launch$default(this.a, null, null, block, 3);
        return Unit.INSTANCE;
    }
}
