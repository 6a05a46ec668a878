/*
 * Wraps a completion callback as a Kotlin no-argument function: whatever its kind, invoke runs the
 * given callback once and returns Unit, so Java code can hand a popup button's action to Kotlin.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The rate popup's close (kind 0) and ask-me-later (kind 1) buttons: both close the popup. */
public final class PopupAction implements Function0<Unit> {
    public final Function0<Unit> onDone;
    public final int kind;

    public PopupAction(Function0<Unit> onDone, int kind) {
        this.onDone = onDone;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        onDone.invoke();
        return Unit.INSTANCE;
    }
}
