/*
 * Singleton GestureHandler that wraps a platform Magnifier for the given view in a
 * MagnifierHandle, while reporting itself as disabled.
 */
package unnamed;

import android.view.View;
import android.widget.Magnifier;

public final class BasicMagnifierFactory implements GestureHandler {
    public static final BasicMagnifierFactory INSTANCE = new BasicMagnifierFactory();

    @Override // unnamed.GestureHandler
    public final TouchResult create(View view, boolean z, long j, float f, float f2, boolean z2, PointerState pointerState, float f3) {
        // Only the view is used; every other argument is ignored.
        return new MagnifierHandle(new Magnifier(view));
    }

    @Override // unnamed.GestureHandler
    public final boolean isEnabled() {
        return false;
    }
}
