/*
 * For variant 0, removes the end icon's long-click listener: it clears the listener on the holder,
 * then on the icon button, then passes null to IconHelper. Other variants do nothing.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class EndIconResetTask extends InputLayoutTask {

    public final int variant;

    public EndIconResetTask(InputLayoutHolder holder ,int i) {
        super(holder);
        this.variant = i;
    }

    @Override
    public void clearEndIconState() {
        switch (this.variant) {
            case 0:
                InputLayoutHolder textInputLayout = this.holder;
                // The stored listener is cleared before the button's listener is, so holder and
                // view do not keep different listeners.
                textInputLayout.endIconLongClickListener = null;
                CheckableImageButton checkableImageButton = textInputLayout.endIconView;
                checkableImageButton.setOnLongClickListener(null);
                IconHelper.applyLongClickListener(checkableImageButton, null);
                return;
            default:
                return;
        }
    }
}
