/*
 * A two-argument composable callback: kind 0 calls CommonUtils.setupContent and any other kind
 * calls SubcomposeLayouts.render, each with the stored content, owner, listener and the composer.
 * The second argument is only converted to int, and the changed flags get bit 1 set before
 * Context2.mixBits, so changed 4 becomes 5.
 */
package unnamed;

public final class RecomposeLambda extends LambdaBase implements BinaryFunction2 {
    public final Object content;
    public final int kind;
    public final int changed;
    public final HostState owner;
    public final SignalListenerBase signalListener;

    public RecomposeLambda(Object obj, HostState owner, SignalListenerBase signalListenerBase, int changed, int kind) {
        super(2);
        this.kind = kind;
        this.content = obj;
        this.owner = owner;
        this.signalListener = signalListenerBase;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        SignalListenerBase listener = this.signalListener;
        Object content = this.content;
        HostState owner = this.owner;
        Unit unit = Unit.INSTANCE;
        int i2 = this.changed;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                // Kind 0 needs FieldTransform content and listener; other kinds need a
                // SubcomposeLayoutStateHolder and a BinaryFunction2, or the casts throw
                // ClassCastException.
                CommonUtils.setupContent((FieldTransform) content, owner, (FieldTransform) listener, composer, Context2.mixBits(i2 | 1));
                return unit;
            default:
                SubcomposeLayouts.render((SubcomposeLayoutStateHolder) content, owner, (BinaryFunction2) listener, composer, Context2.mixBits(i2 | 1));
                return unit;
        }
    }
}
