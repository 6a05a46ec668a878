/*
 * Answers every proxied call, whatever the method or arguments, with the Kotlin Unit singleton.
 */
package unnamed;

import kotlin.Unit;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class DefaultInvocationHandler implements InvocationHandler {

    @Override
    public final Object invoke(Object obj, Method method, Object[] objArr) {
        return Unit.INSTANCE;
    }

}
