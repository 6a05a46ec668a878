/*
 * Two-argument suspending lambda that stores its no1 value b into field p of the object returned
 * by b() on its lw0 receiver. create copies b into a new instance and sets the receiver, and
 * invoke builds such an instance and runs invokeSuspend at once with Unit.
 */
package dramerex;

import unnamed.BinaryFunction2;
import unnamed.Continuation3;
import unnamed.ContinuationImpl;
import unnamed.ResultKt;
import unnamed.Unit;

public final class o00 extends ContinuationImpl implements BinaryFunction2 {
    public Object a;
    public final no1 b;

    public o00(no1 ProviderConfig, Continuation3 interfaceItCacheProvider2) {
        super(2, interfaceItCacheProvider2);
        this.b = ProviderConfig;
    }

    @Override
    public final Continuation3 create(Object obj, Continuation3 interfaceItCacheProvider2) {
        o00 setupCoroutine = new o00(this.b, interfaceItCacheProvider2);
        setupCoroutine.a = obj;
        return setupCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        lw0 setupScope = (lw0) obj;
        Continuation3 continuation = (Continuation3) obj2;
        o00 setupCoroutine = new o00(this.b, continuation);
        setupCoroutine.a = setupScope;
        return setupCoroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before the assignment runs; the
        // body has no suspension point, so it finishes in one call and returns Unit.
        ResultKt.throwOnFailure(obj);
        ((lw0) this.a).b().p = this.b;
        return Unit.INSTANCE;
    }
}
