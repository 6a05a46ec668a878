/*
 * Closing action of the board/piece picker, shaped as a Function0 for Kotlin callers: it hides the
 * controller's container through PopupHelper, then calls the host's onClose.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Closes the board/piece picker (back or close button) and tells its host (kind 12). */
public final class PopupCallback implements Function0<Unit> {
    public final PieceSelectionController controller;
    public final int kind;

    public PopupCallback(PieceSelectionController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        // The popup is hidden before the host is told, so a host that shows another popup from
        // onClose does so only after this one has started hiding.
        PopupHelper.hidePopup(true, controller.container);
        controller.callbacks.onClose();
        return Unit.INSTANCE;
    }
}
