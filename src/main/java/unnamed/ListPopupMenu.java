/*
 * Contract for a popup that shows a list adapter. Callers can check or end its showing state and
 * read or set its appearance, title, placement, size and input method mode.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface ListPopupMenu {
    void dismiss();

    int getInputMethodMode();

    int getWidth();

    boolean isShowing();

    void setAdapter(ListAdapter listAdapter);

    void setBackgroundDrawable(Drawable drawable);

    void setHorizontalOffset(int i);

    void setInputMethodMode(int i);

    void setSize(int i, int i2);

    void setTitle(CharSequence charSequence);

    void setVerticalOffset(int i);

    Drawable getBackground();

    CharSequence getTitle();
}
