/*
 * Coroutine-style task that passes the appStart flag, captured at construction, to the cross-sell
 * component's app-start hook. invoke builds a fresh copy through create and runs its body
 * directly, returning the unit value. Within the body, ordinary exceptions and linkage errors are
 * sent to the cross-sell log instead of being thrown.
 */
package unnamed;

import com.selrivio.sdk.xsell.CrossSell;
import com.selrivio.sdk.xsell.XsellStoreKt;

import java.util.concurrent.CancellationException;

public final class CrossSellAppStartAction extends px6 implements BinaryFunction2 {

    public final boolean appStart;
    
    public CrossSellAppStartAction(boolean z, Continuation3 m) {
        super(2, m);
        appStart = z;
    }

    @Override
    public final Continuation3 create(Object value, Continuation3 completion) {
        return new CrossSellAppStartAction(appStart, completion);
    }

    @Override
    public final Object invoke(Object invoke, Object obj) {
        CrossSellAppStartAction crossSellAppStartAction = (CrossSellAppStartAction) create((f91) invoke, (Continuation3) obj);
        dh7 unit = dh7.a;
        crossSellAppStartAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        oi1.f0(obj);
        boolean z = appStart;
        try {
            CrossSell.INSTANCE.onAppStart$app(z);
        } catch (CancellationException e) {
            throw e;
        } catch (Exception exception) {
            XsellStoreKt.logXsellException("CrossSell", exception);
        } catch (LinkageError e) {
            XsellStoreKt.logXsellThrowable("CrossSell", e);
        }
        return dh7.a;
    }
}
