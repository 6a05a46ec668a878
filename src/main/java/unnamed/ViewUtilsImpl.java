/*
 * View helper that forwards each operation to a platform View call: alpha through transition
 * alpha, bounds through setLeftTopRightBottom, and matrix transforms between local and global
 * coordinates. setLayerType passes its int to WindowInsetsHelper.setTransitionVisibility.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtilsImpl extends ViewUtilsBase {

    @Override
    public final float getAlpha(View view) {
        // Transition alpha is separate from the view's normal alpha and multiplies with it, so
        // animations leave the app-set alpha unchanged.
        return view.getTransitionAlpha();
    }

    @Override
    public final void setAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public final void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public final void setLayerType(int layerType, View view) {
        WindowInsetsHelper.setTransitionVisibility(layerType, view);
    }

    @Override
    public final void transformMatrixToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public final void transformMatrixToLocal(ViewGroup view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    public ViewUtilsImpl(int i) {
        super(i);
    }

}
