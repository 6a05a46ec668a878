/*
 * Carries a target object and a long value, and on run dispatches them to one of five static calls
 * chosen by type. Types 0 to 3 go to U2$a methods e, j, i and f with the target cast to T0; any
 * other type goes to Va.n with the target cast to Va.
 */
package unnamed;

import com.ironsource.T0;
import com.ironsource.U2$a;
import com.ironsource.Va;

public final class DispatchTask2 implements Runnable {
    public final int type;
    public final Object target;
    public final long value;

    public DispatchTask2(Object target, long value, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int type = this.type;
        long value = this.value;
        Object target = this.target;
        // Nothing checks the target beforehand, so a target that does not fit the type fails here
        // with ClassCastException.
        switch (type) {
            case 0:
                U2$a.e((T0) target, value);
                return;
            case 1:
                U2$a.j((T0) target, value);
                return;
            case 2:
                U2$a.i((T0) target, value);
                return;
            case 3:
                U2$a.f((T0) target, value);
                return;
            default:
                Va.n((Va) target, value);
                return;
        }
    }
}
