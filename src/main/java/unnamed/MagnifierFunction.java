/*
 * Function object whose kind picks one of two behaviors: kind 0 turns an Action into a magnifier
 * modifier element, and any other kind converts a packed dp size to pixels and stores it in the
 * shared NodePath state. The kind 0 path creates a kind 1 instance with the same density and state
 * and hands it to the element.
 */
package unnamed;

import android.os.Build;

public final class MagnifierFunction implements FieldTransform {
    public final int kind;
    public final PointerState density;
    public final NodePath state;

    public MagnifierFunction(PointerState pointerState, NodePath nodePath, int n) {
        this.kind = n;
        this.density = pointerState;
        this.state = nodePath;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0: {
                Action action = (Action) object;
                ActionAdapter sourceCenter = new ActionAdapter(3, action);
                MagnifierFunction magnifierFunction = new MagnifierFunction(this.density, this.state, 1);
                Object element;
                if (MagnifierSupport.isSupported()) {
                    // API level 28 gets the API 28 factory; every other supported level gets the
                    // API 29 one.
                    PlatformMagnifierFactory platformMagnifierFactory = Build.VERSION.SDK_INT == 28 ? Api28MagnifierFactory.INSTANCE : Api29MagnifierFactory.INSTANCE;
                    element = MagnifierSupport.isSupported() ? new MagnifierElement(sourceCenter, magnifierFunction, platformMagnifierFactory) : EmptyModifier.INSTANCE;
                } else {
                    // Unsupported devices report an error and get null instead of an element.
                    DebugChecks.reportError("Magnifier is only supported on API level 28 and higher.");
                    element = null;
                }
                return element;
            }
        }
        PackedDpSize packedDpSize = (PackedDpSize) object;
        // the upper 32 bits hold the width, the lower 32 bits the height
        int width = this.density.roundToPx(Float.intBitsToFloat((int) (packedDpSize.packedSize >> 32)));
        // The height goes in the low 32 bits, masked so a negative value cannot sign-extend over
        // the width; e.g. a width of 3 px and a height of 5 px pack to 0x0000000300000005.
        long packed = this.density.roundToPx(Float.intBitsToFloat((int) (packedDpSize.packedSize & 0xFFFFFFFFL))) & 0xFFFFFFFFL | (long) width << 32;
        PackedSize packedSize = new PackedSize(packed);
        this.state.setValue(packedSize);
        return Unit.INSTANCE;
    }
}
