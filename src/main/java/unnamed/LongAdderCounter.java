/*
 * Counts events with a java.util.concurrent.atomic.LongAdder reached only through reflection. The
 * static initializer looks up the class, its add(long) and sum() methods and a no-argument
 * constructor once; on any failure it keeps a RuntimeException instead. Each constructor call then
 * either rethrows that stored exception or builds a fresh adder, and increment adds one through
 * the cached add method.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class LongAdderCounter implements Counter {
    public static final Logger logger = Logger.getLogger(LongAdderCounter.class.getName());
    public static Constructor adderConstructor;
    public static Method addMethod;
    public static RuntimeException initError;
    public static final Object[] oneArgs;
    public final Object adder;

    static {
        Throwable initAdderThrowable = null;

        Constructor<?> ctor = null;
        Method method = null;

        try {
            Class<?> cls = Class.forName("java.util.concurrent.atomic.LongAdder");

            method = cls.getMethod("add", Long.TYPE);
            // sum() is only looked up, so a class lacking it sends setup down the failure path.
            cls.getMethod("sum");

            for (Constructor<?> constructor : cls.getConstructors()) {
                if (constructor.getParameterTypes().length == 0) {
                    ctor = constructor;
                    break;
                }
            }
        } catch (Throwable thr) {
            initAdderThrowable = thr;
            logger.log(Level.FINE, "LongAdder can not be found via reflection, this is normal for JDK7 and below", thr);
            ctor = null;
        }

        // A missing no-argument constructor with no exception thrown also fails, giving an
        // exception whose cause is null.
        if (initAdderThrowable != null || ctor == null) {
            adderConstructor = null;
            addMethod = null;
            initError = new RuntimeException(initAdderThrowable);
        } else {
            adderConstructor = ctor;
            addMethod = method;
            initError = null;
        }

        // One shared argument array holding 1L serves every increment call on every instance.
        oneArgs = new Object[]{1L};
    }

    public LongAdderCounter() {
        if (initError != null) {
            throw initError;
        }

        try {
            this.adder = adderConstructor.newInstance();
        } catch (InstantiationException e) {
            CryptoKeyAdapter.propagate(e);
            // throw null ends the branch abruptly so the final adder field counts as definitely
            // assigned; if propagate returns, a NullPointerException is thrown here.
            throw null;
        } catch (IllegalAccessException e) {
            CryptoKeyAdapter.propagate(e);
            throw null;
        } catch (InvocationTargetException e) {
            CryptoKeyAdapter.propagate(e);
            throw null;
        }
    }

    @Override
    public final void increment() {
        try {
            addMethod.invoke(this.adder, oneArgs);
        } catch (IllegalAccessException e) {
            CryptoKeyAdapter.propagate(e);
        } catch (InvocationTargetException e) {
            CryptoKeyAdapter.propagate(e);
        }
    }
}
