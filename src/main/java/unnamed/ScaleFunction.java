/*
 * A two-argument function that scales a painter: it casts the first argument to AbstractPainter
 * and the second to Number, then calls ObjectsUtil.applyScale with the stored keys and a flag that
 * is true only for variant 0.
 */
package unnamed;

public final class ScaleFunction extends FunctionBase implements BinaryFunction2 {
    public final int variant;
    public final FeatureKey[] keys;

    public ScaleFunction(FeatureKey[] featureKeyArr, int i) {
        super(2);
        this.variant = i;
        this.keys = featureKeyArr;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return ObjectsUtil.applyScale((AbstractPainter) obj, true, this.keys, ((Number) obj2).floatValue());
            default:
                return ObjectsUtil.applyScale((AbstractPainter) obj, false, this.keys, ((Number) obj2).floatValue());
        }
    }
}
