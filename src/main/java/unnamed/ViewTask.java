/*
 * Whatever kind holds, run shrinks the view to 30% scale and makes it visible. It then animates
 * the view back to full scale over 200 ms, clearing any animator listener left from an earlier
 * animation.
 */
package unnamed;

import android.view.View;

/**
 * Posted on a popup once it is attached; kind 0 brings its card in, growing from 30% to full size
 * over 200 ms as PopupAnimator does.
 */
public final class ViewTask implements Runnable {
    public final int kind;
    public final View view;

    public ViewTask(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        view.setScaleX(0.3f);
        view.setScaleY(0.3f);
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).setListener(null);
    }
}
