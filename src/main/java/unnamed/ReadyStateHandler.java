/*
 * notifyReady calls the inherited b(), then passes field b, cast to n7, together with ti2.e to
 * n7.C.
 */
package unnamed;

public final class ReadyStateHandler extends dramerex.xs0 {
    public ReadyStateHandler(dramerex.zs0 zs0Var) {
        super(zs0Var);
    }

    public final void notifyReady() {
        b();
        dramerex.n7 n7Var = (dramerex.n7) this.b;
        n7Var.getClass();
        dramerex.n7.C(n7Var, dramerex.ti2.e);
    }
}
