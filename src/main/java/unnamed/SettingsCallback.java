/*
 * One object serves two roles. As a Function0, it hides the dialog's parent popup and then
 * notifies the dialog's host. As an ActivityCallbackTarget, its onClose reopens the settings
 * dialog. Which role runs depends only on the interface method called.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The settings popup's closings: kind 0 closes the popup itself (back or close button), kind 1 is
 * told when the board/piece picker opened from it closes, and brings the settings back.
 */
public final class SettingsCallback implements Function0<Unit>, ActivityCallbackTarget {
    public final SettingsDialog dialog;
    public final int kind;

    public SettingsCallback(SettingsDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        // The popup is hidden before the host hears of the close.
        PopupHelper.hidePopup(true, dialog.parent);
        dialog.callbacks.onClose();
        return Unit.INSTANCE;
    }

    @Override
    public void onClose() {
        dialog.reopen();
    }
}
