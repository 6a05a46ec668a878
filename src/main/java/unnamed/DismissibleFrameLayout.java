/*
 * Content frame that sends key events to a window delegate first and closes the delegate's panel 0
 * when a touch starts outside the view. A key event reaches normal view dispatch only if the
 * delegate does not consume it.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

public final class DismissibleFrameLayout extends ContentFrameLayout {
    public final WindowDelegate delegate;

    public DismissibleFrameLayout(WindowDelegate windowDelegate, ThemedContext context) {
        super(context);
        this.delegate = windowDelegate;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return this.delegate.dispatchKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN; every other action goes straight to the default interception.
        if (motionEvent.getAction() == 0) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A touch down outside the view's bounds closes the panel.
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                WindowDelegate windowDelegate = this.delegate;
                windowDelegate.closePanel(windowDelegate.getPanelState(0), true);
                // Returning true intercepts the gesture, so the children never see this touch.
                return true;
            }
            return super.onInterceptTouchEvent(motionEvent);
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public final void setBackgroundResource(int i) {
        // Resolves the resource through TransitionState.getDrawable with this view's context
        // instead of the default resource lookup.
        setBackgroundDrawable(TransitionState.getDrawable(getContext(), i));
    }
}
