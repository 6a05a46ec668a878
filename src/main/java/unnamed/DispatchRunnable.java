/*
 * Task3 that, when executed, passes its stored target and argument to one of six static a methods,
 * chosen by kind, after casting both to the types that method takes.
 */
package unnamed;

import dramerex.ut2;

public final class DispatchRunnable implements Task3 {
    public final Argument argument;
    public final int kind;
    public final dramerex.h41 target;

    public DispatchRunnable(dramerex.h41 target, Argument argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // unnamed.Task3
    public final void execute() {
        int kind = this.kind;
        Argument argument = this.argument;
        dramerex.h41 target = this.target;
        // Kinds 0, 2 and 4 cast target to ll1 and the rest cast it to nu2; any kind above 4 or
        // below 0 takes the zf1 branch, and a mismatched target or argument throws
        // ClassCastException.
        switch (kind) {
            case 0:
                dramerex.ff1.a((dramerex.ll1) target, (dramerex.ff1) argument);
                return;
            case 1:
                dramerex.nh.a((dramerex.nu2) target, (dramerex.nh) argument);
                return;
            case 2:
                dramerex.qs2.a((dramerex.ll1) target, (dramerex.qs2) argument);
                return;
            case 3:
                ut2.a((dramerex.nu2) target, (ut2) argument);
                return;
            case 4:
                dramerex.xg.a((dramerex.ll1) target, (dramerex.xg) argument);
                return;
            default:
                dramerex.zf1.a((dramerex.nu2) target, (dramerex.zf1) argument);
                return;
        }
    }
}
